// Stand-in for the TapTap SDK v3 in-game update (com.taptap.services.update.TapUpdate): the real one asks
// TapTap for a newer build and shows its update page. Here init keeps what it is told, and updateGame
// counts the check and answers, on the main looper, as a player who closes the update page: onCancel.
// Read back: TapUpdate.clientId, TapUpdate.clientToken, TapUpdate.updateChecks.
package com.taptap.services.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapUpdate {
    public static volatile String clientId;
    public static volatile String clientToken;
    public static volatile int updateChecks;

    public static void init(Context context, String clientId, String clientToken) {
        TapUpdate.clientId = clientId;
        TapUpdate.clientToken = clientToken;
    }

    public static void updateGame(Context context, TapUpdateCallback callback) {
        updateChecks++;
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }
}
