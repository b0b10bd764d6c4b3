/*
 * Adding 0.5 before the int cast rounds positive values to the nearest whole number; for example,
 * 11 dp at density 1.5 is 16.5, plus 0.5 is 17.
 */
package com.zy.cpvb.utils;

import android.content.Context;

/**
 * dp and px by the display density.
 */
public class DpUtils {
	public static int dipTopx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxTodip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
