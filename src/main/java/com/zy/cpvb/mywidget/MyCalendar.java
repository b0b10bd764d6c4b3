/*
 * Builds a 6-by-7 grid of TextViews once, and showCalendar refills it for a year and month. Each
 * cell gets a day number, black or gray text, a background from mBgColors, and its date string in
 * mDates at the same row and column. Paging moves the shown month with Calendar arithmetic and
 * tells the date-changed listener. A click maps the cell back to its stored date.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日历控件: six weeks of days from Sunday, the shown month's days with the neighbouring months'
 * around them. Months are 1-based; a clicked day is passed as yyyy-MM-dd.
 */
public class MyCalendar extends LinearLayout implements View.OnClickListener {
	private static final int ROWS = 6;
	private static final int COLS = 7;
	private final TextView[][] mCells = new TextView[ROWS][COLS];
	private final String[][] mDates = new String[ROWS][COLS];
	/**
	 * Keyed by the same zero-padded yyyy-MM-dd text as mDates, so a key without zero padding never
	 * matches; colours survive month changes and reappear whenever that day is on the grid.
	 */
	private final Map<String, Integer> mBgColors = new HashMap<String, Integer>();
	private int mYear;
	private int mMonth;
	private OnCalendarClickListener mClickListener;
	private OnCalendarDateChangedListener mDateChangedListener;

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 16, 0, 16);
				// The {row, col} tag is how onClick finds the cell's date in mDates.
				cell.setTag(new int[] { row, col });
				cell.setOnClickListener(this);
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				mCells[row][col] = cell;
			}
			addView(line);
		}
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to get the 1-based months this class uses.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return mYear;
	}

	public int getCalendarMonth() {
		return mMonth;
	}

	public void showCalendar(int year, int month) {
		mYear = year;
		mMonth = month;
		Calendar day = Calendar.getInstance();
		// clear() drops the time of day and other fields, so only the year, month and day set next
		// count.
		day.clear();
		day.set(year, month - 1, 1);
		// Steps back to the Sunday on or before the 1st: a 1st on Wednesday (DAY_OF_WEEK 4, SUNDAY
		// 1) goes back 3 days, and a 1st on Sunday goes back 0. At most 6 leading days plus 31
		// make 37, so 42 cells always hold the month.
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				mDates[row][col] = String.format("%04d-%02d-%02d", day.get(Calendar.YEAR),
						day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
				TextView cell = mCells[row][col];
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(day.get(Calendar.MONTH) + 1 == month ? Color.BLACK : Color.GRAY);
				Integer color = mBgColors.get(mDates[row][col]);
				cell.setBackgroundColor(color == null ? Color.TRANSPARENT : color);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public void setCalendarDayBgColor1(String date, int color) {
		mBgColors.put(date, color);
		showCalendar(mYear, mMonth);
	}

	public void removeAllBgColor() {
		mBgColors.clear();
		showCalendar(mYear, mMonth);
	}

	public void lastMonth() {
		page(Calendar.MONTH, -1);
	}

	public void nextMonth() {
		page(Calendar.MONTH, 1);
	}

	public void lastYear() {
		page(Calendar.YEAR, -1);
	}

	public void nextYear() {
		page(Calendar.YEAR, 1);
	}

	private void page(int field, int amount) {
		Calendar shown = Calendar.getInstance();
		shown.clear();
		// Day 1 is set before adding, so paging never clamps a month-end day; adding -1 month to
		// January lands on December of the year before.
		shown.set(mYear, mMonth - 1, 1);
		shown.add(field, amount);
		showCalendar(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
		if (mDateChangedListener != null) {
			// Only paging notifies; a direct showCalendar call does not.
			mDateChangedListener.onCalendarDateChanged(mYear, mMonth);
		}
	}

	@Override
	public void onClick(View v) {
		int[] rowCol = (int[]) v.getTag();
		if (mClickListener != null) {
			// A gray cell reports a date in the neighbouring month.
			mClickListener.onCalendarClick(rowCol[0], rowCol[1], mDates[rowCol[0]][rowCol[1]]);
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		mClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mDateChangedListener = listener;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
