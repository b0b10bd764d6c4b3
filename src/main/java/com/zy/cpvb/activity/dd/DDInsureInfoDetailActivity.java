/*
 * An Android screen that collects the vehicle details, the owner details and, optionally, separate
 * policyholder and insured persons before a quote continues. An EmsBx passed in under the "EmsBx"
 * extra pre-fills the form in initData. The user fills the form with a custom keyboard for frame
 * and engine numbers, a calendar dialog for the register date and checkbox pairs that show or hide
 * the two optional person panels. checkCommitInfo validates every field and saves the values into
 * the shared UserInfo from GlobalSettings. It then rebuilds the EmsBx and sends it on to
 * SelectCarModelActivity under the same extra key.
 */
package com.zy.cpvb.activity.dd;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class DDInsureInfoDetailActivity extends BaseActivity {
	
	//title
	private RelativeLayout mTitleBar;
	private ImageView mIvTitleBarLeft;
	private TextView mTvTitleBarTitle;
	private ImageView mIvTitleBarRight;
	private RelativeLayout mRlTitleBarRight;
	
	//车辆信息
	private EditText mEtFrameNumber;
	private EditText mEtEngineNumber;
	private TextView mTvDate;		//车辆注册日期
	private MarqueTextView mTvBrandModel;	//车型
	private RelativeLayout mRlBrandModel;

	//车主信息
	private EditText mEtOwnerName;
	private EditText mEtPhone;
	private EditText mEtIdCard;
	
	
	//投保人信息
	private RelativeLayout mRlSelectOne;
	private CheckBox mCbOne;
	private RelativeLayout mRlSelectTwo;
	private CheckBox mCbTwo;
	private LinearLayout mLlInsure;
	private EditText mEtInsureName;
	private EditText mEtInsurePhone;
	private EditText mEtInsureIdCard;
	
	//被投保人信息
	private RelativeLayout mRlSelectThree;
	private CheckBox mCbThree;
	private RelativeLayout mRlSelectFour;
	private CheckBox mCbFour;
	private LinearLayout mLlBeiInsure;
	private EditText mEtBeiInsureName;
	private EditText mEtBeiInsurePhone;
	private EditText mEtBeiInsureIdCard;
	
	
	private ScrollView mSvParent;
	
	
	private TextView mTvCommit;		//commit button
	
	/**
	 * Holds the last date read from the static CalendarDialog state when the dialog closes; an
	 * empty value leaves the date view unchanged.
	 */
	private String mSelectDate;		//calendar pop selected date
	
	/**
	 * Set only in onActivityResult, from the "VehicleInfo" extra that SelectCarModelActivity
	 * returns.
	 */
	private VehicleInfo mVehicleInfo;	//select car model
	/**
	 * Starts as an empty object and is replaced by the incoming EmsBx's address in initData;
	 * checkCommitInfo copies it into the outgoing EmsBx as it stands.
	 */
	private SalePostAddress mSalePostAddress = new SalePostAddress();
	
	private CalendarDialog calendarDialog;
	/**
	 * Null until the right title icon is tapped; each tap builds a new popup and replaces this
	 * reference, which the record and feedback clicks dismiss.
	 */
	private PopupWindow mInsureRememberPop;
	/**
	 * Guards against stacking a second calendar dialog on repeated date taps; it is set before
	 * show() and cleared in the dismiss listener.
	 */
	private boolean isCalendarShowing = false;	//to check calendar is show
	/**
	 * Both keyboard helpers stay null until their field is first touched and are rebuilt on every
	 * touch, so checkHideKeyboard null-checks each one.
	 */
	private KeyboardUtil keyboardUtil_frame;	//车架号
	private KeyboardUtil keyboardUtil_engine;	//发动机号
	private Context mContext;
	private Activity mActivity;
	
	/**
	 * Read from the launching intent in initData and handed to getVehicleModelName.
	 * checkCommitInfo creates it if it is still null and then overwrites its vehicle and person
	 * data before forwarding it.
	 */
	private EmsBx mTransmitEmsBx;	//传输的对象，包含车辆和人员信息，根据用户操作进行不断更新
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById calls in the init methods only find views once this layout has been
		// set.
		setContentView(R.layout.activity_dd_insure_info_detail);
	}
	
	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		
		mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);
		
		// Both title icons go to the shared onClick switch, which tells them apart by view id.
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
		
		mRlSelectOne = (RelativeLayout) findViewById(R.id.rl_select_1);
		mCbOne = (CheckBox) findViewById(R.id.cb_one);
		mRlSelectTwo = (RelativeLayout) findViewById(R.id.rl_select_2);
		mCbTwo = (CheckBox) findViewById(R.id.cb_two);
		mLlInsure = (LinearLayout) findViewById(R.id.ll_insure);
		mEtInsureName = (EditText) findViewById(R.id.et_insure_name);
		mEtInsurePhone = (EditText) findViewById(R.id.et_insure_phone);
		mEtInsureIdCard = (EditText) findViewById(R.id.et_insure_id_card);
		
		mRlSelectThree = (RelativeLayout) findViewById(R.id.rl_select_3);
		mCbThree = (CheckBox) findViewById(R.id.cb_three);
		mRlSelectFour = (RelativeLayout) findViewById(R.id.rl_select_4);
		mCbFour = (CheckBox) findViewById(R.id.cb_four);
		mLlBeiInsure = (LinearLayout) findViewById(R.id.ll_bei_insure);
		mEtBeiInsureName = (EditText) findViewById(R.id.et_bei_insure_name);
		mEtBeiInsurePhone = (EditText) findViewById(R.id.et_bei_insure_phone);
		mEtBeiInsureIdCard = (EditText) findViewById(R.id.et_bei_insure_id_card);
		
		
		mSvParent = (ScrollView) findViewById(R.id.sv_parent);
		mTvCommit = (TextView) findViewById(R.id.tv_commit);
		
		mContext = this;
		mActivity = this;
		
		
		// Frame and engine numbers use the app's own KeyboardUtil keyboard instead of the system
		// one.
		initKeyboard(mEtFrameNumber);
		initKeyboard(mEtEngineNumber);
		
		// Touching a field that uses the system keyboard first hides any open custom keyboard.
		// Returning false lets the EditText still take focus and place the cursor.
		mEtOwnerName.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				default:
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
				default:
					break;
				}
				return false;
			}
		});
			
		// A transformation method changes only what is displayed, not the stored text, so
		// checkCommitInfo uppercases the ID number itself before validating it.
		mEtIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
		mEtIdCard.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkHideKeyboard();
					break;
				default:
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
		
		
		// This listener returns false, so the scroll view still handles every touch as usual.
		mSvParent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Turns off the system soft keyboard for the field and shows a KeyboardUtil keyboard on each
	 * touch instead.
	 */
	private void initKeyboard(final EditText editText)
	{
		//设置不调用系统键盘
		try {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			// setShowSoftInputOnFocus is found by reflection. If the lookup or the call throws,
			// only a stack trace is printed, and the field may then still open the system keyboard
			// on focus.
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(editText, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The view is matched by identity against the two fields, so the right keyboard field is
		// stored and checkHideKeyboard can close it later. Returning false keeps normal focus and
		// cursor handling.
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override		
			public boolean onTouch(View v, MotionEvent event) {
				EditText editText = (EditText) v;
				if(editText == mEtFrameNumber){
					keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, editText).showKeyboard();
				}else if (editText == mEtEngineNumber) {
					keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, editText).showKeyboard();
				}
				return false;
			}
		});
	}
	
	
	@Override
	protected void initData() {
		// When this status flag is true, the form is pre-filled with fixed sample values. An
		// incoming EmsBx below then overwrites the fields it carries.
		if (MyApplication.getInstance().getTu().getYa_test_status()) {
			mEtFrameNumber.setText("LZWACAGA4EA106823");
			mEtEngineNumber.setText("UE60920797");
			mTvDate.setText("2014-07-02");
			mEtOwnerName.setText("张三");
			mEtPhone.setText("13800000000");
			mEtIdCard.setText("110101199001010000");
		}
		
		
		// The same "EmsBx" extra key is used for the objects this screen sends to
		// SelectCarModelActivity.
		mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
		
		if(mTransmitEmsBx != null) {
			mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
			mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
			
			// Only a non-empty register date is shown, so an empty value keeps the current text,
			// including any sample date.
			if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())) {
				// Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
				mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
			}
			
			List<OwnerInfo> listInfo = mTransmitEmsBx.getOwnerInfoList();
			
			// An empty list skips all person handling and leaves the person fields as they were.
			if (listInfo.size() != 0) {
				//如果当前只是单人报价，则：车主，投保人和被保险人为同一个人，不需要显示
				OwnerInfo owner = null;
				OwnerInfo insurePerson = null;
				OwnerInfo beiInsurePerson = null;
				
				// Each entry is sorted by its type code: "tbr" is the policyholder, "btbr" the
				// insured and "cz" the owner. A later entry of the same type replaces an earlier
				// one. The comparisons after the loop read all three, so the list is expected to
				// hold one entry of each type.
				for (int i = 0; i < listInfo.size(); i++) {
					String ownerIdType = listInfo.get(i).getType();
					
					if (ownerIdType.equals("tbr")) {
						// 投保人
						insurePerson = listInfo.get(i);
					} else if (ownerIdType.equals("btbr")) {
						// 被保险人
						beiInsurePerson = listInfo.get(i);
					} else if(ownerIdType.equals("cz")){
						// 车主
						owner = listInfo.get(i);
						
						mEtOwnerName.setText(owner.getOwnerName());
						mEtIdCard.setText(owner.getOwnerIdNo());
						mEtPhone.setText(owner.getOwnerMobile());
					}
				}
				
				// Persons are matched by ID number only. When the policyholder's ID differs from
				// the owner's, the policyholder panel is filled, the second checkbox is selected
				// and the panel's visibility is flipped.
				if(!owner.getOwnerIdNo().equals(insurePerson.getOwnerIdNo())){
					//如果车主和投保人身份证号不同，则需要勾选
					mEtInsureName.setText(insurePerson.getOwnerName());
					mEtInsurePhone.setText(insurePerson.getOwnerMobile());
					mEtInsureIdCard.setText(insurePerson.getOwnerIdNo());
					checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
				}
				// The same rule applies to the insured person: a differing ID fills the insured
				// panel and selects the fourth checkbox.
				if(!owner.getOwnerIdNo().equals(beiInsurePerson.getOwnerIdNo())){
					//如果车主和被保险人身份证号不同，则需要勾选
					mEtBeiInsureName.setText(beiInsurePerson.getOwnerName());
					mEtBeiInsurePhone.setText(beiInsurePerson.getOwnerMobile());
					mEtBeiInsureIdCard.setText(beiInsurePerson.getOwnerIdNo());
					checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
				}
			}
			
			// Keeps the incoming post address so it goes back out with the rebuilt EmsBx on
			// commit.
			mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
			
		}
	}
	
	
	/****************************************************/
	/****************		onClick		****************/
	/**************************************************/

	
	@Override
	public void onClick(View v) {
		// Handles clicks from this screen's views and also from the two rows of the title-bar
		// popup, which register this activity as their listener.
		switch (v.getId()) {
		case R.id.tv_date:  //车辆注册日期
			closeKeyBoard();
			// The system keyboard is closed first so it does not cover the dialog. The flag stops
			// a second dialog while one is open.
			if (!isCalendarShowing) {
				showCalendarPopupDialog();
			}
			break;
		// Tapping the model row runs the full commit validation and forwarding, the same path as
		// the commit button.
		case R.id.rl_brand_model:
			checkCommitInfo();
			break;
			
		case R.id.rl_select_1:
			// checkViewDisplayAndHidden flips the panel each time it runs, so it is called only
			// when the tapped option is not already checked. Switching between the two options
			// flips the panel once, while tapping the current option again does nothing.
			if(!mCbOne.isChecked()){
				checkViewDisplayAndHidden(mCbOne, mCbTwo, mLlInsure);
			}
			break;
		case R.id.rl_select_2:
			if (!mCbTwo.isChecked()) {
				checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
			}
			break;
		case R.id.rl_select_3:
			if (!mCbThree.isChecked()) {
				checkViewDisplayAndHidden(mCbThree, mCbFour, mLlBeiInsure);
			}
			break;
		case R.id.rl_select_4:
			if (!mCbFour.isChecked()) {
				checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
			}
			break;
			
		case R.id.tv_commit:    //commit
			checkCommitInfo();
			break;

		//投保记录
		case R.id.rl_insure_record:
			// The popup reference is always set here because these rows exist only inside the
			// popup built by showInsureRememberPopupWindow.
			mInsureRememberPop.dismiss();
			Intent intentRecord = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
			startActivity(intentRecord);
			break;
		//问题反馈
		case R.id.rl_feedback:
			mInsureRememberPop.dismiss();
			Intent intentFeedback = new Intent(MyApplication.getInstance(), FeedbackActivity.class);
			startActivity(intentFeedback);
			break;
		case R.id.iv_titleBar_left:
			finish();
			break;
		case R.id.iv_titleBar_right:
			showInsureRememberPopupWindow();
			break;
		default:
			break;
		}
	}
	
	
	
	

	/*********************************/
	/***********  function  **********/
	/*******************************/
	
	//隐藏自定义键盘
	private void checkHideKeyboard() {
		// Hides whichever custom keyboards have been created so far.
		if (keyboardUtil_engine != null)
		{
			keyboardUtil_engine.hideKeyboard();
		}
		if(keyboardUtil_frame != null){
			keyboardUtil_frame.hideKeyboard();
		}
	}
	
	//选择车型前判断当前输入信息的完整性
	private void checkInfoIntegrity() {
		// Checks that the three vehicle fields are non-empty in order and stops at the first empty
		// one with an error popup anchored on the title bar. If all are filled, it sends a new
		// EmsBx holding only vehicle data to model selection.
		if (TextUtils.isEmpty(mEtFrameNumber.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车架号!");
		} else if (TextUtils.isEmpty(mEtEngineNumber.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入发动机号!");
		} else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
		} else {
			Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);
			
			EmsBx emsBx = new EmsBx();
			VehicleInfo vehicleInfo = new VehicleInfo();
			vehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString());		//车架号
			vehicleInfo.setEngineNo(mEtEngineNumber.getText().toString());		//发动机号
			vehicleInfo.setFirstRegisterDate(mTvDate.getText().toString());		//注册日期
			
			vehicleInfo.setVehicleModelName(getVehicleModelName(mTransmitEmsBx));	//车型名称
			
			emsBx.setVehicleInfo(vehicleInfo);
			intent.putExtra("EmsBx", emsBx);
			
			// Started for a result with request code 0, so onActivityResult receives the chosen
			// model.
			startActivityForResult(intent, 0);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The request code is not checked. Any RESULT_OK return is read as a model choice, and a
		// cancelled return leaves the brand view unchanged.
		if (resultCode == RESULT_OK) {
			mVehicleInfo = (VehicleInfo) data.getSerializableExtra("VehicleInfo");
			
			mTvBrandModel.setText(mVehicleInfo.getVehicleCodeName());	//设置车型信息
			
			// Replaces the scroll view's listener with another one that also returns false, so
			// touches still scroll normally.
			mSvParent.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
	}
	
	
	/*
	 * CalendarDialog
	 */
	private void showCalendarPopupDialog(){
		// The flag is set before the dialog opens and cleared only in onDismiss, which blocks
		// re-entry from onClick while the dialog is showing.
		isCalendarShowing = true;		//已经弹出
		calendarDialog = new CalendarDialog(this);
		calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				isCalendarShowing = false;		//消失
				// The selected date is read from static CalendarDialog state and then cleared, so
				// a later dialog that closes without a pick returns empty and does not repeat the
				// old date.
				mSelectDate = CalendarDialog.getSelectDate();
				CalendarDialog.clearDate();
				if(!TextUtils.isEmpty(mSelectDate)){
					mTvDate.setText(mSelectDate);
				}
			}
		});
		
		calendarDialog.show();
	}
	
	/*
	 * 选中checkbox时执行的部分操作
	 */
	private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView) {
		// Selects one box of the pair, clears the other and flips the panel's visibility. With
		// both person options, selecting the second box shows the panel and returning to the first
		// hides it again.
		mCbCheck.setChecked(true);
		mCbNoCheck.setChecked(false);
		mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
	
	
	/*
	 * insure remember pop show
	 */
	private void showInsureRememberPopupWindow() {
		// Each call inflates a new popup below the right title area and wires its record and
		// feedback rows back to onClick.
		View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
		mInsureRememberPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mInsureRememberPop.setFocusable(true);
		mInsureRememberPop.setOutsideTouchable(true);
		// A background drawable is set so that, with outside touch enabled, tapping outside the
		// popup dismisses it.
		mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
		mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);
		
		view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
		view.findViewById(R.id.rl_feedback).setOnClickListener(this);
	}
	
	
	//close keyboard
	private void closeKeyBoard() {
		// peekDecorView returns null before the window's decor exists, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
		    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Reads and normalizes every field, validates them, saves them to the global UserInfo and
	 * forwards a rebuilt EmsBx. Frame, engine and ID numbers are trimmed and uppercased before
	 * checking, so " lzw123 " is stored as "LZW123".
	 */
	private void checkCommitInfo() {
		String mFrameNumber = mEtFrameNumber.getText().toString().trim().toUpperCase();
		String mEngineNumber = mEtEngineNumber.getText().toString().trim().toUpperCase();
		String mRegisterDate = mTvDate.getText().toString();
		
		String mBrandModel = mTvBrandModel.getText().toString().trim();
		String mOwnerName = mEtOwnerName.getText().toString().trim();
		String mOwnerIdCard = mEtIdCard.getText().toString().trim().toUpperCase();
		
		String mOwnerGender = "";
		// Gender is worked out from the ID number only when one was entered; otherwise it stays
		// empty and is later coded as "2".
		if(!TextUtils.isEmpty(mOwnerIdCard)) {
			mOwnerGender = IDUtil.identifyGender(mOwnerIdCard);
		}
		String mOwnerPhone = mEtPhone.getText().toString().trim();
		
		String mInsureName = mEtInsureName.getText().toString().trim();
		String mInsurePhone = mEtInsurePhone.getText().toString().trim();
		String mInsureIdCard = mEtInsureIdCard.getText().toString().trim().toUpperCase();
		String mInsureGender = "";
		if(!TextUtils.isEmpty(mInsureIdCard)) {
			mInsureGender = IDUtil.identifyGender(mInsureIdCard);
		}
		String mBeiInsureName = mEtBeiInsureName.getText().toString().trim();
		String mBeiInsurePhone = mEtBeiInsurePhone.getText().toString().trim();
		String mBeiInsureIdCard = mEtBeiInsureIdCard.getText().toString().trim().toUpperCase();
		String mBeiInsureGender = "";
		if(!TextUtils.isEmpty(mBeiInsureIdCard)) {
			mBeiInsureGender = IDUtil.identifyGender(mBeiInsureIdCard);
		}
		
		/**  再次校验合法性  */
		if(!CompareUtil.ownerName(mOwnerName)){
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主姓名！");
		}	else if (!CompareUtil.ID(mOwnerIdCard)) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主身份证号！");
		} else if (!CompareUtil.frameNumber(mFrameNumber)) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号！");
		} else if (!CompareUtil.engineNumber(mEngineNumber)) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号！");
		} else if (TextUtils.isEmpty(mRegisterDate)) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车辆注册日期！");
		} else if (!CompareUtil.cellPhone(mOwnerPhone)) {
			new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主联系电话！");
		} else {
			//是否勾选了投保人信息
			if(mCbTwo.isChecked()){
				//投保人姓名
				if(!CompareUtil.ownerName(mInsureName)){
					// The policyholder panel is validated only when its second checkbox is
					// selected. Each failing check shows one message and returns before any state
					// is saved.
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
					return;
				}
				//投保人手机号
				if(!CompareUtil.cellPhone(mInsurePhone)){
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
					return;
				}
				//投保人身份证号
				if(!CompareUtil.ID(mInsureIdCard)){
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
					return;
				}
				//车主与投保人身份证不能一致
				if(mEtIdCard.getText().toString().toUpperCase().equals(mEtInsureIdCard.getText().toString().toUpperCase())){
					// Owner and policyholder IDs are compared after uppercasing but without
					// trimming, so "11x" and "11X" count as the same person.
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
					return;
				}
			}
			
			
			//是否勾选了被保险人信息
			if (mCbFour.isChecked()) {
				//被保险人姓名
				if (!CompareUtil.ownerName(mBeiInsureName)) {
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人姓名！");
					return;
				}
				//被保险人手机号
				if (!CompareUtil.cellPhone(mBeiInsurePhone)) {
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人手机号！");
					return;
				}
				//被保险人身份证号
				if (!CompareUtil.ID(mBeiInsureIdCard)) {
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人身份证号！");
					return;
				}
				//车主与被保险人身份证不能一致
				if(mEtIdCard.getText().toString().toUpperCase().equals(mEtBeiInsureIdCard.getText().toString().toUpperCase())){
					// The insured panel follows the same rules, which apply only when the fourth
					// checkbox is selected.
					new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
					return;
				}
			}
			
			
			// The shared UserInfo is changed in place and then saved, so the values written here
			// also reach other readers of GlobalSettings.
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			
			userInfo.frameNumber = mFrameNumber;// 车架号
			userInfo.engineNumber = mEngineNumber;// 发动机号
			userInfo.registerDate = mRegisterDate;// 车辆注册日期
			userInfo.vehicleBrand = mBrandModel;
			
			userInfo.ownerName = mOwnerName;// 车主姓名
			userInfo.ownerIdCard = mOwnerIdCard;// 证件号码
			userInfo.ownerPhone = mOwnerPhone;// 联系电话
			userInfo.ownerGender = mOwnerGender;// 性别
			
			// Three OwnerInfo entries are built, tagged "tbr", "btbr" and "cz", which are the type
			// codes initData reads back.
			List<OwnerInfo> listInfo = new ArrayList<OwnerInfo>();
			OwnerInfo ownerInsurer = new OwnerInfo();//投保人信息
			OwnerInfo ownerBeiInsurer = new OwnerInfo();//被保险人信息
			OwnerInfo ownerInfo = new OwnerInfo();//车主信息
			
			// 投保人信息
			if (mCbTwo.isChecked()) {
				// Gender is coded "1" only when IDUtil returned "男"; any other result, including
				// an empty string, gives "2". The ID type is always "01".
				ownerInsurer.setOwnerGender("男".equals(mInsureGender) ? "1": "2");
				ownerInsurer.setOwnerIdNo(mInsureIdCard);
				ownerInsurer.setOwnerMobile(mInsurePhone);
				ownerInsurer.setOwnerName(mInsureName);
				ownerInsurer.setOwnerIdType("01");
				ownerInsurer.setType("tbr");// 投保人标识
			} else {
				// With the first checkbox selected, the owner's own details fill the policyholder
				// entry, so all three entries then carry the same ID number.
				ownerInsurer.setOwnerGender("男".equals(mOwnerGender) ? "1": "2");
				ownerInsurer.setOwnerIdNo(mOwnerIdCard);
				ownerInsurer.setOwnerMobile(mOwnerPhone);
				ownerInsurer.setOwnerName(mOwnerName);
				ownerInsurer.setOwnerIdType("01");
				ownerInsurer.setType("tbr");// 投保人标识
			}
			// 被保险人信息
			if (mCbFour.isChecked()) {
				ownerBeiInsurer.setOwnerGender("男".equals(mBeiInsureGender) ? "1": "2");
				ownerBeiInsurer.setOwnerIdNo(mBeiInsureIdCard);
				ownerBeiInsurer.setOwnerMobile(mBeiInsurePhone);
				ownerBeiInsurer.setOwnerName(mBeiInsureName);
				ownerBeiInsurer.setOwnerIdType("01");
				ownerBeiInsurer.setType("btbr");// 被保险人标识
			} else {
				ownerBeiInsurer.setOwnerGender("男".equals(mOwnerGender) ? "1": "2");
				ownerBeiInsurer.setOwnerIdNo(mOwnerIdCard);
				ownerBeiInsurer.setOwnerMobile(mOwnerPhone);
				ownerBeiInsurer.setOwnerName(mOwnerName);
				ownerBeiInsurer.setOwnerIdType("01");
				ownerBeiInsurer.setType("btbr");// 被保险人标识
			}
			// 车主信息
			ownerInfo.setOwnerGender("男".equals(mOwnerGender) ? "1": "2");
			ownerInfo.setOwnerIdNo(mOwnerIdCard);
			ownerInfo.setOwnerMobile(mOwnerPhone);
			ownerInfo.setOwnerName(mOwnerName);
			ownerInfo.setOwnerIdType("01");
			ownerInfo.setType("cz");// 车主标识
			
			//给全局的userInfo对象赋值
			userInfo.insurerName = ownerInsurer.getOwnerName();
			userInfo.insuredName = ownerBeiInsurer.getOwnerName();
			
			// The save happens before the EmsBx is sent, so the saved UserInfo already holds the
			// insurer and insured names.
			GlobalSettings.getInstance().saveUserInfo(userInfo);	//保存
			
			// The list is ordered policyholder, insured, owner. initData finds entries by type
			// code, not by position.
			listInfo.add(ownerInsurer);		//投保人
			listInfo.add(ownerBeiInsurer);	//被保险人
			listInfo.add(ownerInfo);		//车主信息
			
			
			VehicleInfo vehicleInfo = new VehicleInfo();
			
			// Apart from frame number, engine number and date, the vehicle fields are copied from
			// the saved UserInfo as they stand, since this screen does not edit them.
			vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);	//是否上过牌照
			
			// 车牌号
			vehicleInfo.setLicenseNo(userInfo.licensePlate);
			
			vehicleInfo.setFirstRegisterDate(userInfo.registerDate);
			
			// 车型代码
			vehicleInfo.setVehicleCodeId(userInfo.vehicleCodeId);
			// 车架号
			vehicleInfo.setVehicleFrameNo(userInfo.frameNumber);
			// 发动机号
			vehicleInfo.setEngineNo(userInfo.engineNumber);
			// 乘坐人数
			vehicleInfo.setLoadPerson(userInfo.seats);
			// 城市代码
			vehicleInfo.setCityCode(userInfo.cityCode);
			// 投保城市
			vehicleInfo.setCityName(userInfo.insureCity);
			// 新车购置价
			vehicleInfo.setVehicleInfoPrice(userInfo.purchasePrice);
			
			vehicleInfo.setVehicleModelName(getVehicleModelName(mTransmitEmsBx));	//车型名称
			
			vehicleInfo.setEcdemicVehicle(userInfo.ecdemicVehicle);	//外地车
			
			
			// A new EmsBx is created only when none arrived with the intent. Otherwise the
			// incoming one is reused and its vehicle, person and address data are replaced.
			if(mTransmitEmsBx == null) {
				mTransmitEmsBx = new EmsBx();
			}
			mTransmitEmsBx.setVehicleInfo(vehicleInfo);
			mTransmitEmsBx.setOwnerInfoList(listInfo);
			
			mTransmitEmsBx.setSalePostAddress(mSalePostAddress);
			
			
			// Started without a result request, so this path never triggers onActivityResult here.
			Intent intent = new Intent(getThis(), SelectCarModelActivity.class);
			intent.putExtra("EmsBx", mTransmitEmsBx);
			startActivity(intent);
		}
	}
}
