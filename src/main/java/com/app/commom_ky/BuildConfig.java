package com.app.commom_ky;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.app.commom_ky";
  public static final String BUILD_TYPE = "release";
  public static final String RootURL = "https://admin.vendor.example";
  public static final String SDK_VERSION = "2.0.0";
  public static final String COMPANY = "sky_";
}
