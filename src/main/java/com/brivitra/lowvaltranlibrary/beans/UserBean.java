/*
 * Declares ten private string fields with no explicit constructor and no accessors.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class UserBean {

    private String mUUID;
    private String mFname;
    private String mLname;
    private String mNIC;
    private String mPushId;
    private String mOSType;
    private String mMobileNo;
    private String mOSVersion;
    private String mBrand;
    private String mModel;
}
