/*
 * Subclass that swaps in the exit layout and sets the button texts from GameConfig after the
 * parent's views are initialized. It keeps its own reference to the exit listener so it can report
 * both choices.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.listener.SdkExitListener;

import gank.com.andriodgamesdk.R;

/**
 * Exit confirm: MessageAlert with a cancel button and the GameConfig exit texts. Confirming tells
 * the listener onExit and then ends the app as MessageAlert does; cancelling closes the dialog and
 * tells onCancel.
 */
public class GameExitAlert extends MessageAlert {
    private SdkExitListener mSdkExitListener;

    public GameExitAlert(Context context) {
        super(context, GameConfig.EXIT_TITLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gank_alert_exit;
    }

    @Override
    protected void initViews() {
        // The parent runs first, so its setup is done before these texts are written.
        super.initViews();
        ((TextView) findView(R.id.tv_exit_no)).setText(GameConfig.EXIT_OK);
        ((TextView) findView(R.id.tv_exit_cancel)).setText(GameConfig.EXIT_CANCEL);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnClick(findView(R.id.tv_exit_cancel));
    }

    @Override
    public void processClick(View v) {
        // The cancel branch skips the parent, so only the dialog closes and the app keeps running.
        if (v.getId() == R.id.tv_exit_cancel) {
            dismiss();
            mSdkExitListener.onCancel();
        } else {
            // onExit is called before the parent's handling, so the listener hears of the exit
            // while the app is still running.
            mSdkExitListener.onExit();
            super.processClick(v);
        }
    }

    @Override
    public void setSdkExitListener(SdkExitListener sdkExitListener) {
        // Also handed to the parent. It must be set before any button is tapped, because both
        // branches call it without a check.
        super.setSdkExitListener(sdkExitListener);
        this.mSdkExitListener = sdkExitListener;
    }
}
