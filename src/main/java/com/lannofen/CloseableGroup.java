/*
 * Closes every non-null Closeable2 in a group and calls Completer.complete once all of them have
 * reported completion. A shared counter tracks pending closes, and each completion callback
 * decrements it.
 */
package com.lannofen;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

public class CloseableGroup extends AbstractSink
{
    public final Iterable<? extends Closeable2> closeables;

    public CloseableGroup(Object closeableName, Object lock, Iterable<? extends Closeable2> closeables){
        super(closeableName,lock);
        this.closeables = closeables == null? Collections.emptyList() : closeables;
    }

    private void onCloseCompleted(AtomicInteger remainingCloseables, boolean immediate, CloseResult closeResult){

        int completed = remainingCloseables.decrementAndGet();
        if(Logger2.isLoggable())
            Logger2.log("doClose("+immediate+") completed pending: "+completed);
        if(completed==0){
            Completer.complete();
        }
    }

    @Override
    public void closeAll(boolean immediate) {

        // Starts at 1, not 0, so a close that completes synchronously cannot bring the count to
        // zero while the loop is still starting others. The accept(null) after the loop removes
        // this extra 1. With two closeables the count peaks at 3 and reaches 0 only after both
        // callbacks and that final call.
        AtomicInteger remainingCloseables = new AtomicInteger(1);
        CompletionCallback<CloseResult> closeabledCompletionCallback = closeResult -> CloseableGroup.this.onCloseCompleted(remainingCloseables, immediate, closeResult);

        for(Closeable2 cl : closeables){
            if(cl != null){
                int completed = remainingCloseables.incrementAndGet();
                if(Logger2.isLoggable())
                    Logger2.log("doClose("+immediate+") pending closeables: "+completed);
                cl.closeWith(immediate).addCallback(closeabledCompletionCallback);
            }
        }
        closeabledCompletionCallback.accept(null);
    }
}
