/*
 * Shows the order summary for an insurance purchase and collects the delivery contact (name,
 * phone, region and street detail). It then runs three server calls in a fixed chain and opens the
 * payment screen after the last one. The EmsBx received from the quote screen is the shared state:
 * each step stamps its request type and send time on it and sends the same object on. The policy
 * step also copies the returned application numbers onto it for the next call. checkInfo gates the
 * chain, and each listener callback starts the next request only when the reply status is "0000";
 * otherwise it toasts the server's error detail.
 */
package com.zy.cpvb.activity.pa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zy.cpvb.netrequest.G.PAApplyPolicyRequest;
import com.zy.cpvb.netrequest.G.PANoticeDoByNpsRequest;
import com.zy.cpvb.netrequest.G.PASpecialPromiseRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Registers itself as listener for all three requests, so the reply to one call drives the sending
 * of the next.
 */
public class PAInsurePayActivity extends BaseActivity
		implements PASpecialPromiseRequest.PASpecialPromiseRequestRequestListener,
		PAApplyPolicyRequest.PAApplyPolicyRequestListener, PANoticeDoByNpsRequest.PANoticeDoByNpsRequestListener {
	private RelativeLayout mTitleBar;

	/**
	 * Order payload handed over under "EmsBx". Every send method mutates it in place, and the last
	 * callback reads it again to build the payment form.
	 */
	private EmsBx mTransmitEmsBx;
	private TextView mTvOrderId;
	private TextView mTvInsureCompany;
	private TextView mTvInsurePrice;
	private TextView mTvOwnerName;
	private TextView mTvLicenseNumber;
	private TextView mTvInsureName;
	private TextView mTvBeiInsureName;
	private EditText mEtName;
	private EditText mEtPhone;
	private EditText mEtAddressDetail;
	private RelativeLayout mRlAddress;
	private TextView mTvAddress;
	private TextView mTvCommit;

	private String mPrice;
	/**
	 * Notice number from the final reply, sent to the payment page as businessNo.
	 */
	private String mBusinessNo;
	/**
	 * Region levels returned by SelectAddressActivity; only the first three names are used for the
	 * address label.
	 */
	private List<Cityinfo> mReturnInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa_insure_pay);
	}

	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
		final ImageView mIvTitleBarLeft = (ImageView) this.findViewById(R.id.iv_titleBar_left);
		final TextView mTvTitleBarTitle = (TextView) this.findViewById(R.id.tv_titleBar_title);
		final ImageView mIvTitleBarRight = (ImageView) this.findViewById(R.id.iv_titleBar_right);
		mTvTitleBarTitle.setText("投保支付");
		mIvTitleBarRight.setVisibility(View.GONE);

		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mTvOrderId = (TextView) this.findViewById(R.id.tv_pa_order_id);
		mTvInsureCompany = (TextView) this.findViewById(R.id.tv_pa_insure_company);
		mTvInsurePrice = (TextView) this.findViewById(R.id.tv_pa_insure_price);
		mTvOwnerName = (TextView) this.findViewById(R.id.tv_pa_owner_name);
		mTvLicenseNumber = (TextView) this.findViewById(R.id.tv_pa_license_number);
		mTvInsureName = (TextView) this.findViewById(R.id.tv_pa_insure_name);
		mTvBeiInsureName = (TextView) this.findViewById(R.id.tv_pa_insured_name);
		mEtName = (EditText) this.findViewById(R.id.et_pa_name);
		mEtPhone = (EditText) this.findViewById(R.id.et_pa_phone);
		mRlAddress = (RelativeLayout) this.findViewById(R.id.rl_pa_address);
		mTvAddress = (TextView) this.findViewById(R.id.tv_pa_address);
		mEtAddressDetail = (EditText) this.findViewById(R.id.et_pa_address_detail);
		mTvCommit = (TextView) this.findViewById(R.id.tv_pa_commit);

		mRlAddress.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);
	}

	/**
	 * Fills the summary from the stored UserInfo and the intent extras, then pre-fills the contact
	 * fields. A saved SalePostAddress with a non-empty addressee name wins. Otherwise the owner
	 * entry of type "tbr" supplies name and phone, and both address fields stay empty.
	 */
	@Override
	protected void initData() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		mTvInsureCompany.setText(userInfo.insureName);
		mTvOrderId.setText(userInfo.sessionId);

		Intent intent = getIntent();
		mPrice = intent.getStringExtra("Price");
		mTvInsurePrice.setText(mPrice);
		mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
		if (mTransmitEmsBx.getSalePostAddress() != null) {
			if (!TextUtils.isEmpty(mTransmitEmsBx.getSalePostAddress().getAddresseeName())) {
				mEtName.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeName());
				mEtPhone.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeMobile());
				// The details string is written as "region,detail" by sendSpecialPromiseRequest,
				// so splitting on the comma restores both fields. For example, "ABC,No. 5" gives
				// "ABC" and "No. 5"; with no comma, only the region label is filled.
				String[] addressParts = mTransmitEmsBx.getSalePostAddress().getAddresseeDetails().split(",");
				mTvAddress.setText(addressParts[0]);
				if (addressParts.length > 1) {
					mEtAddressDetail.setText(addressParts[1]);
				}
			} else {
				// The loop keeps overwriting, so if several entries have type "tbr" the last one
				// wins.
				for (int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {
					if ("tbr".equals(mTransmitEmsBx.getOwnerInfoList().get(i).getType())) {
						mEtName.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerName());
						mEtPhone.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerMobile());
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
		switch (v.getId()) {
		// Opens the region picker; its reply arrives in onActivityResult, which does not look at
		// the request code.
		case R.id.rl_pa_address:
			Intent intent1 = new Intent(MyApplication.getInstance(), SelectAddressActivity.class);
			startActivityForResult(intent1, 0);
			break;
		case R.id.tv_pa_commit:
			checkInfo();
			break;
		case R.id.iv_titleBar_left:
			finish();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply updates the label; a cancelled pick leaves the previous region
		// text and mReturnInfo as they were.
		if (resultCode == RESULT_OK) {
			mReturnInfo = (List<Cityinfo>) data.getSerializableExtra("ReturnInfo");
			// Joins the three names with no separator, so levels "A", "B", "C" become "ABC". This
			// text later becomes the part before the comma in addresseeDetails.
			mTvAddress.setText(mReturnInfo.get(0).name + mReturnInfo.get(1).name + mReturnInfo.get(2).name);
		}
	}

	/**
	 * Validates name, phone, region and street detail in that order. It stops at the first failure
	 * with a popup anchored to the title bar, and starts the request chain only when all four
	 * pass.
	 */
	private void checkInfo() {
		if (!CompareUtil.ownerName(mEtName.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的姓名！");
		} else if (!CompareUtil.cellPhone(mEtPhone.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的手机号！");
		} else if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择收货地址！");
		} else if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入详细地址！");
		} else {
			sendSpecialPromiseRequest();
		}
	}

	/**
	 * First link of the chain. It shows the loading dialog, which stays up until the last reply or
	 * an error. It also writes the entered contact onto the payload, so the later two calls carry
	 * it too.
	 */
	private void sendSpecialPromiseRequest() {
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		mTransmitEmsBx.setRequestType("specialPromiseByIBCS");
		// A fresh timestamp is formatted for each call, so each request carries its own send time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sendTime = formatter.format(System.currentTimeMillis());
		mTransmitEmsBx.setSendTime(sendTime);
		SalePostAddress salePostAddress = new SalePostAddress();
		salePostAddress.setAddresseeName(mEtName.getText().toString().trim());
		salePostAddress.setAddresseeMobile(mEtPhone.getText().toString().trim());
		// Stored as region + "," + detail, the format that initData splits again when a payload
		// with this address comes back to the screen.
		salePostAddress.setAddresseeDetails(
				mTvAddress.getText().toString().trim() + "," + mEtAddressDetail.getText().toString().trim());
		mTransmitEmsBx.setSalePostAddress(salePostAddress);

		PASpecialPromiseRequest request = new PASpecialPromiseRequest(this);
		request.reqCustomerId = userInfo.userId;
		request.reqInsureType = "paic";
		request.reqLicenseNumber = userInfo.licensePlate;
		request.reqRequestType = "specialPromiseByIBCS";
		request.reqEmsBx = mTransmitEmsBx;
		request.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(request);
	}

	/**
	 * Second link, sent only after a "0000" special-promise reply. It reuses the payload,
	 * including the delivery address set in the first step.
	 */
	private void sendApplyPolicyRequest() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		mTransmitEmsBx.setRequestType("applyPolicyByIBCS");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sendTime = formatter.format(System.currentTimeMillis());
		mTransmitEmsBx.setSendTime(sendTime);

		PAApplyPolicyRequest request = new PAApplyPolicyRequest(this);
		request.reqCustomerId = userInfo.userId;
		request.reqInsureType = "paic";
		request.reqLicenseNumber = userInfo.licensePlate;
		request.reqRequestType = "applyPolicyByIBCS";
		request.reqEmsBx = mTransmitEmsBx;
		request.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(request);
	}

	/**
	 * Third link; it depends on the application numbers that PAApplyPolicyRequest copied onto the
	 * payload.
	 */
	private void sendNoticeDoByNpsRequest() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		mTransmitEmsBx.setRequestType("noticeDoByNps");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sendTime = formatter.format(System.currentTimeMillis());
		mTransmitEmsBx.setSendTime(sendTime);

		PANoticeDoByNpsRequest request = new PANoticeDoByNpsRequest(this);
		request.reqCustomerId = userInfo.userId;
		request.reqInsureType = "paic";
		request.reqLicenseNumber = userInfo.licensePlate;
		request.reqRequestType = "noticeDoByNps";
		request.reqEmsBx = mTransmitEmsBx;
		request.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(request);
	}

	/**
	 * Hides the dialog only on failure; on success it stays visible while the next request runs.
	 */
	@Override
	public void PASpecialPromiseRequest(PASpecialPromiseRequest request) {
		EmsBx emsBx = request.repEmsBx;
		if (!emsBx.getStatus().equals("0000")) {
			ToastUtil.show(MyApplication.getInstance(), emsBx.getErrorMsgDetail());
			hideLoadingDialog();
		} else {
			sendApplyPolicyRequest();
		}
	}

	@Override
	public void PAApplyPolicyRequest(PAApplyPolicyRequest request) {
		EmsBx emsBx = request.repEmsBx;
		if (!emsBx.getStatus().equals("0000")) {
			ToastUtil.show(MyApplication.getInstance(), emsBx.getErrorMsgDetail());
			hideLoadingDialog();
		} else {
			// Both numbers are copied from the reply onto the outgoing payload, because the notice
			// call sends mTransmitEmsBx rather than the reply object.
			mTransmitEmsBx.setApplyPolicyNo(emsBx.getApplyPolicyNo());
			mTransmitEmsBx.setApplyPolicyNo1(emsBx.getApplyPolicyNo1());
			sendNoticeDoByNpsRequest();
		}
	}

	@Override
	public void PANoticeDoByNpsRequest(PANoticeDoByNpsRequest request) {
		// End of the chain, so the dialog is hidden whatever the status.
		hideLoadingDialog();
		EmsBx emsBx = request.repEmsBx;
		if (!emsBx.getStatus().equals("0000")) {
			ToastUtil.show(MyApplication.getInstance(), emsBx.getErrorMsgDetail());
		} else {
			mBusinessNo = emsBx.getNoticenoOut();
			String amount = emsBx.getAmount();
			String customerName = "";
			String phoneNo = "";
			// Payer name and phone come from the "tbr" owner entry, not from the contact typed on
			// this screen. If no entry matches, both stay empty strings; if several match, the
			// last one is used.
			for (int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {
				if ("tbr".equals(mTransmitEmsBx.getOwnerInfoList().get(i).getType())) {
					customerName = mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerName();
					phoneNo = mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerMobile();
				}
			}

			// Form body handed to PaymentActivity for posting, for example
			// customerName=X&phoneNo=Y&businessNo=N&amount=1200.5&identify=Android.
			String postData = "customerName=" + customerName + "&phoneNo=" + phoneNo + "&businessNo=" + mBusinessNo
					+ "&amount=" + amount + "&identify=Android";

			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra("URL", "http://pay.example:30006/paicpayment/paicpayment.action");
			intent.putExtra("POSTDATA", postData);
			startActivity(intent);
		}
	}

	/**
	 * Shared by all three requests: any transport failure ends the chain, hides the dialog and
	 * shows the request's error text. The screen stays open, so the user can submit again.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
	}
}
