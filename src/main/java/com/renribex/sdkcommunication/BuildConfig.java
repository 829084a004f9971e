package com.renribex.sdkcommunication;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.renribex.sdkcommunication";
  public static final String BUILD_TYPE = "debug";
}
