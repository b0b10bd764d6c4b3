/*
 * Builds a Dialog whose whole content is one default ProgressBar; the private constructor means
 * instances come only from createDialog.
 */
package com.zy.cpvb.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载对话框: a spinner with no title and no buttons.
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context) {
		super(context);
		// Window features must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}
}
