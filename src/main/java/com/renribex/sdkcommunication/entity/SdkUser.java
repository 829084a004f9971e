/*
 * Holds the account fields parsed from the login servers' reply. Fields with only getters (id,
 * uid, phone, sign, createtime) get their values from parsing alone. username and usertype have
 * only setters. password, nickname, userage, isverify and loginurl can be both read and changed
 * locally.
 */
package com.renribex.sdkcommunication.entity;

/**
 * The account as the login servers send it (Gson field names = the server's keys).
 * userage is "" or a whole number; isverify is "0" while unverified.
 */
public class SdkUser {
    /**
     * Every field starts as null and stays null when the reply lacks its key.
     */
    private String id;
    private String uid;
    private String username;
    private String password;
    private String nickname;
    private String phone;
    private String sign;
    private String usertype;
    /**
     * Can be "", which Integer.parseInt rejects, so check for "" before parsing, for example ""
     * versus "18".
     */
    private String userage;
    /**
     * Compare as text, for example "0".equals(getIsverify()), since the value is a String and not
     * an int.
     */
    private String isverify;
    private String loginurl;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUserage() {
        return userage;
    }

    public void setUserage(String userage) {
        this.userage = userage;
    }

    public String getIsverify() {
        return isverify;
    }

    public void setIsverify(String isverify) {
        this.isverify = isverify;
    }

    public String getLoginurl() {
        return loginurl;
    }

    public void setLoginurl(String loginurl) {
        this.loginurl = loginurl;
    }

    public String getCreatetime() {
        return createtime;
    }
}
