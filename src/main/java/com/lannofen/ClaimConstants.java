package com.lannofen;

import com.brivitra.lowvaltranlibrary.BuildConfig;

/**
 * Constants of the claim, cart, registration and start-up screens: intent extras, preference keys
 * of the ID images, the ticket price, limits and timeouts. Each value has one name here or in
 * AppConstants.
 */
public final class ClaimConstants {

    /** Intent extra that carries a Claim from screen to screen. */
    public static final String EXTRA_CLAIM = "claim";
    /** Intent extra that carries a complaint's reference number. */
    public static final String EXTRA_REFERENCE_NUMBER = "reference_number";

    /** The build flavour; the debugger check at start-up applies to the live one. */
    public static final String BUILD_TYPE = BuildConfig.FLAVOR;
    public static final String OS_TYPE = "Android";

    // Preference keys under which the registration images are kept as Base64 text.
    public static final String FRONT_IMAGE_KEY = "nic_front";
    public static final String BACK_IMAGE_KEY = "nic_back";
    public static final String FRONT_IMAGE_PATH_KEY = "nic_front_path";
    public static final String BACK_IMAGE_PATH_KEY = "nic_back_path";
    public static final String DL_FRONT_IMAGE = "driving_license";
    public static final String DL_BACK_IMAGE = "driving_license_back";
    public static final String DL_DETAILS = "driving_license_details";
    public static final String KEY_SELFIE_IMAGE = "selfie";

    /** Transfers to accounts of other banks are charged and must be at least Rs.100. */
    public static final String HNB_BANK_CODE = "7083";
    /** No charge is set anywhere in the app; the server deducts what it charges. */
    public static final double BANK_CHARGE = 0;

    /** Rs. per ticket; a prize spent on tickets goes in steps of this. */
    public static final int TICKET_PRICE = 20;
    /** Reserved tickets are released this long after the first one was put in the cart. */
    public static final long CART_EXPIRY_MILLIS = 10 * 60 * 1000;
    /** Idle time after which the PIN must be entered again. */
    public static final long SESSION_TIMEOUT_MILLIS = 5 * 60 * 1000;
}
