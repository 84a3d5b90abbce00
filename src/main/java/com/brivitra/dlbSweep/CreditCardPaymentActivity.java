package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannofen.ApiClient;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays for the cart with one verified card, as CASAPaymentActivity does with a bank account: the
 * card list is SelectCardActivity's (request 19, payment method 1), and Pay sends the purchase,
 * request 15 with payment method 1 and the card's token. Opened by MyCartActivity.
 */
public class CreditCardPaymentActivity extends SelectCardActivity implements TicketPurchaseHelper.TicketPurchaseCompleteListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGradientToolbar("Pay By Card");
        titleText.setText("Select a card to pay");
    }

    @Override
    public void onServiceComplete(CommonResult response) {
        // A reloaded list shows no card selected, so none is.
        selectedCard = null;
        super.onServiceComplete(response);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_pay) {
            super.onClick(v);
        } else if (selectedCard != null) {
            submitPayment();
        } else {
            showDialog("Please select a payment instrument");
        }
    }

    public final void submitPayment() {
        List<String> tickets = new ArrayList<>();
        for (Cart cart : session.getAllCarts()) {
            tickets.add(cart.getSerialNumber());
        }

        request = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_PURCHASE);
        request.setPaymentMethod(1);
        request.setTicketCount(String.valueOf(session.countCarts()));
        request.setSerialNo(tickets.toString());
        request.setToken(selectedCard.getToken());

        showLoading();
        new TicketPurchaseHelper("", this).purchaseAsync(request, this);
    }

    @Override
    public void onPurchaseComplete(CommonResult response) {
        dismissLoading();
        if (response.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, getString(R.string.SUCCESS_PURCHASE), this::returnHomeAfterPurchase);
        } else {
            // The dialog only closes; the user stays here to retry or choose another card.
            DialogUtils.showOkDialog(this, response.getStatus(), dialogHandle -> { });
        }
    }

    private void returnHomeAfterPurchase(DialogHandle dh) {
        session.deleteAllCarts();
        Intent intent = new Intent(this, DLBHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
