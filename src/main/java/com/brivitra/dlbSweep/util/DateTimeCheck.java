/*
 * Holds an Activity and offers integrity and device-setting checks: a verification flag that
 * finishes the Activity when false, a CRC read from one entry of the app's own package file, and
 * lookups of debugging and developer settings. The entry name is unwrapped by repeated Base64
 * decoding, and the number of rounds is n1 times n2.
 */
package com.brivitra.dlbSweep.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import com.brivitra.dlbSweep.BuildConfig;
import com.lannofen.EncodedConstants;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DateTimeCheck {

    public String n1 = "2";
    public String n2 = "2";
    public String msg = "";
    public boolean isVerified = false;
    public Activity activity;


    public DateTimeCheck(Activity activity) {
        this.activity = activity;
    }


    /**
     * Stores the result, and a false result finishes the held Activity at once.
     */
    public final void isVerified(boolean result, String msg) {
        isVerified = result;
        if (!isVerified) {
            finishActivity();
        }
    }

    public void checkDateTime() {


        if (BuildConfig.DEBUG) {
            isVerified(true, msg);
            return;
        }
    }

    /**
     * Opens the installed package file as a zip, looks up the entry under the decoded name and
     * returns its CRC-32 in hex. Any failure, including a missing entry, is logged and gives an
     * empty string.
     */
    public String getCodeHash() {
        try {
            ZipFile zipfile = new ZipFile(activity.getPackageCodePath());
            String targetFileCrc = decode(EncodedConstants.ENTRY_NAME);
            ZipEntry ze = zipfile.getEntry(targetFileCrc);
            return Long.toHexString(ze.getCrc());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";

    }


    public static boolean checkDeveloper(final Context context) {
        if (checkDebuggingEnabled(context)) {
            return false;
        } else if (checkDeveloperOptionEnabled(context)) {
            return false;
        }
        return false;
    }

    public static boolean checkDebuggingEnabled(Context context) {
        // The setting key is kept Base64-encoded and decoded by B64toStr before the lookup, and a
        // missing setting counts as 0, which reads as off.
        return Settings.Secure.getInt(context.getContentResolver(), B64toStr("YWRiX2VuYWJsZWQK"), 0) == 1;
    }

    public static boolean checkDeveloperOptionEnabled(Context context) {
        // A missing setting defaults to 0, which reads as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) != 0;
    }

    public static void directToUsbDebugging(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        context.startActivity(intent);
    }

    public static String B64toStr(final String B64) {
        return new String(Base64.decode(B64, Base64.DEFAULT));
    }

    public void finishActivity() {
        try {
            this.activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String decode(String txt) {
        String decodedTxt = txt;
        // With n1 and n2 both "2", getTimes returns 2 * 2 = 4, so the text is Base64-decoded four
        // times in sequence.
        int times = getTimes();
        for (int i = 0; i < times; i++) {
            decodedTxt = decodeBase64(decodedTxt);
        }
        return decodedTxt;
    }

    public final int getTimes() {
        // Throws NumberFormatException if either field holds non-numeric text.
        return Integer.parseInt(n1) * Integer.parseInt(n2);
    }

    public final String decodeBase64(String base64Txt) {
        return new String(Base64.decode(base64Txt, Base64.NO_PADDING));
    }


}
