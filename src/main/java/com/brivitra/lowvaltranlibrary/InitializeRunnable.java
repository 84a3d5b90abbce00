/*
 * Calls InitializeHelper.initialize on whichever thread runs it, using public fields the caller
 * fills in first, and posts the outcome through handler.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.InitializationResult;
import com.brivitra.lowvaltranlibrary.exception.InitializationException;

class InitializeRunnable implements Runnable {
    public String ticketNumber;
    public String uuid;
    public String model;
    public String brand;
    public String os;
    public String merchantID;

    public InitializeHelper.QueryInitializationCompleteListener listener;
    public Handler handler;
    public InitializeHelper helper;

    @Override
    public void run() {
        InitializationResult result = null;
        try {
            result = helper.initialize(ticketNumber, uuid, model, brand, os, merchantID);
        } catch (InitializationException e) {
            e.printStackTrace();
            // A failed initialization is not rethrown; the result carried by the exception goes to
            // the listener instead.
            result = e.getResult();
        }

        if (listener != null) {
            handler.post(new InitializeResultRunnable(this,result));
        }
    }
}
