/*
 * Turns a JSON reply string into a CommonResponse through Gson; one lazily created instance is
 * shared through getInstance.
 */
package com.brivitra.lowvaltranlibrary.comm;

import com.google.gson.Gson;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;

import java.io.Serializable;

public class ResponseMessages implements Serializable {
    private static ResponseMessages theInstance = null;


    public static ResponseMessages getInstance() {
        if (theInstance == null) {
            theInstance = new ResponseMessages();
        }
        return theInstance;
    }

    /**
     * A null string yields null, and malformed JSON throws Gson's unchecked JsonSyntaxException.
     */
    public CommonResponse parseResponse(String response) {
        return new Gson().fromJson(response, CommonResponse.class);
    }
}
