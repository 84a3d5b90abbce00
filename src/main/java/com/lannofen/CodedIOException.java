/*
 * An IOException carrying an integer code; constructors without a code pass 0, and every
 * constructor ends in the three-argument form.
 */
package com.lannofen;

import java.io.IOException;
import java.util.Objects;

/**
 * An {@link IOException} with an associated error code.
 */
public class CodedIOException extends IOException {
    public final int code;


    public CodedIOException(int code, final String message) {
        this(code, message, null);
    }
    public CodedIOException(int code, final String message, final Throwable original) {
        // When Strings.isEmpty flags the message, the text is looked up from the code instead.
        super(Strings.isEmpty(message) ? ErrorMessages.messageFor(code) : message);
        this.code = code;
        if (original != null) {
            initCause(original);
        }
    }
    public CodedIOException(String message) {
        this(message, null);
    }
    public CodedIOException(String message, Throwable cause) {
        this(0, message, cause);
    }
    public CodedIOException(Throwable cause) {
        // A null cause fails here with a NullPointerException rather than later at getMessage.
        this(Objects.requireNonNull(cause, "No cause").getMessage(), cause);
    }

    public int getCode() {
        return code;
    }
}
