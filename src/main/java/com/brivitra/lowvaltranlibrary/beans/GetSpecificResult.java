/*
 * Holds a response and a message from the constructor; only the message has a getter.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class GetSpecificResult {
    private String response;
    private String message;

    public GetSpecificResult(String response, String message) {
        this.message = message;
        this.response = response;
    }

    public String getMessage() {
        return message;
    }
}
