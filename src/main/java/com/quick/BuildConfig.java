package com.quick;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quick.linknow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 154;
  public static final String VERSION_NAME = "1.3.3";
  // Field from build type: release
  public static final boolean LOG_DEBUG = false;
  // Field from product flavor: product
  public static final String BASE_API_URL = "https://service.example/api/";
  public static final String WECHAT_APPID = "xx";
}
