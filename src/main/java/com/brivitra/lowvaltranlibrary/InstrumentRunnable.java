/*
 * Calls InstrumentHelper.getInstruments with public fields the caller fills in beforehand, then
 * posts the result through handler to the listener.
 */
package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.InstrumentResult;
import com.brivitra.lowvaltranlibrary.exception.InstrumentException;

class InstrumentRunnable implements Runnable {

    public String ticketNumber;
    public String merchantID;
    public String deviceID;
    public String bankCode;

    public InstrumentHelper.QueryInstrumentListCompleteListener listener;
    public Handler handler;
    public InstrumentHelper helper;

    @Override
    public void run() {
        InstrumentResult result = null;
        try {
            result = helper.getInstruments(ticketNumber, merchantID, deviceID, bankCode);
        } catch (InstrumentException e) {
            e.printStackTrace();
            // The exception's own result takes the place of the list, so the listener learns of a
            // failure through a result, not an exception.
            result = e.getResult();
        }

        if (listener != null) {
            handler.post(new InstrumentResultRunnable(this, result));
        }
    }

}
