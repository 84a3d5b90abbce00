package com.brivitra.dlbSweep;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lannofen.ApiClient;
import com.lannofen.DialogUtils;
import com.brivitra.lowvaltranlibrary.LoginHelper;
import com.brivitra.lowvaltranlibrary.ResendOTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.LoginResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

/**
 * PIN login (06 through LoginHelper). Opened by the start-up routing, the idle lock, an ended
 * session and logout, or by FreshLoginActivity with the "username" of a login on a new device,
 * which then goes on to FreshLoginOTPActivity; otherwise a login opens the home screen. "Forgot
 * PIN?" sends the first OTP of a PIN reset and opens ResetOTPSubmitActivity, which confirms it.
 */
public class PinActivity extends SecureActivity implements LoginHelper.QueryLoginCompleteListener,
        ResendOTPHelper.QueryOTPResendListener {

    public EditText pinInput;
    public String userName;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Enter PIN");

        pinInput = findViewById(R.id.et_pin);
        userName = getIntent().getStringExtra("username");
        progressDialog = ApiClient.getInstance().createProgressDialog(this, "", "Please wait...");
        findViewById(R.id.btn_submit).setOnClickListener(v -> submitPin());
        findViewById(R.id.tv_forgot_pin).setOnClickListener(v -> requestForgotPinOtp());
    }

    public final void submitPin() {
        String pin = pinInput.getText().toString();
        if (pin.length() != 4) {
            DialogUtils.showOkDialog(this, "Please enter your 4-digit PIN.", d -> pinInput.requestFocus());
            return;
        }
        login(pin);
    }

    public void login(String pin) {
        // A login that names its user leaves the stored name out of the request (buildRequest).
        CommonUtils.getInstance().setStringPreference(this, ConstantList.IS_FRESH_LOGIN, userName != null ? "00" : "01");
        CommonRequest request = ApiClient.getInstance().buildRequest(this, ConstantList.LOGIN_TRAN);
        if (userName != null) {
            request.setUserName(userName);
        }
        request.setPinNumber(pin);
        progressDialog.show();
        new LoginHelper(this, "").loginAsync(request, this);
    }

    /** Sends the forgot-PIN OTP (03) as ResetOTPSubmitActivity.requestResendOtp does. */
    public void requestForgotPinOtp() {
        CommonRequest request = ApiClient.getInstance().buildRequest(this, ConstantList.RESEND_OTP_TRAN);
        request.setForgotPin(true);
        progressDialog.show();
        new ResendOTPHelper(this, "").resendOTPAsync(request, this);
    }

    @Override
    public void onOTPResendComplete(CommonResult result) {
        progressDialog.dismiss();
        if (!result.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, result.getStatus(), d -> { });
            return;
        }
        startActivity(new Intent(this, ResetOTPSubmitActivity.class));
    }

    @Override
    public void onLoginComplete(LoginResult result) {
        progressDialog.dismiss();
        if (!result.getStatus().equals("Success")) {
            DialogUtils.showOkDialog(this, result.getStatus(), d -> { });
            return;
        }
        CommonUtils.getInstance().setStringPreference(this, ConstantList.IS_LOGGED, "1");
        Intent intent = new Intent(this, DLBHomeActivity.class);
        if (userName != null) {
            // A new device: later requests carry this name, and the login waits for its OTP.
            CommonUtils.getInstance().setStringPreference(this, ConstantList.UNIQUE_NAME, userName);
            CommonUtils.getInstance().setBooleanPreference(this, "freshlogin_otp", true);
            intent = new Intent(this, FreshLoginOTPActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
