package com.brivitra.lowvaltranlibrary.beans;

/**
 * The reply data (or error code) and "Success" (or the error message), as the helper passes them.
 */
public class VerificationResult {
    private String message;
    private String status;

    public VerificationResult(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
