package com.lannofen;

/**
 * Records one throwable as suppressed by another; ThrowableSuppressStrategy does it.
 */
public abstract class ThrowableHandler {
    public abstract void suppress(Throwable t, Throwable t2);
}
