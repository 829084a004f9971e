/*
 * Template activity: subclasses supply the layout and the three init steps, register views with
 * setOnClick, and handle every click in processClick.
 */
package gank.com.andriodgamesdk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import gank.com.andriodgamesdk.utils.ActivityUtil;

/**
 * Activity counterpart of BaseAlert: onCreate sets getLayoutId() as the content view, then calls
 * initViews, initListener and initData in that order. Each activity is tracked by ActivityUtil
 * from onCreate to onDestroy, so ActivityUtil.exit() finishes it.
 */
public abstract class GankBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view is built, so ActivityUtil tracks it from the start of its
        // life.
        ActivityUtil.getInstance().addActivity(this);
        // The content view is set before initViews, so findView calls made there can find the
        // layout's views.
        setContentView(getLayoutId());

        initViews();

        initListener();

        initData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so ActivityUtil does not keep a destroyed activity.
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a wrong type
     * fails with ClassCastException at the assignment.
     */
    public <E extends View> E findView(int id) {
        return findViewById(id);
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
}
