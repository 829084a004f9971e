/*
 * A draggable floating ball shown through a WindowManager, which a tap swaps for a menu view. One
 * touch listener, set on both the ball and the menu, sends down, move and up events to these
 * handlers. A move drags the ball once it passes a threshold. On release, a ValueAnimator snaps
 * the ball to the nearest screen edge; its updates are posted to a main-thread handler through
 * updatePositionRunnable. When the snap ends, mHideTimer starts and shrinks the ball into the edge
 * unless the menu is open or a drag is in progress. When GameConfig.ISAUTOSIDE is set, an idle
 * countdown removes the ball, and touches passed to dispatchTouchEvent bring it back. wmParams,
 * isExpaned, isDraging and mHintLocation are shared by all these paths, and show or showAuto must
 * run before any touch so that mHideTimer exists.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.renribex.sdkcommunication.GameConfig;

import java.util.Timer;
import java.util.TimerTask;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BaseCircleDialog {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private Context mContext;
    private CircleImageView logoView;
    private View rightView;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wManager;
    private Window window;

    private int mScreenWidth;
    /**
     * The side restored by dismiss. mHintLocation below is the current side, which floatEventUp
     * recomputes on each release.
     */
    private int mDefaultLocation = LEFT;
    private int mHintLocation = LEFT;
    private Interpolator mLinearInterpolator = new LinearInterpolator();
    private boolean isDraging = false;
    /**
     * The raw screen position of the latest touch. The DownInScreen pair holds where the press
     * began, and the InView pair holds the finger's offset inside the touched view.
     */
    private float mXInScreen;
    private float mYInScreen;
    private float mXInView;
    private float mXDownInScreen;
    private float mYDownInScreen;
    private float mYinview;
    private Timer countDownTimer;
    private TimerTask countDownTask;

    /**
     * Returns true for every event so that it keeps receiving the move and up events of a gesture.
     * Down and move also stop the idle countdown and reset it to five ticks.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    cancelAutoTimer();
                    floatEventDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    cancelAutoTimer();

                    floatEventMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    floatEventUp(event);
                    break;
                default:
                    break;

            }
            return true;
        }
    };
    /**
     * Shared by floatEventUp and secondFloatUp. While the menu is open, floatEventUp does not
     * build a new animator and starts the last one built if it is not running.
     */
    ValueAnimator valueAnimator = null;
    private boolean isExpaned = false;
    private Handler smoothHandler;
    /**
     * The latest animated x, passed from the animator's update listener to updatePositionRunnable.
     */
    private int mResetLocationValue;
    /**
     * The number of one-second ticks left before the idle countdown removes the ball.
     * cancelAutoTimer sets it back to 5.
     */
    private int totalTime = 5;

    /**
     * 在这里写 初始化操作
     *
     * @param context 上下文
     */
    protected BaseCircleDialog(Context context) {
        mContext = context;
        // Bound to the main looper, so posted runnables run on the UI thread whichever thread
        // posts them.
        smoothHandler = new Handler(Looper.getMainLooper());
        initFloatWindow();
        // getLogoView and getRightView are abstract and are called from this constructor. They
        // therefore run before the subclass's own field initializers and constructor body.
        initFloatView();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Resets the tick count even when no timer exists, so a later countdown always starts from 5.
     */
    private void cancelAutoTimer() {
        totalTime = 5;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    /**
     * The Timer fires on its own thread after a one-second delay and then every second, and each
     * tick hops to the UI thread. With totalTime 5, ticks at 1 to 5 s count down to 0. The tick at
     * 6 s cancels the timer and, if the menu is closed, calls dismissAuto. A touch down or move
     * cancels the countdown, and only another call to this method restarts it.
     */
    public void startCountDownSide(final Activity activity) {
        if (GameConfig.ISAUTOSIDE) {
            cancelAutoTimer();
            countDownTimer = new Timer();
            countDownTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (totalTime > 0) {
                                --totalTime;
                            } else {
                                cancelAutoTimer();
                                if (!isExpaned) {
                                    dismissAuto();
                                }
                            }
                        }
                    });

                }
            };
            countDownTimer.schedule(countDownTask, 1000, 1000);
        }
    }

    private void initFloatView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 获取浮动窗口视图所在布局
        logoView = getLogoView(inflater);
        // 展开后的菜单布局
        rightView = getRightView(inflater, touchListener);

        // 设置监听浮动窗口的触摸移动
        logoView.setOnTouchListener(touchListener);
        // The menu view also receives the same listener through getRightView, so subclasses can
        // attach it to inner views as well.
        rightView.setOnTouchListener(touchListener);
    }

    // 停靠后延时收缩悬浮球
    private void initTimer() {
        Log.i("gank", "initTimer");
        mHideTimer = new CountDownTimer(500, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isExpaned) {
                    mHideTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
                Log.i("gank", "onFinish");
                if (isExpaned) {
                    mHideTimer.cancel();
                } else {
                    if (!isDraging) {
                        Log.i("gank", "!isDraging");
                        if (mHintLocation == BaseCircleDialog.LEFT) {
                            Log.i("gank", "shrinkLeftLogoView");

                            shrinkLeftLogoView(logoView);
                        } else {
                            shrinkRightLogoView(logoView);
                            Log.i("gank", "shrinkRightLogoView");
                        }
                    }

                }


            }
        };

    }


    // 初始化windowManager
    private void initFloatWindow() {
        // With an Activity context, the view goes into the activity's own window manager as an
        // application window. Otherwise the system window manager is used: TYPE_TOAST for API 19
        // to 23 inclusive, and TYPE_PHONE above 23 or below 19.
        wmParams = new WindowManager.LayoutParams();
        if (mContext instanceof Activity) {
            wManager = ((Activity) mContext).getWindowManager();
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            this.window = ((Activity) mContext).getWindow();
        } else {
            wManager = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // Read once. Every later edge, snap and offset calculation uses this width.
        mScreenWidth = wManager.getDefaultDisplay().getWidth();
        int mScreenHeight = wManager.getDefaultDisplay().getHeight();
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶

        // 设置Window flag
        if (GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)) {
            wmParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // 调整悬浮窗初始化的位置
        int y = mScreenHeight / 2;
        // The start y is a sixth of the screen height using integer division. For example, a
        // height of 1080 gives 540 and then 180.
        y = (y / 3);
        // mHintLocation is still LEFT at construction, so the ball always starts at x = 0.
        if (mHintLocation == BaseCircleDialog.LEFT) {
            wmParams.x = 0;
        } else {
            wmParams.x = mScreenWidth;
        }
        wmParams.y = y;

        // 设置悬浮窗口透明度与长宽数据
        wmParams.alpha = 1.0f;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }


    /**
     * 边缘收缩显示悬浮窗的timer
     */
    private CountDownTimer mHideTimer;

    private int totalHideTime = 2;

    /**
     * 触屏事件
     *
     * @param event
     */
    private void floatEventDown(MotionEvent event) {
        isDraging = false;
        // The hide timer is cancelled so the ball does not shrink under the finger. This needs
        // mHideTimer to exist, which show or showAuto ensures.
        mHideTimer.cancel();
        mXInView = event.getX();
        mYinview = event.getY();
        mXDownInScreen = event.getRawX();
        mYDownInScreen = event.getRawY();
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();// 获取相对屏幕的坐标，即以屏幕左上角为原点
    }


    private void floatEventMove(MotionEvent event) {
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
        // Both axes are compared against a quarter of the logo's width. For example, a 120 px logo
        // starts dragging after 30 px of movement.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 4
                || Math.abs(mYInScreen - mYDownInScreen) > logoView.getWidth() / 4) {
            // 移动超过图标宽度的四分之一才视为拖动，防止误触
            isDraging = true;
            // The window's top-left follows the finger minus the touch offset inside the view. y
            // is also raised by half the logo's height.
            wmParams.x = (int) (mXInScreen - mXInView);
            wmParams.y = (int) (mYInScreen - mYinview) - logoView.getHeight() / 2;

            updateViewPosition();
            // mScreenWidth / 2 is an integer division before widening to double. For a width of
            // 1080, maxOffset is 540. At x = 100, the nearer-edge distance is 540 − 440 = 100,
            // giving an offset of about 0.185. At x = 540 the offset is 1.0. The direction
            // argument is always false here.
            double maxOffset = mScreenWidth / 2;
            double atleastOffset = maxOffset - Math.abs(wmParams.x - maxOffset);//距离屏幕两侧的最短距离
            float offset = (float) (atleastOffset / maxOffset);//与屏幕边界的距离占半个屏幕宽度的比例
            dragingLogoViewOffset(logoView, isDraging, false, offset, mScreenWidth);
        }
    }

    private void floatEventUp(MotionEvent event) {


        int edgeX;
        if (!isExpaned) {
            // Only strictly left of the midpoint counts as LEFT. With a width of 1080, x = 539
            // snaps to 0 and x = 540 snaps to 1080.
            if ((mScreenWidth / 2 - wmParams.x) > 0) {
                // 位于左侧
                mHintLocation = BaseCircleDialog.LEFT;
                edgeX = 0;
            } else {
                // 位于右侧
                mHintLocation = BaseCircleDialog.RIGHT;
                edgeX = mScreenWidth;
            }

            //改变时候的动画效果
            valueAnimator = ValueAnimator.ofInt(wmParams.x, edgeX);
            valueAnimator.setInterpolator(mLinearInterpolator);
            valueAnimator.setDuration(500);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mResetLocationValue = (int) animation.getAnimatedValue();
                    // Only the value is stored on the animator's callback, and the window update
                    // itself is posted to the main handler.
                    smoothHandler.post(updatePositionRunnable);
                }
            });

            valueAnimator
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isDraging = false;
                            Log.i("gank", "onAnimationEnd");
                            // The hide timer is started from the main handler after the snap, so
                            // the ball shrinks 500 ms after docking.
                            smoothHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mHideTimer.start();
                                }
                            });
                            if (valueAnimator.isRunning()) {
                                valueAnimator.cancel();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

        }
        // The snap runs even when the release is treated as a tap below.
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        }

        // The tap threshold is a fifth of the logo's size, smaller than the quarter-width drag
        // threshold. With a 120 px logo, a release 24 px or less from the press opens or closes
        // the menu. A release 27 px away neither drags nor counts as a tap.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 5
                || Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 5) {
            // 移动距离较大，视为拖动而非点击
            isDraging = false;
        } else {
            // 响应悬浮窗的点击
            openMenu();
        }

    }
    /**
     * 菜单收起后重新吸附到所在一侧的边缘
     */
    private void secondFloatUp() {

        // The same snap as floatEventUp, except that it keeps the stored mHintLocation instead of
        // recomputing the side from x. It runs after the menu closes, so the ball returns to the
        // side it came from.
        int edgeX;
        if (!isExpaned) {

            // 位于左侧
            if (mHintLocation == BaseCircleDialog.LEFT) {
                edgeX = 0;
            } else {
                edgeX = mScreenWidth;
            }
            //改变时候的动画效果
            valueAnimator = ValueAnimator.ofInt(wmParams.x, edgeX);
            valueAnimator.setInterpolator(mLinearInterpolator);
            valueAnimator.setDuration(500);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mResetLocationValue = (int) animation.getAnimatedValue();
                    smoothHandler.post(updatePositionRunnable);
                }
            });

            valueAnimator
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isDraging = false;
                            smoothHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mHideTimer.start();
                                }
                            });
                            if (valueAnimator.isRunning()) {
                                valueAnimator.cancel();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }

    }
    // 显示悬浮球
    public void show() {
        try {
            if (wManager != null && wmParams != null && logoView != null) {
                // WindowManager.addView throws if the view is already attached. The catch below
                // then skips starting the timer.
                wManager.addView(logoView, wmParams);
            }
            if (mHideTimer != null) {
                Log.i("gank"," mHideTimer.start");

                smoothHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHideTimer.start();
                    }
                });

            } else {
                Log.i("gank"," initTimer.start");

                // The hide timer is created on first show. In both branches its start is posted to
                // the main handler.
                initTimer();
                smoothHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHideTimer.start();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 按动画当前值更新悬浮球位置
    private Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            isDraging = true;
            // While the menu is open, animated values are ignored. Otherwise the latest animated x
            // is applied and isDraging is cleared once the window has moved.
            if (!isExpaned) {
                // 在悬浮球显示状态下
                if (wmParams.x < 0) {
                    wmParams.x = 0;
                } else if (wmParams.x > mScreenWidth) {
                    wmParams.x = mScreenWidth;
                }
                wmParams.x = mResetLocationValue;
                updateViewPosition();

                isDraging = false;
            }
        }
    };

    private void openMenu() {
        // 点击浮动窗口后,在悬浮球与悬浮菜单之间切换
        cancelAutoTimer();
        if (isDraging) {
            return;
        }
        if (!isExpaned) {
            try {
                // The logo is swapped for the menu using the same layout params. On the right
                // side, x first moves by a third of the menu's width.
                wManager.removeViewImmediate(logoView);
                if (mHintLocation == BaseCircleDialog.LEFT) {
                    wmParams.x += 0;
                } else {
                    wmParams.x += rightView.getWidth() / 3;
                }
                wManager.addView(rightView, wmParams);
                rightViewOpened(rightView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flags below are set even if the window calls above threw and were caught.
            isExpaned = true;
            mHideTimer.cancel();
        } else {
            try {
                wManager.removeViewImmediate(rightView);
                // On close, x moves right by a third of the menu's width on both sides before the
                // logo is re-added. secondFloatUp then animates it back to the stored edge.
                wmParams.x += rightView.getWidth() / 3;
                wManager.addView(logoView, wmParams);
                leftOrRightViewClosed(logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isExpaned = false;
            secondFloatUp();
        }
    }

    /**
     * 更新浮动窗口位置参数
     */
    private void updateViewPosition() {
        isDraging = true;
        try {
            if (!isExpaned) {
                // While the ball is collapsed, if its top half would go above the screen top, y is
                // pinned at 25. For example, with a height of 100 and y = 40, 40 − 50 ≤ 0 gives y
                // = 25.
                if (wmParams.y - logoView.getHeight() / 2 <= 0) {
                    wmParams.y = 25;
                    isDraging = true;
                }
                wManager.updateViewLayout(logoView, wmParams);
            } else {
                wManager.updateViewLayout(rightView, wmParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 悬浮窗消失
     */
    public void dismiss() {
        // Removes whichever view is attached, resets expansion, drag and side to their defaults,
        // and then calls onDestoryed. An exception from a remove call skips everything after it,
        // including onDestoryed.
        logoView.clearAnimation();
        try {
            mHideTimer.cancel();
            if (isExpaned) {
                wManager.removeViewImmediate(rightView);

            } else {
                wManager.removeViewImmediate(logoView);
            }
            // Only an Activity context has a window of its own.
            if (window != null) {
                window.closeAllPanels();
            }
            isExpaned = false;
            isDraging = false;
            mHintLocation = mDefaultLocation;
            // x is moved back to the default side's edge for the next show, and y is kept.
            wmParams.x = mHintLocation == BaseCircleDialog.LEFT ? 0 : mScreenWidth;
            onDestoryed();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Handler getSmoothHandler() {
        return smoothHandler;
    }


    /**
     * Meant to receive the host's touches outside the ball. Down stops a pending shrink. When
     * ISAUTOSIDE is set, up brings back a collapsed ball through showAuto.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mHideTimer != null) {
                    mHideTimer.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (GameConfig.ISAUTOSIDE) {
                    if (!isExpaned) {
                        showAuto();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showAuto() {
        cancelAutoTimer();
        try {
            if (wManager != null && wmParams != null && logoView != null) {
                // A null window token means the logo is not attached, so repeated up events do not
                // add it twice.
                if (logoView.getWindowToken() == null) {
                    wManager.addView(logoView, wmParams);
                    leftOrRightViewClosed(logoView);
                }
            }
            if (mHideTimer != null) {
                // Unlike show, the timer is started directly on the calling thread rather than
                // posted to the handler.
                mHideTimer.start();
            } else {
                initTimer();
                mHideTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 悬浮窗消失
     */
    public void dismissAuto() {
        // The same as dismiss except that mHintLocation and wmParams.x are kept, so showAuto
        // re-adds the ball where it was.
        logoView.clearAnimation();
        try {
            mHideTimer.cancel();
            if (isExpaned) {
                wManager.removeViewImmediate(rightView);

            } else {
                wManager.removeViewImmediate(logoView);
            }
            // Only an Activity context has a window of its own.
            if (window != null) {
                window.closeAllPanels();
            }
            isExpaned = false;
            isDraging = false;
            onDestoryed();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetShow() {
        logoView.clearAnimation();
        // Only changes the params. The ball appears at the right edge on the next addView or
        // layout update.
        wmParams.x = mScreenWidth;
    }

    /**
     * 得到logo 显示的view
     *
     * @param inflater
     * @return
     */
    protected abstract CircleImageView getLogoView(LayoutInflater inflater);

    /**
     * 得到菜单的view
     *
     * @param inflater
     * @param globalTouchListener
     * @return
     */
    protected abstract View getRightView(LayoutInflater inflater, View.OnTouchListener globalTouchListener);

    /**
     * 收缩logo
     */
    protected abstract void shrinkLeftLogoView(CircleImageView logoView);

    /**
     * Called by the hide timer's onFinish when the ball is docked on the right and neither
     * expanded nor being dragged.
     */
    protected abstract void shrinkRightLogoView(CircleImageView logoView);

    /**
     * 悬浮球拖动时的状态变化
     *
     * @param logoView
     * @param isDraging   是否 在滑动状态
     * @param direction   滑动的方向
     * @param offset      与屏幕边缘距离占半个屏幕宽度的比例
     * @param screenWidth 屏幕宽度
     */
    protected abstract void dragingLogoViewOffset(CircleImageView logoView, boolean isDraging, boolean direction, float offset, int screenWidth);

    /**
     * 右边view 打开了
     *
     * @param rightView
     */
    protected abstract void rightViewOpened(View rightView);

    /**
     * 左或者右 ；view 关闭了
     *
     * @param logoView
     */
    protected abstract void leftOrRightViewClosed(CircleImageView logoView);

    /**
     * 悬浮球destroy
     */
    protected abstract void onDestoryed();

}
