package com.zennonor.justpay.classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The identity the JustPay service gives for a challenge; its values make the subject of the CSR.
 */
public class Identity {

    private static Identity instance;
    private String userId;
    private String userName;
    private String justPayCode;
    private String deviceId;
    private String emailId;
    private String mobileNo;

    public static Identity getInstance() {
        if (instance == null) {
            instance = new Identity();
        }
        return instance;
    }

    public Identity fromJson(JSONObject data) {

        Identity identity = new Identity();

        try {
            identity.userId = data.getString("user_id");
            identity.userName = data.getString("user_name");
            identity.justPayCode = data.getString("justpay_code");
            identity.deviceId = data.getString("device_id");
            identity.emailId = data.getString("email_id");
            identity.mobileNo = data.getString("mobile_no");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return identity;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getJustPayCode() {
        return justPayCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
