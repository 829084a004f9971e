package com.jalrania.nws;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrania.nws.mwmg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gank";
  public static final int VERSION_CODE = 81;
  public static final String VERSION_NAME = "1.0.81";
  public static final String INDEX_URL = "https://game.example/index_url.js?file=index_gank_android&version={version}&package={package}";
  public static final String LOCALIZE = "false";
  public static final String CHANNEL = "";
  public static final String ALI_APP_ID = "";
  public static final String BUGLY_APP_ID = "";
  public static final String WX_LOGIN_APP_ID = "";
  public static final String WX_PAY_APP_ID = "";
  public static final String TAPTAP_APP_ID = "";
  public static final String TAPTAP_CLIENT_ID = "";
  public static final String QUICK_APP_ID = "";
  public static final String API_KEY = "";
  public static final String LOGIN_SCOPE = "snsapi_userinfo";
  public static final String LOGIN_STATE = "wechat_sdk_demo_test";
}
