/*
 * Static entry points that bridge the game's JavaScript engine and Android, answering the game by
 * running script through ConchJNI.RunJS. Splash-screen methods post work to the main-thread
 * handler and act on the SplashDialog that setSplashDialog must store first. Payment, role
 * reports, login and logout turn JSON text or flags into calls on the SDK, while ApiAdapter
 * supplies the context each call needs. The channel stored by setChannel is shared state that
 * isFunctionSupported and getDeviceId both read.
 */
package com.jalrania.nws;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrania.nws.api.ADHelper;
import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.login.LoginType;
import com.jalrania.nws.api.share.Share;
import com.renribex.sdkcommunication.entity.PayParam;
import com.renribex.sdkcommunication.listener.SdkPayListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.taptap.sdk.TapLoginHelper;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.config.ReportType;
import gank.com.andriodgamesdk.entity.RoleEntity;
import gank.com.andriodgamesdk.pay.NativePay;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {


    /**
     * Names answered true by isFunctionSupported's default branch; "1000002" is caught earlier by
     * the switch, so only "1000003" is decided through this set.
     */
    public static final Set<String> customFunctionSet = new HashSet<String>() {{
        add("1000002");
        add("1000003");
    }};

    /**
     * Keyed by Build.MODEL; setUIMargins passes the value as the first margin argument, and models
     * missing from the map get no call at all.
     */
    public static final Map<String, Integer> statusBarAdapterMap = new HashMap<String, Integer>() {{
        put("KOZ-AL40", 38);
        put("EML-AL00", 43);
        put("CLT-AL00", 50);
    }};

    /**
     * Runnables posted here run on the main thread, which Android views, dialogs and toasts need;
     * methods that post return before their work has run.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stored by setSplashDialog; each splash method dereferences it inside its posted runnable, so
     * it must be set before those runnables run.
     */
    private static SplashDialog splashDialog = null;

    public static void setSplashDialog(SplashDialog splashDialog) {
        JSBridge.splashDialog = splashDialog;
    }

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            public void run() {
                splashDialog.dismissSplash();
            }
        });
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; a string it rejects throws on
     * the main thread, not in the caller.
     */
    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {
            public void run() {
                splashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }

    /**
     * For "weixin" and "1000002" this first pushes a non-empty channel into the game's PFManager,
     * then answers with ApiAdapter.isWXAppInstalled(); any other name answers by set membership,
     * so "1000003" gives true and unknown names give false.
     */
    public static boolean isFunctionSupported(String name) {
        switch (name) {
            case "weixin":
            case "1000002": {
                String channel = getChannel();
                if (channel != null && !channel.isEmpty()) {
                    // The channel is spliced into a double-quoted script literal, so it must not
                    // hold a quote or backslash.
                    ConchJNI.RunJS("Laya.ClassUtils.getClass(\"PFManager\").setChannel(\"" + channel + "\")");
                }
                return ApiAdapter.isWXAppInstalled();
            }
            default:
                return customFunctionSet.contains(name);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String uuid;

    /**
     * Builds channel, then a source tag, then an id, trying in order the device id ("imei"), the
     * SIM serial ("sn") and a per-process random UUID ("id"); with channel "abc" and device id
     * "123" the result is "abcimei123".
     */
    public static String getDeviceId() {
        Context context = ApiAdapter.getContext();
        String deviceId = null;
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(getChannel());
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With no telephony service nothing is appended, and the result is the channel alone.
            if (tm != null) {
                deviceId = tm.getDeviceId();
                if (!isEmpty(deviceId)) {
                    idBuilder.append("imei").append(deviceId);
                } else {
                    deviceId = tm.getSimSerialNumber();
                    if (!isEmpty(deviceId)) {
                        idBuilder.append("sn").append(deviceId);
                    } else {
                        deviceId = getUUID(context);
                        if (!isEmpty(deviceId)) {
                            idBuilder.append("id").append(deviceId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException when phone state may not be read, falls
            // back to the random UUID; a tag is appended only after its value was read, so the
            // result carries at most one tag.
            e.printStackTrace();
            idBuilder.append("id").append(getUUID(context));
        }
        return idBuilder.toString();
    }

    /**
     * Created once and cached in a static, so it stays the same for the life of the process and a
     * new one is made after a restart.
     */
    private static String getUUID(Context context) {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Copies the array to strings on the main thread; if an element cannot be read, the exception
     * is logged and the dialog's tips stay as they were.
     */
    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    String[] data = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        data[i] = tips.getString(i);
                    }
                    splashDialog.setTips(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String hex) {
        m_Handler.post(new Runnable() {
            public void run() {
                splashDialog.setBackgroundColor(Color.parseColor(hex));
            }
        });
    }

    public static void loading(final double percent) {
        m_Handler.post(new Runnable() {
            public void run() {
                // The cast drops the fraction, so 99.9 shows as 99.
                splashDialog.setPercent((int) percent);
            }
        });
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            public void run() {
                splashDialog.showTextInfo(show);
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW, letting the system pick the app that handles its scheme.
     */
    public static void navigateToUrl(final String url) {
        m_Handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                ApiAdapter.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Gson parses JSON numbers into Double for a raw Map, hence the casts; the keys price,
     * userdata, username, txid, chargeName and serverid must all be present. The call runs on the
     * caller's thread.
     */
    public static void pay(final String data) {
        Gson gson = new Gson();
        Map map = gson.fromJson(data, Map.class);
        // The price is truncated and kept at least 1: 6.9 gives 6, and 0 or 0.5 gives 1.
        int amount = Math.max(1, ((Double) map.get("price")).intValue());
        int productId = ((Double) map.get("userdata")).intValue();

        NativePay payInfo = new NativePay();
        payInfo.setAmount(amount + "");
        // username fills both the role id and the custom data field.
        payInfo.setRoleid(map.get("username").toString());
        payInfo.setOrderid((map.get("txid").toString()));
        payInfo.setWareid(productId + "");
        payInfo.setPname(map.get("chargeName").toString());
        payInfo.setPayname("");
        payInfo.setUserdata(map.get("username").toString()); // 自定义数据
        payInfo.setServerId(map.get("serverid").toString());
        GankSdk.getInstance().sdkGamePayAlert(ApiAdapter.getContext(), payInfo, new SdkPayListener() {
            @Override
            public void paySucess(int type, PayParam payParam) {

            }

            @Override
            public void payDissmiss() {

            }

            @Override
            public void payError(int type, String msg) {

            }

            @Override
            public void payCancel(int type) {

            }
        });
    }


    /**
     * putDataKey, userId and userName must be present, as each is read with toString; the work
     * runs on the main thread.
     */
    public static void reportRole(final String userInfoString) {
        m_Handler.post(new Runnable() {
            public void run() {
                // Numbers keep the text the game wrote, so a level 7 reads "7" and not "7.0".
                Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                Map data = gson.fromJson(userInfoString, Map.class);
                String putDataKey = data.get("putDataKey").toString();
                String userId = data.get("userId").toString();
                String userName = data.get("userName").toString();
                RoleEntity roleEntity = new RoleEntity();
                roleEntity.setRoleid(userId);
                roleEntity.setRolename(userName);


                // Report type is -1 when nothing should be sent. Create gives CREATE and Login gives
                // LOGIN. Otherwise, a role with a serverId and userLevel gives EFFECTIVER at level "7"
                // and LEVEL_UP at any other level.
                int type = -1;
                if (putDataKey.equals("Create")) {
                    type = ReportType.CREATE;
                }

                //用户登录游戏角色接口
                else if (putDataKey.equals("Login")) {
                    // checkGameUrlData runs before the login report is built.
                    ApiAdapter.getContext().checkGameUrlData();
                    type = ReportType.LOGIN;
                }

                if (data.containsKey("serverId")) {

                    String serverId = data.get("serverId").toString();
                    roleEntity.setServerid(serverId);
                    // The server name is derived from the id: serverId "12" gives "S12".
                    roleEntity.setServername("S" + serverId);

                    String userLevel = "0";
                    if (data.containsKey("userLevel")) {
                        userLevel = data.get("userLevel").toString();
                        roleEntity.setLevel(userLevel);
                        // Only an unset type is changed, so a Create or Login report that has a
                        // level keeps its type and just carries the level.
                        if (type < 0) {
                            if ("7".equals(userLevel)) {
                                type = ReportType.EFFECTIVER;
                            } else {
                                type = ReportType.LEVEL_UP;
                            }
                        }
                    }
                    // A missing vipLevel is sent as an empty string.
                    String vipLevel = "";

                    String gold = "";
                    if (data.containsKey("vipLevel")) {
                        vipLevel = data.get("vipLevel").toString();
                    }
                    roleEntity.setVip(vipLevel);
                    if (data.containsKey("gold")) {
                        gold = data.get("gold").toString();
                    }
                    // Within the serverId branch, empty userId, serverId or userLevel values are
                    // not forwarded to putUserData, while userName always is.
                    putUserData("userName", userName);
                    if (!userId.isEmpty()) {
                        putUserData("userId", userId);
                    }
                    if (!serverId.isEmpty()) {
                        putUserData("serverId", serverId);
                    }
                    if (!userLevel.isEmpty()) {
                        putUserData("userLevel", userLevel);
                    }
                }
                // With no serverId and a key other than Create or Login, type stays -1 and nothing
                // is sent.
                if (type >= 0) {
                    GankSdk.getInstance().sdkReport(roleEntity, type);
                }

            }
        });
    }

    /**
     * Unlike login(), this form calls ApiAdapter.onLogin on the caller's thread.
     */
    public static void login(int type) {
        ApiAdapter.onLogin(type);
    }


    public static void login() {
        m_Handler.post(() -> ApiAdapter.onLogin(LoginType.GANK));
    }

    public static void wxLogin() {
        ApiAdapter.onLogin(LoginType.WX);
    }

    public static void tapLogin() {
        ApiAdapter.onLogin(LoginType.TAPTAP);
    }

    public static void logout() {
        GankSdk.getInstance().sdkLogout(ApiAdapter.getContext());
        TapLoginHelper.logout();
    }

    /**
     * 分享功能
     *
     * @param content 分享文本
     */

    public static void shareTextToSession(String content) {
        Share.shareTextToSession(ApiAdapter.getContext(), content);
    }

    public static void shareTextToTimeline(String content) {
        Share.shareTextToTimeline(ApiAdapter.getContext(), content);
    }

    public static void shareImgToSession(String content) {
        Share.shareImgToSession(ApiAdapter.getContext(), content);
    }

    public static void shareImgToTimeline(String content) {
        Share.shareImgToTimeline(ApiAdapter.getContext(), content);
    }

    /**
     * Null or empty text returns before posting; otherwise the text is copied as plain text and
     * shown in a short toast, and nothing happens if the clipboard service is unavailable.
     */
    public static void copyToClip(final String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        m_Handler.post(() -> {
            ClipboardManager clipboard = (ClipboardManager) ApiAdapter.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ApiAdapter.getContext(), text + " 已复制到剪贴板", Toast.LENGTH_SHORT).show();
        });
    }

    public static void openUrlInWebView(final String url) {
        m_Handler.post(() -> ApiAdapter.getContext().openUrlInWebView(url));
    }


    /**
     * 数据埋点
     */
    public static void putUserData(String key, String value) {
    }

    /**
     * 场景标签
     */
    public static void setUserSceneTag(int tag) {
    }


    public static void notifyGame() {

    }

    public static void setUIMargins() {
        // Example: on a device whose Build.MODEL is "EML-AL00" this runs setUIMargins(43,0,0,0);
        // only the first margin is ever nonzero.
        Integer value = statusBarAdapterMap.get(android.os.Build.MODEL);
        if (value != null) {
            ConchJNI.RunJS("Laya.ClassUtils.getClass('Adapter').setUIMargins(" + value + ",0,0,0)");
        }
    }

    /**
     * Runs the script in the game's JavaScript engine; the other callbacks into the game go
     * through here or through ConchJNI.RunJS directly.
     */
    public static void runJS(String script) {
        ConchJNI.RunJS(script);
    }

    public static void onBackPressed() {
        // Hands the back key to the game's PFManager instead of handling it here.
        runJS("Laya.ClassUtils.getClass(\"PFManager\").onBackPressed()");
    }

    public static void exitApp() {
        // exitConfirm runs on the main thread via the handler.
        m_Handler.post(() -> ApiAdapter.getContext().exitConfirm());
    }

    public static void showRewardedVideoAd() {
        // ADHelper loads the rewarded ad with the context from ApiAdapter.
        ADHelper.loadRewardAd(ApiAdapter.getContext());
    }

    public static void showRewardVideoAdCallback(boolean ret) {
        // Only a true result tells the game; when ret is false the game gets no callback.
        if (ret) {
            runJS("Laya.ClassUtils.getClass(\"PFManager\").showRewardedVideoAdCallBack()");
        }
    }

    public static String getInviteId() {
        // Returns a query fragment built from FLAVOR, here "&flavor=gank".
        return "&flavor=" + BuildConfig.FLAVOR;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    /**
     * Null until setChannel runs; isFunctionSupported skips it when null or empty, and getDeviceId
     * appends it as it stands.
     */
    private static String channel = null;

    public static String getChannel() {
        return channel;
    }
}
