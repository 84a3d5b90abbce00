package com.zennonor.justpay.util;

/**
 * <h4>Error Type for JustPay Bank</h4>
 * Errors reported by the JustPay library.
 * Error code available with each enum type
 */
public enum LPError {

    /**
     * Pairing Errors
     */
    ERROR_IDENTITY_ALREADY_EXISTS(101, "Identity already exists"),
    ERROR_IDENTITY_NOT_FOUND(102, "Identity not found"),

    /**
     * Configuration Errors
     */
    ERROR_JSON_FILE_MISSING_OR_INVALID_JSON(201, "JustPay JSON file missing or invalid JSON data"),
    ERROR_INVALID_CHALLENGE(202, "Invalid Challenge"),
    ERROR_NULL_CHALLENGE(203, "Null Challenge"),
    ERROR_INVALID_PACKAGE(204, "Invalid Package"),
    ERROR_INVALID_JUSTPAY_CODE(205, "Invalid JustPay Code"),
    ERROR_EMPTY_MESSAGE(206, "Empty Message"),

    /**
     * Certificate Status Code Errors
     */

    ERROR_CERTIFICATE_EXPIRED(301, "Certificate expired"),
    ERROR_CERTIFICATE_REVOKED(302, "Certificate revoked"),
    ERROR_CERTIFICATE_INVALID(303, "Certificate invalid"),

    /**
     * Server API and Exception Errors
     */

    ERROR_SERVER_API(401, "Server API Error"),
    ERROR_EXCEPTION(402, "Exception Error"),
    ERROR_SCEP(403, "SCEP Response Error"),

    /**
     * 000 is an octal literal equal to 0. Code and message are meant to be filled in through
     * setValue.
     */
    ERROR_CUSTOM(000, "");

    /**
     * Public and mutable, so any holder can change a constant's code or message.
     */
    public int errorCode;
    public String errorMessage;
    /**
     * Constructor for each Error
     * @param errorCode numeric error code
     * @param errorMessage error description
     */
    LPError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * This method return error code for this Error enum
     * @return Int Error Code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * This method return error description for this error enum
     * @return String Error description
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Overwrites the code and description of this constant
     * @param errorCode numeric error code
     * @param errorMessage error description
     * @return this constant
     */
    public LPError setValue(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        return this;
    }


}
