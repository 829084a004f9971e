package gank.com.andriodgamesdk.mvp.model;

/**
 * Player of a QQ/WeChat login.
 */
public class PlayerInfo {
}
