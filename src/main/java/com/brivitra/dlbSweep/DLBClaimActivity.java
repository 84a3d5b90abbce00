/*
 * Collects an OTP typed by the user and sends it for verification through the OTP helper, with
 * this activity as the completion listener. Tapping the button reads the field and builds an
 * OTP-verification request. When the field is not empty, it shows a loading indicator before the
 * async call. onVerificationComplete then hides that indicator and either shows a success dialog
 * that closes the screen or shows the returned status as an error.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannofen.ApiClient;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.lowvaltranlibrary.OTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.VerificationResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

public class DLBClaimActivity extends BaseActivity implements OTPHelper.QueryOTPCompleteListener {

    public Button txnHistoryButton;
    public EditText otpInput;
    public String otp = "";
    public OTPHelper otpHelper;
    public CommonRequest commonRequest = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlbclaim);
        setupGradientToolbar("Verify OTP");
        initViews();
    }

    public final void initViews() {
        otpHelper = new OTPHelper(this, "");
        otpInput = (EditText) findViewById(R.id.et_otp);
        txnHistoryButton = (Button) findViewById(R.id.btn_txn_history);
        txnHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
    }

    /**
     * The request is built and filled before the empty check, but it is only sent when the OTP is
     * non-empty; an empty field only shows a prompt asking for the OTP.
     */
    public void verifyOtp() {
        otp = otpInput.getText().toString();
        commonRequest = ApiClient.getInstance().buildRequest(this, ConstantList.OTP_VERIFICATION_TRAN);
        commonRequest.setOtpType(1);
        commonRequest.setOtp(otp);
        if (!TextUtils.isEmpty(otp)) {
            showLoading();
            otpHelper.requestOtpAsync(commonRequest, this);
        } else {
            showDialog("Enter OTP received to your mobile");
        }

    }

    @Override
    public void onVerificationComplete(VerificationResult result) {
        dismissLoading();
        // Only the exact status text "Success" counts as verified; any other status string is
        // shown to the user as the dialog message.
        if (result.getStatus().equals("Success")) {
            DialogUtils.showSuccessDialog(this, "Successfully verified your wallet.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandle) {
                    finish();
                }
            });
        } else {
            showDialog(result.getStatus());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
