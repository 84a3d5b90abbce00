/*
 * Passes an InitializationResult to the listener of the InitializeRunnable that produced it; it is
 * posted to that runnable's Handler, so the callback runs on the Handler's thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.InitializationResult;

class InitializeResultRunnable implements Runnable {
    public final InitializeRunnable outer;
    public final InitializationResult result;

    public InitializeResultRunnable(InitializeRunnable o, InitializationResult result) {
        this.outer = o;
        this.result = result;
    }

    @Override
    public void run() {
        outer.listener.onInitializationComplete(result);
    }
}
