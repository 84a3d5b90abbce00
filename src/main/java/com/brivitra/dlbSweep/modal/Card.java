package com.brivitra.dlbSweep.modal;

import java.io.Serializable;

/**
 * A card added but not yet verified: a row of table pending_cards, handed to the verify screen as
 * extra "card_obj". txnId is the add request's reply, sent back when the card is verified (kept in
 * the row's token column).
 */
public class Card implements Serializable {

    public enum CardType {
        CREDIT_CARD,
        DEBIT_CARD
    }

    public enum CardAssociation {
        VISA,
        MASTER,
        AMEX
    }

    private int id;
    private String cardNumber;
    private String cardHolder;
    private String txnId;
    private CardType cardType;
    private CardAssociation cardAssociation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public CardAssociation getCardAssociation() {
        return cardAssociation;
    }

    public void setCardAssociation(CardAssociation cardAssociation) {
        this.cardAssociation = cardAssociation;
    }
}
