/*
 * Bundles a response status, a message and a Gson JsonArray of results.
 */
package com.brivitra.lowvaltranlibrary.beans;

import com.google.gson.JsonArray;

public class GetAllResults {
    public String response;
    public String message;
    /**
     * Public like the other fields, so code can replace it directly and the getter then returns
     * the new array.
     */
    public JsonArray allResults;

    public GetAllResults(String response, String message, JsonArray allResults) {
        this.response = response;
        this.message = message;
        this.allResults = allResults;
    }

    /**
     * Returns the stored array itself, so changes made through it affect this object.
     */
    public JsonArray getAllResults() {
        return allResults;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
