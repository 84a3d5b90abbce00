/*
 * Runnable posted to the account task's Handler; it gives the add-account result to the task's
 * listener on the Handler's thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.PaymentInstrumentResult;

class PaymentInstrumentAccountDelivery implements Runnable {
    public final PaymentInstrumentAccountTask owner;
    public final PaymentInstrumentResult finalResult;

    public PaymentInstrumentAccountDelivery(PaymentInstrumentAccountTask holder, PaymentInstrumentResult result) {
        owner = holder;
        finalResult = result;
    }

    public void run() {
        owner.listener.onAccountComplete(finalResult);
    }
}
