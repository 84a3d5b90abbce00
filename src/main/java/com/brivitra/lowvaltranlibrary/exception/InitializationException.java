package com.brivitra.lowvaltranlibrary.exception;

import com.brivitra.lowvaltranlibrary.beans.InitializationResult;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class InitializationException extends Exception {
    private final String title;

    public InitializationException(String title, String message) {
        super(message);
        this.title = title;
    }

    public InitializationResult getResult() {
        return new InitializationResult(title, getMessage(), null);
    }
}
