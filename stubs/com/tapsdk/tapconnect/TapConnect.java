// Stand-in for the TapTap SDK v3 TapConnect entry (com.tapsdk.tapconnect.TapConnect): keeps what it is told.
// Read back: TapConnect.clientId, TapConnect.clientToken, TapConnect.enabled, TapConnect.entryVisible.
package com.tapsdk.tapconnect;

import android.app.Activity;

public class TapConnect {
    public static volatile String clientId;
    public static volatile String clientToken;
    public static volatile boolean enabled;
    public static volatile boolean entryVisible;

    public static void init(Activity activity, String clientId, String clientToken, boolean enabled) {
        TapConnect.clientId = clientId;
        TapConnect.clientToken = clientToken;
        TapConnect.enabled = enabled;
    }

    public static void setEntryVisible(boolean visible) {
        entryVisible = visible;
    }
}
