/*
 * Launch screen that runs device and app checks, registers the push token with the backend, acts
 * on the update answer, and then routes to a screen chosen from saved login state. onCreate
 * creates the CommonHelper, runs the developer-option, verification and network checks, and then
 * either registers a saved token at once or waits for a "tokenReceiver" broadcast. registerToken
 * saves the token, shows a progress HUD and sends request "36". onServiceResult reads an Update
 * from the reply and either shows an update dialog or calls loadLoginState. loadLoginState fills
 * the state fields and hands off to navigateToNextScreen. The static helpers let anonymous dialog
 * callbacks reach the activity's private and instance members.
 */
package com.brivitra.dlbSweep.fcm;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lannofen.ApiClient;
import com.lannofen.AppConstants;
import com.lannofen.AppVerifier;
import com.lannofen.BroadcastHelper;
import com.lannofen.Dialog;
import com.lannofen.DialogAction;
import com.lannofen.DialogUtils;
import com.lannofen.DeveloperOptionsChecker;
import com.lannofen.GsonParser;
import com.lannofen.UpdateListener;
import com.brivitra.dlbSweep.FreshLoginOTPActivity;
import com.brivitra.dlbSweep.JustPayTermsActivity;
import com.brivitra.dlbSweep.LoginActivity;
import com.brivitra.dlbSweep.OTPActivity;
import com.brivitra.dlbSweep.PinActivity;
import com.brivitra.dlbSweep.PinConfirmActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.SecureActivity;
import com.brivitra.dlbSweep.modal.Update;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;

public class SplashActivity extends SecureActivity implements CommonHelper.ServiceCompleteListener {

    /**
     * Saved login flags as strings. loadLoginState turns an empty preference into "0", and
     * navigateToNextScreen compares them, so it must run after loadLoginState.
     */
    public String termsAccepted, isRegistered, isOtpVerified, isPinSet, isLogged, justPayTermsAccepted;
    public Intent nextIntent;
    public CommonHelper commonHelper;
    public CommonRequest request;
    public KProgressHUD progressHud;
    public boolean freshLoginOtp;
    public final SecureRandom secureRandom = new SecureRandom();
    public boolean pendingFlagA = false;
    /**
     * Evaluated once, when the activity object is constructed before onCreate. It is not checked
     * again.
     */
    public boolean hasDataNetwork = ApiClient.isConnected();
    public boolean pendingFlagB = false;
    public boolean pendingFlagC = false;
    public int appVersionCode;
    public DeveloperOptionsChecker developerChecker;


    /**
     * Runs "pm clear" for this package in a child process and then kills the current process. If
     * exec throws IOException, the exception is printed and the process keeps running.
     */
    private void clearAppData() {
        try {
            String packageName = getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + packageName);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these three wrappers finishes the activity for a different dialog: a failed service
     * status, a failed verification, and no network.
     */
    private void finishOnDismiss(Dialog dialog) {
        finish();
    }

    private void finishAfterVerifyFail(Dialog dialog) {
        finish();
    }

    private void finishWithoutNetwork(Dialog dialog) {
        finish();
    }

    public BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action is compared without regard to case. An intent with no action makes
                // requireNonNull throw, and the catch-all prints that exception.
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("tokenReceiver")) {
                    String token = intent.getStringExtra("token");
                    registerToken(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The token is stored under TOKEN_KEY and "firebase_id", and TOKEN_SENT_KEY is set to "1"
     * before the request is sent. The reply arrives in onServiceResult, because this activity is
     * the listener. commonHelper must already exist, and onCreate creates it before either token
     * path.
     */
    public final void registerToken(String token) {

        CommonUtils.getInstance().setPreference(this, AppConstants.TOKEN_KEY, token);
        CommonUtils.getInstance().setPreference(this, "firebase_id", token);
        CommonUtils.getInstance().setPreference(this, AppConstants.TOKEN_SENT_KEY, "1");

        showProgress();

        PackageManager                  manager = this.getPackageManager();
        try {
            PackageInfo                 info = manager.getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, appVersionCode keeps its earlier value, which is 0 on a
            // fresh instance.
            appVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        request = ApiClient.getInstance().buildRequest(this, "36");
        request.setDeviceType(1);
        request.setBuildNumber(appVersionCode);

        System.out.println(request.toString());
        commonHelper.callService(request, this);

    }

    public final void navigateToNextScreen() {
        // The checks run in order and the first match wins, with the fresh-login OTP flag taking
        // precedence over everything else. Example: registered "1", OTP "1", pin "0" and logged
        // "1" goes to PinConfirmActivity, because that branch comes before the pin-or-logged
        // check.
        if( freshLoginOtp ) {

            nextIntent = new Intent(SplashActivity.this, FreshLoginOTPActivity.class);

        } else {

            // Any value other than "0", such as "1", sends the user to the JustPay terms screen as
            // the root of a new, cleared task.
            if (!justPayTermsAccepted.equals("0")) {
                nextIntent = new Intent(SplashActivity.this, JustPayTermsActivity.class);
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                nextIntent.putExtra("from otp activity", "to JustPay Terms activity");
                nextIntent.putExtra("terms", CommonUtils.getInstance().getStringPreference(this, "justpay terms_accept"));
            } else if (isRegistered.equals("1") && isOtpVerified.equals("0")) {
                nextIntent = new Intent(SplashActivity.this, OTPActivity.class);
            } else if (isRegistered.equals("1") && isOtpVerified.equals("1") && isPinSet.equals("0")) {
                nextIntent = new Intent(SplashActivity.this, PinConfirmActivity.class);
            } else if (isPinSet.equals("1") || isLogged.equals("1")) {
                nextIntent = new Intent(SplashActivity.this, PinActivity.class);
            } else {
                nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
            }
        }
        startActivity(nextIntent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }


    public void showProgress() {
        // Any HUD still held is passed through FNZCRUnRlacnjnQhWiBE before being replaced, so the
        // field never holds more than one HUD.
        if(progressHud!=null)
            progressHud.FNZCRUnRlacnjnQhWiBE();

        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .xQqW1O6klm1oNyGcq8zk("Please wait...")
                .YF9IM5cGJUGwEnkhGypF(false)
                .ujTPPpnXRNdNRYXAkyBl(getResources().getColor(R.color.blue))
                .Gu64p2gwomINQui0M5mc(2)
                .VPrhPH8w32nUS4qXlRFo(0.5f);
        progressHud.Tktf964DGLEtE42Imnk5();

    }

    public final void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onServiceResult(CommonResult response) {

        // The HUD is handled first so it does not outlast the reply, whichever branch follows.
        dismissProgress();

        // The comparison with "Success" is exact and case-sensitive. Any other status text becomes
        // the dialog message, and pressing OK finishes the activity.
        if (response.getStatus().equals("Success")) {
            GsonParser gson = new GsonParser();
            Update update = gson.fromJson(response.getData(), Update.class);
            if (update.getHasUpdate()) {
                // Update type 1 shows the dialog with required set to true, type 2 with required
                // set to false. Any other type, or no update at all, goes straight to the
                // login-state routing.
                if (update.getUpdateType() == 1)
                    showUpdateDialog(true, update.getUpdateLink());
                else if(update.getUpdateType() == 2)
                    showUpdateDialog(false, update.getUpdateLink());
                else
                    loadLoginState();
            } else
                loadLoginState();
        } else {
            DialogUtils.showOkDialog(this, response.getStatus(), new DialogAction() {
                @Override
                public void onAction(Dialog dialog) {
                    finishOnDismiss(dialog);
                }
            });
        }

    }

    public void dismissProgress() {
        // The field is cleared only when h5WNUaug9gtPlOF0E2AC returns true. Otherwise the HUD
        // stays referenced, and the next showProgress call handles it.
        if (progressHud!=null && progressHud.h5WNUaug9gtPlOF0E2AC()) {
            progressHud.FNZCRUnRlacnjnQhWiBE();
            progressHud = null;
        }
    }


    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        developerChecker = new DeveloperOptionsChecker(this);
        System.out.println("dateTime :545587125" + developerChecker.getApkCrcHex());

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        setTransparentStatusBar();

        // The helper is created before any path that can reach registerToken.
        commonHelper = new CommonHelper("", this);

        developerChecker.runChecks();

        // This dialog does not stop onCreate, which goes on to verification and the token step.
        // "Yes" reads the checker and opens developer settings. "No" clears app data and ends the
        // process.
        if (DeveloperOptionsChecker.checkAdbAndOpenSettings(SplashActivity.this)) {
            DialogUtils.showYesNoDialog(SplashActivity.this, getResources().getString(R.string.usb_enabled_title) + getResources().getString(R.string.usb_enabled), new DialogAction() {
                @Override
                public void onAction(Dialog dialog) {
                    getDeviceInfo(SplashActivity.this);
                    DeveloperOptionsChecker.openDeveloperSettings(dialog.getContext());
                }
            }, new DialogAction() {
                @Override
                public void onAction(Dialog dialog) {
                    clearAppDataFromDialog(SplashActivity.this);
                }
            });
        }

        // On a failed verification onCreate returns before the network check and token
        // registration, so no request is sent. If verification throws, it also returns, and no
        // dialog is shown.
        try {
            if (!AppVerifier.isAppVerified(this)) {
                DialogUtils.showOkDialog(this, "App verification failed.", new DialogAction() {
                    @Override
                    public void onAction(Dialog dialog) {
                        finishAfterVerifyFail(dialog);
                    }
                });
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // onCreate continues to the token step after showing this dialog. Pressing OK finishes the
        // activity.
        if (!hasDataNetwork) {
            DialogUtils.showOkDialog(this, "No data network detected.  Please turn on internet services.", new DialogAction() {
                @Override
                public void onAction(Dialog dialog) {
                    finishWithoutNetwork(dialog);
                }
            });
        }
        // A saved token is registered right away. Otherwise the receiver waits for the token
        // broadcast and calls registerToken when it arrives.
        if (CommonUtils.getInstance().hasPreference(this, AppConstants.TOKEN_KEY)) {
            String token = CommonUtils.getInstance().getStringPreference(this, AppConstants.TOKEN_KEY);
            registerToken(token);
        } else {
            BroadcastHelper.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered here on both token paths.
        BroadcastHelper.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    /**
     * "Later" continues to login-state routing. "Update" opens the link through ACTION_VIEW and
     * leaves the splash screen running. The required flag is passed to
     * DialogUtils.showForceUpdateDialog unchanged.
     */
    public void showUpdateDialog(boolean required, String link) {
        DialogUtils.showForceUpdateDialog(this, required, new UpdateListener() {
            @Override
            public void onLater() {
                continueToApp(SplashActivity.this);
            }

            @Override
            public void onUpdate() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
            }
        });
    }

    public final void loadLoginState() {

        // Each preference is read and an empty string becomes "0". isLogged is written with the
        // test inverted but gives the same result.
        termsAccepted = CommonUtils.getInstance().getStringPreference(SplashActivity.this, "terms_accept").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(SplashActivity.this, "terms_accept");
        justPayTermsAccepted = CommonUtils.getInstance().getStringPreference(SplashActivity.this, "justpay terms_accept").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(SplashActivity.this, "justpay terms_accept");
        isRegistered = CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_registered").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_registered");
        isOtpVerified = CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_otp_verified").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_otp_verified");
        isPinSet = CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_pin_set").isEmpty() ? "0" : CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_pin_set");
        isLogged = !CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_logged").isEmpty() ? CommonUtils.getInstance().getStringPreference(SplashActivity.this, "is_logged") : "0";
        freshLoginOtp = CommonUtils.getInstance().getBooleanPreference(this, "freshlogin_otp");


        navigateToNextScreen();
    }

    /**
     * Returns the developerChecker field. The "yes" callback in onCreate calls it.
     */
    public static DeveloperOptionsChecker getDeviceInfo(SplashActivity splashActivity) {
        return splashActivity.developerChecker;
    }

    /**
     * Gives the "no" callback in onCreate a way to reach the private clearAppData.
     */
    public static void clearAppDataFromDialog(SplashActivity splashActivity) {
        splashActivity.clearAppData();
    }

    public static void onTokenReceived(SplashActivity splashActivity, String token) {
        splashActivity.registerToken(token);
    }

    /**
     * The update dialog's "later" action uses this to resume routing through loadLoginState.
     */
    public static void continueToApp(SplashActivity splashActivity) {
        splashActivity.loadLoginState();
    }

}
