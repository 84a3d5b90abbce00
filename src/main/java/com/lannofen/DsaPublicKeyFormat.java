/*
 * Parses the body of an "ssh-dss" public key into a DSAPublicKey by reading four
 * multiple-precision integers from the buffer and passing them to generatePublicKey with the "DSA"
 * algorithm.
 */
package com.lannofen;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;

/**
 * Reads "ssh-dss" public keys.
 */
public class DsaPublicKeyFormat extends KeyLoader<DSAPublicKey> {
    public static final DsaPublicKeyFormat INSTANCE = new DsaPublicKeyFormat();

    public DsaPublicKeyFormat() {
        super(DSAPublicKey.class, new String[] {"ssh-dss"});
    }

    @Override
    public DSAPublicKey parsePublicKey(String keyType, FutureBuffer buffer) throws GeneralSecurityException {
        ValidateUtils.checkTrue(isKeyTypeSupported(keyType), "Unsupported key type: %s", keyType);

        // The buffer holds p, q, g, y in that order, but DSAPublicKeySpec takes y first, so the
        // reads cannot be reordered freely.
        BigInteger p = buffer.readMpInt();
        BigInteger q = buffer.readMpInt();
        BigInteger g = buffer.readMpInt();
        BigInteger y = buffer.readMpInt();

        return generatePublicKey(
                "DSA", new DSAPublicKeySpec(y, p, q, g));
    }
}
