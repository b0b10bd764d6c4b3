package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics SDK, which no registry serves: it logs the one call the app makes and
 * sends nothing.
 */
public class MobclickAgent {
	public static void onProfileSignIn(String puid) {
		Log.i("MobclickAgent", "onProfileSignIn " + puid);
	}
}
