package com.renribex.sdkcommunication;

import android.content.Context;

/**
 * Keeps the install-unique id ("soleId"); getUuid gives "" until one is stored.
 */
public class SpUtil {
    private static final String NAME = "gank_sdk_sole";
    private static final String KEY = "soleId";

    public static String getUuid(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void putUuid(Context context, String uuid) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, uuid).apply();
    }
}
