package com.brivitra.dlbSweep.modal;

/**
 * Amounts, times and counts are strings, so callers must parse them before arithmetic or ordering.
 */
public class TxnHistory {

    private String accNo;
    private String txnType;
    private String status;
    private String updatedTime;
    private String bankCode;
    private String amount;
    private String payMethod;
    private String countTicket;

    public String getAccNo() {
        return accNo;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayMethod() {
        return payMethod;
    }

}
