/*
 * Lets the user pick a verified bank account, either to pay for cart tickets or to withdraw a
 * claimed prize, depending on which intent extra started the activity. onCreate sets at most one
 * of the two claim mode flags and reads the Claim, then initViews wires the views and helpers.
 * onResume fetches the account list through commonHelper, and the result comes back to
 * onServiceComplete. Tapping an account toggles selectedAccount. Pay or withdraw then sends a
 * request through ticketPurchaseHelper, whose result reaches onPurchaseComplete. That shows an OK
 * dialog which may clear a cart and return home.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannofen.ApiClient;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.adapter.AccountListAdapter;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class CASAPaymentActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener,
        AccountListAdapter.OnAccountSelectListener,
        View.OnClickListener, TicketPurchaseHelper.TicketPurchaseCompleteListener
{
    public List<VerifiedAC> verifiedAccounts;
    public RecyclerViewEmptySupport recyclerView;
    public TextView useNewCardView;
    public TextView titleText;
    public AccountListAdapter accountAdapter;
    public Button payButton, withdrawButton, cancelButton;
    public CommonHelper commonHelper;
    public VerifiedAC selectedAccount;
    /**
     * Reused by every outgoing call: loadVerifiedAccounts, submitPayment and submitWithdrawal each
     * replace it with a freshly built request.
     */
    public CommonRequest request;
    public Claim claim;
    public DBAccessManager cartManager;
    /**
     * At most one of isClaimPayment and isPrizeWithdraw is set, in onCreate; with neither set the
     * activity is in plain purchase mode.
     */
    public boolean isClaimPayment = false;
    public boolean isPrizeWithdraw = false;
    public TicketPurchaseHelper ticketPurchaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casa_payment);
        String header;

        // Objects.equals lets a missing (null) extra fall through to the next check; the claim
        // lotteries check runs first, so it wins if both extras carry the marker.
        if(Objects.equals(getIntent().getStringExtra("claim lotteries activity"), "casa payment activity")){
            header = getString(R.string.activity_casa_withdraw);
            isClaimPayment = true;
            // In purchase mode claim is never assigned and stays null.
            claim = (Claim) getIntent().getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
        }
        else if (Objects.equals(getIntent().getStringExtra("claim prize activity"), "casa payment activity")) {
            header = getString(R.string.activity_casa_withdraw);
            isPrizeWithdraw = true;
            claim = (Claim) getIntent().getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
        }
        else{
            header = getString(R.string.activity_casa_payment);
        }

        // initViews must run after the mode flags are set, because it reads them to choose which
        // buttons to show.
        setupGradientToolbar(header);
        initViews();
    }

    public TextView bankChargeText;
    public final void initViews() {
        recyclerView = findViewById(R.id.rv_card_list);
        payButton = findViewById(R.id.btn_pay);
        withdrawButton = findViewById(R.id.btn_withdraw);
        cancelButton = findViewById(R.id.btn_cancel);
        useNewCardView = findViewById(R.id.tv_use_new_card);
        titleText = findViewById(R.id.tv_title);
        bankChargeText = findViewById(R.id.tv_bank_charge);

        cartManager = DBAccessManager.getInstance(this);
        verifiedAccounts = new ArrayList<>();
        commonHelper = new CommonHelper("", this);
        ticketPurchaseHelper = new TicketPurchaseHelper("",this);
        // The adapter gets the same list object that onServiceComplete clears and refills, so
        // notifyDataSetChanged is enough to refresh it.
        accountAdapter = new AccountListAdapter(verifiedAccounts, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(accountAdapter);
        payButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        useNewCardView.setOnClickListener(this);
        // The add-account link shows in every mode; only the pay and withdraw buttons swap.
        if(isClaimPayment || isPrizeWithdraw) {
            useNewCardView.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        }
        else {
            useNewCardView.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on first start and again each time the user returns, for example
        // from AddBankAccountActivity.
        loadVerifiedAccounts();
    }

    public final void loadVerifiedAccounts(){
        request = ApiClient.getInstance().buildRequest(this, ConstantList.GETPAYMENT_INSTRUMENT_TRAN);
        // Every request this activity sends carries payment method 3.
        request.setPaymentMethod(3);
        // The loading indicator stays up until onServiceComplete dismisses it.
        showLoading();
        commonHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(CommonResult response)
    {
        dismissLoading();

        // Only the exact status "Success" counts as success; any other status text is shown to the
        // user as the error message.
        if(response.getStatus().equals("Success")){
            if(isClaimPayment || isPrizeWithdraw) {
                withdrawButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
            }
            else {
                withdrawButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
            }
            titleText.setVisibility(View.VISIBLE);
            Gson parser = new Gson();
            Type listType = new TypeToken<List<VerifiedAC>>() {
            }.getType();

            // The old selection and its bank charge notice are dropped before the refill, because
            // the previously selected object is not one of the newly parsed accounts.
            verifiedAccounts.clear();
            selectedAccount = null;
            bankChargeText.setVisibility(View.GONE);
            verifiedAccounts.addAll((Collection) parser.fromJson(response.getData(), listType));
            accountAdapter.notifyDataSetChanged();

            // With accounts the link reads "USE ANOTHER ACCOUNT" and the method returns early; an
            // empty list and a failed load both fall through to "USE A NEW ACCOUNT".
            if(!verifiedAccounts.isEmpty()) {
                useNewCardView.setText("USE ANOTHER ACCOUNT");
                return;
            }
        }else{
            // On failure the title and both action buttons are hidden, leaving only the
            // add-account link and cancel.
            withdrawButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            showDialog(response.getStatus());
        }
        useNewCardView.setText("USE A NEW ACCOUNT");
    }

    @Override
    public void onPurchaseComplete(CommonResult response)
    {
        // Receives the results of both submitPayment and submitWithdrawal; on failure the dialog's
        // callback does nothing, so the user stays here and can try again.
        dismissLoading();
        String message;
        DialogCallback callback;

        // Only prize withdraw skips clearing a cart. Claim payments take the purchase branch, so
        // on success they clear the claim cart before going home.
        if(response.getStatus().equals("Success")){
            if(isPrizeWithdraw){
                message =  getString(R.string.SUCCESS_BALANCE_WITHDRAW);
                callback =  this::returnHomeAfterWithdraw;
            }
            else{
                message = getString(R.string.SUCCESS_PURCHASE);
                callback =  this::returnHomeAfterPurchase;
            }
        }else{
            message =  response.getStatus();
            callback =  CASAPaymentActivity::doNothing;
        }

        DialogUtils.showOkDialog(this, message, callback);
    }

    private void returnHomeAfterPurchase(DialogHandle dh){
        // Claim payment tickets are read through getAllCartClaims rather than getAllCarts, so the
        // matching store is the one emptied.
        if (isClaimPayment) cartManager.deleteAllCartClaims(); else cartManager.deleteAllCarts();
        Intent intent = new Intent(CASAPaymentActivity.this, DLBHomeActivity.class);
        // CLEAR_TOP removes the activities above an existing home activity in the task, so Back
        // does not return to this payment screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void returnHomeAfterWithdraw(DialogHandle dh){
        Intent intent = new Intent(CASAPaymentActivity.this, DLBHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Callback for the failure dialog; closing it leaves the activity as it is.
     */
    public static void doNothing(DialogHandle dh){

    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
            case R.id.btn_cancel: {
                finish();
                break;
            }
            case R.id.btn_pay: {
                if(selectedAccount != null) submitPayment(); else showDialog("Please select a payment instrument");
                break;
            }
            case R.id.tv_use_new_card: {
                Intent intent = new Intent(CASAPaymentActivity.this, AddBankAccountActivity.class);
                // Only prize withdraw passes the marker and the claim on to
                // AddBankAccountActivity; the other modes open it with no extras.
                if (isPrizeWithdraw) {
                    intent.putExtra("CASA payment activity", "add casa activity");
                    intent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
                }
                startActivity(intent);
                break;
            }
            case R.id.btn_withdraw: {
                System.out.println("Purchasing Amount: " + claim.getPurchasingAmount());
                if(selectedAccount != null) submitWithdrawal(); else showDialog("Please select a payment instrument");
                break;
            }
        }
    }

    @Override
    public void onAccountSelect(int position, ImageView iv)
    {
        // position indexes verifiedAccounts, the list shared with the adapter.
        selectedAccount = verifiedAccounts.get(position);
        if(isClaimPayment || isPrizeWithdraw){
            // getIsSelected() still holds the state from before this tap. The charge notice
            // therefore shows only when a non-HNB_BANK_CODE account is being selected, and is
            // hidden when that account is tapped again to deselect it.
            if(!selectedAccount.getBankCode().equals(ClaimConstants.HNB_BANK_CODE) && !selectedAccount.getIsSelected()){
                bankChargeText.setVisibility(View.VISIBLE);
                bankChargeText.setText("Rs."+String.format("%.2f", ClaimConstants.BANK_CHARGE)+" will be deducted from your claim as Bank charges");
            }else{
                bankChargeText.setVisibility(View.GONE);
                bankChargeText.setText("");
            }
        }

        // Toggle with at most one account ticked. Example: A is ticked and B is tapped. Every
        // account is set false, then B is set true and selectedAccount is B. Tapping B again
        // unticks it and sets selectedAccount to null.
        if (selectedAccount.getIsSelected()) {
            selectedAccount.setSelected(false);
            iv.setImageResource(R.drawable.background_ellipse);
            accountAdapter.notifyDataSetChanged();
            selectedAccount = null;
        } else {
            for (VerifiedAC account : verifiedAccounts) {
                account.setSelected(false);
            }
            accountAdapter.notifyDataSetChanged();
            selectedAccount.setSelected(true);
            iv.setImageResource(R.drawable.background_ellipse_selected);
        }
    }

    public final void submitPayment(){
        List<String> tickets = new ArrayList<>();

        // Claim payments take serials from the claim cart, and ordinary purchases from the normal
        // cart.
        for (Cart cart : (isClaimPayment ? cartManager.getAllCartClaims() : cartManager.getAllCarts())) {
            tickets.add(cart.getSerialNumber());
        }

        request = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_PURCHASE);
        request.setPaymentMethod(3);
        request.setTicketCount(String.valueOf(cartManager.countCarts()));
        // ArrayList.toString gives a bracketed, comma-separated list, for example "[S1, S2]".
        request.setSerialNo(tickets.toString());
        request.setToken(selectedAccount.getToken());
        request.setBankCode(selectedAccount.getBankCode());

        showLoading();
        ticketPurchaseHelper.purchaseAsync(request, this);
    }

    public final void submitWithdrawal(){
        // onClick already checks this, but the guard keeps the method from dereferencing a null
        // account if it is called directly.
        if(selectedAccount != null) {
            // Transfers to accounts at other banks must be at least Rs.100
            if (!selectedAccount.getBankCode().equals(ClaimConstants.HNB_BANK_CODE)) {
                if (isPrizeWithdraw) {
                    // A prize withdraw checks the whole claim amount. A claim payment checks the
                    // balance left after the tickets, getPurchasingAmount() (the prize) minus
                    // getTotalAmount() (spent on tickets): for example 500 - 420 = 80, which is
                    // below 100 and is rejected.
                    if (claim.getTotalAmount() < 100.00d) {
                        showDialog("The minimum amount that you can transfer to a non-HNB account is Rs.100");
                        return;
                    }
                } else if (isClaimPayment) {
                    if (claim.getPurchasingAmount() - claim.getTotalAmount() < 100.00d) {
                        showDialog("The minimum amount that you can transfer to a non-HNB account is Rs.100");
                        return;
                    }
                }
            }
            // Withdrawals use the claim transaction and send the winning serials in the same
            // bracketed list form.
            request = ApiClient.getInstance().buildRequest(this, ConstantList.CLAIM_LOTTERY_TRAN);
            request.setPaymentMethod(3);
            request.setToken(selectedAccount.getToken());
            request.setWinSerialNo(claim.getWinningSerialNumbers().toString());
            // String.valueOf('0') yields "0". A prize withdraw keeps it, while a claim payment
            // replaces it with the number of claim tickets, for example 3 tickets give "3".
            request.setTicketCount(String.valueOf('0'));
            request.setBankCode(selectedAccount.getBankCode());

            if (isClaimPayment) {
                List<String> tickets = new ArrayList<>();

                for (Cart cart : cartManager.getAllCartClaims())
                    tickets.add(cart.getSerialNumber());

                request.setSerialNo(tickets.toString());
                request.setTicketCount(String.valueOf(tickets.size()));
            }

            showLoading();
            // This uses the same helper and listener as submitPayment, so onPurchaseComplete tells
            // the cases apart only by the mode flags.
            ticketPurchaseHelper.purchaseAsync(request, this);
        }else{
            showDialog("Please select a payment instrument");
        }
    }

}
