/*
 * Read-only result data for a ticket's game: one winning prize type and amount, plus lists of
 * prize amounts, prize types and special numbers.
 */
package com.brivitra.dlbSweep.modal;

import java.util.List;

public class Game {

    private String winningPrizeType;
    private String winningPrizeAmount;
    private String winningSpecialNumber;
    /**
     * Defaults to false when nothing fills it in.
     */
    private boolean hasWinning;
    private List<String> prizeAmount;
    private List<String> prizeType;
    private List<String> specialNumbers;

    public List<String> getPrizeAmount() {
        return prizeAmount;
    }

    public boolean hasWinning() {
        return hasWinning;
    }

    public String getWinningPrizeType() {
        return winningPrizeType;
    }

    public List<String> getSpecialNumbers() {
        return specialNumbers;
    }

    public List<String> getPrizeType() {
        return prizeType;
    }

    public String getWinningPrizeAmount() {
        return winningPrizeAmount;
    }
}
