/*
 * IOException subtype carrying only a detail message; IOException handlers also catch it.
 */
package com.lannofen;

import java.io.IOException;

public class StreamException extends IOException {

    public StreamException(String message) {
        super(message);
    }

}
