/*
 * Gives each screen a fixed start-up order and a shared loading dialog. Subclasses call
 * setContentView in onCreate, and the init hooks run inside that call. Any field that initData
 * needs must therefore be set before setContentView. onDestroy hides the dialog so it does not
 * outlive the activity.
 */
package com.zy.cpvb.base;

import android.app.Activity;
import android.view.View;

import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.mywidget.LoadingDialogShower;

/**
 * Base for the screens: setContentView binds the views, reads the data and sets the title
 * (in LoginActivity's order), and the loading dialog is shown through LoadingDialogShower.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	private final LoadingDialogShower mLoading = new LoadingDialogShower(this);

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initResourceId();
		// initData runs before initTitle, so a title may rely on data loaded there, and the views
		// are already bound for both.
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
	 * Returns the activity itself, for use inside anonymous classes where this would mean the
	 * inner object.
	 */
	public Activity getThis() {
		return this;
	}

	/**
	 * 车型名称 carried in the EmsBx, "" when there is none.
	 */
	protected String getVehicleModelName(EmsBx emsBx) {
		if (emsBx == null || emsBx.getVehicleInfo() == null || emsBx.getVehicleInfo().getVehicleModelName() == null) {
			return "";
		}
		return emsBx.getVehicleInfo().getVehicleModelName();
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
		// Hiding also drops a pending show, so a delayed dialog cannot appear after the activity
		// is gone.
		hideLoadingDialog();
		super.onDestroy();
	}
}
