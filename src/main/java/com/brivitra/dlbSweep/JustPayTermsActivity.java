/*
 * Shows terms-and-conditions HTML, passed Base64-encoded in the launching intent, in a WebView;
 * tapping Agree asks for READ_PHONE_STATE. Once the permission is held, one of two paths runs.
 * Launched from the OTP screen, it reopens a pending flow in NavigationHelper or requests a
 * challenge id and starts that challenge. Otherwise it sends the onboarding request and moves on
 * to VerifyAccountActivity. Through TermsCallback, onSignTerms sends a sign-terms request whose
 * success opens the home screen, and every network step shares the one progress HUD field.
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lannofen.ApiClient;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.ErrorCallback;
import com.lannofen.NavigationHelper;
import com.lannofen.TermsCallback;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.dlbSweep.modal.JustPay;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Objects;

public class JustPayTermsActivity extends SecureActivity implements TermsCallback, ErrorCallback {

    /**
     * The request code is passed to requestPermissions, but onRequestPermissionsResult never
     * checks it, so every permission result goes down the same path.
     */
    private static final int REQUEST_PHONE_STATE = 123;

    public DBAccessManager securityHelper;
    public WebView termsWebView;
    public KProgressHUD progressHud;

    public Account account;
    public NavigationHelper dataStore;

    public CommonRequest onboardRequest;
    public CommonHelper onboardHelper;

    public CommonRequest verifyRequest;
    public CommonHelper verifyHelper;

    public CommonHelper acceptHelper;
    public CommonRequest signRequest;

    /**
     * Holds the raw Base64 extra that initViews loads into the WebView; decodedTerms holds its
     * decoded text for openFlow and VerifyAccountActivity. Both stay null when the "terms" extra
     * is absent.
     */
    public String encodedTerms;
    public String decodedTerms;
    /**
     * Both flags depend only on whether the extra exists; the extra's value is never read.
     */
    public boolean fromAddPayment = false;
    public boolean fromOtpActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_just_pay_terms);

        if (getIntent().hasExtra("ADD payment activity")) {
            fromAddPayment = true;
        }

        if (getIntent().hasExtra("from otp activity")) {
            fromOtpActivity = true;
        }

        if (getIntent().hasExtra("terms")) {
            encodedTerms = getIntent().getStringExtra("terms");
            // new String(byte[]) decodes the bytes with the platform default charset.
            decodedTerms = new String(Base64.decode(encodedTerms, Base64.DEFAULT));
        }

        if (getIntent().hasExtra("onboard_request")) {
            onboardRequest = (CommonRequest) getIntent().getSerializableExtra("onboard_request");
        }

        if (getIntent().hasExtra("account_obj")) {
            account = (Account) getIntent().getSerializableExtra("account_obj");
        }

        // Must run after the extras are read, because initViews loads encodedTerms into the
        // WebView right away.
        initViews();
    }

    @Override
    public void onSignTerms(final String signedCert, String serial) {
        System.out.println("Sign Terms: " + signedCert);
        runOnUiThread(() -> onTermsSigned(signedCert));
    }

    @Override
    public void onProceed() {
        dismissProgress();
        // Dismisses the HUD left showing by startJustPayFlow, then hands the decoded terms to the
        // flow.
        dataStore.openFlow(decodedTerms, this);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        dismissProgress();
        showMessage(errorMessage);
    }

    @Override
    public void onJustPayError(int errorCode, final String message) {
        dismissProgress();
        showMessage(message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Decides from the live permission state rather than from grantResults, so a permission
        // already granted also proceeds.
        if (hasPhoneStatePermission()) {
            if (fromOtpActivity) {
                // A pending flow is resumed instead of requesting a new challenge. Otherwise the
                // stored flow is cleared before a fresh challenge request is built from the stored
                // challenge UUID.
                if (dataStore.isFlowPending()) {
                    dataStore.openFlow(decodedTerms, this);
                    return;
                }
                dataStore.clearFlow();

                verifyRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GET_CHALLENGE_ID_TRAN);
                verifyRequest.setBankCode("");
                verifyRequest.setHasChallengeId(false);
                verifyRequest.setChallengeUUID(dataStore.getChallengeUuid());
                verifyRequest.setOsType(ClaimConstants.OS_TYPE);

                verifyHelper = new CommonHelper("", this);
                showProgress();
                verifyHelper.sendRequestAsync(verifyRequest, result -> handleJustPayResult(result));
                return;
            }

            onboardHelper = new CommonHelper("", this);
            showProgress();
            // A new trace number is assigned before every send, so repeated Agree taps never reuse
            // one.
            onboardRequest.setTraceNo(CommonUtils.getInstance().nextTraceNumber(this));
            onboardHelper.sendRequestAsync(onboardRequest, result -> handleOnboardResult(result));
            return;
        }

        // If Android would show a rationale, the permission is requested again at once. When it
        // would not, such as after "don't ask again", only an informational dialog is shown and
        // nothing continues.
        if (shouldShowPhoneStateRationale()) {
            requestPhonePermission();
            return;
        }

        DialogUtils.showOkDialog(this, "Please allow necessary permissions to continue",
                dialog -> onPermissionDialogDismissed(dialog));
    }

    public static void onPermissionDialogDismissed(DialogHandle dialog) {
    }

    public void signTerms(String certificate) {
        // showProgress would replace any HUD anyway, so this dismissal only clears the HUD before
        // the request is built.
        dismissProgress();

        signRequest = ApiClient.getInstance().buildRequest(this, ConstantList.GET_SIGN_TERMS_TRAN);
        // The certificate string is Base64-encoded again; DEFAULT flags insert line breaks every
        // 76 output characters.
        signRequest.setSignedTerms(Base64.encodeToString(certificate.getBytes(), Base64.DEFAULT));
        signRequest.setBankCode("0000");

        acceptHelper = new CommonHelper("", this);
        showProgress();
        acceptHelper.sendRequestAsync(signRequest, result -> onAcceptResult(result));
    }

    public final boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean shouldShowPhoneStateRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
    }

    public final void requestPhonePermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_PHONE_STATE
        );
    }

    private void onTermsSigned(String certificate) {
        signTerms(certificate);
    }

    private void handleOnboardResult(CommonResult result) {
        dismissProgress();

        // Only the exact status "Success" counts; any other status string is shown to the user as
        // the message text.
        if (result.getStatus().equals("Success")) {
            // The response data becomes the account's transaction id, and the account is forwarded
            // to the verification screen along with the decoded terms.
            account.setTxnId(result.getData());
            Intent intent = new Intent(this, VerifyAccountActivity.class);
            intent.putExtra("account_obj", account);
            intent.putExtra("from justpay terms activity", "instrument verification activity");
            intent.putExtra("terms", decodedTerms);
            startActivity(intent);
            finish();
            return;
        }

        showMessage(result.getStatus());
    }

    private void handleJustPayResult(CommonResult result) {
        dismissProgress();

        if (result.getStatus().equals("Success")) {
            JustPay justPay = new Gson().fromJson(
                    result.getData(),
                    JustPay.class);
            // When no challenge id comes back, nothing further happens: the HUD is already gone
            // and no message is shown.
            if (justPay.getChallengeId() != null) {
                startJustPayFlow(justPay.getChallengeId());
                return;
            }
            return;
        }

        showMessage(result.getStatus());
    }

    /**
     * The HUD stays up until onProceed or an error callback dismisses it.
     */
    public final void startJustPayFlow(String challengeId) {
        showProgress();
        dataStore.startChallenge(challengeId, this);
    }

    private void onAgreeClicked(View view) {
        requestPhonePermission();
    }

    public static void onMessageDismissed(DialogHandle dialog) {
    }

    /**
     * Receives the activity explicitly so the anonymous WebViewClient can route load errors into
     * the activity's dialog.
     */
    public static void showWebViewError(JustPayTermsActivity activity, String description) {
        activity.showErrorDialog(description);
    }

    private void onAcceptResult(CommonResult result) {
        // The preference is removed and home opened only when the response reports success.
        dismissProgress();
        if (result.getStatus().equals("Success")) {
            CommonUtils.getInstance().removePreference(this, "justpay terms_accept");
            openHomeActivity();
            return;
        }
        showMessage(result.getStatus());
    }

    public static void onUserErrorDismissed(DialogHandle dialog) {
    }

    public final void setupToolbar(String activityTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the toolbar was not installed as the action bar; the title
        // text goes into the toolbar's own TextView instead.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(activityTitle);
    }

    public final void initViews() {
        securityHelper = DBAccessManager.getInstance(this);
        Button agreeButton = findViewById(R.id.btn_agree);
        termsWebView = findViewById(R.id.wv_terms);
        dataStore = NavigationHelper.getInstance(this);

        setupToolbar(getResources().getString(R.string.activity_terms));

        agreeButton.setOnClickListener(view -> onAgreeClicked(view));

        termsWebView.setBackgroundColor(Color.TRANSPARENT);
        // Page start and finish drive the shared HUD, so loading the terms shows a spinner until
        // the page renders.
        termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                showWebViewError(JustPayTermsActivity.this, description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgress();
            }
        });
        // The terms extra is already Base64-encoded HTML
        termsWebView.loadData(encodedTerms, "text/html", "base64");
    }

    public void openHomeActivity() {
        Intent i = new Intent(this, DLBHomeActivity.class);
        // Calling finish first has no ordering effect on startActivity; the clear-task flags make
        // the home screen the only activity left in the new task.
        finish();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    public void showMessage(String message) {
        DialogUtils.showOkDialog(this, message, dialog -> onMessageDismissed(dialog));
    }

    /**
     * Any existing HUD is dismissed first so the field tracks only one. The new HUD cannot be
     * cancelled, so only a result callback removes it.
     */
    public void showProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setDimAmount(.8f)
                .show();
    }

    public void dismissProgress() {
        // The field is cleared only when the HUD is showing. A HUD that is not showing stays
        // referenced until the next showProgress dismisses it.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    public final void showErrorDialog(String message) {
        DialogUtils.showOkDialog(this, message, dialog -> onUserErrorDismissed(dialog));
    }
}
