/*
 * Holds app-wide static values: string keys such as the document image keys and the claim-ticket
 * keys, plus settings such as the OS type, bank code and ticket price. None of the fields are
 * final, so any code can reassign them at run time.
 */
package com.brivitra.dlbSweep.common;

public
class ConstantValues {

    public static String OS_TYPE = "Android";

    public static boolean RQUEST_SMS_PERMISSION = true;

    /**
     * This field, TICKET_EXPIRED_TIMEOUT and NONHNB_BANK_CHARGES have no initializer, so they
     * start at Java's zero default.
     */
    public static long DISCONNECT_TIMEOUT;

    public static int TICKET_EXPIRED_TIMEOUT;
    public static String NIC_FRONT = "nic_front";
    public static String NIC_BACK = "nic_back";
    public static String DRIVER_LCN = "driving_license";
    public static String PASSPORT = "passport";
    public static String PROFILE_IMG = "profile_pic";

    public static String FCM_TOKEN = "firebase_id";
    public static String IS_PUSHID_SET = "PUSHID_SET";
    public static String QR_LOTTERY_DATA = "qr_lottery_data";
    public static String CLAIM_TICKET_DATA = "CLAIM_TICKET_DATA";
    public static String FULL_AMOUNT = "FULL_AMOUNT";
    public static String CLAIM_TICKET_MULTIPLE_SELECTED = "CLAIM_TICKET_MULTIPLE_SELECTED";
    public static String CLAIM_TICKET_HAS_CASA = "CLAIM_TICKET_HAS_CASA";

    public static String BUILD_LIVE = "publicQA";

    public static String BANK_CODE = "7083";

    public static double NONHNB_BANK_CHARGES;

    public static int TICKET_PRICE = 40;

}
