/*
 * One purchased ticket as parsed from JSON: purchase, draw and extras data, the lottery numbers,
 * and claim and win status, plus a checked flag that callers toggle.
 */
package com.brivitra.dlbSweep.modal;

import com.google.gson.annotations.SerializedName;

public class MyTicket {

    /**
     * Only this, winning_prize and win_status carry an explicit SerializedName key.
     */
    @SerializedName("claim_status")
    private String claimStatus;
    /**
     * Without an annotation, Gson's default naming matches these fields by their Java names, so
     * the JSON keys must be spelled exactly as purchase_date or draw_number.
     */
    private String purchase_date;
    private String purchase_time;
    private String complaint_reference;
    private String draw_number;
    private String draw_date;
    private String english_let;
    private String english_pos;
    private String bonus_no;
    private String bonus_pos;
    private String zodiac;
    private String zodiac_pos;
    @SerializedName("winning_prize")
    private String prize;
    private String ticket_name;
    private String serialNumber;
    private String[] lottery_numbers;
    private Game game;
    /**
     * Starts false; setChecked is the only method in this class that changes any field.
     */
    private boolean isChecked;

    @SerializedName("win_status")
    private int win_status;

    public String getBonusNo() {
        return bonus_no;
    }

    /**
     * Returns the stored array itself, so writes to it change this ticket.
     */
    public String[] getLotteryNumbers() {
        return lottery_numbers;
    }

    public String getPrize() {
        return prize;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDrawNumber() {
        return draw_number;
    }

    public String getDrawDate() {
        return draw_date;
    }

    public Game getGame() {
        return game;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getWinStatus() {
        return win_status;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public String getPurchaseDate() {
        return purchase_date;
    }

    public String getBonusPos() {
        return bonus_pos;
    }

    public String getComplaintReference() {
        return complaint_reference;
    }

    public String getTicketName() {
        return ticket_name;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
