/*
 * Collects a bank, account number and account type from the user and submits them as a bank
 * account onboarding request. On create it asynchronously loads the bank list, and
 * onServiceComplete parses the list into banks and fills the spinner, whose selection sets
 * selectedBankCode. Validate checks the inputs, asks for confirmation, then builds an add-account
 * request and an Account. For one bank code it validates directly, stores a pending account and
 * opens the verify screen for a result; for any other code it fetches terms and hands the request
 * and account to the terms screen. The fields onboardRequest, account and banks carry state
 * between these asynchronous callbacks, so the bank list must have loaded before confirmation.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannofen.ApiClient;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.dlbSweep.modal.Bank;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.dlbSweep.modal.JustPayTerms;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.TicketPurchaseHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This activity is used to add bank account
 */
public class AddBankAccountActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener
        , TicketPurchaseHelper.TicketPurchaseCompleteListener {
    /**
     * Request codes passed as strings to ApiClient.buildRequest to choose which request is built:
     * adding the account, loading the bank list, or fetching the terms.
     */
    private static final int ADD_BANK_ACCOUNT = 16;
    private static final int GET_BANK_LIST = 23;
    private static final int GET_JUSTPAY_TERMS = 43;

    public Spinner bankSpinner;

    public CommonRequest onboardRequest;
    public CommonHelper bankListHelper;
    public CommonHelper validateHelper;
    public CommonHelper otherBankHelper;
    public CommonRequest otherBankRequest;
    public TicketPurchaseHelper ticketPurchaseHelper;
    /**
     * Stays null until the bank list response parses; populateBankSpinner sorts it in place, so
     * spinner position i maps to banks.get(i - 1).
     */
    public List<Bank> banks = null;
    public List<String> spinnerItems = new ArrayList<>();

    public EditText accountNumberInput;
    public RadioGroup accountTypeGroup;
    /**
     * Stays empty until the user picks a real bank entry, and validateInputs rejects it while
     * empty.
     */
    public String selectedBankCode = "";
    public Bank selectedBank;

    public DBAccessManager accountDatabase;

    public Account account;
    /**
     * Set in onCreate from an intent extra before initViews runs, because initViews reads it to
     * show the claim advice text.
     */
    public boolean hasCasaClaim = false;
    public Claim claim;

    /**
     * This method is used to initialize the components of the activity
     */
    public final void initViews(){
        accountDatabase = DBAccessManager.getInstance(this);

        // Both helpers report to this activity; the bank list response arrives in
        // onServiceComplete, while validation passes its own callback.
        bankListHelper = new CommonHelper("", this);
        validateHelper = new CommonHelper("", this);

        // onboardRequest first holds the bank list request; onConfirmAddAccount later replaces it
        // with the add-account request.
        onboardRequest = ApiClient.getInstance().buildRequest(this, String.valueOf(GET_BANK_LIST));

        ticketPurchaseHelper = new TicketPurchaseHelper("", this);

        bankSpinner = findViewById(R.id.sp_bank_list);

        accountNumberInput = findViewById(R.id.et_account_number);
        accountTypeGroup = findViewById(R.id.rg_account_type);

        Button btnValidate = findViewById(R.id.btn_validate);
        Button btnCancel = findViewById(R.id.btn_cancel);
        TextView tvClaimAdvice = findViewById(R.id.tv_claim_advice);

        if(hasCasaClaim) tvClaimAdvice.setVisibility(View.VISIBLE);

        // Dismissed in onServiceComplete on both success and failure.
        showLoading();

        bankListHelper.sendRequestAsync(onboardRequest,this);

        btnValidate.setOnClickListener(this::onValidateClicked);
        btnCancel.setOnClickListener(this::onCancelClicked);

    }

    /**
     * Click action Cancel button
     * @param view View
     */
    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Click action Validate button
     * @param view View
     */
    private void onValidateClicked(View view){
        validateInputs();
    }

    /**
     * This method is used to validate input field
     */
    public final void validateInputs(){
        // A checked id of -1 means no account type radio button is selected; the bank code is also
        // rejected when it equals the hint text.
        if (accountTypeGroup.getCheckedRadioButtonId() == -1 || accountNumberInput.getText().toString().equals("")
                ||selectedBankCode.isEmpty() || selectedBankCode.equals("Select your bank")) {

            showDialog("Please fill all required fields.");

        } else {
            // onConfirmAddAccount runs only when the user answers yes; the no handler is empty, so
            // that answer only closes the dialog.
            DialogUtils.showYesNoDialog(this, getResources().getString(R.string.WARNING_ADD_ACCOUNT),
                    this::onConfirmAddAccount, AddBankAccountActivity::onWarningCancelled);
        }
    }

    /**
     * Confirm add account
     * @param dialog DialogHandle
     */
    private void onConfirmAddAccount(DialogHandle dialog) {
        showLoading();
        onboardRequest = ApiClient.getInstance().buildRequest(this, String.valueOf(ADD_BANK_ACCOUNT));

        // Built with the typed number, a false flag and an empty string; bank and type fields are
        // filled below, and the transaction id after validation.
        account = new Account(accountNumberInput.getText().toString(), false, "");

        // Takes the first bank whose code matches the selection, skipping null entries.
        for(Bank b : banks) {
            if(b != null && b.getBankCode().equals(selectedBankCode)) {
                selectedBank = b;
                break;
            }
        }

        account.setBankName(selectedBank.getBankName());
        account.setBankCode(selectedBankCode);

        onboardRequest.setBankCode(selectedBankCode);
        onboardRequest.setAccountNumber(accountNumberInput.getText().toString());
        onboardRequest.setOnBoardingStep(1);

        // Both account types send type "3" and differ only in association type: savings sends 1
        // and current sends 2.
        RadioButton selectedRadioButton = findViewById(accountTypeGroup.getCheckedRadioButtonId());
        if(selectedRadioButton.getId() == R.id.rb_savings) {
            onboardRequest.setAccountType("3");
            onboardRequest.setAssociationType(1);
            account.setAccountType("Savings Account");
        } else if(selectedRadioButton.getId() == R.id.rb_current) {
            onboardRequest.setAccountType("3");
            onboardRequest.setAssociationType(2);
            account.setAccountType("Current Account");
        }

        // Accounts of bank 7083 are validated directly; other banks go through the JustPay terms first
        if(selectedBankCode.equals(ClaimConstants.HNB_BANK_CODE)) {
            validateHelper.sendRequestAsync(onboardRequest, this::onAccountValidated);
        } else {
            // A new helper is made on each confirmation; onboardRequest is not sent on this path
            // but travels to the terms screen as an extra.
            otherBankHelper = new CommonHelper("", this);
            otherBankRequest = ApiClient.getInstance().buildRequest(this, String.valueOf(GET_JUSTPAY_TERMS));
            otherBankHelper.sendRequestAsync(otherBankRequest, this::onJustPayTermsResult);
        }
    }

    /**
     * On "Success" the data is parsed into JustPayTerms; if it is non-null, the terms screen
     * starts with the onboard request, terms and account, and this activity finishes so back does
     * not return here. Any other status is shown as the dialog text.
     */
    private void onJustPayTermsResult(CommonResult commonResult) {
        dismissLoading();

        if (commonResult.getStatus().equals("Success")) {
            Gson jsonParser = new Gson();
            JustPayTerms justPayTerms = jsonParser.fromJson(commonResult.getData(), JustPayTerms.class);

            if (justPayTerms != null) {
                Intent intent = new Intent(this, JustPayTermsActivity.class);
                intent.putExtra("ADD payment activity", "to JustPay Terms activity");
                intent.putExtra("onboard_request", onboardRequest);
                intent.putExtra("terms", justPayTerms.getJustpayTerms());
                intent.putExtra("account_obj", account);

                startActivity(intent);
                finish();
            }
        } else {
            showDialog(commonResult.getStatus());
        }
    }

    /**
     * Empty handler for the no answer of the add-account warning.
     */
    public static void onWarningCancelled(DialogHandle dialogHandle) {}

    /**
     * Fill the bank spinner with the sorted bank names
     */
    public final void populateBankSpinner() {
        // Names are added in sorted order and the hint is inserted at index 0, so names shift to
        // 1..n. Example: sorted banks [A, B] give items [hint, A, B], and choosing position 2
        // yields banks.get(1), which is B.
        if (banks != null) {

            Collections.sort(banks, AddBankAccountActivity::compareBanks);

            for (Bank b : banks) {
                spinnerItems.add(b.getBankName());
            }
            spinnerItems.add(0, getResources().getString(R.string.select_bank));
        } else {
            spinnerItems.add("Bank list is empty");
        }

        ArrayAdapter<String> bankListAdapter = new ArrayAdapter<String>(AddBankAccountActivity.this, R.layout.my_spinner_layout, spinnerItems) {
            @Override
            public boolean isEnabled(int position) {
                // Disables the hint at position 0 so it cannot be picked from the dropdown.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };

        bankSpinner.setAdapter(bankListAdapter);
        // Shows the hint at first; the resulting selection event has position 0 and is ignored
        // below.
        bankSpinner.setSelection(0);//set first item to spinner
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips the hint row and subtracts one to undo the offset that the inserted hint
                // created.
                if (i > 0) {
                    selectedBankCode = banks.get(i - 1).getBankCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Handles the result of the account validation
     * @param commonResult CommonResult
     */
    private void onAccountValidated(CommonResult commonResult) {
        // On "Success" the response data becomes the account's transaction id and the account is
        // saved as pending. A positive row id is stored on the account, and the verify screen
        // starts with request code 1006, which onActivityResult handles. If the insert returns
        // zero or less, nothing more happens. Other statuses are shown as a dialog.
        dismissLoading();

        if(commonResult.getStatus().equals("Success")) {
            account.setTxnId(commonResult.getData());

            long dbId = accountDatabase.insertPendingAccount(account);
            if(dbId > 0) {
                account.setId((int)dbId);
                Intent intent = new Intent(this, VerifyAccountActivity.class);
                intent.putExtra("account_obj", account);

                startActivityForResult(intent, 1006);
            }

        } else {
            showDialog(commonResult.getStatus());
        }
    }

    /**
     * Receives the bank list response for the request sent in initViews.
     */
    @Override
    public void onServiceComplete(CommonResult commonResult) {
        dismissLoading();

        if (commonResult.getStatus().equals("Success")) {

            Gson parser = new Gson();
            // A TypeToken keeps the generic List<Bank> type that erasure would lose, so Gson
            // builds Bank objects.
            Type bankListType = new TypeToken<List<Bank>>() {
            }.getType();
            banks = parser.fromJson(commonResult.getData(), bankListType);

            populateBankSpinner();

        } else {

            // On failure banks stays as it was, null after initViews, so the spinner shows the
            // empty-list entry before the status dialog appears.
            populateBankSpinner();
            showDialog(commonResult.getStatus());
        }
    }

    /**
     * Orders banks by name with String.compareTo, which is case-sensitive, so uppercase names sort
     * before lowercase ones.
     */
    public static int compareBanks(Bank b1, Bank b2) {
        return b1.getBankName().compareTo(b2.getBankName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the verify screen passes RESULT_OK back to the caller; any other
        // result goes through onBackPressed, which reports RESULT_CANCELED.
        if(requestCode == 1006 && resultCode == RESULT_OK) {

            setResult(RESULT_OK);
            finish();
        } else {

            onBackPressed();
        }
    }

    /**
     * On "Success" it shows the success message and OK returns home; otherwise it shows the status
     * with an empty dismiss handler.
     */
    @Override
    public void onPurchaseComplete(CommonResult commonResult) {
        dismissLoading();

        String message;
        DialogCallback callback;

        if (commonResult.getStatus().equals("Success")) {
            message = getString(R.string.SUCCESS_OTHER_BANK_WITHDRAW);
            callback = this::goToHome;
        } else {
            message = commonResult.getStatus();
            callback = AddBankAccountActivity::onErrorDismissed;
        }

        DialogUtils.showOkDialog(this, message, callback);
    }

    /**
     * Back to dashboard
     * @param dialog DialogHandle
     */
    private void goToHome(DialogHandle dialog) {
        Intent intent = new Intent(this, DLBHomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing home instance instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public static void onErrorDismissed(DialogHandle dialogHandle) {}

    @Override
    public void onBackPressed() {
        // Sets the result before finishing so the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);

        setupGradientToolbar(getString(R.string.activity_add_bank_account));

        // Only the presence of this extra key is checked; the claim is then read as a serializable
        // extra.
        if(getIntent().hasExtra("CASA payment activity")) {
            hasCasaClaim = true;
            claim = (Claim)getIntent().getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
        }

        // Must follow setContentView, since initViews looks up views in this layout.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it also reports a cancelled result;
        // other items return false.
        super.onOptionsItemSelected(item);
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }
}
