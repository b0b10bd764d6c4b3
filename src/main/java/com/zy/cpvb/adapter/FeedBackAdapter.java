/*
 * Shows feedback images in a list, with an extra add cell at the end unless hidden mode is on.
 * Each image cell shows its bitmap and a delete button that reports its position to the registered
 * listener. The add cell shows the upload icon and its caption instead.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zy.cpvb.R;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackAdapter extends BaseAdapter {
    private List<Bitmap> mBitmapLists;
    private Context mContext;
    /**
     * When true, the trailing add cell is dropped and every row is an image.
     */
    private boolean mIsHidden = false;
    private OnDeleteClickListener onDeleteClickListener;

    public FeedBackAdapter(Context context, List<Bitmap> bitmapLists) {
        mContext = context;
        mBitmapLists = bitmapLists;
    }

    @Override
    public int getCount() {
        // Three bitmaps give four rows, with the add cell at position 3, or three rows when
        // hidden.
        return mIsHidden ? mBitmapLists.size() : (mBitmapLists.size() + 1);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_feedback_upload, null);
            holder = new ViewHolder();
            holder.iv_feedback_upload = (ImageView) convertView.findViewById(R.id.iv_feedback_upload);
            holder.iv_feedback_delete = (ImageView) convertView.findViewById(R.id.iv_feedback_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position是从0开始所以数组结束坐标和数组大小差1
        if (mIsHidden) {
            holder.iv_feedback_upload.setImageBitmap(mBitmapLists.get(position));
            holder.iv_feedback_delete.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            holder.iv_feedback_upload.setImageResource(R.mipmap.feedback_upload);
            holder.iv_feedback_delete.setVisibility(View.GONE);
        } else {
            holder.iv_feedback_upload.setImageBitmap(mBitmapLists.get(position));
            holder.iv_feedback_delete.setVisibility(View.VISIBLE);
        }
        // the add cell, the one without a delete button, shows its word
        convertView.findViewById(R.id.tv_feedback_upload).setVisibility(holder.iv_feedback_delete.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        //设置删除事件
        holder.iv_feedback_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a delete is tapped; the position passed matches
                // mBitmapLists because delete is visible only on bitmap rows.
                onDeleteClickListener.deleteClick(position);
            }
        });

        return convertView;
    }

    /**
     * Only stores the flag; the caller must refresh the list, e.g. with notifyDataSetChanged, for
     * the changed count to show.
     */
    public void changeHidden(boolean isHidden) {
        mIsHidden = isHidden;
    }

    //创建接口，并提供监听器的set方法供外界调用
    public interface OnDeleteClickListener {
        public void deleteClick(int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    private class ViewHolder {
        ImageView iv_feedback_upload, iv_feedback_delete;
    }
}
