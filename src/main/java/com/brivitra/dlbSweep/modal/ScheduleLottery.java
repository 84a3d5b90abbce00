package com.brivitra.dlbSweep.modal;

/**
 * Declares fields only; lotteryLogo is kept as an int.
 */
public class ScheduleLottery {
    private String lotteryName;
    private int lotteryLogo;
    private boolean isSelected;
}
