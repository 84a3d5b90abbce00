/*
 * Provides shared singleton conditions that callers poll through check(): one always answers true,
 * one always answers false, and one throws a ChannelException reporting an overflowed buffer. The
 * throwing instance is published under two names, both assigned in the static block.
 */
package com.lannofen;

public final class Conditions {
    public static final Condition THROW_ON_CHECK;
    public static final Condition THROW_ON_CHECK_ALIAS;
    public static final Condition ALWAYS_TRUE = TrueCondition.INSTANCE;
    public static final Condition ALWAYS_FALSE = FalseCondition.INSTANCE;

    public interface Condition {
        boolean check() throws ChannelException;
    }

    public static final class FalseCondition implements Condition {
        public static final FalseCondition INSTANCE = new FalseCondition();

        @Override
        public boolean check() {
            return false;
        }
    }

    public static final class ThrowingCondition implements Condition {
        public static final ThrowingCondition INSTANCE = new ThrowingCondition();

        @Override
        public boolean check() throws ChannelException {
            // Never returns normally, so any caller checking this condition must handle
            // ChannelException.
            throw new ChannelException("Overflowed buffer");
        }
    }

    public static final class TrueCondition implements Condition {
        public static final TrueCondition INSTANCE = new TrueCondition();

        @Override
        public boolean check() {
            return true;
        }
    }

    static {
        // Both constants refer to this one instance, so comparing them by reference succeeds.
        ThrowingCondition throwingCondition = ThrowingCondition.INSTANCE;
        THROW_ON_CHECK_ALIAS = throwingCondition;
        THROW_ON_CHECK = throwingCondition;
    }
}
