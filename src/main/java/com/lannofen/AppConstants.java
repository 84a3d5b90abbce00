package com.lannofen;

/**
 * Constants of the splash, login, passport, win and prize screens; the rest stand in
 * ClaimConstants.
 */
public final class AppConstants {

    /** Intent extra that carries the LotteryWin of a scanned ticket. */
    public static final String EXTRA_LOTTERY_WIN = "lottery_win";
    /** Data key of the passport image (Base64 text). */
    public static final String PASSPORT_IMAGE = "passport";

    /** Preference key of the push token, and of the flag that it was stored and sent. */
    public static final String TOKEN_KEY = "fcm_token";
    public static final String TOKEN_SENT_KEY = "PUSHID_SET";

    /** Largest amount one claim may take, in Rs. */
    public static final int MAX_CLAIM_AMOUNT = 200000;

    /** Set once the SMS permission has been asked for. */
    public static boolean smsRequested = false;
}
