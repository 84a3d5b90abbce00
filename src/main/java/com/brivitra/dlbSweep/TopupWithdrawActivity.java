/*
 * Lets the user top up or withdraw wallet funds through one of several channels, chosen by the
 * "txn_method" and "txn_type" extras that onCreate reads before setupViews reveals the matching
 * input container. The confirm click builds a CommonRequest for the chosen method and fills it
 * from the visible fields. It then either sends the request at once through CommonHelper or, for
 * bank account and merchant withdrawals, first opens PinVerificationActivity and completes the
 * same request in onActivityResult once the PIN returns. Bank account withdrawals also load data
 * asynchronously: the bank list for a new account and the registered accounts for a saved one,
 * each filling a spinner from the spinnerItems list. Every asynchronous call here is preceded by
 * showLoading, and each callback starts by dismissing it and then either updates the UI or shows
 * the returned status in a dialog.
 */
package com.brivitra.dlbSweep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannofen.AmountWatcher;
import com.lannofen.ApiClient;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Bank;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.lowvaltranlibrary.BankHelper;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetAccountsHelper;
import com.brivitra.lowvaltranlibrary.GetCardsHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements the click listener and the four helper callbacks, so every network reply comes back
 * to one of the on...Complete methods below.
 */
public class TopupWithdrawActivity extends BaseActivity implements View.OnClickListener, CommonHelper.ServiceCompleteListener, GetCardsHelper.CardListCompleteListener, GetAccountsHelper.AccountListCompleteListener, BankHelper.GetBankListCompleteListener {

    /**
     * Read in onCreate from the "txn_method" extra; decides whether setupViews and onClick follow
     * the top-up branch or the withdraw branch.
     */
    public WalletActivity.TxnMethod txnMethod;
    /**
     * Read from the "txn_type" extra; selects the channel inside either branch, and a type with no
     * case there shows no container and sends nothing on confirm.
     */
    public WalletActivity.TxnType txnType;

    public GetAccountsHelper accountsHelper;
    public GetCardsHelper cardsHelper;
    public CommonHelper commonHelper;
    public BankHelper bankHelper;
    /**
     * Rebuilt by each load and each confirm click; the withdraw request built on confirm stays
     * here while the PIN screen is open and is completed by the submit methods after
     * onActivityResult.
     */
    public CommonRequest commonRequest;

    public EditText amountInput;
    public ProgressDialog loadingDialog;
    public ArrayAdapter accountAdapter;
    /**
     * Set from the "wallet_balance" extra only for withdrawals, defaulting to 0, in which case
     * every amount of zero or more fails the balance check in onClick.
     */
    public double walletBalance;
    public Spinner bankAccountSpinner;
    public Spinner bankSpinner;

    public Gson gsonParser = new Gson();

    public List<Bank> banks = null;

    /**
     * Token of the registered account picked in bankAccountSpinner; it stays empty until that
     * spinner reports a selection, and startRegisteredBankPin refuses to continue while it is
     * empty.
     */
    public String selectedToken = "";
    /**
     * Set by the withdraw mobile cash branch of onClick to "mCash" or "ezCash" from the checked
     * radio button, and then decides which number prefixes are accepted.
     */
    public String mobileCashMethod = "";
    public RadioGroup withdrawTypeGroup;
    /**
     * Registered accounts in the same order as the account spinner rows, so a spinner position
     * indexes straight into this list.
     */
    public List<VerifiedAC> verifiedAccounts;
    /**
     * Code of the bank chosen in bankSpinner; reset to empty whenever that spinner is rebuilt, and
     * left empty while the row at position 0 is selected.
     */
    public String selectedBankCode = "";
    /**
     * These three values are copied from the new account form before the PIN screen opens, because
     * submitWithdrawNewAccount runs later from onActivityResult and reads them from here.
     */
    public String accountHolderName;
    public String accountNumber;
    public String narration;
    /**
     * Captured in validateMerchantWithdraw and sent by submitMerchantWithdraw after the PIN
     * returns.
     */
    public String merchantMobile;
    /**
     * Backing list of whichever spinner adapter was built last; onBankListComplete and the rebuild
     * path of populateAccountSpinner each assign a new list, so the bank adapter and the account
     * adapter get separate list instances.
     */
    public List<String> spinnerItems=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while amounts and account details are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_topup_withdraw);

        // requireNonNull makes a launch without extras fail here with a NullPointerException
        // instead of later inside setupViews.
        txnMethod = (WalletActivity.TxnMethod) Objects.requireNonNull(getIntent().getExtras()).getSerializable("txn_method");
        txnType = (WalletActivity.TxnType) Objects.requireNonNull(getIntent().getExtras()).getSerializable("txn_type");
        // Both helpers are created before setupViews, because the bank account withdraw path calls
        // loadBankList from there and needs bankHelper immediately.
        commonHelper = new CommonHelper("",this);
        bankHelper = new BankHelper("",this);
        setupViews();
    }

    /**
     * Static accessors used from the anonymous spinner listeners to reach the activity's lists;
     * the two setters below return the value they store.
     */
    public static List<VerifiedAC> getVerifiedAccounts(TopupWithdrawActivity activity) {
        return activity.verifiedAccounts;
    }

    public static List<Bank> getBanks(TopupWithdrawActivity activity) {
        return activity.banks;
    }

    public static String setSelectedBankCode(TopupWithdrawActivity activity, String selectedBankCode) {
        activity.selectedBankCode = selectedBankCode;
        return selectedBankCode;
    }

    public static String setSelectedToken(TopupWithdrawActivity activity, String selectedToken) {
        activity.selectedToken = selectedToken;
        return selectedToken;
    }

    public final void setupViews() {
        Button confirmBtn = findViewById(R.id.btn_confirm);
        loadingDialog = CommonUtils.getInstance().createProgressDialog(this,"Connecting","Please wait...");
        amountInput = findViewById(R.id.et_amount);
        amountInput.addTextChangedListener(new AmountWatcher(amountInput,10));
        // accountsHelper and verifiedAccounts must exist before the withdraw type listener can
        // call loadRegisteredAccounts and its callback fills the list.
        accountsHelper= new GetAccountsHelper("",this);
        cardsHelper= new GetCardsHelper("",this);
        bankAccountSpinner=findViewById(R.id.sp_wi_bank_account);
        bankSpinner=findViewById(R.id.sp_wi_bank);
        verifiedAccounts = new ArrayList<>();


        confirmBtn.setOnClickListener(this);

        // Each branch sets the amount hint and toolbar title and makes visible only the container
        // for txnType; the other containers keep their layout visibility.
        if (txnMethod == WalletActivity.TxnMethod.TOP_UP) {
            amountInput.setHint(getResources().getString(R.string.txt_amount_topup));
            switch (txnType){
                case BANK_ACCOUNT:
                    setupGradientToolbar("Bank Account");
                    LinearLayout topupBACont = findViewById(R.id.ll_topup_bank_account_container);
                    topupBACont.setVisibility(View.VISIBLE);
                    break;

                case MOBILE_CASH:
                    setupGradientToolbar("Ez-Cash/ M-Cash");
                    LinearLayout topupMCashCont = findViewById(R.id.ll_topup_mobile_cash_container);
                    topupMCashCont.setVisibility(View.VISIBLE);
                    break;

                case REQUEST_FUNDS:
                    setupGradientToolbar("Request Funds");
                    LinearLayout topupRequestFundsCont = findViewById(R.id.ll_topup_request_funds_container);
                    topupRequestFundsCont.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

        } else if (txnMethod == WalletActivity.TxnMethod.WITHDRAW) {
            amountInput.setHint(getResources().getString(R.string.txt_amount_withdraw));
            // Without this extra the balance stays 0, so every withdraw amount fails the check in
            // onClick.
            if (getIntent().hasExtra("wallet_balance")) {
                walletBalance = getIntent().getDoubleExtra("wallet_balance", 0);
                walletBalance = Double.parseDouble(String.valueOf(walletBalance).replaceAll("\\,", ""));
            } else {
                walletBalance = 0;
            }

            switch (txnType){
                case BANK_ACCOUNT:
                    setupGradientToolbar("Bank Account");
                    LinearLayout withdrawBACont = findViewById(R.id.ll_withdraw_bank_account_container);
                    withdrawBACont.setVisibility(View.VISIBLE);
                    // A bank account withdraw starts in new account mode: registeredCont is shown,
                    // the account label and spinner are hidden, and the bank list is loaded, the
                    // same steps onWithdrawTypeChanged takes for rb_new.
                    final LinearLayout registeredCont = findViewById(R.id.ll_registered_container);
                    withdrawTypeGroup = findViewById(R.id.rg_withdraw_type);
                    registeredCont.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_bank_account).setVisibility(View.GONE);
                    bankAccountSpinner.setVisibility(View.GONE);
                    loadBankList();
                    // Each later change of the checked button reloads the data for the mode that
                    // was chosen.
                    withdrawTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
                        onWithdrawTypeChanged(registeredCont, group, checkedId);
                    });
                    break;

                case MOBILE_CASH:
                    setupGradientToolbar("Ez-Cash/ M-Cash");
                    LinearLayout withdrawMCashCont = findViewById(R.id.ll_withdraw_mobile_cash_container);
                    withdrawMCashCont.setVisibility(View.VISIBLE);
                    break;

                case FROM_MERCHANT:
                    setupGradientToolbar("From Merchant");
                    LinearLayout withdrawMerchantCont = findViewById(R.id.ll_withdraw_from_merchant_container);
                    withdrawMerchantCont.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Switches between the new account form and the registered account spinner and reloads that
     * mode's data on every switch, so each toggle issues one request; a checked id other than the
     * two buttons changes nothing.
     */
    private void onWithdrawTypeChanged(LinearLayout registeredCont, RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_new) {
            registeredCont.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_bank_account).setVisibility(View.GONE);
            bankAccountSpinner.setVisibility(View.GONE);
            loadBankList();
        } else if (checkedId == R.id.rb_registered) {
            registeredCont.setVisibility(View.GONE);
            findViewById(R.id.tv_bank_account).setVisibility(View.VISIBLE);
            bankAccountSpinner.setVisibility(View.VISIBLE);
            loadRegisteredAccounts();
        }
    }

    /**
     * The first call builds the adapter and listener. Later calls reuse that adapter, until a bank
     * list load drops it, by clearing and refilling spinnerItems in place and then notifying it.
     */
    public final void populateAccountSpinner() {
        // A bank list load sets accountAdapter to null, so the first switch to registered accounts
        // after it always takes the rebuild branch below.
        if (spinnerItems!=null && accountAdapter!=null){
            spinnerItems.clear();
            if (bankAccountSpinner!=null){
                for (VerifiedAC verifiedAC : verifiedAccounts) {
                    // Accounts without a nickname show "-" so that spinner positions still line up
                    // with verifiedAccounts.
                    spinnerItems.add(verifiedAC.getNickName()!=null?verifiedAC.getNickName():"-");
                }
            }else{
                spinnerItems.add("Account list is empty, Please try to reload again.");
            }
            accountAdapter.notifyDataSetChanged();

        }else {
            spinnerItems = new ArrayList<>();
            if (bankAccountSpinner!=null){
                for (VerifiedAC verifiedAC : verifiedAccounts) {
                    spinnerItems.add(verifiedAC.getNickName()!=null?verifiedAC.getNickName():"-");
                }
            }else{
                spinnerItems.add("Account list is empty, Please try to reload again.");
            }

            accountAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_layout, spinnerItems) {
                @Override
                public int getCount() {
                    int count = super.getCount();
                    return count > 0 ? count : 0;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    return super.getDropDownView(position, convertView, parent);
                }
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return super.getView(position, convertView, parent);
                }
            };

            bankAccountSpinner.setAdapter(accountAdapter);
            // Starts on the last account; for three accounts getCount returns 3 and position 2 is
            // selected.
            bankAccountSpinner.setSelection(accountAdapter.getCount()-1);
            bankAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes verifiedAccounts directly because spinnerItems was filled
                    // from it in order, with no header row.
                    selectedToken = getVerifiedAccounts(TopupWithdrawActivity.this).get(position).getToken();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_confirm:
                if (txnMethod == WalletActivity.TxnMethod.TOP_UP) {

                    // Top-up checks only that the amount field is not blank before building the
                    // request; each channel then checks its own input field.
                    if (!amountInput.getText().toString().equals(""))
                    {
                        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.ACCOUNT_TOPUP_TRAN);
                        // Commas are removed before sending, so a field showing 1,250.00 is sent
                        // as 1250.00.
                        commonRequest.setAmount(amountInput.getText().toString().replaceAll(",",""));


                        switch (txnType){
                            case BANK_ACCOUNT:

                                EditText accountEt = findViewById(R.id.et_tu_bank_account);
                                // Bank account top-ups send type 3, with the typed account value
                                // passed as the token.
                                commonRequest.setTopUpType(3);


                                if (!accountEt.getText().toString().equals("")){
                                    commonRequest.setToken(accountEt.getText().toString());
                                    showLoading();
                                    commonHelper.sendRequestAsync(commonRequest,this);
                                }else {
                                    showDialog("Enter Amount!");
                                }

                                break;

                            case MOBILE_CASH:

                                EditText mobileCashEt = findViewById(R.id.et_tu_m_cash_account);

                                RadioGroup mobileCashMethod = findViewById(R.id.rg_m_cash);
                                RadioButton selectedMobileCashMethod = findViewById(mobileCashMethod.getCheckedRadioButtonId());

                                // The checked button picks type 5 or type 4; on top-up the mobile
                                // number is only checked for being non-blank, not for length or
                                // prefix.
                                if (selectedMobileCashMethod.getId() == R.id.rb_m_cash){
                                    commonRequest.setTopUpType(5);
                                }else if (selectedMobileCashMethod.getId() == R.id.rb_ez_cash){
                                    commonRequest.setTopUpType(4);
                                }

                                if (!mobileCashEt.getText().toString().equals("")){
                                    commonRequest.setMobileNo(mobileCashEt.getText().toString());
                                    showLoading();
                                    commonHelper.sendRequestAsync(commonRequest,this);
                                }else {
                                    showDialog("Enter Amount!");
                                }

                                break;

                            case REQUEST_FUNDS:

                                EditText requestFundsMobile = findViewById(R.id.et_tu_request_funds);
                                // Request funds uses type 6 and sends the entered mobile number.
                                commonRequest.setTopUpType(6);

                                if (!requestFundsMobile.getText().toString().equals("")){
                                    commonRequest.setMobileNo(requestFundsMobile.getText().toString());
                                    showLoading();
                                    commonHelper.sendRequestAsync(commonRequest,this);
                                }else {
                                    showDialog("Enter Amount!");
                                }

                                break;

                            default:
                                break;
                        }
                    }else {
                        showDialog("Enter Amount!");
                    }

                } else if (txnMethod == WalletActivity.TxnMethod.WITHDRAW) {

                    if (!amountInput.getText().toString().equals("")){

                        // The balance check runs before the withdraw request is built, so a
                        // refused amount leaves commonRequest as it was.
                        double amount = Double.parseDouble(amountInput.getText().toString().replaceAll(",", ""));

                        // An amount equal to the balance is refused as well: with a balance of
                        // 500, entering 500 shows the insufficient balance dialog and nothing is
                        // sent.
                        if (amount>=walletBalance){
                            DialogUtils.showErrorDialog(this, "Insufficient Wallet balance.", TopupWithdrawActivity::ignoreDialog);
                            return;
                        }

                        // The PIN flows later add the PIN and their channel fields to this same
                        // request object.
                        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.ACCOUNT_WITHDRAW_TRAN);
                        commonRequest.setAmount(amountInput.getText().toString().replaceAll(",",""));
                        switch (txnType){
                            case BANK_ACCOUNT:

                                RadioGroup withdrawType = findViewById(R.id.rg_withdraw_type);

                                // A new account goes through form validation and PIN request 1000,
                                // a registered account through PIN request 1001, and with neither
                                // button checked nothing happens.
                                if (withdrawType.getCheckedRadioButtonId() == R.id.rb_new){
                                    validateNewAccountWithdraw();
                                }else if (withdrawType.getCheckedRadioButtonId() == R.id.rb_registered){
                                    startRegisteredBankPin();
                                }

                                break;

                            case MOBILE_CASH:

                                EditText accountNumber = findViewById(R.id.et_w_m_cash_account);
                                RadioGroup group = findViewById(R.id.rg_w_m_cash);

                                String mobileNo = accountNumber.getText().toString();

                                // Mobile cash checks run in order: exactly 10 characters, then a
                                // selected method, then a prefix for that method; for example
                                // 0771234567 passes with ezCash but is refused with mCash.
                                if (mobileNo.length()==10){
                                    if (group.getCheckedRadioButtonId()!=-1){
                                        RadioButton selectedMethod = findViewById(group.getCheckedRadioButtonId());

                                        if (selectedMethod.getId() == R.id.rb_w_m_cash){
                                            commonRequest.setRedeemType("5");
                                            mobileCashMethod = "mCash";
                                        }else if (selectedMethod.getId() == R.id.rb_w_ez_cash){
                                            commonRequest.setRedeemType("4");
                                            mobileCashMethod = "ezCash";
                                        }

                                        if (!accountNumber.getText().toString().equals("")){

                                            // mCash accepts the prefixes 071 and 070 and ezCash
                                            // accepts 077 and 076; substring(0,3) cannot go out of
                                            // range because the length is already known to be 10.
                                            if (mobileCashMethod.equals("mCash")){
                                                String mobileNumber = accountNumber.getText().toString();
                                                if (mobileNumber.substring(0,3).equals("071") || mobileNumber.substring(0,3).equals("070")){
                                                    // Mobile cash withdrawals are sent at once, without
                                                    // a PIN step.
                                                    submitMobileCashWithdraw(mobileNumber);
                                                }else {
                                                    showDialog("Please enter a valid number.");
                                                }

                                            }else if (mobileCashMethod.equals("ezCash")){
                                                String mobileNumber = accountNumber.getText().toString();
                                                if (mobileNumber.substring(0,3).equals("077") || mobileNumber.substring(0,3).equals("076")){
                                                    submitMobileCashWithdraw(mobileNumber);
                                                }else {
                                                    showDialog("Please enter valid number.");
                                                }
                                            }else {
                                                showDialog("Please enter valid number.");
                                            }
                                        }else {
                                            showDialog("Please enter mobile number.");
                                        }
                                    }else {
                                        showDialog("Please select mobile cash method.");
                                    }
                                }else {
                                    showDialog("Mobile number is not valid.");
                                }

                                break;

                            case FROM_MERCHANT:

                                // The merchant path reads and checks its own field and, if it
                                // passes, continues through PIN request 1002.
                                validateMerchantWithdraw();

                                break;

                            default:
                                break;
                        }
                    }else {
                        showDialog("Enter Amount!");
                    }

                }


                break;
        }

    }

    /*
     *  Submit mobile cash redeem request
     */
    public final void submitMobileCashWithdraw(String number) {
        // Reuses the withdraw request built in onClick, which already holds the amount and the
        // redeem type.
        commonRequest.setMobileNo(number);
        showLoading();
        commonHelper.sendRequestAsync(commonRequest,this);
    }

    /*
     *  Validate merchant withdraw request.
     */
    public final void validateMerchantWithdraw() {
        EditText merchantTel = findViewById(R.id.et_w_merchant);

        // The redeem type is set before validation, so it is already on the request when
        // onActivityResult passes the PIN to submitMerchantWithdraw.
        commonRequest.setRedeemType("6");

        merchantMobile = merchantTel.getText().toString();

        if (!merchantMobile.equals("")){
            // An empty field is reported first; any other value has to pass
            // ApiClient.isMobileNumber before the PIN screen opens.
            if (ApiClient.isMobileNumber(merchantMobile)){
                Intent pinIntent = new Intent(this, PinVerificationActivity.class);
                startActivityForResult(pinIntent, 1002);
            }else {
                showDialog("Please enter a valid mobile number.");
            }
        }else {
            showDialog("Merchant mobile number required");
        }


    }

    /*
     *  Start PIN verification for Registered Account withdraw
     */
    public final void startRegisteredBankPin() {

        // selectedToken stays empty until the account spinner reports a selection, so a withdraw
        // with no loaded accounts stops here.
        if (!selectedToken.isEmpty()){
            Intent pinIntent = new Intent(this, PinVerificationActivity.class);
            startActivityForResult(pinIntent, 1001);
        }else {
            showDialog("Please select a bank account");
        }


    }

    /*
     *  Validate tex fields for New  Account withdraw
     */
    public final void validateNewAccountWithdraw() {
        EditText name = findViewById(R.id.et_name);
        EditText accountNo = findViewById(R.id.et_account_number);
        EditText narration = findViewById(R.id.et_narration);

        String errorMsg="";

        // The nested checks report the first missing value; an empty bank code gives the general
        // required fields message, and only a code equal to "Select your bank" gives the
        // bank-specific one.
        if (!name.getText().toString().isEmpty()){
            if (!selectedBankCode.isEmpty()){
                if (!accountNo.getText().toString().isEmpty()){
                    if (!narration.getText().toString().isEmpty()){
                        if (!selectedBankCode.equals("Select your bank")){

                            accountHolderName = name.getText().toString();
                            accountNumber = accountNo.getText().toString();
                            this.narration = narration.getText().toString();
                            Intent pinIntent = new Intent(this, PinVerificationActivity.class);
                            startActivityForResult(pinIntent, 1000);

                        }else {
                            errorMsg = "Please select a bank.";
                        }
                    }else {
                        errorMsg = "Please fill all required fields.";
                    }
                }else {
                    errorMsg = "Please fill all required fields.";
                }
            }else {
                errorMsg = "Please fill all required fields.";
            }
        }else {
            errorMsg = "Please fill all required fields.";
        }


        // errorMsg is still empty only on the path that opened the PIN screen.
        if (!errorMsg.isEmpty())
            showDialog(errorMsg);

    }

    /*
     *  Submit new account redeem request
     */
    public final void submitWithdrawNewAccount(String pin) {

        // Adds the saved form values and the PIN to the withdraw request built on confirm; redeem
        // type 3 is shared with the registered account path, which sends a token instead of these
        // account fields.
        commonRequest.setAccountHolderName(accountHolderName);
        commonRequest.setBankCode(selectedBankCode);
        commonRequest.setDescription(narration);
        commonRequest.setAccountNumber(accountNumber);
        commonRequest.setRedeemType("3");

        commonRequest.setPinNumber(pin);

        showLoading();
        commonHelper.sendRequestAsync(commonRequest,this);

    }

    /*
     *  Submit merchant redeem request
     */
    public final void submitMerchantWithdraw(String pin) {
        // Completes the request whose redeem type was already set in validateMerchantWithdraw.
        commonRequest.setMobileNo(merchantMobile);
        commonRequest.setPinNumber(pin);

        showLoading();
        commonHelper.sendRequestAsync(commonRequest,this);
    }

    /*
     *  Populate Bank Spinner
     */
    public final void populateBankSpinner() {

        // Appends to the list that onBankListComplete has just replaced and may have given a
        // header row; for two banks after a successful load the rows are header, first bank,
        // second bank.
        if (banks!=null){
            for (Bank bank : banks) {
                spinnerItems.add(bank.getBankName());
            }
        }else{
            spinnerItems.add("- Bank list is empty -");
        }

        // This local adapter shadows the accountAdapter field, which stays null after
        // onBankListComplete, so a later populateAccountSpinner builds its own adapter instead of
        // notifying this one.
        ArrayAdapter accountAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_layout, spinnerItems) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        bankSpinner.setAdapter(accountAdapter);
        // Clearing the code and selecting position 0 makes each rebuild start on the first row, so
        // a code from the previous list is not carried over.
        selectedBankCode = "";
        bankSpinner.setSelection(0);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first item is the "select bank" header, so banks are offset by one
                if (position>0){
                    // For banks A and B, position 2 reads banks.get(1), bank B; when the load
                    // failed with no earlier list, the only row is the empty list message at
                    // position 0 and no code is ever set.
                    selectedBankCode = getBanks(TopupWithdrawActivity.this).get(position-1).getBankCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*
     *  Get Bank List
     */
    public final void loadBankList() {
        // The reply arrives in onBankListComplete, which rebuilds the bank spinner whatever the
        // status.
        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.BANK_LIST_TRAN);
        showLoading();
        bankHelper.getBankListAsync(commonRequest,this);
    }

    /*
     *  Get registered ac from API
     */
    public final void loadRegisteredAccounts() {
        showLoading();
        // Payment method 2 is sent with this request, and the reply arrives in
        // onAccountListComplete.
        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GETPAYMENT_INSTRUMENT_TRAN);
        commonRequest.setPaymentMethod(2);
        accountsHelper.sendRequestAsync(commonRequest, this);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        // Handles the reply to every top-up and withdraw submission: a status of exactly "Success"
        // shows the success dialog, whose action finishes the activity, and any other status is
        // shown as the error text.
        dismissLoading();
        if (result.getStatus().equals("Success")){
            DialogUtils.showSuccessDialog(this, getResources().getString(R.string.SUCCESS_WALLET_REDEEM), this::closeScreen);
        }else {
            DialogUtils.showErrorDialog(this, result.getStatus(), TopupWithdrawActivity::dismissDialog);
        }
    }

    @Override
    public void onCardListComplete(CommonResult result) {
        dismissLoading();

        // Unlike onAccountListComplete, this adds to verifiedAccounts without clearing it first.
        if (result.getStatus().equals("Success")){
            verifiedAccounts.addAll(ApiClient.fromJsonList(result.getData(), VerifiedAC[].class));
            populateAccountSpinner();
        }else{
            showDialog(result.getStatus());
        }
    }

    /**
     * Static dialog callbacks: dismissDialog closes the dialog through its handle, while
     * ignoreDialog does nothing when the action fires.
     */
    public static void dismissDialog(DialogHandle p){
        p.dismiss();
    }

    public static void ignoreDialog(DialogHandle p) {
    }

    /**
     * Used as the success dialog action, so the screen closes after a completed transaction.
     */
    private void closeScreen(DialogHandle p){
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes map to the three PIN flows, 1000 new account, 1001 registered account and
        // 1002 merchant, and the raw PIN comes back in the "pword_raw" extra; a result other than
        // RESULT_OK, or any other code, shows the failure dialog.
        if (requestCode==1000 && resultCode== RESULT_OK){
            submitWithdrawNewAccount(data.getStringExtra("pword_raw"));
        }else if (requestCode == 1001 && resultCode == RESULT_OK){
            submitRegisteredWithdraw(data.getStringExtra("pword_raw"));
        }else if (requestCode == 1002 && resultCode == RESULT_OK){
            submitMerchantWithdraw(data.getStringExtra("pword_raw"));
        } else {
            showDialog("PIN confirmation failed.");
        }
    }

    /*
     *  Submit Redeem wallet using registered account method
     */
    public final void submitRegisteredWithdraw(String pin) {
        // Completes the withdraw request from onClick with the PIN and the token chosen in the
        // account spinner.
        commonRequest.setRedeemType("3");
        commonRequest.setPinNumber(pin);
        commonRequest.setToken(selectedToken);
        showLoading();
        commonHelper.sendRequestAsync(commonRequest,this);
    }

    @Override
    public void onAccountListComplete(CommonResult result) {
        dismissLoading();

        if (result.getStatus().equals("Success")){
            // Clearing first keeps duplicates out of the list and the spinner when the user
            // switches to registered accounts more than once.
            verifiedAccounts.clear();
            verifiedAccounts.addAll(ApiClient.fromJsonList(result.getData(), VerifiedAC[].class));
            populateAccountSpinner();
        }else {
            // On failure, the OK action checks rb_new, which fires onWithdrawTypeChanged and
            // reloads the bank list for the new account form.
            DialogUtils.showOkDialog(this, "No Accounts Available.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle p) {
                    RadioButton newRadioButton = (RadioButton) findViewById(R.id.rb_new);
                    newRadioButton.setChecked(true);
                }
            });
        }
    }

    @Override
    public void onBankListComplete(CommonResult result) {
        dismissLoading();
        // Reloads start from an empty list, so the header stays at position 0 after a switch back.
        spinnerItems = new ArrayList<>();
        accountAdapter = null;

        if (result.getStatus().equals("Success")){
            // Gson needs the TypeToken to build a List of Bank from the JSON array in the reply
            // data.
            banks = gsonParser.fromJson(result.getData(),new TypeToken<List<Bank>>(){}.getType());
            spinnerItems.add(getResources().getString(R.string.select_bank));
            populateBankSpinner();
        }else {
            // On failure an earlier bank list is kept: with earlier banks the spinner shows the
            // header plus those banks, otherwise only the empty list row, and the returned status
            // is then shown.
            if (banks!=null){
                spinnerItems.add(getResources().getString(R.string.select_bank));
            }
            populateBankSpinner();
            showDialog(result.getStatus());
        }
    }
}
