/*
 * Runnable that calls PaymentInstrumentHelper.addAccount with the fields the caller set
 * beforehand, then posts the outcome to listener through handler. A PaymentInstrumentException is
 * replaced by the result it carries, so the listener gets a result whether the call succeeded or
 * not. handler must be set whenever listener is.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.PaymentInstrumentResult;
import com.brivitra.lowvaltranlibrary.exception.PaymentInstrumentException;

class PaymentInstrumentAccountTask implements Runnable {

    public PaymentInstrumentHelper.QueryPaymentInstrumentAccountCompleteListener listener;
    public Handler handler;
    public PaymentInstrumentHelper helper;

    public String ticketNumber;
    public String merchantID;
    public String deviceID;
    public String bankCode;
    public String accountNo;
    public String cusBankCode;

    public void run() {

        PaymentInstrumentResult result;

        try {
            result = helper.addAccount(this.ticketNumber, this.merchantID, this.deviceID, this.bankCode, this.accountNo, this.cusBankCode);
        } catch (PaymentInstrumentException e) {

            e.printStackTrace();

            result = e.getResult();
        }

        if (listener != null) {
            handler.post(new PaymentInstrumentAccountDelivery(this,result));
        }
    }
}
