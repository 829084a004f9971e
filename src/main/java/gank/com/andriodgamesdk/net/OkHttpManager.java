/*
 * Requests built by CommonRequest enter through one of three public methods into enqueue. enqueue
 * runs them on OkHttp's dispatcher threads and reduces each reply to one Object plus a success
 * flag. deliver then calls onSuccess or onFailure on the handle's listener. The single instance
 * shares one client, so every caller reuses the same connection pool and dispatcher.
 */
package gank.com.andriodgamesdk.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import gank.com.andriodgamesdk.net.exception.OkHttpException;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends requests on one OkHttpClient. Every reply is {"code","msg","data"}: a transport error gives
 * OkHttpException(-1), a body that is not JSON OkHttpException(-2), a code other than 0
 * OkHttpException(code, msg). Otherwise the handle's class is filled from "data", or without a
 * class the whole body is passed as a JSONObject. post and get deliver on the main thread, postup
 * on OkHttp's thread.
 */
public class OkHttpManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpManager mInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks from post and get may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public static OkHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The HTTP method comes from the Request itself; post and get differ from postup only in the
     * delivery thread.
     */
    public void post(Request request, DisposeDataHandle handle) {
        enqueue(request, handle, true);
    }

    public void get(Request request, DisposeDataHandle handle) {
        enqueue(request, handle, true);
    }

    /**
     * The listener runs on OkHttp's worker thread, so it must not touch views directly.
     */
    public void postup(Request request, DisposeDataHandle handle) {
        enqueue(request, handle, false);
    }

    private void enqueue(Request request, final DisposeDataHandle handle, final boolean onMain) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancels land here. e.getMessage() may be null,
                // which gives an exception with a null msg.
                deliver(handle, false, new OkHttpException(-1, e.getMessage()), onMain);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                boolean success = false;
                try {
                    // A non-2xx status is not checked. Its body is still parsed, so an HTML error
                    // page ends up as -2, and a broken stream while reading ends up as -1.
                    JSONObject json = new JSONObject(response.body().string());
                    // optInt gives 0 when code is missing or not numeric, so a reply without code
                    // counts as success; a quoted "1001" is read as 1001.
                    int code = json.optInt("code");
                    if (code != 0) {
                        result = new OkHttpException(code, json.optString("msg"));
                    } else if (handle.mClass == null) {
                        result = json;
                        success = true;
                    } else {
                        Object data = json.opt("data");
                        // A missing data reaches fromJson as null and yields null, so onSuccess
                        // can receive null. An explicit JSON null becomes the text "null", which
                        // also parses to null.
                        result = mGson.fromJson(data == null ? null : data.toString(), handle.mClass);
                        success = true;
                    }
                } catch (IOException e) {
                    result = new OkHttpException(-1, e.getMessage());
                } catch (Exception e) {
                    result = new OkHttpException(-2, e.getMessage());
                }
                deliver(handle, success, result, onMain);
            }
        });
    }

    private void deliver(final DisposeDataHandle handle, final boolean success, final Object result, boolean onMain) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (success) {
                    handle.mListener.onSuccess(result);
                } else {
                    handle.mListener.onFailure(result);
                }
            }
        };
        // Posting is asynchronous, so the listener may run after the screen that asked has gone.
        if (onMain) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
