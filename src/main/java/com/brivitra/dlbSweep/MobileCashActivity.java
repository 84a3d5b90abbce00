/*
 * Collects a ten-digit mobile number and a choice between two mobile-wallet methods, checks the
 * number's prefix against that method, and sends a ticket-purchase request built from every cart
 * in the local store. The chosen method is kept in selectedMethod, which both sendPaymentRequest
 * and the asynchronous callback onServiceComplete read to pick their branch. On success, the
 * "mCash" path opens a payment page activity and finishes with RESULT_OK only if that activity
 * returns RESULT_OK. The "ezCash" path shows a dialog and finishes with RESULT_OK once it is
 * confirmed. Back and cancel finish with RESULT_CANCELED.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannofen.ApiClient;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;

public class MobileCashActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener {

    public EditText accountNumberInput;
    public CommonHelper commonHelper;
    public CommonRequest paymentRequest;

    public DBAccessManager cartStore;

    public RadioButton selectedRadio;
    public RadioGroup paymentMethodGroup;

    public String selectedMethod = "";

    @Override
    public void onBackPressed() {
        // Both the back key and the cancel button end here, so the caller sees RESULT_CANCELED for
        // either.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_cash);
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview while a
        // payment number is on screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setupGradientToolbar("Ez-Cash/ mCash Payment");

        initViews();
    }

    public final void initViews() {
        Button mcashButton = findViewById(R.id.btn_mcash);
        Button ezcashButton = findViewById(R.id.btn_ezcash);
        Button payButton = findViewById(R.id.btn_pay);
        Button cancelButton = findViewById(R.id.btn_cancel);
        paymentMethodGroup = findViewById(R.id.rg_w_m_cash);
        accountNumberInput = findViewById(R.id.et_w_m_cash_account);

        // Responses to requests sent through commonHelper come back to onServiceComplete, because
        // this activity is passed as the ServiceCompleteListener in sendPaymentRequest.
        commonHelper = new CommonHelper("", this);
        cartStore = DBAccessManager.getInstance(this);

        payButton.setOnClickListener(this::onPayClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onUssdConfirmed(DialogHandle dialog) {
        // Runs when the USSD dialog is confirmed and closes the screen as a completed payment.
        setResult(RESULT_OK);
        finish();
    }

    private void onPayClick(View view) {
        submitPayment();
    }

    public final void submitPayment() {
        // Only a length of exactly 10 reaches the prefix checks, which also ensures substring(0,
        // 3) has enough characters; any other length falls through to the invalid-number dialog.
        if (accountNumberInput.getText().toString().length() == 10) {
            selectedRadio = findViewById(paymentMethodGroup.getCheckedRadioButtonId());
            if (selectedRadio.getId() == R.id.rb_mcash) {
                selectedMethod = "mCash";
            } else if (selectedRadio.getId() == R.id.rb_ezcash) {
                selectedMethod = "ezCash";
            }
            if (selectedMethod.equals("")) {
                showDialog("Please select a method first.");
                return;
            }
            // Each provider only accepts numbers with its own operator prefixes
            if (selectedMethod.equals("mCash")) {
                String number = accountNumberInput.getText().toString();
                // For example, "0712345678" passes here, while "0772345678" fails and drops to the
                // invalid-number message.
                if (number.substring(0, 3).equals("071") || number.substring(0, 3).equals("070")) {
                    sendPaymentRequest();
                    return;
                }
            } else if (selectedMethod.equals("ezCash")) {
                String number = accountNumberInput.getText().toString();
                if (number.substring(0, 3).equals("077") || number.substring(0, 3).equals("076")) {
                    sendPaymentRequest();
                    return;
                }
            }
        }
        // Reached both for a wrong length and for a prefix that doesn't match the chosen method,
        // because every matching branch returns early.
        showDialog("Please enter a valid number.");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onServiceComplete(CommonResult commonResult) {
        // Hides the loading indicator that sendPaymentRequest showed, before any branch runs.
        dismissLoading();

        // Only the exact status text "Success" counts as success; any other status string is shown
        // to the user as the message.
        if (commonResult.getStatus().equals("Success")) {
            if (selectedMethod.equals("mCash")) {
                String url = commonResult.getData();
                Intent intent = new Intent(this, McashIPGActivity.class);
                intent.putExtra("mcash_url", url);
                // Request code 1000 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 1000);
            } else if (selectedMethod.equals("ezCash")) {
                DialogUtils.showOkDialog(this, "USSD code send to the mobile number.",
                        this::onUssdConfirmed);
            }
        } else {
            showDialog(commonResult.getStatus());
        }
    }

    public final void sendPaymentRequest() {
        // Serial numbers of every stored cart are sent as one List.toString() string, so three
        // carts give "[a, b, c]"; the ticket count comes separately from countCarts.
        List<String> mSerialIDs = new ArrayList<>();
        List<Cart> mSelectedCarts;
        if (selectedMethod.equals("mCash")) {
            mSelectedCarts = cartStore.getAllCarts();
            for (Cart mCart : mSelectedCarts) {
                mSerialIDs.add(mCart.getSerialNumber());
            }

            paymentRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_PURCHASE);
            paymentRequest.setMobileNo(accountNumberInput.getText().toString());
            // Payment method code for mCash
            paymentRequest.setPaymentMethod(5);
            paymentRequest.setTicketCount(String.valueOf(cartStore.countCarts()));
            paymentRequest.setSerialNo(mSerialIDs.toString());

            // The loading indicator stays up until the async response reaches onServiceComplete.
            showLoading();

            commonHelper.sendRequestAsync(paymentRequest, this);
        } else {
            mSelectedCarts = cartStore.getAllCarts();
            for (Cart mCart : mSelectedCarts) {
                mSerialIDs.add(mCart.getSerialNumber());
            }

            paymentRequest = ApiClient.getInstance().buildRequest(this, ConstantList.TICKET_PURCHASE);
            paymentRequest.setMobileNo(accountNumberInput.getText().toString());
            // Payment method code for ezCash
            paymentRequest.setPaymentMethod(4);
            paymentRequest.setTicketCount(String.valueOf(cartStore.countCarts()));
            paymentRequest.setSerialNo(mSerialIDs.toString());

            showLoading();

            commonHelper.sendRequestAsync(paymentRequest, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result leaves this screen open so the user can retry.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
