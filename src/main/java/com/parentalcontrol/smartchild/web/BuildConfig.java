package com.parentalcontrol.smartchild.web;

/**
 * What the Android build would generate for the "web" flavour (config/webprod-config.json); the
 * Maven build has no generator, so the values are kept here.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.parentalcontrol.smartchild.web";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "webProd";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
