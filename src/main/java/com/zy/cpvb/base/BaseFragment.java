/*
 * Base fragment that keeps the host activity as a Context and gives subclasses a non-cancellable
 * loading dialog driven by a Handler. It also provides empty click and check listeners for
 * subclasses to override.
 */
package com.zy.cpvb.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.zy.cpvb.mywidget.LoadingDialog;

public class BaseFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {
	private DialogHandler mDialogHandler;  
	private LoadingDialog mLoadDialog;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The context is null until this runs, so the dialog cannot be built earlier.
		context=getActivity();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Removing message 0 first stops a queued show from reopening the dialog. Clearing mLoadDialog
	 * makes the next show build a new one.
	 */
	public void hideLoadingDialog() {  
		if (mDialogHandler != null) {  
			mDialogHandler.removeMessages(0);
			if (mLoadDialog != null) {
				mLoadDialog.dismiss();
				mLoadDialog = null;
			}  
		}
	}
	private class DialogHandler extends Handler {
		@Override  
		public void handleMessage(Message msg) {
			// Any message shows the dialog, creating it lazily on first use.
			if (mLoadDialog == null) {
				mLoadDialog = LoadingDialog.createDialog(context);
				mLoadDialog.setCancelable(false);
				mLoadDialog.setCanceledOnTouchOutside(false);  
			}  
			mLoadDialog.show();
		}

	}
}
