/*
 * An immutable pairing that OkHttpManager reads through its public final fields. mListener must
 * not be null, because deliver calls it without a check.
 */
package gank.com.andriodgamesdk.net.listener;

/**
 * A listener plus the class the reply's "data" is parsed into (null: the whole body as JSONObject).
 */
public class DisposeDataHandle {
    public final DisposeDataListener mListener;
    public final Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener) {
        this(listener, null);
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
