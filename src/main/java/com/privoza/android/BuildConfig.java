package com.privoza.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privoza.card_room";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.3";
  public static final int VERSION_CODE = 71;
}
