package com.brivitra.lowvaltranlibrary.exception;

import com.brivitra.lowvaltranlibrary.beans.BankListResult;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class BankListException extends Exception {
    private final String title;

    public BankListException(String title, String message) {
        super(message);
        this.title = title;
    }

    public BankListResult getBankListResult() {
        return new BankListResult(title, getMessage(), null);
    }
}
