package com.zennonor.justpay.callbacks;

import com.zennonor.justpay.classes.IdentityAttributes;
import com.zennonor.justpay.classes.SignedCSR;

/**
 * Result of a certificate signing request: the signed CSR and the identity that sent it.
 */
public interface CSRCallback {

    void onSuccess(SignedCSR signedCSR, IdentityAttributes identityAttributes);

    void onFailed(int code, String message);
}
