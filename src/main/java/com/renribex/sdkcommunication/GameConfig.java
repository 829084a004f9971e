/*
 * Holds SDK settings and session values as mutable static fields, plus constants for result codes
 * and network status labels. Because nearly every member is static, each value is shared by the
 * whole process and goes back to its initializer when the process restarts. Fields with an
 * initializer start as "" or false, while those without one start as null or 0, so readers must
 * handle both cases.
 */
package com.renribex.sdkcommunication;

import android.content.Context;

public class GameConfig {
    /**
     * This is the only instance field, so reading it needs a GameConfig object, unlike everything
     * else here.
     */
    public Context context;
    public static final boolean DEBUG = true;
    public static final boolean TOUCH_OUTSIDE = true; //点击外围是否取消dialog
    public static final String VERSION = "v1.4.2";
    /**
     * These ids default to "", so reading one before it is assigned gives an empty string rather
     * than null.
     */
    public static String APPID="";
    public static String APPKEY="";
    public static String GAMEID="";
    public static String CHANNEL_GAMEID="";
    public static String CHANNEL_GAMENAME="";
    public static String SUB_CHANNEL_SALE="";
    /**
     * The *DEBUG flags and the IS* switches below all start false.
     */
    public static boolean WEIBODEBUG=false;
    public static boolean TTDEBUG=false;
    public static boolean GDTDEBUG=false;
    public static boolean TRACKDEBUG=false;
    public static boolean KSDEBUG=false;

    public static boolean ISWEIBO =false;
    public static boolean ISGDT=false;
    public static boolean ISTT=false;
    public static boolean ISTRACK=false;
    public static boolean ISKS=false;
    public static boolean ISAUTOSIDE=false;

    public static String GDTSECRETKEY="";
    public static String GDTACTIONID="";

    public static String TTAPPNAME="";
    public static String TTAPPID="";

    public static String TRACKAPPKEY="";
    public static String KSAPPID="";
    public static String KSAPPNAME="";
    public static String ADVID="";
    /**
     * These strings have no initializer, so they are null until assigned.
     */
    public static String CONTACT_URL;//联系
    public static String POST_URL;
    public static String GIFT_URL;
    public static String CPID;
    public static String EXIT_TITLE; //退出标题
    public static String EXIT_CANCEL; //退出时的取消按钮文字
    public static String EXIT_OK; //退出游戏的确定文字
    /**
     * Starts false, like the other boolean flags that have initializers.
     */
    public static boolean ISBIND_PHONE=false;
    public static String AUTH_SECRET;
    public static String GAME_USER_GAMER_VIP;
    public static String GAME_USER_ROLE_NAME;
    public static String GAME_USER_ROLEID;
    public static String GAME_USER_SERVER_NAME;
    public static String GAME_USER_LV;
    public static String GAME_USER_PARTY_NAME;
    public static String GAME_USER_BALANCE;

    public static boolean HIDETOR=false;//是否显示游客
    public static boolean HIDEUI=false;
    public static boolean ANTI=false;//是否实名制

    /**
     * Both orientation names are non-final strings whose value equals their own spelling;
     * CRRENT_SCREEN starts with the same text as SCRREN_PORTRAIT, so comparisons between them
     * should use equals.
     */
    public static String SCRREN_PORTRAIT = "SCRREN_PORTRAIT"; //竖屏
    public static String SCRREN_LANDSCAPE = "SCRREN_LANDSCAPE"; //横屏

    public static boolean ALLOW_PORTRAIT = true; //允许横屏竖屏
    public static String CRRENT_SCREEN = "SCRREN_PORTRAIT"; //默认竖屏


    public static String LOGIN_SMSTATE; //是否调用短信
    public static String PAY_SMSTATE; //是否调用短信

    public static String UID;//返回的UID
    public static String FIND_UID;//角色登录的uid
    public static String IMEI="";
    public static boolean IS_LOGIN_SUCCESS=false ;
    /**
     * An int with no initializer, so it starts at 0.
     */
    public static int USERTYPE;

    public static boolean RELEASE = false; //默认为测试环境
    public static String CHANNEL_ID = "" ;//批次

    public static String SUB_CHANNEL; //子渠道号

    public static String SP_CONFIG ; //配置文件名称

    public static boolean mInit;
    public static boolean setIsSupportOaid;
    public static String OAID = "";

    /**
     * Both times start at 0 until assigned.
     */
    public static int GAME_STARTTIME;
    public static int GAME_ENDTIME;
    public static String CREATE_TIME; //角色创建时间
    public static String SOLE = ""; //唯一性
    /**
     * The four result codes run from 0 to 3 in the order success, pending, cancelled, error.
     */
    public static final int RESULT_OK = 0; //return code: success
    public static final int RESULT_PENDING = 1; //return code: pending
    public static final int RESULT_CANCELLED = 2; //return code: cancelled
    public static final int RESULT_FAILED = 3; //return code: error

    public static final String MCH_ID="1518645391";

    /**
     * These are plain string labels; the failure label's value is spelled "netFaiure", so any
     * literal compared with it must match that exact text.
     */
    public static final String NET_OK = "netOK" ;//请求成功

    public static final String NET_ON_FAILURE = "netFaiure" ;//请求失败

    /**
     * Starts false and, unlike the final constants above, can be changed at runtime.
     */
    public static boolean isGrant=false; //是否第三方开始实名制

}
