package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

/**
 * Only the selection flag has a setter; every other field is read-only from outside.
 */
public class VerifiedAC implements Serializable {

    private String cardUrl;
    private String cardType;
    private String maskedNumber;
    private String bankUrl;
    private String token;
    private String nickName;
    private String bankName;
    private String bankCode;
    private String accountType;
    private boolean isSelected;

    public VerifiedAC() {
    }

    public String getAccountType() {
        return accountType;
    }

    public String getToken() {
        return token;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBankName() {
        return bankName;
    }


    /**
     * The getter is getIsSelected but the setter is setSelected, so JavaBeans naming sees two
     * different properties.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankUrl() {
        return bankUrl;
    }
}
