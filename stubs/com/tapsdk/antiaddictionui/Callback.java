// Stand-in for the TapTap SDK v3 anti-addiction UI callback (com.tapsdk.antiaddictionui.Callback).
package com.tapsdk.antiaddictionui;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
