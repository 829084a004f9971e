// Stand-in for the Aliyun phone-number auth click callback of a custom view (com.mobile.auth.gatewayauth.CustomInterface).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
