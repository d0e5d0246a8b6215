package com.telnemex.app.myunitel;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telnemex.app.myunitel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prd";
  public static final int VERSION_CODE = 301;
  public static final String VERSION_NAME = "3.0.0";
  public static final String APIGW = "https://apigw.carrier.example:8008/";
  public static final String APIGW_TEST = "http://203.0.113.201:8123/";
  public static final String BASE_URL = "https://laoid.net/api/v1/";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
