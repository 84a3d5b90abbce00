package com.brivitra.dlbSweep.modal;

import com.lannofen.JsonField;

public class FreshLoginOTPResponse {

    @JsonField("Name")
    private String name;

    @JsonField("MobileNumber")
    private String mobile;

    @JsonField("Profile")
    private String profile;

    /**
     * Unlike the three fields above, this flag carries no JsonField annotation.
     */
    private boolean hasOtherBankAccounts;

    public boolean hasOtherBankAccounts() {
        return hasOtherBankAccounts;
    }
}
