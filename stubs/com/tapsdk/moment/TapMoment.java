// Stand-in for the TapTap SDK v3 community moments (com.tapsdk.moment.TapMoment): keeps what it is told.
// Read back: TapMoment.clientId, TapMoment.flag (the boolean of the 3-argument init).
package com.tapsdk.moment;

import android.content.Context;

public class TapMoment {
    public static volatile String clientId;
    public static volatile boolean flag;

    public static void init(Context context, String clientId) {
        TapMoment.clientId = clientId;
    }

    public static void init(Context context, String clientId, boolean flag) {
        TapMoment.clientId = clientId;
        TapMoment.flag = flag;
    }
}
