package com.brivitra.lowvaltranlibrary.exception;

import com.brivitra.lowvaltranlibrary.beans.MerchantPaymentResult;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class MerchantPaymentException extends Exception {
    private final String title;

    public MerchantPaymentException(String title, String message) {
        super(message);
        this.title = title;
    }

    public MerchantPaymentResult getResult() {
        return new MerchantPaymentResult(title, getMessage(), null);
    }
}
