/*
 * A result entry typed by enums for the lottery, the day and the result kind, with int constants
 * that repeat the values in Lottery. Of these, only the lottery type can be read back.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

public class LotteryResult implements Serializable {

    public enum LotteryType {
        /**
         * Ordinals match the int constants up to ADA_KOTIPATHI at 8. After that
         * DASA_LAKSHAPATHI_CAR_PLUS is ordinal 9 and DEVELOPMENT_FORTUNE is 10, the reverse of the
         * constants, so ordinal() cannot stand in for the int constants for those two.
         */
        SATURDAY_FORTUNE, LAGNA_WASANA, JAYODA, GALAXY_STAR, NIYATHA_JAYA, SUPER_BALL, SANWARDANA_LAKSHAPATHY, KOTIPATHY_SHANIDA, ADA_KOTIPATHI, DASA_LAKSHAPATHI_CAR_PLUS, DEVELOPMENT_FORTUNE
    }

    public static final int SATURDAY_FORTUNE = 0;
    public final static int LAGNA_WASANA = 1;
    public final static int JAYODA = 2;
    public final static int GALAXY_STAR = 3;
    public final static int NIYATHA_JAYA = 4;
    public final static int SUPER_BALL = 5;
    public final static int SANWARDANA_LAKSHAPATHY = 6;
    public final static int KOTIPATHY_SHANIDA = 7;
    public final static int ADA_KOTIPATHI = 8;
    public final static int DEVELOPMENT_FORTUNE = 9;
    public final static int DASA_LAKSHAPATHI_CAR_PLUS = 10;

    public enum Day {
        MON, TUE, WED, THU, FRI, SAT, SUN
    }

    public enum ResultType {
        MY_LOTTERY, LOTTERY_RESULT
    }

    private LotteryType lotteryType;
    /**
     * Defaults to LOTTERY_RESULT rather than null.
     */
    private ResultType resultType = ResultType.LOTTERY_RESULT;
    private Lottery lottery;
    private Day day;

    public LotteryType getLotteryType() {
        return lotteryType;
    }
}
