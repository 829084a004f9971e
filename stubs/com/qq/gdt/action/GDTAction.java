// Stand-in for the Tencent ads conversion tracker (com.qq.gdt.action.GDTAction): keeps what it is told.
// Read back: GDTAction.userActionSetId, GDTAction.appSecretKey (set by init).
package com.qq.gdt.action;

import android.content.Context;

public class GDTAction {
    public static volatile String userActionSetId;
    public static volatile String appSecretKey;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        GDTAction.userActionSetId = userActionSetId;
        GDTAction.appSecretKey = appSecretKey;
    }
}
