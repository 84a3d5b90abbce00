package com.lannofen;

/**
 * Callback that accepts or rejects a single int value.
 */
public interface IntFilter {
    /**
     * Tests the given value.
     *
     * @param value The value to test.
     * @return True if the value passes, false otherwise.
     */
    boolean test(int value);
}
