/*
 * Read-only purchase history: ticket counts held as text, the total win prize as a double, the
 * list of tickets and a bank-account flag.
 */
package com.brivitra.dlbSweep.modal;

import java.util.ArrayList;

public class PurchaseHistory {

    private String numOfTicket;
    private String totalTicket;
    private double totalWinPrize;
    /**
     * Null until filled, so callers that iterate over it must check for null first.
     */
    private ArrayList<MyTicket> purchaseHistory;
    private boolean hasBankAccount;

    public ArrayList<MyTicket> getPurchaseHistory() {
        return purchaseHistory;
    }

    public double getTotalWinPrize() {
        return totalWinPrize;
    }

    public String getTotalTicket() {
        return totalTicket;
    }

    public boolean hasBankAccount() {
        return hasBankAccount;
    }
}
