/*
 * Gson maps the JSON keys code, data and error_message onto these fields, and a missing code reads
 * as 0.
 */
package com.brivitra.lowvaltranlibrary.beans;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private String dataHex;

    @SerializedName("error_message")
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public String getDataHex() {
        return dataHex;
    }
}
