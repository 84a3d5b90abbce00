package com.brivitra.lowvaltranlibrary.beans;

import com.lannofen.JsonResultList;

/**
 * The constructor stores allResults as given, and getAllResults returns that same reference.
 */
public class GetAllResults {
    public String response;
    public String message;
    public JsonResultList allResults;

    public GetAllResults(String response, String message, JsonResultList allResults) {
        this.response = response;
        this.message = message;
        this.allResults = allResults;
    }

    public JsonResultList getAllResults() {
        return allResults;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
