/*
 * Hosts the game. onCreate starts the SDK and asks for two agreements in turn. Only after both are
 * accepted does onAgree register the WeChat handles, show the splash and fetch the game index. The
 * index is read on a worker thread and its URL is loaded into a LayaConch5 engine on the main
 * thread. Every lifecycle, result, touch and intent callback is passed to GankSdk. The resume,
 * pause and destroy callbacks also go to the engine, which exists only once a game URL has been
 * loaded.
 */
package com.jalrania.nws;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrania.nws.api.ADHelper;
import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.login.LoginType;
import com.jalrania.nws.api.privacysupport.Privacy;
import com.jalrania.nws.api.privacysupport.ProtocolInfo;
import com.jalrania.nws.api.utils.WeeUtils;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.listener.GankLogoutListener;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gank.com.andriodgamesdk.GankSdk;
import layaair.game.conch.LayaConch5;

import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Both placeholders are filled once, when the class loads. For example, a template ending in
     * "?v={version}" becomes "?v=1.0" when VERSION_NAME is "1.0".
     */
    private static final String INDEX_URL = BuildConfig.INDEX_URL
            .replace("{version}", BuildConfig.VERSION_NAME).replace("{package}", BuildConfig.APPLICATION_ID);

    /**
     * Stays null until the first index reply is loaded, so every use below checks for null first.
     */
    private LayaConch5 mLayaEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GankSdk gets onCreate before anything else, so its later lifecycle calls follow a
        // matching create.
        GankSdk.getInstance().onCreate(this, savedInstanceState);
        // The SDK's privacy dialog and init come first: the app's own agreements read their text
        // through ApiAdapter.getContext(), which init sets.
        ApiAdapter.init(this, () -> new Privacy(this, ProtocolInfo.TYPE_FIRST).check(
                () -> new Privacy(this, ProtocolInfo.TYPE_USER).check(this::onAgree, true), true));
    }

    /**
     * Runs only through the last agreement's callback, so none of this happens while the player
     * has not accepted both. Login and pay use separate WeChat app ids and separate handles. Both
     * are stored on ApiAdapter before initApi runs.
     */
    private void onAgree() {
        ApiAdapter.apiLogin = WXAPIFactory.createWXAPI(this, BuildConfig.WX_LOGIN_APP_ID, true);
        ApiAdapter.apiLogin.registerApp(BuildConfig.WX_LOGIN_APP_ID);
        ApiAdapter.apiPay = WXAPIFactory.createWXAPI(this, BuildConfig.WX_PAY_APP_ID, true);
        ApiAdapter.apiPay.registerApp(BuildConfig.WX_PAY_APP_ID);
        ApiAdapter.initApi();
        ADHelper.initMediationAdSdk(getApplicationContext());
        // The splash is shown before the engine exists and is handed to JSBridge, so the game can
        // later update and close it.
        SplashDialog splashDialog = new SplashDialog(this);
        splashDialog.show();
        JSBridge.setSplashDialog(splashDialog);
        // A successful logout starts a new login through the GANK channel at once. A failed logout
        // is ignored and the current session stays.
        GankSdk.getInstance().setLogoutListener(new GankLogoutListener() {
            @Override
            public void onSuccess() {
                ApiAdapter.onLogin(LoginType.GANK);
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // On this first call mLayaEngine is null, so any URL the index returns gets loaded.
        checkGameUrlData();
    }

    /**
     * Reads the game's index off the main thread and loads its URL when it is not the one
     * running.
     */
    public void checkGameUrlData() {
        new Thread(() -> {
            String url;
            try {
                // The reply must have the shape {"data":{"url":...}}. A network error, bad JSON or
                // a missing key ends the thread after the stack trace, and the current game keeps
                // running.
                url = new JSONObject(WeeUtils.httpGet(INDEX_URL)).getJSONObject("data").getString("url");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The engine field is read and replaced only on the main thread, so the worker never
            // touches it.
            runOnUiThread(() -> {
                // A reply with the same URL as the running engine changes nothing. A different URL
                // replaces the engine.
                if (mLayaEngine == null || !url.equals(mLayaEngine.getGameUrl())) {
                    loadGame(url);
                }
            });
        }).start();
    }

    private void loadGame(String url) {
        // The old engine is destroyed before the new one is built, so at most one engine is alive.
        if (mLayaEngine != null) {
            mLayaEngine.onDestroy();
        }
        mLayaEngine = new LayaConch5(this);
        mLayaEngine.setGameUrl(url);
        mLayaEngine.onCreate();
        // The engine's layout replaces the whole content view, and the margins are applied only
        // after that view is in place.
        setContentView(mLayaEngine.getAbsLayout());
        JSBridge.setUIMargins();
    }

    /**
     * Shows the page in a full-screen dialog with JavaScript on. Setting a plain WebViewClient
     * keeps link navigation inside this WebView instead of handing it to another app.
     */
    public void openUrlInWebView(String url) {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }

    public void exitConfirm() {
        // Confirming finishes the activity. Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(GameConfig.EXIT_TITLE)
                .setPositiveButton(GameConfig.EXIT_OK, (dialog, which) -> finish())
                .setNegativeButton(GameConfig.EXIT_CANCEL, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity by itself. JSBridge decides what
        // happens.
        JSBridge.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GankSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GankSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees every touch, but it cannot consume one, because the result of super is what
        // gets returned.
        GankSdk.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GankSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GankSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GankSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GankSdk.getInstance().onResume(this);
        if (mLayaEngine != null) {
            mLayaEngine.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GankSdk.getInstance().onPause(this);
        if (mLayaEngine != null) {
            mLayaEngine.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GankSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first, then the engine, if one was ever loaded, is destroyed.
        super.onDestroy();
        GankSdk.getInstance().onDestroy(this);
        if (mLayaEngine != null) {
            mLayaEngine.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GankSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GankSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GankSdk.getInstance().onSaveInstanceState(this, outState);
    }
}
