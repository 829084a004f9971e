/*
 * Modal dialog, built through Builder, that shows HTML protocol text with agree and refuse
 * buttons. onCreate inflates the layout, chooses the buttons from showAgree and wires them. Refuse
 * closes the dialog and finishes the host activity. Agree closes it, records consent under the
 * result's name in Privacy.SP_PRIVACY, then notifies the callback. show() sizes the window from
 * the display and orientation after the base class has shown it.
 */
package com.jalrania.nws.api.privacysupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrania.nws.R;

/**
 * 隐私协议弹窗
 *
 */
public class PrivacyDialog extends AlertDialog {

    private final Activity activity;
    private final ProtocolResult protocolResult;
    private final PrivacyCallback callback;
    /**
     * True shows refuse plus an "agree" label; false hides refuse and labels the one button as OK,
     * though pressing it still records consent.
     */
    private final boolean showAgree;//是否显示拒绝和同意

    private PrivacyDialog(PrivacyDialog.Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.protocolResult = builder.result;
        this.callback = builder.callback;
        this.showAgree = builder.showAgree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside touches cannot dismiss the dialog, so the two buttons are the
        // only exits.
        setCancelable(false);
        // Replaces the default window background so only what the layout draws is visible.
        getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        //关闭事件
        Button refuse = findViewById(R.id.refuse);
        Button agree = findViewById(R.id.agree);
        if (showAgree) {
            refuse.setVisibility(View.VISIBLE);
            agree.setText(R.string.game_text_agree);
        } else {
            refuse.setVisibility(View.GONE);
            agree.setText(R.string.game_text_ok);
        }
        refuse.setOnClickListener(new View.OnClickListener() {//不同意，关闭APP
            @Override
            public void onClick(View view) {
                dismiss();
                // Refusal never reaches the callback; the host activity is simply finished.
                activity.finish();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {//同意协议
            @Override
            public void onClick(View view) {
                dismiss();
                // The key is the result's name, which obtain sets to the type, so it matches the
                // key Privacy.check reads.
                activity.getSharedPreferences(Privacy.SP_PRIVACY, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(protocolResult.getName(), true)
                        .apply();

                // The callback may be null, for example when the Builder was given none.
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });

        initContentTv();
    }

    /**
     * 处理内容显示相关
     */
    private void initContentTv() {
        TextView textView = findViewById(R.id.content);
        // Html.fromHtml renders the tags; the empty content of the policy and third types leaves
        // the body blank.
        textView.setText(Html.fromHtml(protocolResult.getContent()));
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Portrait takes 90% of the display width and 80% of its height, so 1080x2400 gives
        // 972x1920. Landscape bases both sides on the height, so 2400x1080 gives 864x972.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = (int) (display.getWidth() * 0.9);
            layoutParams.height = (int) (display.getHeight() * 0.8);
        } else {
            layoutParams.width = (int) (display.getHeight() * 0.8);
            layoutParams.height = (int) (display.getHeight() * 0.9);
        }
        window.setAttributes(layoutParams);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog's window take part in soft-keyboard
        // input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Nothing is validated: activity and result must be set or onCreate and show fail, and
     * showAgree defaults to false.
     */
    public static final class Builder {//建造者模式
        private Activity activity;
        private PrivacyCallback callback;
        private ProtocolResult result;
        private boolean showAgree;

        public PrivacyDialog.Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PrivacyDialog.Builder callback(PrivacyCallback callback) {
            this.callback = callback;
            return this;
        }

        public PrivacyDialog.Builder protocolResult(ProtocolResult protocolResult) {
            this.result = protocolResult;
            return this;
        }

        public PrivacyDialog.Builder showAgree(boolean showAgree) {
            this.showAgree = showAgree;
            return this;
        }

        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }

    }

}
