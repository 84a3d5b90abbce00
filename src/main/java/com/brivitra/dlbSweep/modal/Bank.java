/*
 * Read-only bank code and name; this class never assigns either, so both start null.
 */
package com.brivitra.dlbSweep.modal;

public class Bank {

    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
