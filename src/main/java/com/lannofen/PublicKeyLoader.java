package com.lannofen;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

public interface PublicKeyLoader<PUB extends PublicKey> {

    /**
     * An empty loader that throws {@link NoSuchAlgorithmException} if {@link #load(String, FutureBuffer)}
     * is called.
     */
    PublicKeyLoader<PublicKey> EMPTY = new PublicKeyLoader<PublicKey>() {
        @Override
        public PublicKey load(final String algo, final FutureBuffer future) throws NoSuchAlgorithmException {
            throw new NoSuchAlgorithmException(algo);
        }

        @Override
        public boolean supports(final String algo) {
            return false;
        }

        @Override
        public String toString() {
            return "EMPTY";
        }
    };

    /**
     * A default implementation that delegates to the registered key loaders.
     */
    PublicKeyLoader<PublicKey> DEFAULT = KeyLoaderRegistry.of(
            Arrays.asList(
                    RsaKeyLoader.INSTANCE,
                    DsaPublicKeyFormat.INSTANCE,
                    DsaKeyLoader.INSTANCE,
                    EdKeyLoader.INSTANCE));

    /**
     * Builds an instance of {@link PublicKey} or throws an exception
     *
     * @param algo    The algorithm
     * @param content The payload
     * @return The public key
     * @throws GeneralSecurityException On any error
     */
    PUB load(String algo, FutureBuffer content) throws GeneralSecurityException;

    /**
     * Whether {@link #load(String, FutureBuffer)} can yield a result for the given algorithm
     *
     * @param algo The algorithm identifier
     * @return True if the given algorithm is supported, false otherwise
     */
    boolean supports(String algo);
}
