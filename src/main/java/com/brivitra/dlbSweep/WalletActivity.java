/*
 * Shows the wallet balance and last top-up date, reloading them from the server each time the
 * screen resumes. Taps on its action rows open the top-up, withdraw, history and claim screens.
 * onCreate wires the views and helper through initViews, and onResume sends a balance request with
 * this activity as the listener. onServiceComplete then parses the reply into the balance field
 * and the two text views, and onClick later passes that balance on to the withdraw screens.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannofen.ApiClient;
import com.brivitra.dlbSweep.modal.TxnHistory;
import com.brivitra.dlbSweep.modal.Wallet;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements View.OnClickListener, CommonHelper.ServiceCompleteListener {

    public Button txnHistoryButton;

    public RelativeLayout topupBankAccountContainer;
    public RelativeLayout topupMobileCashContainer;
    public RelativeLayout topupRequestFundsContainer;
    public RelativeLayout withdrawBankAccountContainer;
    public RelativeLayout withdrawMobileCashContainer;
    public RelativeLayout withdrawFromMerchantContainer;
    public RelativeLayout dlbClaimContainer;

    public CommonHelper helper;

    public TextView lastTopupDate;
    public TextView walletBalanceView;

    public CommonRequest request;

    /**
     * Holds the last balance parsed from a successful reply. It stays 0.0 until the first reply
     * arrives and keeps its old value when a request fails.
     */
    public double balance;

    public List<TxnHistory> txnHistory = new ArrayList<>();

    @Override
    public void onClick(View v) {

        // Stays null for any view id not listed below, so taps from other views start nothing.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.btn_txn_history:

                intent = new Intent(this, TransactionHistoryActivity.class);
                break;

            // Top-up rows send only type and method, and the two enums travel as Serializable
            // extras under txn_type and txn_method.
            case R.id.rl_topup_bank_account_container:

                intent = new Intent(this, TopupWithdrawActivity.class);
                intent.putExtra("txn_type", TxnType.BANK_ACCOUNT);
                intent.putExtra("txn_method", TxnMethod.TOP_UP);
                break;

            case R.id.rl_topup_mobile_cash_container:

                intent = new Intent(this, TopupWithdrawActivity.class);
                intent.putExtra("txn_type", TxnType.MOBILE_CASH);
                intent.putExtra("txn_method", TxnMethod.TOP_UP);

                break;

            case R.id.rl_topup_request_funds_container:
                intent = new Intent(this, TopupWithdrawActivity.class);
                intent.putExtra("txn_type", TxnType.REQUEST_FUNDS);
                intent.putExtra("txn_method", TxnMethod.TOP_UP);

                break;

            // Withdraw rows also pass the current balance as a double under wallet_balance, the
            // same figure shown on this screen.
            case R.id.rl_withdraw_bank_account_container:
                intent = new Intent(this, TopupWithdrawActivity.class);
                intent.putExtra("txn_type", TxnType.BANK_ACCOUNT);
                intent.putExtra("wallet_balance", balance);
                intent.putExtra("txn_method", TxnMethod.WITHDRAW);

                break;

            case R.id.rl_withdraw_from_merchant_container:

                intent = new Intent(this, TopupWithdrawActivity.class);
                intent.putExtra("txn_type", TxnType.FROM_MERCHANT);
                intent.putExtra("wallet_balance", balance);
                intent.putExtra("txn_method", TxnMethod.WITHDRAW);

                break;

            case R.id.rl_withdraw_mobile_cash_container:
                intent = new Intent(this, TopupWithdrawActivity.class);
                intent.putExtra("txn_type", TxnType.MOBILE_CASH);
                intent.putExtra("wallet_balance", balance);
                intent.putExtra("txn_method", TxnMethod.WITHDRAW);

                break;

            case R.id.rl_dlb_claim:
                intent = new Intent(this, DLBClaimActivity.class);
                break;

        }

        if (intent != null) {

            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_wallet);
        setupToolbar("DLB Sweep");
        // Must follow setContentView, since the findViewById calls in initViews look up views in
        // that layout and would return null before it.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh request is built on every resume, so returning from a top-up or withdraw screen
        // reloads the balance.
        request = ApiClient.getInstance().buildRequest(this, ConstantList.WALLET_BALANCE_TRAN);

        showLoading();

        helper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(CommonResult result) {

        dismissLoading();

        // Only the exact status text Success counts as success, and any other status is shown to
        // the user as a dialog.
        if (result.getStatus().equals("Success")) {

            Gson parser = new Gson();

            Wallet wallet = parser.fromJson(result
                    .getData(), Wallet.class);

            // The balance arrives as a string, and a value that is not a number makes parseDouble
            // throw NumberFormatException.
            balance = Double.parseDouble(wallet.getBalance());

            // The pattern #,##0 groups thousands and drops decimals with half-even rounding, so
            // 12345.67 is shown as Rs. 12,346.
            NumberFormat formatter = new DecimalFormat("#,##0");
            walletBalanceView.setText(String.format("Rs. %s", formatter.format(balance)));

            if (wallet.getLastTopupDate() != null) {

                lastTopupDate.setText(String.format("Last topup on %s", wallet.getLastTopupDate()));

            } else {

                lastTopupDate.setText(String.format("Last topup on %s", "-"));

            }

        } else {

           showDialog(result.getStatus());
        }
    }

    /**
     * Caches the clickable rows and the two text views, creates the helper that onResume relies
     * on, and registers this activity as click listener for all eight controls so onClick receives
     * each tap.
     */
    public final void initViews() {

        topupMobileCashContainer = (RelativeLayout) findViewById(R.id.rl_topup_mobile_cash_container);
        topupRequestFundsContainer = (RelativeLayout) findViewById(R.id.rl_topup_request_funds_container);
        topupBankAccountContainer = (RelativeLayout) findViewById(R.id.rl_topup_bank_account_container);
        withdrawBankAccountContainer = (RelativeLayout) findViewById(R.id.rl_withdraw_bank_account_container);
        withdrawFromMerchantContainer = (RelativeLayout) findViewById(R.id.rl_withdraw_from_merchant_container);
        lastTopupDate = (TextView) findViewById(R.id.tv_last_topup_date);
        walletBalanceView = (TextView) findViewById(R.id.tv_wallet_balance);
        withdrawMobileCashContainer = (RelativeLayout) findViewById(R.id.rl_withdraw_mobile_cash_container);
        dlbClaimContainer = (RelativeLayout) findViewById(R.id.rl_dlb_claim);
        txnHistoryButton = (Button)findViewById(R.id.btn_txn_history);

        helper = new CommonHelper("", this);

        txnHistoryButton.setOnClickListener(this);
        topupBankAccountContainer.setOnClickListener(this);
        topupMobileCashContainer.setOnClickListener(this);
        topupRequestFundsContainer.setOnClickListener(this);
        withdrawBankAccountContainer.setOnClickListener(this);
        withdrawMobileCashContainer.setOnClickListener(this);
        withdrawFromMerchantContainer.setOnClickListener(this);
        dlbClaimContainer.setOnClickListener(this);
    }

    /**
     * Tells the shared top-up/withdraw screen which channel was picked. In onClick, REQUEST_FUNDS
     * is only paired with TOP_UP and FROM_MERCHANT only with WITHDRAW.
     */
    public enum TxnType {

        MOBILE_CASH, REQUEST_FUNDS, BANK_ACCOUNT, FROM_MERCHANT

    }

    public enum TxnMethod {

        TOP_UP, WITHDRAW
    }
}
