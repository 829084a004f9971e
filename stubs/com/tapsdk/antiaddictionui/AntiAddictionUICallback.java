// Stand-in for the TapTap SDK v3 anti-addiction result callback (com.tapsdk.antiaddictionui.AntiAddictionUICallback).
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extra);
}
