// Stand-in for the TapTap SDK v3 anti-addiction callback (com.tapsdk.antiaddiction.Callback).
package com.tapsdk.antiaddiction;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
