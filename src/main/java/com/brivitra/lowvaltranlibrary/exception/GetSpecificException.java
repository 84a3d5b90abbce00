package com.brivitra.lowvaltranlibrary.exception;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class GetSpecificException extends Exception {

    public GetSpecificException(String title, String message) {
        super(title + ": " + message);
    }
}
