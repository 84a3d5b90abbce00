package com.brivitra.dlbSweep.modal;

public class Wallet {

    /**
     * Balance is a string and must be parsed before any arithmetic.
     */
    private String balance;
    private String last_topup_date;

    public String getBalance() {
        return balance;
    }

    public String getLastTopupDate() {
        return last_topup_date;
    }

}
