/*
 * Turns layout suppression on or off for a view group. On API 29 and above it calls the public
 * method directly. On older versions it tries the same call until the first failure, and a static
 * flag shared by all callers then stops further attempts.
 */
package com.lannofen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

public class ViewGroupUtils {

  /**
   * Set to false after the first NoSuchMethodError and never set back to true.
   */
  public static boolean useSuppressLayoutApi = true;

  public static ViewGroupWrapper createSuppressor(ViewGroup group) {

    return new ViewGroupWrapperImpl(group);
  }

  public static void suppressLayout(ViewGroup group, boolean suppress) {
    // On API 29 and above the method is public, so no fallback is needed.
    if (Build.VERSION.SDK_INT >= 29) {
      group.suppressLayout(suppress);
    } else {
      suppressLayoutCompat(group, suppress);
    }
  }

  @SuppressLint("NewApi")
  public static void suppressLayoutCompat(ViewGroup group, boolean suppress) {
    if (useSuppressLayoutApi) {
      try {
        group.suppressLayout(suppress);
      } catch (NoSuchMethodError e) {
        // Stop trying once the method turned out to be missing
        useSuppressLayoutApi = false;
      }
    }
  }
}
