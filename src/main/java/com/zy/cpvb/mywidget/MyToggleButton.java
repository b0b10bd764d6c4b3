/*
 * Draws an on/off switch as a slider bitmap over a background bitmap, and the view's size is
 * exactly the background's size. Pressing down flips the state and notifies the listener at once.
 * While the finger stays down, the slider follows its x position within clamped bounds. On
 * release, the slider is drawn at the end that matches the state. Both bitmaps must exist before
 * measuring; only the two-argument constructor loads them, and otherwise both setters must be
 * called first.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义开关
 */
public class MyToggleButton extends View {

	private Bitmap bitmap_sb_background;
	private Bitmap bitmap_tb_background;
	/**
	 * true means on. Changing it through setToggleState does not notify the listener.
	 */
	private boolean mToggleState;
	/**
	 * True from ACTION_DOWN until ACTION_UP; it selects the drag drawing branch in onDraw.
	 */
	private boolean mIsSliding;
	/**
	 * Holds the latest touch x from down, move or up, not only from the down event.
	 */
	private int downX;
	private OnToggleStateChangedListener mToggleStateChangedListener;
	@SuppressWarnings("unused")
	private int center;
	private Context mContext;

	public MyToggleButton(Context context) {
		super(context);

		mToggleState = false;
		mIsSliding = false;

		mContext = context;
	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		mToggleState = false;
		mIsSliding = false;
		// The attributes are read from the app's own res-auto namespace, so layouts must declare
		// them there.
		String nameSpace = "http://schemas.android.com/apk/res-auto";
		int toggleButtonBackground = attrs.getAttributeResourceValue(
				nameSpace, "toggleButtonBackground", -1);
		int sliderButtonBackground = attrs.getAttributeResourceValue(
				nameSpace, "switchButtonBackground", -1);
		boolean toggleState = attrs.getAttributeBooleanValue(nameSpace,
				"toggleState", false);
		setToggleButtonBackground(toggleButtonBackground);
		setToggleButtonSlidebuttonBackground(sliderButtonBackground);
		setToggleState(toggleState);

	}

	public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置开关背景控件
	 * 
	 * @param switch_background
	 *            背景资源ID
	 */
	public void setToggleButtonBackground(int switch_background) {
		bitmap_tb_background = BitmapFactory.decodeResource(getResources(),
				switch_background);
	}

	/**
	 * 设置开关滑动
	 * 
	 * @param slide_button_background
	 *            资源ID
	 */
	public void setToggleButtonSlidebuttonBackground(int slide_button_background) {
		bitmap_sb_background = BitmapFactory.decodeResource(getResources(),
				slide_button_background);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the parent cannot stretch or shrink the switch.
		setMeasuredDimension(bitmap_tb_background.getWidth(),// 获取宽度
				bitmap_tb_background.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap_tb_background, 0, 0, null);// 绘制背景

		if (mIsSliding)// 如果在滑动
		{
			// Uses inset = (bgH - sbH) / 2 as both the vertical centring and the end margin. For
			// example, with a 100x40 background and a 36x36 slider, inset = 2 and max = 100 - 36 -
			// 2 = 62. Then downX 90 gives 90 - 64 = 26, downX 10 gives -54 and is clamped to 2,
			// and downX 130 gives 66 and is clamped to 62.
			int margin_left = downX
					- (bitmap_tb_background.getWidth() - bitmap_sb_background
							.getWidth());

			int max_margin_left = bitmap_tb_background.getWidth()
					- bitmap_sb_background.getWidth()
					- (bitmap_tb_background.getHeight() - bitmap_sb_background
							.getHeight()) / 2;
			if (margin_left < (bitmap_tb_background.getHeight() - bitmap_sb_background
					.getHeight()) / 2) {
				margin_left = (bitmap_tb_background.getHeight() - bitmap_sb_background
						.getHeight()) / 2;
			} else if (margin_left > max_margin_left)
				margin_left = max_margin_left;
			canvas.drawBitmap(
					bitmap_sb_background,
					margin_left,
					(bitmap_tb_background.getHeight() - bitmap_sb_background
							.getHeight()) / 2, null);
		} else {
			if (mToggleState)// 如果是开
			{
				// The on state places the slider at the right end, at x = bgW - sbW - inset and y
				// = inset.
				Matrix matrix = new Matrix();
				matrix.setTranslate(
						bitmap_tb_background.getWidth()
								- bitmap_sb_background.getWidth()
								- (bitmap_tb_background.getHeight() - bitmap_sb_background
										.getHeight()) / 2,
						(bitmap_tb_background.getHeight() - bitmap_sb_background
								.getHeight()) / 2);
				Bitmap bitmap = Bitmap.createBitmap(bitmap_sb_background, 0, 0,
						bitmap_sb_background.getWidth(),
						bitmap_sb_background.getHeight(), matrix, true);

				canvas.drawBitmap(bitmap, matrix, null);

			} else {
				// The off state places the slider at the left end, inset from both the left and
				// the top.
				canvas.drawBitmap(bitmap_sb_background, (bitmap_tb_background
						.getHeight() - bitmap_sb_background.getHeight()) / 2,
						(bitmap_tb_background.getHeight() - bitmap_sb_background
								.getHeight()) / 2, null);
			}
		}
	}

	public void setToggleState(boolean toggle_state) {
		// Does not invalidate, so the change shows only on the next redraw.
		mToggleState = toggle_state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Releasing ends the drag, so the next draw snaps the slider to the end for the current
		// state.
		case MotionEvent.ACTION_UP:
			downX = (int) event.getX();
			mIsSliding = false;
			break;

		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			mIsSliding = true;
			// The state flips on press, not by drag direction or distance, so a drag back does not
			// undo it.
			mToggleState = !mToggleState;
			if (mToggleStateChangedListener != null) {
				mToggleStateChangedListener.onToggleStateChanged(mToggleState);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			downX = (int) event.getX();

			break;
		}
		// Redraws on every event so the slider tracks the finger while dragging.
		invalidate();

		// Returns true to claim the gesture, so this view keeps receiving the move and up events.
		return true;
	}

	public void setOnToggleStateChangedListener(
			OnToggleStateChangedListener onToggleStateChangedListener) {
		mToggleStateChangedListener = onToggleStateChangedListener;
	}

	public interface OnToggleStateChangedListener {
		void onToggleStateChanged(boolean toggleState);
	}

}
