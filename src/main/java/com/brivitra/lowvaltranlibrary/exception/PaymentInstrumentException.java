package com.brivitra.lowvaltranlibrary.exception;

import com.brivitra.lowvaltranlibrary.beans.PaymentInstrumentResult;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class PaymentInstrumentException extends Exception {
    private final String title;

    public PaymentInstrumentException(String title, String message) {
        super(message);
        this.title = title;
    }

    public PaymentInstrumentResult getResult() {
        return new PaymentInstrumentResult(title, getMessage(), null);
    }
}
