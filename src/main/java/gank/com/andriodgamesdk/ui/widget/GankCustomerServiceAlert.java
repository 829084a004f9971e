/*
 * Shows a web page from setUrl in a full-window dialog. The WebView has JavaScript, DOM storage
 * and app cache enabled, keeps every link inside itself, and shows JS alerts as native dialogs.
 * File inputs open a system picker through the host Activity with request code
 * FILECHOOSER_CHOOSERFILE. The pending WebView callback is kept in uploadFile or uploadFiles, and
 * public accessors expose it to the code that receives the picker's result. A global layout
 * listener watches the visible window height and resizes the content layout when the soft keyboard
 * appears or hides.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renribex.sdkcommunication.GameConfig;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.callback.WebUpLoadListener;

public class GankCustomerServiceAlert extends Dialog implements WebUpLoadListener {
    private Context mContext;
    private Activity activity;
    /**
     * 上传文件的变量
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * 文件选择的请求值
     */
    public static final int FILECHOOSER_CHOOSERFILE = 10;
    private String url;

    private WebView mWebView;
    private LinearLayout ivAlertBack;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always goes through a resize.
     */
    private int usableHeightPrevious;
    /**
     * The cast requires content_alert's parent to be a FrameLayout.
     */
    private FrameLayout.LayoutParams linearLayoutParams;
    PostWebChromeClient postWebChromeClient;
    public GankCustomerServiceAlert(Context context) {
        // setUrl must be called before show(), since onCreate loads url. The file chooser and the
        // back button's orientation reset use the activity from setActivity.
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.getInstance().addDialog(this);
        setContentView(R.layout.view_alert_web);
        LinearLayout contentLayout = this.findViewById(R.id.content_alert);
        ivAlertBack = this.findViewById(R.id.iv_alert_back);
        ivAlertBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the page re-requests the game's configured orientation on the host
                // Activity, when one was set.
                if (activity != null && GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE))
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else if (activity != null)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                dismiss();
            }
        });
        mWebView = this.findViewById(R.id.web_alert);

        // The third child (index 2) of content_alert. It is used to read the visible display frame
        // and root height, and to request relayout.
        mChildOfContent = ((LinearLayout) this.findViewById(R.id.content_alert)).getChildAt(2);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 启用应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);

        // 开启 DOM storage 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        postWebChromeClient = new PostWebChromeClient();
        mWebView.setWebChromeClient(postWebChromeClient);
        // Every URL is loaded back into this same WebView and true is returned, so navigation
        // never hands off to an external browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                return true;

            }
        });

        // Fires on every layout pass; possiblyResizeChildOfContent does nothing unless the usable
        // height changed.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        linearLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();


        mWebView.loadUrl(url);
    }

    /**
     * Treats a shortfall of more than a quarter of the root height as the keyboard being shown.
     * With root 1920 and visible 1000, the difference 920 exceeds 480, so the height becomes 1000.
     * With visible 1800, the difference 120 does not, so the height returns to 1920.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                linearLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                linearLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Remembered so that repeated layout passes at the same height do not keep resizing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible display frame excludes the area covered by the keyboard, so its height
        // shrinks while the keyboard is up.
        return (r.bottom - r.top);

    }

    @Override
    public void show() {
        super.show();
        // ADJUST_RESIZE makes the keyboard shrink the visible frame, which is what the layout
        // listener detects.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();


        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        // The shorter screen side always becomes the width: a 1920x1080 landscape screen gives
        // width 1080 and height 1920, so the window keeps portrait proportions.
        if (height > width) {
            params.width = width;
            params.height = height;
        } else {
            params.width = height;
            params.height = width;
        }


        // Removing decor padding lets the content reach the window edges.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().setAttributes(params);
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }
    public class PostWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The native alert cannot be cancelled, so result.confirm() runs only from OK and the
            // page's alert() stays blocked until then. Returning true tells the WebView the alert
            // was handled here.
            new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setMessage(message)   // 显示的信息
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })    // 按钮的功能
                    .setCancelable(false)     // 点击物理返回键，是否取消对话框，设为false时，点击，不取消，设为true时，点击取消
                    .create()     // 创建此对话框
                    .show();       // 显示对话框
            return true;
        }

        /**
         * These overloads override nothing; older WebViews find them by name. All of them funnel
         * into openFileChooseProcess, and the capture argument is ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooseProcess( uploadMsg, null );
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooseProcess( uploadMsg, acceptType );
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooseProcess( uploadMsg, acceptType );
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            String acceptType = null;
            String[] types = fileChooserParams.getAcceptTypes();
            if ( types != null && types.length > 0 ) acceptType = types[0];
            showMenu4InputFile( acceptType );
            return true;
        }
    }

    private void openFileChooseProcess( ValueCallback<Uri> uploadMsg, String acceptType ) {
        uploadFile = uploadMsg;
        showMenu4InputFile( acceptType );
    }

    private void showMenu4InputFile( String acceptType ) {
        chooseFile( acceptType );
    }

    public ValueCallback<Uri> getUploadFile() {
        return uploadFile;
    }

    public ValueCallback<Uri[]> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFile(ValueCallback<Uri> uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setUploadFiles(ValueCallback<Uri[]> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public void setUploadFilesNull(){
        this.uploadFiles = null;
    }

    /**
     * Opens a picker for openable content of the given MIME type, started from the Activity set
     * via setActivity. If that launch throws, for example because no activity was set, the
     * exception is only printed and no picker appears.
     */
    private void chooseFile( String acceptType ) {
        try {
            Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
            intent.addCategory( Intent.CATEGORY_OPENABLE );
            intent.setType( TextUtils.isEmpty( acceptType ) ? "image/*" : acceptType );
            activity.startActivityForResult(
                    Intent.createChooser( intent, "File Chooser" ),
                    FILECHOOSER_CHOOSERFILE);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }


    public void setUrl(String url){
        this.url = url;
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
        // dismiss() runs before the default back handling.
        super.onBackPressed();
    }
    public PostWebChromeClient getPostWebChromeClient(){
        return postWebChromeClient;
    }

    @Override
    public void uploadResult(Uri result) {

    }
}
