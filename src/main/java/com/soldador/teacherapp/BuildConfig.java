package com.soldador.teacherapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.soldador.teacherapp";
  public static final String BUILD_TYPE = "release";
  public static final String BUILDTYPE = "release";
  // Field from build type: release
  public static final boolean ISDEBUG = false;
  public static final int VERSION_CODE = 165;
  public static final String VERSION_NAME = "5.6.5";
}
