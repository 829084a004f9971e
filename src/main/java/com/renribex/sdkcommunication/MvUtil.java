/*
 * Typed get and put helpers over one shared-preferences file. Every call opens the file through
 * the application context. Writes are committed before returning, so values written here can be
 * read back by the next call in any process. Reads of a missing key give "", false or 0 unless a
 * default is passed.
 */
package com.renribex.sdkcommunication;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the SDK. The SDK's count-down services run in their own processes, so the
 * file is opened in multi-process mode and every read goes to the file.
 */
public class MvUtil {
    private static final String NAME = "gank_sdk_mv";

    @SuppressWarnings("deprecation")
    private static SharedPreferences sp(Context context) {
        // The application context is used, so calls from an Activity do not tie the preferences to
        // it. The mode is deprecated, which is why the warning is suppressed.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before returning, unlike apply. Its success flag is dropped.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Same synchronous commit as putString.
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // Same synchronous commit as putString.
        sp(context).edit().putInt(key, value).commit();
    }
}
