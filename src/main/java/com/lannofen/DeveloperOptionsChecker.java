package com.lannofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import com.brivitra.dlbSweep.BuildConfig;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility class to check whether developer options are enabled on the device.
 * Also provides helpers for decoding various obfuscated strings.
 */
public class DeveloperOptionsChecker {

    // Nested Base64 repeat factors; their product is the number of decoding passes
    public String repeatFactorA = "2";
    /**
     * Both factors must parse as base-10 ints, or repeatProduct throws NumberFormatException.
     */
    public String repeatFactorB = "2";
    public String lastDecodedValue = "";
    public boolean developmentEnabled = false;
    public Activity activity;

    /**
     * Constructor accepting an Activity to access context.
     */
    public DeveloperOptionsChecker(Activity activity) {
        // getApkCrcHex reads the package path from this activity, so it must be set before that
        // call.
        this.activity = activity;
    }

    /**
     * Static helper to decode a Base64-encoded string.
     */
    public static String decodeBase64(String encoded) {
        // Bytes become a String with the platform default charset.
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }

    /**
     * Opens the Android Developer Settings screen.
     */
    public static void openDeveloperSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // The context should be an Activity, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    /**
     * Does nothing.
     */
    public void reset() {
    }

    /**
     * Checks if developer options are enabled.
     */
    public static boolean isDevelopmentEnabled(Context context) {
        // A missing setting reads as 0, so it counts as disabled.
        int value = Settings.Secure.getInt(
                context.getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED,
                0
        );
        return value != 0;
    }

    /**
     * Checks whether the secure setting named by the encoded key is set to 1.
     */
    public static boolean isHiddenSettingEnabled(Context context) {
        int value = Settings.Secure.getInt(
                context.getContentResolver(),
                decodeBase64("YWRiX2VuYWJsZWQK"),
                0
        );
        // Only exactly 1 counts as on, whereas isDevelopmentEnabled accepts any nonzero value.
        return value == 1;
    }

    /**
     * Queries the hidden setting and, when it is off, the developer options; always returns false.
     */
    public static boolean checkSettings(Context context) {
        if (!isHiddenSettingEnabled(context)) {
            isDevelopmentEnabled(context);
        }
        return false;
    }

    /**
     * True when the hidden setting or the developer options are on. The caller then offers to
     * open the developer settings.
     */
    public static boolean checkAdbAndOpenSettings(Context context) {
        return isHiddenSettingEnabled(context) || isDevelopmentEnabled(context);
    }

    /**
     * Debug builds are marked in developmentEnabled; other builds have no check here.
     */
    public void runChecks() {
        if (BuildConfig.DEBUG) {
            developmentEnabled = true;
        }
    }

    /**
     * Returns the CRC32 checksum (in hex) of an APK entry.
     */
    public String getApkCrcHex() {
        try {
            // Load the APK as a ZipFile
            ZipFile zip = new ZipFile(activity.getPackageCodePath());

            // Decode entry name
            String entryName = decodeRepeatedly(EncodedConstants.ENTRY_NAME);
            // getEntry returns null for a missing entry, and the next line then throws, which ends
            // in the empty result.
            ZipEntry entry = zip.getEntry(entryName);

            // ZipEntry.getCrc gives -1 when unknown, which prints as "ffffffffffffffff".
            return Long.toHexString(entry.getCrc());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, such as an unreadable APK or a missing entry, yields an empty string.
        return "";
    }

    /**
     * Decodes a string by applying Base64 repeatedly,
     * based on repeatFactorA * repeatFactorB.
     */
    public String decodeRepeatedly(String encoded) {
        String result = encoded;

        // Calculate total iterations (e.g., 2 * 2 = 4)
        int totalIterations = repeatProduct();

        // With the defaults this makes 2 * 2 = 4 passes, and a product of zero or less returns the
        // input unchanged.
        for (int i = 0; i < totalIterations; i++) {
            result = decodeOnce(result);
        }

        return result;
    }

    /**
     * Performs a single decoding step.
     */
    public final String decodeOnce(String input) {
        // Input that is not valid Base64 throws IllegalArgumentException and stops the whole loop.
        String decoded = new String(Base64.decode(input, Base64.NO_PADDING));

        return decoded;
    }

    /**
     * Computes the total number of decoding iterations.
     */
    public final int repeatProduct() {
        int valueA = Integer.parseInt(repeatFactorA);
        int valueB = Integer.parseInt(repeatFactorB);
        return valueA * valueB;
    }
}
