package com.lannofen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Utility class for providing {@link PendingIntent} flags.
 */
public final class PendingIntentFlags {
  /**
   * If running on SDK 30+ with a single-letter release codename from 'S' to 'Z', the
   * {@link PendingIntent#FLAG_MUTABLE} flag, otherwise 0.
   */
  public static final int MUTABILITY_FLAG =
      Build.VERSION.SDK_INT >= 30
              && Build.VERSION.CODENAME.length() == 1
              && Build.VERSION.CODENAME.charAt(0) >= 'S'
              && Build.VERSION.CODENAME.charAt(0) <= 'Z'
          ? PendingIntent.FLAG_MUTABLE
          : 0;

  /**
   * Creates a broadcast {@link PendingIntent} with the given request code and flags.
   *
   * @see PendingIntent#getBroadcast
   */
  public static PendingIntent getBroadcast(
      Context context, int requestCode, Intent intent, int flagsWithoutMutability) {
    // The requestCode argument is passed through, and the mutability flag is added to the flags.
    int mutabilityFlag =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : MUTABILITY_FLAG;
    return PendingIntent.getBroadcast(
        context, requestCode, intent, flagsWithoutMutability | mutabilityFlag);
  }
}
