package com.brivitra.lowvaltranlibrary.beans;

/**
 * The reply data (or error code) and "Success" (or the error message), as the helper passes them.
 */
public class LogoutResult {
    private String message;
    private String status;

    public LogoutResult(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
