/*
 * Holds the three exit-dialog texts with fixed initial values. There are no setters, so code here
 * can only read them.
 */
package com.renribex.sdkcommunication.entity;

/**
 * Texts of the exit dialog.
 */
public class ExitTitle {
    private String title = "是否退出游戏？";
    private String exit = "确认";
    private String cancel = "取消";

    public String getTitle() {
        return title;
    }

    public String getExit() {
        return exit;
    }

    public String getCancel() {
        return cancel;
    }
}
