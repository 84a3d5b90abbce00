/*
 * Shows a bank account passed in through the launching intent, with its number masked, and
 * collects a nickname for it. On confirm it sends the nickname as an ADD_PAYMENT_INST_TRAN request
 * at onboarding step 3. The request runs asynchronously through CommonHelper, which calls back
 * onServiceComplete on this activity as its listener. On success a dialog appears, and closing it
 * finishes the screen with RESULT_OK. Back or the toolbar home button finishes it with
 * RESULT_CANCELED.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannofen.DBAccessManager;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.ApiClient;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

public class EditAccountActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener {

    public TextView bankNameView;
    public TextView accountTypeView;
    public TextView accountNumberView;
    public EditText nickNameInput;

    public Button confirmButton;

    public Account account;
    public CommonRequest request;
    public CommonHelper commonHelper;
    public DBAccessManager utilHelper;

    /**
     * Closing the success dialog returns RESULT_OK, which the verify screen waits for.
     */
    private void onSuccessDialogClosed(DialogHandle p) {
        setResult(RESULT_OK);
        finish();
    }


    private void onConfirmClicked(View view) {
        // An empty nickname stops here with a dialog and sends nothing. Otherwise the request
        // carries the account's txn id and bank code together with the typed nickname.
        if (!nickNameInput.getText().toString().isEmpty()) {
            request = ApiClient.getInstance().buildRequest(this, ConstantList.ADD_PAYMENT_INST_TRAN);
            request.setOnBoardingStep(3);
            request.setTxnId(account.getTxnId());
            request.setNickName(nickNameInput.getText().toString());
            request.setBankCode(account.getBankCode());

            // The loading indicator shown here is dismissed only in onServiceComplete.
            showLoading();
            commonHelper.sendRequestAsync(request, this);
        } else {
            showDialog("Please give a nick name.");
        }

    }


    @Override
    public void onServiceComplete(CommonResult result) {
        dismissLoading();
        // Any status other than exactly "Success" is shown to the user as the dialog text itself.
        if (result.getStatus().equals("Success")) {
            DialogUtils.showSuccessDialog(this, "Account is successfully added", p -> onSuccessDialogClosed(p));
        } else {
            showDialog(result.getStatus());
        }
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);

        setupGradientToolbar("Edit Bank Account");

        // The account has to be set before initViews runs, because initViews reads its bank name,
        // account number and account type.
        this.account = (Account) getIntent().getSerializableExtra("account_obj");

        initViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            // Only the home (up) button is handled. It goes through onBackPressed, so it also
            // reports RESULT_CANCELED, and every other item returns false.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    public final void initViews() {
        commonHelper = new CommonHelper("", this);
        utilHelper = DBAccessManager.getInstance(this);

        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        accountTypeView = (TextView) findViewById(R.id.tv_account_type);
        accountNumberView = (TextView) findViewById(R.id.tv_account_number);
        nickNameInput = (EditText) findViewById(R.id.et_nickname);

        confirmButton = (Button) findViewById(R.id.btn_confirm);

        bankNameView.setText(this.account.getBankName());
        // Mask every character except the last four
        accountNumberView.setText(this.account.getAccountNumber().replaceAll("\\w(?=\\w{4})", "*"));
        accountTypeView.setText(this.account.getAccountType());

        confirmButton.setOnClickListener(view -> onConfirmClicked(view));

    }

}
