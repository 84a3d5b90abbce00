package com.brivitra.lowvaltranlibrary.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A lottery product from the product list (txn 11): its code, name and icon URL, and whether the
 * user has picked it in a list.
 */
public class Product {
    private String CODE;
    private String DESCRIPTION;
    @SerializedName("PRODUCT_ICON")
    private String PRODUCTICON;
    private boolean selected;

    public String getCODE() {
        return CODE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getPRODUCTICON() {
        return PRODUCTICON;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
