package com.lannofen;

import android.os.Build;

import java.io.File;

/**
 * Start-up check of the device: the app refuses to run on a rooted one.
 */
public class EnvironmentChecker {

    public static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/app/Superuser.apk"
    };

    /**
     * True for a build signed with test keys or when an su binary or Superuser app is present.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
