/*
 * Holds a session owner and a callback together as a MINA future listener; both are final and set
 * only at construction.
 */
package com.lannofen;

import org.apache.mina.core.future.IoFutureListener;

public final class FutureListenerWrapper implements IoFutureListener {
    public final FutureCallback callback;
    public final SessionOwner owner;

    public FutureListenerWrapper(SessionOwner sessionOwner, FutureCallback futureCallback) {
        this.owner = sessionOwner;
        this.callback = futureCallback;
    }
}
