/*
 * One draw's data held as strings and ordered by draw date through compareTo, so lists of draws
 * sort by date.
 */
package com.brivitra.dlbSweep.modal;

import com.brivitra.dlbSweep.util.DateTime;

import java.io.Serializable;
import java.util.Date;

public class LotteryBuy implements Serializable, Comparable<LotteryBuy> {

    private String product_code;
    private String draw_no;
    private String jackpot;
    private String drawdate;
    private String englishLetter;
    private String englishLetterPos;
    private String bonusNumber;
    private String bonusNumberPos;
    private String zodiac;
    private String zodiacPos;

    public String getBonusNumberPos() {
        return bonusNumberPos;
    }

    public String getDrawdate() {
        return drawdate;
    }

    @Override
    public int compareTo(LotteryBuy o) {
        // Both sides are parsed again on every comparison with the same day-only pattern, so draws
        // on the same day compare as 0 and the earlier date sorts first.
        Date date = DateTime.parseDate(getDrawdate(), "yyyy-MM-dd");
        return date.compareTo(DateTime.parseDate(o.getDrawdate(), "yyyy-MM-dd"));
    }

    public String getBonusNumber() {
        return bonusNumber;
    }

    public String getJackpot() {
        return jackpot;
    }

    public String getProductCode() {
        return product_code;
    }
}
