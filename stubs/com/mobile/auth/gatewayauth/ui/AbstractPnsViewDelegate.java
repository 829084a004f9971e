// Stand-in for the Aliyun phone-number auth delegate of a custom page layout
// (com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate). The stand-in draws no auth page, so onViewCreated is
// never called and there is no view to search.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}
