/*
 * Collects the owner, insured person, policyholder and vehicle details for a motor insurance
 * quote, then asks the server whether the policy is a renewal. initData fills the form from an
 * EmsBx passed in the intent, sorting its OwnerInfo entries by the role types "cz", "tbr" and
 * "btbr". Two pairs of checkboxes choose whether the insured and the policyholder are the owner or
 * a separate person. On commit, checkCommitInfo validates the form, writes it into the shared
 * EmsBx through getInsurePeopleInfo, caches it in UserInfo and sends a type "90" request. The
 * Yg90Request callback stores the session and opens car model selection.
 */
package com.zy.cpvb.activity.yg;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.FeedbackActivity;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.SelectCarModelActivity;
import com.zy.cpvb.adapter.SelectLoadPersonAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.D.Yg90Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AllCapTransformationMethod;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.IDUtil;
import com.zy.cpvb.utils.MarqueTextView;

import java.util.List;

/**
 * Registers as a Yg90Request listener, so request outcomes arrive in onRequestError or in the
 * Yg90Request callback at the end of the class.
 */
public class YGInsureInfoDetailActivity extends BaseActivity implements Yg90Request.Yg90RequestListener {
    // 车辆信息
    private LinearLayout mCarInfo;
    private EditText mEtFrameNumber, mEtEngineNumber;
    private TextView mTvDate;
    // 车主信息
    private LinearLayout mLlOwnerInsure;
    private EditText mEtOwnerName, mEtOwnerIdCard, mEtOwnerPhone;
    // 此处的mCbOne代表的是车主是否是被保人
    private RelativeLayout mRlSelectOne;
    private CheckBox mCbOne;
    private RelativeLayout mRlSelectTwo;
    private CheckBox mCbTwo;
    private EditText mEtBeiInsureName, mEtBeiInsureIdCard, mEtBeiInsurePhone;
    // 此处的mCbThree代表的是车主是否是投保人
    private RelativeLayout mRlSelectThree;
    private CheckBox mCbThree;
    private RelativeLayout mRlSelectFour;
    private CheckBox mCbFour;
    private EditText mEtInsureName, mEtInsureIdCard, mEtInsurePhone;
    // 品牌型号
    private RelativeLayout mRlBrandModel;
    private MarqueTextView mTvBrandModel;

    private TextView mTvCommit;

    /**
     * Policy data received in the intent and shared by most methods: initData reads it,
     * getInsurePeopleInfo and the commit path write owner and vehicle data into it, and it is sent
     * with the request and handed to the model selection screen.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Rebuilt each time the title-bar menu opens; the record and feedback click cases dismiss it,
     * so they depend on it having been created first.
     */
    private PopupWindow mInsureRememberPop;

    private CalendarDialog calendarDialog;
    /**
     * Set when the calendar opens and cleared in its dismiss listener, so a second tap on the date
     * row cannot open a second dialog.
     */
    private boolean isCalendarShowing = false;
    /**
     * Date read from the calendar when it is dismissed; empty when nothing was picked.
     */
    private String mSelectDate;

    private ScrollView mSvParent;
    private Context mContext;
    private Activity mActivity;

    private RelativeLayout mTitleBar;
    private ImageView mIvTitleBarLeft;
    private TextView mTvTitleBarTitle;
    private ImageView mIvTitleBarRight;
    private RelativeLayout mRlTitleBarRight;

    private LinearLayout mLlBeiInsure, mLlInsure;
    /**
     * Response EmsBx of the latest renewal request, read for its error text, renewal flag, session
     * ID and proxy flag.
     */
    private EmsBx repEmsBx;

    private RelativeLayout mRlLoadPeople;
    private TextView mTvLoadPeople;
    /**
     * Options shown in the passenger popup; a chosen entry is displayed with its first three
     * characters removed.
     */
    private String[] mLoadPeople = new String[0];
    /**
     * List position of the last passenger choice, 0 until one is made, handed back to the adapter
     * each time the popup is rebuilt.
     */
    private int mCurrentNum = 0;
    private LinearLayout mLlLifter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls in the init methods need this layout to be set first.
        setContentView(R.layout.activity_yg_insure_info_detail);
    }

    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);

        // Both title icons route to the shared onClick: the left one closes the screen and the
        // right one opens the record and feedback menu.
        mIvTitleBarLeft.setOnClickListener(this);
        mIvTitleBarRight.setOnClickListener(this);
        mTvTitleBarTitle.setText("投保信息");
    }

    @Override
    protected void initResourceId() {
        mLlOwnerInsure = (LinearLayout) findViewById(R.id.ll_owner_insure);
        mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
        mEtOwnerIdCard = (EditText) findViewById(R.id.et_owner_id_card);
        mEtOwnerPhone = (EditText) findViewById(R.id.et_owner_phone);

        mRlSelectOne = (RelativeLayout) findViewById(R.id.rl_select_1);
        mCbOne = (CheckBox) findViewById(R.id.cb_one);

        mRlSelectTwo = (RelativeLayout) findViewById(R.id.rl_select_2);
        mCbTwo = (CheckBox) findViewById(R.id.cb_two);

        mEtBeiInsureName = (EditText) findViewById(R.id.et_bei_insure_name);
        mEtBeiInsureIdCard = (EditText) findViewById(R.id.et_bei_insure_id_card);
        mEtBeiInsurePhone = (EditText) findViewById(R.id.et_bei_insure_phone);

        mRlSelectThree = (RelativeLayout) findViewById(R.id.rl_select_3);
        mCbThree = (CheckBox) findViewById(R.id.cb_three);

        mRlSelectFour = (RelativeLayout) findViewById(R.id.rl_select_4);
        mCbFour = (CheckBox) findViewById(R.id.cb_four);

        mEtInsureName = (EditText) findViewById(R.id.et_insure_name);
        mEtInsureIdCard = (EditText) findViewById(R.id.et_insure_id_card);
        mEtInsurePhone = (EditText) findViewById(R.id.et_insure_phone);

        mCarInfo = (LinearLayout) findViewById(R.id.ll_car_info);
        mEtFrameNumber = (EditText) findViewById(R.id.et_frame_number);
        mEtEngineNumber = (EditText) findViewById(R.id.et_engine_number);
        mTvDate = (TextView) findViewById(R.id.tv_date);

        mRlBrandModel = (RelativeLayout) findViewById(R.id.rl_brand_model);
        mTvBrandModel = (MarqueTextView) findViewById(R.id.tv_brand_model);

        mRlLoadPeople = (RelativeLayout) findViewById(R.id.rl_load_people);
        mTvLoadPeople = (TextView) findViewById(R.id.tv_load_people);

        mLlBeiInsure = (LinearLayout) findViewById(R.id.ll_bei_insure);
        mLlInsure = (LinearLayout) findViewById(R.id.ll_insure);

        mSvParent = (ScrollView) findViewById(R.id.sv_parent);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mLlLifter = (LinearLayout) findViewById(R.id.ll_lifter);

        // Every clickable row and the commit button are handled by the single switch in onClick.
        mRlSelectOne.setOnClickListener(this);
        mRlSelectTwo.setOnClickListener(this);
        mRlSelectThree.setOnClickListener(this);
        mRlSelectFour.setOnClickListener(this);
        mRlBrandModel.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mRlLoadPeople.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // 设置所有身份证号码显示为大写
        mEtOwnerIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
        mEtInsureIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
        mEtBeiInsureIdCard.setTransformationMethod(new AllCapTransformationMethod(true));

        // 设置身份证号格式为数字与字母
        mEtOwnerIdCard.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        mEtInsureIdCard.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        mEtBeiInsureIdCard.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));

        mContext = this;
        mActivity = this;

        // 不拦截触摸事件
        mSvParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // 从上一个activity获取数据
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        if (mTransmitEmsBx != null) {
            List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();
            // Entries of type "cz" fill the owner fields at once, while "tbr" and "btbr" are held
            // until the loop ends; if a type appears more than once the last entry wins. getType
            // must not return null here, since equals is called on its result.
            if (ownerInfoList.size() != 0) {
                OwnerInfo ownerInfo1 = null;
                OwnerInfo ownerInfo2 = null;
                OwnerInfo ownerInfo3 = null;

                for (int i = 0; i < ownerInfoList.size(); i++) {
                    if (ownerInfoList.get(i).getType().equals("tbr")) {
                        ownerInfo2 = ownerInfoList.get(i);
                    } else if (ownerInfoList.get(i).getType().equals("btbr")) {
                        ownerInfo3 = ownerInfoList.get(i);
                    } else if (ownerInfoList.get(i).getType().equals("cz")) {
                        ownerInfo1 = ownerInfoList.get(i);
                        mEtOwnerName.setText(ownerInfo1.getOwnerName());
                        mEtOwnerIdCard.setText(ownerInfo1.getOwnerIdNo());
                        mEtOwnerPhone.setText(ownerInfo1.getOwnerMobile());
                    }
                }

                // A policyholder is shown as a separate person only when both entries exist and
                // the IDs differ; for example an owner and a "tbr" entry with the same ID leave
                // the policyholder fields empty and the checkboxes untouched.
                if (ownerInfo1 != null && ownerInfo2 != null && !ownerInfo1.getOwnerIdNo().equals(ownerInfo2.getOwnerIdNo())) {
                    mEtInsureName.setText(ownerInfo2.getOwnerName());
                    mEtInsureIdCard.setText(ownerInfo2.getOwnerIdNo());
                    mEtInsurePhone.setText(ownerInfo2.getOwnerMobile());

                    // Selects the separate-policyholder option, unchecks the owner option and
                    // flips the visibility of the policyholder form.
                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlInsure);
                }

                if (ownerInfo1 != null && ownerInfo3 != null && !ownerInfo1.getOwnerIdNo().equals(ownerInfo3.getOwnerIdNo())) {
                    mEtBeiInsureName.setText(ownerInfo3.getOwnerName());
                    mEtBeiInsureIdCard.setText(ownerInfo3.getOwnerIdNo());
                    mEtBeiInsurePhone.setText(ownerInfo3.getOwnerMobile());

                    // Same rule for the insured person: a "btbr" ID that differs from the owner's
                    // selects mCbTwo and flips the insured form.
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlBeiInsure);
                }
            }

            // The vehicle info is read without a null check, so the incoming EmsBx must carry one.
            mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
            mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
            if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())) {
                // Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
                mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
            }
            // Clears the proxy flag before any request; the renewal reply later sets it from the
            // server's value.
            mTransmitEmsBx.setProxyFlag("");
        }
    }

    /**
     * 发送是否续保请求，设置了EmsBx的RequestType，90
     */
    private void sendYB90Request() {
        // The loading dialog shown here is hidden in both onRequestError and the Yg90Request
        // callback, so either outcome ends it.
        showLoadingDialog();
        // 获取用户信息
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // 设置EmsBx对象的requestType字段,请求续保
        mTransmitEmsBx.setRequestType("90");
        Yg90Request yg90Request = new Yg90Request(this);
        yg90Request.reqEmsBx = mTransmitEmsBx;
        yg90Request.reqRequestType = "90";
        // Customer ID and licence plate come from the cached UserInfo that checkCommitInfo saves
        // just before calling this method.
        yg90Request.reqCustomerId = userInfo.userId;
        yg90Request.reqIdentify = "Android";
        yg90Request.reqInsureType = "sinosig";
        yg90Request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(yg90Request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // Hides the soft keyboard first so the calendar is not covered by it.
                closeKeyBoard();
                if (!isCalendarShowing) {
                    showCalendarPopupDialog();
                }
                break;
            case R.id.rl_brand_model:
                // The brand model row runs the same validation and request as the commit button,
                // so the model itself is picked on the screen opened after the renewal reply.
                checkCommitInfo();
                break;
            case R.id.rl_select_1:
                // Each pair of rows keeps exactly one of its two checkboxes checked; tapping the
                // row that is already checked does nothing, so the form's visibility flips only
                // when the choice changes. Rows 1 and 2 control the insured form, rows 3 and 4 the
                // policyholder form.
                if (!mCbOne.isChecked()) {
                    checkViewDisplayAndHidden(mCbOne, mCbTwo, mLlBeiInsure);
                }
                break;
            case R.id.rl_select_2:
                if (!mCbTwo.isChecked()) {
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlBeiInsure);
                }
                break;
            case R.id.rl_select_3:
                if (!mCbThree.isChecked()) {
                    checkViewDisplayAndHidden(mCbThree, mCbFour, mLlInsure);
                }
                break;
            case R.id.rl_select_4:
                if (!mCbFour.isChecked()) {
                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlInsure);
                }
                break;
            case R.id.tv_commit:
                checkCommitInfo();
                break;
            case R.id.rl_load_people:
                // Passenger choices are offered only once a brand model is shown; otherwise an
                // error popup appears under the title bar.
                if (TextUtils.isEmpty(mTvBrandModel.getText().toString().toString())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请先选择车辆品牌型号!");
                } else {
                    showSelectLoadPeoplePop(mLoadPeople);
                }
                break;
            // These IDs belong to the menu built by showInsureRememberPopupWindow, which sets this
            // activity as their listener, so mInsureRememberPop already exists when they arrive.
            case R.id.rl_insure_record:
                // 投保记录
                mInsureRememberPop.dismiss();
                Intent intentRecord = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
                startActivity(intentRecord);
                break;
            case R.id.rl_feedback:
                // 客户反馈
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

    /**
     * 显示选择载人的popupwindow
     *
     * @param strs
     */
    private void showSelectLoadPeoplePop(final String[] strs) {
        View loadPersonPopup = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_select_load_person, null);
        // A full-screen focusable popup is built on every call; the empty ColorDrawable background
        // lets it be dismissed by the back key on older platform versions.
        final PopupWindow mLoadPersonPopup = new PopupWindow(loadPersonPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mLoadPersonPopup.setBackgroundDrawable(new ColorDrawable());
        mLoadPersonPopup.setAnimationStyle(R.style.ImageExample);
        ListView lvSelect = (ListView) loadPersonPopup.findViewById(R.id.lv_select);
        RelativeLayout mLl = (RelativeLayout) loadPersonPopup.findViewById(R.id.ll);
        // The adapter gets the position chosen last time along with the options, and its cancel
        // button closes the popup through the listener below.
        SelectLoadPersonAdapter selectLoadPersonAdapter = new SelectLoadPersonAdapter(this, mLoadPeople, mCurrentNum);
        selectLoadPersonAdapter.setOnCancelClickListener(new SelectLoadPersonAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mLoadPersonPopup.dismiss();
            }
        });
        lvSelect.setAdapter(selectLoadPersonAdapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a choice and is ignored; position p maps to strs[p - 1], so
                // tapping position 2 shows strs[1] without its first three characters and stores 2
                // in mCurrentNum.
                if (position != 0) {
                    mTvLoadPeople.setText(strs[position - 1].substring(3));
                    mCurrentNum = position;
                    mLoadPersonPopup.dismiss();
                }
            }
        });
        // Anchored at the bottom of the popup's own root view, which fills the screen.
        mLoadPersonPopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 检查所输信息的完整性
     */
    private void checkCommitInfo() {
        // Stops at the first failed rule and shows one error popup; nothing is written, saved or
        // sent until every rule passes. The order is owner name, ID and phone, then the separate
        // insured person, the separate policyholder, and finally frame number, engine number and
        // registration date.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // 验证车主姓名
        if (!CompareUtil.ownerName(mEtOwnerName.getText().toString().trim())) {
            new ErrorPopupWindow(getThis(), mTitleBar, "请输入正确的车主姓名！");
        }
        // 验证车主身份证
        else if (!CompareUtil.ID(mEtOwnerIdCard.getText().toString().trim().toUpperCase())) {
            new ErrorPopupWindow(getThis(), mTitleBar, "请输入正确的车主身份证号！");
        }
        // 验证车主手机号
        else if (!CompareUtil.cellPhone(mEtOwnerPhone.getText().toString().trim())) {
            new ErrorPopupWindow(getThis(), mTitleBar, "请输入正确的车主手机号！");
        } else {
            // The separate insured person's fields are checked only when mCbTwo is selected, and
            // the ID must also differ from the owner's, the same rule initData uses to decide when
            // to show that form.
            if (mCbTwo.isChecked()) {
                // 验证被保险人姓名
                if (!CompareUtil.ownerName(mEtBeiInsureName.getText().toString().trim())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人姓名！");
                    return;
                }
                // 验证被保险人身份证号
                else if (!CompareUtil.ID(mEtBeiInsureIdCard.getText().toString().trim().toUpperCase())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人身份证号！");
                    return;
                }
                // 验证被保险人手机号
                else if (!CompareUtil.cellPhone(mEtBeiInsurePhone.getText().toString().trim())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人手机号！");
                    return;
                }
                // 验证车主身份证号与被保险人身份证号是否一致
                else if (mEtOwnerIdCard.getText().toString().trim().toUpperCase().equals(mEtBeiInsureIdCard.getText().toString().toUpperCase())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
                    return;
                }
            }
            // The same checks apply to the separate policyholder when mCbFour is selected.
            if (mCbFour.isChecked()) {
                // 验证投保人姓名
                if (!CompareUtil.ownerName(mEtInsureName.getText().toString().trim())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的投保人姓名！");
                    return;
                }
                // 验证投保人身份证号
                else if (!CompareUtil.ID(mEtInsureIdCard.getText().toString().trim().toUpperCase())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的投保人身份证号！");
                    return;
                }
                // 验证投保人手机号
                else if (!CompareUtil.cellPhone(mEtInsurePhone.getText().toString().trim())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的投保人手机号！");
                    return;
                }
                // 验证车主身份证号与投保人身份证号是否一致
                else if (mEtOwnerIdCard.getText().toString().trim().toUpperCase().equals(mEtInsureIdCard.getText().toString().toUpperCase())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
                    return;
                }
            }

            // 验证车架号
            if (!CompareUtil.frameNumber(mEtFrameNumber.getText().toString().trim())) {
                new ErrorPopupWindow(getThis(), mTitleBar, "请输入正确的车架号!");
            }
            // 验证发动机号
            else if (!CompareUtil.engineNumber(mEtEngineNumber.getText().toString().trim())) {
                new ErrorPopupWindow(getThis(), mTitleBar, "请输入正确的发动机号!");
            } else if (TextUtils.isEmpty(mTvDate.getText().toString().trim())) {
                new ErrorPopupWindow(getThis(), mTitleBar, "请选择车辆注册日期!");
            } else {
                // 将投保人员信息写入EmsBx
                getInsurePeopleInfo();
                VehicleInfo mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
                mVehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString().trim());
                mVehicleInfo.setEngineNo(mEtEngineNumber.getText().toString().trim());
                mVehicleInfo.setFirstRegisterDate(mTvDate.getText().toString().trim());
                // Business and compulsory cover start dates come from the cached UserInfo, not
                // from this screen.
                mVehicleInfo.setBizBeginDate(userInfo.bizBeginDate);
                mVehicleInfo.setForceBeginDate(userInfo.forceBeginDate);
                // 将用户输入的信息保存到缓存中
                userInfo.ownerName = mEtOwnerName.getText().toString().trim();
                userInfo.ownerIdCard = mEtOwnerIdCard.getText().toString().trim().toUpperCase();
                userInfo.ownerPhone = mEtOwnerPhone.getText().toString().trim();
                userInfo.frameNumber = mEtFrameNumber.getText().toString().trim();
                userInfo.engineNumber = mEtEngineNumber.getText().toString().trim();
                userInfo.registerDate = mTvDate.getText().toString().trim();
                userInfo.vehicleBrand = mTvBrandModel.getText().toString().trim();

                // 如果被保险人是车辆本人，使用车主信息
                userInfo.insuredName = mCbTwo.isChecked() ?
                        mEtBeiInsureName.getText().toString().trim() : userInfo.ownerName;
                userInfo.insurerName = mCbFour.isChecked() ?
                        mEtInsureName.getText().toString().trim() : userInfo.ownerName;

                // 存取用户信息
                GlobalSettings.getInstance().saveUserInfo(userInfo);

                sendYB90Request();
            }
        }
    }

    /**
     * 检查被保人身份信息是否完整
     */
    private void checkInfoIntegrity() {
        // Checks the separate insured person and policyholder, then frame, engine and date, like
        // checkCommitInfo but without the owner rules or the ID-difference rules; on success it
        // opens model selection for a result through startToSelectCarModel.
        String beiInsureName = mEtBeiInsureName.getText().toString().trim();
        String beiInsureIdCard = mEtBeiInsureIdCard.getText().toString().trim().toUpperCase();
        String beiInsurePhone = mEtBeiInsurePhone.getText().toString().trim();

        String insureName = mEtInsureName.getText().toString().trim();
        String insureIdCard = mEtInsureIdCard.getText().toString().trim().toUpperCase();
        String insurePhone = mEtInsurePhone.getText().toString().trim();

        String frameNumber = mEtFrameNumber.getText().toString();
        String engineNumber = mEtEngineNumber.getText().toString();
        String registerDate = mTvDate.getText().toString();

        // 验证被保险人姓名
        if (mCbTwo.isChecked()) {
            if (!CompareUtil.ownerName(beiInsureName)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人姓名！");
                return;
            } else if (!CompareUtil.ID(beiInsureIdCard)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人身份证号！");
                return;
            } else if (!CompareUtil.cellPhone(beiInsurePhone)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人手机号！");
                return;
            }
        }

        // 验证保险人姓名
        if (mCbFour.isChecked()) {
            if (!CompareUtil.ownerName(insureName)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                return;
            } else if (!CompareUtil.ID(insureIdCard)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
                return;
            } else if (!CompareUtil.cellPhone(insurePhone)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                return;
            }
        }

        // 验证车架号
        if (!CompareUtil.frameNumber(frameNumber)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号!");
            return;
        } else if (!CompareUtil.engineNumber(engineNumber)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号!");
            return;
        } else if (TextUtils.isEmpty(registerDate)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
            return;
        }

        startToSelectCarModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply, whatever its request code, replaces the EmsBx vehicle info with the
        // returned one and shows its model name; the data must then carry a "VehicleInfo" extra.
        if (resultCode == RESULT_OK) {
            VehicleInfo vehicleInfo = (VehicleInfo) data.getSerializableExtra("VehicleInfo");
            mTvBrandModel.setText(vehicleInfo.getVehicleCodeName());
            mTransmitEmsBx.setVehicleInfo(vehicleInfo);
        }
    }

    /**
     * 展示日历dialog
     */
    private void showCalendarPopupDialog() {
        // The flag is raised before the dialog shows, so repeated taps are ignored until it is
        // dismissed.
        isCalendarShowing = true;
        calendarDialog = new CalendarDialog(this);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCalendarShowing = false;
                // The selected date is read before clearDate is called on the dialog.
                mSelectDate = calendarDialog.getSelectDate();
                calendarDialog.clearDate();

                // 获取用户信息
                UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
                // 选择日期，当选择的日期与上次所选不一致时，清空选择的品牌型号
                if (!TextUtils.isEmpty(mSelectDate) && !TextUtils.isEmpty(mSelectDate)) {
                    // A date different from the cached registration date is saved and empties the
                    // brand model, since a model chosen for another registration date no longer
                    // applies; picking the same date keeps the model. Dismissing with no date
                    // leaves the field unchanged.
                    if (!mSelectDate.equals(userInfo.registerDate)) {
                        userInfo.registerDate = mSelectDate;
                        // 保存所选日期
                        GlobalSettings.getInstance().saveUserInfo(userInfo);
                        mTvBrandModel.setText("");
                    }
                    mTvDate.setText(mSelectDate);
                } else if (!TextUtils.isEmpty(mSelectDate) && TextUtils.isEmpty(mSelectDate)) {
                    mTvDate.setText(mSelectDate);
                }
            }
        });
        calendarDialog.show();
    }

    /**
     * 设置投保人员和被投保人员的隐藏和显示
     *
     * @param mCbCheck
     * @param mLlView
     */
    private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView) {
        // Checks mCbCheck and unchecks mCbNoCheck, but toggles the form's visibility instead of
        // setting it, so it must be called only when the selection actually changes, as the guards
        // in onClick ensure.
        mCbCheck.setChecked(true);
        mCbNoCheck.setChecked(false);
        mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示投保记录和客户反馈的下拉弹窗
     */
    private void showInsureRememberPopupWindow() {
        View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
        // A new popup replaces the field on each call; being focusable and outside-touchable with
        // a background, it closes when the user taps outside it.
        mInsureRememberPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInsureRememberPop.setFocusable(true);
        mInsureRememberPop.setOutsideTouchable(true);
        mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
        mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);

        // Listeners are attached after showing; both rows report to onClick, which dismisses this
        // popup before starting the chosen screen.
        view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        // peekDecorView returns null before the window's decor view exists, in which case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 跳转到车型选择界面
     */
    private void startToSelectCarModel() {
        // 获取用户信息
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        // 将投保人员信息写入EmsBx
        getInsurePeopleInfo();
        // Writes the same people and vehicle data as checkCommitInfo, but saves nothing to
        // UserInfo and sends no request, then opens model selection for a result with request code
        // 120.
        VehicleInfo mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
        mVehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString().trim());
        mVehicleInfo.setEngineNo(mEtEngineNumber.getText().toString().trim());
        mVehicleInfo.setFirstRegisterDate(mTvDate.getText().toString().trim());
        mVehicleInfo.setBizBeginDate(userInfo.bizBeginDate);
        mVehicleInfo.setForceBeginDate(userInfo.forceBeginDate);

        // 跳转到车型选择界面
        Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        startActivityForResult(intent, 120);
    }

    /**
     * 获取投保人员的身份信息
     */
    public void getInsurePeopleInfo() {
        // Requires the owner list to hold an entry of each type "cz", "btbr" and "tbr"; the
        // entries are edited in place and none is added, and when a type repeats the last entry is
        // the one edited.
        List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();
        OwnerInfo ownerInfoCz = null;
        OwnerInfo ownerInfoBei = null;
        OwnerInfo ownerInfoInsure = null;
        for (int i = 0; i < ownerInfoList.size(); i++) {
            if ("cz".equals(ownerInfoList.get(i).getType())) {
                ownerInfoCz = ownerInfoList.get(i);
            } else if ("btbr".equals(ownerInfoList.get(i).getType())) {
                ownerInfoBei = ownerInfoList.get(i);
            } else if ("tbr".equals(ownerInfoList.get(i).getType())) {
                ownerInfoInsure = ownerInfoList.get(i);
            }
        }
        /**
         * 获取车主信息
         */
        ownerInfoCz.setOwnerName(mEtOwnerName.getText().toString().trim());
        // Every role uses ID type "01", and gender and birthday are derived from the upper-cased
        // ID through IDUtil.
        ownerInfoCz.setOwnerIdType("01");
        ownerInfoCz.setOwnerIdNo(mEtOwnerIdCard.getText().toString().trim().toUpperCase());
        ownerInfoCz.setOwnerGender(IDUtil.identifyGenderNumber(mEtOwnerIdCard.getText().toString().trim().toUpperCase()));
        ownerInfoCz.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mEtOwnerIdCard.getText().toString().trim().toUpperCase()));
        ownerInfoCz.setType("cz");
        ownerInfoCz.setOwnerMobile(mEtOwnerPhone.getText().toString().trim());
        /**
         * 获取被保人信息
         */
        if (mCbOne.isChecked()) {
            ownerInfoBei.setOwnerName(ownerInfoCz.getOwnerName());
            ownerInfoBei.setOwnerIdType("01");
            ownerInfoBei.setOwnerIdNo(ownerInfoCz.getOwnerIdNo());
            ownerInfoBei.setOwnerGender(IDUtil.identifyGenderNumber(ownerInfoCz.getOwnerIdNo()));
            ownerInfoBei.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(ownerInfoCz.getOwnerIdNo()));
            ownerInfoBei.setType("btbr");
            ownerInfoBei.setOwnerMobile(ownerInfoCz.getOwnerMobile());
        } else {
            ownerInfoBei.setOwnerName(mEtBeiInsureName.getText().toString().toString());
            ownerInfoBei.setOwnerIdType("01");
            ownerInfoBei.setOwnerIdNo(mEtBeiInsureIdCard.getText().toString().trim().toUpperCase());
            ownerInfoBei.setOwnerGender(IDUtil.identifyGenderNumber(mEtBeiInsureIdCard.getText().toString().trim().toUpperCase()));
            ownerInfoBei.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mEtBeiInsureIdCard.getText().toString().trim().toUpperCase()));
            ownerInfoBei.setType("btbr");
            ownerInfoBei.setOwnerMobile(mEtBeiInsurePhone.getText().toString().trim());
        }
        /**
         * 获取投保人信息
         */
        if (mCbThree.isChecked()) {
            ownerInfoInsure.setOwnerName(ownerInfoCz.getOwnerName());
            ownerInfoInsure.setOwnerIdType("01");
            ownerInfoInsure.setOwnerIdNo(ownerInfoCz.getOwnerIdNo());
            ownerInfoInsure.setOwnerGender(IDUtil.identifyGenderNumber(ownerInfoCz.getOwnerIdNo()));
            ownerInfoInsure.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(ownerInfoCz.getOwnerIdNo()));
            ownerInfoInsure.setType("tbr");
            ownerInfoInsure.setOwnerMobile(ownerInfoCz.getOwnerMobile());
        } else {
            ownerInfoInsure.setOwnerName(mEtInsureName.getText().toString().trim());
            ownerInfoInsure.setOwnerIdType("01");
            ownerInfoInsure.setOwnerIdNo(mEtInsureIdCard.getText().toString().trim().toUpperCase());
            ownerInfoInsure.setOwnerGender(IDUtil.identifyGenderNumber(mEtInsureIdCard.getText().toString().trim().toUpperCase()));
            ownerInfoInsure.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mEtInsureIdCard.getText().toString().trim().toUpperCase()));
            ownerInfoInsure.setType("tbr");
            ownerInfoInsure.setOwnerMobile(mEtInsurePhone.getText().toString().trim());
        }
    }

    @Override
    public void onRequestError(RequestBase request) {
        // On a failed request the loading dialog is closed and the request's error string shown in
        // a confirm dialog; the user stays on this screen.
        hideLoadingDialog();
        MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
        myPromptBox.createConfirmDialog(request.errorString);
    }

    @Override
    public void Yg90Request(Yg90Request request) {
        hideLoadingDialog();
        repEmsBx = request.repEmsBx;
        // Non-empty error detail from the server is shown and stops the flow here.
        if (!TextUtils.isEmpty(repEmsBx.getErrorMsgDetail())) {
            MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
            myPromptBox.createConfirmDialog(repEmsBx.getErrorMsgDetail());
        } else {
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            // Only the exact value "非续保" counts as not a renewal and shows the car info block; any
            // other value, null included, marks a renewal and hides it.
            if ("非续保".equals(repEmsBx.getRenewal())) {
                userInfo.isRenewal = false;
                mCarInfo.setVisibility(View.VISIBLE);
            } else {
                userInfo.isRenewal = true;
                mCarInfo.setVisibility(View.GONE);
            }
            // The session ID is kept both in the cache and in the EmsBx sent onward, and the
            // reply's proxy flag replaces the one cleared in initData.
            userInfo.sessionId = repEmsBx.getSessionId();
            mTransmitEmsBx.setSessionId(repEmsBx.getSessionId());
            mTransmitEmsBx.setProxyFlag(repEmsBx.getProxyFlag());
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            Intent intent = new Intent(getThis(), SelectCarModelActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            // Started without a result, so this path never reaches onActivityResult.
            startActivity(intent);
        }
    }
}
