package com.lannofen;

/**
 * A callback with no methods of its own, implemented by EmptyCallback.
 */
public interface Callback {
}
