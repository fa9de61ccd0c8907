package org.obsator.citra_emu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvinor.citra_emu";
  public static final String BUILD_TYPE = "release";
  public static final String BRANCH = "master";
  public static final String GIT_HASH = "64e3e9ffaaf13c6f08901225b6e3312f6b18b217";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.1.0";
}
