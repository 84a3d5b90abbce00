package com.brivitra.dlbSweep.task;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lannofen.DeveloperOptionsChecker;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.R;

import java.io.IOException;

public class UsbWarningActivity extends AppCompatActivity {
    public DeveloperOptionsChecker securityChecker;
    public boolean clearingData = false;

    /**
     * Runs pm clear on this package, then kills the process; if exec throws, the process keeps
     * running.
     */
    public final void clearAppDataAndExit() {
        try {
            Runtime.getRuntime().exec("pm clear " + getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.securityChecker = new DeveloperOptionsChecker(this);;
        this.securityChecker.reset();

        // Handle USB enabled dialog
        if (DeveloperOptionsChecker.checkAdbAndOpenSettings(this)) {
            // The first action opens developer settings; the second wipes app data and exits.
            DialogUtils.showYesNoDialog(
                    this,
                    getResources().getString(R.string.usb_enabled_title) + getResources().getString(R.string.usb_enabled),
                    (d) -> DeveloperOptionsChecker.openDeveloperSettings(d.getContext()),
                    (d) -> clearAppDataAndExit()
            );
        }
        // Runs whatever the ADB check returned.
        this.securityChecker.runChecks();
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        super.onStart();
    }
}
