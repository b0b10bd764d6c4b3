/*
 * Creates and shows a separate full-screen AlertDialog with the renewal confirmation layout. The
 * confirm button and the close icon both register this instance as their listener. Either tap
 * cancels the shown dialog, and nothing else happens. createConfirmDialog must be called before
 * any click arrives, because onClick uses the dialog it stores.
 */
package com.zy.cpvb.mywidget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.cpvb.R;

public class MyRenewalConfirmDialog extends AlertDialog implements android.view.View.OnClickListener {
	private TextView mTvConfirm;
	private ImageView mIvCancelRenewal;
	private AlertDialog myRenewalConfirmDialog;
	private Context mContext;
	private int mThemeResId;

	public MyRenewalConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		this.mThemeResId = theme;
	}

	/**
	 * Shown before setParams so the custom layout is not replaced by AlertDialog's own layout when
	 * it first appears.
	 */
	public void createConfirmDialog() {
		myRenewalConfirmDialog = new AlertDialog.Builder(mContext, mThemeResId).create();
		myRenewalConfirmDialog.show();
		setParams(myRenewalConfirmDialog);
	}

	public void setParams(AlertDialog myRenewalConfirmDialog) {
		Window window = myRenewalConfirmDialog.getWindow();
		window.setContentView(R.layout.layout_renewalconfirm_dialog);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);

		mTvConfirm = (TextView) window.findViewById(R.id.btn_confirm_renewal);

		mIvCancelRenewal = (ImageView) window.findViewById(R.id.iv_cancel_renewal);
		mTvConfirm.setOnClickListener(this);

		mIvCancelRenewal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids lead to the same cancel, so confirming and closing behave identically.
		switch (v.getId()) {
			case R.id.btn_confirm_renewal:
				myRenewalConfirmDialog.cancel();
				break;

			case R.id.iv_cancel_renewal:
				myRenewalConfirmDialog.cancel();
				break;
		}
	}
}
