/*
 * Exposes one boolean flag that is off by default, and isEnabled asks the flag for its value on
 * every call.
 */
package com.lannofen;

public final class UploadFlags implements FlagProvider {
  public static final Flag<Boolean> FILE_TRUNCATE_FIX = new FlagFactory(
      FlagSource.forPackage("com.google.android.gms.measurement"))
          .getBooleanFlag(
              "measurement.upload.file_truncate_fix",
              false);

  @Override
  public final boolean isEnabled() {
    return FILE_TRUNCATE_FIX.get().booleanValue();
  }
}
