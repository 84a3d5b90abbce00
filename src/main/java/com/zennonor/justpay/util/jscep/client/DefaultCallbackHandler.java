/*
 * Answers certificate verification requests raised through the standard callback interface. Each
 * certificate goes to one verifier, and the verifier's yes-or-no answer is recorded back on the
 * callback.
 */
package com.zennonor.justpay.util.jscep.client;

import org.jscep.client.CertificateVerificationCallback;
import org.jscep.client.verification.CertificateVerifier;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Default implementation of a {@link CallbackHandler}.
 * 
 */
public final class DefaultCallbackHandler implements CallbackHandler {
    private final CertificateVerifier verifier;

    /**
     * Constructs a callback handler using the given certificate verifier.
     * 
     * @param verifier
     *            the certificate verifier to use.
     */
    public DefaultCallbackHandler(CertificateVerifier verifier) {
        this.verifier = verifier;
    }

    /**
     * Only a boolean comes back from the verifier; it is written onto the callback, where the code
     * that raised the request reads it.
     */
    private void verify(CertificateVerificationCallback callback) {
        boolean result = verifier.verify(callback.getCertificate());
        callback.setVerified(result);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
    	// Callbacks are handled in array order, and an empty array does nothing. The first
    	// unsupported callback throws, so earlier callbacks are already verified and later ones
    	// are left untouched.
    	for(Callback cb : callbacks) {
    		if (cb instanceof CertificateVerificationCallback) {
    			CertificateVerificationCallback callback = CertificateVerificationCallback.class.cast(cb);
    			verify(callback);
    		} else {
    			throw new UnsupportedCallbackException(cb);
    		}
    	}
    }
}
