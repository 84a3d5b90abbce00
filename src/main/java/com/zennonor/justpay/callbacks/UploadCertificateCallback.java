package com.zennonor.justpay.callbacks;

import com.zennonor.justpay.classes.IdentityAttributes;

/**
 * Result of the certificate upload.
 */
public interface UploadCertificateCallback {

    void onSuccess(IdentityAttributes identityAttributes);

    void onFailed(int code, String message);
}
