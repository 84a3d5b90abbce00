/*
 * Wraps a response, a message and a list of InstrumentBean entries in public fields; the list is
 * stored as given, and the empty constructor leaves all three null.
 */
package com.brivitra.lowvaltranlibrary.beans;

import java.util.List;

public class InstrumentResult {

    public String response;
    public String message;
    public List<InstrumentBean> instrumentList;

    public InstrumentResult() {
    }

    public InstrumentResult(String response, String message, List<InstrumentBean> instrumentList) {
        this.response = response;
        this.message = message;
        this.instrumentList = instrumentList;
    }

    public String getMessage() {
        return message;
    }
}
