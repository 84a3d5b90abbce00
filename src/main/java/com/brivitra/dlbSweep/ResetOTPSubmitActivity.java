/*
 * Runs the OTP step of a PIN reset. The user types the code, or OTPReceiver fills it in from an
 * SMS, and submitOtp sends it through CommonHelper. The resend button goes through ResendOTPHelper
 * instead. Each request shows a progress HUD before its asynchronous call, and the matching
 * callback, onServiceComplete or onOTPResendComplete, dismisses it. That makes progressHud the
 * state shared between the senders and their callbacks.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannofen.ApiClient;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.service.OTPReceiver;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.ResendOTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.material.textfield.TextInputLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.math.BigInteger;
import java.util.Objects;

/**
 * Activity that collects the OTP and submits it to the server.
 * Displays a resend-OTP button so the customer can request a new code.
 * On success, navigates to {@link ResetNewPINActivity}.
 */
public class ResetOTPSubmitActivity extends SecureActivity
        implements CommonHelper.ServiceCompleteListener,
                   ResendOTPHelper.QueryOTPResendListener {

    public ConstraintLayout rootLayout;
    public EditText         otpEditText;
    public TextInputLayout  otpInputLayout;
    public Button           sendOtpButton;
    public Button           resendButton;
    public TextView         mobileTextView;
    /**
     * Holds the HUD that is currently shown, or null. showProgress replaces it and dismissProgress
     * clears it, so at most one HUD is referenced at a time.
     */
    public KProgressHUD     progressHud;

    public CommonHelper  commonHelper;
    public ResendOTPHelper resendOtpHelper;
    /**
     * Built anew on every submitOtp call. Keeping it in a field only keeps the latest request
     * reachable after the asynchronous send.
     */
    public CommonRequest  otpRequest;

    // ── Lifecycle ────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_otpsubmit);
        setupToolbar(getResources().getString(R.string.activity_reset_pin));
        initViews();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy takes down the HUD window while this activity's window
        // still exists.
        dismissProgress();
        // The listener registered in initViews is a method reference on this activity. Clearing it
        // stops later SMS codes being written into the views of a destroyed screen.
        OTPReceiver.setListener(null);
        super.onDestroy();
    }

    // ── SMS Auto-Fill Listener ────────────────────────────────────────────────

    private void setOtpText(String otp) {
        // Overwrites whatever is in the field, including the "Enter OTP Here" placeholder.
        otpEditText.setText(otp);
    }

    // ── Initialisation ───────────────────────────────────────────

    public final void initViews() {
        rootLayout      = findViewById(R.id.root);
        otpInputLayout  = findViewById(R.id.til_fresh_otp);
        otpEditText     = findViewById(R.id.et_otp);
        resendButton    = findViewById(R.id.btn_resend);
        sendOtpButton   = findViewById(R.id.btn_send_otp);
        mobileTextView  = findViewById(R.id.txt_reset_mobile);

        // ── OTP auto-fill from SMS ────────────────────────────────────────────
        OTPReceiver.setListener(this::setOtpText);

        // Both helpers report back to this activity through the listener interfaces it implements.
        commonHelper    = new CommonHelper("", this);
        resendOtpHelper = new ResendOTPHelper(this, "");

        // Only a stored number that is non-null and non-empty is shown; otherwise the layout's own
        // text stays.
        if (CommonUtils.getInstance().getStringPreference(this, "mobile") != null && !CommonUtils.getInstance().getStringPreference(this, "mobile").isEmpty()) {
            // Replaces every digit that has at least two digits after it, so only the last two
            // stay visible: "0712345678" becomes "xxxxxxxx78".
            String maskedMobile = CommonUtils.getInstance().getStringPreference(this, "mobile").replaceAll("\\d(?=\\d{2})", "x");
            mobileTextView.setText(maskedMobile + ".");
        }

        otpEditText.setOnFocusChangeListener((View v, boolean hasFocus) -> onOtpFocusChanged(v, hasFocus));
        sendOtpButton.setOnClickListener((View v) -> onSendOtpClicked(v));
        resendButton.setOnClickListener((View v) -> onResendClicked(v));
    }

    public final void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);
        // Throws if no action bar was set. The title is blanked because the custom toolbar_title
        // TextView shows the text instead.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    // ── OTP focus handling ───────────────────────────────────────

    private void onOtpFocusChanged(View view, boolean hasFocus) {
        // The field doubles as its own placeholder. On focus, the literal "Enter OTP Here" is
        // cleared and input is capped at 8 characters. Text that is not the placeholder is left as
        // is and falls through to set the hint.
        if (hasFocus) {
            if (!otpEditText.getText().toString().equals("Enter OTP Here")) {
                return;
            }
            otpEditText.setText("");
            otpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else {
            // On losing focus with an empty field, the placeholder is put back with a 14-character
            // cap, which is exactly its length. The floating hint is emptied so the text does not
            // show twice.
            if (otpEditText.getText().toString().isEmpty()) {
                otpEditText.setText("Enter OTP Here");
                otpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                otpInputLayout.setHint("");
                return;
            }
        }
        // Reached on focus, or on blur with text entered, so the layout shows the hint above the
        // typed code.
        otpInputLayout.setHint("Enter OTP Here");
    }

    // ── Send OTP ────────────────────────────────────────────────

    private void onSendOtpClicked(View view) {
        try {
            // The parse is used only as a check. Empty text, the placeholder and letters throw, so
            // the dialog is shown and nothing is sent; "123456" parses and goes on to submitOtp.
            new BigInteger(otpEditText.getText().toString());
        } catch (Exception e) {
            DialogUtils.showOkDialog(this, "OTP required", dialog -> {
            });
            return;
        }
        submitOtp();
    }

    // ── Resend OTP ──────────────────────────────────────────────

    private void onResendClicked(View view) {
        requestResendOtp();
    }

    // ── Submit OTP ──────────────────────────────────────────────

    public final void submitOtp() {
        showProgress();
        // When offline, the HUD just shown is taken down again and a snackbar is shown instead; no
        // request is built.
        boolean connected = ApiClient.getInstance().isConnected();
        if (!connected) {
            dismissProgress();
            showConnectionStatus(connected);
            return;
        }
        otpRequest = ApiClient.getInstance().buildRequest(this, ConstantList.OTP_VERIFICATION_TRAN);
        otpRequest.setOtpType(2);
        otpRequest.setOtp(otpEditText.getText().toString());
        // onServiceComplete is the completion callback and dismisses the progress.
        commonHelper.sendRequestAsync(otpRequest, this);
    }

    // ── CommonHelper callback ────────────────────────────────────

    @Override
    public void onServiceComplete(CommonResult result) {
        dismissProgress();
        // Only the exact status "Success" opens the new-PIN screen. Any other status text is shown
        // as the error message itself.
        if (result.getStatus().equals("Success")) {
            Intent intent = new Intent(getApplicationContext(), ResetNewPINActivity.class);
            startActivity(intent);
        } else {
            DialogUtils.showErrorDialog(this, result.getStatus(), dialog -> {
            });
        }
    }

    // ── ResendOTPHelper callback ─────────────────────────────────

    @Override
    public void onOTPResendComplete(CommonResult commonResult) {
        dismissProgress();
        // Any status other than "Success" is reported as a failure.
        showMessage(commonResult.getStatus().equals("Success") ? "Resend success!" : "Resend failed!");
    }

    // ── Helpers ─────────────────────────────────────────────────

    public void requestResendOtp() {
        showProgress();
        CommonRequest resendRequest = ApiClient.getInstance().buildRequest(this, ConstantList.RESEND_OTP_TRAN);
        // Sets forgotPin to true on the resend request. The HUD opened above is dismissed in
        // onOTPResendComplete.
        resendRequest.setForgotPin(true);
        resendOtpHelper.resendOTPAsync(resendRequest, this);
    }

    public final void showMessage(String message) {
        DialogUtils.showOkDialog(this, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialog) {
            }
        });
    }

    public final void showConnectionStatus(boolean connected) {
        if (!connected) {
            ApiClient.showSnackbar(rootLayout, "No Connection!", ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            // The connected case passes a null message with the CONNECTED state.
            ApiClient.showSnackbar(rootLayout, null, ApiClient.ConnectionState.CONNECTED);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act as the back button; returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }

    // ── Progress dialog ──────────────────────────────────────────

    public void showProgress() {
        // Dismisses any HUD still showing before creating a new one, so repeated calls do not
        // stack spinners. setCancellable(false) keeps the user from closing it before a callback
        // arrives.
        if (progressHud != null) progressHud.dismiss();
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setAnimationSpeed(2)
                .setDimAmount(.5f);
        progressHud.show();
    }

    public void dismissProgress() {
        // The reference is cleared only when the HUD was showing; a HUD that is not showing keeps
        // its reference until showProgress replaces it.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }
}
