/*
 * Binder-style interface, as it extends IInterface, that reads typed flag values by name, with a
 * default and an int mode for each call, and receives an IObjectWrapper through init.
 */
package com.lannofen;

import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface FlagService extends IInterface {
    void init(IObjectWrapper wrapper);

    boolean getBooleanFlagValue(String flagName, boolean defaultValue, int mode);

    int getIntFlagValue(String flagName, int defaultValue, int mode);

    long getLongFlagValue(String flagName, long defaultValue, int mode);

    String getStringFlagValue(String flagName, String defaultValue, int mode);
}
