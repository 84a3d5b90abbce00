package com.zennonor.justpay.callbacks;

/**
 * Result of LPTrustedSDK.createIdentity.
 */
public interface CreateIdentityCallback {

    void onSuccess();

    void onFailed(int code, String message);
}
