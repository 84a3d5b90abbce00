/*
 * Base for key agreement helpers. Subclasses generate secret bytes, expose public key parameters,
 * accept a peer key and compute a shared secret. getSecret generates the bytes on first use and
 * caches them together with their BigInteger form. trimLeadingZeros removes leading zero bytes
 * from a raw value.
 */
package com.lannofen;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

public abstract class SharedSecretGenerator {
    public BigInteger secretValue;
    public byte[] secretBytes;

    public abstract byte[] generateSecretBytes() throws GeneralSecurityException;

    public abstract PublicKeyParams getPublicKeyParams();

    public abstract void setPeerKey(byte[] peerKey);

    public abstract byte[] computeSharedSecret() throws InvalidAlgorithmParameterException, InvalidKeyException;

    public byte[] getSecret() throws GeneralSecurityException {
        BigInteger localSecretValue = this.secretValue;
        // secretValue acts as the cache marker, so later calls return the same array without
        // generating again.
        if (localSecretValue == null) {
            this.secretBytes = generateSecretBytes();
            // BigInteger(byte[]) reads the bytes as big-endian two's complement, so a first byte
            // of 0x80 or above gives a negative value.
            this.secretValue = new BigInteger(this.secretBytes);
        }
        return this.secretBytes;
    }

    public static byte[] trimLeadingZeros(byte[] rawValue) {
        int len = ByteArrays.byteLength(rawValue);
        for (int i = 0; i < rawValue.length; i++) {
            if (rawValue[i] != 0) {
                if (i == 0) {
                    return rawValue;
                }
                // The copy has len - i bytes; e.g. {0, 0, 7, 9} with a byteLength of 4 gives i = 2
                // and {7, 9}.
                byte[] trimmed = new byte[(len - i)];
                System.arraycopy(rawValue, i, trimmed, 0, trimmed.length);
                return trimmed;
            }
        }
        // Reached for an empty array or one made only of zeros.
        throw new IllegalArgumentException("No non-zero values in generated secret");
    }
}
