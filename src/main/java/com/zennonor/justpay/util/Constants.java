package com.zennonor.justpay.util;

import java.security.cert.X509Certificate;

/**
 * Settings of the SDK. Most are read from res/raw/justpay.json by ConfigManager and stay mutable;
 * the rest are fixed values of this build.
 */
public class Constants {

    public static String[] JP_CODES;
    public static String DEFAULT_JP_CODE;
    public static String SELECTED_JP_CODE;
    public static String PACKAGE;
    public static String DEVICE_PACKAGE;
    // Base URL of the JustPay service; it must end with "/".
    public static String LC_SERVER_URL;
    public static X509Certificate KEY_ENCIPHER;
    public static X509Certificate KEY_SIGNER;
    public static X509Certificate JUSTPAY_CERTIFICATE;
    public static String DEVICE_ID;
    public static final String PLATFORM = "android";
    public static boolean DEBUG = false;
    public static final String VERSION = "1.0";
    public static final String SERVICE_NAME = "JustPay";
    public static final String SERVICE_RUNNING = "Another JustPay task is running";
}
