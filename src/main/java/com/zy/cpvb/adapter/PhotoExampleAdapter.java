/*
 * Pages through example pictures given as drawable resource ids. Each page is a new ImageView
 * built in instantiateItem and removed in destroyItem. The view itself is the page's key, so
 * isViewFromObject compares by identity. A tap on any page calls the single listener without
 * passing a position.
 */
package com.zy.cpvb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 拍照示例: a page per example picture; tapping a page tells the listener.
 */
public class PhotoExampleAdapter extends PagerAdapter {

    private Context mContext;
    private List<Integer> mImageResIds;
    private OnViewPagerOnClickListener mListener;

    public PhotoExampleAdapter(Context context, List<Integer> imageResIds) {
        this.mContext = context;
        this.mImageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return mImageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mImageResIds.get(position));
        // The listener is read when a tap happens, so one set after the pages exist still receives
        // taps; with none set, taps do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.viewPagerOnClick();
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with addView in instantiateItem; without it, pages that scroll away would pile up
        // in the container.
        container.removeView((View) object);
    }

    public void setOnViewPagerOnClickListener(OnViewPagerOnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnViewPagerOnClickListener {
        void viewPagerOnClick();
    }
}
