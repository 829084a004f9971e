/*
 * Builds the login request sign by joining four values and hashing them with MD5Util.
 */
package gank.com.andriodgamesdk.utils;

public class SignUtil {

    /**
     * Sign of a login request: md5(idOrPhone + appid + channel + time), lower-case hex; a null value
     * counts as "" (RequestParams sends it as "").
     */
    public static String md5Sdk(String idOrPhone, String appid, String channel, String time) {
        // For example, id 13800000000, appid 100, a null channel and time 1700000000 hash
        // "138000000001001700000000".
        return MD5Util.md5(text(idOrPhone) + text(appid) + text(channel) + text(time));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
