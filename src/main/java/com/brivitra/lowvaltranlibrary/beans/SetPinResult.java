package com.brivitra.lowvaltranlibrary.beans;

/**
 * The reply data (or error code) and "Success" (or the error message), as the helper passes them.
 */
public class SetPinResult {
    private String message;
    private String status;

    public SetPinResult(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
