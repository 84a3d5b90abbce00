/*
 * Carries response, message and device ID in public fields, set directly after the no-argument
 * constructor or all at once by the other; toString reports only the message.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class InitializationResult {

    public String response;
    public String message;
    public String deviceID;

    public InitializationResult() {
    }

    public InitializationResult(String response, String message, String deviceID) {
        this.response = response;
        this.message = message;
        this.deviceID = deviceID;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "InitializationResult: " + getMessage();
    }
}
