/*
 * Every accessor opens the private file named by NAME, so all keys share one namespace and each
 * key must keep one type; reading a key stored under another type throws ClassCastException.
 * Writes use commit, which writes to disk on the calling thread before returning.
 */
package com.zy.cpvb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file shared by every screen.
 */
public class SharedPreferencesUtil {
	private static final String NAME = "cpvb";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}
}
