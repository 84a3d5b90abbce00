/*
 * Holds a bank's code and display name, set by the two-argument constructor; the empty one leaves
 * both null.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class BankBean {
    private String bankCode;
    private String displayName;

    public BankBean() {
        //empty constructor
    }

    public BankBean(String bankCode, String displayName) {
        this.bankCode = bankCode;
        this.displayName = displayName;
    }
}
