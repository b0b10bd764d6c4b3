/*
 * Shows and checks an insurance application form: frame and engine numbers, first registration
 * date, car model, owner details, and optional separate policyholder and insured persons. initData
 * fills the form from the EmsBx passed in the intent under "EmsBx". That object is kept in
 * mTransmitEmsBx and replaced when the car-model screen returns one. checkCommitInfo validates the
 * fields, writes them into the shared UserInfo, adds three OwnerInfo entries to the EmsBx and
 * hands it to HBSelectInsureTypeActivity. The frame and engine fields use KeyboardUtil in place of
 * the system keyboard, and touching the other owner fields closes it.
 */
package com.zy.cpvb.activity.hb;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.FeedbackActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.utils.AllCapTransformationMethod;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.IDUtil;
import com.zy.cpvb.utils.KeyboardUtil;
import com.zy.cpvb.utils.MarqueTextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every click listener registered here is this activity, so clicks from the title icons, the four
 * select rows, the date, the model row, the commit button and the popup rows all arrive in the one
 * onClick, which dispatches on view id.
 */
public class HBInsureInfoDetailActivity extends BaseActivity {

	private TextView mTvTitleBarTitle;
	private ImageView mIvTitleBarLeft;
	private ImageView mIvTitleBarRight;
	private RelativeLayout mTitleBar;
	private RelativeLayout mRlTitleBarRight;
	private ScrollView mSvParent;
	private LinearLayout mLlTvBrandModel;
	private LinearLayout mLlTvBrandModel1;
	
	private EditText mEtFrameNumber;
	private EditText mEtEngineNumber;
	private TextView mTvDate;
	private EditText mEtOwnerName;
	private MarqueTextView mTvBrandModel;
	private RelativeLayout mRlBrandModel;
	private EditText mEtPhone;
	private EditText mEtIdCard;
	private EditText mEtEmail;
	private EditText mEtAddress;
	private RelativeLayout mRlSelectOne;
	private CheckBox mCbOne;
	private RelativeLayout mRlSelectTwo;
	private CheckBox mCbTwo;
	private LinearLayout mLlInsure;
	private EditText mEtInsureName;
	private EditText mEtInsurePhone;
	private EditText mEtInsureIdCard;
	private EditText mEtInsureEmail;
	private EditText mEtInsureAddress;
	private RelativeLayout mRlSelectThree;
	private CheckBox mCbThree;
	private RelativeLayout mRlSelectFour;
	private CheckBox mCbFour;
	private LinearLayout mLlBeiInsure;
	private EditText mEtBeiInsureName;
	private EditText mEtBeiInsurePhone;
	private EditText mEtBeiInsureIdCard;
	private EditText mEtBeiInsureEmail;
	private EditText mEtBeiInsureAddress;
	private TextView mTvCommit;
	
	private Context mContext;
	private Activity mActivity;
	private PopupWindow mInsureRememberPop;
	
	/**
	 * Set from the intent in initData and swapped for the returned object in onActivityResult;
	 * checkCommitInfo writes the vehicle, owner list and post address into it before passing it
	 * on.
	 */
	private EmsBx mTransmitEmsBx;// 传输数据用
	/**
	 * Stops a second CalendarDialog from opening while one is up; showCalendarPopupDialog sets it
	 * and the dialog's dismiss listener clears it.
	 */
	private boolean isCalendarShowing = false;
	/**
	 * Date read back from CalendarDialog when the dialog closes; an empty value leaves the date
	 * field unchanged.
	 */
	private String mSelectDate;
	private CalendarDialog calendarDialog;
	/**
	 * Text of the model field at commit time, also stored in UserInfo.vehicleBrand.
	 */
	private String mFinalVehicleBrand;//车型信息
	/**
	 * Vehicle data placed into mTransmitEmsBx on commit; it comes from the incoming EmsBx or from
	 * the car-model screen's result, not from the typed frame and engine numbers.
	 */
	private VehicleInfo mVehicleInfo;
	/**
	 * Starts as an empty object, is replaced by the incoming EmsBx's post address, and is written
	 * back unchanged on commit.
	 */
	private SalePostAddress mSalePostAddress = new SalePostAddress();//快递信息
	
	/**
	 * Hold the last KeyboardUtil shown for each number field so checkHideKeyboard can close it;
	 * they stay null until that field is first touched.
	 */
	private KeyboardUtil keyboardUtil_engine;
	private KeyboardUtil keyboardUtil_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; initData writes into views found in initTitle and initResourceId,
		// so those lookups must have run before it.
		setContentView(R.layout.activity_hb_insure_info_detail);
	}

	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);
		// The left icon finishes the activity and the right icon opens the popup menu, both
		// through onClick.
		mIvTitleBarLeft.setOnClickListener(this);
		mIvTitleBarRight.setOnClickListener(this);
		mTvTitleBarTitle.setText("投保信息");
	}

	@Override
	protected void initResourceId() {
		mEtFrameNumber = (EditText) findViewById(R.id.et_frame_number);
		mEtEngineNumber = (EditText) findViewById(R.id.et_engine_number);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
		mTvBrandModel = (MarqueTextView) findViewById(R.id.tv_brand_model);
		mRlBrandModel = (RelativeLayout) findViewById(R.id.rl_brand_model);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtIdCard = (EditText) findViewById(R.id.et_id_card);
		mEtEmail = (EditText) findViewById(R.id.et_email);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		mRlSelectOne = (RelativeLayout) findViewById(R.id.rl_select_1);
		mCbOne = (CheckBox) findViewById(R.id.cb_one);
		mRlSelectTwo = (RelativeLayout) findViewById(R.id.rl_select_2);
		mCbTwo = (CheckBox) findViewById(R.id.cb_two);
		mLlInsure = (LinearLayout) findViewById(R.id.ll_insure);
		mEtInsureName = (EditText) findViewById(R.id.et_insure_name);
		mEtInsurePhone = (EditText) findViewById(R.id.et_insure_phone);
		mEtInsureIdCard = (EditText) findViewById(R.id.et_insure_id_card);
		mEtInsureEmail = (EditText) findViewById(R.id.et_insure_email);
		mEtInsureAddress = (EditText) findViewById(R.id.et_insure_address);
		mRlSelectThree = (RelativeLayout) findViewById(R.id.rl_select_3);
		mCbThree = (CheckBox) findViewById(R.id.cb_three);
		mRlSelectFour = (RelativeLayout) findViewById(R.id.rl_select_4);
		mCbFour = (CheckBox) findViewById(R.id.cb_four);
		mLlBeiInsure = (LinearLayout) findViewById(R.id.ll_bei_insure);
		mEtBeiInsureName = (EditText) findViewById(R.id.et_bei_insure_name);
		mEtBeiInsurePhone = (EditText) findViewById(R.id.et_bei_insure_phone);
		mEtBeiInsureIdCard = (EditText) findViewById(R.id.et_bei_insure_id_card);
		mEtBeiInsureEmail = (EditText) findViewById(R.id.et_bei_insure_email);
		mEtBeiInsureAddress = (EditText) findViewById(R.id.et_bei_insure_address);
		mSvParent = (ScrollView) findViewById(R.id.sv_parent);
		mTvCommit = (TextView) findViewById(R.id.tv_commit);
		
		mContext = this;
		mActivity = this;
		
		// Both number fields get the custom keyboard; their touch listeners are set inside
		// initKeyboard, so they must not be given others here.
		initKeyboard(mEtFrameNumber);
		initKeyboard(mEtEngineNumber);
		
		// On ACTION_DOWN, this and the next four owner fields close any open custom keyboard;
		// returning false lets the EditText still take focus and raise the system keyboard.
		mEtOwnerName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				}
				return false;
			}
		});
		
		mEtPhone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				}
				return false;
			}
		});
		
		// The ID field only displays uppercase through its TransformationMethod, while its text
		// stays as typed, which is why checkCommitInfo upper-cases the ID strings itself.
		mEtIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
		mEtIdCard.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				}
				return false;
			}
		});
		
		mEtEmail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				}
				return false;
			}
		});
		
		mEtAddress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				}
				return false;
			}
		});
		
		mRlSelectOne.setOnClickListener(this);
		mRlSelectTwo.setOnClickListener(this);
		mRlSelectThree.setOnClickListener(this);
		mRlSelectFour.setOnClickListener(this);
		mRlBrandModel.setOnClickListener(this);
		mTvDate.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);
		
		// Returning false consumes no touch, so scrolling behaves as without a listener.
		mSvParent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// 内测用数据
		if(MyApplication.getInstance().getTu().getHb_test_status()){
			// When the flag read through MyApplication.getInstance().getTu() is true, sample
			// values fill the vehicle and owner fields so the form can be submitted without
			// typing; the model still has to be chosen.
			mEtFrameNumber.setText("25489632145987456");
			mEtEngineNumber.setText("654548");
			mTvDate.setText("2014-07-02");
			mEtOwnerName.setText("张三");
			mEtPhone.setText("13800000000");
			mEtIdCard.setText("110101199001011234");
			mEtEmail.setText("tester@mail.example");
			mEtAddress.setText("某省某市某区某路1号");
		}
		
	}
	
	// 禁止弹出系统键盘
	private void initKeyboard(final EditText editText) {
    	// setShowSoftInputOnFocus is looked up by reflection and called with false, so focusing
    	// the field does not raise the system keyboard; if the lookup or call throws, the stack
    	// trace is printed and the field keeps its default behavior.
    	try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(editText, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every touch event, not only ACTION_DOWN, builds and shows a new KeyboardUtil bound to
		// the touched field and stores it in that field's slot; returning false lets the EditText
		// handle the touch too, so the cursor still moves.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText et = (EditText) v;
				if (et == mEtFrameNumber) {
					keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, et).showKeyboard();
				} else if (et == mEtEngineNumber) {
					keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, et).showKeyboard();
				}
				return false;
			}
		});
    }

	/**
	 * Closes whichever custom keyboard has been shown; the null checks cover fields the user never
	 * touched.
	 */
	private void checkHideKeyboard() {
		if (keyboardUtil_engine != null) {
			keyboardUtil_engine.hideKeyboard();
		}
		if (keyboardUtil_frame != null) {
			keyboardUtil_frame.hideKeyboard();
		}
	}
	
	@Override
	protected void initData() {
		// Without an "EmsBx" extra the form is left as laid out, and mTransmitEmsBx stays null
		// until the model screen returns one.
		mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
		if (mTransmitEmsBx != null) {
			mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
			mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
			if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())) {
				// Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
				mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
			}
			OwnerInfo mOwner;
			OwnerInfo mInsure;
			OwnerInfo mBeiInsure;
			
			// Entries are sorted by type string "tbr", "btbr" or "cz". Any other type is skipped,
			// and a repeated type keeps the last entry. Only the "cz" entry is written into the
			// owner fields here.
			List<OwnerInfo> mOwnerInfos = mTransmitEmsBx.getOwnerInfoList();
			if(mOwnerInfos.size()!=0){
				mOwner = null;
				mInsure = null;
				mBeiInsure = null;
				for (int i = 0; i < mOwnerInfos.size(); i++) {
					if(mOwnerInfos.get(i).getType().equals("tbr")){//投保人
						mInsure = mOwnerInfos.get(i);
					}else if(mOwnerInfos.get(i).getType().equals("btbr")){//被投保人
						mBeiInsure = mOwnerInfos.get(i);
					}else if(mOwnerInfos.get(i).getType().equals("cz")){//车主
						mOwner = mOwnerInfos.get(i);
						mEtOwnerName.setText(mOwner.getOwnerName());//车主信息回填
						mEtIdCard.setText(mOwner.getOwnerIdNo());
						mEtPhone.setText(mOwner.getOwnerMobile());
						mEtEmail.setText(mOwner.getOwnerEmail());
						mEtAddress.setText(mOwner.getAddress());
					}
				}
				
				//如果与车主信息不同则回填
				if(!mOwner.getOwnerIdNo().equals(mInsure.getOwnerIdNo())){
					mEtInsureName.setText(mInsure.getOwnerName());
					mEtInsurePhone.setText(mInsure.getOwnerMobile());
					mEtInsureIdCard.setText(mInsure.getOwnerIdNo());
					mEtInsureEmail.setText(mInsure.getOwnerEmail());
					mEtInsureAddress.setText(mInsure.getAddress());
					checkViewDisplayAndHidden(mCbTwo,mCbOne,mLlInsure);
				}
				// Same rule for the insured person, using mCbFour and mLlBeiInsure.
				if(!mOwner.getOwnerIdNo().equals(mBeiInsure.getOwnerIdNo())){
					mEtBeiInsureName.setText(mBeiInsure.getOwnerName());
					mEtBeiInsurePhone.setText(mBeiInsure.getOwnerMobile());
					mEtBeiInsureIdCard.setText(mBeiInsure.getOwnerIdNo());
					mEtBeiInsureEmail.setText(mBeiInsure.getOwnerEmail());
					mEtBeiInsureAddress.setText(mBeiInsure.getAddress());
					checkViewDisplayAndHidden(mCbFour,mCbThree,mLlBeiInsure);
				}
			}

			// The post address and vehicle are kept for commit, and the session id carried by the
			// EmsBx is copied into the saved UserInfo.
			mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
			UserInfo mUseri=GlobalSettings.getInstance().getUserInfo();
			mUseri.sessionId=mTransmitEmsBx.getSessionId();
			GlobalSettings.getInstance().saveUserInfo(mUseri);
			mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
		}
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:// 日期控件
			// Hides the system keyboard before opening the calendar; the flag check ignores a tap
			// while the dialog is already up.
			closeKeyBoard();
			if (!isCalendarShowing) {
				showCalendarPopupDialog();
			}
			break;
		case R.id.rl_brand_model:// 品牌型号
			// The model screen opens only after the owner name, frame number, engine number and
			// date are filled in.
			checkInfoIntegrity();
			break;
		case R.id.rl_select_1:// 投保人同上
			// Each select row acts only when its own box is unchecked, so tapping the option
			// already chosen does nothing. For example, with "same" chosen and mLlInsure hidden,
			// tapping row 2 checks mCbTwo, unchecks mCbOne and shows mLlInsure; tapping row 1
			// afterwards hides it again.
			if (!mCbOne.isChecked()) {
				checkViewDisplayAndHidden(mCbOne,mCbTwo,mLlInsure);
			}
			break;
		case R.id.rl_select_2:// 投保人新增
			if (!mCbTwo.isChecked()) {
				checkViewDisplayAndHidden(mCbTwo,mCbOne,mLlInsure);
			}
			break;
		case R.id.rl_select_3:// 被投保人同上
			if (!mCbThree.isChecked()) {
				checkViewDisplayAndHidden(mCbThree,mCbFour,mLlBeiInsure);
			}
			break;
		case R.id.rl_select_4:// 被投保人新增
			if (!mCbFour.isChecked()) {
				checkViewDisplayAndHidden(mCbFour,mCbThree,mLlBeiInsure);
			}
			break;
		case R.id.tv_commit:// 确定
			checkCommitInfo();
			break;
		case R.id.rl_insure_record:// 投保记录
			// These ids belong to the popup layout; their clicks reach here only through
			// showInsureRememberPopupWindow, which sets mInsureRememberPop before registering
			// them.
			mInsureRememberPop.dismiss();
			Intent intentRecord = new Intent(MyApplication.getInstance(),InsureRecordActivity.class);
			startActivity(intentRecord);
			break;
		case R.id.rl_feedback:// 意见反馈
			mInsureRememberPop.dismiss();
			Intent intentFeedback = new Intent(MyApplication.getInstance(),FeedbackActivity.class);
			startActivity(intentFeedback);
			break;
		case R.id.iv_titleBar_left:
			finish();
			break;
		case R.id.iv_titleBar_right:
			showInsureRememberPopupWindow();
			break;
		}
	}
	
	// 校验提交信息并进入下一步
	private void checkCommitInfo() {
		
		// 取值
		String mFrameNumber = mEtFrameNumber.getText().toString().toUpperCase();
		// Frame, engine and ID numbers are upper-cased, so lowercase input is validated and stored
		// like uppercase input.
		String mEngineNumber = mEtEngineNumber.getText().toString().toUpperCase();
		String mRegisterDate = mTvDate.getText().toString();
		mFinalVehicleBrand = mTvBrandModel.getText().toString();
		String mOwnerName = mEtOwnerName.getText().toString();
		String mOwnerIdCard = mEtIdCard.getText().toString().toUpperCase();
		String mOwnerGender;
		// Gender comes from the ID number through IDUtil; an empty ID gives "" without calling it,
		// and "" later maps to gender code "2".
		if(TextUtils.isEmpty(mOwnerIdCard)){
			mOwnerGender = "";
		}else{
			mOwnerGender = IDUtil.identifyGender(mOwnerIdCard);// 判断性别
		}
		String mOwnerPhone = mEtPhone.getText().toString();
		String mOwnerEmail = mEtEmail.getText().toString();
		String mOwnerAddress = mEtAddress.getText().toString();
		
		String mInsureName = mEtInsureName.getText().toString();
		String mInsurePhone = mEtInsurePhone.getText().toString();
		String mInsureIdCard = mEtInsureIdCard.getText().toString().toUpperCase();
		String mInsureGender;
		if(TextUtils.isEmpty(mInsureIdCard)){
			mInsureGender = "";
		}else{
			mInsureGender = IDUtil.identifyGender(mInsureIdCard);// 判断性别
		}
		String mInsureEmail = mEtInsureEmail.getText().toString();
		String mInsureAddress = mEtInsureAddress.getText().toString();
		
		String mBeiInsureName = mEtBeiInsureName.getText().toString();
		String mBeiInsurePhone = mEtBeiInsurePhone.getText().toString();
		String mBeiInsureIdCard = mEtBeiInsureIdCard.getText().toString().toUpperCase();
		String mBeiInsureGender;
		if(TextUtils.isEmpty(mBeiInsureIdCard)){
			mBeiInsureGender = "";
		}else{
			mBeiInsureGender = IDUtil.identifyGender(mBeiInsureIdCard);// 判断性别
		}
		String mBeiInsureEmail = mEtBeiInsureEmail.getText().toString();
		String mBeiInsureAddress = mEtBeiInsureAddress.getText().toString();
		
		// 判断
		if(!CompareUtil.ownerName(mOwnerName)){
			// Checks run in a fixed order and return at the first failure, each showing one
			// ErrorPopupWindow under the title bar; an empty form therefore reports only the owner
			// name.
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的车主姓名！");
			return;
		}
		if(!CompareUtil.ID(mOwnerIdCard)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的车主身份证号！");
			return;
		}
		if(!CompareUtil.frameNumber(mFrameNumber)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的车架号！");
			return;
		}
		if(!CompareUtil.engineNumber(mEngineNumber)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的发动机号！");
			return;
		}
		// The date and model are only checked for non-empty text; the model text is set only after
		// the car-model screen returns OK.
		if(TextUtils.isEmpty(mRegisterDate)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入车辆注册日期！");
			return;
		}
		if(TextUtils.isEmpty(mFinalVehicleBrand)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请选择匹配车型！");
			return;
		}
		if(!CompareUtil.cellPhone(mOwnerPhone)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的车主联系电话！");
			return;
		}
		if(!CompareUtil.address(mOwnerAddress)){
			new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的车主住址！");
			return;
		}
		
		// A separate person's fields are checked only when that pair's "add new" box is checked;
		// otherwise whatever sits in the block is ignored.
		if(mCbTwo.isChecked()){
			if(!CompareUtil.ownerName(mInsureName)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的保险人姓名！");
				return;
			}
			if(!CompareUtil.cellPhone(mInsurePhone)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的保险人手机号！");
				return;
			}
			if(!CompareUtil.ID(mInsureIdCard)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的保险人身份证号！");
				return;
			}
			if(!CompareUtil.address(mInsureAddress)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的保险人住址！");
				return;
			}
			// The raw texts are upper-cased again before comparing, so IDs that differ only in
			// letter case count as the same and are rejected.
			if(mEtIdCard.getText().toString().toUpperCase().equals(mEtInsureIdCard.getText().toString().toUpperCase())){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"车主与投保人身份证号不能一致!");
				return;
			}
		}
		
		if(mCbFour.isChecked()){
			if(!CompareUtil.ownerName(mBeiInsureName)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的被保险人姓名！");
				return;
			}
			if(!CompareUtil.cellPhone(mBeiInsurePhone)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的被保险人手机号！");
				return;
			}
			if(!CompareUtil.ID(mBeiInsureIdCard)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的被保险人身份证号！");
				return;
			}
			if(!CompareUtil.address(mBeiInsureAddress)){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"请输入正确的被保险人住址！");
				return;
			}
			if(mEtIdCard.getText().toString().toUpperCase().equals(mEtBeiInsureIdCard.getText().toString().toUpperCase())){
				new ErrorPopupWindow(MyApplication.getInstance(),mTitleBar,"车主与被保险人身份证号不能一致!");
				return;
			}
		}
		
		// 存储参数到本地
		UserInfo mUseri=GlobalSettings.getInstance().getUserInfo();
		mUseri.frameNumber=mFrameNumber;
		mUseri.engineNumber=mEngineNumber;
		mUseri.registerDate=mRegisterDate;
		mUseri.vehicleBrand=mFinalVehicleBrand;
		mUseri.ownerName=mOwnerName;
		mUseri.ownerIdCard=mOwnerIdCard;
		mUseri.ownerPhone=mOwnerPhone;
		mUseri.ownerGender=mOwnerGender;
		mUseri.ownerEmail=mOwnerEmail;
		mUseri.ownerAddress=mOwnerAddress;
		// 分别存储投保人、被保人、车主信息
		List<OwnerInfo> mOwnerInfos = new ArrayList<OwnerInfo>();
		// The list always gets three entries in the order policyholder, insured, owner, whichever
		// boxes are checked.
		OwnerInfo mInsure = new OwnerInfo();
		OwnerInfo mBeiInsure = new OwnerInfo();
		OwnerInfo mOwner = new OwnerInfo();// 车主
		
		// 投保人、被保人：新增时用填写的信息，否则用车主信息
		if(mCbTwo.isChecked()){
			// Gender maps "男" to "1" and anything else, including "", to "2"; the ID type is
			// always "01", and the date string from IDUtil gets " 00:00:00" appended as the
			// birthday.
			mInsure.setAddress(mInsureAddress);
			mInsure.setOwnerEmail(mInsureEmail);
			mInsure.setOwnerGender("男".equals(mInsureGender) ? "1" : "2");
			mInsure.setOwnerIdNo(mInsureIdCard);
			mInsure.setOwnerIdType("01");
			mInsure.setOwnerMobile(mInsurePhone);
			mInsure.setOwnerName(mInsureName);
			mInsure.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mInsureIdCard) + " 00:00:00");
			mInsure.setType("tbr");
		}else{
			// With "same as owner", the policyholder entry copies the owner's values under type
			// "tbr".
			mInsure.setAddress(mOwnerAddress);
			mInsure.setOwnerEmail(mOwnerEmail);
			mInsure.setOwnerGender("男".equals(mOwnerGender) ? "1" : "2");
			mInsure.setOwnerIdNo(mOwnerIdCard);
			mInsure.setOwnerIdType("01");
			mInsure.setOwnerMobile(mOwnerPhone);
			mInsure.setOwnerName(mOwnerName);
			mInsure.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mOwnerIdCard) + " 00:00:00");
			mInsure.setType("tbr");
		}
		if(mCbFour.isChecked()){
			mBeiInsure.setAddress(mBeiInsureAddress);
			mBeiInsure.setOwnerEmail(mBeiInsureEmail);
			mBeiInsure.setOwnerGender("男".equals(mBeiInsureGender) ? "1" : "2");
			mBeiInsure.setOwnerIdNo(mBeiInsureIdCard);
			mBeiInsure.setOwnerIdType("01");
			mBeiInsure.setOwnerMobile(mBeiInsurePhone);
			mBeiInsure.setOwnerName(mBeiInsureName);
			mBeiInsure.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mBeiInsureIdCard) + " 00:00:00");
			mBeiInsure.setType("btbr");
		}else{
			// With "same as owner", the insured entry copies the owner's values under type "btbr".
			mBeiInsure.setAddress(mOwnerAddress);
			mBeiInsure.setOwnerEmail(mOwnerEmail);
			mBeiInsure.setOwnerGender("男".equals(mOwnerGender) ? "1" : "2");
			mBeiInsure.setOwnerIdNo(mOwnerIdCard);
			mBeiInsure.setOwnerIdType("01");
			mBeiInsure.setOwnerMobile(mOwnerPhone);
			mBeiInsure.setOwnerName(mOwnerName);
			mBeiInsure.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mOwnerIdCard) + " 00:00:00");
			mBeiInsure.setType("btbr");
		}
		
		// 填充车主
		mOwner.setAddress(mOwnerAddress);
		// The owner entry uses the same owner values as the fallbacks above, typed "cz".
		mOwner.setOwnerEmail(mOwnerEmail);
		mOwner.setOwnerGender("男".equals(mOwnerGender) ? "1" : "2");
		mOwner.setOwnerIdNo(mOwnerIdCard);
		mOwner.setOwnerIdType("01");
		mOwner.setOwnerMobile(mOwnerPhone);
		mOwner.setOwnerName(mOwnerName);
		mOwner.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mOwnerIdCard) + " 00:00:00");
		mOwner.setType("cz");
		// The names come from the built entries, so with "same" chosen both equal the owner's
		// name.
		mUseri.insurerName=mInsure.getOwnerName();
		mUseri.insuredName=mBeiInsure.getOwnerName();
		GlobalSettings.getInstance().saveUserInfo(mUseri);
		
		mOwnerInfos.add(mInsure);
		mOwnerInfos.add(mBeiInsure);
		mOwnerInfos.add(mOwner);
		// These three setters overwrite the EmsBx fields; the typed frame and engine numbers are
		// not copied into mVehicleInfo here and reach only UserInfo.
		mTransmitEmsBx.setVehicleInfo(mVehicleInfo);
		mTransmitEmsBx.setOwnerInfoList(mOwnerInfos);
		mTransmitEmsBx.setSalePostAddress(mSalePostAddress);
		
		// 进入下一步
		Intent intent = new Intent(MyApplication.getInstance(), HBSelectInsureTypeActivity.class);
		Bundle bundle = new Bundle();
		// The whole EmsBx travels as a Serializable under "EmsBx", the same key initData reads in
		// this screen.
		bundle.putSerializable("EmsBx", mTransmitEmsBx);
        intent.putExtras(bundle);
		startActivity(intent);
	}

	// 判断匹配车型点击时的信息完整性
	private void checkInfoIntegrity() {

		// Reports only the first empty field among name, frame number, engine number and date;
		// only emptiness is checked here, format is checked at commit.
		if(TextUtils.isEmpty(mEtOwnerName.getText().toString())){
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请输入车主姓名!");
		}else if(TextUtils.isEmpty(mEtFrameNumber.getText().toString())){
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请输入车架号!");
		}else if(TextUtils.isEmpty(mEtEngineNumber.getText().toString())){
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请输入发动机号!");
		}else if(TextUtils.isEmpty(mTvDate.getText().toString())){
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,"请选择车辆注册日期!");
		}else{
			// 进入下一步
			Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);
			// A fresh EmsBx carries only the typed vehicle basics, with the registration date also
			// used as the buy date; mTransmitEmsBx itself is not sent.
			EmsBx mEmsBx = new EmsBx();
			VehicleInfo mVehicleInfo = new VehicleInfo();
			mVehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString());
			mVehicleInfo.setEngineNo(mEtEngineNumber.getText().toString());
			mVehicleInfo.setFirstRegisterDate(mTvDate.getText().toString());
			mVehicleInfo.setBuyDate(mTvDate.getText().toString());
			mVehicleInfo.setOwnerName(mEtOwnerName.getText().toString());
			mVehicleInfo.setVehicleModelName(getVehicleModelName(mTransmitEmsBx));
			mEmsBx.setVehicleInfo(mVehicleInfo);
            intent.putExtra("EmsBx", mEmsBx);
            startActivityForResult(intent, 110);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult ignores the request code, so any RESULT_OK result replaces
		// mTransmitEmsBx wholesale with the returned object; a cancelled result changes nothing.
		if(resultCode==RESULT_OK){
			mTransmitEmsBx = (EmsBx) data.getSerializableExtra("EmsBx");
			mVehicleInfo = mTransmitEmsBx.getVehicleInfo();//选择车型后回填
			// The model field shows the returned model description, and this text is what the
			// commit check and UserInfo.vehicleBrand use.
			mTvBrandModel.setText(mVehicleInfo.getModelDesc());//更改车型
			mSvParent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			
			mLlTvBrandModel1 = null;
		}
	}

	// 点击日期控件
	private void showCalendarPopupDialog() {

		// The flag is set before the dialog shows, so repeated taps are ignored until the dialog
		// is dismissed.
		isCalendarShowing = true;
		calendarDialog = new CalendarDialog(this);
		calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The date is read from CalendarDialog's static getter and clearDate is
						// then called; an empty result keeps the current date text.
						isCalendarShowing = false;
						mSelectDate = CalendarDialog.getSelectDate();
						CalendarDialog.clearDate();
						if (!TextUtils.isEmpty(mSelectDate)) {
							mTvDate.setText(mSelectDate);
						}
					}
				});
		calendarDialog.show();
	}
	
	// 勾选一项、取消另一项，并切换对应区域的显示/隐藏
	private void checkViewDisplayAndHidden(CheckBox mCbCheck,CheckBox mCbNoCheck,LinearLayout mLlView) {
		// Visibility is flipped, not set, so the caller must call this only when mCbCheck was
		// unchecked; onClick and initData keep that rule, and one box of each pair then stays
		// checked.
		mCbCheck.setChecked(true);
		mCbNoCheck.setChecked(false);
		mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
	
	// 右上角弹框
	private void showInsureRememberPopupWindow() {
		// A new view and PopupWindow are built on each tap of the right title icon, replacing
		// mInsureRememberPop, so onClick dismisses the most recent popup.
		View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
		//新建PopupWindow
		mInsureRememberPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//设置点击PopupWindow外面，PopupWindow自动消失
		mInsureRememberPop.setFocusable(true);
		mInsureRememberPop.setOutsideTouchable(true);
		//设置背景颜色
		mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
		//显示
		mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);
		//监听
		view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
		// Both rows send their clicks to this activity's onClick, which dismisses the popup before
		// starting the chosen screen.
		view.findViewById(R.id.rl_feedback).setOnClickListener(this);
	}
	
	// 隐藏输入法
	private void closeKeyBoard() {
		// peekDecorView returns null while the window has no decor view, and then there is nothing
		// to hide; this closes only the system keyboard, and checkHideKeyboard closes the custom
		// one.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
