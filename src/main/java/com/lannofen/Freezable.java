package com.lannofen;

/**
 * A collection that can be made read-only once, as GuardedList is.
 */
public interface Freezable<E> {
    boolean isMutable();

    void makeImmutable();
}
