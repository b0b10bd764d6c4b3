/*
 * Runs show, hide and handleMessage on the Looper this Handler was created on, using message 0 as
 * the only signal. show queues message 0, and handleMessage builds the dialog on first use and
 * shows it. hide removes any queued 0 and drops the dialog.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Shows a screen's LoadingDialog through a handler: the first show waits 100 ms, so a request
 * that answers sooner shows none.
 */
public class LoadingDialogShower extends Handler {
	private final Context mContext;
	private LoadingDialog mLoadDialog;

	public LoadingDialogShower(Context context) {
		mContext = context;
	}

	public void show() {
		if (mLoadDialog == null) {
			// Example: show and then hide within 100 ms removes the queued message, so no dialog
			// is ever built.
			sendEmptyMessageDelayed(0, 100);
		} else {
			sendEmptyMessage(0);
		}
	}

	/**
	 * Safe without a show: drops a pending show, then dismisses the dialog.
	 */
	public void hide() {
		removeMessages(0);
		if (mLoadDialog != null) {
			mLoadDialog.dismiss();
			// Clearing the reference makes the next show wait 100 ms again and build a fresh
			// dialog.
			mLoadDialog = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (mLoadDialog == null) {
			mLoadDialog = LoadingDialog.createDialog(mContext);
			// Back and outside touches cannot close it, so only hide does.
			mLoadDialog.setCancelable(false);
			mLoadDialog.setCanceledOnTouchOutside(false);
		}
		mLoadDialog.show();
	}
}
