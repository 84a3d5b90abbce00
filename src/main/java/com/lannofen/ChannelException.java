/*
 * Checked exception that carries an optional detail message.
 */
package com.lannofen;

public class ChannelException extends Exception {
    public ChannelException() {
        super();
    }

    public ChannelException(String detailMessage) {
        super(detailMessage);
    }
}
