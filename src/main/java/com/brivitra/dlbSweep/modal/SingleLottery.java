package com.brivitra.dlbSweep.modal;

import org.json.JSONObject;

public class SingleLottery {

    private String date;
    private String product;
    private String drawNumber;
    private String logo;
    private JSONObject results;
    private String nextDate;
    private String nextJackpot;
    private JSONObject template;
    private SpecialWin game;

    /**
     * The parameter order differs from the field order, with nextJackpot and nextDate before logo
     * and drawNumber. Swapped String arguments still compile.
     */
    public SingleLottery(String date, String product, String nextJackpot, String nextDate,
                         String logo, String drawNumber, JSONObject results, JSONObject template, SpecialWin specialWin) {
        this.date = date;
        this.product = product;
        this.drawNumber = drawNumber;
        this.logo = logo;
        this.results = results;
        this.nextDate = nextDate;
        this.nextJackpot = nextJackpot;
        this.template = template;
        this.game = specialWin;
    }

    public String getDate() {
        return date;
    }

    public JSONObject getResults() {
        return results;
    }

    public String getNextJackpot() {
        return nextJackpot;
    }

    public String getNextDate() {
        return nextDate;
    }

    public String getProduct() {
        return product;
    }

    public SpecialWin getGame() {
        return game;
    }

    public String getDrawNumber() {
        return drawNumber;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        // The label uses only date, product and drawNumber; results, template and game are left
        // out.
        return date + " " +  product + " " + drawNumber;
    }

}
