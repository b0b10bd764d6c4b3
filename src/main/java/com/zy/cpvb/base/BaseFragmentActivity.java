package com.zy.cpvb.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zy.cpvb.mywidget.LoadingDialog;

/**
 * BaseActivity's lifecycle and loading dialog for the screens that are FragmentActivities.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private DialogHandler mDialogHandler;
	private LoadingDialog mLoadDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initResourceId();
		initData();
		initTitle();
	}

	protected abstract void initTitle();

	protected abstract void initResourceId();

	protected abstract void initData();

	@Override
	public void onClick(View v) {

	}

	/**
	 * 显示加载对话框: the first show waits 100 ms, so a request that answers sooner shows none.
	 */
	public void showLoadingDialog() {
		if (mDialogHandler == null) {
			mDialogHandler = new DialogHandler();
		}
		if (mLoadDialog == null) {
			mDialogHandler.sendEmptyMessageDelayed(0, 100);
		} else {
			mDialogHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Safe without a show: drops a pending show, then dismisses the dialog.
	 */
	public void hideLoadingDialog() {
		if (mDialogHandler != null) {
			mDialogHandler.removeMessages(0);
		}
		if (mLoadDialog != null) {
			mLoadDialog.dismiss();
			mLoadDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		hideLoadingDialog();
		super.onDestroy();
	}

	private class DialogHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mLoadDialog == null) {
				mLoadDialog = LoadingDialog.createDialog(BaseFragmentActivity.this);
				mLoadDialog.setCancelable(false);
				mLoadDialog.setCanceledOnTouchOutside(false);
			}
			mLoadDialog.show();
		}
	}
}
