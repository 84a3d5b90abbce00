/*
 * Runnable posted to a task's Handler that passes a finished merchant payment result to the owning
 * task's listener, which is read when run executes.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.MerchantPaymentResult;

class MerchantPaymentDelivery implements Runnable {
    public final MerchantPaymentTask owner;
    public final MerchantPaymentResult finalResult;

    public MerchantPaymentDelivery(MerchantPaymentTask holder, MerchantPaymentResult result) {
        owner = holder;
        finalResult = result;
    }

    public void run() {
        owner.listener.onMerchantPaymentComplete(finalResult);
    }
}
