/*
 * Extends SdkUser with session fields: a bind flag, token, vip, new_time, openname, apps and an
 * isnewuser number, each with a getter and setter. Three string constants "1", "2" and "3" label
 * user kinds. No method checks or changes the values it stores.
 */
package com.renribex.sdkcommunication.entity;

public class User extends SdkUser {

    public static final String PHONE_USER = "1";
    public static final String ACCONT_USER = "2";
    public static final String TOR_USER = "3";
    /**
     * Starts false until setBind is called.
     */
    private boolean isbind;
    private String token;
    private String vip;
    private String new_time;
    private String openname;
    private String apps;
    /**
     * An int with no initializer, so it reads 0 until set.
     */
    private int isnewuser;

    public int getIsnewuser() {
        return isnewuser;
    }

    public void setIsnewuser(int isnewuser) {
        this.isnewuser = isnewuser;
    }

    public String getNew_time() {
        return new_time;
    }

    public void setNew_time(String new_time) {
        this.new_time = new_time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * The getter isIsbind and the setter setBind use different names, so under JavaBean naming
     * they form two separate properties, isbind (read) and bind (write).
     */
    public boolean isIsbind() {
        return isbind;
    }

    public void setBind(boolean bind) {
        this.isbind = bind;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public String getOpenname() {
        return openname;
    }

    public void setOpenname(String openname) {
        this.openname = openname;
    }
}
