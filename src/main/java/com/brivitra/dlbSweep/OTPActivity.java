/*
 * Runs the OTP verification screen: the user supplies an OTP (typed in or delivered by the
 * OTPReceiver listener) and a user name, and the code sends a verification request through
 * OTPHelper. On success it marks the OTP as verified and opens PinConfirmActivity. A resend
 * request goes through ResendOTPHelper, and both helpers report back through this class's listener
 * methods, which close the progress indicator and then show a dialog or move on. A countdown keeps
 * the resend button disabled, and onStop and onDestroy save its remaining time in preferences so
 * the next onCreate can resume from it.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lannofen.CountDownHelper;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.InputFilterFactory;
import com.lannofen.ApiClient;
import com.brivitra.dlbSweep.common.MyToast;
import com.brivitra.dlbSweep.service.OTPReceiver;
import com.brivitra.lowvaltranlibrary.OTPHelper;
import com.brivitra.lowvaltranlibrary.ResendOTPHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.VerificationResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class OTPActivity extends SecureActivity implements OTPHelper.QueryOTPCompleteListener, ResendOTPHelper.QueryOTPResendListener {

    public KProgressHUD progressHud;
    public OTPHelper otpHelper;
    public EditText otpEdit, userNameEdit;
    public ResendOTPHelper resendOtpHelper;
    public Button verifyButton, resendButton;
    public TextView resendTimerText, mobileText, firstNameText, lastNameText, resendText;
    public CountDownHelper countDownTimer;
    /**
     * Filled by restoreDestroyState from preferences and read in initViews to choose the
     * countdown's starting length.
     */
    public Boolean onDestroyFlag = false;
    public long onDestroyTime = 0;
    public Intent nextIntent;
    /**
     * Hold the values from the last submission; userName is saved as the "name" preference only
     * after verification succeeds.
     */
    public String otpValue = "", userName = "", extraValue = "";
    public CommonRequest otpRequest = null;
    public LinearLayout timerContainer, resendContainer;
    public ImageView avatarView;
    // Rejects any input containing surrogate characters (e.g. emoji)
    public static InputFilter symbolFilter = new InputFilter() {
        public CharSequence filter(CharSequence source,
                                   int start,
                                   int end,
                                   Spanned dest,
                                   int dstart,
                                   int dend) {
            // Per the InputFilter contract, returning "" drops the whole inserted range when any
            // character is a surrogate, and returning null keeps the input unchanged.
            for (int i = start; i < end; i++) {
                if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    public void onBackPressed() {
        // Back opens the login screen instead of using the default back behaviour, then finishes
        // this screen.
        Intent myIntent = new Intent(this, LoginActivity.class);
        OTPActivity.this.startActivity(myIntent);
        finish();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Must run before initViews, because initViews reads the restored flag and time to start
        // the timer.
        restoreDestroyState();

        this.initViews();
    }

    @Override
    public void onDestroy() {
        OTPReceiver.setListener(null);
        CommonUtils.getInstance().setBooleanPreference(this, "Ondestroyflag", true);
        // The remaining time is read before cancel() so the saved value is the time left when the
        // screen went away.
        CommonUtils.getInstance().setStringPreference(this, "ondestroytime", Long.toString(countDownTimer.getRemainingMillis()));
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Saving here as well keeps the remaining time when the activity is only stopped and is
        // recreated later.
        CommonUtils.getInstance().setBooleanPreference(this, "Ondestroyflag", true);
        CommonUtils.getInstance().setStringPreference(this, "ondestroytime", Long.toString(countDownTimer.getRemainingMillis()));
        super.onStop();
    }

    public final void initViews() {

        setupToolbar("Verify OTP");
        this.verifyButton = (Button) findViewById(R.id.btn_verify);
        this.resendButton = (Button) findViewById(R.id.btn_reset);
        this.otpEdit = (EditText) findViewById(R.id.et_otp);
        this.userNameEdit = (EditText) findViewById(R.id.et_user_name);
        this.resendTimerText = (TextView) findViewById(R.id.tv_resend_timer);
        this.mobileText = (TextView) findViewById(R.id.tv_show_mobile);
        this.firstNameText = (TextView) findViewById(R.id.tv_user_fname);
        this.lastNameText = (TextView) findViewById(R.id.tv_user_lname);
        this.timerContainer = (LinearLayout) findViewById(R.id.ll_timer_container);
        this.resendContainer = (LinearLayout) findViewById(R.id.ll_resend_container);
        this.resendText = (TextView) findViewById(R.id.tv_resend);
        this.avatarView = (ImageView) findViewById(R.id.iv_profile);

        this.userNameEdit.setFilters(InputFilterFactory.getFilters());

        otpHelper = new OTPHelper(this, "");
        resendOtpHelper = new ResendOTPHelper(this, "");

        // Incoming OTPs are written into the OTP field through setOtpText; onDestroy clears this
        // listener.
        OTPReceiver.setListener(this::setOtpText);

        // Resume the remaining time if the screen was left while the timer was running
        long resendTimer = onDestroyFlag ? onDestroyTime : ConstantList.OTP_RESEND_TIME;
        // For example, if 45000 was saved with the flag set, the countdown starts at 45 s;
        // otherwise it starts at the full ConstantList.OTP_RESEND_TIME.
        startResendTimer(resendTimer);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOtp();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestResendOtp();
            }
        });

        mobileText.setText(String.format("OTP has sent to %s", CommonUtils.getInstance().getStringPreference(this, "mobile")));
        userNameEdit.setText(CommonUtils.getInstance().getStringPreference(this, "name"));

        // The picture is loaded only when a PRO_PIC value is stored, and it is resized and
        // center-cropped to 150x150 pixels.
        if (!CommonUtils.getInstance().getStringPreference(this, "PRO_PIC").equals("")) {
            Picasso
                    .get()
                    .load(CommonUtils.getInstance().getStringPreference(this, "PRO_PIC"))
                    .resize(150, 150)
                    .centerCrop()
                    .into(avatarView);
        }

        if (!CommonUtils.getInstance().getStringPreference(this, "user_name").equals("")) {
            String name = CommonUtils.getInstance().getStringPreference(this, "user_name");
            // Splits on single spaces: "a b c" shows "a" as the first name and "b" as the last
            // name, and a one-word name leaves the last name blank.
            String[] parts = name.split(" ");
            firstNameText.setText(parts[0]);
            lastNameText.setText(parts.length > 1 ? parts[1] : "");
        }
    }

    private void setOtpText(String s) {
        this.otpEdit.setText("");
        this.otpEdit.setText(s);
    }

    public void requestResendOtp() {
        showProgress();
        // The resend request carries only what buildRequest fills in for RESEND_OTP_TRAN; the
        // result arrives in onOTPResendComplete.
        CommonRequest request = ApiClient.getInstance().buildRequest(OTPActivity.this, ConstantList.RESEND_OTP_TRAN);
        this.resendOtpHelper.resendOTPAsync(request, this);
    }

    public void submitOtp() {
        this.otpValue = otpEdit.getText().toString();
        // The user name is checked first, so an empty name shows a dialog and no request is built,
        // whatever the OTP field holds.
        if (this.userNameEdit.getText() == null || this.userNameEdit.getText().toString().isEmpty()) {
            this.showMessage("Username required!");
        } else {
            this.userName = userNameEdit.getText().toString();
            this.otpRequest = ApiClient.getInstance().buildRequest(OTPActivity.this, ConstantList.OTP_VERIFICATION_TRAN);
            this.otpRequest.setOtp(otpValue);
            this.otpRequest.setNewUserName(userName);
            this.otpRequest.setLoginStatus("02");

            // An empty OTP shows a toast instead; the request is built but not sent. A non-empty
            // OTP is sent, and the result arrives in onVerificationComplete.
            if (!TextUtils.isEmpty(otpValue)) {
                showProgress();
                this.otpHelper.requestOtpAsync(this.otpRequest, this);
            } else {
                MyToast.showToast(OTPActivity.this, MyToast.MyMessage.FILL_DATA);
            }
        }
    }

    /**
     * Hides the resend container and disables the resend button until onFinish runs, ticking once
     * per 1000 ms.
     */
    public final void startResendTimer(long milliseconds) {
        resendContainer.setVisibility(View.GONE);
        resendButton.setEnabled(false);

        if (timerContainer.getVisibility() == View.GONE) {
            timerContainer.setVisibility(View.VISIBLE);
        }

        (countDownTimer = new CountDownHelper(milliseconds, 1000, true) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms gives minute 2 and second 5, displayed as " 2 : 5" with
                // no zero padding.
                int minute = (int) (millisUntilFinished / (1000 * 60) % 60);
                int second = (int) (millisUntilFinished / 1000) % 60;

                resendTimerText.setText(" " + minute + " : " + second);
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the timer row is hidden and resending is allowed again.
                timerContainer.setVisibility(View.GONE);
                resendButton.setEnabled(true);
            }
        }).start();
    }

    public final void restoreDestroyState() {
        Boolean onDestroyFlag = CommonUtils.getInstance().getBooleanPreference(this, "Ondestroyflag");
        // Clearing the flag means the saved time is used only on the first creation after it was
        // set, unless onStop or onDestroy sets it again.
        if (onDestroyFlag) {
            CommonUtils.getInstance().setBooleanPreference(this, "Ondestroyflag", false);
        }
        // No saved value gives 0; otherwise the stored millisecond string is parsed.
        long onDestroyTime = CommonUtils.getInstance().getStringPreference(this, "ondestroytime").equals("") ? 0 : Long.parseLong(CommonUtils.getInstance().getStringPreference(this, "ondestroytime"));

        this.onDestroyFlag = onDestroyFlag;
        this.onDestroyTime = onDestroyTime;
    }

    public void showProgress() {
        // Dismissing any current indicator first keeps only one on screen.
        if (progressHud != null) {
            progressHud.dismiss();
        }
        // A non-cancellable indicator cannot be dismissed by the user while a request is pending;
        // hideProgress closes it from the result callbacks.
        progressHud = KProgressHUD.create(OTPActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f)
                .show();
    }

    public final void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_gradient);
        this.setSupportActionBar(toolbar);
        // The action bar's own title is blanked so only the custom toolbar_title text shows;
        // requireNonNull throws if no action bar was set.
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(this.getSupportActionBar()).setTitle("");

        TextView titleText = toolbar.findViewById(R.id.toolbar_title);
        titleText.setText(title);
    }

    @Override
    public void onVerificationComplete(VerificationResult result) {
        hideProgress();
        // Only the exact status "Success" counts as verified; any other status text is shown to
        // the user as it is.
        if (result.getStatus().equals("Success")) {
            CommonUtils.getInstance().setStringPreference(this, "is_otp_verified", "1");
            CommonUtils.getInstance().setStringPreference(this, "name", this.userName);
            nextIntent = new Intent(OTPActivity.this, PinConfirmActivity.class);
            startActivity(nextIntent);
        } else {
            this.showMessage(result.getStatus());
        }
    }

    @Override
    public void onOTPResendComplete(CommonResult result) {
        hideProgress();
        // A successful resend restarts the countdown at the full resend time, disabling the resend
        // button again.
        if (result.getStatus().equals("Success")) {
            this.showMessage("Resend success!");
            startResendTimer(ConstantList.OTP_RESEND_TIME);
        } else {
            this.showMessage("Resend failed!");
        }
    }

    public void hideProgress() {
        // The reference is cleared so the next showProgress builds a new indicator.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    public final void showMessage(String message) {
        // Shows an OK dialog whose callback does nothing, so closing it only dismisses the
        // message.
        DialogUtils.showOkDialog(this, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle p) {

            }
        });
    }
}
