/*
 * Checked exception whose message constructor rejects an empty detail message through
 * Preconditions.checkNotEmpty.
 */
package com.lannofen;

import com.google.android.gms.common.internal.Preconditions;

public class MessageException extends Exception {

    @Deprecated
    public MessageException() {

    }

    public MessageException(String message) {
        super(message);
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
    }

}
