package com.zennonor.justpay.callbacks;

/**
 * Result of the certificate status request: the state code (V, VR, ER, R, E, I).
 */
public interface CertificateStatusCallback {

    void onSuccess(String status);

    void onFailed(int code, String message);
}
