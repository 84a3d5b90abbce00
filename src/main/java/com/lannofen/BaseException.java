package com.lannofen;

/**
 * A checked exception carrying only a message; the base of InitializationException2.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
