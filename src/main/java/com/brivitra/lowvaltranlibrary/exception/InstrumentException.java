package com.brivitra.lowvaltranlibrary.exception;

import com.brivitra.lowvaltranlibrary.beans.InstrumentResult;

/**
 * A failed reply: the status (or "Error") as the title and the server's text as the message.
 */
public class InstrumentException extends Exception {
    private final String title;

    public InstrumentException(String title, String message) {
        super(message);
        this.title = title;
    }

    public InstrumentResult getResult() {
        return new InstrumentResult(title, getMessage(), null);
    }
}
