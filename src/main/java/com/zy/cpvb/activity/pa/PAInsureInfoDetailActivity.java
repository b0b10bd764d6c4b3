/*
 * Collects vehicle, owner and optional separate insurer and insured details for a quote,
 * prefilling them from an EmsBx passed in the launching intent. Commit checks the form in a fixed
 * order, saves the values into the global UserInfo, builds a fresh mEmsBx holding three OwnerInfo
 * entries and sends a vehicle query. A successful vehicle query stores a session id and triggers a
 * circ query that reuses and extends the same mEmsBx. A circ response with status "0002" stores a
 * new bizBeginDate and repeats the circ query, while "0000" forwards mEmsBx to a next screen
 * chosen by businessCode. Custom KeyboardUtil keyboards replace the system keyboard for the frame
 * and engine fields, and touches on the other text fields hide them.
 */
package com.zy.cpvb.activity.pa;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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
import com.zy.cpvb.netrequest.G.PACircQueryRequest;
import com.zy.cpvb.netrequest.G.PAVehicleQueryRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AllCapTransformationMethod;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.KeyboardUtil;
import com.zy.cpvb.utils.MarqueTextView;
import com.zy.cpvb.utils.ToastUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保信息
 */
public class PAInsureInfoDetailActivity extends BaseActivity implements PAVehicleQueryRequest.PAVehicleQueryByIbcsRequestRequestListener, PACircQueryRequest.PACircQueryRequestRequestListener {
    private TextView mTvTitleBarTitle;
    private TextView mTvDate;
    private TextView mTvBrandModel;
    private TextView mTvCommit;
    private RelativeLayout mTitleBar;
    private RelativeLayout mRlTitleBarRight;
    private RelativeLayout mRlBrandModel;
    private RelativeLayout mRlSelectOne;
    private RelativeLayout mRlSelectTwo;
    private RelativeLayout mRlSelectThree;
    private RelativeLayout mRlSelectFour;

    private CheckBox mCbOne;
    private CheckBox mCbTwo;
    private CheckBox mCbThree;
    private CheckBox mCbFour;
    private LinearLayout mLlInsure;
    private LinearLayout mLlBeiInsure;
    private EditText mEtFrameNumber;
    private EditText mEtEngineNumber;
    private EditText mEtOwnerName;
    private EditText mEtIdCard;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private EditText mEtInsureName;
    private EditText mEtInsurePhone;
    private EditText mEtInsureIdCard;
    private EditText mEtInsureAddress;
    private EditText mEtBeiInsureName;
    private EditText mEtBeiInsurePhone;
    private EditText mEtBeiInsureIdCard;
    private EditText mEtBeiInsureAddress;
    private EditText mEtEmail;
    private ScrollView mSvParent;

    /**
     * Both point to this activity; they are set in initResourceId and passed to every KeyboardUtil
     * built in initKeyboard.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * Hold the most recently shown custom keyboard for each field; they stay null until that field
     * is first touched, which is why checkHideKeyboard tests for null.
     */
    private KeyboardUtil keyboardUtil_frame;
    private KeyboardUtil keyboardUtil_engine;

    /**
     * Date read from the calendar dialog when it closes; empty when the user picked nothing.
     */
    private String mSelectDate;
    /**
     * Stops a second calendar dialog from opening while one is up; it is set in
     * showCalendarPopupDialog and cleared in that dialog's dismiss listener.
     */
    private boolean isCalendarShowing = false;

    private ImageView mIvTitleBarLeft;
    private ImageView mIvTitleBarRight;

    /**
     * A new popup is created on each tap of the right title bar icon; the record and feedback
     * clicks dismiss it, and those clicks can only come from views inside it.
     */
    private PopupWindow mInsureRememberPop;
    private CalendarDialog calendarDialog;
    /**
     * Request payload built by checkCommitInfo, then changed in place by both queries before it is
     * forwarded to the next screen.
     */
    private EmsBx mEmsBx;
    /**
     * Payload received through the "EmsBx" extra, used for prefilling and for the model name sent
     * to the model picker; null when the screen was opened without it.
     */
    private EmsBx mTransmitEmsBx;

    /**
     * Starts as an empty SalePostAddress and is replaced by the one in the received payload, so
     * every new mEmsBx carries it forward.
     */
    private SalePostAddress mSalePostAddress = new SalePostAddress();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_insure_info_detail);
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
        mTvTitleBarTitle.setText("投保信息");
    }

    @Override
    protected void initResourceId() {
        mEtFrameNumber = (EditText) findViewById(R.id.et_frame_number);
        mEtEngineNumber = (EditText) findViewById(R.id.et_engine_number);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
        // The brand label is never typed into; onResume sets its text from UserInfo, and
        // checkCommitInfo requires it to be non-empty.
        mTvBrandModel = (MarqueTextView) findViewById(R.id.tv_brand_model);
        mRlBrandModel = (RelativeLayout) findViewById(R.id.rl_brand_model);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtIdCard = (EditText) findViewById(R.id.et_id_card);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mRlSelectOne = (RelativeLayout) findViewById(R.id.rl_select_1);
        mCbOne = (CheckBox) findViewById(R.id.cb_one);
        mRlSelectTwo = (RelativeLayout) findViewById(R.id.rl_select_2);
        mCbTwo = (CheckBox) findViewById(R.id.cb_two);
        mLlInsure = (LinearLayout) findViewById(R.id.ll_insure);
        mEtInsureName = (EditText) findViewById(R.id.et_insure_name);
        mEtInsurePhone = (EditText) findViewById(R.id.et_insure_phone);
        mEtInsureIdCard = (EditText) findViewById(R.id.et_insure_id_card);
        mEtInsureAddress = (EditText) findViewById(R.id.et_insure_address);
        mRlSelectThree = (RelativeLayout) findViewById(R.id.rl_select_3);
        mCbThree = (CheckBox) findViewById(R.id.cb_three);
        mRlSelectFour = (RelativeLayout) findViewById(R.id.rl_select_4);
        mCbFour = (CheckBox) findViewById(R.id.cb_four);
        mLlBeiInsure = (LinearLayout) findViewById(R.id.ll_bei_insure);
        mEtBeiInsureName = (EditText) findViewById(R.id.et_bei_insure_name);
        mEtBeiInsurePhone = (EditText) findViewById(R.id.et_bei_insure_phone);
        mEtBeiInsureIdCard = (EditText) findViewById(R.id.et_bei_insure_id_card);
        mEtBeiInsureAddress = (EditText) findViewById(R.id.et_bei_insure_address);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mSvParent = (ScrollView) findViewById(R.id.sv_parent);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mContext = this;
        mActivity = this;

        // The frame and engine fields get their touch listener inside initKeyboard, so they do not
        // receive onTouchHideKeyboard.
        initKeyboard(mEtFrameNumber);
        initKeyboard(mEtEngineNumber);

        // Touching any other text field hides the custom keyboards, so the custom and system
        // keyboards are not both on screen.
        mEtOwnerName.setOnTouchListener(onTouchHideKeyboard);
        mEtIdCard.setOnTouchListener(onTouchHideKeyboard);
        mEtPhone.setOnTouchListener(onTouchHideKeyboard);
        mEtAddress.setOnTouchListener(onTouchHideKeyboard);
        mEtInsureName.setOnTouchListener(onTouchHideKeyboard);
        mEtInsureIdCard.setOnTouchListener(onTouchHideKeyboard);
        mEtInsurePhone.setOnTouchListener(onTouchHideKeyboard);
        mEtInsureAddress.setOnTouchListener(onTouchHideKeyboard);
        mEtBeiInsureName.setOnTouchListener(onTouchHideKeyboard);
        mEtBeiInsurePhone.setOnTouchListener(onTouchHideKeyboard);
        mEtBeiInsureIdCard.setOnTouchListener(onTouchHideKeyboard);
        mEtBeiInsureAddress.setOnTouchListener(onTouchHideKeyboard);

        // ID fields display letters in upper case and accept only digits plus X or x; the stored
        // text can still hold a lower-case x, which is why checkCommitInfo upper-cases it.
        mEtIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
        mEtInsureIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
        mEtBeiInsureIdCard.setTransformationMethod(new AllCapTransformationMethod(true));

        mEtIdCard.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        mEtInsureIdCard.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        mEtBeiInsureIdCard.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));

        // Every click is routed to onClick in this activity, which switches on the view id.
        mRlSelectOne.setOnClickListener(this);
        mRlSelectTwo.setOnClickListener(this);
        mRlSelectThree.setOnClickListener(this);
        mRlSelectFour.setOnClickListener(this);
        mRlBrandModel.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        // Returning false leaves every touch to the scroll view's own handling.
        mSvParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
    }

    /**
     * 设置软键盘禁用，自定义键盘
     *
     * @param editText
     */
    private void initKeyboard(EditText editText) {

        // Calls EditText.setShowSoftInputOnFocus(false) by reflection so that focusing the field
        // does not open the system keyboard; any failure is only printed, and the custom keyboard
        // listener below is still attached.
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every touch event on the field, not only the first, builds and shows a new KeyboardUtil
        // and keeps it in the matching field so it can be hidden later; returning false lets the
        // EditText still take focus and place the cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText = (EditText) v;
                if (editText == mEtFrameNumber) {
                    keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, editText).showKeyboard();
                } else if (editText == mEtEngineNumber) {
                    keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, editText).showKeyboard();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads vehicleBrand from the global UserInfo each time the screen comes to the front, so
        // a model stored there while another screen was on top appears here; an empty value leaves
        // the label unchanged.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.vehicleBrand)){
            mTvBrandModel.setText(userInfo.vehicleBrand);
        }

    }

    @Override
    protected void initData() {
        // Null when the launching intent carries no "EmsBx" extra, in which case nothing is
        // prefilled and mSalePostAddress keeps its default.
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        if (mTransmitEmsBx != null){
            mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
            mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
            if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())){
                // Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
                mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
            }

            List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();

            OwnerInfo ownerInfo = null;
            OwnerInfo insureInfo = null;
            OwnerInfo beiInsureInfo = null;

            // Entries are sorted by their type string, and if a type appears more than once the
            // last entry of that type wins; only the "cz" entry is written straight into the owner
            // fields.
            if (ownerInfoList.size()!=0){
                for (int i=0;i<ownerInfoList.size();i++){
                    if (ownerInfoList.get(i).getType().equals("tbr")){
                        insureInfo = ownerInfoList.get(i);
                    }else if (ownerInfoList.get(i).getType().equals("btbr")){
                        beiInsureInfo = ownerInfoList.get(i);
                    }else if (ownerInfoList.get(i).getType().equals("cz")){
                        ownerInfo = ownerInfoList.get(i);
                        mEtOwnerName.setText(ownerInfo.getOwnerName());
                        mEtIdCard.setText(ownerInfo.getOwnerIdNo());
                        mEtPhone.setText(ownerInfo.getOwnerMobile());
                        mEtAddress.setText(ownerInfo.getAddress());

                    }
                }
                // Insurer fields are filled, and the second option selected, only when a "tbr"
                // entry exists and its ID number differs from the owner's. checkCommitInfo writes
                // the owner's own data as "tbr" when the second option is off, so an identical ID
                // leaves the form on the first option.
                if (ownerInfo!=null&&insureInfo!=null&&!ownerInfo.getOwnerIdNo().equals(insureInfo.getOwnerIdNo())){
                    mEtInsureName.setText(insureInfo.getOwnerName());
                    mEtInsurePhone.setText(insureInfo.getOwnerMobile());
                    mEtInsureIdCard.setText(insureInfo.getOwnerIdNo());
                    mEtInsureAddress.setText(insureInfo.getAddress());

                    // Called without the not-checked guard that onClick uses, so it flips the
                    // current visibility of mLlInsure once while selecting the second checkbox.
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                }
                // Same rule for the "btbr" entry, driving the fourth option and mLlBeiInsure.
                if (ownerInfo!=null&&beiInsureInfo!=null&&!ownerInfo.getOwnerIdNo().equals(beiInsureInfo.getOwnerIdNo())){
                    mEtBeiInsureName.setText(beiInsureInfo.getOwnerName());
                    mEtBeiInsurePhone.setText(beiInsureInfo.getOwnerMobile());
                    mEtBeiInsureIdCard.setText(beiInsureInfo.getOwnerIdNo());
                    mEtBeiInsureAddress.setText(beiInsureInfo.getAddress());

                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                }
            }

            // Overwrites the default address, so the next commit sends the received address
            // unchanged.
            mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // Hides the system keyboard before the calendar opens; the custom keyboards are
                // left as they are.
                closeKeyBoard();
                if (!isCalendarShowing) {
                    showCalendarPopupDialog();
                }
                break;

            case R.id.rl_brand_model:
                // The model picker opens only after checkInfoIntegrity finds the required fields
                // filled.
                checkInfoIntegrity();
                break;
            case R.id.rl_select_1:
                // Each option pair acts as a radio group, and the handler runs only when the
                // tapped option is not already selected, so the visibility toggle fires once per
                // real switch. Tapping option two while option one is on checks two, clears one
                // and flips mLlInsure.
                if (!mCbOne.isChecked()) {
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
            case R.id.tv_commit:
                checkCommitInfo();
                break;
            // These ids belong to views inside the popup inflated in
            // showInsureRememberPopupWindow, which makes this activity their click listener.
            case R.id.rl_insure_record:
                mInsureRememberPop.dismiss();
                Intent intentRecord = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
                startActivity(intentRecord);
                break;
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

    private View.OnTouchListener onTouchHideKeyboard = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN so one gesture hides the keyboards once, and returns false
            // so the tapped field still gains focus.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                checkHideKeyboard();
            }
            return false;
        }
    };

    /**
     * Hides whichever custom keyboard instances exist; each reference is null until its field has
     * been touched.
     */
    private void checkHideKeyboard() {
        if (keyboardUtil_engine != null) {
            keyboardUtil_engine.hideKeyboard();
        }
        if (keyboardUtil_frame != null) {
            keyboardUtil_frame.hideKeyboard();
        }
    }

    /**
     * Must run after checkCommitInfo has created mEmsBx and saved the form into UserInfo, because
     * the VehicleInfo here is built entirely from UserInfo fields.
     */
    private void sendVehicleQueryRequest() {
        // The loading dialog stays up across the vehicle and circ queries; it is hidden only in
        // onRequestError and in the final branches of the two response handlers.
        showLoadingDialog();

        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        PAVehicleQueryRequest paVehicleQueryByIbcsRequest = new PAVehicleQueryRequest(this);
        mEmsBx.setRequestType("vehicleQueryByIbcs");
        // The send time is the current local time in the pattern yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = simpleDateFormat.format(System.currentTimeMillis());
		mEmsBx.setSendTime(sendTime);
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
        vehicleInfo.setLicenseNo(userInfo.licensePlate);
        // The register date goes through DateUtils.formatYyyyMmdd here, while sendCircQueryRequest
        // later sets the raw UserInfo value.
        vehicleInfo.setFirstRegisterDate(DateUtils.formatYyyyMmdd(userInfo.registerDate));
        vehicleInfo.setVehicleCodeId(userInfo.vehicleCodeId);
        vehicleInfo.setVehicleFrameNo(userInfo.frameNumber);
        vehicleInfo.setEngineNo(userInfo.engineNumber);
        vehicleInfo.setLoadPerson(userInfo.seats);
        vehicleInfo.setCityCode(userInfo.cityCode);
        vehicleInfo.setCityName(userInfo.insureCity);

        vehicleInfo.setVehicleModelName(userInfo.vehicleBrand);
        vehicleInfo.setVehicleInfoPrice(userInfo.purchasePrice);
        mEmsBx.setVehicleInfo(vehicleInfo);

        // The request carries routing fields next to the payload; its reply arrives in
        // PAVehicleQueryByIbcsRequest or onRequestError on this activity.
        paVehicleQueryByIbcsRequest.reqCustomerId = userInfo.userId;
        paVehicleQueryByIbcsRequest.reqInsureType = "paic";
        paVehicleQueryByIbcsRequest.reqLicenseNumber = userInfo.licensePlate;
        paVehicleQueryByIbcsRequest.reqRequestType = "vehicleQueryByIbcs";
        paVehicleQueryByIbcsRequest.reqEmsBx = mEmsBx;
        paVehicleQueryByIbcsRequest.reqIdentify = "Android";
        RequestManager.getInstance().sendRequest(paVehicleQueryByIbcsRequest);
    }

    /**
     * Reads every field as text, upper-casing the frame, engine and ID numbers, then checks the
     * owner and vehicle data in a fixed order; the first failure shows an ErrorPopupWindow under
     * the title bar, and later checks are not run.
     */
    private void checkCommitInfo() {
        String mFrameNumber = mEtFrameNumber.getText().toString().toUpperCase();
        String mEngineNumber = mEtEngineNumber.getText().toString().toUpperCase();
        String mRegisterDate = mTvDate.getText().toString();
        String mBrandModel = mTvBrandModel.getText().toString();
        String mOwnerName = mEtOwnerName.getText().toString();
        String mOwnerIdCard = mEtIdCard.getText().toString().toUpperCase();
        String mOwnerPhone = mEtPhone.getText().toString();
        String mOwnerAddress = mEtAddress.getText().toString();
        String mInsureName = mEtInsureName.getText().toString();
        String mInsurePhone = mEtInsurePhone.getText().toString();
        String mInsureIdCard = mEtInsureIdCard.getText().toString().toUpperCase();
        String mInsureAddress = mEtInsureAddress.getText().toString();
        String mBeiInsureName = mEtBeiInsureName.getText().toString();
        String mBeiInsurePhone = mEtBeiInsurePhone.getText().toString();
        String mBeiInsureIdCard = mEtBeiInsureIdCard.getText().toString().toUpperCase();
        String mBeiInsureAddress = mEtBeiInsureAddress.getText().toString();


        // The checks run in this order: owner name, owner ID, frame number, engine number,
        // register date, brand model, owner phone, owner address, then an address length of at
        // least 12 characters, so an 11-character address is rejected and a 12-character one
        // passes.
        if (!CompareUtil.ownerName(mOwnerName)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主姓名！");
        } else if (!CompareUtil.ID(mOwnerIdCard)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主身份证号！");
        } else if (!CompareUtil.frameNumber(mFrameNumber)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号！");
        } else if (!CompareUtil.engineNumber(mEngineNumber)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号！");
        } else if (TextUtils.isEmpty(mRegisterDate)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车辆注册日期！");
        } else if (TextUtils.isEmpty(mBrandModel)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择匹配车型！");
        } else if (!CompareUtil.cellPhone(mOwnerPhone)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主联系电话！");
        } else if (!CompareUtil.address(mOwnerAddress)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主住址！");
        } else if (mOwnerAddress.length()<12){
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入大于12位通讯地址！");
        } else {
            // Separate insurer details are checked only when the second option is on; the same
            // five checks apply, then the insurer's ID must differ from the owner's, compared in
            // upper case so "x" and "X" match.
            if (mCbTwo.isChecked()) {
                if (!CompareUtil.ownerName(mInsureName)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                    return;
                } else if (!CompareUtil.ID(mInsureIdCard)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
                    return;
                } else if (!CompareUtil.cellPhone(mInsurePhone)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                    return;
                } else if (!CompareUtil.address(mInsureAddress)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人住址！");
                    return;
                } else {
                    if (mInsureAddress.length()<12){
                        new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入大于12位通讯地址！");
                        return;
                    } else {
                        if (mEtIdCard.getText().toString().toUpperCase().equals(mEtInsureIdCard.getText().toString().toUpperCase())){
                            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
                            return;
                        }
                    }
                }
            }
            // The same checks apply to the separate insured person when the fourth option is on.
            if (mCbFour.isChecked()) {
                if (!CompareUtil.ownerName(mBeiInsureName)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人姓名！");
                    return;
                } else if (!CompareUtil.ID(mBeiInsureIdCard)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人身份证号！");
                    return;
                } else if (!CompareUtil.cellPhone(mBeiInsurePhone)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人手机号！");
                    return;
                } else if (!CompareUtil.address(mBeiInsureAddress)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人住址！");
                    return;
                } else {
                    if (mBeiInsureAddress.length()<12){
                        new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入大于12位通讯地址！");
                        return;
                    } else {
                        if (mEtIdCard.getText().toString().toUpperCase().equals(mEtBeiInsureIdCard.getText().toString().toUpperCase())){
                            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
                            return;
                        }
                    }
                }
            }
            // Reached only when every check passed; the form is written into the global UserInfo
            // before the request is built, because sendVehicleQueryRequest reads its vehicle data
            // from there.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            userInfo.frameNumber = mFrameNumber;
            userInfo.engineNumber = mEngineNumber;
            userInfo.registerDate = mRegisterDate;
            userInfo.vehicleBrand = mBrandModel;
            userInfo.ownerName = mOwnerName;
            userInfo.ownerIdCard = mOwnerIdCard;
            userInfo.ownerPhone = mOwnerPhone;
            userInfo.ownerAddress = mOwnerAddress;

            // Three entries are always sent, in the order "tbr", "btbr", "cz"; when the option for
            // a separate person is off, that entry repeats the owner's details, so every type is
            // present.
            List<OwnerInfo> ownerInfos = new ArrayList<>();
            OwnerInfo insurerInfo = new OwnerInfo();
            OwnerInfo insuredInfo = new OwnerInfo();
            OwnerInfo ownerInfo = new OwnerInfo();

            if (mCbTwo.isChecked()) {
                insurerInfo.setAddress(mInsureAddress);
                insurerInfo.setOwnerIdNo(mInsureIdCard);
                insurerInfo.setOwnerMobile(mInsurePhone);
                insurerInfo.setOwnerName(mInsureName);
                insurerInfo.setType("tbr");
            } else {
                insurerInfo.setAddress(mOwnerAddress);
                insurerInfo.setOwnerIdNo(mOwnerIdCard);
                insurerInfo.setOwnerMobile(mOwnerPhone);
                insurerInfo.setOwnerName(mOwnerName);
                insurerInfo.setType("tbr");
            }

            if (mCbFour.isChecked()) {
                insuredInfo.setAddress(mBeiInsureAddress);
                insuredInfo.setOwnerIdNo(mBeiInsureIdCard);
                insuredInfo.setOwnerMobile(mBeiInsurePhone);
                insuredInfo.setOwnerName(mBeiInsureName);
                insuredInfo.setType("btbr");
            } else {
                insuredInfo.setAddress(mOwnerAddress);
                insuredInfo.setOwnerIdNo(mOwnerIdCard);
                insuredInfo.setOwnerMobile(mOwnerPhone);
                insuredInfo.setOwnerName(mOwnerName);
                insuredInfo.setType("btbr");
            }

            ownerInfo.setAddress(mOwnerAddress);
            ownerInfo.setOwnerIdNo(mOwnerIdCard);
            ownerInfo.setOwnerMobile(mOwnerPhone);
            ownerInfo.setOwnerName(mOwnerName);
            ownerInfo.setType("cz");

            // The insurer and insured names equal the owner's name when the separate options are
            // off.
            userInfo.insurerName = insurerInfo.getOwnerName();
            userInfo.insuredName = insuredInfo.getOwnerName();

            GlobalSettings.getInstance().saveUserInfo(userInfo);

            ownerInfos.add(insurerInfo);
            ownerInfos.add(insuredInfo);
            ownerInfos.add(ownerInfo);

            // A new payload is made on every successful commit, so nothing carries over from an
            // earlier round of queries except the sale post address.
            mEmsBx = new EmsBx();
            mEmsBx.setOwnerInfoList(ownerInfos);
            mEmsBx.setSalePostAddress(mSalePostAddress);

            sendVehicleQueryRequest();
        }
    }

    /**
     * Checks only that owner name, frame number, engine number and register date are non-empty,
     * then opens PASelectCarModelActivity with the query URL, POSTDATA and a model name derived
     * from the received payload.
     */
    private void checkInfoIntegrity() {
        if (TextUtils.isEmpty(mEtOwnerName.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车主姓名!");
        } else if (TextUtils.isEmpty(mEtFrameNumber.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车架号!");
        } else if (TextUtils.isEmpty(mEtEngineNumber.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入发动机号!");
        } else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
        } else {
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            Intent selectBrandModel = new Intent(MyApplication.getInstance(), PASelectCarModelActivity.class);
            // POSTDATA is a form-encoded string; a cityBranchNo of 12 gives
            // "identify=Android&cityBranchNo=12".
            String identify = "identify="+"Android";
            String cityBranchNo = "&cityBranchNo="+userInfo.cityBranchNo;
            String data = identify+cityBranchNo;
            selectBrandModel.putExtra("URL", "http://vehicle-query.example:30006/vehiclequery/paicvehiclequery.action");
            selectBrandModel.putExtra("POSTDATA",data);
            selectBrandModel.putExtra("vehicleModelName",getVehicleModelName(mTransmitEmsBx));
            startActivity(selectBrandModel);
        }

    }

    /**
     * 显示日历弹出框
     */
    private void showCalendarPopupDialog() {
        // The flag is set before show, so further taps on the date do nothing until the dialog
        // closes.
        isCalendarShowing = true;
        calendarDialog = new CalendarDialog(this);
        // 添加弹窗消失事件
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCalendarShowing = false;
                // The chosen date is read from CalendarDialog's static state and then cleared, so
                // the next dialog starts empty; closing without a choice keeps the current date
                // text.
                mSelectDate = CalendarDialog.getSelectDate();
                CalendarDialog.clearDate();
                if (!TextUtils.isEmpty(mSelectDate)){
                    mTvDate.setText(mSelectDate);

                }
            }
        });
        calendarDialog.show();
    }

    /**
     * Checks mCbCheck, unchecks mCbNoCheck and inverts mLlView between VISIBLE and GONE; because
     * it inverts rather than sets, callers use it only when the selection really changes.
     */
    private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView) {
        mCbCheck.setChecked(true);
        mCbNoCheck.setChecked(false);
        mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showInsureRememberPopupWindow() {
        // A new popup is anchored below the right title bar area each time; being focusable and
        // outside-touchable with a background drawable lets a tap elsewhere or the back key
        // dismiss it.
        View popView = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
        // 创建PopupWindow对象
        mInsureRememberPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获取焦点
        mInsureRememberPop.setFocusable(true);
        // 设置点击蒙版关闭popupwindow
        mInsureRememberPop.setOutsideTouchable(true);
        // 设置popupwindow的背景
        mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
        // 显示popupwindow
        mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);

        // 找到popupwindow中的控件
        popView.findViewById(R.id.rl_insure_record).setOnClickListener(this);
        popView.findViewById(R.id.rl_feedback).setOnClickListener(this);

    }

    /**
     * 关闭输入法
     */
    private void closeKeyBoard() {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void PAVehicleQueryByIbcsRequest(PAVehicleQueryRequest request) {
        EmsBx repEmsBx = request.repEmsBx;

        // Any status other than "0000" ends the flow: the server's error detail is shown and the
        // loading dialog is hidden.
        if (!repEmsBx.getStatus().equals("0000")) {
            ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
            hideLoadingDialog();
        } else {
            // The session id is saved into UserInfo first, because sendCircQueryRequest reads it
            // back from there.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            userInfo.sessionId = repEmsBx.getSessionId();
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            sendCircQueryRequest();

        }

    }

    /**
     * Reuses mEmsBx from the vehicle query, changing its request type, session id, send time and
     * VehicleInfo in place; PACircQueryRequest also calls it again to retry.
     */
    private void sendCircQueryRequest() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mEmsBx.setRequestType("circQueryByIbcs");
        mEmsBx.setSessionId(userInfo.sessionId);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = simpleDateFormat.format(System.currentTimeMillis());
        mEmsBx.setSendTime(sendTime);
        VehicleInfo vehicleInfo = mEmsBx.getVehicleInfo();
        vehicleInfo.setOwnerName(mEtOwnerName.getText().toString());
        vehicleInfo.setBizBeginDate(userInfo.bizBeginDate);
        vehicleInfo.setSpecialCarFlag("0");
        // Replaces the formatted date set by the vehicle query with UserInfo.registerDate exactly
        // as taken from the form.
        vehicleInfo.setFirstRegisterDate(userInfo.registerDate);

        PACircQueryRequest paCircQueryRequest = new PACircQueryRequest(this);
        paCircQueryRequest.reqCustomerId = userInfo.userId;
        paCircQueryRequest.reqInsureType = "paic";
        paCircQueryRequest.reqLicenseNumber = userInfo.licensePlate;
        paCircQueryRequest.reqRequestType = "circQueryByIbcs";
        paCircQueryRequest.reqEmsBx = mEmsBx;
        paCircQueryRequest.reqIdentify = "Android";
        RequestManager.getInstance().sendRequest(paCircQueryRequest);
    }

    /**
     * Shared by the listeners of both queries: a failed request ends the flow, hides the loading
     * dialog and shows the request's error text.
     */
    @Override
    public void onRequestError(RequestBase request) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
    }

    @Override
    public void PACircQueryRequest(PACircQueryRequest request) {
        EmsBx repEmsBx = request.repEmsBx;
        // Status "0002" stores the returned bizBeginDate and sends the circ query again with it,
        // repeating for as long as responses carry that status while the loading dialog stays up.
        if (repEmsBx.getStatus().equals("0002")) {
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            userInfo.bizBeginDate = repEmsBx.getVehicleInfo().getBizBeginDate();
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            sendCircQueryRequest();
        } else if (repEmsBx.getStatus().equals("0000")) {
            hideLoadingDialog();
            VehicleInfo vehicleInfo = mEmsBx.getVehicleInfo();
            // Copies the depreciation price from the response into the payload that is forwarded.
            vehicleInfo.setVehicleDepreciationPrice(repEmsBx.getVehicleInfo().getVehicleDepreciationPrice());

            String businessCode = GlobalSettings.getInstance().getUserInfo().businessCode;
            // Putting the constant first keeps a null businessCode on the else branch; "13" or
            // "11" goes to PASelectInsureTypeActivity and any other value to
            // PAInsureQuoteActivity, both receiving mEmsBx under the same "EmsBx" key that
            // initData reads.
            if ("13".equals(businessCode) || "11".equals(businessCode)) {
                Intent intent = new Intent(MyApplication.getInstance(), PASelectInsureTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("EmsBx", mEmsBx);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MyApplication.getInstance(), PAInsureQuoteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("EmsBx", mEmsBx);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // Any other status shows the server's error detail and stops.
            hideLoadingDialog();
            ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
        }
    }
}
