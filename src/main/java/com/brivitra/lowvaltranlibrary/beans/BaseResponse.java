package com.brivitra.lowvaltranlibrary.beans;

import com.lannofen.JsonName;

/**
 * getDataHex returns the "data" value as stored, and nothing in this class decodes it.
 */
public class BaseResponse {
    @JsonName("code")
    private int code;

    @JsonName("data")
    private String dataHex;

    @JsonName("error_message")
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
