/*
 * Lets the user pick one saved card and returns it to the caller. Every resume requests
 * instruments with payment method 1, and onServiceComplete refills the card list shared with the
 * adapter and clears the selection. Row taps keep at most one card marked. Back, the toolbar home
 * button and Pay return the card as the "token" extra with RESULT_OK when one is chosen, or
 * RESULT_CANCELED otherwise. The add-card link opens a separate screen, and returning from it
 * triggers a reload.
 */
package com.brivitra.dlbSweep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannofen.ApiClient;
import com.lannofen.CardPaymentAdapter;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;

public class SelectCardActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener,
        CardPaymentAdapter.OnCardClickListener, View.OnClickListener {

    //UI Items
    public RecyclerViewEmptySupport cardList;
    public Button payButton, cancelButton;
    public TextView useNewCardText, titleText;
    /**
     * Wraps the cards list object itself, so replies clear and refill that list instead of
     * replacing it.
     */
    public CardPaymentAdapter adapter;

    //Session
    public DBAccessManager session;

    //Members
    public List<VerifiedAC> cards;
    public CommonHelper serviceHelper;
    /**
     * Null whenever no card is marked; set in onCardClick and reset on every successful reload.
     */
    public VerifiedAC selectedCard;

    //Request
    public CommonRequest request;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks screenshots and hides card details in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_select_card);
        setupGradientToolbar("Select A Card To Pay");

        // Must follow setContentView, since the views it looks up come from that layout.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initViews() {
        cardList = (RecyclerViewEmptySupport) findViewById(R.id.rv_card_list);
        payButton = (Button) findViewById(R.id.btn_pay);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        useNewCardText = (TextView) findViewById(R.id.tv_use_new_card);
        titleText = (TextView) findViewById(R.id.tv_title);

        session = DBAccessManager.getInstance(this);
        cards = new ArrayList<>();
        serviceHelper = new CommonHelper("", this);
        adapter = new CardPaymentAdapter(cards, this);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(adapter);

        useNewCardText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    public final void loadCards() {
        // Called from onResume, so the list is fetched on first display and again after
        // AddCardActivity closes.
        request = ApiClient.getInstance().buildRequest(this, ConstantList.GETPAYMENT_INSTRUMENT_TRAN);
        request.setPaymentMethod(1);
        // The spinner is dismissed at the start of onServiceComplete on both success and error.
        showLoading();
        serviceHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(final CommonResult commonResult) {

        dismissLoading();
        // Only the exact status "Success" counts as success; any other status text is shown in the
        // error dialog.
        if (commonResult.getStatus().equals("Success")) {
            payButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            cards.clear();
            // The previous selection belonged to the old list, so it is dropped before refilling.
            selectedCard = null;
            cards.addAll(ApiClient.fromJsonList(commonResult.getData(), VerifiedAC[].class));
            adapter.notifyDataSetChanged();
            if (cards.isEmpty()) {
                // With no saved cards the link offers a first card rather than another one.
                useNewCardText.setText("USE A NEW CARD");
            } else {
                useNewCardText.setText("USE ANOTHER CARD");
            }
        } else {
            //service returned an error
            useNewCardText.setText("USE A NEW CARD");
            // Pay is hidden on error, so onClick's Pay branch is reachable only after a successful
            // load.
            payButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            DialogUtils.showOkDialog(this, commonResult.getStatus(), dialogHandle -> dismissDialog(dialogHandle));
        }
    }

    // Nothing to do when the error dialog is closed
    public static void dismissDialog(final DialogHandle dialogHandle) {
    }


    @Override
    public void onCardClick(final int position, final ImageView view) {
        // Toggle example: with card 0 marked, tapping card 1 clears every flag and marks card 1;
        // tapping card 1 again unmarks it and sets selectedCard to null.
        selectedCard = cards.get(position);
        if (selectedCard.getIsSelected()) {
            selectedCard.setSelected(false);
            view.setImageResource(R.drawable.background_ellipse);
            adapter.notifyDataSetChanged();
            selectedCard = null;
        } else {
            for (VerifiedAC card : cards) {
                // Resetting every card keeps at most one selected at a time.
                card.setSelected(false);
            }
            adapter.notifyDataSetChanged();
            selectedCard.setSelected(true);
            view.setImageResource(R.drawable.background_ellipse_selected);
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        if (selectedCard != null) {
            // The card goes back under the "token" key, the same key the account picker uses.
            resultIntent.putExtra("token", selectedCard);
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                if (selectedCard != null) {
                    // Pay reuses the back path so the caller gets the same RESULT_OK intent.
                    onBackPressed();
                } else {
                    showDialog("Please select a card first");
                }
                break;

            case R.id.btn_cancel:
                // Cancel reports RESULT_CANCELED regardless of any marked card.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.tv_use_new_card:
                Intent addCardIntent = new Intent(this, AddCardActivity.class);
                // No result is awaited here; onResume reloads the cards instead.
                startActivity(addCardIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCards();
    }
}
