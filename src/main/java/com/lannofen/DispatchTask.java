package com.lannofen;

// Transforms the response data, then either delivers it directly or hands it back to the session manager
public final class DispatchTask implements Runnable
{
    public final SessionManager sessionManager;
    public final ResponseData responseData;
    public final ResultCallback resultCallback;

    public DispatchTask(SessionManager sessionManager, ResponseData responseData, ResultCallback result) {
        this.sessionManager = sessionManager;
        this.responseData = responseData;
        this.resultCallback = result;
    }


    @Override
    public final void run() {
        // The transform always runs before the result slot is checked, so both branches receive
        // the same transformed data.
        ResponseData interResult = this.sessionManager.transform(this.responseData, this.resultCallback);
        TelemetryHelper.onDispatch();
        // deliver directly only if the result slot could be claimed while still empty
        if (SessionManager.getState(this.sessionManager).getResultRef().compareAndSet(null, DispatchSentinel.CLAIMED)) {
            this.sessionManager.deliver(interResult, this.resultCallback);
        } else {
            SessionManager.finishDispatch(this.sessionManager, interResult, this.resultCallback);
        }
    }

}
