/*
 * Collects the basic facts of a car-insurance quote (insurer, licence plate, transfer and loan
 * choices, insure city, start dates, and for some insurers the insured person or owner) and then
 * opens the detail screen that belongs to the chosen insurer. Start-up runs as a chain: initData
 * asks for the user's city, the city callback saves it and asks for the insurer list, and the
 * insurer callback fills the grid and either picks a default insurer or restores the form from an
 * EmsBx passed in the intent. On commit, checkInfoIntegrity validates the form, writes the choices
 * into the shared UserInfo held by GlobalSettings, and then either starts the detail screen
 * directly or first sends an echo request for the plate. The echo callback and the error callback
 * both pick the detail screen from the insurer at mCurrentNum. mCurrentNum is therefore shared
 * state that every commit path reads, and it must point into a loaded mInsureCompanies.
 */
package com.zy.cpvb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.dd.DDInsureInfoDetailActivity;
import com.zy.cpvb.activity.hb.HBInsureInfoDetailActivity;
import com.zy.cpvb.activity.pa.PAInsureInfoDetailActivity;
import com.zy.cpvb.activity.rb.RBInsureInfoDetailActivity;
import com.zy.cpvb.activity.ta.TAInsureInfoDetailActivity;
import com.zy.cpvb.activity.ya.YAInsureInfoDetailActivity;
import com.zy.cpvb.activity.yg.YGInsureInfoDetailActivity;
import com.zy.cpvb.activity.zh.InsureInfoDetailActivity;
import com.zy.cpvb.adapter.InsureCompanyAdapter;
import com.zy.cpvb.adapter.ProvinceAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.CarInfo;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.entity.InsureCompany;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.PostInsuranceOwnerinfo;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.mywidget.MyGridView;
import com.zy.cpvb.netrequest.A.GetCityAndCityCodeRequest;
import com.zy.cpvb.netrequest.A.GetEchoInfoRequest;
import com.zy.cpvb.netrequest.A.GetInsureCompanyRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AddressUtil;
import com.zy.cpvb.utils.AllCapTransformationMethod;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.KeyboardUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives view clicks, grid item clicks and the three network callbacks. It keeps the form state
 * in its views and writes results into the UserInfo object from GlobalSettings, which the later
 * screens read.
 */
public class InsureInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		GetInsureCompanyRequest.GetInsureCompanyRequestListener, GetEchoInfoRequest.GetEchoInfoRequestListener,
		GetCityAndCityCodeRequest.GetCityAndCityCodeRequestListener{
	// 顶部
	private RelativeLayout mTitleBar;
	private RelativeLayout mRlTitleBarRight;
	private ImageView mIvTitleBarLeft;
	private ImageView mIvTitleBarRight;
	private TextView mTvTitleBarTitle;

	private PopupWindow mInsureRememberPop;
	private MyGridView mGvInsureCompany;
	private GridView mGvProvince;

	/**
	 * Starts empty and is replaced by the list from the insurer response. Every method that reads
	 * mInsureCompanies.get(mCurrentNum) needs that response to have arrived first.
	 */
	private List<InsureCompany> mInsureCompanies = new ArrayList<>();

	/**
	 * Taken from the stored UserInfo in initData and sent as the city code of the insurer-list
	 * request.
	 */
	private String mCityBranchNo;

	private RelativeLayout mRlSelectLisence;
	private RadioButton mRbSelectLisence;
	private RelativeLayout mRlNoLisence;
	private RadioButton mRbSelectNoLisence;
	private RelativeLayout mRlNoLicenseStatus;
	private RelativeLayout mRlProvince;
	private TextView mTvProvince;
	private EditText mEtLicensePlate;
	private LinearLayout mLlRbSection;
	private RelativeLayout mRlSelectTransfer;
	private RadioButton mRbSelectTransfer;
	private RelativeLayout mRlSelectNoTransfer;
	private RadioButton mRbSelectNotransfer;
	private RelativeLayout mRlSelectLoan;
	private RadioButton mRbSelectLoan;
	private RelativeLayout mRlSelectNoLoan;
	private RadioButton mRbSelectNoloan;
	private RelativeLayout mRlInsureCity;
	private TextView mTvInsureCity;
	private RelativeLayout mRlInsureDate;
	private RelativeLayout mRlSelectDateInput;
	private RadioButton mRbSelectDifferent;
	private LinearLayout mLlDifferentDate;
	private RelativeLayout mRlBusinessDate;
	private TextView mTvBusinessDate;
	private RelativeLayout mRlForceDate;
	private TextView mTvForceDate;
	private TextView mTvInsureDate;

	private LinearLayout mLlBeiInsure;
	private EditText mEtBeiInsureName;
	private EditText mEtBeiInsureCard;
	private EditText mEtBeiInsurePhone;

	private LinearLayout mLlOwnerInsure;
	private EditText mEtOwnerName;
	private EditText mEtOwnerIdCard;
	private EditText mEtOwnerPhone;

	private TextView mTvCommit;

	private AlertDialog mProvinceDialog;
	private CalendarDialog calendarDialog;
	private InsureCompanyAdapter insureCompanyAdapter;
	private ProvinceAdapter provinceAdapter;

	private Context mContext;
	private Activity mActivity;

	/**
	 * Index into mInsureCompanies of the insurer the user has picked; selectInsure sets it, and
	 * the restore branch of GetInsureCompany sets it to the matching entry.
	 */
	private int mCurrentNum = 0;
	/**
	 * Grid position of the last province picked; it is handed to each new ProvinceAdapter so the
	 * dialog opens with that cell marked.
	 */
	private int mProvinceCurrentPosition = 0;
	/**
	 * True while a CalendarDialog is open, so repeated taps on a date row do not stack dialogs;
	 * the dialog's dismiss listener resets it.
	 */
	private boolean isCalendarShowing=false;
	/**
	 * Non-null only when this screen was opened with an "EmsBx" extra; then the form is filled
	 * from it and the commit passes it on instead of building a new one.
	 */
	private EmsBx mTransmitEmsBx;	
	/**
	 * Last date string read from CalendarDialog on dismiss, in yyyy-MM-dd form as checkDate
	 * expects.
	 */
	private String mSelectDate;
	/**
	 * Holds the province abbreviation that AddressUtil derives from the city response, not a city
	 * name. It pre-fills the plate's province and is compared with the chosen province in one
	 * insurer branch; it stays empty until that response arrives.
	 */
	private String m_sCtiyName="";

	/**
	 * Province abbreviations shown in the province grid; the grid position clicked is used
	 * directly as an index here, so the adapter and this array must list the same 32 entries in
	 * the same order.
	 */
	private String[] mProvinces = { "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪",
			"苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼",
			"渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "台" };

	/**
	 * Only sets the layout; the views are looked up in initResourceId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insureinfo);
	}

	/**
	 * Binds the title bar; the back icon finishes the screen and the right icon opens the menu
	 * popup, both through onClick.
	 */
	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
		mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);
		mIvTitleBarLeft.setOnClickListener(this);
		mIvTitleBarRight.setOnClickListener(this);
		mTvTitleBarTitle.setText("投保信息");
	}

	/**
	 * Looks up every form view and routes all their clicks to onClick and the insurer grid's item
	 * clicks to onItemClick. It also swaps the system keyboard on the plate field for the app's
	 * own KeyboardUtil.
	 */
	@Override
	protected void initResourceId() {
		mGvInsureCompany = (MyGridView) findViewById(R.id.gv_insurance_company);

		mRlSelectLisence = (RelativeLayout) findViewById(R.id.rl_select_lisence);
		mRbSelectLisence = (RadioButton) findViewById(R.id.select_lisence);
		mRlNoLisence = (RelativeLayout) findViewById(R.id.rl_select_nolisence);
		mRbSelectNoLisence = (RadioButton) findViewById(R.id.select_nolincense);
		mRlNoLicenseStatus = (RelativeLayout) findViewById(R.id.rl_no_license_status);
		mRlProvince = (RelativeLayout) findViewById(R.id.rl_province);
		mTvProvince = (TextView) findViewById(R.id.tv_province);
		mEtLicensePlate = (EditText) findViewById(R.id.et_license_plate);
		mLlRbSection = (LinearLayout) findViewById(R.id.ll_rb_section);
		mRlSelectTransfer = (RelativeLayout) findViewById(R.id.rl_select_transfer);
		mRbSelectTransfer = (RadioButton) findViewById(R.id.rb_select_transfer);
		mRlSelectNoTransfer = (RelativeLayout) findViewById(R.id.rl_select_notransfer);
		mRbSelectNotransfer = (RadioButton) findViewById(R.id.rb_select_notransfer);
		mRlSelectLoan = (RelativeLayout) findViewById(R.id.rl_select_loan);
		mRbSelectLoan = (RadioButton) findViewById(R.id.rb_select_loan);
		mRlSelectNoLoan = (RelativeLayout) findViewById(R.id.rl_select_noloan);
		mRbSelectNoloan = (RadioButton) findViewById(R.id.rb_select_noloan);
		mRlInsureCity = (RelativeLayout) findViewById(R.id.rl_insurance_city);
		mTvInsureCity = (TextView) findViewById(R.id.tv_insurance_city);
		mRlInsureDate = (RelativeLayout) findViewById(R.id.rl_insurance_date);
		mRlSelectDateInput = (RelativeLayout) findViewById(R.id.rl_select_date_input);
		mRbSelectDifferent = (RadioButton) findViewById(R.id.rb_select_different);
		mLlDifferentDate = (LinearLayout) findViewById(R.id.ll_different_date);
		mRlBusinessDate = (RelativeLayout) findViewById(R.id.rl_business_date);
		mTvBusinessDate = (TextView) findViewById(R.id.tv_business_date);
		mRlForceDate = (RelativeLayout) findViewById(R.id.rl_force_date);
		mTvForceDate = (TextView) findViewById(R.id.tv_force_date);
		mTvInsureDate = (TextView) findViewById(R.id.tv_insurance_date);

		mLlBeiInsure = (LinearLayout) findViewById(R.id.ll_bei_insure);
		mEtBeiInsureName = (EditText) findViewById(R.id.et_bei_insure_name);
		mEtBeiInsureCard = (EditText) findViewById(R.id.et_bei_insure_id_card);
		mEtBeiInsurePhone = (EditText) findViewById(R.id.et_bei_insure_phone);

		mLlOwnerInsure = (LinearLayout) findViewById(R.id.ll_owner_insure);
		mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
		mEtOwnerIdCard = (EditText) findViewById(R.id.et_owner_id_card);
		mEtOwnerPhone = (EditText) findViewById(R.id.et_owner_phone);

		mTvCommit = (TextView) findViewById(R.id.tv_commit);

		mRlSelectLisence.setOnClickListener(this);
		mRlNoLisence.setOnClickListener(this);
		mRlSelectTransfer.setOnClickListener(this);
		mRlSelectNoTransfer.setOnClickListener(this);
		mRlSelectLoan.setOnClickListener(this);
		mRlSelectNoLoan.setOnClickListener(this);
		mRlProvince.setOnClickListener(this);
		mRlInsureCity.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);

		mGvInsureCompany.setOnItemClickListener(this);

		mRlBusinessDate.setOnClickListener(this);
		mRlForceDate.setOnClickListener(this);
		mRlSelectDateInput.setOnClickListener(this);
		mRlInsureDate.setOnClickListener(this);
		mRlBusinessDate.setOnClickListener(this);
		mRlForceDate.setOnClickListener(this);

		// Both fields must be set before KeyboardUtil is built just below, since it is given the
		// context and activity.
		mContext = this;
		mActivity = this;

		// 屏蔽系统键盘
		final KeyboardUtil keyboardUtil = new KeyboardUtil(mContext, mActivity,
				mEtLicensePlate);
		// Calls EditText.setShowSoftInputOnFocus(false) through reflection so that focusing the
		// plate field does not bring up the system keyboard. Any failure is only printed, and the
		// field then still works with the system keyboard.
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
					boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(mEtLicensePlate, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Opens the custom plate keyboard on every touch and returns false, so the EditText still
		// handles the touch itself (focus and cursor placement).
		mEtLicensePlate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardUtil.showKeyboard();
				return false;
			}
		});
		// Shows the owner ID number in capitals; the stored value is uppercased separately where
		// one insurer branch saves it.
		mEtOwnerIdCard.setTransformationMethod(new AllCapTransformationMethod(
				true));

	}

	/**
	 * Reads the user's branch number and the optional EmsBx extra, then starts the request chain;
	 * the insurer list is only fetched after the city response arrives.
	 */
	@Override
	protected void initData() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		mCityBranchNo = userInfo.cityBranchNo;
		mTransmitEmsBx = (EmsBx) getIntent()
				.getSerializableExtra("EmsBx");

		// The city callback fills the province and then sends the insurer request, so the two
		// requests always run in this order.
		sendGetCityAndCityCodeRequest();
	}

	/**
	 * Single click handler for the title bar, the radio rows, the date rows, the city and province
	 * rows, the commit button and the two rows inside the menu popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titleBar_left:
			finish();
			break;
		case R.id.iv_titleBar_right:
			showInsureRememberPopupWindow();
			break;
		case R.id.tv_commit:
			checkInfoIntegrity();
			break;
		// 车牌
		case R.id.rl_select_lisence:
			// Choosing "licensed" shows the province and plate inputs again; the opposite choice
			// goes through NoLicenseView, which hides them.
			mRbSelectLisence.setChecked(true);
			mRbSelectNoLisence.setChecked(false);
			mRlNoLicenseStatus.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_select_nolisence:
			NoLicenseView();
			break;
		// The system keyboard is closed first so it does not cover the province dialog that slides
		// up from the bottom.
		case R.id.rl_province:
			closeKeyBoard();
			showProvincePopupDialog();
			break;
		// 特种车/转车
		case R.id.rl_select_transfer:
			mRbSelectTransfer.setChecked(true);
			mRbSelectNotransfer.setChecked(false);
			break;
		case R.id.rl_select_notransfer:
			mRbSelectTransfer.setChecked(false);
			mRbSelectNotransfer.setChecked(true);
			break;
		// 贷款车
		case R.id.rl_select_loan:
			mRbSelectLoan.setChecked(true);
			mRbSelectNoloan.setChecked(false);
			break;
		case R.id.rl_select_noloan:
			mRbSelectLoan.setChecked(false);
			mRbSelectNoloan.setChecked(true);
			break;
		// The pick comes back through onActivityResult, which saves the city code and name into
		// UserInfo.
		case R.id.rl_insurance_city:
			Intent intent = new Intent(MyApplication.getInstance(),
					SelectCityActivity.class);
			startActivityForResult(intent, 0);
			break;		
		// Flips mRbSelectDifferent. When it ends up checked, one shared date row is shown and the
		// separate business and force date block is hidden; when unchecked, the reverse.
		// checkShareInfo and saveBusinessCode read the same flag to decide which dates count.
		case R.id.rl_select_date_input:
			mRbSelectDifferent.setChecked(mRbSelectDifferent.isChecked()?false:true);
			mLlDifferentDate.setVisibility(mRbSelectDifferent.isChecked()?View.GONE:View.VISIBLE);
			mRlInsureDate.setVisibility(mRbSelectDifferent.isChecked()?View.VISIBLE:View.GONE);
			break;
		case R.id.rl_insurance_date:
			// The type string chooses which text view the dismiss listener writes the date into.
			if(!isCalendarShowing){
				showCalendarPopupDialog("SYJQ");
			}
			break;
		case R.id.rl_business_date:
			if(!isCalendarShowing){
				showCalendarPopupDialog("SY");
			}
			break;
		case R.id.rl_force_date:
			if(!isCalendarShowing){
				showCalendarPopupDialog("JQ");
			}
			break;
		// 投保记录
		case R.id.rl_insure_record:
			// These two rows live in the menu popup; it is dismissed before the next screen
			// starts, so it is not left showing when the user comes back.
			mInsureRememberPop.dismiss();
			Intent intentRecord = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
			startActivity(intentRecord);
			break;
		// 意见反馈
		case R.id.rl_feedback:
			mInsureRememberPop.dismiss();
			Intent intentFeedback = new Intent(MyApplication.getInstance(),
					FeedbackActivity.class);
			startActivity(intentFeedback);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog, which stays up through the insurer request as well:
	 * GetCityAndCityCode does not hide it, and GetInsureCompany or onRequestError does.
	 */
	private void sendGetCityAndCityCodeRequest() {// 获取城市及城市代码
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		GetCityAndCityCodeRequest getCityAndCityCodeRequest = new GetCityAndCityCodeRequest(
				this);
		// The city is looked up from the area number saved in UserInfo.
		getCityAndCityCodeRequest.reqAreaNo = userInfo.areaNo;
		RequestManager.getInstance().sendRequest(getCityAndCityCodeRequest);
	}

	/**
	 * Fetches the insurers for mCityBranchNo. The answer lands in GetInsureCompany, or in
	 * onRequestError, which closes the screen.
	 */
	private void sendGetInsureCompanyRequest() {// 获取保险公司名称
		GetInsureCompanyRequest getInsureCompanyRequest = new GetInsureCompanyRequest(
				this);
		getInsureCompanyRequest.reqCityCode = mCityBranchNo;
		RequestManager.getInstance().sendRequest(getInsureCompanyRequest);
	}

	/**
	 * Handles the commit button. It branches on the selected insurer's full name, and each branch
	 * first runs checkShareInfo, which returns true after showing an error. Each branch then
	 * stores the plate, flags and dates in the shared UserInfo, saves it, and either opens that
	 * insurer's detail screen or sends an echo request whose callback opens it. A name that
	 * matches no branch does nothing.
	 */
	private void checkInfoIntegrity(){  //检查信息完整性
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// Cleared on every commit so no value from an earlier quote is carried into this one.
		userInfo.vehicleBrand="";
		//中华联合
		if("中华联合".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			// A true result means an error popup is already showing, so the commit stops here with
			// nothing saved.
			if(checkShareInfo()){
				return;
			}
			// noLicenseFlag is "0" when the licensed radio is checked and "1" otherwise. The plate
			// is the province text plus the typed plate, uppercased, or "*-*" when unlicensed;
			// echoDisplayLicenseNo reads "*-*" back for this group of insurers.
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"*-*";
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
			saveBusinessCode(userInfo);
			GlobalSettings.getInstance().saveUserInfo(userInfo);		
			jumpToInsureDetail(userInfo,InsureInfoDetailActivity.class);
		} else if ("人保保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)) {
			if(checkShareInfo()){
				return;
			}
			// This insurer also needs the insured person. The name, ID number and phone are
			// checked in that order with CompareUtil, and only the first failure is shown before
			// the method returns without saving.
			if (!CompareUtil.ownerName(mEtBeiInsureName.getText().toString().trim())) {
				new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请输入正确的被保人姓名！");
			} else if (!CompareUtil.ID(mEtBeiInsureCard.getText().toString().trim())) {
				new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请输入正确的被保人身份证号！");
			} else if (!CompareUtil.cellPhone(mEtBeiInsurePhone.getText().toString().trim())) {
				new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请输入正确的被保人手机号！");
			} else {
				userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
				userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"*-*";
				userInfo.insureDate=mTvInsureDate.getText().toString();
				userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
				userInfo.insuredName=mEtBeiInsureName.getText().toString().trim();
				userInfo.insuredIdCard = mEtBeiInsureCard.getText().toString().trim();
				saveBusinessCode(userInfo);
				GlobalSettings.getInstance().saveUserInfo(userInfo);				
				// When restoring, the received EmsBx is updated in place and passed on, with its
				// session id blanked so the detail screen starts a new session.
				if (mTransmitEmsBx != null) {
					Intent intent = new Intent(MyApplication.getInstance(), RBInsureInfoDetailActivity.class);
					mTransmitEmsBx.setSessionId("");
					// Writes the entered ID into the owner entry at index 1 of the received list,
					// so the received list must hold at least two entries.
					mTransmitEmsBx.getOwnerInfoList().get(1).setOwnerIdNo(mEtBeiInsureCard.getText().toString().trim());
					mTransmitEmsBx.getOwnerInfoList().get(1).setOwnerIdType("01");
					mTransmitEmsBx.getVehicleInfo().setSpecialCarFlag(mRbSelectTransfer.isChecked()?"0":"1");
					mTransmitEmsBx.getVehicleInfo().setLoanFlag(mRbSelectLoan.isChecked()?"0":"1");
					mTransmitEmsBx.getVehicleInfo().setNoLicenseFlag(userInfo.noLicenseFlag);
					intent.putExtra("EmsBx", mTransmitEmsBx);
					startActivity(intent);
				} else {
					// A licensed car goes through the echo request, and GetEchoInfoRequest then
					// opens the detail screen. An unlicensed car has no plate to look up, so a
					// fresh EmsBx is built from the form right away.
					if(mRbSelectLisence.isChecked()){
						sendGetEchoRequest(userInfo.licensePlate);
					} else {
						EmsBx emsBx = new EmsBx();
						prepareRBOwnerInfolist(emsBx);
						prepareRBVehicleInfo(userInfo,emsBx);
						Intent intent = new Intent(MyApplication.getInstance(), RBInsureInfoDetailActivity.class);
						intent.putExtra("EmsBx", emsBx);
						startActivity(intent);
					}								
				}
			}
		} else if("阳光保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			if(checkShareInfo()){
				return;
			}
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"*-*";
			userInfo.insureDate=mTvInsureDate.getText().toString();
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
			userInfo.ownerName=mEtOwnerName.getText().toString().trim();
			userInfo.ownerIdCard=mEtOwnerIdCard.getText().toString().trim().toUpperCase();
			userInfo.ownerPhone=mEtOwnerPhone.getText().toString().trim();
			saveBusinessCode(userInfo);
			GlobalSettings.getInstance().saveUserInfo(userInfo);	
			
			// Like the branch above, but the owner fields (name, uppercased ID, phone) are saved
			// into UserInfo instead of the insured fields, and no field is validated beyond
			// checkShareInfo.
			if (mTransmitEmsBx == null) {
			    if (mRbSelectLisence.isChecked()) {
			        sendGetEchoRequest(userInfo.licensePlate);
			    } else {
			        EmsBx emsBx = new EmsBx();
	                prepareYGOwnerInfoList(emsBx);
	                prepareYGVehicleInfo(userInfo, emsBx);
	                Intent intent = new Intent(MyApplication.getInstance(), YGInsureInfoDetailActivity.class);
	                intent.putExtra("EmsBx", emsBx);
                    startActivity(intent);
			    }
			}else{
				// Restore case: the received vehicle info gets the owner's ID, the radio flags and
				// the city and plate saved in UserInfo just above.
				VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
				vehicleInfo.setIdNo(mEtOwnerIdCard.getText().toString().trim());
				vehicleInfo.setIdNoType("01");
				vehicleInfo.setSpecialCarFlag(mRbSelectTransfer.isChecked()?"0":"1");
				vehicleInfo.setLoanFlag(mRbSelectLoan.isChecked()?"0":"1");
				vehicleInfo.setCityCode(userInfo.cityCode);
				vehicleInfo.setCityName(userInfo.insureCity);
				vehicleInfo.setLicenseNo(userInfo.licensePlate);
				vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);				
				Intent intent = new Intent(MyApplication.getInstance(), YGInsureInfoDetailActivity.class);
				intent.putExtra("EmsBx", mTransmitEmsBx);
				startActivity(intent);			
			}
		} else if("永安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			if(checkShareInfo()){
				return;
			}
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			// This insurer stores an empty plate for unlicensed cars instead of "*-*", as do two
			// others; echoDisplayLicenseNo uses TextUtils.isEmpty for those three.
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"";
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
			saveBusinessCode(userInfo);
			GlobalSettings.getInstance().saveUserInfo(userInfo);	
			jumpToInsureDetail(userInfo, YAInsureInfoDetailActivity.class);
		} else if("恒邦保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			if(checkShareInfo()){
				return;
			}
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"";
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
			saveBusinessCode(userInfo);
			GlobalSettings.getInstance().saveUserInfo(userInfo);		
			jumpToInsureDetail(userInfo, HBInsureInfoDetailActivity.class);
		} else if("平安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			if(checkShareInfo()){
				return;
			}
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"*-*";	
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;	
			saveBusinessCode(userInfo);
			GlobalSettings.getInstance().saveUserInfo(userInfo);		
			jumpToInsureDetail(userInfo, PAInsureInfoDetailActivity.class);
		} else if("天安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			if(checkShareInfo()){
				return;
			}
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"*-*";
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
			// This branch does not call saveBusinessCode. It writes insureDate and businessCode
			// itself with the same four-way choice, so bizBeginDate and forceBeginDate in UserInfo
			// keep whatever values they held before.
			if(mRbSelectDifferent.isChecked()){
				userInfo.insureDate=mTvInsureDate.getText().toString().trim();
				userInfo.businessCode="13";
			}else if(!"请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim()) 
					&& !"请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
				userInfo.insureDate=mTvBusinessDate.getText().toString().trim();
				userInfo.businessCode="13";
			}else if(!"请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim()) 
					&& "请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
				userInfo.insureDate=mTvBusinessDate.getText().toString().trim();
				userInfo.businessCode="11";
			}else if("请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim())
					&& !"请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
				userInfo.insureDate=mTvForceDate.getText().toString().trim();
				userInfo.businessCode="12";
			}			
			// When neither date case matches, the earlier insureDate and businessCode stay in
			// place; checkShareInfo has already rejected the case where both prompts are still
			// showing.
			GlobalSettings.getInstance().saveUserInfo(userInfo);	
			jumpToInsureDetail(userInfo, TAInsureInfoDetailActivity.class);		
		} else if("大地保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			if(checkShareInfo()){
				return;
			}
			userInfo.noLicenseFlag=mRbSelectLisence.isChecked()?"0":"1";
			userInfo.licensePlate=mRbSelectLisence.isChecked()?(""+mTvProvince.getText() + mEtLicensePlate.getText()).toUpperCase():"";
			userInfo.insureName = mInsureCompanies.get(mCurrentNum).companyFullName;
			// ecdemicVehicle is "0" when the chosen plate province equals the abbreviation saved
			// from the city response, and "1" otherwise. Unlicensed cars always get "0", and so
			// does a plate entered before the city response, as long as the province text still
			// matches the empty m_sCtiyName.
			if (mRbSelectLisence.isChecked()) {
			    if (mTvProvince.getText().toString().equals(m_sCtiyName)) { //选择的车牌省份与所在省份相同             					
            	   userInfo.ecdemicVehicle = "0";                       
                } else {                    
                   userInfo.ecdemicVehicle = "1";                  
                }
			} else {
			    userInfo.ecdemicVehicle = "0";
			}
			saveBusinessCode(userInfo);
			GlobalSettings.getInstance().saveUserInfo(userInfo);		
			jumpToInsureDetail(userInfo, DDInsureInfoDetailActivity.class);
		}		
	}
	
	/**
	 * Shared last step for the insurers whose detail screen needs no extra fields from this form;
	 * clz is that insurer's detail activity.
	 */
	private void jumpToInsureDetail(UserInfo userInfo, Class<?> clz) {
		if (mTransmitEmsBx==null) {
			// With a plate and no EmsBx, the echo callback builds the EmsBx and picks the screen
			// from mCurrentNum, so clz is not used on this path.
			if(mRbSelectLisence.isChecked()){
				sendGetEchoRequest(userInfo.licensePlate);
			} else {
				// Unlicensed and not restoring: the detail screen starts with no EmsBx extra and
				// works from the saved UserInfo.
				Intent intent = new Intent();
				intent = new Intent(MyApplication.getInstance(), clz);			
				startActivity(intent);			    		
			}
		} else {
			// Restoring: the received EmsBx is passed on unchanged.
			Intent intent = new Intent(MyApplication.getInstance(), clz);
			intent.putExtra("EmsBx", mTransmitEmsBx);
			startActivity(intent);			
		}
	}

	/**
	 * Fills a new VehicleInfo from the two radio groups and from the city and plate already saved
	 * in UserInfo. It must run after checkInfoIntegrity has set licensePlate and noLicenseFlag.
	 * Flags are "0" for the checked "yes" radio and "1" otherwise.
	 */
	private void prepareRBVehicleInfo(UserInfo userInfo, EmsBx emsBx) {
		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.setSpecialCarFlag(mRbSelectTransfer.isChecked()?"0":"1");
		vehicleInfo.setLoanFlag(mRbSelectLoan.isChecked()?"0":"1");
		vehicleInfo.setCityCode(userInfo.cityCode);
		vehicleInfo.setCityName(userInfo.insureCity);
		vehicleInfo.setLicenseNo(userInfo.licensePlate);
		vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
		emsBx.setVehicleInfo(vehicleInfo);
	}

	/**
	 * Same as prepareRBVehicleInfo, but also carries the owner's ID number with ID type "01" taken
	 * from the owner fields.
	 */
	private void prepareYGVehicleInfo(UserInfo userInfo, EmsBx emsBx) {
		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.setIdNo(mEtOwnerIdCard.getText().toString().trim());
		vehicleInfo.setIdNoType("01");
		vehicleInfo.setSpecialCarFlag(mRbSelectTransfer.isChecked()?"0":"1");
		vehicleInfo.setLoanFlag(mRbSelectLoan.isChecked()?"0":"1");
		vehicleInfo.setCityCode(userInfo.cityCode);
		vehicleInfo.setCityName(userInfo.insureCity);
		vehicleInfo.setLicenseNo(userInfo.licensePlate);
		vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
		emsBx.setVehicleInfo(vehicleInfo);
	}
	
	/**
	 * Builds three OwnerInfo entries in the order "cz", "tbr", "btbr". Only the first gets the
	 * owner fields from the form; the other two carry only their type tag.
	 */
	private void prepareYGOwnerInfoList(EmsBx emsBx) {
		List<OwnerInfo> ownerInfos = new ArrayList<>();
		OwnerInfo ownerInfo = new OwnerInfo();
		OwnerInfo ownerInfo1 = new OwnerInfo();
		OwnerInfo ownerInfo2 = new OwnerInfo();
		ownerInfo.setOwnerName(mEtOwnerName.getText().toString().trim());
		ownerInfo.setOwnerMobile(mEtOwnerPhone.getText().toString().trim());
		ownerInfo.setOwnerIdNo(mEtOwnerIdCard.getText().toString().trim());
		ownerInfo.setOwnerIdType("01");
		ownerInfo.setType("cz");
		ownerInfo1.setType("tbr");
		ownerInfo2.setType("btbr");
		ownerInfos.add(ownerInfo);
		ownerInfos.add(ownerInfo1);
		ownerInfos.add(ownerInfo2);
		emsBx.setOwnerInfoList(ownerInfos);
	}

	/**
	 * Same three tags as prepareYGOwnerInfoList but in the order "btbr", "cz", "tbr", with the
	 * insured fields from the form in the "btbr" entry. Code that reads these lists by index must
	 * therefore know which builder made them.
	 */
	private void prepareRBOwnerInfolist(EmsBx emsBx) {
		List<OwnerInfo> ownerInfos = new ArrayList<>();
		OwnerInfo ownerInfo = new OwnerInfo();
		OwnerInfo ownerInfo1 = new OwnerInfo();
		OwnerInfo ownerInfo2 = new OwnerInfo();
		ownerInfo.setOwnerName(mEtBeiInsureName.getText().toString().trim());
		ownerInfo.setOwnerMobile(mEtBeiInsurePhone.getText().toString().trim());
		ownerInfo.setOwnerIdNo(mEtBeiInsureCard.getText().toString().trim());
		ownerInfo.setOwnerIdType("01");
		ownerInfo.setType("btbr");
		ownerInfo1.setType("cz");
		ownerInfo2.setType("tbr");
		ownerInfos.add(ownerInfo);
		ownerInfos.add(ownerInfo1);
		ownerInfos.add(ownerInfo2);
		emsBx.setOwnerInfoList(ownerInfos);
	}
	
	/**
	 * Derives the begin dates and businessCode from the date widgets. With the shared date
	 * checked, both dates are the single date and the code is "13". Otherwise a date counts as
	 * chosen when its text is no longer the prompt: both chosen gives "13", only the business date
	 * gives "11", only the force date gives "12". If neither is chosen, UserInfo is left
	 * unchanged; checkShareInfo rejects that case first.
	 */
	private void saveBusinessCode(UserInfo userInfo){
		if(mRbSelectDifferent.isChecked()){
			userInfo.bizBeginDate=mTvInsureDate.getText().toString().trim();
			userInfo.forceBeginDate=mTvInsureDate.getText().toString().trim();
			userInfo.businessCode="13";
		}else if(!"请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim()) 
				&& !"请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
			userInfo.bizBeginDate=mTvBusinessDate.getText().toString().trim();
			userInfo.forceBeginDate=mTvForceDate.getText().toString().trim();
			userInfo.businessCode="13";
		}else if(!"请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim()) 
				&& "请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
			userInfo.bizBeginDate=mTvBusinessDate.getText().toString().trim();
			userInfo.forceBeginDate="";
			userInfo.businessCode="11";
		}else if("请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim())
				&& !"请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
			userInfo.bizBeginDate="";
			userInfo.forceBeginDate=mTvForceDate.getText().toString().trim();
			userInfo.businessCode="12";
		}
	}
	
	/**
	 * Returns true after showing the first problem found, and false when the shared fields are
	 * fine. The plate format is checked only when the licensed radio is on, and the dates are
	 * checked according to the shared-date flag.
	 */
	private boolean checkShareInfo(){
		if(!CompareUtil.compareLicenseNumber(mEtLicensePlate.getText().toString().trim()) 
	    		&& mRbSelectLisence.isChecked()){
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车牌号!");
			return true;
		}
		if (mRbSelectDifferent.isChecked()) {
			if (!checkDate(mTvInsureDate.getText().toString().trim())) {				
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar, "起保日期必须大于当前日期！");
				return true;		
			}			
		}else{
			// Both prompts still showing means no date was chosen. Each chosen date must then pass
			// checkDate, that is, be no earlier than the current moment.
			if("请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim())
					&& "请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())){
				new ErrorPopupWindow(MyApplication.getInstance(),
						mTitleBar, "请至少选择一种险种类型的起保日期!");
				return true;
			}else if(!"请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim()) 
					&& !checkDate(mTvBusinessDate.getText().toString().trim())){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar, "起保日期必须大于当前日期！");
				return true;
			}else if(!"请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim()) 
					&& !checkDate(mTvForceDate.getText().toString().trim())){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar, "起保日期必须大于当前日期！");
				return true;
			}else if(("天安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName) 
					|| "大地保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName))
					&& !"请选择商业险起保日期".equals(mTvBusinessDate.getText().toString().trim())
					&& !"请选择交强险起保日期".equals(mTvForceDate.getText().toString().trim())
					&& !mTvBusinessDate.getText().toString().trim().equals(mTvForceDate.getText().toString().trim())){
				// Applies only to two of the insurers, and only when both dates are chosen: they
				// must be the same string.
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar, "商业险与交强险起保日期必须相同!");
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * The plate is sent as built in checkInfoIntegrity (province plus plate, uppercased). The
	 * loading dialog is hidden by GetEchoInfoRequest or onRequestError, and either of them then
	 * starts the detail screen.
	 */
	private void sendGetEchoRequest(String vCarNum) { // 获取回显数据
		showLoadingDialog();
		GetEchoInfoRequest getEchoInfoRequest = new GetEchoInfoRequest(this);
		getEchoInfoRequest.reqLicenseNo = vCarNum;
		RequestManager.getInstance().sendRequest(getEchoInfoRequest);
	}

	/**
	 * Builds a new bottom dialog on every call, so the selected cell comes from
	 * mProvinceCurrentPosition rather than from the previous dialog.
	 */
	private void showProvincePopupDialog() {
		mProvinceDialog = new AlertDialog.Builder(this, R.style.CalendarDialog)
				.create();
		mProvinceDialog.show();
		Window window = mProvinceDialog.getWindow();
		// The window content is set after show(), so it replaces the content the dialog creates
		// when shown; the gravity, width and animation then make it a full-width bottom sheet.
		window.setContentView(R.layout.item_select_province_popup);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);

		mGvProvince = (GridView) window.findViewById(R.id.gv_province);
		provinceAdapter = new ProvinceAdapter(MyApplication.getInstance(),
				mProvinces, mProvinceCurrentPosition);
		mGvProvince.setAdapter(provinceAdapter);

		mGvProvince.setOnItemClickListener(this);
	}
	
	/**
	 * Opens a CalendarDialog and acts only when it is dismissed. An empty pick is ignored, a date
	 * that fails checkDate shows an error and leaves the field as it was, and a valid date goes to
	 * the view chosen by type: "SY" to the business date, "JQ" to the force date and "SYJQ" to the
	 * shared date.
	 */
	private void showCalendarPopupDialog(final String type) {
		// Set before the dialog is shown; onClick checks this flag so a second tap cannot open
		// another dialog.
		isCalendarShowing=true;
		calendarDialog = new CalendarDialog(this);
		// The pick is read through CalendarDialog's static getter and then cleared there, so the
		// date comes from static state shared by all CalendarDialog instances, not from this
		// dialog object.
		calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//更改状态
				isCalendarShowing=false;
				//获取选择的日期
                mSelectDate = CalendarDialog.getSelectDate();
                //日历清空
                CalendarDialog.clearDate();
                if (!TextUtils.isEmpty(mSelectDate)) {	
            		if (!checkDate(mSelectDate)) {				
        				new ErrorPopupWindow(MyApplication.getInstance(),
        						mTitleBar, "起保日期必须大于当前日期！");
					}else{
						// The colour change marks the field as filled; echoDisplayBeginDate uses
						// the divider colour for the prompt state.
						switch (type) {
							case "SY":
								mTvBusinessDate.setText(mSelectDate);
				    			mTvBusinessDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
								break;
							case "JQ":
								mTvForceDate.setText(mSelectDate);
				    			mTvForceDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
								break;
							case "SYJQ":
								mTvInsureDate.setText(mSelectDate);
								mTvInsureDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
								break;
							default:
								break;
						}
					}
                }
			}
		});
		calendarDialog.show();
	}

	/**
	 * Inflates a new menu popup below the right title icon on each tap. Its two rows report to
	 * onClick, which dismisses the popup through mInsureRememberPop.
	 */
	private void showInsureRememberPopupWindow() {
		View view = View.inflate(MyApplication.getInstance(),
				R.layout.item_insure_remember_pop, null);
		mInsureRememberPop = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background drawable lets a tap outside the
		// popup, or the back key, close it.
		mInsureRememberPop.setFocusable(true);
		mInsureRememberPop.setOutsideTouchable(true);
		mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
		mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);

		view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
		view.findViewById(R.id.rl_feedback).setOnClickListener(this);
	}

	/**
	 * Tells the insurer grid and the province grid apart by their view ids, since both use this
	 * activity as their listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gv_insurance_company:		
			selectInsure(position);
			break;
		case R.id.gv_province:
			// The position indexes mProvinces directly. It is stored so the next province dialog
			// opens with this cell marked, and the adapter is refreshed before the dialog is
			// cancelled.
			this.mTvProvince.setText(mProvinces[position]);
			this.mProvinceCurrentPosition = position;
			provinceAdapter.refreshGridView(position);
			mProvinceDialog.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * Makes iIndex the current insurer: exactly one entry gets isCheck true, and the grid is
	 * refreshed when its adapter exists. On the first load the adapter is still null, and the
	 * handler builds it later from the same marked list.
	 */
	private void selectInsure(int iIndex) {
		mCurrentNum = iIndex;
		for (int i = 0; i < mInsureCompanies.size(); i++) {
			if (iIndex == i) {
				mInsureCompanies.get(i).isCheck = true;
			} else {
				mInsureCompanies.get(i).isCheck = false;
			}
		}	
		if(insureCompanyAdapter!=null){
			insureCompanyAdapter.refreshGridView(mInsureCompanies);
		}	
		// The insured-person block is shown only for the insurer that validates those fields in
		// checkInfoIntegrity.
		mLlBeiInsure.setVisibility("人保保险".equals(mInsureCompanies.get(iIndex)
				.companyFullName) ? View.VISIBLE : View.GONE);
		// This section is hidden for every insurer, whichever one is chosen.
		mLlRbSection.setVisibility(View.GONE);
		
		// When the matching status flag from getTu() is true for the chosen insurer, the form is
		// prefilled with fixed values; these flags are read on every selection.
		if (MyApplication.getInstance().getTu().getZh_test_status() && "中华联合".equals(mInsureCompanies.get(iIndex).companyFullName)) {           
            mTvProvince.setText("陕");
            mEtLicensePlate.setText("AB1234");
            mTvInsureDate.setText("2016-06-30");
            mTvInsureDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
            mTvInsureCity.setText("西安市");
        }
	    if (MyApplication.getInstance().getTu().getRb_test_status() && "人保保险".equals(mInsureCompanies.get(iIndex).companyFullName)) {           
	    	mEtBeiInsureName.setText("张三");
	    	mEtBeiInsureCard.setText("110101199001011237");
	    	mEtBeiInsurePhone.setText("13800000001");
            mTvProvince.setText("陕");
            mEtLicensePlate.setText("A123AB");
            mTvInsureDate.setText("2016-06-30");
            mTvInsureDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
            mTvInsureCity.setText("西安市");
        }
	    if (MyApplication.getInstance().getTu().getYg_test_status() && "阳光保险".equals(mInsureCompanies.get(iIndex).companyFullName)) {           
	    	mEtOwnerName.setText("王五");
	    	mEtOwnerIdCard.setText("110101199001021234");
	    	mEtOwnerPhone.setText("13800000002");
            mTvProvince.setText("川");
            mEtLicensePlate.setText("A12345");
            mTvInsureDate.setText("2016-06-30");
            mTvInsureDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
            mTvInsureCity.setText("成都市");
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked city's code and name are saved together. data must carry a Cityinfo under
		// "selectCity".
		if (resultCode == Activity.RESULT_OK) {
			Cityinfo city = (Cityinfo) data.getSerializableExtra("selectCity");
			mTvInsureCity.setText(city.name);

			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			// Saved here because prepareRBVehicleInfo, prepareYGVehicleInfo and the echo callback
			// read cityCode and insureCity from UserInfo, not from the text view. The activity is
			// started with request code 0, and the code is not checked here.
			userInfo.cityCode = city.xzqh;
			userInfo.insureCity = city.name;
			GlobalSettings.getInstance().saveUserInfo(userInfo);
		}
	}

	/**
	 * peekDecorView returns null when the window has no decor view yet, and then there is no
	 * keyboard to hide.
	 */
	private void closeKeyBoard() {
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Returns true when date parses as yyyy-MM-dd and is not before the current moment. Parsing
	 * gives midnight of that day, so for a check made at 10:00 today's date fails (its midnight is
	 * before 10:00) and tomorrow's passes. Text that cannot be parsed, such as a prompt string,
	 * returns false.
	 */
	public boolean checkDate(String date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date d2;
		try {
			d2 = sf.parse(date);
			// Date.before compares to the millisecond, so only a date whose midnight is at or
			// after the current instant passes.
			if(!d2.before(now)){
				return true;				
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		return false;
	}

	/**
	 * Shared error callback. A failed echo lookup still opens the chosen insurer's detail screen,
	 * without server data; a failed insurer or city lookup shows a toast and closes the screen,
	 * because the form cannot work without them.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();			
		if (request instanceof GetEchoInfoRequest) {			
			if ("中华联合".equals(mInsureCompanies.get(mCurrentNum).companyFullName)) {
				Intent intent = new Intent(MyApplication.getInstance(),
						InsureInfoDetailActivity.class);
				startActivity(intent);
			} else if ("阳光保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)) {				
				// Without server data, this path builds the EmsBx from the form as the unlicensed
				// path in checkInfoIntegrity does, but also adds an empty SalePostAddress.
				UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();				
				EmsBx emsBx = new EmsBx();
				prepareYGOwnerInfoList(emsBx);
				SalePostAddress salePostAddress = new SalePostAddress();
				emsBx.setSalePostAddress(salePostAddress);
				prepareYGVehicleInfo(userInfo, emsBx);
				Intent intent = new Intent(MyApplication.getInstance(), YGInsureInfoDetailActivity.class);
				intent.putExtra("EmsBx", emsBx);
				startActivity(intent);
			} else if("人保保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){				
				UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();				
				EmsBx emsBx = new EmsBx();
				prepareRBOwnerInfolist(emsBx);
				prepareRBVehicleInfo(userInfo, emsBx);
				Intent intent = new Intent(MyApplication.getInstance(), RBInsureInfoDetailActivity.class);
                intent.putExtra("EmsBx", emsBx);
                startActivity(intent);
			}	
			else if("永安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			    Intent intent = new Intent(MyApplication.getInstance(),YAInsureInfoDetailActivity.class);
			    startActivity(intent);
			} else if("平安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			    Intent intent = new Intent(MyApplication.getInstance(),PAInsureInfoDetailActivity.class);
			    startActivity(intent);
			} else if("恒邦保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			    Intent intent = new Intent(MyApplication.getInstance(),HBInsureInfoDetailActivity.class);
			    startActivity(intent);
			} else if("天安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			    Intent intent = new Intent(MyApplication.getInstance(),TAInsureInfoDetailActivity.class);
			    startActivity(intent);
			} else if("大地保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			    Intent intent = new Intent(MyApplication.getInstance(),DDInsureInfoDetailActivity.class);
			    startActivity(intent);
			}
			
		} else if (request instanceof GetInsureCompanyRequest) {
		    // The toast shows the error text that the request itself carries.
		    ToastUtil.show(MyApplication.getInstance(), request.errorString);
		    finish();
		} else if (request instanceof GetCityAndCityCodeRequest) {
			ToastUtil.show(MyApplication.getInstance(), "查询城市代码失败，请联系管理员!");
			finish();
		}
	}

	/**
	 * Creates the insurer adapter when a message arrives. GetInsureCompany posts it after all
	 * isCheck flags are set, so the grid is built from the final selection.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			insureCompanyAdapter = new InsureCompanyAdapter(
					MyApplication.getInstance(), mInsureCompanies);
			mGvInsureCompany.setAdapter(insureCompanyAdapter);
		}
	};
	
	/**
	 * Takes the insurer list and stops the screen if it is empty. Without an EmsBx it selects a
	 * default insurer and shows tomorrow's date as the shared date. With an EmsBx it marks the
	 * insurer whose name equals the saved UserInfo.insureName and fills plate and dates from the
	 * EmsBx. It ends by posting the message that creates the grid adapter.
	 */
	@Override
    public void GetInsureCompany(GetInsureCompanyRequest getInsureCompanyRequest) {
	    hideLoadingDialog();
	    List<InsureCompany> repInsureCompanyList = getInsureCompanyRequest.repInsureCompanyList;	    
	    // The response list replaces the empty starting list, and every later index lookup uses
	    // it.
	    mInsureCompanies = repInsureCompanyList;	 
	    
	    if (repInsureCompanyList.size() == 0) {
            ToastUtil.show(MyApplication.getInstance(), "获取保险公司失败!");
            finish();
        } else {
        	UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();        	
        	if (mTransmitEmsBx == null) {
        	    // Index 0 is selected first, so a list without the preferred insurer still has a
        	    // selection. The loop below then moves the selection to that insurer when it is
        	    // found.
        	    if(mInsureCompanies.size() > 0) {
	                selectInsure(0);
	            }
	            for (int i = 0; i < mInsureCompanies.size(); i++) {
	                if ("中华联合".equals(mInsureCompanies.get(i).companyFullName)) {
	                    selectInsure(i);
	                    if (MyApplication.getInstance().getTu().getRb_test_status()) {
	                        mEtBeiInsureName.setText("张三");
	                        mEtBeiInsureCard.setText("110101199001011237");
	                        mEtBeiInsurePhone.setText("13800000001");
	                        mTvProvince.setText("赣");
	                        mEtLicensePlate.setText("H1234A");
	                        mTvInsureDate.setText("2016-05-31");
	                        mTvInsureDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
	                        mTvInsureCity.setText("景德镇市");
	                    }
	                    break;
	                }
	            }
	            // Tomorrow's date in the divider colour: it looks like a hint but holds a real
	            // value. Because checkDate compares with the current moment, tomorrow's midnight
	            // always passes and today's never does.
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 1);
                String mCurrentDate = df.format(c.getTime());
				mTvInsureDate.setText(mCurrentDate);
				mTvInsureDate.setTextColor(getResources().getColor(R.color.colorDivider));
			} else {
			    // Every entry is compared, so if the saved name occurs more than once the last
			    // match becomes mCurrentNum. If none matches, mCurrentNum keeps its earlier value,
			    // 0 at start-up. UserInfo.insureName must be non-null here.
			    for (int i = 0; i < mInsureCompanies.size(); i++) {
			        if (userInfo.insureName.equals(mInsureCompanies.get(i).companyFullName)) {
			            mInsureCompanies.get(i).isCheck=true;
			            mCurrentNum = i;
			        } else {
			            mInsureCompanies.get(i).isCheck = false;
			        }					
			    }	    			    
			    // Each known insurer restores the plate and the dates; one also shows and fills
			    // the insured block from the EmsBx.
			    switch (userInfo.insureName) {
                    case "中华联合":
                        echoLicenseAndDate();
                        break;
                    case "人保保险":
                        echoLicenseAndDate();
                        mLlBeiInsure.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {
                            // Fills the insured fields from the insured's entry, tagged "btbr",
                            // searched by tag rather than by index.
                            if ("btbr".equals(mTransmitEmsBx.getOwnerInfoList().get(i).getType())) {
                                mEtBeiInsureName.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerName());
                                mEtBeiInsureCard.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerIdNo());
                                mEtBeiInsurePhone.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerMobile());
                            }
                        }			            
                        break;
                    case "阳光保险":
                        echoLicenseAndDate();
                        break;
                    case "永安保险":
                        echoLicenseAndDate();
                        break;
                    case "恒邦保险":
                        echoLicenseAndDate();
                        break;
                    case "平安保险":
                        echoLicenseAndDate();
                        break;
                    case "天安保险":
                        echoLicenseAndDate();
                        break;
                    case "大地保险":
                        echoLicenseAndDate();
                        break;
                    default:
                        break;
                }
			}
			// Posted for both branches, so the adapter is built once the selection is final.
			handler.sendEmptyMessage(0);
        }
    }

	/**
	 * Restores the plate first and then the dates; both read mTransmitEmsBx, so they are only
	 * called when it is non-null.
	 */
	private void echoLicenseAndDate() {
		echoDisplayLicenseNo();
		echoDisplayBeginDate();
	}

	/**
	 * Chooses how an unlicensed car is recognised from the saved insurer name. The five insurers
	 * that store "*-*" compare against that value, and the three that store an empty plate test
	 * for emptiness. Any other name leaves the plate views unchanged.
	 */
	private void echoDisplayLicenseNo() {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();		
        if (userInfo.insureName.equals("中华联合") || userInfo.insureName.equals("人保保险") || userInfo.insureName.equals("平安保险") || userInfo.insureName.equals("天安保险") || userInfo.insureName.equals("阳光保险")) {
            if ("*-*".equals(mTransmitEmsBx.getVehicleInfo().getLicenseNo())) {
                NoLicenseView();
            } else {
                LicenseView();
            }
        } else if (userInfo.insureName.equals("永安保险") || userInfo.insureName.equals("恒邦保险") || userInfo.insureName.equals("大地保险")) {
            if (TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getLicenseNo())) {
                NoLicenseView();
            } else {
                LicenseView();
            }
        }
	}

    /**
     * Splits a stored plate into its first character (the province text) and the rest (the plate
     * field). For example, a seven-character plate gives one character to mTvProvince and six to
     * mEtLicensePlate. The stored plate must be at least one character long.
     */
    private void LicenseView() {
        mTvProvince.setText(mTransmitEmsBx.getVehicleInfo().getLicenseNo().substring(0, 1));
        mEtLicensePlate.setText(mTransmitEmsBx.getVehicleInfo().getLicenseNo().substring(1));
    }

    /**
     * Switches the radios to "no licence" and hides the province and plate inputs.
     */
    private void NoLicenseView() {
        mRbSelectLisence.setChecked(false);
        mRbSelectNoLisence.setChecked(true);
        mRlNoLicenseStatus.setVisibility(View.GONE);
    }

	/**
	 * Both dates must be non-null. When they are equal, the shared-date mode is shown with that
	 * date. Otherwise the two separate rows are shown, each either with its date or back at its
	 * prompt text in the divider colour. Non-empty values must be at least 11 characters long; for
	 * example, "yyyy-MM-dd hh:mm:ss" is cut to its first 11 characters and trimmed to
	 * "yyyy-MM-dd".
	 */
	private void echoDisplayBeginDate() {
		String bizBeginDate = mTransmitEmsBx.getVehicleInfo().getBizBeginDate();
		String forceBeginDate = mTransmitEmsBx.getVehicleInfo().getForceBeginDate();
		if (bizBeginDate.equals(forceBeginDate)) {			
			mRbSelectDifferent.setChecked(true);
			mLlDifferentDate.setVisibility(View.GONE);
			mRlInsureDate.setVisibility(View.VISIBLE);
			// Equal but empty dates would not reach the substring safely, so this branch needs a
			// date of at least 11 characters.
			mTvInsureDate.setText(bizBeginDate.substring(0, 11).trim());
		}else{			
			mRbSelectDifferent.setChecked(false);
			mLlDifferentDate.setVisibility(View.VISIBLE);
			mRlInsureDate.setVisibility(View.GONE);
			if (TextUtils.isEmpty(bizBeginDate)) {
	            mTvBusinessDate.setText("请选择商业险起保日期");
	            mTvBusinessDate.setTextColor(getResources().getColor(R.color.colorDivider));
            } else {
                mTvBusinessDate.setText(bizBeginDate.substring(0, 11).trim());
                mTvBusinessDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
            }
            if (TextUtils.isEmpty(forceBeginDate)) {
                mTvForceDate.setText("请选择交强险起保日期");
                mTvForceDate.setTextColor(getResources().getColor(R.color.colorDivider));
            } else {
                mTvForceDate.setText(forceBeginDate.substring(0, 11).trim());
                mTvForceDate.setTextColor(getResources().getColor(R.color.colorBlackFont));
            }			
			// Resets the hidden shared-date field to tomorrow, so switching modes later shows a
			// date that passes checkDate.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 1);
            String mCurrentDate = df.format(c.getTime());
			mTvInsureDate.setText(mCurrentDate);
			mTvInsureDate.setTextColor(getResources().getColor(R.color.colorDivider));
		} 		   
	}

    /**
     * Turns the echo response into a new EmsBx, using vehicle data, the three people and the
     * mailing address when the server returned them, and opens the detail screen for the insurer
     * at mCurrentNum.
     */
    @Override
    public void GetEchoInfoRequest(GetEchoInfoRequest getEchoInfoRequest) {
        hideLoadingDialog();        
        InsuranceOrder repInsuranceOrder = getEchoInfoRequest.repInsuranceOrder;
        CarInfo repCarInfo = getEchoInfoRequest.repCarInfo;
        PostInsuranceOwnerinfo postInsuranceOwnerinfo = getEchoInfoRequest.repPostInsuranceOwnerinfo;
        
        EmsBx emsBx = new EmsBx();
        VehicleInfo vehicleInfo = new VehicleInfo();
        // Without car data the VehicleInfo stays empty apart from what the insurer branches below
        // add.
        if (repCarInfo != null) {
            vehicleInfo.setVehicleFrameNo(repCarInfo.vehicleFrameNo);
            vehicleInfo.setEngineNo(repCarInfo.engineNo);
            vehicleInfo.setFirstRegisterDate(repCarInfo.firstregisterdate);
            vehicleInfo.setVehicleModelName(repCarInfo.vehicleModelName);             
        }
        emsBx.setVehicleInfo(vehicleInfo);
        
        // List order depends on the source. With server data the order is "tbr", "btbr", "cz";
        // without it, the owner fields from the form go first as "cz", followed by "tbr" and
        // "btbr".
        List<OwnerInfo> ownerInfos = new ArrayList<>();
        OwnerInfo ownerInfo1 = new OwnerInfo();
        OwnerInfo ownerInfo2 = new OwnerInfo();
        OwnerInfo ownerInfo3 = new OwnerInfo();
        // Gender is "男" only when the sex code is "1"; every other value, including null, maps to
        // "女".
        if (postInsuranceOwnerinfo != null) {           
            ownerInfo1.setAddress(postInsuranceOwnerinfo.appAddress);
            ownerInfo1.setOwnerEmail(postInsuranceOwnerinfo.appEmail);
            ownerInfo1.setOwnerGender("1".equals(postInsuranceOwnerinfo.appSex)?"男":"女");
            ownerInfo1.setOwnerIdNo(postInsuranceOwnerinfo.appIdNo);
            ownerInfo1.setOwnerMobile(postInsuranceOwnerinfo.appTel);
            ownerInfo1.setOwnerName(postInsuranceOwnerinfo.appName);
            ownerInfo1.setType("tbr");
            
            ownerInfo2.setAddress(postInsuranceOwnerinfo.insrntAddress);
            ownerInfo2.setOwnerEmail(postInsuranceOwnerinfo.insrntEmail);
            ownerInfo2.setOwnerGender("1".equals(postInsuranceOwnerinfo.insrntSex)?"男":"女");
            ownerInfo2.setOwnerIdNo(postInsuranceOwnerinfo.insrntIdNo);
            ownerInfo2.setOwnerMobile(postInsuranceOwnerinfo.insrntTel);
            ownerInfo2.setOwnerName(postInsuranceOwnerinfo.insrntName);
            ownerInfo2.setType("btbr");
            
            ownerInfo3.setAddress(postInsuranceOwnerinfo.ownerAddress);
            ownerInfo3.setOwnerEmail(postInsuranceOwnerinfo.ownerEmail);
            ownerInfo3.setOwnerGender("1".equals(postInsuranceOwnerinfo.ownerSex)?"男":"女");
            ownerInfo3.setOwnerIdNo(postInsuranceOwnerinfo.ownerIdNo);
            ownerInfo3.setOwnerMobile(postInsuranceOwnerinfo.ownerTel);
            ownerInfo3.setOwnerName(postInsuranceOwnerinfo.ownerName);
            ownerInfo3.setType("cz");
        } else {
            ownerInfo1.setOwnerName(mEtOwnerName.getText().toString().trim());
            ownerInfo1.setOwnerMobile(mEtOwnerPhone.getText().toString().trim());
            ownerInfo1.setOwnerIdNo(mEtOwnerIdCard.getText().toString().trim());
            ownerInfo1.setOwnerIdType("01");
            ownerInfo1.setType("cz");     
            ownerInfo2.setType("tbr");
            ownerInfo3.setType("btbr");
        }
        ownerInfos.add(ownerInfo1);
        ownerInfos.add(ownerInfo2);
        ownerInfos.add(ownerInfo3);
        emsBx.setOwnerInfoList(ownerInfos);
        // An empty SalePostAddress is attached even without order data, so the detail screens
        // always find one.
        SalePostAddress salePostAddress = new SalePostAddress();
        if (repInsuranceOrder != null) {           
            salePostAddress.setAddresseeName(repInsuranceOrder.cName);
            salePostAddress.setAddresseeMobile(repInsuranceOrder.cTel);
            salePostAddress.setEmail(repInsuranceOrder.email);
            salePostAddress.setAddresseeProvinceId(repInsuranceOrder.cProvince);
            salePostAddress.setAddresseeCityId(repInsuranceOrder.cCity);
            salePostAddress.setAddresseeTownId(repInsuranceOrder.cTown);
            salePostAddress.setAddresseeProvinceName(repInsuranceOrder.CProvinceName);
            salePostAddress.setAddresseeCityName(repInsuranceOrder.CCityName);
            salePostAddress.setAddresseeTownName(repInsuranceOrder.CTownName);
            salePostAddress.setAddresseeDetails(repInsuranceOrder.cAddress);
        }
        emsBx.setSalePostAddress(salePostAddress);

        // Same insurer-to-screen mapping as onRequestError; two branches add form data to the
        // vehicle before the EmsBx is sent.
        if ("中华联合".equals(mInsureCompanies.get(mCurrentNum).companyFullName)) {
            Intent intent = new Intent(MyApplication.getInstance(), InsureInfoDetailActivity.class);
            intent.putExtra("EmsBx", emsBx);
            startActivity(intent);
        } else if ("人保保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)) {
            Intent intent = new Intent(MyApplication.getInstance(), RBInsureInfoDetailActivity.class);            
            // Sets ID type "01" on index 1, which is the "btbr" entry when server data was present
            // and the "tbr" entry otherwise.
            ownerInfos.get(1).setOwnerIdType("01");
            emsBx.setOwnerInfoList(ownerInfos);
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            vehicleInfo.setSpecialCarFlag(mRbSelectTransfer.isChecked()?"0":"1");
    		vehicleInfo.setLoanFlag(mRbSelectLoan.isChecked()?"0":"1");
    		vehicleInfo.setCityCode(userInfo.cityCode);
    		vehicleInfo.setCityName(userInfo.insureCity);
    		vehicleInfo.setLicenseNo(userInfo.licensePlate);
    		vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);		
    		emsBx.setVehicleInfo(vehicleInfo);
            intent.putExtra("EmsBx", emsBx);
            startActivity(intent);
        } else if ("阳光保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)) {
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			// Updates the same VehicleInfo object already attached to emsBx, so no second
			// setVehicleInfo is needed.
			VehicleInfo vehicleInfo1 = emsBx.getVehicleInfo();
			vehicleInfo1.setIdNo(mEtOwnerIdCard.getText().toString().trim());
			vehicleInfo1.setIdNoType("01");
			vehicleInfo1.setSpecialCarFlag(mRbSelectTransfer.isChecked()?"0":"1");
			vehicleInfo1.setLoanFlag(mRbSelectLoan.isChecked()?"0":"1");
			vehicleInfo1.setCityCode(userInfo.cityCode);
			vehicleInfo1.setCityName(userInfo.insureCity);
			vehicleInfo1.setLicenseNo(userInfo.licensePlate);
			vehicleInfo1.setNoLicenseFlag(userInfo.noLicenseFlag);
			Intent intent = new Intent(MyApplication.getInstance(), YGInsureInfoDetailActivity.class);
			intent.putExtra("EmsBx", emsBx);
			startActivity(intent);		    
        } else if("永安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
        	Intent intent = new Intent(MyApplication.getInstance(),YAInsureInfoDetailActivity.class);
        	intent.putExtra("EmsBx", emsBx);
        	startActivity(intent);
		} else if("恒邦保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			Intent intent = new Intent(MyApplication.getInstance(),HBInsureInfoDetailActivity.class);
			intent.putExtra("EmsBx", emsBx);			
			startActivity(intent);
		} else if("平安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			Intent intent = new Intent(MyApplication.getInstance(),PAInsureInfoDetailActivity.class);
			intent.putExtra("EmsBx", emsBx);			
			startActivity(intent);
		} else if("天安保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			Intent intent = new Intent(MyApplication.getInstance(),TAInsureInfoDetailActivity.class);
			intent.putExtra("EmsBx", emsBx);			
			startActivity(intent);
		} else if("大地保险".equals(mInsureCompanies.get(mCurrentNum).companyFullName)){
			Intent intent = new Intent(MyApplication.getInstance(),DDInsureInfoDetailActivity.class);
			intent.putExtra("EmsBx", emsBx);
			startActivity(intent);
		}
 
    }

	/**
	 * Saves the city name and code into UserInfo and derives the province abbreviation, which
	 * fills the plate province and is kept for the comparison in checkInfoIntegrity. Only then
	 * does it send the insurer request, which continues the start-up chain.
	 */
	@Override
	public void GetCityAndCityCode(GetCityAndCityCodeRequest getCityAndCityCodeRequest) {
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		userInfo.insureCity = getCityAndCityCodeRequest.repCityName;
		userInfo.cityCode = getCityAndCityCodeRequest.repCityCode;
		GlobalSettings.getInstance().saveUserInfo(userInfo);
		// AddressUtil turns the full province name from the response into the short form, which
		// must be one of the mProvinces entries for the province grid to match it.
		m_sCtiyName = new AddressUtil(getCityAndCityCodeRequest.repProvinceName).getAbbreviation();
		mTvProvince.setText(m_sCtiyName);
		// The loading dialog shown for the city request stays up until the insurer response or its
		// error hides it.
		sendGetInsureCompanyRequest();
	}

}
