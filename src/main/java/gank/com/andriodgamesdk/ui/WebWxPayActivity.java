/*
 * Runs a web payment inside a WebView and then asks the server whether the order was paid.
 * initViews configures the WebView, reads orderid, amount and subject from the intent, and calls
 * transServer, which fetches a payment page URL and loads it. Links with a non-http scheme leave
 * for an external app through GameClient. When the user comes back, onResume calls checkOrderId,
 * which maps the server status to paySuccess, payCancel or payFail. Each of these posts a
 * MessageEvent with code 0, 2 or 1 and finishes the activity. Both server calls use OkHttp's
 * enqueue, so their callbacks run off the UI thread.
 */
package gank.com.andriodgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renribex.sdkcommunication.entity.MessageEvent;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.model.OrderPayRes;
import gank.com.andriodgamesdk.mvp.model.WePayRes;
import gank.com.andriodgamesdk.ui.base.GankBaseActivity;
import gank.com.andriodgamesdk.utils.ActivityCore;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WebWxPayActivity extends GankBaseActivity {
    private WebView webView;
    Future future;
    String orderid;
    private String jobID;
    private ProgressBar pb;
    /**
     * Status strings compared with the statusCode field of the order-lookup answer; "1" means
     * paid.
     */
    private String PAY_SUCCESS = "1";
    private String PAY_PARAM_HAVENOT_ORDERID = "2";
    /**
     * "3" (order not found) is treated as a cancellation, not a failure.
     */
    private String PAY_NOTFOUND_ORDER = "3";
    private String PAY_ERROR = "4";
    private int runFlag = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webwx;
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.webview);
        pb = findViewById(R.id.progress);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The cache, database and geolocation stores each get their own private app directory from
        // getDir.
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setWebViewClient(new GameClient());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // orderid is kept in a field because checkOrderId needs it later, long after initViews
        // returns.
        orderid = getIntent().getStringExtra("orderid");
        String amount = getIntent().getStringExtra("amount");
        String goodsdes = getIntent().getStringExtra("subject");
        // The payment request starts as soon as the views exist; nothing is shown in the WebView
        // until its answer arrives.
        transServer(orderid, amount, goodsdes);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the same Android 8.0 translucent-window condition that setRequestedOrientation
        // skips. It must run before super.onCreate, where the platform throws.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 throws when a translucent activity fixes its orientation
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && ActivityCore.isTranslucentOrFloating(this)) {
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    private void checkOrderId() {
        // Uri.encode keeps special characters from breaking the query, e.g. an id "a b&c" is sent
        // as "a%20b%26c".
        String orderidurl = "https://api.vendor.example/androidSdk/pay/get_order.php?order_id=" + Uri.encode(orderid);
        OkHttpClient httpClient = new OkHttpClient();
        Request orderRequest = new Request.Builder()
                .url(orderidurl)
                .get().build();
        // enqueue returns at once and runs the callback on an OkHttp worker thread, which is why
        // the outcome methods switch to the UI thread.
        httpClient.newCall(orderRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("wxPay", "接口失败");
                payFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The response body can be read only once, so it is stored and reused for logging
                // and parsing.
                String respString = response.body().string();
                Log.e("wxPay", respString);
                OrderPayRes payRes = GsonUtil.getInstance().fromJson(respString, OrderPayRes.class);
                // An empty, unreadable or status-less answer counts as failure.
                String statusCode = payRes == null ? null : payRes.getStatusCode();
                // Calling equals on the constant lets a null statusCode fall through to payFail
                // instead of throwing.
                if (PAY_SUCCESS.equals(statusCode)) {
                    paySuccess();
                } else if (PAY_NOTFOUND_ORDER.equals(statusCode)) {
                    payCancel();

                } else {
                    payFail();
                }
            }
        });
    }

    /**
     * Hides the progress bar, posts code 0 so PayActivity's handler exits the activity stack, then
     * closes this screen.
     */
    private void paySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
                Log.i("sdk", "paySuccess");
                EventBus.getDefault().post(new MessageEvent(0, "支付成功"));
                finish();
            }
        });
    }

    /**
     * Code 1 makes PayActivity show "支付失败" as a toast.
     */
    private void payFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(1, "支付失败"));
                finish();
            }
        });
    }

    private void payCancel() {
        // Code 2 is non-zero, so PayActivity shows the cancel message as a toast.
        EventBus.getDefault().post(new MessageEvent(2, "支付取消"));
        finish();
    }


    /**
     * Counts every resume over the activity's lifetime; it is only ever incremented.
     */
    private int resumeCount = 0;

    /**
     * The first resume (when the screen opens) makes resumeCount 1, and returning from the payment
     * app makes it 2, which triggers the check. After that, every even count checks again: 4, 6,
     * and so on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Check the order on every second resume, i.e. when returning from the payment app
        resumeCount++;
        if (resumeCount > 0 && resumeCount % 2 == 0) {
            checkOrderId();
        }
    }

    private class GameClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL whose scheme is not http or https is handed to whatever app claims it;
            // resolveActivity is null when none does, and then a toast asks the user to install
            // the app. Returning true keeps the WebView from trying to load the link itself.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                Intent itWeChatPay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (itWeChatPay.resolveActivity(getPackageManager()) != null) {
                    WebWxPayActivity.this.startActivity(itWeChatPay);
                } else {
                    Toast.makeText(WebWxPayActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels that load instead of proceeding, so the page stays
            // unloaded.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void transServer(final String orderid, String amount, String goodsdes) {
        OkHttpClient httpClient = new OkHttpClient();
        // Amount, order id and subject are each encoded separately so the values cannot break the
        // query string.
        String url = "https://api.vendor.example/androidSdk/pay/h5_pay.php?money=" + Uri.encode(amount)
                + "&out_trade_no=" + Uri.encode(orderid) + "&subject=" + Uri.encode(goodsdes);
        Log.d("taptap", "-----------" + url);
        Request request = new Request.Builder().url(url).get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                payFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The server answer is parsed into WePayRes, whose mweb_url holds the page to
                // load.
                WePayRes wepayres = GsonUtil.getInstance().fromJson(response.body().string(), WePayRes.class);
                // If mweb_url is empty, nothing is loaded; a network failure is reported as a
                // failed payment.
                if (!TextUtils.isEmpty(wepayres.getMweb_url())) {
                    // The server escapes slashes as "\/", so "a\/b" becomes "a/b"; stray double
                    // quotes are then removed to leave a plain URL.
                    String replaceurl = wepayres.getMweb_url().replace("\\/", "/");
                    String payUrl = replaceurl.replace("\"", "");
                    Log.d("taptap", "-----------" + replaceurl);
                    // WebView methods must run on the UI thread, but this callback runs on an
                    // OkHttp worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> extraHeaders = new HashMap<>();
                            // The Referer header is sent only with this first page request, passed
                            // through loadUrl's extra-header map.
                            extraHeaders.put("Referer", "https://www.vendor.example");
                            webView.loadUrl(payUrl, extraHeaders);
                        }
                    });
                }
            }
        });
    }


}
