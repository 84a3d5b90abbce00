package com.brivitra.lowvaltranlibrary.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The request body: the encrypted payload as Base64 text under "data", as BaseResponse carries
 * the reply.
 */
public class BaseRequest {
    @SerializedName("data")
    private String dataHex;

    public String getDataHex() {
        return dataHex;
    }

    public void setDataHex(String dataHex) {
        this.dataHex = dataHex;
    }
}
