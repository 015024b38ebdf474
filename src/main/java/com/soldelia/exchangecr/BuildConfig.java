package com.soldelia.exchangecr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.soldelia.exchangecr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "exchangecr";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.5";
}
