/*
 * Reads and writes the install id under one fixed key in MvUtil's store.
 */
package com.renribex.sdkcommunication;

import android.content.Context;

/**
 * Keeps the install-unique id ("soleId") in MvUtil's store; getUuid gives "" until one is stored.
 */
public class SpUtil {
    private static final String KEY = "soleId";

    public static String getUuid(Context context) {
        return MvUtil.getString(context, KEY);
    }

    public static void putUuid(Context context, String uuid) {
        // Overwrites any id already stored.
        MvUtil.putString(context, KEY, uuid);
    }
}
