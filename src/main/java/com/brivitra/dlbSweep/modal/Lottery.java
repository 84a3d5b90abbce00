/*
 * Maps lottery type numbers 0 to 10 to display names through one fixed table, and builds Lottery
 * objects from a type number. The int constants index that same table, so each constant's value
 * must stay equal to the position of its name.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;
import java.util.List;

public class Lottery implements Serializable {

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

    private int type;
    private String name;
    private int draw_no;
    private int logo;
    private String time;
    private String date;
    private List<WinNumber> winNumbers;
    private int winNumbersCount;

    /**
     * Order must match the constants above: index 9 is Development Fortune and index 10 is Dasa
     * Lakshapathi Car Plus.
     */
    private static final String[] lotteryNames = {"Saturday Fortune", "Lagna Wasana", "Jayoda", "Galaxy Star", "Niyatha Jaya", "Super Ball", "Sanwardana Lakshapathy", "Kotipathy Shanida", "Ada Kotipathi",
            "Development Fortune", "Dasa Lakshapathi Car Plus"};

    /** The lottery of this type constant, named from lotteryNames. */
    public Lottery(int type) {
        this.type = type;
        // The name is read from the table once here, so a type of 11 or more gets an empty name.
        this.name = getLotteryName(type);
    }

    public static String getLotteryName(int n) {
        // For example, n = 5 gives Super Ball and n = 11 gives the empty string;
        // LotteryPlan.createLotteryList relies on that empty string to end its loop.
        if (n < lotteryNames.length)
            return lotteryNames[n];
        else
            return "";
    }

    public static int indexOfLotteryName(String t) {
        for (int i = 0; i < lotteryNames.length; i++) {
            // This is an exact, case-sensitive match, and t must not be null because equals is
            // called on it; -1 means no name matched.
            if (t.equals(lotteryNames[i]))
                return i;
        }
        return -1;
    }

    public String getName() {
        return name;
    }
}
