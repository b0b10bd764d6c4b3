/*
 * Collects delivery details for an insurance order and submits it to get a payment link. initData
 * fills the order summary from the global UserInfo and from the "Price" and "EmsBx" intent extras,
 * and prefills the addressee fields where it can. onClick switches between self-pickup and home
 * delivery and opens the address picker, whose choice arrives in onActivityResult. The commit
 * button runs checkInfo, then sendRequest marks the shared mTransmitEmsBx as a "C3" request and
 * sends it. The YAC3Request callback either shows the server error or opens PaymentActivity with
 * the returned payUrl.
 */
package com.zy.cpvb.activity.ya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectAddressActivity;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.netrequest.E.YAC3Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class YAInsurePayActivity extends BaseActivity implements
		YAC3Request.YAC3RequestListener {
	private RelativeLayout mTitleBar;
	/**
	 * Regions returned by the address picker; onActivityResult reads the first three entries.
	 */
	private List<Cityinfo> mReturnInfo;
	/**
	 * Order received from the quote screen; initData reads it, sendRequest changes it in place and
	 * sends it as the request body.
	 */
	private EmsBx mTransmitEmsBx;

	private RadioButton mRbSelectSince;
	private RadioButton mRbSelectSend;
	private RelativeLayout mRlSelectSince;
	private RelativeLayout mRlSelectSend;
	/**
	 * Address input block; it is visible only while home delivery is selected.
	 */
	private LinearLayout mLlAddressDetail;
	private EditText mEtName;
	private EditText mEtPhone;
	private RelativeLayout mRlAddress;
	private TextView mTvAddress;
	private EditText mEtAddressDetail;
	private TextView mTvCommit;

	private TextView mTvOrderId;
	private TextView mTvInsureCompany;
	private TextView mTvInsurePrice;
	private TextView mTvOwnerName;
	private TextView mTvLicenseNumber;
	private TextView mTvInsureName;
	private TextView mTvBeiInsureName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ya_insure_pay);
	}

	@Override
	protected void initTitle() {
		// Kept as a field because every ErrorPopupWindow in checkInfo is anchored to the title
		// bar.
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mTvTitleBarTitle.setText("投保支付");
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		mIvTitleBarRight.setVisibility(View.GONE);
		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mTvOrderId = (TextView) findViewById(R.id.tv_ya_order_id);
		mTvInsureCompany = (TextView) findViewById(R.id.tv_ya_insure_company);
		mTvInsurePrice = (TextView) findViewById(R.id.tv_ya_insure_price);
		mTvOwnerName = (TextView) findViewById(R.id.tv_ya_owner_name);
		mTvLicenseNumber = (TextView) findViewById(R.id.tv_ya_license_number);
		mTvInsureName = (TextView) findViewById(R.id.tv_ya_insure_name);
		mTvBeiInsureName = (TextView) findViewById(R.id.tv_ya_insured_name);
		mRlSelectSince = (RelativeLayout) findViewById(R.id.rl_select_since);
		mRbSelectSince = (RadioButton) findViewById(R.id.rb_select_since);
		mRlSelectSend = (RelativeLayout) findViewById(R.id.rl_select_send);
		mRbSelectSend = (RadioButton) findViewById(R.id.rb_select_send);
		mLlAddressDetail = (LinearLayout) findViewById(R.id.ll_ya_address_detail);
		mEtName = (EditText) findViewById(R.id.et_ya_name);
		mEtPhone = (EditText) findViewById(R.id.et_ya_phone);
		mRlAddress = (RelativeLayout) findViewById(R.id.rl_ya_address);
		mTvAddress = (TextView) findViewById(R.id.tv_ya_address);
		mEtAddressDetail = (EditText) findViewById(R.id.et_ya_address_detail);
		mTvCommit = (TextView) findViewById(R.id.tv_ya_commit);

		mRlSelectSince.setOnClickListener(this);
		mRlSelectSend.setOnClickListener(this);
		mRlAddress.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);
	}

	/**
	 * Must run after initResourceId, because it writes into the views that method looks up.
	 */
	@Override
	protected void initData() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		mTvInsureCompany.setText(userInfo.insureName);
		mTvOrderId.setText(userInfo.sessionId);

		// 显示应付金额
		Intent intent = this.getIntent();
		// The total is already formatted by YAInsureQuoteActivity.commitClick, so it is shown
		// unchanged.
		String price = intent.getStringExtra("Price");
		mTvInsurePrice.setText(price);
		mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
		// Prefilling happens only when the order already carries a SalePostAddress; if it is null,
		// the address fields stay empty.
		if (mTransmitEmsBx.getSalePostAddress() != null) {
			if (!TextUtils.isEmpty(mTransmitEmsBx.getSalePostAddress()
					.getAddresseeName())) {
				mEtName.setText(mTransmitEmsBx.getSalePostAddress()
						.getAddresseeName());
				mEtPhone.setText(mTransmitEmsBx.getSalePostAddress()
						.getAddresseeMobile());
				// Reverses the "region,detail" join in sendRequest: the first part fills the
				// region text and the second part fills the detail field; any further parts are
				// ignored.
				String[] addressParts = mTransmitEmsBx.getSalePostAddress()
						.getAddresseeDetails().split(",");
				mTvAddress.setText(addressParts[0]);
				if (addressParts.length > 1) {
					mEtAddressDetail.setText(addressParts[1]);
				}
			} else {
				// Runs when the stored address has no addressee name; it takes the name and mobile
				// from owners whose type is "1", and because the loop never breaks, the last match
				// wins.
				for (int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {
					if ("1".equals(mTransmitEmsBx.getOwnerInfoList().get(i)
							.getType())) {
						mEtName.setText(mTransmitEmsBx.getOwnerInfoList()
								.get(i).getOwnerName());
						mEtPhone.setText(mTransmitEmsBx.getOwnerInfoList()
								.get(i).getOwnerMobile());
					}
				}
			}
		}
		mTvOwnerName.setText(userInfo.ownerName);
		mTvLicenseNumber.setText(userInfo.licensePlate);
		mTvInsureName.setText(userInfo.insurerName);
		mTvBeiInsureName.setText(userInfo.insuredName);
	}

	@Override
	public void onClick(View v) {
		// The two radio buttons are kept mutually exclusive here by setting both on each click.
		switch (v.getId()) {
		case R.id.rl_select_since:
			mLlAddressDetail.setVisibility(View.GONE);
			mRbSelectSince.setChecked(true);
			mRbSelectSend.setChecked(false);
			break;
		case R.id.rl_select_send:// 送货上门
			mLlAddressDetail.setVisibility(View.VISIBLE);
			mRbSelectSince.setChecked(false);
			mRbSelectSend.setChecked(true);
			break;
		case R.id.rl_ya_address:// 选择收货地址
			// Request code 0 is passed, but onActivityResult does not check it and handles every
			// RESULT_OK the same way.
			Intent intent = new Intent(MyApplication.getInstance(),
					SelectAddressActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_ya_commit:
			checkInfo();
			break;

		case R.id.iv_titleBar_left:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves the current address text unchanged.
		if (resultCode == Activity.RESULT_OK) {
			mReturnInfo = (List<Cityinfo>) data
					.getSerializableExtra("ReturnInfo");
			// Joins three region names with no separator and needs at least three entries in the
			// returned list.
			mTvAddress.setText(mReturnInfo.get(0).name
					+ mReturnInfo.get(1).name + mReturnInfo.get(2).name);
		}
	}

	/************ 校验输入的信息是否合法 *************/
	private void checkInfo() {
		// Validation applies only to home delivery; self-pickup goes straight to sendRequest. Each
		// check stops at the first failure, so only one popup shows at a time.
		if (mRbSelectSend.isChecked()) {
			// 校验姓名
			if (!CompareUtil.ownerName(mEtName.getText().toString())) {
				new ErrorPopupWindow(MyApplication.getInstance(),
						mTitleBar, "请输入正确的姓名！");
				return;
			}
			// 校验手机号
			if (!CompareUtil.cellPhone(mEtPhone.getText().toString())) {
				new ErrorPopupWindow(MyApplication.getInstance(),
						mTitleBar, "请输入正确的手机号！");
				return;
			}
			// 校验收货地址
			if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
				new ErrorPopupWindow(MyApplication.getInstance(),
						mTitleBar, "请选择收货地址！");
				return;
			}
			// 校验收货详细地址
			if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
				new ErrorPopupWindow(MyApplication.getInstance(),
						mTitleBar, "请输入详细地址！");
				return;
			}
		}
		// Reached only when every delivery check passed or self-pickup is selected.
		sendRequest();
	}

	private void sendRequest() {
		// Hidden again in YAC3Request or onRequestError.
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// 拼装保单信息
		mTransmitEmsBx.setRequestType("C3");
		// 以下是传输的时间戳
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Format: yyyy-MM-dd HH:mm:ss, taken from the current clock.
		String str = formatter.format(System.currentTimeMillis());
		mTransmitEmsBx.setSendTime(str);
		mTransmitEmsBx.setSessionId(userInfo.sessionId);
		// A new address is built from the form, so edits replace any prefilled SalePostAddress.
		if (mRbSelectSend.isChecked()) {// 送货上门
			SalePostAddress address = new SalePostAddress();
			address.setAddresseeName(mEtName.getText().toString().trim());
			address.setAddresseeMobile(mEtPhone.getText().toString().trim());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The send date is today's yyyy-MM-dd string passed through DateUtils.addOndDay.
			address.setSendDate(DateUtils.addOndDay(sdf.format(new Date())));
			// Stored as "region,detail", the same form initData splits on the comma.
			address.setAddresseeDetails(mTvAddress.getText().toString().trim()
					+ "," + mEtAddressDetail.getText().toString().trim());
			mTransmitEmsBx.setSalePostAddress(address);
		} else {
			// For self-pickup, the address taken from the incoming order is dropped so it is not
			// sent.
			if (mTransmitEmsBx.getSalePostAddress() != null) {
				mTransmitEmsBx.setSalePostAddress(null);
			}
		}

		// The same "C3" type and the licence plate go both in the envelope fields and inside the
		// EmsBx.
		YAC3Request yaRequest = new YAC3Request(this);
		yaRequest.reqEmsBx = mTransmitEmsBx;
		yaRequest.reqRequestType = "C3";
		yaRequest.reqCustomerId = userInfo.userId;
		yaRequest.reqIdentify = "Android";
		yaRequest.reqInsureType = "yaic";
		yaRequest.reqLicenseNumber = userInfo.licensePlate;
		RequestManager.getInstance().sendRequest(yaRequest);
	}

	@Override
	public void YAC3Request(YAC3Request request) {
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		// Any status other than "0000" counts as failure and shows errorMsgDetail in a toast.
		if (!repEmsBx.getStatus().equals("0000")) {
			ToastUtil.show(MyApplication.getInstance(),
					repEmsBx.getErrorMsgDetail());
		} else {
			// Expects supplementCollectionMap.get("key") to be a non-empty List whose first
			// element is a Map holding "payUrl". Any other shape fails here.
			String payUrl = repEmsBx.getSupplementCollectionMap().get("key").get(0).get("payUrl");
			// PaymentActivity gets the URL and an empty POSTDATA string; this screen stays open
			// underneath.
			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra("URL", payUrl);
			intent.putExtra("POSTDATA", "");
			startActivity(intent);
		}
	}

	/**
	 * Network or parse failures only show the error string; the form stays as it was so the user
	 * can commit again.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
	}
}
