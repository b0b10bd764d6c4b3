/*
 * Shows a selectable list of InsureTypeEntity labels below one spacer row at position 0. Each
 * entry row binds the entity's label and ticks its checkbox only when its adapter position equals
 * the selected position given to the constructor. The selection is fixed at construction. Cancel
 * taps are reported through OnCancelClickListener, which callers register with
 * setOnCancelClickListener.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.utils.DpUtils;

import java.util.List;

public class RBSelectInsureAdapter extends BaseAdapter {
    private Context mContext;
    private List<InsureTypeEntity> mList;
    /**
     * Compared with the adapter position, which counts the spacer row, so 1 marks the first entity
     * and 0 marks none.
     */
    private int mCurrentSelect;
    private String mTitle;
    /**
     * Called on cancel taps; it must be set before such a tap happens, since it is invoked without
     * a null check.
     */
    private OnCancelClickListener onCancelClickListener;
    private TextView tv_title;

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public RBSelectInsureAdapter(Context context, List<InsureTypeEntity> list, int currentSelect,
                                 String title) {
        mContext = context;
        mList = list;
        mCurrentSelect = currentSelect;
        mTitle = title;
    }

    @Override
    public int getCount() {
        // One extra row at position 0, e.g. 4 entities give 5 rows.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Row 0 is a new, empty TextView on every call, 50 dp high after conversion to pixels by
        // DpUtils; convertView is not reused for it.
        if (position == 0) {
            tv_title = new TextView(MyApplication.getInstance());
            tv_title.setHeight(DpUtils.dipTopx(MyApplication.getInstance().getApplicationContext(),
                    50));
            return tv_title;
        }

        int type = getItemViewType(position);
        TitleViewHolder titleViewHolder = null;
        ListViewHolder holder = null;
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout
                            .item_select_insure_type_title, null);
                    titleViewHolder = new TitleViewHolder();
                    titleViewHolder.tv_select = (TextView) convertView.findViewById(R.id
                            .tv_select);
                    titleViewHolder.iv_cancel = (ImageView) convertView.findViewById(R.id
                            .iv_cancel);
                    convertView.setTag(titleViewHolder);
                } else {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }
                titleViewHolder.tv_select.setText(mTitle);
                titleViewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelClickListener.onCancelClick();
                    }
                });
                break;
            case 1:
                // Entry views are inflated once and their text and checkbox are cached in a
                // ListViewHolder kept in the tag.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_radio_adapter, null);
                    holder = new ListViewHolder();
                    holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                    holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    convertView.setTag(holder);
                } else {
                    holder = (ListViewHolder) convertView.getTag();
                }
                // position - 1 skips row 0, e.g. row 2 shows mList.get(1).
                holder.tv_des.setText(mList.get(position - 1).getLabel());
                // The checkbox is set both ways because a recycled row still holds the previous
                // row's checked state.
                if (mCurrentSelect == position) {
                    holder.cb_select.setChecked(true);
                } else {
                    holder.cb_select.setChecked(false);
                }
                break;
        }
        return convertView;

    }


    private class TitleViewHolder {
        TextView tv_select;
        ImageView iv_cancel;
    }

    private class ListViewHolder {
        TextView tv_des;
        CheckBox cb_select;
    }

    /**
     * Lets the host react to the title's cancel tap without this adapter knowing what closing
     * means.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
