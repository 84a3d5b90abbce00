/*
 * Runnable posted to the card task's Handler; it gives the add-card result to the task's listener
 * on the Handler's thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.PaymentInstrumentResult;

class PaymentInstrumentCardDelivery implements Runnable {
    public final PaymentInstrumentCardTask owner;
    public final PaymentInstrumentResult finalResult;

    public PaymentInstrumentCardDelivery(PaymentInstrumentCardTask holder, PaymentInstrumentResult result) {
        owner = holder;
        finalResult = result;
    }

    public void run() {
        owner.listener.onCardComplete(finalResult);
    }
}
