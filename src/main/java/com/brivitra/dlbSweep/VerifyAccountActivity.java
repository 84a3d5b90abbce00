/*
 * Shows a pending bank account with its number masked, collects a verification amount and sends it
 * as onboarding step 2 of an add-payment-instrument request. On a successful reply, an account
 * with the HNB bank code has its pending record deleted and opens the edit screen. Other banks
 * either start a challenge whose id comes from the reply's JSON, or open the navigation flow with
 * the terms passed in the intent. When the flow calls onSignTerms, the terms are Base64-encoded
 * and sent as a sign-terms request, and success there also opens the edit screen. The activity
 * finishes with RESULT_OK only when the edit screen returns OK, and otherwise finishes as
 * cancelled.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannofen.ApiClient;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.ErrorCallback;
import com.lannofen.NavigationHelper;
import com.lannofen.TermsCallback;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.dlbSweep.modal.JustPay;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

public class VerifyAccountActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener, TermsCallback, ErrorCallback {

    public TextView tv_bank_name, tv_account_type, tv_account_no;
    public EditText et_verification;
    public Button btn_verify;
    public Account account;
    public CommonRequest request;
    public CommonRequest signTermsRequest;
    /**
     * Read from the optional "terms" intent extra and passed unchanged to openFlow; it stays null
     * when the extra is absent.
     */
    public String terms;

    public CommonHelper commonHelper;
    /**
     * Created only in onSignTerms, so requestSignTerms must not run before that callback.
     */
    public CommonHelper signTermsHelper;
    public NavigationHelper otpManager;
    public DBAccessManager accountRepository;

    public final void initViews() {
        otpManager = NavigationHelper.getInstance(this);
        commonHelper = new CommonHelper("", VerifyAccountActivity.this);
        accountRepository = DBAccessManager.getInstance(this);

        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_account_type = findViewById(R.id.tv_account_type);
        tv_account_no = findViewById(R.id.tv_account_number);
        et_verification = findViewById(R.id.et_verification);
        btn_verify = findViewById(R.id.btn_verify);

        tv_bank_name.setText(account.getBankName());
        // mask all but the last four characters
        tv_account_no.setText(account.getAccountNumber().replaceAll("\\w(?=\\w{4})", "*"));
        tv_account_type.setText(account.getAccountType());
        btn_verify.setOnClickListener(this::submitVerification);
    }

    /**
     * Shows the loading indicator before handing the id to the navigation helper; onSignTerms and
     * onJustPayError dismiss it again.
     */
    public final void startChallenge(final String challengeId) {
        this.showLoading();
        otpManager.startChallenge(challengeId, this);
    }

    private void submitVerification(View view) {
        // Stays empty unless the bank is not HNB and no flow is pending, so the request never
        // carries a null UUID.
        String challengeUuid = "";
        if (!et_verification.getText().toString().equals("")) {
            request = ApiClient.getInstance().buildRequest(this, ConstantList.ADD_PAYMENT_INST_TRAN);
            request.setOnBoardingStep(2);

            // Dots are removed, so an entry of 1.50 is sent as 150 and an entry of 2 is sent as 2.
            request.setAmount(et_verification.getText().toString().replace(".", ""));
            request.setTxnId(account.getTxnId());
            request.setBankCode(account.getBankCode());

            // HNB accounts never carry a challenge id; for other banks the flag follows whether a
            // flow is already pending.
            if (account.getBankCode().equals(ClaimConstants.HNB_BANK_CODE)) {
                request.setHasChallengeId(false);
            } else {
                if (!otpManager.isFlowPending()) {
                    request.setHasChallengeId(false);
                    challengeUuid = otpManager.getChallengeUuid();
                } else {
                    request.setHasChallengeId(true);
                }
            }

            request.setChallengeUUID(challengeUuid);

            this.showLoading();
            commonHelper.sendRequestAsync(request, this);
        } else {
            this.showDialog("Set the amount");
        }
    }

    private void requestSignTerms(String terms) {
        signTermsRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GET_SIGN_TERMS_TRAN);
        // The terms are encoded with the platform default charset, and Base64.DEFAULT inserts line
        // breaks into longer output.
        signTermsRequest.setSignedTerms(Base64.encodeToString(terms.getBytes(), Base64.DEFAULT));
        signTermsRequest.setBankCode(account.getBankCode());

        this.showLoading();

        // The method reference sends this reply to onSignTermsResult instead of onServiceComplete.
        signTermsHelper.sendRequestAsync(signTermsRequest, this::onSignTermsResult);
    }

    /**
     * Only a successful result opens the edit screen. Any other status is shown as the message.
     */
    private void onSignTermsResult(CommonResult result) {
        this.dismissLoading();
        if (result.getStatus().equals("Success")) {
            openEditAccount();
        } else {
            showDialog(result.getStatus());
        }
    }

    public void openEditAccount() {
        // The pending record is removed before the edit screen opens, so it is gone even if the
        // user backs out of that screen.
        accountRepository.deletePendingAccount(account.getId());

        final Intent intent = new Intent(this, EditAccountActivity.class);
        intent.putExtra("account_obj", account);
        // Request code 1006 is the code onActivityResult checks for.
        startActivityForResult(intent, 1006);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.dismissLoading();
        showDialog(errorMessage);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        this.dismissLoading();
        if (result.getStatus().equals("Success")) {
            // Same steps as openEditAccount, written inline for the HNB path.
            if (account.getBankCode().equals(ClaimConstants.HNB_BANK_CODE)) {
                accountRepository.deletePendingAccount(account.getId());

                final Intent intent = new Intent(this, EditAccountActivity.class);
                intent.putExtra("account_obj", account);
                startActivityForResult(intent, 1006);
            } else if (!otpManager.isFlowPending()) {
                final Gson parser = new Gson();
                final JustPay net = parser.fromJson(result.getData(), JustPay.class);
                final String challengeId = net.getChallengeId();
                this.startChallenge(challengeId);
            } else {
                this.showLoading();
                otpManager.openFlow(terms, this);
            }
        } else {
            showDialog(result.getStatus());
        }
    }

    @Override
    public void onProceed() {
        // Unlike the pending-flow branch of onServiceComplete, this path does not show the loading
        // indicator first.
        this.otpManager.openFlow(this.terms, this);
    }

    @Override
    public void onJustPayError(int code, String message) {
        this.dismissLoading();
        this.showDialog(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen finishes with OK; any other request code or
        // result goes through onBackPressed and finishes as cancelled.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_account);
        this.setupGradientToolbar(getString(R.string.activity_verify_account));

        // The account extra must be present, because initViews dereferences it at once.
        this.account = (Account) this.getIntent().getSerializableExtra("account_obj");
        if (this.getIntent().hasExtra("terms")) {
            this.terms = this.getIntent().getStringExtra("terms");
        }
        this.initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is called but its return value is ignored, so any item other than home returns
        // false.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onSignTerms(String s, String s1) {
        this.dismissLoading();
        System.out.println("Sign Terms: " + s);
        this.signTermsHelper = new CommonHelper("", this);
        // Posted to the UI thread since requestSignTerms shows the loading indicator; the second
        // callback argument is not used.
        this.runOnUiThread(() -> requestSignTerms(s));
    }
}
