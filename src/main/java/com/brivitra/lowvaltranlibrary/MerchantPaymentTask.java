/*
 * Runnable that performs a merchant payment on whatever thread executes it and posts the outcome
 * through handler. The caller sets every field before run. If listener is set, handler must be set
 * too. A thrown MerchantPaymentException is swapped for the result it carries, so the listener
 * gets a result on both paths.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.MerchantPaymentResult;
import com.brivitra.lowvaltranlibrary.exception.MerchantPaymentException;

class MerchantPaymentTask implements Runnable {

    public MerchantPaymentHelper.QueryMerchantPaymentCompleteListener listener;
    public Handler handler;

    public MerchantPaymentHelper helper;

    public String ticketNumber;
    public String merchantID;
    public String deviceID;
    public String token;
    public String amount;
    public String bankCode;



    public void run() {

        MerchantPaymentResult result;

        try {

            result = helper.makeMerchantPayment(this.ticketNumber, this.merchantID, this.deviceID, this.token, this.amount, this.bankCode);

        } catch (MerchantPaymentException e) {

            e.printStackTrace();

            result = e.getResult();
        }


        if (listener != null) {
            handler.post(new MerchantPaymentDelivery(this,result));
        }
    }

}
