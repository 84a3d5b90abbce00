/*
 * Holds a response string, a message and a ProfileBean, all set once by the constructor (argument
 * order response, message, profile) and read back through getters.
 */
package com.brivitra.lowvaltranlibrary.beans;

public class GetUserResult {

    private String message;
    private String response;
    private ProfileBean profile;

    public GetUserResult(String response, String message, ProfileBean profile) {
        this.message = message;
        this.response = response;
        this.profile = profile;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public ProfileBean getProfile() {
        return profile;
    }
}
