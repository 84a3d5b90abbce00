package com.zennonor.justpay.callbacks;

/**
 * Result of LPTrustedSDK.signMessage: the Base64 CMS signature and the certificate status.
 */
public interface SignMessageCallback {

    void onSuccess(String signature, String status);

    void onFailed(int code, String message);
}
