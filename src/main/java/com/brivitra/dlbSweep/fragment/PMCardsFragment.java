/*
 * Shows two card lists on one screen: verified cards fetched from the server through a request
 * helper, and pending cards read from the local database. Both lists are reloaded every time the
 * fragment resumes. The server fetch shows a blocking spinner, and onServiceFinished hides it and
 * refills the verified list in place. Removing a verified card asks for confirmation, sends a
 * removal request carrying the card's token, and onRemoveFinished reports the outcome and calls
 * onResume so both lists refresh. Removing a pending card only deletes its database row and
 * reloads the pending list.
 */
package com.brivitra.dlbSweep.fragment;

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
import com.brivitra.dlbSweep.builder.DLBDialog;
import com.brivitra.dlbSweep.common.CommonUtils;
import com.brivitra.dlbSweep.db.DBAccessManager;
import com.brivitra.dlbSweep.dialog.DLBDialogInterface$OnClickListener;
import com.brivitra.dlbSweep.modal.Card;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.dlbSweep.util.UiUtil;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.PaymentInstrumentRemoveHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
////////////////[COVERS THE FLOW OF CARD MANAGEMENT PROCESSES]/////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
public class PMCardsFragment extends Fragment implements CommonHelper.ServiceCompleteListener, CardsAdapter.OnImageViewClicked, PaymentInstrumentRemoveHelper.InstrumentRemoveComplete, PendingCardsAdapter.OnImageViewClicked {
    /**
     * The same list instance is handed to PendingCardsAdapter, so it is cleared and refilled
     * rather than reassigned; a new list object would no longer be the one the adapter draws.
     */
    public List<Card> pendingCardList;
    public PendingCardsAdapter pendingCardsAdapter;
    public RecyclerViewEmptySupport rvPendingCards;

    /**
     * Shared with CardsAdapter in the same way as pendingCardList; it holds the verified cards
     * parsed from the last successful server response.
     */
    public List<VerifiedAC> cardList;
    public RecyclerViewEmptySupport rvVerifiedCards;
    public CardsAdapter cardsAdapter;

    //this button will direct user to AddCardActivity.java
    public Button btnAddCard;

    public DBAccessManager db;
    /**
     * Fetches the verified card list; because this fragment is passed as the listener, the result
     * comes back through onServiceFinished.
     */
    public CommonHelper getCardListHelper;
    public PaymentInstrumentRemoveHelper paymentInstrumentRemoveHelper;
    public Context context;
    public View rootView;
    /**
     * Holds the single spinner currently on screen, or null once it has been hidden.
     */
    public KProgressHUD progressHUD;
    /**
     * Overwritten by each outgoing request, whether it is the list fetch or a removal.
     */
    public CommonRequest commonRequest;


    public PMCardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The later dialog calls cast this context to AppCompatActivity, so it is taken from the
        // inflated view rather than stored separately.
        rootView = inflater.inflate(R.layout.fragment_pmcards, container, false);
        this.context = rootView.getContext();
        // Must run after rootView and context are set, because it looks up views in rootView and
        // builds the helpers and adapters with context.
        initComponents();

        return rootView;
    }

    //function for initializing the UI components and other relevant parts
    public final void initComponents() {

        rvVerifiedCards = rootView.findViewById(R.id.rv_verified_cards_list);
        rvPendingCards = rootView.findViewById(R.id.rv_pending_card_list);

        getCardListHelper = new CommonHelper("", context);
        paymentInstrumentRemoveHelper = new PaymentInstrumentRemoveHelper("", context);
        btnAddCard = rootView.findViewById(R.id.btn_add_card);


        rvPendingCards.setLayoutManager(new LinearLayoutManager(context));
        rvVerifiedCards.setLayoutManager(new LinearLayoutManager(context));
        rvVerifiedCards.setEmptyView(rootView.findViewById(R.id.list_empty_1));
        rvPendingCards.setEmptyView(rootView.findViewById(R.id.list_empty_2));


        cardList = new ArrayList<>();
        pendingCardList = new ArrayList<>();
        db = DBAccessManager.getInstance(context);

        cardsAdapter = new CardsAdapter(cardList, this);
        // The click lambda receives an index into pendingCardList; the index lines up with the
        // adapter's rows because both use the same list object. The tapped Card is passed to
        // VerifyCardActivity under the "card_obj" extra.
        pendingCardsAdapter = new PendingCardsAdapter(pendingCardList, position -> {
            Card mCard = pendingCardList.get(position);
            Intent intent = new Intent(context, VerifyCardActivity.class);
            intent.putExtra("card_obj", mCard);
            startActivity(intent);
        }, this); //on pending card list item (to launch the card verification activity)

        rvVerifiedCards.setAdapter(cardsAdapter);
        rvPendingCards.setAdapter(pendingCardsAdapter);

        btnAddCard.setOnClickListener(view -> {
            Intent intent = new Intent(context, AddCardActivity.class);
            startActivity(intent);
        });
    }

    //method to animate progress dialog
    public void showProgressDialog() {

        // Any earlier spinner is dismissed before a new one is built, so back-to-back requests
        // never leave an orphaned spinner behind the field's single reference.
        if (progressHUD != null)
            progressHUD.dismiss();

        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f)
                .show();
    }

    //method to hide progress dialog
    public void hideProgressDialog() {
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
                progressHUD = null;
            }
        }
    }


    @Override
    public void onServiceFinished(CommonResult commonResult) {
        hideProgressDialog();
        // Only the exact message "Success" counts as success; the JSON response is then parsed as
        // an array of VerifiedAC and replaces the list contents.
        if (commonResult.getMessage().equals("Success")) {
            cardList.clear();
            cardList.addAll(CommonUtils.jsonToArrayList(commonResult.getResponse(), VerifiedAC[].class));
            cardsAdapter.notifyDataSetChanged();
        }
        //on response code E054 the user is sent back to the PIN screen
        else if (commonResult.getResponse().equals("E054")) {
            // Once the error dialog is dismissed, the PIN screen starts as the only activity in a
            // fresh task (NEW_TASK together with CLEAR_TASK), and the hosting activity is
            // finished.
            UiUtil.showErrorDialog((AppCompatActivity) context, commonResult.getMessage(), dialog -> {
                Intent intent = new Intent(context, PinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Objects.requireNonNull(getActivity()).finish();
                startActivity(intent);
            });
        }
        //handle other failed messages from the services
        else {
            // Any other failure empties the list, so cards from an earlier load are not left on
            // screen.
            cardList.clear();
            cardsAdapter.notifyDataSetChanged();
        }
    }

    //handle when fragment is show
    @Override
    public void onResume() {
        super.onResume();
        // Because both lists reload here, returning from AddCardActivity or VerifyCardActivity
        // shows current data; every resume also shows the spinner until the server answers.
        loadVerifiedAccounts();
        loadPendingCards();
    }

    //method to reload data in lists
    public void update(){
        // Performs the same reload as onResume but without going through the lifecycle call.
        loadVerifiedAccounts();
        loadPendingCards();
    }

    //import pending cards from DB and add them to the list
    public final void loadPendingCards() {
        pendingCardList.clear();

        // Pending cards exist only in the local database; the server is never asked for them.
        List<Card> list = db.getPendingCards();
        pendingCardList.addAll( list );

        pendingCardsAdapter.notifyDataSetChanged();
    }

    //method to get verified card list from server
    public final void loadVerifiedAccounts() {
        // The request named "19" with payment method 1 asks for the verified list; the answer
        // arrives in onServiceFinished.
        commonRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "19");
        commonRequest.setPaymentMethod(1);

        showProgressDialog();
        getCardListHelper.queryCommonRequestTask(commonRequest, PMCardsFragment.this);
    }


    //handle delete instrument click callback
    @Override
    public void onImageViewClicked(final VerifiedAC card) {
        //dialog for confirming before card deletion
        UiUtil.showYesNoDialog((AppCompatActivity) context, getResources().getString(R.string.WARNING_REMOVE_PAYMENT), new DLBDialogInterface$OnClickListener() {
            @Override
            public void clickCallBack(DLBDialog dialog) {
                // Runs only on the confirming button; the token is the only card field sent to
                // identify the card for removal.
                removeInstrument(card.getToken());
            }
        }, dialog -> dialog.dismiss());

    }

    @Override
    public void onRemoveFinished(CommonResult mainPaymentInstrumentRemoveResult) {
        // Success and failure each show a dialog whose dismissal calls onResume. Both lists are
        // therefore reloaded after every removal attempt, including a failed one.
        hideProgressDialog();
        if (mainPaymentInstrumentRemoveResult.getMessage().equals("Success")) {
            UiUtil.showSuccessDialog((AppCompatActivity) context, "Card is successfully deleted.", dialog -> {
                PMCardsFragment.this.onResume();
            });
        } else {
            UiUtil.showErrorDialog((AppCompatActivity) context, mainPaymentInstrumentRemoveResult.getMessage(), dialog -> {
                PMCardsFragment.this.onResume();
            });
        }
    }

    public final void removeInstrument(String token) {
        // The request named "32" carries the card token, and the result is delivered to
        // onRemoveFinished.
        commonRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "32");
        commonRequest.setToken(token);
        showProgressDialog();
        paymentInstrumentRemoveHelper.queryCommonRequestTask(commonRequest, PMCardsFragment.this);
    }


    @Override //handle delete pending card click callback
    public void onImageViewClicked(Card card) {
        // Deleting a pending card is purely local: after confirmation the row is removed by card
        // id and the pending list is rebuilt from the database.
        UiUtil.showYesNoDialog(
                (AppCompatActivity) context,
                getResources().getString(R.string.WARNING_REMOVE_PENDINGCARD),
                new DLBDialogInterface$OnClickListener() {
                    @Override
                    public void clickCallBack(DLBDialog dialog) {
                        //Remove the pending card using its id
                        db.deletePendingCard(card.getCardId());
                        loadPendingCards(); //load the list again
                    }
                }, dialog -> dialog.dismiss());
    }


}
