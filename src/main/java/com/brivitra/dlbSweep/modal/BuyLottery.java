/*
 * One purchased ticket entry: the serial number, ticket numbers, timestamp and Game are read-only,
 * while the checked flag and sort position are the parts callers can change.
 */
package com.brivitra.dlbSweep.modal;

public class BuyLottery {

    private String timestamp;
    private String serialNumber;
    private String[] ticketNumbers;
    private Game game;
    private boolean isChecked;
    /**
     * Starts at 0, so entries tie on sort order until setSortOrder is called.
     */
    private int sortOrder = 0;

    public Game getGame() {
        return game;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Returns the stored array itself, so writes to it change this entry.
     */
    public String[] getTicketNumbers() {
        return ticketNumbers;
    }
}
