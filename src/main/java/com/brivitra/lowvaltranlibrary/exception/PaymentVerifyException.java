package com.brivitra.lowvaltranlibrary.exception;

import com.brivitra.lowvaltranlibrary.beans.PaymentVerifyResult;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class PaymentVerifyException extends Exception {
    private final String title;

    public PaymentVerifyException(String title, String message) {
        super(message);
        this.title = title;
    }

    public PaymentVerifyResult getResult() {
        return new PaymentVerifyResult(title, getMessage(), null);
    }
}
