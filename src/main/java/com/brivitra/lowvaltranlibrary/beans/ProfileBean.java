/*
 * Holds mobile number, first and last name and NIC, set only by the constructor;
 * buildProfileMessage reads all four getters.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class ProfileBean {

    private String mMobileNo;
    private String mFname;
    private String mLname;
    private String mNIC;

    public ProfileBean(String mMobileNo, String mFname, String mLname, String mNIC) {
        this.mMobileNo = mMobileNo;
        this.mFname = mFname;
        this.mLname = mLname;
        this.mNIC = mNIC;
    }

    public String getFname() {
        return mFname;
    }

    public String getMobileNo() {
        return mMobileNo;
    }

    public String getLname() {
        return mLname;
    }

    public String getNIC() {
        return mNIC;
    }

    @Override
    public String toString() {
        // Joins the names with no space, so "First" and "Last" give "FirstLast".
        return mFname + mLname;
    }
}
