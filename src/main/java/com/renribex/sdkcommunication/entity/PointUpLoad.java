/*
 * Serializable report point. The method is fixed at construction. uid and sole stay null until
 * their setters run, so they must be set before the point is used.
 */
package com.renribex.sdkcommunication.entity;

import java.io.Serializable;

/**
 * A report point: its method (active, login, register), the user id and the install id.
 */
public class PointUpLoad implements Serializable {
    private final String method;
    private String uid;
    private String sole;

    public PointUpLoad(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSole() {
        return sole;
    }

    public void setSole(String sole) {
        this.sole = sole;
    }
}
