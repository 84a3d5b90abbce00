/*
 * Serializable values for a prize claim: two amounts, a CASA flag, a multiple-selection flag and
 * the winning serial numbers. Each field has a setter, so callers fill it in step by step.
 */
package com.brivitra.dlbSweep.modal;

import java.io.Serializable;
import java.util.List;

public class Claim implements Serializable {

    /**
     * A fixed ID means compatible field changes do not make already serialized claims unreadable.
     */
    private static final long serialVersionUID = 8888663628934821234L;

    private double purchasingAmount;
    private boolean hasCASA;
    private boolean isMultipleSelected;
    private List<String> winningSerialNumbers;
    private double totalAmount;

    public double getPurchasingAmount() {
        return purchasingAmount;
    }

    public void setPurchasingAmount(double purchasingAmount) {
        this.purchasingAmount = purchasingAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setHasCASA(boolean hasCASA) {
        this.hasCASA = hasCASA;
    }

    public boolean isMultipleSelected() {
        return isMultipleSelected;
    }

    public void setMultipleSelected(boolean multipleSelected) {
        isMultipleSelected = multipleSelected;
    }

    public List<String> getWinningSerialNumbers() {
        return winningSerialNumbers;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setWinningSerialNumbers(List<String> winningSerialNumbers) {
        this.winningSerialNumbers = winningSerialNumbers;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Reads the same flag that setHasCASA writes, through a getter named without the is prefix.
     */
    public boolean hasCASA() {
        return hasCASA;
    }
}
