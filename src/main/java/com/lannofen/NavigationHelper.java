package com.lannofen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennonor.justpay.LPTrustedSDK;
import com.zennonor.justpay.callbacks.CreateIdentityCallback;
import com.zennonor.justpay.callbacks.SignMessageCallback;

/**
 * The app's wrapper over the JustPay trusted-identity SDK: whether this device already holds an
 * identity, its device id (sent to the backend as the challenge UUID), enrolment with the
 * backend's challenge id, and signing of the JustPay terms. The SDK answers on its worker
 * threads; the answers are handed on to the main thread, where the screens show them.
 */
public class NavigationHelper {

    private final LPTrustedSDK sdk;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NavigationHelper(Context context) {
        sdk = LPTrustedSDK.getInstance(context);
    }

    public static NavigationHelper getInstance(Context context) {
        return new NavigationHelper(context);
    }

    /**
     * True when the identity exists, so the terms can be signed at once.
     */
    public boolean isFlowPending() {
        return sdk.isIdentityExist();
    }

    public void clearFlow() {
        sdk.clearIdentity();
    }

    public String getChallengeUuid() {
        return sdk.getDeviceID();
    }

    /**
     * Creates the identity for the backend's challenge id: onProceed or onJustPayError.
     */
    public void startChallenge(String challengeId, TermsCallback callback) {
        sdk.createIdentity(challengeId, new CreateIdentityCallback() {
            @Override
            public void onSuccess() {
                mainHandler.post(callback::onProceed);
            }

            @Override
            public void onFailed(int code, String message) {
                mainHandler.post(() -> callback.onJustPayError(code, message));
            }
        });
    }

    /**
     * Signs the terms with the identity: onSignTerms with the Base64 signature, or onError.
     */
    public void openFlow(String terms, TermsCallback callback) {
        sdk.signMessage(terms, new SignMessageCallback() {
            @Override
            public void onSuccess(String signature, String status) {
                mainHandler.post(() -> callback.onSignTerms(signature, status));
            }

            @Override
            public void onFailed(int code, String message) {
                mainHandler.post(() -> callback.onError(code, message));
            }
        });
    }
}
