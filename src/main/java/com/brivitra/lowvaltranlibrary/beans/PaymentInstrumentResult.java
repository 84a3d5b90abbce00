/*
 * Holds response, message and registration ID as public fields, set by the three-argument
 * constructor or directly after the empty one; toString prefixes the message with the class name.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class PaymentInstrumentResult {
    public String response;
    public String message;
    public String registrationID;

    public PaymentInstrumentResult(String response, String message, String registrationID) {
        this.response = response;
        this.message = message;
        this.registrationID = registrationID;
    }

    public PaymentInstrumentResult() {
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PaymentInstrumentResult: " + getMessage();
    }
}
