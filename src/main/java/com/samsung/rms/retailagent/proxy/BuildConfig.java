package com.samsung.rms.retailagent.proxy;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.samsung.rms.retailagent.proxy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "proxy";
  public static final int VERSION_CODE = 20190222;
  public static final String VERSION_NAME = "10.1.20190222";
  public static final String key = "us_rm";
}
