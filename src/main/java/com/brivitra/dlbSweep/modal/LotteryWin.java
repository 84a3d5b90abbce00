/*
 * Holds one ticket checked against a draw: the draw's names, number, date and drawn extras next to
 * the user's own letter, bonus number, zodiac and numbers. Callers fill it through the setters and
 * read it back through the getters. The win flags and the prize have no setters, so nothing in
 * this class marks a ticket as winning.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LotteryWin implements Serializable {

    /**
     * The strings and the two number lists start empty, so unset fields read as empty rather than
     * null.
     */
    private String lotteryFName = "";
    private String lotteryLName = "";
    private String drawnumber = "";
    private String drawDate = "";
    private String enLetter = "";
    /**
     * Each drawn-value field has a user-prefixed counterpart; this class stores both and compares
     * neither.
     */
    private String userEnLetter = "";
    private String bonusNumber = "";
    private String userBonusNumber = "";
    private String zodiac = "";
    private String userZodiac = "";
    private boolean isJackpot;
    private String serialNumber = "";
    private List<String> userNumbers = new ArrayList<>();
    private List<String> specialNumbers = new ArrayList<>();
    private String winningPrize = "";
    private boolean isWinningTickets;
    /**
     * Unlike the fields above, position, game and allWinningNumbers start null, so check them
     * before use.
     */
    private LotteryTemplate position;
    private SpecialWin game;
    private List<String> allWinningNumbers;

    public List<String> getAllWinningNumbers() {
        return allWinningNumbers;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public String getLotteryLName() {
        return lotteryLName;
    }

    public LotteryTemplate getPosition() {
        return position;
    }

    public List<String> getSpecialNumbers() {
        return specialNumbers;
    }

    public SpecialWin getGame() {
        return game;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getEnLetter() {
        return enLetter;
    }

    public void setEnLetter(String enLetter) {
        this.enLetter = enLetter;
    }

    /**
     * Replaces the list reference; passing null makes getSpecialNumbers return null despite the
     * empty default.
     */
    public void setSpecialNumbers(List<String> specialNumbers) {
        this.specialNumbers = specialNumbers;
    }

    /**
     * Stores the caller's list itself, so later edits to it show here and null replaces the empty
     * default.
     */
    public void setUserNumbers(List<String> userNumbers) {
        this.userNumbers = userNumbers;
    }

    public void setUserBonusNumber(String userBonusNumber) {
        this.userBonusNumber = userBonusNumber;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getLotteryFName() {
        return lotteryFName;
    }

    public List<String> getUserNumbers() {
        return userNumbers;
    }

    /**
     * Neither this flag nor isWinningTickets has a setter, so both stay false unless filled from
     * outside this class.
     */
    public boolean isJackpot() {
        return isJackpot;
    }

    public String getUserEnLetter() {
        return userEnLetter;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public void setDrawnumber(String drawnumber) {
        this.drawnumber = drawnumber;
    }

    public boolean isWinningTickets() {
        return isWinningTickets;
    }

    public void setLotteryFName(String lotteryFName) {
        this.lotteryFName = lotteryFName;
    }

    public void setUserEnLetter(String userEnLetter) {
        this.userEnLetter = userEnLetter;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getBonusNumber() {
        return bonusNumber;
    }

    public void setUserZodiac(String userZodiac) {
        this.userZodiac = userZodiac;
    }

    public String getDrawnumber() {
        return drawnumber;
    }

    public void setBonusNumber(String bonusNumber) {
        this.bonusNumber = bonusNumber;
    }

    public void setLotteryLName(String lotteryLName) {
        this.lotteryLName = lotteryLName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * No setter exists for this field, so it stays the empty string unless filled from outside
     * this class.
     */
    public String getWinningPrize() {
        return winningPrize;
    }

    public String getUserBonusNumber() {
        return userBonusNumber;
    }

    public String getUserZodiac() {
        return userZodiac;
    }
}
