/*
 * ASN.1 integer built from a BigInteger or a byte array, with all behaviour inherited from Bouncy
 * Castle.
 */
package com.lannofen;

import java.math.BigInteger;
import org.bouncycastle.asn1.ASN1Integer;

public class IntegerValue extends ASN1Integer {
    public IntegerValue(BigInteger bigInteger) {
        super(bigInteger);
    }

    public IntegerValue(byte[] bArr) {
        super(bArr);
    }
}
