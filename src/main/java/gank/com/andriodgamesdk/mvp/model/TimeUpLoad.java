/*
 * Serializable record of one play session for a uid and package. start and end are set as plain
 * ints, and online is set on its own; nothing here derives it from start and end.
 */
package gank.com.andriodgamesdk.mvp.model;

import java.io.Serializable;

/**
 * Online-time record: start/end in epoch seconds.
 */
public class TimeUpLoad implements Serializable {
    private String uid;
    private String packagename;
    /**
     * An int holds epoch seconds but not epoch milliseconds, so System.currentTimeMillis() must be
     * divided by 1000 before it is stored here.
     */
    private int start;
    private int end;
    private int online;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
