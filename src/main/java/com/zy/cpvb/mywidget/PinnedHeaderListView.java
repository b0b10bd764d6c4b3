/*
 * On each scroll it asks the adapter for the header of the first visible row's section. It
 * measures that header at the list's width and lays it out at the top. dispatchDraw then paints it
 * after the rows so it covers them.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A sectioned list that keeps the header of the section at the top drawn over the first row.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private PinnedSectionedHeaderAdapter mAdapter;
	private View mHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolling; a later setOnScrollListener call replaces this,
		// and the header then stops following the scroll.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter without PinnedSectionedHeaderAdapter throws ClassCastException here; the
		// header is cleared so the old adapter's view is never passed as convertView.
		mAdapter = (PinnedSectionedHeaderAdapter) adapter;
		mHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mAdapter == null || mAdapter.getCount() == 0 || firstVisibleItem >= mAdapter.getCount()) {
			mHeader = null;
			return;
		}
		// The previous header is handed back as convertView so the adapter can reuse it.
		mHeader = mAdapter.getSectionHeaderView(mAdapter.getSectionForPosition(firstVisibleItem), mHeader, this);
		int width = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		// Width is fixed to the list's width, while UNSPECIFIED height lets the header take its
		// natural height before layout at the top-left.
		mHeader.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeader != null) {
			mHeader.draw(canvas);
		}
	}

	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getSectionHeaderViewType(int section);

		int getCount();
	}
}
