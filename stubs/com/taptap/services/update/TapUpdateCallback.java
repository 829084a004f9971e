// Stand-in for the TapTap SDK v3 update callback (com.taptap.services.update.TapUpdateCallback).
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
