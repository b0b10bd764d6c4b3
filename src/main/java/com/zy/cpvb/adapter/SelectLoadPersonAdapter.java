/*
 * Shows a header row with a fixed prompt and cancel icon, followed by one checkable row per string
 * in strs. Position 0 uses the title layout and positions 1 to strs.length use the option layout,
 * with strs[position - 1] behind each option row. currentNum is matched against adapter positions,
 * so 1 checks the row for strs[0]. A tap on the cancel icon is passed to the listener set through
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

public class SelectLoadPersonAdapter extends BaseAdapter {
    private Context context;
    private String[] strs;
    /**
     * Adapter position of the checked row, one more than the index into strs.
     */
    private int currentNum;
    private OnCancelClickListener onCancelClickListener;

    public SelectLoadPersonAdapter(Context context, String[] strs, int currentNum) {
        this.context = context;
        this.strs = strs;
        this.currentNum = currentNum;
    }

    @Override
    public int getCount() {
        // One header row sits above the strings, so an array of 7 strings gives 8 rows.
        return strs.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is the only row of type 0, so option rows recycle only among themselves.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                TitleViewHolder titleViewHolder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_select_insure_type_title, null);

                    titleViewHolder = new TitleViewHolder();
                    titleViewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
                    titleViewHolder.iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);

                    convertView.setTag(titleViewHolder);
                } else {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                }

                // The header text is a fixed prompt, unlike SelectInsureAdapter, which takes its
                // title from the caller.
                titleViewHolder.tv_select.setText("请选择核定载客人数");

                // The handler is attached again on each bind, so a recycled header always calls
                // the listener currently held by this adapter.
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
                    convertView = View.inflate(context, R.layout.item_radio_adapter, null);

                    viewHolder = new ListViewHolder();
                    viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                    viewHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ListViewHolder) convertView.getTag();
                }
                // Only the first two characters of each string are shown, so every string must be
                // at least two characters long or substring throws
                // StringIndexOutOfBoundsException; position 3 shows the start of strs[2].
                viewHolder.tv_des.setText(strs[position - 1].substring(0, 2));
                // Both branches write the check state so that a recycled row does not carry over
                // the check mark of the row it showed before.
                if (currentNum == position) {
                    viewHolder.cb_select.setChecked(true);
                } else {
                    viewHolder.cb_select.setChecked(false);
                }
                break;
        }

        return convertView;
    }

    private class ListViewHolder {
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
