package com.lannofen;

/**
 * Failure of a JustPay step: the SDK's error code and message.
 */
public interface ErrorCallback {

    void onError(int errorCode, String errorMessage);
}
