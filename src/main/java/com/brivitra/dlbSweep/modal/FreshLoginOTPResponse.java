package com.brivitra.dlbSweep.modal;

import com.google.gson.annotations.SerializedName;

public class FreshLoginOTPResponse {

    @SerializedName("Name")
    private String name;

    @SerializedName("MobileNumber")
    private String mobile;

    @SerializedName("Profile")
    private String profile;

    /**
     * Unlike the three fields above, this flag carries no SerializedName annotation.
     */
    private boolean hasOtherBankAccounts;

    public boolean hasOtherBankAccounts() {
        return hasOtherBankAccounts;
    }
}
