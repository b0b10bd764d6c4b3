/*
 * Adds a ListView that reports finger-move and finger-up touches to a listener, then passes each
 * event to ListView so scrolling works as usual.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自定义ListView控件
 */
public class MyListViewScroll extends ListView {


    public MyListViewScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListViewScroll(Context context) {
        super(context);
    }

    /**
     * This nested OnScrollListener shadows the one inherited from AbsListView. The setter below is
     * therefore an overload, and the standard scroll listener is set separately.
     */
    private OnScrollListener onScrollListener;


    /**
     * 设置滚动接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener {
        /**
         * 手指抬起
         */
        public void onActionUp();

        /**
         * 手指移动
         */
        public void onScroll();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A listener must be set before the list gets touches, since it is called here
                // without a null check.
                onScrollListener.onActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                onScrollListener.onScroll();
                break;
        }

        // Returning the ListView result keeps flinging and item clicks working.
        return super.onTouchEvent(ev);
    }
}
