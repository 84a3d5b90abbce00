package com.brivitra.dlbSweep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lannofen.ApiClient;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.FreshLoginOTPResponse;
import com.brivitra.dlbSweep.modal.JustPayTerms;
import com.brivitra.dlbSweep.service.OTPReceiver;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.ResendOTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.gson.Gson;

/**
 * The OTP of a login on a new device (02), while "freshlogin_otp" is set. When the user has
 * accounts of other banks, this device's JustPay identity must sign their terms first: the terms
 * (43) are kept in "justpay terms_accept" and JustPayTermsActivity opens, as the start-up routing
 * does; otherwise the home screen.
 */
public class FreshLoginOTPActivity extends SecureActivity implements CommonHelper.ServiceCompleteListener, ResendOTPHelper.QueryOTPResendListener {

    public EditText otpInput;
    public CommonHelper commonHelper;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_login_otp);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Verify OTP");

        otpInput = findViewById(R.id.et_otp);
        commonHelper = new CommonHelper("", this);
        progressDialog = ApiClient.getInstance().createProgressDialog(this, "", "Please wait...");
        OTPReceiver.setListener(otpInput::setText);
        findViewById(R.id.btn_verify).setOnClickListener(v -> submitOtp());
        findViewById(R.id.btn_resend).setOnClickListener(v -> {
            progressDialog.show();
            new ResendOTPHelper(this, "").resendOTPAsync(ApiClient.getInstance().buildRequest(this, ConstantList.RESEND_OTP_TRAN), this);
        });
    }

    @Override
    public void onDestroy() {
        OTPReceiver.setListener(null);
        super.onDestroy();
    }

    public final void submitOtp() {
        if (otpInput.getText().toString().isEmpty()) {
            DialogUtils.showOkDialog(this, "OTP required", d -> otpInput.requestFocus());
            return;
        }
        CommonRequest request = ApiClient.getInstance().buildRequest(this, ConstantList.OTP_VERIFICATION_TRAN);
        request.setOtp(otpInput.getText().toString());
        progressDialog.show();
        commonHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        progressDialog.dismiss();
        if (!result.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, result.getStatus(), d -> { });
            return;
        }
        CommonUtils.getInstance().removePreference(this, "freshlogin_otp");
        if (new Gson().fromJson(result.getData(), FreshLoginOTPResponse.class).hasOtherBankAccounts()) {
            progressDialog.show();
            commonHelper.sendRequestAsync(ApiClient.getInstance().buildRequest(this, ConstantList.GET_JUSTPAY_TERMS_TRAN), this::onTermsLoaded);
        } else {
            openNext(new Intent(this, DLBHomeActivity.class));
        }
    }

    private void onTermsLoaded(CommonResult result) {
        progressDialog.dismiss();
        if (!result.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, result.getStatus(), d -> openNext(new Intent(this, DLBHomeActivity.class)));
            return;
        }
        String terms = new Gson().fromJson(result.getData(), JustPayTerms.class).getJustpayTerms();
        CommonUtils.getInstance().setStringPreference(this, "justpay terms_accept", terms);
        Intent intent = new Intent(this, JustPayTermsActivity.class);
        intent.putExtra("from otp activity", "to JustPay Terms activity");
        intent.putExtra("terms", terms);
        openNext(intent);
    }

    private void openNext(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onOTPResendComplete(CommonResult result) {
        progressDialog.dismiss();
        DialogUtils.showOkDialog(this, result.getStatus().equals("Success") ? "Resend success!" : "Resend failed!", d -> { });
    }
}
