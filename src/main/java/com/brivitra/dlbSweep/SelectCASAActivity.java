/*
 * Lets the user pick one saved bank account and hands it back to the calling screen. Each resume
 * sends an asynchronous instrument request with payment method 3, and onServiceComplete refills
 * the list that the adapter displays. Taps toggle a single selection. Back, the toolbar home
 * button and Pay return the chosen account as the "token" extra with RESULT_OK, or RESULT_CANCELED
 * when nothing is chosen. A purchase-completion callback shows a success dialog, clears the stored
 * carts and returns to the home screen.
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
import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.adapter.AccountListAdapter;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.ui.RecyclerViewEmptySupport;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the service reply, row taps, button clicks and purchase results, so all
 * screen state is kept in the fields below.
 */
public class SelectCASAActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener,
        AccountListAdapter.OnAccountSelectListener, View.OnClickListener, TicketPurchaseHelper.TicketPurchaseCompleteListener {

    //UI Items
    public RecyclerViewEmptySupport cardList;
    public Button payButton, cancelButton;
    public TextView useNewAccountText, title;
    /**
     * Built over the same accounts list object, which is why replies refill that list in place
     * rather than assigning a new one.
     */
    public AccountListAdapter adapter;

    //Session
    public DBAccessManager session;

    //Members
    public List<VerifiedAC> accounts;
    public CommonHelper serviceHelper;
    /**
     * Null means no account is chosen; Pay and back both branch on this.
     */
    public VerifiedAC selectedAccount;

    //Request
    public CommonRequest request;

    //Helpers
    public TicketPurchaseHelper ticketPurchaseHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps account details out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_select_casa);
        setupGradientToolbar("Select An Account To Pay");

        // Must follow setContentView, because findViewById only finds views once the layout is
        // inflated.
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
        useNewAccountText = (TextView) findViewById(R.id.tv_use_new_card);
        title = (TextView) findViewById(R.id.tv_title);

        // Kept in a field so the success dialog callback can reach it through getSession.
        session = DBAccessManager.getInstance(this);
        accounts = new ArrayList<>();
        serviceHelper = new CommonHelper("", this);


        //Initialize ticket purchase helper
        ticketPurchaseHelper = new TicketPurchaseHelper("", this);

        adapter = new AccountListAdapter(accounts, this);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(adapter);

        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        useNewAccountText.setOnClickListener(this);

    }

    public final void loadAccounts() {
        // Runs on every resume, so an account added on AddBankAccountActivity shows up when the
        // user returns here.
        request = ApiClient.getInstance().buildRequest(this, ConstantList.GETPAYMENT_INSTRUMENT_TRAN);
        request.setPaymentMethod(3);
        // Paired with dismissLoading at the start of both completion callbacks.
        showLoading();
        serviceHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onAccountSelect(int position, ImageView view) {
        // Toggles the tapped row. For example, with B selected, tapping A clears every flag and
        // marks A; tapping A again unmarks it and leaves no selection.
        selectedAccount = accounts.get(position);
        if (selectedAccount.getIsSelected()) {
            selectedAccount.setSelected(false);
            view.setImageResource(R.drawable.background_ellipse);
            adapter.notifyDataSetChanged();
            selectedAccount = null;

        } else {
            for (VerifiedAC acc : accounts) {
                // Clearing every flag first keeps at most one account marked.
                acc.setSelected(false);
            }
            adapter.notifyDataSetChanged();
            selectedAccount.setSelected(true);
            // Updates the tapped row's icon at once, alongside the adapter refresh above.
            view.setImageResource(R.drawable.background_ellipse_selected);
        }

    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        if (selectedAccount != null) {
            // Sending VerifiedAC through putExtra requires it to be Parcelable or Serializable.
            resultIntent.putExtra("token", selectedAccount);
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Called by the toolbar home item and by Pay as well, so those paths return the same
        // result as back.
        finish();
    }

    @Override
    public void onPurchaseComplete(final CommonResult commonResult) {
        dismissLoading();
        // The status is compared with the literal "Success"; any other text is shown to the user
        // as the error message.
        if (commonResult.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, getString(R.string.SUCCESS_PURCHASE), new DialogCallback() {
                @Override
                public void onAction(final DialogHandle dialogHandle) {
                    //clear carts
                    getSession(SelectCASAActivity.this).deleteAllCarts();
                    //clear all activities and start home
                    Intent intent = new Intent(SelectCASAActivity.this, DLBHomeActivity.class);
                    // CLEAR_TOP finishes any activities stacked above an existing home screen
                    // instead of adding a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }
            });
        } else {
            showDialog(commonResult.getStatus());
        }
    }

    @Override
    public void onServiceComplete(CommonResult commonResult) {
        dismissLoading();
        if (commonResult.getStatus().equals("Success")) {
            payButton.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            // Selection is reset because the old object is no longer in the refreshed list.
            accounts.clear();
            selectedAccount = null;
            // Parses the reply data as a JSON array of VerifiedAC.
            accounts.addAll(ApiClient.fromJsonList(commonResult.getData(), VerifiedAC[].class));
            adapter.notifyDataSetChanged();

            if (accounts.isEmpty()) {
                // An empty list means there is no "other" account, so the link is worded for a
                // first account.
                useNewAccountText.setText("USE A NEW ACCOUNT");
            } else {
                useNewAccountText.setText("USE ANOTHER ACCOUNT");
            }
        } else {
            //service returned an error
            payButton.setVisibility(View.GONE);
            // Without a usable list, Pay and the title are hidden and only the add-account link
            // remains.
            title.setVisibility(View.GONE);
            useNewAccountText.setText("USE A NEW ACCOUNT");
            DialogUtils.showOkDialog(this, commonResult.getStatus(), dialogHandle -> dismissDialog(dialogHandle));
        }
    }

    // Nothing to do when the error dialog is closed
    public static void dismissDialog(final DialogHandle dialogHandle) {
    }

    /**
     * Static accessor that the anonymous dialog callback uses to reach this activity's session.
     */
    public static DBAccessManager getSession(final SelectCASAActivity selectCASAActivity) {
        return selectCASAActivity.session;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                if (selectedAccount != null) {
                    // Pay returns the selection by going through the same path as back.
                    onBackPressed();
                } else {
                    showDialog("Please select a payment instrument");
                }
                break;

            case R.id.btn_cancel:
                // Cancel always reports RESULT_CANCELED, even when an account is selected.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.tv_use_new_card:
                Intent addCardIntent = new Intent(this, AddBankAccountActivity.class);
                // Started without expecting a result; the list reloads in onResume when this
                // screen returns.
                startActivity(addCardIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAccounts();
    }
}
