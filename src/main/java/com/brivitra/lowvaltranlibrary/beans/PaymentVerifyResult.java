package com.brivitra.lowvaltranlibrary.beans;

/**
 * The verification's response and message, with the text the reply carries.
 */
public class PaymentVerifyResult {
    public String response;
    public String message;
    public String verification;

    public PaymentVerifyResult(String response, String message, String verification) {
        this.response = response;
        this.message = message;
        this.verification = verification;
    }
}
