package com.brivitra.dlbSweep.modal;

import java.io.Serializable;
import java.util.List;

/**
 * There is no constructor or setter, so every list getter returns null and getHasWinning returns
 * false until the fields are filled from outside.
 */
public class SpecialWin implements Serializable {

    private List<String> prizeAmount;
    private List<String> winningSpecialNumber;
    private List<String> winningPrizeType;
    private boolean hasWinning;
    private List<String> specialNumbers;
    private List<String> prizeType;
    private List<String> winningPrizeAmount;

    public List<String> getPrizeAmount() {
        return prizeAmount;
    }

    public List<String> getWinningSpecialNumber() {
        return winningSpecialNumber;
    }

    public List<String> getWinningPrizeType() {
        return winningPrizeType;
    }

    public boolean getHasWinning() {
        return hasWinning;
    }

    public List<String> getSpecialNumbers() {
        return specialNumbers;
    }

    public List<String> getPrizeType() {
        return prizeType;
    }

    public List<String> getWinningPrizeAmount() {
        return winningPrizeAmount;
    }

}
