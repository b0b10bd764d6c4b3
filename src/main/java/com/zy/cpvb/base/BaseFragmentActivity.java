/*
 * Gives FragmentActivity screens the same setContentView hook and loading dialog as BaseActivity,
 * each screen with its own LoadingDialogShower.
 */
package com.zy.cpvb.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zy.cpvb.mywidget.LoadingDialogShower;

/**
 * BaseActivity's lifecycle and loading dialog for the screens that are FragmentActivities.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private final LoadingDialogShower mLoading = new LoadingDialogShower(this);

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initResourceId();
		// Same order as BaseActivity: views first, then data, then the title.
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
		mLoading.show();
	}

	/**
	 * Safe without a show: drops a pending show, then dismisses the dialog.
	 */
	public void hideLoadingDialog() {
		mLoading.hide();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so that a pending or shown dialog is cleared while the
		// activity still exists.
		hideLoadingDialog();
		super.onDestroy();
	}
}
