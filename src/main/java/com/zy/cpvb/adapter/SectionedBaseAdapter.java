/*
 * Flattens sections into one run of list positions: each section takes one header row followed by
 * getCountForSection rows. getSectionForPosition and getPositionInSectionForPosition walk the
 * sections from the start to map a flat position back to a section and an index. getView, getItem
 * and getItemId dispatch on that pair, so subclasses only supply the per-section abstract methods.
 * Each lookup takes time in proportion to the number of sections.
 */
package com.zy.cpvb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zy.cpvb.mywidget.PinnedHeaderListView;

/**
 * A list of sections, each a header row followed by its items.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// The +1 counts the header row: sections of 2 and 3 items give 2+1 + 3+1 = 7 rows.
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? 0 : getItemId(section, getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	@Override
	public boolean isSectionHeader(int position) {
		// A header is the row whose index within its section comes out as -1.
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// start becomes the first position after the current section. With sections of 2 and 3,
		// section 0 ends before position 3, so positions 0 to 2 map to section 0 and positions 3
		// to 6 map to section 1.
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			start += getCountForSection(section) + 1;
			if (position < start) {
				return section;
			}
		}
		// Positions past the end fall into the last section; with no sections this returns -1.
		return getSectionCount() - 1;
	}

	/**
	 * The item's place in its section, -1 for the section's header.
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// Worked with sections of 2 and 3: position 4 fails end 3, then start 3 and end 7 give
			// 4 - 3 - 1 = 0, the first item of section 1. Position 3 gives -1, which is that
			// section's header.
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		// Past the end this also returns -1, so such a position counts as a header.
		return -1;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
