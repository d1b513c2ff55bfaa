package com.fentavel.androidcore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.fentavel.androidcore";
  public static final String BUILD_TYPE = "release";
  public static final String ENVIRONMENT = "secure";
  public static final String[] REQUEST_PARAM_KEYS = {"fromGivi","fromAndroid"};
  public static final String[] REQUEST_PARAM_VALUES = {"1","1"};
}
