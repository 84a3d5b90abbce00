/*
 * Runs the app's launch gate and then sends the user to the right first screen. onCreate stops at
 * the first failed check, showing an OK dialog whose action finishes the activity: hidden
 * developer settings on in the "dlbLive" build, a rooted device, a failed signature check, or no
 * network. It then gets a device token, either from preferences or from a local broadcast.
 * storeLoginToken saves the token and sends an asynchronous request, with this activity as the
 * listener. onServiceComplete may show an update dialog; otherwise loadPreferencesAndRoute reads
 * the onboarding flags and navigateToNextActivity starts one screen. The progress HUD field is
 * shared between the request start and its completion.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannofen.ApiClient;
import com.lannofen.AppConstants;
import com.lannofen.ClaimConstants;
import com.lannofen.DialogHandle;
import com.lannofen.DialogCallback;
import com.lannofen.DialogUtils;
import com.lannofen.DeveloperOptionsChecker;
import com.lannofen.EnvironmentChecker;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lannofen.SignatureVerifier;
import com.google.android.gms.safetynet.SafetyNetApi.AttestationResponse;
import com.brivitra.dlbSweep.util.UpdateDialogInterface;
import com.brivitra.dlbSweep.modal.Update;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends SecureActivity implements CommonHelper.ServiceCompleteListener {
    private final SecureRandom secureRandom = new SecureRandom();
    Intent nextIntent;
    boolean checkFinished = false;
    /**
     * Evaluated once, when the activity object is constructed before onCreate, so the network
     * check in onCreate does not see later connectivity changes.
     */
    boolean hasNetwork = ApiClient.getInstance().isConnected();
    boolean isCtsProfileMatch = false;
    boolean basicIntegrity = false;
    String token;
    KProgressHUD progressHud;
    CommonRequest commonRequest;
    CommonHelper commonHelper;
    int versionCode;
    String termsAccept, justPayTermsAccept, isRegistered, isLogged, isOtpVerified, isPinSet;
    boolean isFreshLogin;
    DeveloperOptionsChecker deviceHelper;

    /**
     * SafetyNet attestation success listener: it closes the HUD, keeps the JWS string in token and
     * checks its payload flags through verifyIntegrityToken.
     */
    OnSuccessListener<AttestationResponse> tokenCallback = new OnSuccessListener<AttestationResponse>() {
        @Override
        public void onSuccess(AttestationResponse tokenResult) {
            dismissProgress();
            token = tokenResult.getJwsResult();
            verifyIntegrityToken(token);
        }
    };

    /**
     * On failure the token is set to null and no dialog is shown; the ApiException cast reads no
     * status from it.
     */
    OnFailureListener errorCallback = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            // Client-side error handling ...
            dismissProgress();
            token = null;

            if (e instanceof ApiException) {
                ApiException exception = (ApiException) e;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        deviceHelper = new DeveloperOptionsChecker(SplashActivity.this);
        System.out.println("dateTime :545587125" + deviceHelper.getApkCrcHex());

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // make status bar transparent
        setupTransparentStatusBar();
        commonHelper = new CommonHelper("", SplashActivity.this);

        // The hidden-setting check runs only when BUILD_TYPE equals "dlbLive"; other build types
        // go straight to the root check. Each failed check returns right after showing its dialog,
        // so later checks and the token step never run.
        if ( "dlbLive".equals( ClaimConstants.BUILD_TYPE ) && DeveloperOptionsChecker.isHiddenSettingEnabled(SplashActivity.this)) {
            showErrorDialog( d -> finishAfterDebugDialog(d), "Can't start app when debugging is enabled.");
            return;
        }

        if (EnvironmentChecker.isDeviceRooted()) {
            showErrorDialog( d -> finishAfterRootDialog(d), "This device is rooted. You can't use this app.");
            return;
        }

        boolean appTampered;

        // If verifySignature throws, the stack trace is printed and onCreate returns with no
        // dialog, so the splash screen stays open and no request is sent.
        try {
            appTampered = !SignatureVerifier.verifySignature(this);
            if (appTampered) {
                showErrorDialog( d -> finishAfterAppVerificationDialog(d), "App verification failed.");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (!hasNetwork) {
            showErrorDialog( d -> finishAfterNetworkDialog(d), "No data network detected.  Please turn on internet services.");
            return;
        }


        // A token already stored under TOKEN_KEY is used at once. Otherwise the receiver waits for
        // a local broadcast with action "tokenReceiver", and the request starts only when one
        // arrives.
        if (CommonUtils.getInstance().hasPreference(SplashActivity.this,AppConstants.TOKEN_KEY)) {
            storeLoginToken(CommonUtils.getInstance().getStringPreference(SplashActivity.this, AppConstants.TOKEN_KEY));

        } else {

            LocalBroadcastManager.getInstance(SplashActivity.this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        }

        // Runs after the token step whatever its outcome, so the request may already be in flight
        // while this yes/no dialog is up. Yes opens developer settings; no calls
        // exitAfterUsbCancel.
        if (DeveloperOptionsChecker.checkAdbAndOpenSettings(this)) {
            DialogUtils.showYesNoDialog(this, getResources().getString(R.string.usb_enabled_title) + getResources().getString(R.string.usb_enabled), new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialog) {
                    DeveloperOptionsChecker.openDeveloperSettings(dialog.getContext());
                }
            }, new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialog) {
                    exitAfterUsbCancel();
                }
            });


        }
    }

    private void exitAfterUsbCancel() {
        clearAppData();
    }

    /**
     * Runs "pm clear" on this package through a shell process, then kills the current process; if
     * exec throws IOException, the trace is printed and the process keeps running.
     */
    private void clearAppData() {
        try {
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // LocalBroadcastManager ignores receivers it does not hold, so this also works on the path
        // where a stored token meant the receiver was never registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // requireNonNull throws for an intent with no action; that and any other exception
                // are caught and printed, so the token is left unsaved and no request starts.
                String action = Objects.requireNonNull(intent.getAction());
                if (action.equalsIgnoreCase("tokenReceiver")) {
                    // A broadcast without a "token" extra gives null, which is passed on to
                    // storeLoginToken as is.
                    String token = intent.getStringExtra("token");
                    storeLoginToken(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The callback runs when the user presses OK, with the dialog handle as its argument.
     */
    private void showErrorDialog(DialogCallback action, String error) {
        DialogUtils.showOkDialog(this,error, action );
    }




    /**
     * Each finishAfter helper ignores the handle and only finishes; having one per check lets
     * every call site pass its own method reference.
     */
    private void finishAfterErrorDialog(DialogHandle dialog) {
        finish();
    }

    private void finishAfterIntegrityDialog(DialogHandle dialog) {
        finish();
    }

    private void finishAfterAppVerificationDialog(DialogHandle dialog) {
        finish();
    }

    private void finishAfterRootDialog(DialogHandle dialog) {
        finish();
    }

    private void finishAfterDebugDialog(DialogHandle dialog) {
        finish();
    }

    private void finishAfterNetworkDialog(DialogHandle dialog) {
        finish();
    }



    public void showProgress() {
        // Any existing HUD is dismissed first, so repeated calls leave only one on screen;
        // setCancellable(false) keeps the user from closing it while the request runs.
        if (progressHud != null)
            progressHud.dismiss();

        progressHud = KProgressHUD.create(SplashActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        progressHud.show();
    }

    private void navigateToNextActivity() {

        Class<?> nextActivity;
        // The order of these checks sets the priority: fresh-login OTP first, then any JustPay
        // terms value other than "0", then the registration, OTP and PIN flags. Example:
        // freshlogin false, justpay "0", registered "1", otp "1", pin "0" gives
        // PinConfirmActivity. Registered "0", pin "0", logged "0" gives LoginActivity.
        if (isFreshLogin) {
            nextActivity = FreshLoginOTPActivity.class;
            nextIntent = new Intent(SplashActivity.this, nextActivity);
        } else if (!justPayTermsAccept.equals("0")) {
            nextActivity = JustPayTermsActivity.class;
            nextIntent = new Intent(SplashActivity.this, nextActivity);
            // Only this path clears the task; the other paths rely on the finish call below to
            // remove the splash.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent.putExtra("from otp activity", "to JustPay Terms activity");
            nextIntent.putExtra("terms", CommonUtils.getInstance().getStringPreference(SplashActivity.this, "justpay terms_accept"));


        } else {
            if (isRegistered.equals("1") && isOtpVerified.equals("0")) {
                nextActivity = OTPActivity.class;
                nextIntent = new Intent(SplashActivity.this, nextActivity);
            } else {
                if (isRegistered.equals("1") && isOtpVerified.equals("1") && isPinSet.equals("0")) {
                    nextActivity = PinConfirmActivity.class;
                    nextIntent = new Intent(SplashActivity.this, nextActivity);
                } else {
                    if (!isPinSet.equals("1") && !isLogged.equals("1")) {
                        nextActivity = LoginActivity.class;
                        nextIntent = new Intent(SplashActivity.this, nextActivity);
                    } else {
                        nextActivity = PinActivity.class;
                        nextIntent = new Intent(SplashActivity.this, nextActivity);
                    }
                }

            }

        }

        // Finishing here stops the back button from returning to the splash screen.
        startActivity(nextIntent);
        finish();
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        dismissProgress();

        // The match is exact and case-sensitive. Any other status text becomes the dialog message
        // itself, and OK finishes the activity.
        if (result.getStatus().equals("Success")) {

            Gson parser = new Gson();

            // Gson maps the data string onto Update. Update type 1 passes true (forced) and type 2
            // passes false; any other type, or no update, goes straight to routing.
            Update update = parser.fromJson(result.getData(), Update.class);

            if (update.getHasUpdate()) {

                if (update.getUpdateType() == 1) {
                    showUpdateDialog(true, update.getUpdateLink());
                } else if (update.getUpdateType() == 2) {
                    showUpdateDialog(false, update.getUpdateLink());
                } else {
                    loadPreferencesAndRoute();
                }

            } else {
                loadPreferencesAndRoute();
            }
        } else {
            showErrorDialog(  d -> finishAfterErrorDialog(d), result.getStatus());
        }
    }

    private void loadPreferencesAndRoute() {

        // Each string flag falls back to "0" when its stored preference is empty, so the
        // comparisons in navigateToNextActivity see "0" rather than empty text. Each preference is
        // read twice: once for the test and once for the value.
        termsAccept = CommonUtils.getInstance().getStringPreference(this, "terms_accept").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(this, "terms_accept");
        justPayTermsAccept = CommonUtils.getInstance().getStringPreference(this, "justpay terms_accept").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(this, "justpay terms_accept");
        isRegistered = CommonUtils.getInstance().getStringPreference(this, "is_registered").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(this, "is_registered");
        isOtpVerified = CommonUtils.getInstance().getStringPreference(this, "is_otp_verified").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(this, "is_otp_verified");
        isPinSet = CommonUtils.getInstance().getStringPreference(this, "is_pin_set").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(this, "is_pin_set");
        isLogged = !CommonUtils.getInstance().getStringPreference(this,"is_logged").isEmpty() ? CommonUtils.getInstance().getStringPreference(this,"is_logged") : "0" ;
        isFreshLogin = CommonUtils.getInstance().getBooleanPreference(this, "freshlogin_otp");

        navigateToNextActivity();
    }

    private void setupTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    public void dismissProgress() {
        // The field is nulled only when the HUD is showing; a HUD that exists but is hidden is
        // kept until the next showProgress replaces it.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    /**
     * The update button opens the link with ACTION_VIEW and leaves the splash open; the later
     * button carries on with routing.
     */
    protected void showUpdateDialog(boolean isForceUpdate, String updateLink) {
        DialogUtils.showForceUpdateDialog(this, isForceUpdate, new UpdateDialogInterface() {
            @Override
            public void onUpdateClicked() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
                startActivity(intent);

            }

            @Override
            public void onLaterClicked() {
                loadPreferencesAndRoute();
            }

        });
    }

    private void storeLoginToken( String deviceToken) {
        // The same token is written under TOKEN_KEY and "firebase_id", and TOKEN_SENT_KEY is set
        // to "1", all before the request is sent.
        CommonUtils.getInstance().setStringPreference(this, AppConstants.TOKEN_KEY, deviceToken );
        CommonUtils.getInstance().setStringPreference(this, "firebase_id", deviceToken);
        CommonUtils.getInstance().setStringPreference(this, AppConstants.TOKEN_SENT_KEY, "1");
        showProgress();
        PackageManager pm = this.getPackageManager();
        // If the package lookup fails, versionCode keeps its previous value, which is 0 on the
        // first call.
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ApiClient builds the request with code "36", then device type 1 and the build number are
        // added. Since this activity is the listener, the reply reaches onServiceComplete, which
        // dismisses the HUD shown above.
        commonRequest = ApiClient.getInstance().buildRequest(this, "36");
        commonRequest.setDeviceType(1);
        commonRequest.setBuildNumber(versionCode);
        System.out.println(commonRequest.toString());
        commonHelper.sendRequestAsync(commonRequest, this);
    }


    public void verifyIntegrityToken(String token) {
        // A JWS has dot-separated segments and index 1 is the payload; it is decoded with flags 0
        // (Base64.DEFAULT) into JSON text.
        String payloadMatch = token.split("\\.")[1];
        String base64Decode = new String (Base64.decode(payloadMatch, 0));
        try {

            JSONObject jsonObject = new JSONObject(base64Decode);
            // getBoolean throws JSONException when a key is missing or not a boolean; that is
            // caught and printed, with no dialog shown.
            isCtsProfileMatch = jsonObject.getBoolean("ctsProfileMatch");
            basicIntegrity = jsonObject.getBoolean("basicIntegrity");

            // If either flag is false, the dialog's OK action finishes the activity.
            if (!isCtsProfileMatch || !basicIntegrity) {
                showErrorDialog( d -> finishAfterIntegrityDialog(d), "Unable to verify that your device is Android compatible.");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
