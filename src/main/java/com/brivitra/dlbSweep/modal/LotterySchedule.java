/*
 * Stores a schedule's fields as strings and has no methods to read or set any of them.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

public class LotterySchedule implements Serializable {

    private String timeStamp;
    private String dateTime;
    private String lotteryType;
    private String lotteryCount;
    private String repeatMode;
    private String paymentMethod;
    private String lotteryLogo;
}
