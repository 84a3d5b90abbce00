package com.lannofen;

public final class DefaultSpecFactory {

    //Instance of this class
    public static final DefaultSpecFactory INSTANCE = new DefaultSpecFactory();

    //Create retry policy
    public static final RetryPolicy createDefault() {
        // Builds a new policy on every call, so callers never share one.
        return new RetryPolicy(1, 8, 10);
    }

}
