/*
 * A purchase plan holding lottery type, count, repeat day and payment method as plain ints, plus a
 * static helper that lists every known Lottery for a valid plan code. The helper walks Lottery's
 * name table, so a lottery added there appears here without any change to this class.
 */
package com.brivitra.dlbSweep.modal;

import java.util.ArrayList;
import java.util.List;

public class LotteryPlan {

    /**
     * Plan codes 0 to 3; createLotteryList accepts exactly this range.
     */
    public final static int EVERY_DAY = 0;
    public final static int EVERY_WEEK = 1;
    public final static int EVERY_MONTH = 2;
    public final static int NONE = 3;

    private int id;
    private int lotteryType;
    private int lotteryCount;

    //Repeat days
    private int repeatDay;

    //Payment Method
    private int paymentMethod;

    /**
     * The lotteries a plan can hold: every lottery for a plan code from EVERY_DAY to NONE, none
     * for any other code (-1 when no plan is chosen).
     */
    public static List<Lottery> createLotteryList(final int count) {

        List<Lottery> lotteryList = new ArrayList<>();
        if (count >= EVERY_DAY && count <= NONE) {
            // Stops at the first type whose name is empty. With 11 names that is type 11, so count
            // = 2 yields Lottery objects for types 0 to 10.
            for (int type = 0; !Lottery.getLotteryName(type).isEmpty(); type++) {
                lotteryList.add(new Lottery(type));
            }
        }

        return lotteryList;
    }

    public int getId() {
        return id;
    }

    public void setLotteryCount(int lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setRepeatDay(int repeatDay) {
        this.repeatDay = repeatDay;
    }

    public int getRepeatDay() {
        return repeatDay;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getLotteryType() {
        return lotteryType;
    }
}
