/*
 * ArrayAdapter over EditPull. getView reuses row views, binds the account text and wires two click
 * handlers that pass the row's item or position to one onEditPullListener. setOnItemClickListener
 * must be called before any row is tapped, because both handlers call the listener without a null
 * check.
 */
package gank.com.andriodgamesdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.model.EditPull;

import java.util.List;

/**
 * Saved-account rows for the login drop-down: a tap picks the account, the cross asks to delete
 * it. Same row layout as EditPhoneAdapter.
 */
public class EditPullAdapter extends ArrayAdapter<EditPull> {

    /**
     * The layout id is kept so that getView inflates the same row layout the adapter was built
     * with.
     */
    private int resource;
    private LayoutInflater inflater;
    private EditPullAdapter.onEditPullListener mOnEditPullListener;

    public EditPullAdapter(Context context, int resource, List<EditPull> objects) {
        super(context, resource, objects);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Fetched before the view is reused, and captured by the handlers below.
        final EditPull editPull = getItem(position);

        if (convertView == null) {
            // Inflated with attachToRoot false, because the ListView adds the row to parent
            // itself.
            convertView = inflater.inflate(resource, parent, false);
        }

        ConstraintLayout cl_parent = convertView.findViewById(R.id.cl_parent);
        TextView tv_his = convertView.findViewById(R.id.tv_his);
        ImageView iv_delete = convertView.findViewById(R.id.iv_delete);

        // Listeners are set again on every bind, so a recycled row never keeps the previous item
        // or position.
        cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditPullListener.onItemClick(editPull, position);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, not the item, so the listener has to index its own
                // copy of the list.
                mOnEditPullListener.deleteItem(position);
            }
        });
        tv_his.setText(editPull.getAccount());

        return convertView;
    }

    public void setOnItemClickListener(EditPullAdapter.onEditPullListener mOnEditPullListener) {
        this.mOnEditPullListener = mOnEditPullListener;
    }

    public interface onEditPullListener {
        void onItemClick(EditPull editPull, int position);

        void deleteItem(int position);
    }

}
