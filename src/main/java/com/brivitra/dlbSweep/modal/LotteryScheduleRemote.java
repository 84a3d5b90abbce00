/*
 * A read-only schedule record whose nine fields are all strings, including the ticket count and
 * dates, so callers must parse numbers and dates themselves. No setters or constructor assign them
 * in this class.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

public class LotteryScheduleRemote implements Serializable {

    private String schId;
    private String product;
    /**
     * This is text, not a number, so callers convert it before any arithmetic.
     */
    private String ticketCount;
    private String date;
    private String status;
    private String repeatId;
    private String createdDate;
    private String paymethod;
    private String token;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getTicketCount() {
        return ticketCount;
    }

    public String getToken() {
        return token;
    }

    public String getSchId() {
        return schId;
    }

    public String getRepeatId() {
        return repeatId;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public String getDate() {
        return date;
    }

    public String getProduct() {
        return product;
    }
}
