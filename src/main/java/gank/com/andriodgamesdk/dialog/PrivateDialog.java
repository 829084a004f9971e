/*
 * The first-run privacy dialog, built on BaseAlert. initViews builds the text with two clickable
 * agreement names. initListener registers the refuse and agree buttons. processClick dismisses the
 * dialog and then reports the choice. The link spans and the buttons both call the single
 * OnTipItemClickListener field, so it must be set before the dialog can be tapped. The theme is
 * chosen by screen orientation when the dialog is constructed.
 */
package gank.com.andriodgamesdk.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renribex.sdkcommunication.GameConfig;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.ui.widget.BaseAlert;

/**
 * First-run privacy dialog. The two agreement names in the text are links; the buttons refuse or
 * agree. Every choice only goes to the OnTipItemClickListener, which must be set before show().
 */
public class PrivateDialog extends BaseAlert {
    private Activity mActivity;
    private OnTipItemClickListener listener;

    public PrivateDialog(Activity activity) {
        // The landscape style is used only when CRRENT_SCREEN equals SCRREN_LANDSCAPE. Any other
        // value gets the portrait style.
        super(activity, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mActivity = activity;
    }

    @Override
    protected void initViews() {
        String user = mActivity.getString(R.string.gank_private_user);
        String terms = mActivity.getString(R.string.gank_private_terms);
        // The content format string inserts both agreement names, so the spans below can find them
        // in the result.
        String content = mActivity.getString(R.string.gank_private_content, user, terms);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The span covers the first place the name appears. The content must contain each name,
        // because indexOf returns -1 for a missing name, and setSpan rejects a start of -1.
        builder.setSpan(new CliclSpan(true), content.indexOf(user), content.indexOf(user) + user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CliclSpan(false), content.indexOf(terms), content.indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvContent = findView(R.id.tv_private_content);
        tvContent.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would draw but not react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // Both buttons go through setOnClick, and processClick tells them apart by view id.
        setOnClick(findView(R.id.tv_private_refuse));
        setOnClick(findView(R.id.tv_private_agree));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gank_dialog_private;
    }

    @Override
    public void processClick(View view) {
        // The dialog is dismissed before the listener runs, so it is already gone when the
        // listener acts.
        dismiss();
        // Only the agree button counts as agreeing. Any other clicked view is treated as a
        // refusal.
        if (view.getId() == R.id.tv_private_agree) {
            listener.sureClick();
        } else {
            listener.cancleClick();
        }
    }

    public void setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The two button choices close the dialog. The two link callbacks fire while it stays open.
     */
    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        void userClick();

        void termsClick();
    }

    /**
     * Inner class, so it reaches the dialog's listener and activity. isUser picks which listener
     * method a tap calls.
     */
    class CliclSpan extends ClickableSpan {
        private boolean isUser;

        CliclSpan(boolean isUser) {
            this.isUser = isUser;
        }

        @Override
        public void onClick(View widget) {
            if (isUser) {
                listener.userClick();
            } else {
                listener.termsClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn in the SDK's blue without the default underline.
            ds.setColor(ContextCompat.getColor(mActivity, R.color.sdk_privacy_color_blue));
            ds.setUnderlineText(false);
        }
    }
}
