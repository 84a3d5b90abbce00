/*
 * Shows a pending card with its number masked and sends the verification amount as onboarding step
 * 2 of an add-payment-instrument request, using the card's transaction id and an empty bank code.
 * The reply from the shared helper arrives in onServiceComplete. Success shows a dialog whose
 * callback deletes the pending card record and finishes with RESULT_OK, while failure shows the
 * status in an error dialog and keeps the screen open. The screen is flagged secure, so its
 * contents stay out of screenshots.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannofen.AmountWatcher;
import com.lannofen.ApiClient;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Card;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

public class VerifyCardActivity extends BaseActivity implements CommonHelper.ServiceCompleteListener, View.OnClickListener  {

    public TextView tv_card_type, tv_card_holder, tv_card_number;
    public EditText et_verification, et_verification_2;
    public Button btn_verify;
    public Card card;
    public CommonRequest request;
    public CommonHelper commonHelper;
    public DBAccessManager cardStore;

    /**
     * Static so it can serve as the error dialog's callback; it only closes the dialog and leaves
     * the screen open.
     */
    public static void dismissDialog(DialogHandle p) {
        p.dismiss();
    }

    public final void initViews() {
        tv_card_type = findViewById(R.id.tv_card_type);
        tv_card_holder = findViewById(R.id.tv_card_holder);
        tv_card_number = findViewById(R.id.tv_card_number);
        et_verification = findViewById(R.id.et_verification);
        et_verification_2 = findViewById(R.id.et_verification_2);
        et_verification_2.addTextChangedListener(new AmountWatcher(et_verification_2, 10));
        btn_verify = findViewById(R.id.btn_verify);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        commonHelper = new CommonHelper("", VerifyCardActivity.this);
        cardStore = DBAccessManager.getInstance(this);

        tv_card_holder.setText(card.getCardHolder());
        tv_card_number.setText(ApiClient.maskCardNumber(card.getCardNumber()));
        tv_card_type.setText(card.getCardType().toString());

        btn_verify.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        this.dismissLoading();
        if (result.getStatus().equals("Success")) {
            // The activity finishes only when the success dialog's callback runs, not as soon as
            // the reply arrives.
            DialogUtils.showSuccessDialog(this, "Card verified. Now you can use it to purchase tickets", p -> finishWithSuccess(p));
        } else {
            DialogUtils.showErrorDialog(this, result.getStatus(), p ->  dismissDialog(p));
        }
    }

    private void finishWithSuccess(DialogHandle p) {
        // The pending card record is deleted only on this success path.
        cardStore.deletePendingCard(card.getId());

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back and cancel also report RESULT_OK, the same code as a verified card, but the pending
        // card record is kept.
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_verify) {
            // Only the second field is checked and sent; et_verification is never read.
            if (!et_verification_2.getText().toString().equals("")) {
                String amount = "";
                request = ApiClient.getInstance().buildRequest(this, ConstantList.ADD_PAYMENT_INST_TRAN);
                request.setOnBoardingStep(2);

                // Commas are stripped, so 1,250.00 is sent as 1250.00; the decimal point is kept,
                // unlike on the account screen.
                amount = et_verification_2.getText().toString().replaceAll(",", "");
                request.setAmount(amount);
                request.setTxnId(card.getTxnId());
                request.setBankCode("");

                this.showLoading();
                commonHelper.sendRequestAsync(request, this);
            } else {
                showDialog("Verification amount is required.");
            }
        } else if (view.getId() == R.id.btn_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and blanks the recent-apps preview of this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.activity_verify_card);
        this.setupGradientToolbar(getResources().getString(R.string.activity_verify_cards));
        // The card extra must be present, because initViews reads it at once.
        this.card = (Card) this.getIntent().getSerializableExtra("card_obj");
        this.initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes through onBackPressed, but the method still returns super's result.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
