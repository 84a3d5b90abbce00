/*
 * The creator fills in all four fields before the task runs on another thread; run calls
 * queryCards, then posts the result to the handler.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;

// Runs the card query off the main thread and posts the result through the handler.
class GetCardsHelperTask implements Runnable {
    public CommonRequest requestPacket;
    public GetCardsHelper helper;
    public GetCardsHelper.CardListCompleteListener listener;
    public Handler handler;
    @Override
    public void run() {
        // Stays null when queryCards throws, and the listener is then given null.
        CommonResult serviceResult = null;
        try {
            serviceResult = helper.queryCards(requestPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // handler must be set whenever listener is, or post fails.
        if(listener != null)
        {
            handler.post(new GetCardsHelperResultPost(this,serviceResult));
        }
    }
}
