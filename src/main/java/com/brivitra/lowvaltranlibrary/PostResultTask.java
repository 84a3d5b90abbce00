/*
 * Delivers a finished PaymentVerifyResult to the listener of the VerifyPaymentTask that posted it,
 * on the Handler's thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.PaymentVerifyResult;

/**
 * Runnable for posting payment verification result back through the handler.
 */
class PostResultTask implements Runnable {
    public final VerifyPaymentTask task;
    public final PaymentVerifyResult finalResult;

    public PostResultTask(VerifyPaymentTask task, PaymentVerifyResult finalResult) {
        this.task = task;
        this.finalResult = finalResult;
    }

    @Override
    public void run() {
        // The listener is read from the task when this runs. Its null check happens before
        // posting.
        task.listener.onVerifyComplete(finalResult);
    }
}
