/*
 * Sets FLAG_SECURE on every screen built on it, which blocks screenshots and hides the content in
 * the recent-apps view. On each resume it asks DeveloperOptionsChecker whether ADB is on. If so,
 * it shows a two-choice dialog: one choice opens developer settings through usbGuard, the other
 * wipes the app's data and ends its process. usbGuard is then reset after every resume, whether or
 * not the dialog was shown.
 */
package com.brivitra.dlbSweep;

import android.os.Bundle;
import android.view.WindowManager;

import com.lannofen.DeveloperOptionsChecker;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.task.UsbWarningActivity;

import java.io.IOException;

/**
 * Base for screens that block screen capture and show a warning
 * dialog on resume while the USB check reports enabled.
 */
public class SecureActivity extends UsbWarningActivity {

    public DeveloperOptionsChecker usbGuard;
    public boolean hasWarned = false;

    // Wipes the app's data and ends the process.
    private void clearAppData() {
        try {
            // If exec throws an IOException, the trace is printed and killProcess is skipped, so
            // the app keeps running.
            Runtime.getRuntime().exec("pm clear " + getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied right after super.onCreate, so the window is marked secure before subclasses
        // inflate their content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        usbGuard = new DeveloperOptionsChecker(this);

        // The result is ignored here; only the call made in onResume decides whether the warning
        // dialog appears.
        DeveloperOptionsChecker.checkAdbAndOpenSettings(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DeveloperOptionsChecker.checkAdbAndOpenSettings(this)) {
            // The title and message strings are joined into one text with no separator between
            // them.
            DialogUtils.showYesNoDialog(
                    this,
                    getResources().getString(R.string.usb_enabled_title) +
                            getResources().getString(R.string.usb_enabled),
                    new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle dialog) {
                            usbGuard.openDeveloperSettings(dialog.getContext());
                        }
                    }, new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle dialog) {
                            clearAppData();
                        }
                    });
        }
        // Runs on every resume, after the check and any dialog it raised.
        usbGuard.reset();
    }
}
