package com.lannofen;

import java.math.BigInteger;

/**
 * Holds an integer value, built from a BigInteger or from raw bytes.
 */
public class IntegerValue extends ValueBase {
    public IntegerValue(BigInteger bigInteger) {
        super(bigInteger);
    }

    public IntegerValue(byte[] bArr) {
        super(bArr);
    }
}
