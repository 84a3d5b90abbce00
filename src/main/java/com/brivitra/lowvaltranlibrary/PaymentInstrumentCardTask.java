/*
 * Runnable that calls PaymentInstrumentHelper.addCard with the card fields the caller set
 * beforehand, then posts the outcome to listener through handler. All fields must be assigned
 * before run, and handler must be non-null whenever listener is.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.PaymentInstrumentResult;
import com.brivitra.lowvaltranlibrary.exception.PaymentInstrumentException;

class PaymentInstrumentCardTask implements Runnable {

    public PaymentInstrumentHelper.QueryPaymentInstrumentCardCompleteListener listener;
    public Handler handler;

    public PaymentInstrumentHelper helper;

    public String ticketNumber;
    public String merchantID;
    public String deviceID;
    public String bankCode;
    public String cardNumber;
    public String expiryDate;
    public String cvv;
    public String cusBankCode;



    public void run() {

        PaymentInstrumentResult result;

        try {
            result = helper.addCard(this.ticketNumber, this.merchantID, this.deviceID, this.bankCode, this.cardNumber,
                    this.expiryDate, this.cvv, this.cusBankCode);
        } catch (PaymentInstrumentException e) {

            e.printStackTrace();

            // The exception's result is delivered in place of a return value, so failures reach
            // the listener through the same callback.
            result = e.getResult();
        }

        if (listener != null) {
            handler.post(new PaymentInstrumentCardDelivery(this,result));
        }
    }

}
