package com.alritra.doudizhu.main;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eapoker.durak.international";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.900";
  public static final int VERSION_CODE = 82;
}
