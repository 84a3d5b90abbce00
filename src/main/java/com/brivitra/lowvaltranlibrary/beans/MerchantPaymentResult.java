/*
 * Carries response, message and errorMessage in public fields, filled directly after the
 * no-argument constructor or through the three-argument one; getMessage and toString expose only
 * message.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class MerchantPaymentResult {

    public String response;
    public String message;
    public String errorMessage;

    public MerchantPaymentResult() {
    }

    public MerchantPaymentResult(String response, String message, String errorMessage) {
        this.response = response;
        this.message = message;
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "InitializationResult: " + getMessage();
    }
}
