package com.lannofen;

/**
 * Callbacks of the JustPay flow run through NavigationHelper: the device identity was created
 * (onProceed) or refused (onJustPayError), and the terms were signed (onSignTerms) or not
 * (onError).
 */
public interface TermsCallback extends ErrorCallback {

    void onSignTerms(String signedTerms, String status);

    void onProceed();

    void onJustPayError(int errorCode, String message);
}
