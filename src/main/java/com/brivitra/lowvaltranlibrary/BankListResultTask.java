package com.brivitra.lowvaltranlibrary;

import com.brivitra.lowvaltranlibrary.beans.BankListResult;

class BankListResultTask implements Runnable{
    public final BankListQueryTask queryTask;
    public final BankListResult result;

    public BankListResultTask(BankListQueryTask queryTask, BankListResult result) {
        this.queryTask = queryTask;
        this.result = result;
    }
    @Override
    public void run() {

        // Reads the listener at run time; the query task checked it was non-null before posting.
        queryTask.listener.onBankListResult(result);
    }
}
