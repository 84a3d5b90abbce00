package com.brivitra.dlbSweep;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
