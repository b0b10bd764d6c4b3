/*
 * Feeds a single-choice list that puts two fixed rows ahead of the entries: row 0 is a blank
 * TextView 50 dp high, row 1 is the fixed "不投保" option, and row i + 2 shows the label of
 * mList.get(i). mCurrentSelect is compared against adapter positions, so a caller passes 1 for the
 * fixed option and i + 2 for list entry i. Rows from position 1 on share one recycled layout
 * through the ListViewHolder pattern.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.utils.DpUtils;

import java.util.List;

public class SelectInsureAdapter extends BaseAdapter {
    private Context mContext;
    private List<InsureTypeEntity> mList;
    /**
     * Adapter position of the checked row, in the same numbering as getView, not an index into
     * mList.
     */
    private int mCurrentSelect;
    private String mTitle;
    private OnCancelClickListener onCancelClickListener;
    private TextView tv_title;

    public SelectInsureAdapter(Context mContext, List<InsureTypeEntity> mList, int currentSelect, String title) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCurrentSelect = currentSelect;
        this.mTitle = title;
    }

    @Override
    public int getCount() {
        // Two rows precede the entries, so an empty list still yields 2 rows and a list of 3
        // entries yields 5.
        return mList.size() + 2;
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
        // Only position 0 gets type 0, so every other row can reuse any recycled option view.
        return position == 0 ? 0 : 1;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Position 0 returns before the switch and builds a fresh TextView on each call, never
        // reusing convertView; its height is 50 dp converted to pixels by DpUtils.
        if (position == 0) {
            tv_title = new TextView(MyApplication.getInstance());
            tv_title.setHeight(DpUtils.dipTopx(MyApplication.getInstance().getApplicationContext(), 50));
            return tv_title;
        }
        int type = getItemViewType(position);
        switch (type) {
            case 0:
            TitleViewHolder titleViewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_select_insure_type_title, null);

                titleViewHolder = new TitleViewHolder();
                titleViewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                titleViewHolder.iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);

                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }

            // The title text comes from the constructor and is written on every bind, so a
            // recycled title view never keeps an old title.
            titleViewHolder.tv_select.setText(mTitle);

            // The click handler is attached again on each bind, so it always calls the listener
            // that this adapter holds at tap time.
            titleViewHolder.iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClickListener.onCancelClick();
                }
            });
            break;
            case 1:
                ListViewHolder viewHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_radio_adapter, null);
                    viewHolder = new ListViewHolder();
                    viewHolder.ll_select_des = (LinearLayout) convertView.findViewById(R.id.ll_select_des);
                    viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                    viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ListViewHolder) convertView.getTag();
                }
                // Position 1 is the fixed option and has no entity behind it; from position 2 on,
                // the index is shifted by two, e.g. position 4 reads mList.get(2).
                if (position == 1) {
                    viewHolder.tv_des.setText("不投保");
                } else {
                    viewHolder.tv_des.setText(mList.get(position - 2).getLabel());
                }
                // The check state is written in both branches because a recycled row keeps its old
                // state; with mCurrentSelect 3, only the row for mList.get(1) is checked.
                if (mCurrentSelect == position) {
                    viewHolder.cb_select.setChecked(true);
                } else {
                    viewHolder.cb_select.setChecked(false);
                }
            break;
        }
        return convertView;
    }

    private class ListViewHolder {
        LinearLayout ll_select_des;
        TextView tv_des;
        CheckBox cb_select;
    }

    private class TitleViewHolder {
        TextView tv_select;
        ImageView iv_cancel;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }
}
