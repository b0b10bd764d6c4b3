/*
 * Collects the car owner, policyholder and vehicle details for an insurance quote, working on an
 * EmsBx taken from the launching Intent. The overridden hooks bind views and listeners, prefill
 * fields from the EmsBx owner list, and send a type-90 request whose callback records whether the
 * policy is a renewal. The brand model comes back from SelectCarModelActivity through
 * onActivityResult. Commit validates the visible sections and forwards the updated EmsBx to
 * RBSelectInsureTypeActivity. The mutable EmsBx and the UserInfo saved through GlobalSettings are
 * the shared state: each step reads the values earlier steps wrote there.
 */
package com.zy.cpvb.activity.rb;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.C.Rb90Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AllCapTransformationMethod;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.IDUtil;
import com.zy.cpvb.utils.KeyboardUtil;
import com.zy.cpvb.utils.MarqueTextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Also receives the type-90 response through Rb90Request and onRequestError, because
 * sendRB90Request passes this activity as the request listener.
 */
public class RBInsureInfoDetailActivity extends BaseActivity implements Rb90Request.Rb90RequestListener {

    private RelativeLayout mTitleBar;
    private TextView mTvTitleBarTitle;
    private ImageView mIvTitleBarLeft;
    private ImageView mIvTitleBarRight;

    /**
     * The four selector rows work as two exclusive pairs. One and Two choose whether the owner is
     * the insured party; Three and Four choose whether the policyholder is the owner. The second
     * box of each pair reveals a block of editable fields.
     */
    private RelativeLayout mRlSelectOne;
    private CheckBox mCbOne;
    private RelativeLayout mRlSelectTwo;
    private CheckBox mCbTwo;
    private EditText mEtOwnerName;
    private EditText mEtIdCard;
    private EditText mEtPhone;
    private RelativeLayout mRlSelectThree;
    private CheckBox mCbThree;
    private RelativeLayout mRlSelectFour;
    private CheckBox mCbFour;
    private EditText mEtInsureName;
    private EditText mEtInsureIdCard;
    private EditText mEtInsurePhone;

    private EditText mEtFrameNumber;
    private EditText mEtEngineNumber;
    private RelativeLayout mRlBrandModel;
    private MarqueTextView mTvBrandModel;
    private TextView mTvDate;
    private RelativeLayout mRlLoadPeople;
    private TextView mTvLoadPeople;
    private TextView mTvCommit;

    /**
     * mLlOwner and mLlInsure hold the owner and policyholder fields. checkViewDisplayAndHidden
     * toggles them, and they stay in step with checkbox Two and checkbox Four.
     */
    private LinearLayout mLlLifter;
    private LinearLayout mLlOwner;
    private LinearLayout mLlInsure;

    /**
     * Vehicle section. The type-90 response hides it for renewals and shows it for non-renewals.
     */
    private LinearLayout mCarInfo;
    private ScrollView mSvParent;

    /**
     * The single EmsBx this screen edits in place. It is filled from the Intent, updated by the
     * type-90 response and by the car model result, then passed on in Intent extras. Most methods
     * below dereference it without a null check.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Kept from the incoming EmsBx and put back onto it just before forwarding on commit.
     */
    private SalePostAddress mSalePostAddress;
    private PopupWindow mInsureRememberPop;
    private Context mContext;
    private Activity mActivity;
    private CalendarDialog calendarDialog;

    /**
     * The last date read from the calendar dialog when it is dismissed. It is only copied to
     * mTvDate when it is not empty.
     */
    private String mSelectDate;

    /**
     * Guards against opening a second calendar dialog. It is set before show() and cleared in the
     * dismiss listener.
     */
    private boolean isCalendarShowing = false;
    private RelativeLayout mRlTitleBarRight;

    /**
     * 上牌地人文件
     */
    private String[] mLoadPeople = new String[0];

    /**
     * The list position last picked in the place-of-registration popup. It is handed to the
     * adapter the next time the popup opens. Position 0 is never stored, because clicks on row 0
     * are ignored.
     */
    private int mCurrentNum = 0;

    /**
     * The custom keyboards for the frame number and engine number. They stay null until the field
     * is first touched, and checkHideKeyboard skips a null one.
     */
    private KeyboardUtil keyboardUtil_frame;
    private KeyboardUtil keyboardUtil_engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here. View binding and data loading happen in the overridden
        // initTitle, initResourceId and initData hooks, which need this content view to exist
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb_insure_info_detail);

    }

    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);
        // Both title icons go through onClick. The left icon closes the screen and the right icon
        // opens the records and feedback popup.
        mIvTitleBarLeft.setOnClickListener(this);
        mIvTitleBarRight.setOnClickListener(this);

        mTvTitleBarTitle.setText("投保信息");
    }

    @Override
    protected void initResourceId() {
        mRlSelectOne = (RelativeLayout) findViewById(R.id.rl_select_1);
        mCbOne = (CheckBox) findViewById(R.id.cb_one);
        mRlSelectTwo = (RelativeLayout) findViewById(R.id.rl_select_2);
        mCbTwo = (CheckBox) findViewById(R.id.cb_two);
        mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
        mEtIdCard = (EditText) findViewById(R.id.et_id_card);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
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
        mLlLifter = (LinearLayout) findViewById(R.id.ll_lifter);
        mLlOwner = (LinearLayout) findViewById(R.id.ll_owner);
        mLlInsure = (LinearLayout) findViewById(R.id.ll_insure);
        mSvParent = (ScrollView) findViewById(R.id.sv_parent);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        // The context and activity references are kept because the KeyboardUtil instances created
        // inside touch listeners need both.
        mContext = this;
        mActivity = this;

        // 车架号键盘
        initKeyboard(mEtFrameNumber);
        initKeyboard(mEtEngineNumber);

        // Touching a plain text field first hides any visible custom keyboard, so it cannot
        // overlap the system keyboard. Returning false lets the EditText still take focus and
        // place the cursor.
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

        // The ID card number is displayed in capitals. The validation and copy steps call
        // toUpperCase on the text separately.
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

        mRlSelectOne.setOnClickListener(this);
        mRlSelectTwo.setOnClickListener(this);
        mRlSelectThree.setOnClickListener(this);
        mRlSelectFour.setOnClickListener(this);
        mRlBrandModel.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mRlLoadPeople.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mSvParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // When getRb_test_status() on the object from getTu() is true, the frame and engine fields
        // are prefilled with fixed numbers. initData may overwrite them afterwards from the
        // incoming EmsBx.
        if (MyApplication.getInstance().getTu().getRb_test_status()) {
            mEtFrameNumber.setText("LFV3A23C5E3082905");
            mEtEngineNumber.setText("B81178");
        }
    }

    /**
     * 初始化键盘 车架号 & 发动机号
     */
    private void initKeyboard(EditText editText) {
        //利用反射禁止弹出系统输入键盘
        try {
            // setShowSoftInputOnFocus(false) is called by reflection so focusing the field does
            // not bring up the system keyboard. If the lookup or the call throws, the exception is
            // only printed, and the system keyboard may then appear along with the custom one.
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus"
                    , boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new KeyboardUtil is built and shown on every touch event, not only ACTION_DOWN, and
        // stored in the field matching the EditText. Returning false leaves normal focus and
        // cursor handling to the EditText.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText KeyBoard = (EditText) v;
                if (KeyBoard == mEtFrameNumber) {
                    keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, KeyBoard).showKeyboard();
                } else if (KeyBoard == mEtEngineNumber) {
                    keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, KeyBoard).showKeyboard();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Every later step assumes this extra was present. sendRB90Request below is called even
        // when it is null.
        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");

        if (mTransmitEmsBx != null) {
            mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
            mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
            if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())) {
                // Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
                mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
            }

            // Owner entries are matched by type. If a type appears more than once, the loop keeps
            // the last entry. The fields are only prefilled when the policyholder and the owner
            // both have ID numbers.
            List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();
            if (ownerInfoList.size() != 0) {
                OwnerInfo czOwnerInfo = null;
                OwnerInfo tbrOwnerInfo = null;
                OwnerInfo btbrOwnerInfo = null;

                for (int i = 0; i < ownerInfoList.size(); i++) {
                    if (ownerInfoList.get(i).getType().equals("tbr")) {
                        // 投保人
                        tbrOwnerInfo = ownerInfoList.get(i);
                    } else if (ownerInfoList.get(i).getType().equals("btbr")) {
                        // 被投保人
                        btbrOwnerInfo = ownerInfoList.get(i);
                    } else if (ownerInfoList.get(i).getType().equals("cz")) {
                        // 持证人
                        czOwnerInfo = ownerInfoList.get(i);
                    }
                }
                if (!TextUtils.isEmpty(tbrOwnerInfo.getOwnerIdNo()) && !TextUtils.isEmpty(czOwnerInfo.getOwnerIdNo())) {
                    // An owner ID that differs from the insured party's ID means a separate owner.
                    // The owner fields are filled and box Two is selected, which toggles the owner
                    // block into view.
                    if (!czOwnerInfo.getOwnerIdNo().equals(btbrOwnerInfo.getOwnerIdNo())) {
                        mEtOwnerName.setText(czOwnerInfo.getOwnerName());
                        mEtPhone.setText(czOwnerInfo.getOwnerMobile());
                        mEtIdCard.setText(czOwnerInfo.getOwnerIdNo());
                        checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlOwner);
                    }
                    // In the same way, a policyholder ID that differs from the owner's selects box
                    // Four and fills the policyholder fields.
                    if (!tbrOwnerInfo.getOwnerIdNo().equals(czOwnerInfo.getOwnerIdNo())) {
                        mEtInsureName.setText(tbrOwnerInfo.getOwnerName());
                        mEtInsurePhone.setText(tbrOwnerInfo.getOwnerMobile());
                        mEtInsureIdCard.setText(tbrOwnerInfo.getOwnerIdNo());
                        checkViewDisplayAndHidden(mCbFour, mCbThree, mLlInsure);
                    }
                }
            }

            mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
            // The session id from the incoming EmsBx is stored in the global UserInfo before the
            // type-90 request is sent.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            userInfo.sessionId = mTransmitEmsBx.getSessionId();
            GlobalSettings.getInstance().saveUserInfo(userInfo);
        }
        sendRB90Request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                closeKeyBoard();
                // A tap while the dialog is already open is ignored, so one tap makes only one
                // dialog.
                if (!isCalendarShowing) {
                    showCalendarPopupDialog();
                }
                break;
            case R.id.rl_brand_model:
                // The brand model row only opens model selection after the visible fields pass
                // validation.
                checkInfoIntegrity();
                break;
            case R.id.rl_select_1:
                // Each selector acts only when its box is unchecked. checkViewDisplayAndHidden
                // toggles visibility rather than setting it, so a second tap on the checked row
                // must not flip the block again.
                if (!mCbOne.isChecked()) {
                    checkViewDisplayAndHidden(mCbOne, mCbTwo, mLlOwner);
                }
                break;
            case R.id.rl_select_2:
                if (!mCbTwo.isChecked()) {
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlOwner);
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
                //弹出选择上牌地人框
                if (TextUtils.isEmpty(mTvBrandModel.getText().toString().toString())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请先选择车辆品牌型号!");
                    return;
                }
                showSelectLoadPeoplePop(mLoadPeople);
                break;

            case R.id.rl_insure_record:
                // These two ids belong to views inside the title popup. mInsureRememberPop is
                // always set by the time they can be clicked, because
                // showInsureRememberPopupWindow assigns it before attaching these listeners.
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

    /**
     * 隐藏自定义键盘
     */
    private void checkHideKeyboard() {
        // Both custom keyboards are hidden, because either field may have shown one.
        if (keyboardUtil_engine != null) {
            keyboardUtil_engine.hideKeyboard();
        }

        if (keyboardUtil_frame != null) {
            keyboardUtil_frame.hideKeyboard();
        }
    }

    /**
     * 上牌地人，选择框
     * @param strs
     */
    private void showSelectLoadPeoplePop(final String[] strs) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup fills the window and is focusable. Setting a background drawable lets a touch
        // outside the list dismiss it.
        View loadPersonPopup = inflater.inflate(R.layout.item_select_load_person, null);
        final PopupWindow mLoadPersonPopup = new PopupWindow(loadPersonPopup,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        //设置PopupWindow点击外部消失 ，只有弹出框可以获取焦点
        mLoadPersonPopup.setBackgroundDrawable(new ColorDrawable());
        mLoadPersonPopup.setAnimationStyle(R.style.ImageExample);

        ListView lvSelect = (ListView) loadPersonPopup.findViewById(R.id.lv_select);
        RelativeLayout mLl = (RelativeLayout) loadPersonPopup.findViewById(R.id.ll);

        // The adapter is given the current selection so it can mark it. Its cancel callback closes
        // the popup.
        SelectLoadPersonAdapter selectLoadPersonAdapter = new SelectLoadPersonAdapter(RBInsureInfoDetailActivity.this, mLoadPeople, mCurrentNum);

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
                // Row 0 is ignored, and list position n maps to strs[n - 1]. The first three
                // characters of that entry are dropped. For example, tapping position 2 shows
                // strs[1] from its fourth character on, and 2 is remembered in mCurrentNum.
                if (position != 0) {
                    mTvLoadPeople.setText(strs[position - 1].substring(3));
                    mCurrentNum = position;
                    mLoadPersonPopup.dismiss();
                }
            }
        });

        mLoadPersonPopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 检查提交的信息
     */
    private void checkCommitInfo() {
        // Checks run in a fixed order: owner fields when box Two is checked, then policyholder
        // fields when box Four is checked, then vehicle fields for non-renewals. The first failure
        // shows an error popup and stops the commit.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        if (mCbTwo.isChecked()) {
            if (!CompareUtil.ownerName(mEtOwnerName.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主姓名！");
                return;
            }
            if (!CompareUtil.ID(mEtIdCard.getText().toString().trim().toUpperCase())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主身份证号！");
                return;
            }
            if (!CompareUtil.cellPhone(mEtPhone.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                return;
            }

            // The owner entered separately must not have the insured party's ID number. If they
            // are the same person, box One should be used instead.
            if (mEtIdCard.getText().toString().toUpperCase().equals(userInfo.insuredIdCard)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
                return;
            }
        }
        if (mCbFour.isChecked()) {
            if (!CompareUtil.ownerName(mEtInsureName.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                return;
            }
            if (!CompareUtil.ID(mEtInsureIdCard.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
                return;
            }
            if (!CompareUtil.cellPhone(mEtInsurePhone.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                return;
            }

            // The policyholder's ID must differ from the ID typed in the owner field, compared
            // without regard to letter case.
            if (mEtIdCard.getText().toString().toUpperCase().equals(mEtInsureIdCard.getText().toString().toUpperCase())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
                return;
            }
        }

        // For renewals the vehicle section is hidden, so frame number, engine number, date and
        // model are not checked.
        if (!userInfo.isRenewal) {
            if (!CompareUtil.frameNumber(mEtFrameNumber.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号!");
                return;
            }
            if (!CompareUtil.engineNumber(mEtEngineNumber.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号!");
                return;
            }
            if (TextUtils.isEmpty(mTvDate.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
                return;
            }
            if (TextUtils.isEmpty(mTvBrandModel.getText().toString().trim())) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆品牌型号!");
                return;
            }
        }

        // The owner list entries are updated in place from the checkboxes and fields before the
        // summary values are stored.
        mTransmitEmsBx = getInsurePeopleInfo(mTransmitEmsBx);
        userInfo.frameNumber = mEtFrameNumber.getText().toString().trim();
        userInfo.engineNumber = mEtEngineNumber.getText().toString().trim();
        userInfo.registerDate = mTvDate.getText().toString().trim();
        userInfo.vehicleBrand = mTvBrandModel.getText().toString().trim();
        // The owner name falls back to the insured name when box Two is unchecked. The insurer
        // name falls back to the owner name just assigned, so these two lines must stay in this
        // order. For example, with neither box Two nor box Four checked, both names become
        // userInfo.insuredName.
        userInfo.ownerName = mCbTwo.isChecked() ? mEtOwnerName.getText().toString().trim() : userInfo.insuredName;
        userInfo.insurerName = mCbFour.isChecked() ? mEtInsureName.getText().toString().trim() : userInfo.ownerName;
        GlobalSettings.getInstance().saveUserInfo(userInfo);
        mTransmitEmsBx.setSalePostAddress(mSalePostAddress);
        Intent intent = new Intent(MyApplication.getInstance(), RBSelectInsureTypeActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        startActivity(intent);
    }

    /**
     * 信息完整
     */
    private void checkInfoIntegrity() {
        // The same person checks as on commit, without the ID-uniqueness rules. Frame number,
        // engine number and date are read untrimmed, and the brand model is not required, because
        // this path is what opens model selection.
        String mOwnerName = mEtOwnerName.getText().toString().trim();
        String ownerIdCard = mEtIdCard.getText().toString().trim().toUpperCase();
        String ownerPhone = mEtPhone.getText().toString().trim();
        String insureName = mEtInsureName.getText().toString().trim();
        String insureIdCard = mEtInsureIdCard.getText().toString().trim().toUpperCase();
        String insurePhone = mEtInsurePhone.getText().toString().trim();
        String frameNumber = mEtFrameNumber.getText().toString();
        String engineNumber = mEtEngineNumber.getText().toString();
        String registerDate = mTvDate.getText().toString();

        if (mCbTwo.isChecked()) {
            if (!CompareUtil.ownerName(mOwnerName)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主姓名！");
                return;
            }
            if (!CompareUtil.ID(ownerIdCard)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主身份证号！");
                return;
            }
            if (!CompareUtil.cellPhone(ownerPhone)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主手机号！");
                return;
            }
        }
        if (mCbFour.isChecked()) {
            if (!CompareUtil.ownerName(insureName)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                return;
            }
            if (!CompareUtil.ID(insureIdCard)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
                return;
            }
            if (!CompareUtil.cellPhone(insurePhone)) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                return;
            }
        }
        // The vehicle checks report only the first failing field. Model selection starts only when
        // all three pass.
        if (!CompareUtil.frameNumber(frameNumber)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号!");
        } else if (!CompareUtil.engineNumber(engineNumber)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号!");
        } else if (TextUtils.isEmpty(registerDate)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
        } else {
            startToSelectCarModel();
        }
    }

    private void sendRB90Request() {
        // The loading dialog opened here is closed in both the Rb90Request and onRequestError
        // callbacks.
        showLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("90");
        // The send time is the current local time, formatted with seconds, for example 2016-03-05
        // 14:07:09.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = System.currentTimeMillis();
        String sendTime = formatter.format(timestamp);
        mTransmitEmsBx.setSendTime(sendTime);
        // A proxy flag of 2 is sent out. The response's own proxy flag later replaces it on the
        // EmsBx.
        mTransmitEmsBx.setProxyFlag("2");
        Rb90Request request = new Rb90Request(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "90";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "picc";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }


    /*
     * 更新车辆型号 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is accepted whenever it is RESULT_OK, without checking requestCode. The only
        // shown launch for a result is startToSelectCarModel with request code 120. The returned
        // vehicle info and sale details replace those on the shared EmsBx.
        if (resultCode == RESULT_OK) {
            EmsBx emsBx_return = (EmsBx) data.getSerializableExtra("EmsBx");
            mTvBrandModel.setText(emsBx_return.getVehicleInfo().getVehicleCodeName());

            mTransmitEmsBx.setVehicleInfo(emsBx_return.getVehicleInfo());
            mTransmitEmsBx.setSaleDetailList(emsBx_return.getSaleDetailList());
        }
    }

    private void showCalendarPopupDialog() {
        // The flag is set before show() and cleared on dismiss, so a cancelled dialog also
        // re-enables the date row.
        isCalendarShowing = true;
        calendarDialog = new CalendarDialog(RBInsureInfoDetailActivity.this);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isCalendarShowing = false;
                // The date is read before clearDate is called. An empty selection leaves the
                // current date text unchanged.
                mSelectDate = calendarDialog.getSelectDate();
                calendarDialog.clearDate();
                if (!TextUtils.isEmpty(mSelectDate)) {
                    mTvDate.setText(mSelectDate);
                }
            }
        });

        calendarDialog.show();
    }


    /**
     * Checks the first box, unchecks its partner and flips the block's visibility. The result is
     * right only if the block was showing the opposite state of the newly checked option.
     */
    private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView) {
        mCbCheck.setChecked(true);
        mCbNoCheck.setChecked(false);
        mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showInsureRememberPopupWindow() {
        // A new popup is built on each tap, anchored under the right side of the title bar. Both
        // of its items send their clicks to onClick.
        View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
        mInsureRememberPop = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mInsureRememberPop.setFocusable(true);
        mInsureRememberPop.setOutsideTouchable(true);
        mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
        mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);
        view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    private void closeKeyBoard() {
        // peekDecorView returns null until the window has its decor, and then there is nothing to
        // hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void Rb90Request(Rb90Request request) {

        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        // Only the exact renewal text marking a non-renewal shows the vehicle section and clears
        // isRenewal. Any other value, including null, counts as a renewal. checkCommitInfo depends
        // on this flag to decide whether the vehicle fields are checked.
        if ("非续保".equals(repEmsBx.getRenewal())) {
            userInfo.isRenewal = false;
            mCarInfo.setVisibility(View.VISIBLE);
        } else {
            userInfo.isRenewal = true;
            mCarInfo.setVisibility(View.GONE);
        }
        userInfo.sessionId = repEmsBx.getSessionId();

        // The response's session id, proxy flag and sale details are copied onto the shared EmsBx,
        // so later screens receive the values the server returned.
        mTransmitEmsBx.setSessionId(repEmsBx.getSessionId());
        mTransmitEmsBx.setProxyFlag(repEmsBx.getProxyFlag());
        //带上车价信息
        mTransmitEmsBx.setSaleDetailList(repEmsBx.getSaleDetailList());

        GlobalSettings.getInstance().saveUserInfo(userInfo);
    }

    private void startToSelectCarModel() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // The person fields are written into the EmsBx before the vehicle fields. The quote start
        // dates come from the global UserInfo rather than from this screen.
        mTransmitEmsBx = getInsurePeopleInfo(mTransmitEmsBx);
        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        vehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString().trim());
        vehicleInfo.setEngineNo(mEtEngineNumber.getText().toString().trim());
        vehicleInfo.setFirstRegisterDate(mTvDate.getText().toString().trim());
        // 报价起止期
        vehicleInfo.setBizBeginDate(userInfo.bizBeginDate);
        vehicleInfo.setForceBeginDate(userInfo.forceBeginDate);
        Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        startActivityForResult(intent, 120);
    }

    public EmsBx getInsurePeopleInfo(EmsBx mTransmitEmsBx) {
        // Returns the same EmsBx with its owner entries changed in place. It expects one entry
        // each for the owner, insured and policyholder types, and as in initData the last entry of
        // a type wins.
        List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();
        OwnerInfo czOwnerInfo = null;
        OwnerInfo tbrOwnerInfo = null;
        OwnerInfo btbrOwnerInfo = null;
        for (int i = 0; i < ownerInfoList.size(); i++) {
            if ("cz".equals(ownerInfoList.get(i).getType())) {
                // 车主，即持证人
                czOwnerInfo = ownerInfoList.get(i);
            } else if ("btbr".equals(ownerInfoList.get(i).getType())) {
                // 被保险人
                btbrOwnerInfo = ownerInfoList.get(i);
            } else if ("tbr".equals(ownerInfoList.get(i).getType())) {
                // 投保人
                tbrOwnerInfo = ownerInfoList.get(i);
            }
        }
        // With box One checked, the owner entry copies the insured party's name, ID and mobile.
        // Gender and birthday are derived from that ID number by IDUtil, and the ID type is always
        // 01.
        if (mCbOne.isChecked()) { // 默认持证人即被保险人 && 勾选持证人即被保险人
            czOwnerInfo.setOwnerName(btbrOwnerInfo.getOwnerName());
            czOwnerInfo.setOwnerIdType("01");
            czOwnerInfo.setOwnerIdNo(btbrOwnerInfo.getOwnerIdNo());
            czOwnerInfo.setOwnerGender(IDUtil.identifyGenderNumber(btbrOwnerInfo.getOwnerIdNo()));
            czOwnerInfo.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(btbrOwnerInfo.getOwnerIdNo()));
            czOwnerInfo.setType("cz");
            czOwnerInfo.setOwnerMobile(btbrOwnerInfo.getOwnerMobile());
        } else { // 车主与被保险人不同
            // Otherwise the owner is taken from the typed fields, with the ID trimmed and
            // upper-cased before gender and birthday are derived from it.
            czOwnerInfo.setOwnerName(mEtOwnerName.getText().toString().toString());
            czOwnerInfo.setOwnerIdType("01");
            czOwnerInfo.setOwnerIdNo(mEtIdCard.getText().toString().trim().toUpperCase());
            czOwnerInfo.setOwnerGender(IDUtil.identifyGenderNumber(mEtIdCard.getText().toString().trim().toUpperCase()));
            czOwnerInfo.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mEtIdCard.getText().toString().trim().toUpperCase()));
            czOwnerInfo.setType("cz");
            czOwnerInfo.setOwnerMobile(mEtPhone.getText().toString().trim());
        }

        // This must run after the owner entry is filled. With box Three checked, the policyholder
        // copies the owner values just written, including the derived gender and birthday.
        if (mCbThree.isChecked()) { // 投保人与车主同
            tbrOwnerInfo.setOwnerName(czOwnerInfo.getOwnerName());
            tbrOwnerInfo.setOwnerIdType("01");
            tbrOwnerInfo.setOwnerIdNo(czOwnerInfo.getOwnerIdNo());
            tbrOwnerInfo.setOwnerGender(czOwnerInfo.getOwnerGender());
            tbrOwnerInfo.setOwnerBirthday(czOwnerInfo.getOwnerBirthday());
            tbrOwnerInfo.setType("tbr");
            tbrOwnerInfo.setOwnerMobile(czOwnerInfo.getOwnerMobile());
        } else { // 暂时只存在非续保投保人与被保险人都为别人
            tbrOwnerInfo.setOwnerName(mEtInsureName.getText().toString().trim());
            tbrOwnerInfo.setOwnerIdType("01");
            tbrOwnerInfo.setOwnerIdNo(mEtInsureIdCard.getText().toString().trim().toUpperCase());
            tbrOwnerInfo.setOwnerGender(IDUtil.identifyGenderNumber(mEtInsureIdCard.getText().toString().trim().toUpperCase()));
            tbrOwnerInfo.setOwnerBirthday(IDUtil.getBirthdayFromIdCard(mEtInsureIdCard.getText().toString().trim().toUpperCase()));
            tbrOwnerInfo.setType("tbr");
            tbrOwnerInfo.setOwnerMobile(mEtInsurePhone.getText().toString().trim());
        }
        return mTransmitEmsBx;
    }

    @Override
    public void onRequestError(RequestBase request) {

        // The loading dialog from sendRB90Request is closed, and the request's error text is shown
        // in a confirm dialog. Shared state is left unchanged.
        hideLoadingDialog();
        MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
        myPromptBox.createConfirmDialog(request.errorString);
    }
}
