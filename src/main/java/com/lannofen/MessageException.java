package com.lannofen;

public class MessageException extends Exception {

    @Deprecated
    public MessageException() {

    }

    /**
     * The check follows super() because Java requires the constructor call first.
     */
    public MessageException(String message) {
        super(message);
        Preconditions3.checkNotEmpty(message, "Detail message must not be empty");
    }

}
