/*
 * Defers reading one boolean preference until call runs, so the read can be handed to any Callable
 * executor.
 */
package com.lannofen;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class PreferenceBooleanCallable implements Callable {
   public final SharedPreferences preferences;
   public final String key;
   public final Boolean defaultValue;

   public PreferenceBooleanCallable(SharedPreferences preferences, String key, Boolean defaultValue) {
      this.preferences = preferences;
      this.key = key;
      this.defaultValue = defaultValue;
   }

   @Override
   public final Object call() {
      // defaultValue is unboxed here, so a null default throws NullPointerException; a missing key
      // yields the default.
      return this.preferences.getBoolean(this.key, this.defaultValue);
   }
}
