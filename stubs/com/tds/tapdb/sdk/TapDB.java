// Stand-in for the TapTap SDK v3 analytics (com.tds.tapdb.sdk.TapDB): keeps what it is told.
// Read back: TapDB.clientId, TapDB.channel, TapDB.user (null after clearUser).
package com.tds.tapdb.sdk;

import android.content.Context;

public class TapDB {
    public static volatile String clientId;
    public static volatile String channel;
    public static volatile String user;

    public static void init(Context context, String clientId, String channel) {
        TapDB.clientId = clientId;
        TapDB.channel = channel;
    }

    public static void setUser(String userId) {
        user = userId;
    }

    public static void clearUser() {
        user = null;
    }
}
