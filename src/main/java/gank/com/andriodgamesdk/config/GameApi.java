/*
 * String constants for the SDK's server endpoints, built by appending paths to a few base URLs.
 * Most are static final and so fixed at compile time. GMIM and PAY are instance fields, so reading
 * them needs a GameApi object.
 */
package gank.com.andriodgamesdk.config;

/**
 * 接口地址定义
 */
public class GameApi {
    /**
     * Base for most endpoints below, including the login, pay, report and phone-code paths; it
     * holds the same string as HOST and HOSTV2.
     */
    public static final String GAMESERVER_URL = "https://api.example/androidSdk";
    public static final String HOSTTEST = "https://api-test.example/androidSdk";
    /**
     * Among the constants here only CHECKVERSION is built from HOST, so moving every other
     * endpoint means changing GAMESERVER_URL.
     */
    public static final String HOST = "https://api.example/androidSdk";
    public static final String HOSTV2 = "https://api.example/androidSdk";
    //用户协议
    public static final String AGREEMENT_SERVER_USER = "https://res.example/res/agreement/agreement_user.html";
    //隐私协议
    public static final String AGREEMENT_SERVER_SCRET = "https://res.example/res/agreement/scret.html";
    /*验证是否需要更新游戏*/
    public static final String CHECKVERSION = HOST + "/data/versionLog.php";

    /**
     * Joining is plain concatenation. Because the base has no trailing slash, each path here
     * starts with '/'; REPORT_SERVER instead ends in '/', and REPORT_LOGIN adds none.
     */
    public static final String REPORT = GAMESERVER_URL + "/report/androidReport.php";
    /*gamepost请求*/
    public static final String GAME_POST = "http://game.example/game/newList.php?";
    /*gamegift请求*/
    public static final String GAME_GIFT = "http://game.example/game/gift.php?";
    /*qq登陆微信登录微博登录*/
    public static final String REGANDLOGIN = GAMESERVER_URL + "/login/RegistrationAndLogin.php";
    /*登陆接口*/
    public static final String LOGIN = GAMESERVER_URL + "/login/login_v2.php";
    //注册接口
    public static final String REG = GAMESERVER_URL + "/login/?type=register";
    //检测账号是否存在
    public static final String CHECK_REG = GAMESERVER_URL + "/login/?type=checkId";
    //检测是否实名认证
    public static final String CHECK_CERTIFICATION = GAMESERVER_URL + "/login/checkCardId.php";

    //检测充值
    public static final String CHECK_CHARGE = GAMESERVER_URL + "/pay/rechargemount1.php";
    //更新实名信息
    public static final String UPDATE_CERTIFICATION = GAMESERVER_URL + "/login/update.php";
    //手机号绑定找回
    public static final String PHONE_BIND_FIND = GAMESERVER_URL + "/login/update20220110.php";
    //获取验证码
    public static final String PHONE_SENDCODE = GAMESERVER_URL + "/login/sendCode.php";
    //数据上报服务器
    public static final String REPORT_SERVER = "https://log.example/receive/";
    //数据上报端口
    public static final String PORT = "";
    //微博上报
    public static String WEIBO_REPORT = "https://report.example/weibo_back/reporting.php";
    //登陆日志详情
    public static final String REPORT_LOGIN = REPORT_SERVER + "pointApp.php";
    //tt计费数据上传
    public static final String TTREPORT = GAMESERVER_URL + "/pay/reportPaylogTt.php";
    //vip显示
    public static final String VIP_SHOW = GAMESERVER_URL + "/pay/checkVipShow.php";
    //TapTap回调接口
    public static final String TAPTAP_CALLBACK = GAMESERVER_URL + "/report/callbackToTapTap.php";

    /**
     * Same base as TAPTAP_CALLBACK, but under the login path.
     */
    public static final String TAPTAP_LOGIN = GAMESERVER_URL + "/login/LoginCheckTapTap.php";
    //一键登录
    public static final String NUMBERLOGIN = "https://api.example/aKeyLogin/src/aKeyToLogin.php";
    // VIP 相关页面切换
    public static final String URL_VIP_CHANGE = "https://vip.example/appsvip/page/";

    /**
     * Not static, so each GameApi instance carries its own field, even though the joined value is
     * a compile-time constant.
     */
    public final String GMIM = "https://api.example/androidSdk" + "/gmim";            // 礼包中心


    /**
     * Like GMIM, an instance field built on the same host string as GAMESERVER_URL.
     */
    public final String PAY = "https://api.example/androidSdk" + "/pay";            //充值中心
}
