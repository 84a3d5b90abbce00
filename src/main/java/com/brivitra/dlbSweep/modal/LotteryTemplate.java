/*
 * Read-only value and position pairs for the zodiac, the English letter and the bonus number, all
 * held as strings. Each value field has a matching field ending in Pos, and this class does not
 * relate the two.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

public class LotteryTemplate implements Serializable {

    private String zodiacPos;
    private String zodiac;
    private String englishLetter;
    private String englishLetterPos;
    private String bonusNumber;
    private String bonusNumberPos;

    public String getBonusNumber() {
        return bonusNumber;
    }

    public String getZodiacPos() {
        return zodiacPos;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getEnglishLetter() {
        return englishLetter;
    }

    public String getBonusNumberPos() {
        return bonusNumberPos;
    }

    public String getEnglishLetterPos() {
        return englishLetterPos;
    }

}
