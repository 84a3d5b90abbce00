package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

/**
 * A bank account added but not yet verified: a row of table pending_accounts, handed between the
 * add, terms, verify and edit screens as extra "account_obj". txnId is the onboarding reply, sent
 * back when the account is verified or edited (kept in the row's token column).
 */
public class Account implements Serializable {

    private int id;
    private String accountNumber;
    private boolean verified;
    private String bankName;
    private String bankCode;
    private String accountType;
    private String txnId;

    public Account(String accountNumber, boolean verified, String bankName) {
        this.accountNumber = accountNumber;
        this.verified = verified;
        this.bankName = bankName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
