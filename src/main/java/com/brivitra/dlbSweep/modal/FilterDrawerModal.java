/*
 * Holds only a title; the no-argument constructor leaves it null.
 */
package com.brivitra.dlbSweep.modal;

public class FilterDrawerModal {
    private String title;

    public FilterDrawerModal() {

    }

    public FilterDrawerModal(String title) {

        this.title = title;

    }

    public String getTitle() {
        return title;
    }
}
