package com.brivitra.lowvaltranlibrary;

import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.BankListResult;
import com.brivitra.lowvaltranlibrary.exception.BankListException;

/**
 * All fields must be set before run; the handler decides which thread receives the result.
 */
class BankListQueryTask implements Runnable{
    public BankListHelper helper;
    public String ticketNumber;
    public String merchantID;
    public String deviceID;
    public String bankCode;
    public Handler handler;
    public BankListHelper.QueryBankListCompleteListener listener;
    @Override
    public void run() {
        BankListResult result = null;
        try{
            result = helper.queryBankList(ticketNumber,merchantID,deviceID,bankCode);
        }catch(BankListException e){
            e.printStackTrace();
            // Failures still reach the listener, as the result carried by the exception.
            result = e.getBankListResult();
        }

        // With no listener the result is dropped.
        if(listener != null){
            handler.post(new BankListResultTask(this,result));
        }
    }
}
