package com.zalvanor.mahjongunlimitedad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = BuildConfig.BUILD_TYPE.contains("debug");
  public static final String APPLICATION_ID = "com.zalvanor.mahjongunlimitedad";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.3";
  public static final int VERSION_CODE = 26;
}
