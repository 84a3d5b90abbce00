/*
 * The creator sets all four fields before the task runs on another thread; run calls querySpecific
 * and posts the result with GetSpecificHelperResultPost.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.GetSpecificResult;

// Runs the specific query off the main thread and posts the result through the handler.
class GetSpecificHelperTask implements Runnable {
    public CommonRequest requestPacket;
    public GetSpecificHelper helper;
    public GetSpecificHelper.QueryGetSpecificCompleteListener listener;
    public Handler handler;
    @Override
    public void run() {
        // Stays null when querySpecific throws, including GetSpecificException for a non-"00"
        // reply, and the listener receives null.
        GetSpecificResult serviceResult = null;
        try {
            serviceResult = helper.querySpecific(requestPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(listener != null)
        {
            handler.post(new GetSpecificHelperResultPost(this,serviceResult));
        }
    }
}
