package com.lannofen;

import android.os.Build;

public final class AndroidVersion {
    // Computed once when the class is initialized.
    public static volatile boolean isBelowApi24 = !isAtLeastApi24();

    /**
     * Reads the running device's SDK level each time it is called.
     */
    public static boolean isAtLeastApi24() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
