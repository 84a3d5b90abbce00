/*
 * Holds a response and a message, set once at construction; only the message has a getter.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class ChangePinResult {
    private String response;
    private String message;

    public ChangePinResult(String response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage(){
        return message;
    }
}
