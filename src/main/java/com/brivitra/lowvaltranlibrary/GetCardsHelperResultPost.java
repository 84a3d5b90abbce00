/*
 * Posted to the task's handler to pass one card-query result, possibly null, to the task's
 * listener on the handler's thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.CommonResult;

class GetCardsHelperResultPost implements Runnable {
    public final CommonResult result;
    public final GetCardsHelperTask task;
    public GetCardsHelperResultPost(GetCardsHelperTask t,CommonResult res)
    {
        this.task = t;
        this.result = res;
    }
    @Override
    public void run() {
        task.listener.onCardListComplete(this.result);

    }
}
