/*
 * Describes one instrument by type, bank code, token and masked value; the fields are private with
 * no getters or setters, so in this code only the four-argument constructor sets them.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class InstrumentBean {

    private String type;
    private String bankCode;
    private String token;
    private String maskedValue;

    public InstrumentBean() {
    }

    public InstrumentBean(String type, String bankCode, String token, String maskedValue) {
        this.type = type;
        this.bankCode = bankCode;
        this.token = token;
        this.maskedValue = maskedValue;
    }

}
