/*
 * Read-only carrier of the WeChat app id: it has a getter and no setter.
 */
package gank.com.andriodgamesdk.third;

/**
 * Social-login settings.
 */
public class SocialInfo {
    private String wechatAppId;

    public String getWechatAppId() {
        return wechatAppId;
    }
}
