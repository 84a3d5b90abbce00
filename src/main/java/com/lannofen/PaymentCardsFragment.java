/*
 * Shows the user's verified payment cards, fetched from a remote service, and pending cards, read
 * from a local database, in two lists, and lets the user add, verify or remove them. onCreateView
 * inflates the layout, and setupViews builds the helpers, lists and adapters. onResume then
 * reloads both lists. Verified cards load asynchronously: loadVerifiedCards shows a progress
 * dialog and sends a request, and the reply arrives in onServiceComplete, which dismisses the
 * dialog and refills verifiedCards. A verified-card removal goes through removeVerifiedCard and
 * onRemoveComplete, whose dialogs call onResume again; pending cards are deleted locally and
 * refreshed at once.
 */
package com.lannofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivitra.dlbSweep.AddCardActivity;
import com.brivitra.dlbSweep.PinActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.VerifyCardActivity;
import com.brivitra.dlbSweep.adapter.CardsAdapter;
import com.brivitra.dlbSweep.adapter.PendingCardsAdapter;
import com.brivitra.dlbSweep.modal.Card;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.PaymentInstrumentRemoveHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaymentCardsFragment extends Fragment implements CommonHelper.ServiceCompleteListener, CardsAdapter.OnImageViewClicked, PaymentInstrumentRemoveHelper.InstrumentRemoveComplete, PendingCardsAdapter.OnImageViewClicked {
    public View rootView;
    public Context context;

    public PaymentInstrumentRemoveHelper instrumentRemoveHelper;
    public CommonHelper commonHelper;
    public KProgressHUD progressHud;
    /**
     * Holds the latest request; loadVerifiedCards and removeVerifiedCard each overwrite it.
     */
    public CommonRequest request;

    public RecyclerViewEmptySupport verifiedCardsList, pendingCardList;

    public Button addCardButton;

    /**
     * These are the same list objects handed to the adapters in setupViews, so they are cleared
     * and refilled in place, then notifyDataSetChanged is called, rather than being replaced.
     */
    public List<VerifiedAC> verifiedCards;
    public List<Card> pendingCards;

    public CardsAdapter verifiedCardsAdapter;
    public PendingCardsAdapter pendingCardsAdapter;

    public DBAccessManager cardRepository;

    /**
     * Runs after onCreateView, so setupViews has already created what both loaders use. Removal
     * dialogs also call it directly to reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadVerifiedCards();
        refreshPendingCards();
    }

    public PaymentCardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pmcards, container, false);
        context = rootView.getContext();
        setupViews();
        return rootView;
    }

    /**
     * Clearing the field lets a later showProgress build a fresh dialog; a dialog that is not
     * showing is left in the field.
     */
    public void dismissProgress(){
        if(progressHud != null && progressHud.isShowing()){
            progressHud.dismiss();
            progressHud = null;
        }
    }

    /**
     * With status "Success", getData holds a JSON array of verified cards. Otherwise getData holds
     * an error code: "E054" shows the status in a dialog whose action leads to PIN entry, and any
     * other code empties the list.
     */
    @Override
    public void onServiceComplete(CommonResult commonResult) {
        dismissProgress();
        if(commonResult.getStatus().equals("Success")){
            verifiedCards.clear();
            verifiedCards.addAll(ApiClient.fromJsonList(commonResult.getData(), VerifiedAC[].class));
        } else {
            if(commonResult.getData().equals("E054")){
                DialogUtils.showErrorDialog((AppCompatActivity) context, commonResult.getStatus(), dialog -> {navigateToPin(dialog);});
                // Returning here skips notifyDataSetChanged and leaves the current list on screen.
                return;
            }
            verifiedCards.clear();
        }
        verifiedCardsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onImageViewClicked(VerifiedAC verifiedCard) {
        // Confirming removes the card on the server by its token; the other button does nothing.
        DialogUtils.showYesNoDialog((AppCompatActivity) context, getResources().getString(R.string.WARNING_REMOVE_PAYMENT), new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
                removeVerifiedCard(verifiedCard.getToken());
            }
        }, NoOpCallbacks::noOp);
    }

    @Override
    public void onRemoveComplete(CommonResult commonResult) {
        dismissProgress();
        String status = commonResult.getStatus();
        // Both dialog actions call onResume, so both lists are reloaded after a removal attempt
        // whether it succeeded or failed.
        if(status.equals("Success")){
            DialogUtils.showSuccessDialog((AppCompatActivity) context, "Card is successfully deleted.",dialog -> {reloadAfterDelete(dialog);});
        } else {
            DialogUtils.showErrorDialog((AppCompatActivity) context, status, dialog -> {reloadAfterError(dialog);});
        }
    }

    private void reloadAfterError(DialogHandle dialog) {
        onResume();
    }

    private void reloadAfterDelete(DialogHandle dialog) {
        onResume();
    }

    /**
     * The reply arrives in onRemoveComplete, which dismisses the progress dialog shown here.
     */
    public final void removeVerifiedCard(String token) {
        request = ApiClient.getInstance().buildRequest(context, ConstantList.REMOVE_INSTRUMENT_TRAN);
        request.setToken(token);
        showProgress();
        instrumentRemoveHelper.removeInstrumentAsync(request, this);
    }

    @Override
    public void onImageViewClicked(Card card) {
        DialogUtils.showYesNoDialog((AppCompatActivity) context, getResources().getString(R.string.WARNING_REMOVE_PENDINGCARD), new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
                // Pending cards live only in the local database, so the list is refreshed right
                // after deletion with no network call.
                cardRepository.deletePendingCard(card.getId());
                refreshPendingCards();
            }
        }, NoOpCallbacks::noOp);
    }

    public void showProgress(){
        // Dismissing any earlier dialog first keeps at most one on screen; this one can't be
        // cancelled and stays until a reply callback calls dismissProgress.
        if(progressHud != null) progressHud.dismiss();
        progressHud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f);
        progressHud.show();
    }

    /**
     * Performs the same two loads as onResume.
     */
    public void reloadAll() {
        loadVerifiedCards();
        refreshPendingCards();
    }

    private void navigateToPin(DialogHandle dialog) {
        Intent pinIntent = new Intent(context, PinActivity.class);
        // NEW_TASK together with CLEAR_TASK starts PIN entry in a fresh task with the current
        // activity stack removed; the host activity is also finished explicitly.
        pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // requireNonNull throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).finish();
        startActivity(pinIntent);
    }

    /**
     * Uses request code "19" with payment method 1. The reply arrives in onServiceComplete.
     */
    public final void loadVerifiedCards(){
        request = ApiClient.getInstance().buildRequest(context, ConstantList.GETPAYMENT_INSTRUMENT_TRAN);
        request.setPaymentMethod(1);
        showProgress();
        commonHelper.sendRequestAsync(request, this);
    }

    /**
     * Must run before any load or refresh, because it creates the helpers, repository, lists and
     * adapters those methods dereference.
     */
    public final void setupViews(){
        verifiedCardsList = rootView.findViewById(R.id.rv_verified_cards_list);
        pendingCardList = rootView.findViewById(R.id.rv_pending_card_list);

        commonHelper = new CommonHelper("", context);
        instrumentRemoveHelper = new PaymentInstrumentRemoveHelper("", context);

        addCardButton = rootView.findViewById(R.id.btn_add_card);
        pendingCardList.setLayoutManager(new LinearLayoutManager(context));
        verifiedCardsList.setLayoutManager(new LinearLayoutManager(context));

        // Each list shows its own empty-state view when its adapter has no rows.
        verifiedCardsList.setEmptyView(rootView.findViewById(R.id.list_empty_1));
        pendingCardList.setEmptyView(rootView.findViewById(R.id.list_empty_2));

        verifiedCards = new ArrayList<>();
        pendingCards = new ArrayList<>();

        cardRepository = DBAccessManager.getInstance(context);

        verifiedCardsAdapter = new CardsAdapter(verifiedCards, this);
        // Row taps go to openVerifyCard with the row position; the delete icon calls back into
        // this fragment.
        pendingCardsAdapter = new PendingCardsAdapter(pendingCards, this::openVerifyCard, this);

        verifiedCardsList.setAdapter(verifiedCardsAdapter);
        pendingCardList.setAdapter(pendingCardsAdapter);

        addCardButton.setOnClickListener(this::onAddCardClicked);
    }

    private void onAddCardClicked(View view){
        Intent addCardIntent = new Intent(context, AddCardActivity.class);
        startActivity(addCardIntent);
    }

    private void openVerifyCard(int selectAt){
        // selectAt indexes pendingCards and must be in range; the card travels to
        // VerifyCardActivity as the "card_obj" extra.
        Card selectedCard = pendingCards.get(selectAt);
        Intent verifyCardIntent = new Intent(context, VerifyCardActivity.class);
        verifyCardIntent.putExtra("card_obj", selectedCard);
        startActivity(verifyCardIntent);
    }

    public final void refreshPendingCards(){
        pendingCards.clear();
        // getPendingCards returns the list directly, so this refresh finishes before the method
        // returns.
        pendingCards.addAll(cardRepository.getPendingCards());
        pendingCardsAdapter.notifyDataSetChanged();
    }
}
