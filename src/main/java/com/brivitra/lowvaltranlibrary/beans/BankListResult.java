/*
 * Carries a response status, a message and a list of banks in public fields.
 */
package com.brivitra.lowvaltranlibrary.beans;

import java.util.List;

public class BankListResult {
    public String response;
    public String message;
    public List<BankBean> bankList;

    public BankListResult() {
        //empty constructor
    }

    public BankListResult(String response, String message, List<BankBean> bankList) {
        this.response = response;
        this.message = message;
        this.bankList = bankList;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Shows only the message; the status and bank list are left out.
     */
    @Override
    public String toString() {
        return "BankListResult: " + getMessage();
    }
}
