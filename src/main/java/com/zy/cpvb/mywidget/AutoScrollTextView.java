/*
 * Adds no behaviour of its own: the only constructor passes the layout's context and attributes
 * straight to MarqueTextView.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.util.AttributeSet;

import com.zy.cpvb.utils.MarqueTextView;

/**
 * The quote rows' campaign line: text from the layout, scrolling by itself.
 */
public class AutoScrollTextView extends MarqueTextView {

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
