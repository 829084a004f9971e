/*
 * Pairs a protocol type key with a display title. The four type constants are the values
 * ProtocolResult.obtain switches on and that Privacy uses as preference keys. The obtain methods
 * build one instance per type with a fixed title.
 */
package com.jalrania.nws.api.privacysupport;

public class ProtocolInfo {
    /**
     * Because these strings are stored as preference keys, changing one makes any consent recorded
     * under the old value unreadable.
     */
    public static final String TYPE_FIRST = "first";
    public static final String TYPE_POLICY = "policy";
    public static final String TYPE_THIRD = "third";
    public static final String TYPE_USER = "user";

    private String type;
    private String name;

    public ProtocolInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static ProtocolInfo obtainFirst() {
        return new ProtocolInfo(ProtocolInfo.TYPE_FIRST, "协议弹窗首页");
    }

    public static ProtocolInfo obtainUser() {
        return new ProtocolInfo(ProtocolInfo.TYPE_USER, "用户协议");
    }

    public static ProtocolInfo obtainPolicy() {
        return new ProtocolInfo(ProtocolInfo.TYPE_POLICY, "隐私政策");
    }

    public static ProtocolInfo obtainThirdSDK() {
        return new ProtocolInfo(ProtocolInfo.TYPE_THIRD, "第三方信息共享清单");
    }
}
