/*
 * Shows a prize claim passed in the launching Intent and offers three ways to use it: spend part
 * of it on tickets, withdraw the whole amount, or lodge a complaint. onCreate calls initViews,
 * which binds the views, copies the claim's total and flags into fields, and registers the three
 * click handlers. Each handler reads those fields and the amount field, checks them, and either
 * opens an error dialog or forwards the claim as an extra to the next activity.
 */
package com.brivitra.dlbSweep.feature.claim;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannofen.AmountWatcher;
import com.lannofen.AppConstants;
import com.lannofen.ClaimConstants;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.NoOpCallbacks;
import com.brivitra.dlbSweep.CASAPaymentActivity;
import com.brivitra.dlbSweep.LodgeComplaintView;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.SecureActivity;
import com.brivitra.dlbSweep.modal.Claim;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;

public class ClaimPrizeActivity extends SecureActivity {

    public final String logTag = "ClaimPrizeActivity";
    public ConstraintLayout multiAmountLayout;
    public LinearLayout singleAmountLayout;
    public Button purchaseButton;
    public Button withdrawButton;
    public Button lodgeComplaintButton;
    public AppCompatActivity hostContext;

    /**
     * Stays 0 when the claim extra can't be read, so any purchase of 20 or more then fails the
     * upper-bound check.
     */
    public double lotteryValue = 0;
    public boolean isMultiple = false;
    /**
     * Set from claim.hasCASA(); it only picks the single-amount layout when isMultiple is false.
     */
    public boolean isSingleAmount = false;
    public Claim claim;
    public TextView lotteryPriceText;
    public EditText amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_prize);
        initViews("Claim Prize");
    }

    public final void initViews(String toolbarTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(toolbarTitle);

        this.hostContext = this;

        amountInput = findViewById(R.id.etAmount);
        purchaseButton = findViewById(R.id.btn_purchase);
        withdrawButton = findViewById(R.id.btn_withdraw);
        lodgeComplaintButton = findViewById(R.id.btn_lodge_a_complaint);
        singleAmountLayout = findViewById(R.id.unclaimedAmountSingle);
        multiAmountLayout = findViewById(R.id.unclaimedAmountMulti);
        lotteryPriceText = findViewById(R.id.tvLotteryPrice);

        amountInput.addTextChangedListener(new AmountWatcher(amountInput, 10));

        try {
            // A missing extra makes claim null, so the next line throws and the catch leaves every
            // field at its default.
            claim = (Claim) getIntent().getSerializableExtra(ClaimConstants.EXTRA_CLAIM);
            lotteryValue = claim.getTotalAmount();
            isMultiple = claim.isMultipleSelected();
            isSingleAmount = claim.hasCASA();

            // Formats with grouping and two decimals, e.g. 1234.5 becomes "1,234.50"; the handlers
            // strip the commas again before parsing.
            NumberFormat formatter = new DecimalFormat("#,##0.00");
            amountInput.setText(String.format("%s", formatter.format(lotteryValue)));
            lotteryPriceText.setText(String.format("LKR %s", formatter.format(lotteryValue)));

            // A multiple selection always shows the multi layout; otherwise the single layout
            // appears only for a claim with CASA.
            if (isMultiple) {
                singleAmountLayout.setVisibility(View.GONE);
                multiAmountLayout.setVisibility(View.VISIBLE);
            } else if (isSingleAmount) {
                singleAmountLayout.setVisibility(View.VISIBLE);
                multiAmountLayout.setVisibility(View.GONE);
            } else {
                singleAmountLayout.setVisibility(View.GONE);
                multiAmountLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // missing or invalid claim data leaves the defaults in place
        }

        // Listeners are set after the try block, so the buttons respond even when reading the
        // claim failed.
        this.purchaseButton.setOnClickListener(this::onPurchaseClick);
        this.withdrawButton.setOnClickListener(this::onWithdrawClick);
        this.lodgeComplaintButton.setOnClickListener(this::onLodgeComplaintClick);
    }

    private void onPurchaseClick(View view) {
        double amount;
        // For a multiple selection the typed value is ignored and the full claim total is used.
        if (isMultiple) {
            amount = lotteryValue;
        } else {
            try {
                // An empty or non-numeric field makes parseDouble throw, which becomes the "enter
                // an amount" dialog.
                String inputAmount = amountInput.getText().toString().replace(",", "").trim();
                amount = Double.parseDouble(inputAmount);
            } catch (Exception e) {
                DialogUtils.showErrorDialog(hostContext, "Please enter an amount", ClaimPrizeActivity::onEmptyAmount);
                return;
            }
        }

        // Checks run in order: minimum, then upper bound, then multiple of 20. The first failure
        // shows a dialog and stops.
        if (amount < 20.0) {
            DialogUtils.showErrorDialog(hostContext, "Please enter amount above LKR 20.00", ClaimPrizeActivity::onAmountBelowMinimum);
            return;
        }

        if (amount > lotteryValue) {
            DialogUtils.showErrorDialog(hostContext, "Please enter amount under selected lottery value", ClaimPrizeActivity::onAmountExceedsLottery);
            return;
        }

        // For any amount that passes the minimum, the remainder is below 20, so the next test only
        // rejects a nonzero remainder. For example, 150 leaves 10 and is rejected, 160 passes, and
        // 40.5 leaves 0.5 and is rejected.
        double remainder = amount % 20.0;

        if ((remainder < 20.0) && (remainder != 0)) {
            DialogUtils.showErrorDialog(hostContext, "Please enter a multiple of 20", ClaimPrizeActivity::onAmountNotMultiple);
            return;
        }

        Intent intent = new Intent(this, ClaimLotteriesActivity.class);
        // The claim total is replaced by the chosen amount. For a single claim of 500 with 200
        // entered, the total becomes 200 and the purchasing amount stays 500. For a multiple
        // selection both are the full total.
        claim.setTotalAmount(amount);
        if (!isMultiple) {
            claim.setPurchasingAmount(lotteryValue);
        } else {
            claim.setPurchasingAmount(amount);

        }
        intent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
        startActivity(intent);
    }

    private void onWithdrawClick(View view) {
        try {
            String inputAmount = amountInput.getText().toString().replace(",", "").trim();
            double amount = Double.parseDouble(inputAmount);
            // Exact double comparison: the field must still hold the full total, e.g. "1,000.00"
            // parses to 1000.0 and matches a lotteryValue of 1000.0. Any edited value leads to the
            // "purchase tickets" message.
            if (amount == lotteryValue) {
                Intent intent = new Intent(this, CASAPaymentActivity.class);
                intent.putExtra("claim prize activity", "casa payment activity");
                intent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
                startActivity(intent);
            } else {
                DialogUtils.showErrorDialog(hostContext, "You need to purchase tickets before transfer", ClaimPrizeActivity::onNoTicketsPurchased);
            }
        } catch (Exception e) {
            DialogUtils.showErrorDialog(hostContext, "Please enter an amount", ClaimPrizeActivity::onInvalidAmount);
        }
    }

    private void onLodgeComplaintClick(View view) {
        // Only totals from 500 up to AppConstants.MAX_CLAIM_AMOUNT inclusive reach the complaint
        // dialog.
        if (lotteryValue > AppConstants.MAX_CLAIM_AMOUNT) {
            DialogUtils.showErrorDialog(hostContext, "The maximum claim amount per transaction is 200000 LKR. The maximum amount cannot be exceeded.", NoOpCallbacks::noOp
            );
        } else if (lotteryValue < 500.0) {
            DialogUtils.showErrorDialog(hostContext, "The minimum claim amount per transaction is 500 LKR. The total amount cannot be less than this.", NoOpCallbacks::noOp
            );
        } else {
            showComplaintDialog();
        }
    }

    public final void showComplaintDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, because the builder attaches the view to the dialog.
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The dialog is shown before its window is resized. Width is 90% of the screen, e.g. 1080
        // px becomes 972 px, and the height wraps the content.
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Only the continue button is wired here; it hands the dialog over so it can be closed
        // before navigating.
        dialogView.findViewById(R.id.btn_continue).setOnClickListener(view -> openLodgeComplaint(dialog, view));
    }

    private void openLodgeComplaint(AlertDialog dialog, View view) {
        Intent intent = new Intent(this, LodgeComplaintView.class);
        intent.putExtra(ClaimConstants.EXTRA_CLAIM, claim);
        // Dismissing first keeps the dialog from staying attached to this activity while the
        // complaint screen opens.
        dialog.dismiss();
        startActivity(intent);
    }

    /**
     * These static methods serve as method-reference callbacks for the error dialogs above, so
     * closing any of those dialogs does nothing further.
     */
    public static void onAmountBelowMinimum(DialogHandle dialog) {
        //no op
    }

    public static void onEmptyAmount(DialogHandle dialog) {
        //no op
    }

    public static void onInvalidAmount(DialogHandle dialog) {
        //no op
    }

    public static void onNoTicketsPurchased(DialogHandle dialog) {
        //no op
    }

    public static void onAmountExceedsLottery(DialogHandle dialog) {
        //no op
    }

    public static void onAmountNotMultiple(DialogHandle dialog) {
        //no op
    }
}
