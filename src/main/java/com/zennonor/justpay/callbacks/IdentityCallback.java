package com.zennonor.justpay.callbacks;

import com.zennonor.justpay.classes.Identity;

/**
 * Result of the identity request.
 */
public interface IdentityCallback {

    void onSuccess(Identity identity);

    void onFailed(int code, String message);
}
