package com.lannofen;

import android.content.SharedPreferences;

public final class PreferenceFlag extends PreferenceValue<Integer>  {

  /**
   * Gets an integer from the preferences. If the method throws an exception, the return value will
   * be the default value.
   *
   * @return the value or the default value
   */
  public static Integer getFlagValue(SharedPreferences preferences, String key, Integer defaultValue) {
    // Any exception from the read falls back to defaultValue, so callers never see a failure.
    try {
      return Reader2.read(
          new PreferenceCallable<Integer>(preferences, key, defaultValue));
    } catch (Exception e) {
      // String.valueOf turns a null message into "null", so length() cannot throw.
      String message = String.valueOf(e.getMessage());
      if (message.length() != 0) {
        // the message is built but not logged
        String logMessage = "Flag value not available, returning default: ".concat(message);
      }
      return defaultValue;
    }
  }
  
}
