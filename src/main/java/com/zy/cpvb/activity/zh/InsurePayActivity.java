/*
 * Drives the final insurance-payment screen for an order: it shows order and vehicle details,
 * tracks which certificate photos have been uploaded, collects the recipient's contact and mailing
 * address, and then runs a three-step server chain before opening a payment page. Upload screens
 * and the address picker are started for a result, and onActivityResult updates the matching
 * status row. Submitting runs checkInfo, which sends request 1036. Each callback that gets status
 * "0000" sends the next request, 1037 and then 1038. The last success opens PaymentActivity. The
 * loading dialog shown at the start stays up across the whole chain and is hidden on any
 * non-"0000" status or request error.
 */
package com.zy.cpvb.activity.zh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectAddressActivity;
import com.zy.cpvb.adapter.PhotoExampleAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.netrequest.insurance.ApplyForPurchasingRequest;
import com.zy.cpvb.netrequest.insurance.GetInsurePayCertificationRequest;
import com.zy.cpvb.netrequest.insurance.GetInsureVerificationRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保支付活动
 * 
 */
public class InsurePayActivity extends BaseActivity implements
		PhotoExampleAdapter.OnViewPagerOnClickListener, ViewPager.OnPageChangeListener,
		GetInsurePayCertificationRequest.GetInsurePayCertificationRequestListener,
		GetInsureVerificationRequest.GetInsureVerificationRequestListener,
		ApplyForPurchasingRequest.ApplyForPurchasingRequestListener {
	/**
	 * Used as the anchor view for every ErrorPopupWindow raised by checkInfo.
	 */
	private RelativeLayout mTitleBar;
	private TextView mTvOrderId;
	private TextView mTvOrderState;
	private TextView mTvInsureName;
	private TextView mTvInsurePrice;
	private ImageView mIvPic1, mIvPic2, mIvPic3, mIvPic5;
	private TextView mTvUpload1, mTvUpload2, mTvUpload3, mTvUpload4, mTvUpload5;
	private RelativeLayout mRlUpload1, mRlUpload2, mRlUpload3, mRlUpload4,
			mRlUpload5;// 拍照或上传图片的按钮
	private EditText mEtName, mEtPhone, mEtEmail;
	private EditText mEtAddressDetail;
	private RelativeLayout mRlAddress;
	private TextView mTvAddress;
	/**
	 * Province, city and town entries returned by the address picker, read in that order by index
	 * 0, 1 and 2.
	 */
	private List<Cityinfo> mReturnInfo;
	/**
	 * Area codes taken from the picker's entries or from the prefilled address, and sent back in
	 * the verification request's SalePostAddress.
	 */
	private String mProvinceId, mCityId, mTownId;
	private TextView mTvOwnerName, mTvInsurerName, mTvInsuredName,
			mTvLicenseNumber;// 车主 投保人 被保人 车牌号
	private TextView mTvCommit;// 提交信息
	private StringBuffer sb;

	/**
	 * Selectors for showImageExamplePopupWindow that choose which example images to show; value 3
	 * is not used here.
	 */
	public static final int ID_CARD = 0;// 身份证
	public static final int DRIVING_LICENSE = 1;// 行驶证
	public static final int DRIVERS_LICENSE = 2;// 驾驶证
	public static final int OLD_INSURE = 4;// 上一年保单
	/**
	 * Passed as request codes when the upload screens start. onActivityResult switches on the
	 * result code instead, so each upload screen has to return the same constant as its result
	 * code.
	 */
	public static final int ID_UPLOAD_INFO = 10;// 身份证
	public static final int OCA1_UPLOAD_INFO = 20;// 行驶证
	public static final int OCA2_UPLOAD_INFO = 30;// 驾驶证
	public static final int POVO_UPLOAD_INFO = 40;// 人车合影
	public static final int PIA_UPLOAD_INFO = 50;// 上一年保单

	/**
	 * Check marks shown only when a document counts as fully uploaded.
	 */
	private ImageView mIvCheckUpload1, mIvCheckUpload2, mIvCheckUpload3,
			mIvCheckUpload4, mIvCheckUpload5;

	// 图片例拍弹窗相关
	private PopupWindow mImageExamplePopup;
	/**
	 * Dot indicator row inside the current popup; it is replaced each time a popup is built, and
	 * onPageSelected toggles its children.
	 */
	private LinearLayout mDotLayout;

	/**
	 * Drawable resource ids for the example pager; the list is reused and cleared on every popup.
	 */
	List<Integer> list = null;
	/**
	 * Index of the dot that is enabled now; onPageSelected disables it when the page changes.
	 */
	private int currentPosition = 0;

	/**
	 * EmsBx passed in by the starting screen. Its owner info list is reused unchanged in the
	 * verification request, so it must not be null when the user submits.
	 */
	private EmsBx mTransmitEmsBx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views looked up in initTitle and initResourceId come from this layout.
		setContentView(R.layout.activity_insure_pay);

	}

	@Override
	protected void initTitle() {
		// Kept as a field because checkInfo anchors its error popups to the title bar.
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mTvTitleBarTitle.setText("投保支付");
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		// Only the left icon is wired up; its click goes to onClick, which finishes the activity.
		mIvTitleBarRight.setVisibility(View.GONE);

		// 设置点击事件
		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTvOrderState = (TextView) findViewById(R.id.tv_order_state);
		mTvInsureName = (TextView) findViewById(R.id.tv_insure_name);
		mTvInsurePrice = (TextView) findViewById(R.id.tv_insure_price);
		mIvPic1 = (ImageView) findViewById(R.id.iv_pic_1);
		mIvPic2 = (ImageView) findViewById(R.id.iv_pic_2);
		mIvPic3 = (ImageView) findViewById(R.id.iv_pic_3);
		mIvPic5 = (ImageView) findViewById(R.id.iv_pic_5);
		mTvUpload1 = (TextView) findViewById(R.id.tv_upload_1);
		mTvUpload2 = (TextView) findViewById(R.id.tv_upload_2);
		mTvUpload3 = (TextView) findViewById(R.id.tv_upload_3);
		mTvUpload4 = (TextView) findViewById(R.id.tv_upload_4);
		mTvUpload5 = (TextView) findViewById(R.id.tv_upload_5);
		mRlUpload1 = (RelativeLayout) findViewById(R.id.rl_upload_1);
		mRlUpload2 = (RelativeLayout) findViewById(R.id.rl_upload_2);
		mRlUpload3 = (RelativeLayout) findViewById(R.id.rl_upload_3);
		mRlUpload4 = (RelativeLayout) findViewById(R.id.rl_upload_4);
		mRlUpload5 = (RelativeLayout) findViewById(R.id.rl_upload_5);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtEmail = (EditText) findViewById(R.id.et_email);
		mEtAddressDetail = (EditText) findViewById(R.id.et_address_detail);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
		mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
		mTvInsurerName = (TextView) findViewById(R.id.tv_insurer_name);
		mTvInsuredName = (TextView) findViewById(R.id.tv_insured_name);
		mTvLicenseNumber = (TextView) findViewById(R.id.tv_license_number);
		mTvCommit = (TextView) findViewById(R.id.tv_commit);
		mIvCheckUpload1 = (ImageView) findViewById(R.id.iv_check_idupload1);
		mIvCheckUpload2 = (ImageView) findViewById(R.id.iv_check_idupload2);
		mIvCheckUpload3 = (ImageView) findViewById(R.id.iv_check_idupload3);
		mIvCheckUpload4 = (ImageView) findViewById(R.id.iv_check_idupload4);
		mIvCheckUpload5 = (ImageView) findViewById(R.id.iv_check_idupload5);

		// 设置监听器
		mIvPic1.setOnClickListener(this);
		// Every clickable view goes to the single onClick switch.
		mIvPic2.setOnClickListener(this);
		mIvPic3.setOnClickListener(this);
		mIvPic5.setOnClickListener(this);
		mRlUpload1.setOnClickListener(this);
		mRlUpload2.setOnClickListener(this);
		mRlUpload3.setOnClickListener(this);
		mRlUpload4.setOnClickListener(this);
		mRlUpload5.setOnClickListener(this);
		mRlAddress.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);

		// 刷新上传的信息
		reDisplay_uploadInfo();
	}

	/**
	 * 将之前已经上传的信息再次显示的处理
	 */
	private void reDisplay_uploadInfo() {
		// 展示身份证信息
		int have_uploaded_count_id = SharedPreferencesUtil.getInt(
				getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 0);
		// ID card count from preferences: 1 shows "one uploaded" without a check mark, 2 marks it
		// complete, and any other value, including the default 0, shows the upload hint.
		if (have_uploaded_count_id == 1) {
			mTvUpload1.setHint("");
			mTvUpload1.setText("已上传1张");
			mIvCheckUpload1.setVisibility(View.GONE);
		} else {
			if (have_uploaded_count_id == 2) {
				mTvUpload1.setHint("");
				mTvUpload1.setText("已上传");
				mIvCheckUpload1.setVisibility(View.VISIBLE);
			} else {
				mTvUpload1.setHint("请上传身份证");
				mIvCheckUpload1.setVisibility(View.GONE);
			}
		}

		// 展示行驶证信息
		int uploadedcompletednum_oca1 = SharedPreferencesUtil.getInt(
				getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA1", 0);
		// For the vehicle licence, driver's licence and last year's policy, any stored count of 1
		// or more counts as complete.
		if (uploadedcompletednum_oca1 >= 1) {
			mTvUpload2.setHint("");
			mTvUpload2.setText("已上传");
			mIvCheckUpload2.setVisibility(View.VISIBLE);
		} else {
			mTvUpload2.setHint("请上传行驶证");
			mIvCheckUpload2.setVisibility(View.GONE);
		}

		// 展示驾驶证信息
		int uploadedcompletednum_oca2 = SharedPreferencesUtil.getInt(
				getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA2", 0);
		if (uploadedcompletednum_oca2 >= 1) {
			mTvUpload3.setHint("");
			mTvUpload3.setText("已上传");
			mIvCheckUpload3.setVisibility(View.VISIBLE);
		} else {
			mTvUpload3.setHint("请上传驾驶证");
			mIvCheckUpload3.setVisibility(View.GONE);
		}

		// 展示人车合影的信息
		int uploadedcompletednum_povo = SharedPreferencesUtil.getInt(
				getApplicationContext(),
				"HAVE_UPLOADED_COUNT_SUM_POVO", 0);
		// Person-with-car photos: 0 shows the hint, exactly 6 marks it complete, and any other
		// count shows "已上传N张", for example 3 gives "已上传3张".
		if (uploadedcompletednum_povo == 0) {
			mTvUpload4.setHint("请上传人车合影");
			mIvCheckUpload4.setVisibility(View.GONE);
		} else {
			if (uploadedcompletednum_povo == 6) {
				mTvUpload4.setHint("");
				mTvUpload4.setText("已上传");
				mIvCheckUpload4.setVisibility(View.VISIBLE);
			} else {
				mTvUpload4.setHint("");
				mTvUpload4.setText("已上传" + uploadedcompletednum_povo + "张");
				mIvCheckUpload4.setVisibility(View.GONE);
			}
		}

		// 展示上一年保单的信息
		int uploadedcompletednum_pia = SharedPreferencesUtil.getInt(
				getApplicationContext(), "HAVE_UPLOADED_COUNT_PIA", 0);
		if (uploadedcompletednum_pia >= 1) {
			mTvUpload5.setHint("");
			mTvUpload5.setText("已上传");
			mIvCheckUpload5.setVisibility(View.VISIBLE);
		} else {
			mTvUpload5.setHint("请上传上一年保单");
			mIvCheckUpload5.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		// 将用户订单信息填充显示
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// Order and vehicle labels come from the global UserInfo, so it must be set before this
		// screen opens.
		mTvInsureName.setText(userInfo.insureName);
		mTvOrderId.setText(userInfo.orderId);
		mTvOwnerName.setText(userInfo.ownerName);
		mTvInsurerName.setText(userInfo.insurerName);
		mTvInsuredName.setText(userInfo.insuredName);
		mTvLicenseNumber.setText(userInfo.licensePlate);

		// 初始化收件人信息和ownerinfolist信息
		Intent intent = getIntent();
		// The price is shown as the raw string extra, with no formatting.
		String price = intent.getStringExtra("Price");
		mTvInsurePrice.setText(price);
		// Cast from the "EmsBx" serializable extra. Both its SalePostAddress and its owner info
		// list are dereferenced below without null checks.
		mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
		// A saved addressee name decides the source of the prefill: the saved post address if
		// present, otherwise the owner entry typed "tbr".
		if (!TextUtils.isEmpty((mTransmitEmsBx.getSalePostAddress()
				.getAddresseeName()))) {

			mEtName.setText(mTransmitEmsBx.getSalePostAddress()
					.getAddresseeName());
			mEtPhone.setText(mTransmitEmsBx.getSalePostAddress()
					.getAddresseeMobile());
			mEtEmail.setText(mTransmitEmsBx.getSalePostAddress().getEmail());
			mProvinceId = mTransmitEmsBx.getSalePostAddress()
					.getAddresseeProvinceId();
			mCityId = mTransmitEmsBx.getSalePostAddress().getAddresseeCityId();
			mTownId = mTransmitEmsBx.getSalePostAddress().getAddresseeTownId();
			// Details were stored as region text and detail joined by a comma, as
			// sendCheckInsureInfoRequest builds them. "A,B" puts "A" in the region label and "B"
			// in the detail box; with no comma only the label is filled.
			String[] addressParts = mTransmitEmsBx.getSalePostAddress()
					.getAddresseeDetails().split(",");
			mTvAddress.setText(addressParts[0]);
			if (addressParts.length > 1) {
				mEtAddressDetail.setText(addressParts[1]);
			}
		} else {
			// Every owner typed "tbr" overwrites the fields, so if there are several, the last one
			// in the list wins.
			for (int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {

				// 投保人信息作为收件人
				if ("tbr".equals(mTransmitEmsBx
						.getOwnerInfoList().get(i).getType())) {
					mEtName.setText(mTransmitEmsBx.getOwnerInfoList().get(i)
							.getOwnerName());
					mEtPhone.setText(mTransmitEmsBx.getOwnerInfoList().get(i)
							.getOwnerMobile());
					mEtEmail.setText(mTransmitEmsBx.getOwnerInfoList().get(i)
							.getOwnerEmail());
				}
			}
		}
	}

	/**
	 * Step two of the chain, sent only from GetInsureVerification on success. It reuses the
	 * session and order id from the global UserInfo under request type 1037.
	 */
	private void sendInsurePayCertification() {
		GetInsurePayCertificationRequest getInsurePayCertificationRequest = new GetInsurePayCertificationRequest(
				InsurePayActivity.this);
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		EmsBx emsBx = new EmsBx();
		emsBx.setCode(userInfo.businessCode);
		emsBx.setUserName("ECUser");
		emsBx.setPsw("YOUR_PASSWORD");
		emsBx.setRequestType("1037");
		emsBx.setSellerId("006101");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The send time uses the device's local clock and default time zone, in the format
		// "yyyy-MM-dd HH:mm:ss".
		String ecDate = simpleDateFormat.format(System.currentTimeMillis());
		emsBx.setSendTime(ecDate);
		emsBx.setSessionId(userInfo.sessionId);

		SaleOrder saleOrder = new SaleOrder();
		saleOrder.setOrderId(userInfo.orderId);
		emsBx.setSaleOrder(saleOrder);
		getInsurePayCertificationRequest.reqEmsBx = emsBx;
		getInsurePayCertificationRequest.reqCustomerId = userInfo.userId;
		getInsurePayCertificationRequest.reqInsureType = "zhlh";
		getInsurePayCertificationRequest.reqLicenseNumber = userInfo.licensePlate;
		getInsurePayCertificationRequest.reqRequestType = "1037";
		getInsurePayCertificationRequest.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(
				getInsurePayCertificationRequest);
	}

	/**
	 * Step three, request type 1038, sent only after the payment certification succeeds. The order
	 * id is written into both the SaleOrder and the VehicleInfo.
	 */
	private void sendApplyPurchaseRequest() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		EmsBx emsBx = new EmsBx();
		emsBx.setCode(userInfo.businessCode);
		emsBx.setUserName("ECUser");
		emsBx.setPsw("YOUR_PASSWORD");
		emsBx.setRequestType("1038");
		emsBx.setSellerId("006101");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String ecDate = simpleDateFormat.format(System.currentTimeMillis());
		emsBx.setSendTime(ecDate);
		emsBx.setSessionId(userInfo.sessionId);

		SaleOrder saleOrder = new SaleOrder();
		saleOrder.setOrderId(GlobalSettings.getInstance().getUserInfo().orderId);
		emsBx.setSaleOrder(saleOrder);

		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.setOrderId(GlobalSettings.getInstance().getUserInfo().orderId);
		emsBx.setVehicleInfo(vehicleInfo);

		ApplyForPurchasingRequest applyForPurchasingRequest = new ApplyForPurchasingRequest(
				InsurePayActivity.this);
		applyForPurchasingRequest.reqEmsBx = emsBx;
		applyForPurchasingRequest.reqCustomerId = userInfo.userId;
		applyForPurchasingRequest.reqInsureType = "zhlh";
		applyForPurchasingRequest.reqLicenseNumber = userInfo.licensePlate;
		applyForPurchasingRequest.reqRequestType = "1038";
		applyForPurchasingRequest.reqIdentify = "Android";

		RequestManager.getInstance().sendRequest(applyForPurchasingRequest);
	}

	private void sendCheckInsureInfoRequest() {
		// The loading dialog opened here is hidden only by the callbacks, on failure, on a request
		// error, or after step three replies.
		showLoadingDialog();

		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// 填充emsbx
		EmsBx emsBx = new EmsBx();
		emsBx.setCode(userInfo.businessCode);
		emsBx.setUserName("ECUser");
		emsBx.setPsw("YOUR_PASSWORD");
		emsBx.setRequestType("1036");
		emsBx.setSellerId("006101");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String ecDate = simpleDateFormat.format(System.currentTimeMillis());
		emsBx.setSendTime(ecDate);
		emsBx.setSessionId(userInfo.sessionId);

		VehicleInfo vehicleInfo = new VehicleInfo();
		// The owner ID number is sent with id type "01" alongside the owner name from UserInfo.
		vehicleInfo.setIdNo(userInfo.ownerIdCard);
		vehicleInfo.setIdNoType("01");
		vehicleInfo.setOwnerName(userInfo.ownerName);
		emsBx.setVehicleInfo(vehicleInfo);

		SaleOrder saleOrder = new SaleOrder();
		saleOrder.setOrderId(userInfo.orderId);
		emsBx.setSaleOrder(saleOrder);

		SalePostAddress salePostAddress = new SalePostAddress();
		salePostAddress.setAddresseeName(mEtName.getText().toString());
		salePostAddress.setAddresseeMobile(mEtPhone.getText().toString());
		salePostAddress.setEmail(mEtEmail.getText().toString());
		salePostAddress.setAddresseeProvinceId(mProvinceId);
		salePostAddress.setAddresseeCityId(mCityId);
		salePostAddress.setAddresseeTownId(mTownId);
		// The region label and the typed detail are joined with a comma; initData splits on this
		// comma when it prefills a saved address.
		salePostAddress.setAddresseeDetails(mTvAddress.getText().toString()
				+ "," + mEtAddressDetail.getText().toString());
		emsBx.setSalePostAddress(salePostAddress);

		// Owner entries are passed through from the incoming EmsBx, not rebuilt from the form.
		emsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());
		GetInsureVerificationRequest getInsureVerificationRequest = new GetInsureVerificationRequest(
				InsurePayActivity.this);
		getInsureVerificationRequest.reqEmsBx = emsBx;
		getInsureVerificationRequest.reqCustomerId = userInfo.userId;
		getInsureVerificationRequest.reqInsureType = "zhlh";
		getInsureVerificationRequest.reqLicenseNumber = userInfo.licensePlate;
		getInsureVerificationRequest.reqRequestType = "1036";
		getInsureVerificationRequest.reqIdentify = "Android";

		RequestManager.getInstance().sendRequest(getInsureVerificationRequest);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Upload rows open their capture screens for a result, and the picture icons open the
		// local example popup instead.
		switch (v.getId()) {
		case R.id.iv_titleBar_left:
			this.finish();
			break;
		case R.id.tv_commit:
			checkInfo();
			break;
		case R.id.rl_upload_1:
			// 上传身份证
			intent = new Intent(getApplicationContext(),
					IDIdentifyActivity.class);
			startActivityForResult(intent, ID_UPLOAD_INFO);
			break;

		case R.id.iv_pic_1:// 如何拍摄
			showImageExamplePopupWindow(ID_CARD);
			break;
		case R.id.rl_upload_2:
			intent = new Intent(getApplicationContext(),
					OwnershipCertificationActivity1.class);
			startActivityForResult(intent, OCA1_UPLOAD_INFO);
			break;
		case R.id.iv_pic_2:
			showImageExamplePopupWindow(DRIVING_LICENSE);
			break;
		case R.id.rl_upload_3:
			intent = new Intent(getApplicationContext(),
					OwnershipCertificationActivity2.class);
			startActivityForResult(intent, OCA2_UPLOAD_INFO);
			break;
		case R.id.iv_pic_3:// 如何拍摄
			showImageExamplePopupWindow(DRIVERS_LICENSE);
			break;
		case R.id.rl_upload_4:
			// 上传人车合影
			intent = new Intent(getApplicationContext(),
					PhotoOfVehicleandOwner.class);
			startActivityForResult(intent, POVO_UPLOAD_INFO);
			break;
		case R.id.rl_upload_5:
			intent = new Intent(getApplicationContext(),
					PolicyIdentifyActivity.class);
			startActivityForResult(intent, PIA_UPLOAD_INFO);
			break;
		case R.id.iv_pic_5:// 如何拍摄
			showImageExamplePopupWindow(OLD_INSURE);
			break;
		case R.id.rl_address:// 地址选择
			intent = new Intent(MyApplication.getInstance(),
					SelectAddressActivity.class);
			// Request code 0 is not used to tell replies apart; onActivityResult treats any
			// RESULT_OK reply as an address selection.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private void checkInfo() {
		// Checks run in order and stop at the first failure, which gets its own popup: name,
		// phone, chosen region, then detail text. Only when all pass does the request chain start.
		if (!CompareUtil.ownerName(mEtName.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,
					"请输入正确的姓名！");
		} else if (!CompareUtil.cellPhone(mEtPhone.getText().toString())) {// 手机号错误
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,
					"请输入正确的手机号！");
		} else if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,
					"请选择收货地址！");
		} else if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,
					"请输入详细地址！");
		} else {
			sendCheckInsureInfoRequest();

		}
	}

	private void showImageExamplePopupWindow(int position) {
		// The list is created lazily and cleared on every call, so earlier example images never
		// carry over.
		if (list == null) {
			list = new ArrayList<Integer>();
		}
		// 每次使用前都删除list中的信息
		list.clear();
		// Reset so that dot 0 is the one enabled, matching the pager's first page.
		currentPosition = 0;
		// 图片例拍要展示的内容
		if (position == ID_CARD) {// 身份证

			list.add(R.mipmap.idcard_is);
			list.add(R.mipmap.idcard_the);

		}
		// ID_CARD adds both sides, two images; the other three selectors add one image each. Every
		// selector passed from onClick yields at least one image, so getChildAt(0) below finds a
		// dot.
		if (position == DRIVING_LICENSE) {
			// 展示图片
			list.add(R.mipmap.vehiclelicense);

		} else if (position == DRIVERS_LICENSE) {// 驾驶证
			// 展示图片

			list.add(R.mipmap.drivingicence);

		} else if (position == OLD_INSURE) {// 上一年保单
			// 展示图片

			list.add(R.mipmap.insurancepolicy);

		}
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(
				R.layout.item_image_example_popup, null);
		// A new popup and a freshly inflated layout are built on each call, so dots from an
		// earlier popup are not reused. Focusable true lets outside touches and the back key reach
		// it.
		mImageExamplePopup = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		// 设置弹窗背景为透明色
		mImageExamplePopup.setBackgroundDrawable(new ColorDrawable());
		// 设置弹窗的出入动画
		mImageExamplePopup.setAnimationStyle(R.style.ImageExample);

		mDotLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_dot_layout);

		// The bitmap is decoded only to size the dots at half its width and height.
		Bitmap backBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.mipmap.pay_point);

		// 加点展示
		for (int i = 0; i < list.size(); i++) {
			ImageView bt = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					backBitmap.getWidth() / 2, backBitmap.getHeight() / 2);
			// Every dot except the first gets a 20-pixel left margin. Dots start disabled, and the
			// enabled state marks the current page through the select_dot drawable.
			if (i != 0) {
				layoutParams.leftMargin = 20;
			}
			bt.setLayoutParams(layoutParams);
			bt.setImageResource(R.drawable.select_dot);
			bt.setEnabled(false); // 不可点击
			mDotLayout.addView(bt);
		}
		// 设置现在的位置在第一个
		mDotLayout.getChildAt(currentPosition).setEnabled(true);

		// 获得viewpager容器
		ViewPager mVpExample = (ViewPager) contentView
				.findViewById(R.id.vp_photo_example);
		// 定义适配器
		PhotoExampleAdapter photoExampleAdapter = new PhotoExampleAdapter(
				MyApplication.getInstance(), list);
		// Tapping a page calls viewPagerOnClick, which dismisses the popup.
		mVpExample.setAdapter(photoExampleAdapter);
		photoExampleAdapter.setOnViewPagerOnClickListener(this);

		mVpExample.setOnPageChangeListener(this);
		mImageExamplePopup.showAtLocation(mVpExample, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK is taken to be the address picker's reply. It expects at least three Cityinfo
		// entries, and the label is their three names joined with no separator.
		if (resultCode == RESULT_OK) {
			mReturnInfo = (List<Cityinfo>) data
					.getSerializableExtra("ReturnInfo");
			mProvinceId = mReturnInfo.get(0).xzqh;
			mCityId = mReturnInfo.get(1).xzqh;
			mTownId = mReturnInfo.get(2).xzqh;
			mTvAddress.setText(mReturnInfo.get(0).name + mReturnInfo.get(1).name
					+ mReturnInfo.get(2).name);
		} else {

			int uploadedcompletednum = 0;
			// Upload screens return their *_UPLOAD_INFO constant as the result code, with the
			// count in an extra named after it. A cancel with no data would give a result code
			// that matches no case.
			switch (resultCode) {
			case POVO_UPLOAD_INFO:// 返回拍摄的人车合影图片
				uploadedcompletednum = data.getExtras().getInt(
						"UPLOADEDCOMPLETEDNUM_POVO");
				if (uploadedcompletednum == 0) {
					mTvUpload4.setHint("请上传人车合影");
					mIvCheckUpload4.setVisibility(View.GONE);
				} else {
					// Here 6 or more counts as complete, while reDisplay_uploadInfo requires
					// exactly 6 from preferences.
					if (uploadedcompletednum >= 6) {
						// 将状态清除，重新编辑为完成的样子
						mTvUpload4.setHint("");
						mTvUpload4.setText("已上传");
						mIvCheckUpload4.setVisibility(View.VISIBLE);
					} else {
						mTvUpload4.setHint("");
						mTvUpload4.setText("已上传" + uploadedcompletednum + "张");
						mIvCheckUpload4.setVisibility(View.GONE);
					}
				}
				break;
			case ID_UPLOAD_INFO:
				uploadedcompletednum = data.getExtras().getInt(
						"UPLOADEDCOMPLETEDNUM_ID");
				if (uploadedcompletednum == 1) {
					mTvUpload1.setHint("");
					mTvUpload1.setText("已上传1张");
					mIvCheckUpload1.setVisibility(View.GONE);
				} else {
					if (uploadedcompletednum == 2) {
						mTvUpload1.setHint("");
						mTvUpload1.setText("已上传");
						mIvCheckUpload1.setVisibility(View.VISIBLE);
					} else {
						mTvUpload1.setHint("请上传身份证");
						mIvCheckUpload1.setVisibility(View.GONE);
					}
				}
				break;
			case OCA1_UPLOAD_INFO:
				uploadedcompletednum = data.getExtras().getInt(
						"UPLOADEDCOMPLETEDNUM_OCA1");
				// The vehicle licence, driver's licence and policy replies count as complete only
				// when the returned count is exactly 1; any other value resets the row to its
				// hint.
				if (uploadedcompletednum == 1) {
					mTvUpload2.setHint("");
					mTvUpload2.setText("已上传");
					mIvCheckUpload2.setVisibility(View.VISIBLE);
				} else {
					mTvUpload2.setHint("请上传行驶证");
					mIvCheckUpload2.setVisibility(View.GONE);
				}
				break;
			case OCA2_UPLOAD_INFO:
				uploadedcompletednum = data.getExtras().getInt(
						"UPLOADEDCOMPLETEDNUM_OCA2");
				if (uploadedcompletednum == 1) {
					mTvUpload3.setHint("");
					mTvUpload3.setText("已上传");
					mIvCheckUpload3.setVisibility(View.VISIBLE);
				} else {
					mTvUpload3.setHint("请上传驾驶证");
					mIvCheckUpload3.setVisibility(View.GONE);
				}
				break;
			case PIA_UPLOAD_INFO:

				uploadedcompletednum = data.getExtras().getInt(
						"UPLOADEDCOMPLETEDNUM_PIA");
				if (uploadedcompletednum == 1) {
					mTvUpload5.setHint("");
					mTvUpload5.setText("已上传");
					mIvCheckUpload5.setVisibility(View.VISIBLE);
				} else {
					mTvUpload5.setHint("请上传上一年保单");
					mIvCheckUpload5.setVisibility(View.GONE);
				}
				break;
			}
		}

	}

	/**
	 * Called by PhotoExampleAdapter when a page is tapped; mImageExamplePopup is set, since a
	 * popup had to be shown for the adapter to exist.
	 */
	@Override
	public void viewPagerOnClick() {
		// 实现关闭的功能
		mImageExamplePopup.dismiss();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		int newPosition = position;
		// The highlight moves by enabling the new dot, then disabling the one at currentPosition,
		// then recording the new index.
		mDotLayout.getChildAt(newPosition).setEnabled(true);
		mDotLayout.getChildAt(currentPosition).setEnabled(false);

		currentPosition = newPosition;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void GetInsurePayCertification(
			GetInsurePayCertificationRequest request) {
		EmsBx repEmsBx = request.repEmsBx;
		// Step two reply: "0000" goes on to the purchase request and keeps the dialog up, and
		// anything else ends the chain with the server's detail message.
		if (!repEmsBx.getStatus().equals("0000")) {
			hideLoadingDialog();
			ToastUtil.show(MyApplication.getInstance(),
					repEmsBx.getErrorMsgDetail());
		} else {
			sendApplyPurchaseRequest();
		}
	}

	@Override
	public void GetInsureVerification(GetInsureVerificationRequest request) {
		EmsBx repEmsBx = request.repEmsBx;
		// Step one reply: on "0000" the chain goes on to the payment certification, and otherwise
		// it stops and shows the server's error detail.
		if (!repEmsBx.getStatus().equals("0000")) {
			hideLoadingDialog();
			ToastUtil.show(MyApplication.getInstance(),
					repEmsBx.getErrorMsgDetail());
		} else {
			sendInsurePayCertification();
		}
	}

	@Override
	public void ApplyForPurchasing(ApplyForPurchasingRequest request) {
		// Last step of the chain, so the loading dialog is hidden whatever the status.
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		if (!repEmsBx.getStatus().equals("0000")) {
			hideLoadingDialog();
			ToastUtil.show(MyApplication.getInstance(),
					repEmsBx.getErrorMsgDetail());
		} else {
			Intent intent = new Intent(MyApplication.getInstance(),
					PaymentActivity.class);
			intent.putExtra("URL", "https://payment.example/nsp/payment/wapPayment.do");
			// The payment page gets the order number as form data under the key orderNo.
			intent.putExtra("POSTDATA", "orderNo=" + userInfo.orderId);
			startActivity(intent);
		}

	}

	@Override
	public void onRequestError(RequestBase request) {
		// Shared by all three requests, so an error at any step ends the chain and clears the
		// dialog.
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
	}

}
