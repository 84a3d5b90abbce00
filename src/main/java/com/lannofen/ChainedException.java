/*
 * Exception that keeps an optional cause in a public field and reports it from getCause; the cause
 * stays null when only a message is given.
 */
package com.lannofen;

public class ChainedException extends Exception {

    public Exception cause = null;

    public ChainedException(String message) {
        super(message);
    }


    public ChainedException(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
