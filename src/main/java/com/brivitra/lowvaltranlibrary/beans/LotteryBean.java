/*
 * Declares two private string fields with no explicit constructor and no accessors.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class LotteryBean {

    private String mItemCode;
    private String mValue;
}
