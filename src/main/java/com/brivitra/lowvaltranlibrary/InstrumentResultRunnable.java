/*
 * Passes an InstrumentResult to the listener of the InstrumentRunnable that created it, running on
 * that runnable's Handler thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.InstrumentResult;

class InstrumentResultRunnable implements Runnable {
    public final InstrumentRunnable outer;
    public final InstrumentResult result;

    public InstrumentResultRunnable(InstrumentRunnable o, InstrumentResult result) {
        this.outer = o;
        this.result = result;
    }

    @Override
    public void run() {
        outer.listener.onInstrumentListComplete(result);
    }
}
