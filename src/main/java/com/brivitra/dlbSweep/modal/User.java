package com.brivitra.dlbSweep.modal;

/**
 * The profile returned by request "08", read with Gson; the JSON keys are the field names.
 */
public class User {

    private String username;
    private String firstName;
    private String lastName;
    private String nic;
    private String mobileNo;

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNic() {
        return nic;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
