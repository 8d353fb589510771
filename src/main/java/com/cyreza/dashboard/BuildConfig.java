package com.cyreza.dashboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyreza.dashboard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cyreza";
  public static final int VERSION_CODE = 1090500;
  public static final String VERSION_NAME = "1.9.5";
  public static final boolean LOG = false;
  public static final boolean ANALYTICS = true;
  public static final boolean TUTORIALS = true;
  public static final boolean RUN_LEAK_CANARY = false;
  public static final String ACCOUNT_TYPE = "com.cyreza.dashboard";
  public static final String SYNC_PROVIDER = "com.cyreza.dashboard";
  public static final String SERVER_URL_SECURE = "https://dashboard.example/login/";
}
