/*
 * Posted to the task's handler to deliver one specific-query result, which may be null, to the
 * task's listener on that handler's thread.
 */
package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.GetSpecificResult;

class GetSpecificHelperResultPost implements Runnable {
    public final GetSpecificResult result;
    public final GetSpecificHelperTask task;
    public GetSpecificHelperResultPost(GetSpecificHelperTask t, GetSpecificResult res)
    {
        this.task = t;
        this.result = res;
    }
    @Override
    public void run() {
        task.listener.onSpecificResult(this.result);
    }
}
