/*
 * Runs PaymentVerifyHelper.verifyPayment with the values in its fields and, if a listener is set,
 * posts a PostResultTask to the handler so the callback runs on the handler's thread. Every field
 * must be assigned before run is called.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.PaymentVerifyResult;
import com.brivitra.lowvaltranlibrary.exception.PaymentVerifyException;

/**
 * Runnable for asynchronous payment verification.
 */
class VerifyPaymentTask implements Runnable {
    public PaymentVerifyHelper helper;
    public String ticketNumber;
    public String merchantID;
    public String deviceID;
    public String referenceID;
    public String amount;
    public String bankCode;
    public Handler handler;
    public PaymentVerifyHelper.QueryPaymentVerifyCompleteListener listener;

    @Override
    public void run() {
        PaymentVerifyResult result = null;

        try {
            result = helper.verifyPayment(
                    ticketNumber, merchantID, deviceID, referenceID, amount, bankCode);
        } catch (PaymentVerifyException e) {
            e.printStackTrace();
            result = e.getResult();
        }

        if (listener != null) {
            final PaymentVerifyResult finalResult = result;
            handler.post(new PostResultTask(this, finalResult));
        }
    }
}
