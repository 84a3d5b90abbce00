package com.brivitra.dlbSweep.modal;

/**
 * A zodiac sign offered as a ticket symbol: its name and the drawable that shows it.
 */
public class Zodiac {

    private String name;
    private int logo_id;

    public Zodiac(String name, int logo_id) {
        this.name = name;
        this.logo_id = logo_id;
    }

    public String getName() {
        return name;
    }

    public int getLogo_id() {
        return logo_id;
    }
}
