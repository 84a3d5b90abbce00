package com.brivitra.lowvaltranlibrary.beans;

/**
 * A helper's outcome: on success the reply data and "Success", on failure the code (or "Error")
 * and the message.
 */
public class CommonResult {
    private String data;
    private String status;

    public CommonResult(String data, String status) {
        this.data = data;
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
