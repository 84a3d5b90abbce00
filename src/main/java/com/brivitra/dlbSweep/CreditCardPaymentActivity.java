package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannofen.ApiClient;
import com.lannofen.CardPaymentAdapter;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one verified card and pay for the cart with it, as CASAPaymentActivity does
 * with a bank account: the cards come from request 19 (payment method 1), and the purchase is
 * request 15 with payment method 1 and the card's token. Opened by MyCartActivity.
 */
public class CreditCardPaymentActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener,
        CardPaymentAdapter.OnCardClickListener, View.OnClickListener,
        TicketPurchaseHelper.TicketPurchaseCompleteListener {
    public List<VerifiedAC> verifiedCards;
    public RecyclerViewEmptySupport recyclerView;
    public TextView useNewCardView;
    public TextView titleText;
    public CardPaymentAdapter cardAdapter;
    public Button payButton, cancelButton;
    public CommonHelper commonHelper;
    public TicketPurchaseHelper ticketPurchaseHelper;
    public VerifiedAC selectedCard;
    public CommonRequest request;
    public DBAccessManager cartManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_payment);
        setupGradientToolbar("Pay By Card");
        initViews();
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.rv_card_list);
        payButton = findViewById(R.id.btn_pay);
        cancelButton = findViewById(R.id.btn_cancel);
        useNewCardView = findViewById(R.id.tv_use_new_card);
        titleText = findViewById(R.id.tv_title);

        cartManager = DBAccessManager.getInstance(this);
        verifiedCards = new ArrayList<>();
        commonHelper = new CommonHelper("", this);
        ticketPurchaseHelper = new TicketPurchaseHelper("", this);
        cardAdapter = new CardPaymentAdapter(verifiedCards, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardAdapter);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        useNewCardView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows a card added and verified in AddCardActivity.
        request = ApiClient.getInstance().buildRequest(this, "19");
        request.setPaymentMethod(1);
        showLoading();
        commonHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(CommonResult response) {
        dismissLoading();
        if (response.getStatus().equals("Success")) {
            payButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            selectedCard = null;
            verifiedCards.clear();
            verifiedCards.addAll(ApiClient.fromJsonList(response.getData(), VerifiedAC[].class));
            cardAdapter.notifyDataSetChanged();
            useNewCardView.setText(verifiedCards.isEmpty() ? "USE A NEW CARD" : "USE ANOTHER CARD");
        } else {
            payButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            useNewCardView.setText("USE A NEW CARD");
            showDialog(response.getStatus());
        }
    }

    @Override
    public void onCardClick(int position, ImageView iv) {
        // Tapping the selected card deselects it; tapping another clears every flag first, so at
        // most one card is selected.
        selectedCard = verifiedCards.get(position);
        if (selectedCard.getIsSelected()) {
            selectedCard.setSelected(false);
            iv.setImageResource(R.drawable.background_ellipse);
            cardAdapter.notifyDataSetChanged();
            selectedCard = null;
        } else {
            for (VerifiedAC card : verifiedCards) {
                card.setSelected(false);
            }
            cardAdapter.notifyDataSetChanged();
            selectedCard.setSelected(true);
            iv.setImageResource(R.drawable.background_ellipse_selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_pay:
                if (selectedCard != null) submitPayment(); else showDialog("Please select a payment instrument");
                break;
            case R.id.tv_use_new_card:
                startActivity(new Intent(this, AddCardActivity.class));
                break;
        }
    }

    public final void submitPayment() {
        List<String> tickets = new ArrayList<>();
        for (Cart cart : cartManager.getAllCarts()) {
            tickets.add(cart.getSerialNumber());
        }

        request = ApiClient.getInstance().buildRequest(this, "15");
        request.setPaymentMethod(1);
        request.setTicketCount(String.valueOf(cartManager.countCarts()));
        request.setSerialNo(tickets.toString());
        request.setToken(selectedCard.getToken());

        showLoading();
        ticketPurchaseHelper.purchaseAsync(request, this);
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
        cartManager.deleteAllCarts();
        Intent intent = new Intent(this, DLBHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
