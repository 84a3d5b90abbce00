package com.brivitra.lowvaltranlibrary.beans;

/**
 * The decrypted reply {code, message, data}; data is text, a JSON document inside a string when
 * the reply carries one. CommonRequestClass fills code and message for transport failures.
 */
public class CommonResponse {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }
}
