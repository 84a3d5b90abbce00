package com.brivitra.dlbSweep.modal;

/**
 * One reserved ticket: a row of table cart or cart_claim. template holds the LotteryBuy JSON, game
 * the Game JSON or null, ticketNumbers the "[a, b, ...]" text and timeStamp the reservation time
 * ("yyyy-MM-dd HH:mm:ss"), from which the cart expires.
 */
public class Cart {

    private int id;
    private String serialNumber;
    private String lotteryName;
    private String drawDate;
    private String template;
    private String game;
    private String ticketNumbers;
    private String timeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getTicketNumbers() {
        return ticketNumbers;
    }

    public void setTicketNumbers(String ticketNumbers) {
        this.ticketNumbers = ticketNumbers;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
