/*
 * Confirm dialog built on BaseAlert. The caller sets the position, delete type and refresh
 * listener before showing it. On OK, remove reads the stored JSON list, drops one index and writes
 * the list back.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.content.Context;
import android.view.View;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.model.EditPhone;
import gank.com.andriodgamesdk.mvp.model.EditPull;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.util.List;

/**
 * Asks before deleting one saved login entry. Delete type 3 removes entry #position of the saved
 * phones ("savephones"); any other type (an EditPull type) removes it from the saved accounts
 * ("loginuser"). The refresh listener is called after the list is stored.
 */
public class DeleteAlert extends BaseAlert {
    private Context mContext;
    /**
     * Defaults to 0, so without setPosition the first entry is removed.
     */
    private int position;
    /**
     * Defaults to 0, which selects the saved accounts.
     */
    private int deleteType;
    private onRefreshListener mOnRefreshListener;

    public DeleteAlert(Context context) {
        // The dialog style follows the current screen orientation.
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void initListener() {
        setOnClick(findView(R.id.tv_delete_cancel));
        setOnClick(findView(R.id.tv_delete_ok));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gank_alert_delete;
    }

    @Override
    public void processClick(View view) {
        // Any other view, which here means the cancel button, only closes the dialog.
        if (view.getId() == R.id.tv_delete_ok) {
            if (deleteType == 3) {
                remove("savephones", EditPhone.class);
            } else {
                remove("loginuser", EditPull.class);
            }
            dismiss();
            // The list has already been stored when refresh runs, so a listener that rereads it no
            // longer sees the entry.
            mOnRefreshListener.refresh();
        } else {
            dismiss();
        }
    }

    private <T> void remove(String key, Class<T> clazz) {
        List<T> list = GsonUtil.getInstance().parseString2List(MvUtil.getString(mContext, key), clazz);
        // For a stored list [a, b, c] and position 1, the list [a, c] is written back. A position
        // past the end throws IndexOutOfBoundsException.
        list.remove(position);
        MvUtil.putString(mContext, key, GsonUtil.getInstance().toJson(list));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public void setOnRefreshListener(onRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    public interface onRefreshListener {
        void refresh();
    }
}
