// Stand-in for the helper shipped in the Aliyun phone-number auth kit (com.nirvana.tools.core.AppUtils).
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
