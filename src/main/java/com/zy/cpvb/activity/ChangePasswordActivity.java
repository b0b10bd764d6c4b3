/*
 * Lets a user change a password: three input fields feed a request that carries the old password,
 * the new password and a phone number taken from the launching intent. Each field has its own
 * TextWatcher, which shows or hides that field's clear icon and records in a shared flag whether
 * the trimmed text is non-blank. After any change, all three flags together choose the submit
 * button's green or gray background. Tapping submit checks that the new and confirm entries match,
 * shows a loading dialog and hands the request to RequestManager. The success callback and the
 * error callback each hide the dialog and toast the request's errorString.
 */
package com.zy.cpvb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.mywidget.MyToast;
import com.zy.cpvb.netrequest.A.ChangePasswordRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordRequest.ChangePasswordRequestListener {
	private RelativeLayout mTitleBar, mRlTitleBarRight;
	private TextView mTvTitleBarTitle, mTvSubmitPassword, mTvConfirmNewPassword;
	private EditText mTvOldPassword, mTvNewPassword;
	private ImageView mIvTitleBarLeft, mIvTitleBarRight, mIvDeleteOldpassword, mIvDeleteNewpassword, mIvDeleteConfirmpassword;
	private String phoneNumber;
	
	// Whether each password field currently has non-blank input
	private boolean et_listener_oldpassword = false, et_listener_newpassword = false, et_listener_confirmpassword = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
	}
	
	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);
		mIvTitleBarLeft.setOnClickListener(this);
		mIvTitleBarRight.setOnClickListener(this);
		mTvTitleBarTitle.setText("修改密码");
		mIvTitleBarRight.setVisibility(View.GONE);
	}
	@Override
	protected void initResourceId() {
		mTvOldPassword = (EditText) findViewById(R.id.et_old_password);
		mTvNewPassword = (EditText) findViewById(R.id.et_new_password);
		mTvConfirmNewPassword = (EditText) findViewById(R.id.et_confirm_new_password);
		mTvSubmitPassword = (TextView) findViewById(R.id.tv_submit_password);
		mIvDeleteOldpassword = (ImageView) findViewById(R.id.iv_delete_oldpassword);
		mIvDeleteNewpassword = (ImageView) findViewById(R.id.iv_delete_newpassword);
		mIvDeleteConfirmpassword = (ImageView) findViewById(R.id.iv_delete_confirmpassword);
		mTvSubmitPassword.setOnClickListener(this);
		mIvDeleteOldpassword.setOnClickListener(this);
		mIvDeleteNewpassword.setOnClickListener(this);
		mIvDeleteConfirmpassword.setOnClickListener(this);
		mTvOldPassword.addTextChangedListener(new EditOldChangedListener());
		mTvNewPassword.addTextChangedListener(new EditNewChangedListener());
		mTvConfirmNewPassword.addTextChangedListener(new EditConfirmChangedListener());
	}
	@Override
	protected void initData() {
		// getStringExtra returns null when the extra is absent, and the request then carries a
		// null phone number.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete_oldpassword:
			// Clearing the text fires this field's watcher, which resets its flag, hides the clear
			// icon and turns the submit button gray.
			mTvOldPassword.setText("");
			mTvOldPassword.setHint("请输入旧密码");
			break;
		case R.id.iv_delete_newpassword:
			mTvNewPassword.setText("");
			mTvNewPassword.setHint("请输入新密码");
			break;
		case R.id.iv_delete_confirmpassword:
			mTvConfirmNewPassword.setText("");
			mTvConfirmNewPassword.setHint("请再次输入新密码");
			break;
		case R.id.tv_submit_password:
			sendChangePasswordRequest();
			break;
		case R.id.iv_titleBar_left:
			finish();
			break;
		}
	}
	private void sendChangePasswordRequest() {
		// Both sides are trimmed before comparing, so "abc " and "abc" count as equal. Two blank
		// fields also match and pass this check.
		if (!mTvNewPassword.getText().toString().trim().equals(mTvConfirmNewPassword.getText().toString().trim())) {
			MyToast.getInstance("两次输入的新密码不一致").show();
			return;
		}
		// The dialog opened here is closed in ChangePassword or onRequestError, so one of those
		// callbacks must follow every sent request.
		showLoadingDialog();
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(this);
		// The request carries the trimmed texts, the same strings the match check compared.
		changePasswordRequest.reqOldPassword = mTvOldPassword.getText().toString().trim();
		changePasswordRequest.reqNewPassword = mTvNewPassword.getText().toString().trim();
		changePasswordRequest.reqPhoneNumber = phoneNumber;
		RequestManager.getInstance().sendRequest(changePasswordRequest);
	}

	@Override
	public void ChangePassword(ChangePasswordRequest request) {
		hideLoadingDialog();
		MyToast.getInstance(request.errorString).show();
	}

	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		MyToast.getInstance(request.errorString).show();
	}
	
	
	/**
	 * Tracks the old-password field. The new and confirm watchers below follow the same steps for
	 * their own field, icon and flag.
	 */
	class EditOldChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The field's text is trimmed, so input made only of spaces counts as blank and keeps
			// the clear icon hidden.
			String pString = mTvOldPassword.getText().toString().trim();
			if (TextUtils.isEmpty(pString)) {
				et_listener_oldpassword = false;
				mIvDeleteOldpassword.setVisibility(View.GONE);
			} else {
				et_listener_oldpassword = true;
				mIvDeleteOldpassword.setVisibility(View.VISIBLE);
			}
			// For example, with old and new filled and confirm empty the flags are true, true,
			// false, so the button stays gray until confirm gets a non-blank character.
			if (et_listener_oldpassword && et_listener_newpassword && et_listener_confirmpassword) {
				mTvSubmitPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_green));
			} else {
				mTvSubmitPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray2));
			}
		}
	}
	
	class EditNewChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			String pString = mTvNewPassword.getText().toString().trim();
			if (TextUtils.isEmpty(pString)) {
				et_listener_newpassword = false;
				mIvDeleteNewpassword.setVisibility(View.GONE);
			} else {
				et_listener_newpassword = true;
				mIvDeleteNewpassword.setVisibility(View.VISIBLE);
			}
			// The same three-flag check as the other watchers, repeated so that the colour is
			// correct whichever field changed last.
			if (et_listener_oldpassword && et_listener_newpassword && et_listener_confirmpassword) {
				mTvSubmitPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_green));
			} else {
				mTvSubmitPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray2));
			}
		}
	}
	
	class EditConfirmChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// A confirm entry of only spaces trims to empty, so its flag stays false even though
			// the field shows characters.
			String pString = mTvConfirmNewPassword.getText().toString().trim();
			if (TextUtils.isEmpty(pString)) {
				et_listener_confirmpassword = false;
				mIvDeleteConfirmpassword.setVisibility(View.GONE);
			} else {
				et_listener_confirmpassword = true;
				mIvDeleteConfirmpassword.setVisibility(View.VISIBLE);
			}
			// The button turns green only after each field holds non-blank text. Emptying any one
			// field turns it gray again.
			if (et_listener_oldpassword && et_listener_newpassword && et_listener_confirmpassword) {
				mTvSubmitPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_green));
			} else {
				mTvSubmitPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray2));
			}
		}
	}
}
