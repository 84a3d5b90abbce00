/*
 * Adds ints with normal wraparound on overflow; adderFor returns the identity operator for zero
 * and otherwise a lambda that adds the fixed amount.
 */
package com.lannofen;

import java.util.function.IntUnaryOperator;

public final class IntOps {

    public static int add(final int original, final int addition) {
        return addition + original;
    }

    public static IntUnaryOperator adderFor(final int addition) {
        if (addition == 0)
            return IntUnaryOperator.identity();
        return x -> add(addition, x);
    }

}
