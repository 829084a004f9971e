/*
 * Floating assistant ball built on BaseCircleDialog: it supplies the logo view, a side panel with
 * user and contact entries, and the behaviour when the logo docks at a screen edge. Shrink
 * requests from the base class are posted as messages to a main-looper Handler. The handler slides
 * the logo four-fifths of its width past the left or right edge and restarts the side countdown.
 * Panel clicks go to an optional OnSideMenuClickLister set through its setter.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.callback.OnSideMenuClickLister;

public class AssitantFloatAlert extends BaseCircleDialog {

    public static AssitantFloatAlert mInstance;

    private OnSideMenuClickLister onSideMenuClickLister;

    public void setOnSideMenuClickLister(OnSideMenuClickLister onSideMenuClickLister) {
        this.onSideMenuClickLister = onSideMenuClickLister;
    }


    /**
     * Message codes read by the shrink handler; they choose whether the translation is positive
     * (right) or negative (left).
     */
    private final int SHRINK_RIGHT = 1;
    private final int SHRINK_LEFT = 0;

    private Activity mActivity;

    public AssitantFloatAlert(Activity activity) {
        super(activity);
        this.mActivity = activity;
        px2dp(mActivity, dp2px(mActivity, 42));


    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    protected int dp2px(Activity activity, int dp) {


        // applyDimension multiplies by the display density, so 42 dp becomes 126 px at density
        // 3.0, truncated by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dp(Activity activity, float pxValue) {
        // Adding 0.5 before truncating rounds to the nearest value: 125 px at density 3.0 gives
        // 41.67 + 0.5, which becomes 42.
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected View getRightView(LayoutInflater inflater, View.OnTouchListener onTouchListener) {
        View rootView = inflater.inflate(R.layout.view_gamesdk_side, null);
        ImageView iv_side = rootView.findViewById(R.id.iv_side);
        ConstraintLayout cl_user = rootView.findViewById(R.id.cl_side_user);
        cl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the panel entries do nothing.
                if (onSideMenuClickLister != null)
                    onSideMenuClickLister.clickUser();

            }
        });
        ConstraintLayout cl_contact = rootView.findViewById(R.id.cl_side_contact);
        cl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSideMenuClickLister != null)
                    onSideMenuClickLister.clickContact();

            }
        });

        // The panel root gets the base class's touch listener, so touches on the panel are handled
        // by the same listener as the logo.
        rootView.setOnTouchListener(onTouchListener);
        return rootView;
    }

    @Override
    protected CircleImageView getLogoView(LayoutInflater inflater) {
        View inflate = inflater.inflate(
                R.layout.view_sdk_logo, null);
        CircleImageView logo = inflate.findViewById(R.id.logo);
        // Measuring with UNSPECIFIED specs gives the logo its natural size before layout, so
        // getMeasuredWidth is non-zero when the shrink handler reads it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        logo.measure(w, h);
        return logo;
    }

    @Override
    protected void dragingLogoViewOffset(CircleImageView logoView, boolean isDraging, boolean direction, float offset, int screenWidth) {
        // The logo is kept at zero translation while it is dragged, and offset and direction are
        // not applied.
        logoView.setTranslationX(0);
    }

    @Override
    public void shrinkRightLogoView(CircleImageView logoView) {
        // Shrinking goes through the main-looper handler, so the translation is always applied on
        // the UI thread, whatever thread calls this.
        Message message = new Message();
        message.obj = logoView;
        message.what = SHRINK_RIGHT;
        handler.sendMessage(message);

    }

    @Override
    protected void shrinkLeftLogoView(CircleImageView logo) {
        Message message = new Message();
        message.obj = logo;
        message.what = SHRINK_LEFT;
        handler.sendMessage(message);
    }

    @Override
    public void leftOrRightViewClosed(CircleImageView logoView) {
        logoView.setTranslationX(0);
    }

    @Override
    protected void onDestoryed() {
        // On destroy, clears every pending callback and message on the base class's smooth
        // handler.
        getSmoothHandler().removeCallbacksAndMessages(null);

    }

    @Override
    public void rightViewOpened(View rightView) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            CircleImageView logo = (CircleImageView) msg.obj;
            // The offset is 80 percent of the measured width: a 120 px logo moves 96 px, leaving
            // 24 px visible at the edge.
            int transWidth = logo.getMeasuredWidth() * 4 / 5;
            Log.i("gank", transWidth + "...transWidth");
            switch (msg.what) {
                case SHRINK_LEFT:
                    logo.setTranslationX(-transWidth);
                    startCountDownSide(mActivity);
                    break;
                case SHRINK_RIGHT:
                    logo.setTranslationX(transWidth);
                    startCountDownSide(mActivity);
                    break;
            }
        }
    };
}
