/*
 * Provides one lazily created shared instance for checking and requesting runtime permissions. The
 * check reports RECEIVE_SMS as held below Android M, where permissions are granted at install, and
 * otherwise asks the Context directly. The request casts the Context to an Activity and does
 * nothing below M.
 */
package com.brivitra.dlbSweep.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionCheck {

    public static PermissionCheck theInstance;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static PermissionCheck getInstance() {
        if (theInstance == null) {
            theInstance = new PermissionCheck();
        }
        return theInstance;
    }

    public boolean checkSmsPermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int smsPermission = context.checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            if (smsPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            return true;
        }

        return true;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException, and the outcome
     * arrives through that Activity's permission-result callback tagged with requestCode.
     */
    public void requestSmsPermission(final Context context, final String permission ,final String dialogText, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
            }
        }
    }


}
