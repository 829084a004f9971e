/*
 * A base class for dialogs that cannot be cancelled. onCreate sets the layout from getLayoutId,
 * sizes the window for the current screen orientation, and then calls initViews, initListener and
 * initData in that order. It then makes the dialog its own dismiss listener and registers it with
 * DialogUtil. Views passed to setOnClick send their clicks to processClick, and findView caches
 * view lookups by id.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renribex.sdkcommunication.GameConfig;

import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.utils.GankAppUtils;

public abstract class BaseAlert extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private SparseArray<View> mViews;
    private Context mContext;
    private int measuredWidth;
    private int measuredHeight;



    protected BaseAlert(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // In landscape the window is first set to full width and wrapped height, and the helper
        // call below then applies a fixed width of 700. In portrait, only the phone-width helper
        // runs.
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)){
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lay.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lay);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The cache is created here, so findView called before onCreate reaches this line would
        // dereference null.
        mViews = new SparseArray<>();

        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)){
            GankAppUtils.setDialogWidth(mContext,this,700);
        }else{
            GankAppUtils.setDialogWidthPor(mContext,this, GankAppUtils.getPhoneWidthPixels(mContext));
        }

        // Views are found before listeners are bound, and listeners are bound before data loads,
        // so each subclass hook can use what the previous one set up.
        initViews();

        initListener();

        initData();

        setOnDismissListener(this);
        DialogUtil.getInstance().addDialog(this);

    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        setCancelable(true);
        super.dismiss();
    }

    /**
     * A hit returns the cached view. A miss calls findViewById and stores the result. An id that
     * is not in the layout caches null, so it is looked up again on every call. The cast to E is
     * unchecked, so asking for the wrong type fails with ClassCastException at the caller.
     */
    public <E extends View> E findView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = findViewById(id);
            mViews.put(id, view);
        }
        return (E) view;
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * 绑定监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 布局资源 id
     */
    protected abstract int getLayoutId();


    public abstract void processClick(View view);



    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }
}
