/*
 * A data holder for SDK configuration, with a getter and setter for each field and no other logic.
 * Defaults are set by the field initializers: hidetor, isanti, isAutoHide and hideui start true,
 * release and fristInstall start false, exitTitle starts as a new ExitTitle, and every String
 * starts null. Nothing checks or links fields to each other, so any combination of values can be
 * stored.
 */
package com.renribex.sdkcommunication.entity;

public class SdkConfig {
    //调试
    private boolean release;
    /**
     * This and the following ids have no initializer and stay null until their setters run.
     */
    private String advId;
    private String appid;
    //渠道号
    private String channelid;

    //联系
    private String contact_url;
    private String gankgameid;
    private String gankchannelid;
    //post
    private String post_url;
    //礼包地址
    private String gift_url;
    //屏幕方向
    private String screenOrentation;
    //是否关闭游客模式
    private boolean hidetor= true;
    //配置文件
    private String sp_config;
    //获取子渠道号
    private String sub_channelid;
    //防沉迷
    private boolean isanti=true;
    //是否第一次安装
    private boolean fristInstall;
    /**
     * Starts true, like hidetor, isanti and hideui.
     */
    private boolean isAutoHide=true;
    private boolean hideui=true;//是否关闭home键
    private String sole;

    /**
     * Starts non-null, so getExitTitle returns an object without any setup; setExitTitle accepts
     * any value, including null.
     */
    private ExitTitle exitTitle=new ExitTitle();

    /**
     * Getters return the stored reference as is and apply no defaults.
     */
    public String getGankgameid() {
        return gankgameid;
    }

    public void setGankgameid(String gankgameid) {
        this.gankgameid = gankgameid;
    }

    public String getGankchannelid() {
        return gankchannelid;
    }

    public void setGankchannelid(String gankchannelid) {
        this.gankchannelid = gankchannelid;
    }

    public String getSole() {
        return sole;
    }

    public void setSole(String sole) {
        this.sole = sole;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public String getSp_config() {
        return sp_config;
    }

    public void setSp_config(String sp_config) {
        this.sp_config = sp_config;
    }

    public String getSub_channelid() {
        return sub_channelid;
    }

    public void setSub_channelid(String sub_channelid) {
        this.sub_channelid = sub_channelid;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getScreenOrentation() {
        return screenOrentation;
    }

    public void setScreenOrentation(String screenOrentation) {
        this.screenOrentation = screenOrentation;
    }

    public boolean isHidetor() {
        return hidetor;
    }

    public void setHidetor(boolean hidetor) {
        this.hidetor = hidetor;
    }

    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public boolean isHideui() {
        return hideui;
    }

    public void setHideui(boolean hideui) {
        this.hideui = hideui;
    }


    public ExitTitle getExitTitle() {
        return exitTitle;
    }

    public void setExitTitle(ExitTitle exitTitle) {
        this.exitTitle = exitTitle;
    }

    /**
     * The bean property here is named isanti, after the getter isIsanti and setter setIsanti.
     */
    public boolean isIsanti() {
        return isanti;
    }

    public void setIsanti(boolean isanti) {
        this.isanti = isanti;
    }

    /**
     * Under JavaBean naming, this pair exposes a property named autoHide, while the field is named
     * isAutoHide.
     */
    public boolean isAutoHide() {
        return isAutoHide;
    }

    public void setAutoHide(boolean autoHide) {
        isAutoHide = autoHide;
    }

    /**
     * This is the only field with no initializer among the booleans that have setters, so it
     * starts false.
     */
    public void setFristInstall(boolean fristInstall) {
        this.fristInstall = fristInstall;
    }

    public boolean isFristInstall() {
        return fristInstall;
    }
}
