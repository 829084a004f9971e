/*
 * Binds saved phone entries to list rows, showing each number with its middle digits masked and
 * sending row taps and delete taps to one registered listener. getView reuses a recycled row when
 * it is given one, then looks up the row's container, text view and delete icon and wires both
 * clicks to the listener by position. setOnItemClickListener must be called before any row is
 * tapped, because the click handlers call the listener directly.
 */
package gank.com.andriodgamesdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.model.EditPhone;

import java.util.List;

public class EditPhoneAdapter extends ArrayAdapter<EditPhone> {

    /**
     * Layout id passed to the constructor and inflated for every new row.
     */
    private int resource;
    private LayoutInflater inflater;
    private EditPhoneAdapter.onEditPhoneListener mOnEditPhoneListener;

    public EditPhoneAdapter(Context context, int resource, List<EditPhone> objects) {
        super(context, resource, objects);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Both click handlers are replaced on every bind, so a recycled row always reports the
        // item and position it currently shows.
        final EditPhone editPhone = getItem(position);
        String phoneShow = editPhone.getPhone();

        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }

        ConstraintLayout cl_parent = convertView.findViewById(R.id.cl_parent);
        TextView tv_his = convertView.findViewById(R.id.tv_his);
        ImageView iv_delete = convertView.findViewById(R.id.iv_delete);

        cl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditPhoneListener.onItemClick(editPhone, position);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditPhoneListener.deleteItem(position);
            }
        });
        // The middle four digits are masked; a shorter or empty phone shows as it is.
        String replacePhone = phoneShow;
        // For 13812345678 the code keeps characters 0-2 and everything from index 7, giving
        // 138****5678, while a 7-character value such as 1234567 becomes 123****.
        if (!TextUtils.isEmpty(phoneShow) && phoneShow.length() >= 7) {
            replacePhone = phoneShow.substring(0, 3) + "****" + phoneShow.substring(7);
        }
        tv_his.setText(replacePhone);


        return convertView;
    }

    /**
     * Replaces any earlier listener, and one listener serves both the row-click and the delete
     * callbacks.
     */
    public void setOnItemClickListener(EditPhoneAdapter.onEditPhoneListener mOnEditPhoneListener) {
        this.mOnEditPhoneListener = mOnEditPhoneListener;
    }

    /**
     * onItemClick receives the bound item and its position, while deleteItem receives only the
     * position and leaves removal from the list to the implementer.
     */
    public interface onEditPhoneListener {
        void onItemClick(EditPhone editPhone, int position);

        void deleteItem(int position);
    }

}
