/*
 * Lets the user confirm vehicle, owner, policyholder and insured details before choosing an
 * insurance type. An EmsBx passed in the launching intent, when present, prefills the form and
 * supplies the vehicle and sale-address objects. Tapping the brand row checks four required fields
 * and then opens the car-model picker, whose result replaces the stored VehicleInfo and the brand
 * text. Two checkbox pairs choose whether the policyholder and the insured are the owner or
 * someone else, showing the matching extra panel. Submitting validates the fields in a fixed
 * order, writes the owner data into the global UserInfo and sends a new EmsBx with three OwnerInfo
 * entries to SelectInsureTypeActivity.
 */
package com.zy.cpvb.activity.zh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
 * 投保信息确认页面
 */
public class InsureInfoDetailActivity extends BaseActivity {
    private RelativeLayout mTitleBar;
    private TextView mTvTitleBarTitle;
    private ImageView mIvTitleBarLeft;
    private ImageView mIvTitleBarRight;
    private RelativeLayout mRlTitleBarRight;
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
    private ScrollView mSvParent;
    private TextView mTvCommit;
    /**
     * EmsBx read from the launching intent in initData; it stays null when that extra is absent,
     * and it is what checkInfoIntegrity hands to getVehicleModelName.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Vehicle sent on submit: taken from the incoming EmsBx, then wholly replaced by the picker's
     * result in onActivityResult; null if neither has happened.
     */
    private VehicleInfo mVehicleInfo;
    private LinearLayout mLlTvBrandModel;
    private LinearLayout mLlTvBrandModel1;
    private CalendarDialog calendarDialog;
    private String mSelectDate;
    /**
     * True from showing the calendar until its dismiss listener runs, so repeated date taps open
     * at most one dialog.
     */
    private boolean isCalendarShowing;
    private SalePostAddress mSalePostAddress;
    /**
     * Recreated on every tap of the title bar's right icon; the menu rows' clicks dismiss
     * whichever instance was created last.
     */
    private PopupWindow mInsureRememberPop;
    /**
     * Brand text read at submit time and copied into UserInfo.vehicleBrand.
     */
    private String mFinalVehicleBrand;
    private Context mContext;
    private Activity mActivity;
    /**
     * Each holds the KeyboardUtil last created by a touch on the engine or frame field. Both stay
     * null until the first such touch, which is why checkHideKeyboard tests each one.
     */
    private KeyboardUtil keyboardUtil_engine;
    private KeyboardUtil keyboardUtil_frame;

    /**
     * Runs before any view exists. The empty SalePostAddress means a submit made without an
     * incoming EmsBx still sends a SalePostAddress object; initData may replace it with the
     * incoming one.
     */
    public InsureInfoDetailActivity() {
        isCalendarShowing = false;
        mSalePostAddress = new SalePostAddress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the findViewById calls in initTitle and initResourceId can
        // find their views only once this layout is in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_info_detail);
    }

    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);
        // Both title-bar icons route to onClick: the left one finishes the screen, the right one
        // opens the record/feedback menu.
        mIvTitleBarLeft.setOnClickListener(this);
        mIvTitleBarRight.setOnClickListener(this);
        mTvTitleBarTitle.setText("投保信息");
    }

    // 隐藏键盘
    private void checkHideKeyboard() {
        // A util is still null if its field was never touched.
        if (keyboardUtil_engine != null) {
            keyboardUtil_engine.hideKeyboard();
        }
        if (keyboardUtil_frame != null) {
            keyboardUtil_frame.hideKeyboard();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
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
        // The four option rows take the clicks, not the checkboxes themselves; onClick keeps each
        // pair mutually exclusive.
        mRlSelectOne.setOnClickListener(this);
        mRlSelectTwo.setOnClickListener(this);
        mRlSelectThree.setOnClickListener(this);
        mRlSelectFour.setOnClickListener(this);
        mRlBrandModel.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mContext = this;
        mActivity = this;
        // Frame and engine numbers get the custom keyboard instead of the system one.
        initKeyboard(mEtFrameNumber);
        initKeyboard(mEtEngineNumber);

        // On ACTION_DOWN the custom keyboards are hidden so they don't cover the field that is
        // gaining focus. Returning false lets the EditText still handle the touch and raise the
        // system keyboard. The next four listeners do the same for their fields.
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
        // The transformation changes only how the text is displayed; the stored text keeps the
        // typed case, which is why checkCommitInfo upper-cases the ID before validating it.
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
        mEtEmail.setOnTouchListener(new View.OnTouchListener() {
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
        mEtAddress.setOnTouchListener(new View.OnTouchListener() {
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
        // Returns false so the ScrollView's own scrolling still runs; onActivityResult installs an
        // equivalent listener.
        mSvParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // When the application-wide test flag is on, the form is prefilled with fixed sample
        // values.
        if (MyApplication.getInstance().getTu().getZh_test_status()) {
            mEtFrameNumber.setText("LFMA8E2A9E0031171");
            mEtEngineNumber.setText("L031100");
            mTvDate.setText("2014-07-02");
            mEtOwnerName.setText("张三");
            mEtPhone.setText("13800000000");
            mEtIdCard.setText("110101199001011234");
            mEtEmail.setText("test@mail.example");
            mEtAddress.setText("某省某市某区示例路1号");
        }
    }

    /**
     * Turns off the system keyboard on focus for the given field through reflection, then attaches
     * a touch listener that shows the custom keyboard. If the reflective lookup or call fails, the
     * stack trace is printed and the listener is still attached.
     */
    private void initKeyboard(final EditText mEditText) {
        try {
            final Class<EditText> cls = EditText.class;
            final Method method;
            // getMethod finds only public methods, so where EditText exposes no public
            // setShowSoftInputOnFocus(boolean) this throws and the system keyboard stays enabled
            // for the field.
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(mEditText, false);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                final EditText edit = (EditText) v;
                // The view is compared by identity with the two fields, so only these two ever
                // store a util.
                if (edit == mEtFrameNumber) {
                    keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, edit).showKeyboard();
                } else if (edit == mEtEngineNumber) {
                    keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, edit).showKeyboard();
                }
                return false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        try {
            // The whole body sits in one try block. If any expected entry or value is null, the
            // resulting exception ends prefilling at that step and is only logged, with an empty
            // tag.
            mTransmitEmsBx = (EmsBx) this.getIntent().getSerializableExtra("EmsBx");
            if (mTransmitEmsBx != null) {
                mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
                mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
                // A null or empty date leaves the date view as it was.
                if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())) {
                    // Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
                    mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
                }

                List<OwnerInfo> list = mTransmitEmsBx.getOwnerInfoList();

                OwnerInfo czInfo = null;
                OwnerInfo tbrInfo = null;
                OwnerInfo btbrInfo = null;
                // Entries are told apart by their type code, the same three codes checkCommitInfo
                // writes. With duplicate types the last entry wins, and each "cz" entry overwrites
                // the owner fields again.
                if (list.size() != 0) {
                    // 区分保险类型
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getType().equals("tbr")) {
                            tbrInfo = list.get(i);
                        } else if (list.get(i).getType().equals("btbr")) {
                            btbrInfo = list.get(i);
                        } else if (list.get(i).getType().equals("cz")) {
                            czInfo = list.get(i);
                            mEtOwnerName.setText(czInfo.getOwnerName());
                            mEtIdCard.setText(czInfo.getOwnerIdNo());
                            mEtPhone.setText(czInfo.getOwnerMobile());
                            mEtEmail.setText(czInfo.getOwnerEmail());
                            mEtAddress.setText(czInfo.getAddress());
                        }
                    }
                    // The separate policyholder panel is filled, and its option selected, only
                    // when the policyholder's ID differs from the owner's. For example, an owner
                    // ID ending 1234 and a "tbr" ID ending 5678 fill mEtInsureName and the other
                    // insure fields and check mCbTwo; matching IDs keep the screen's initial
                    // choice.
                    if (!czInfo.getOwnerIdNo().equals(tbrInfo.getOwnerIdNo())) {
                        mEtInsureName.setText(tbrInfo.getOwnerName());
                        mEtInsurePhone.setText(tbrInfo.getOwnerMobile());
                        mEtInsureIdCard.setText(tbrInfo.getOwnerIdNo());
                        mEtInsureEmail.setText(tbrInfo.getOwnerEmail());
                        mEtInsureAddress.setText(tbrInfo.getAddress());
                        checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                    }
                    // Same rule for the insured: a "btbr" ID differing from the owner's fills the
                    // insured panel and checks mCbFour.
                    if (!czInfo.getOwnerIdNo().equals(btbrInfo.getOwnerIdNo())) {
                        mEtBeiInsureName.setText(btbrInfo.getOwnerName());
                        mEtBeiInsurePhone.setText(btbrInfo.getOwnerMobile());
                        mEtBeiInsureIdCard.setText(btbrInfo.getOwnerIdNo());
                        mEtBeiInsureEmail.setText(btbrInfo.getOwnerEmail());
                        mEtBeiInsureAddress.setText(btbrInfo.getAddress());
                        checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                    }
                }
                // The sale address and the session id both come from the incoming EmsBx; the
                // session id is written into the stored global UserInfo.
                mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
                UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
                userInfo.sessionId = mTransmitEmsBx.getSessionId();
                GlobalSettings.getInstance().saveUserInfo(userInfo);
                // Kept so that a submit made without picking a model still sends the incoming
                // vehicle.
                mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date: // 选择车辆注册日期
                closeKeyBoard();
                // The flag blocks a second dialog while one is open.
                if (!isCalendarShowing) {
                    showCalendarPopupDialog();
                }
                break;

            case R.id.rl_brand_model: // 品牌型号
                // The model picker opens only after checkInfoIntegrity finds the four required
                // fields filled.
                checkInfoIntegrity();
                break;

            case R.id.rl_select_1: // 投保信息与车主信息一致
                // Tapping the row that is already chosen does nothing. checkViewDisplayAndHidden
                // flips the panel, so calling it again for the same row would put the panel out of
                // step with the boxes.
                if (!mCbOne.isChecked()) {
                    checkViewDisplayAndHidden(mCbOne, mCbTwo, mLlInsure);
                }
                break;

            case R.id.rl_select_2: // 投保信息与车主信息不同

                if (!mCbTwo.isChecked()) {
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                }
                break;

            case R.id.rl_select_3: // 被保险人与车主信息一致

                if (!mCbThree.isChecked()) {
                    checkViewDisplayAndHidden(mCbThree, mCbFour, mLlBeiInsure);
                }
                break;

            case R.id.rl_select_4: // 被保险人与车主信息不同

                if (!mCbFour.isChecked()) {
                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                }
                break;

            case R.id.tv_commit: // 确认提交
                checkCommitInfo();
                break;

            case R.id.rl_insure_record: // 投保记录
                // mInsureRememberPop is set by showInsureRememberPopupWindow, which is also what
                // attaches this listener, so it exists whenever these ids are clicked.
                mInsureRememberPop.dismiss();
                Intent intentRecord = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
                startActivity(intentRecord);
                break;

            case R.id.rl_feedback: // 意见反馈
                mInsureRememberPop.dismiss();
                Intent intentFeedback = new Intent(MyApplication.getInstance(), FeedbackActivity.class);
                startActivity(intentFeedback);
                break;

            case R.id.iv_titleBar_left:
                this.finish();
                break;

            case R.id.iv_titleBar_right:
                showInsureRememberPopupWindow();
                break;

            default:
                break;
        }
    }

    // 确认提交
    private void checkCommitInfo() {
        // Frame, engine and ID numbers are upper-cased before validation and storage, so a
        // lowercase trailing x passes the same checks as X.
        String mFrameNumber = mEtFrameNumber.getText().toString().toUpperCase();
        String mEngineNumber = mEtEngineNumber.getText().toString().toUpperCase();
        String mRegisterDate = mTvDate.getText().toString();
        mFinalVehicleBrand = mTvBrandModel.getText().toString();
        String mOwnerName = mEtOwnerName.getText().toString();
        String mOwnerIdCard = mEtIdCard.getText().toString().toUpperCase();
        // Gender is derived from the ID only when the ID is non-empty; an empty ID gives an empty
        // gender, which later maps to "1062".
        String mOwnerGender = TextUtils.isEmpty(mOwnerIdCard) ? "" : IDUtil.identifyGender(mOwnerIdCard);
        String mOwnerPhone = mEtPhone.getText().toString();
        String mOwnerEmail = mEtEmail.getText().toString();
        String mOwnerAddress = mEtAddress.getText().toString();

        String mInsureName = mEtInsureName.getText().toString();
        String mInsurePhone = mEtInsurePhone.getText().toString();
        String mInsureIdCard = mEtInsureIdCard.getText().toString().toUpperCase();
        String mInsureGender = TextUtils.isEmpty(mInsureIdCard) ? "" : IDUtil.identifyGender(mInsureIdCard);
        String mInsureEmail = mEtInsureEmail.getText().toString();
        String mInsureAddress = mEtInsureAddress.getText().toString();

        String mBeiInsureName = mEtBeiInsureName.getText().toString();
        String mBeiInsurePhone = mEtBeiInsurePhone.getText().toString();
        String mBeiInsureIdCard = mEtBeiInsureIdCard.getText().toString().toUpperCase();
        String mBeiInsureGender = TextUtils.isEmpty(mBeiInsureIdCard) ? "" : IDUtil.identifyGender(mBeiInsureIdCard);
        String mBeiInsureEmail = mEtBeiInsureEmail.getText().toString();
        String mBeiInsureAddress = mEtBeiInsureAddress.getText().toString();

        // Checks run in this fixed order, and only the first failure is shown, in an
        // ErrorPopupWindow anchored to the title bar. The owner email is not checked.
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
        } else if (TextUtils.isEmpty(mFinalVehicleBrand)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择匹配车型！");
        } else if (!CompareUtil.cellPhone(mOwnerPhone)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主联系电话！");
        } else if (!CompareUtil.address(mOwnerAddress)) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主住址！");
        } else {
            // Policyholder fields are validated only when the separate-policyholder option mCbTwo
            // is checked; any failure returns before anything is saved.
            if (mCbTwo.isChecked()) {
                if (!CompareUtil.ownerName(mInsureName)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                    return;
                } else if (!CompareUtil.cellPhone(mInsurePhone)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                    return;
                } else if (!CompareUtil.ID(mInsureIdCard)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
                    return;
                } else if (!CompareUtil.address(mInsureAddress)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人住址！");
                    return;
                } else if (mEtIdCard.getText().toString().toUpperCase().equals(mEtInsureIdCard.getText().toString().toUpperCase())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
                    return;
                }
            }

            // Insured fields are validated only when mCbFour is checked, with the same order and
            // early return as the policyholder block.
            if (mCbFour.isChecked()) {
                if (!CompareUtil.ownerName(mBeiInsureName)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人姓名！");
                    return;
                } else if (!CompareUtil.cellPhone(mBeiInsurePhone)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人手机号！");
                    return;
                } else if (!CompareUtil.ID(mBeiInsureIdCard)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人身份证号！");
                    return;
                } else if (!CompareUtil.address(mBeiInsureAddress)) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人住址！");
                    return;
                } else if (mEtIdCard.getText().toString().toUpperCase().equals(mEtBeiInsureIdCard.getText().toString().toUpperCase())) {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
                    return;
                }
            }
            // The global UserInfo is updated and the next screen started only after every check
            // above passes.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            userInfo.frameNumber = mFrameNumber;
            userInfo.engineNumber = mEngineNumber;
            userInfo.registerDate = mRegisterDate;
            userInfo.vehicleBrand = mFinalVehicleBrand;
            userInfo.ownerName = mOwnerName;
            userInfo.ownerIdCard = mOwnerIdCard;
            userInfo.ownerPhone = mOwnerPhone;
            userInfo.ownerGender = mOwnerGender;
            userInfo.ownerEmail = mOwnerEmail;
            userInfo.ownerAddress = mOwnerAddress;
            List<OwnerInfo> ownerInfos = new ArrayList<>();
            OwnerInfo insureOwnerInfo = new OwnerInfo();
            OwnerInfo beiInsureOwnerInfo = new OwnerInfo();
            OwnerInfo ownerInfo = new OwnerInfo();
            // With mCbTwo unchecked, the policyholder entry copies the owner's data but keeps the
            // type "tbr", so three entries are always sent.
            if (mCbTwo.isChecked()) {
                insureOwnerInfo.setAddress(mInsureAddress);
                insureOwnerInfo.setOwnerEmail(mInsureEmail);
                // The string "男" returned by IDUtil maps to "1061"; any other value, the empty
                // string included, maps to "1062".
                insureOwnerInfo.setOwnerGender("男".equals(mInsureGender) ? "1061" : "1062");
                insureOwnerInfo.setOwnerIdNo(mInsureIdCard);
                insureOwnerInfo.setOwnerIdType("01");
                insureOwnerInfo.setOwnerMobile(mInsurePhone);
                insureOwnerInfo.setOwnerName(mInsureName);
                insureOwnerInfo.setType("tbr");
            } else {
                insureOwnerInfo.setAddress(mOwnerAddress);
                insureOwnerInfo.setOwnerEmail(mOwnerEmail);
                insureOwnerInfo.setOwnerGender("男".equals(mOwnerGender) ? "1061" : "1062");
                insureOwnerInfo.setOwnerIdNo(mOwnerIdCard);
                insureOwnerInfo.setOwnerIdType("01");
                insureOwnerInfo.setOwnerMobile(mOwnerPhone);
                insureOwnerInfo.setOwnerName(mOwnerName);
                insureOwnerInfo.setType("tbr");
            }
            // Same choice for the insured: its own fields when mCbFour is checked, otherwise a
            // copy of the owner's data under type "btbr".
            if (mCbFour.isChecked()) {
                beiInsureOwnerInfo.setAddress(mBeiInsureAddress);
                beiInsureOwnerInfo.setOwnerEmail(mBeiInsureEmail);
                beiInsureOwnerInfo.setOwnerGender("男".equals(mBeiInsureGender) ? "1061" : "1062");
                beiInsureOwnerInfo.setOwnerIdNo(mBeiInsureIdCard);
                beiInsureOwnerInfo.setOwnerIdType("01");
                beiInsureOwnerInfo.setOwnerMobile(mBeiInsurePhone);
                beiInsureOwnerInfo.setOwnerName(mBeiInsureName);
                beiInsureOwnerInfo.setType("btbr");
            } else {
                beiInsureOwnerInfo.setAddress(mOwnerAddress);
                beiInsureOwnerInfo.setOwnerEmail(mOwnerEmail);
                beiInsureOwnerInfo.setOwnerGender("男".equals(mOwnerGender) ? "1061" : "1062");
                beiInsureOwnerInfo.setOwnerIdNo(mOwnerIdCard);
                beiInsureOwnerInfo.setOwnerIdType("01");
                beiInsureOwnerInfo.setOwnerMobile(mOwnerPhone);
                beiInsureOwnerInfo.setOwnerName(mOwnerName);
                beiInsureOwnerInfo.setType("btbr");
            }
            ownerInfo.setAddress(mOwnerAddress);
            ownerInfo.setOwnerEmail(mOwnerEmail);
            ownerInfo.setOwnerGender("男".equals(mOwnerGender) ? "1061" : "1062");
            ownerInfo.setOwnerIdNo(mOwnerIdCard);
            ownerInfo.setOwnerIdType("01");
            ownerInfo.setOwnerMobile(mOwnerPhone);
            ownerInfo.setOwnerName(mOwnerName);
            ownerInfo.setType("cz");
            // Both names come from the built entries, so each equals the owner's name when its
            // matching "different" option is unchecked.
            userInfo.insurerName = insureOwnerInfo.getOwnerName();
            userInfo.insuredName = beiInsureOwnerInfo.getOwnerName();
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            // The list order is policyholder, insured, owner; initData looks entries up by type,
            // so it does not depend on this order.
            ownerInfos.add(insureOwnerInfo);
            ownerInfos.add(beiInsureOwnerInfo);
            ownerInfos.add(ownerInfo);
            EmsBx emsBx = new EmsBx();
            // mVehicleInfo is the incoming or picked VehicleInfo, not one built from the form. The
            // edited frame, engine and date values are stored here only in UserInfo.
            emsBx.setVehicleInfo(mVehicleInfo);
            emsBx.setOwnerInfoList(ownerInfos);
            emsBx.setSalePostAddress(mSalePostAddress);
            // The EmsBx goes into a Bundle under "EmsBx", the same key initData reads.
            Intent intent = new Intent(MyApplication.getInstance(), SelectInsureTypeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EmsBx", emsBx);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    // 检查车主信息完整度
    private void checkInfoIntegrity() {
        // Only emptiness is checked here, not format, and the values are passed on as typed,
        // without upper-casing.
        if (TextUtils.isEmpty(mEtOwnerName.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车主姓名!");
        } else if (TextUtils.isEmpty(mEtFrameNumber.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车架号!");
        } else if (TextUtils.isEmpty(mEtEngineNumber.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入发动机号!");
        } else if (TextUtils.isEmpty(mTvDate.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
        } else {
            Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);
            EmsBx emsBx = new EmsBx();
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString());
            vehicleInfo.setEngineNo(mEtEngineNumber.getText().toString());
            vehicleInfo.setFirstRegisterDate(mTvDate.getText().toString());
            vehicleInfo.setOwnerName(mEtOwnerName.getText().toString());
            // getVehicleModelName receives the incoming EmsBx, which is null when the screen was
            // opened without one.
            vehicleInfo.setVehicleModelName(getVehicleModelName(mTransmitEmsBx));
            emsBx.setVehicleInfo(vehicleInfo);
            intent.putExtra("EmsBx", emsBx);
            // Request code 110 is not checked in onActivityResult.
            startActivityForResult(intent, 110);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is treated as a picker result, whatever the request code, and data
        // must carry a "VehicleInfo" extra.
        if (resultCode == RESULT_OK) {
            // The picked VehicleInfo replaces the incoming one entirely, so the next submit sends
            // it.
            mVehicleInfo = (VehicleInfo) data.getSerializableExtra("VehicleInfo");
            mTvBrandModel.setText(mVehicleInfo.getModelDesc());
            // Reinstalls a listener that never consumes touches, the same as the one set in
            // initResourceId.
            mSvParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            mLlTvBrandModel1 = null;
        }
    }

    // 弹出日历选择
    private void showCalendarPopupDialog() {
        // Set before the dialog is shown, so a fast second tap is ignored.
        isCalendarShowing = true;
        calendarDialog = new CalendarDialog(this);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                isCalendarShowing = false;
                // The selected date is read from CalendarDialog statically. Clearing it means a
                // later dismiss without a pick returns empty rather than the old date.
                mSelectDate = CalendarDialog.getSelectDate();
                CalendarDialog.clearDate();// 清除上次选择的日期
                // Cancelling without a pick keeps the previous date text.
                if (!TextUtils.isEmpty(mSelectDate)) {
                    mTvDate.setText(mSelectDate);
                }
            }
        });
        calendarDialog.show();
    }

    /**
     * Checks the first box, clears the second and flips the panel's visibility rather than setting
     * it. For example, with the panel gone and mCbOne checked, choosing row 2 shows the panel, and
     * choosing row 1 afterwards hides it again. The pairing holds only when callers invoke it on a
     * real switch, as onClick does.
     */
    private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView) {
        mCbCheck.setChecked(true);
        mCbNoCheck.setChecked(false);
        mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // 标题栏右侧菜单弹出窗口（投保记录、意见反馈）
    private void showInsureRememberPopupWindow() {
        View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
        // A new popup is built on every tap. setFocusable and setOutsideTouchable let the back key
        // and outside taps dismiss it; on older Android releases an outside tap dismisses a
        // PopupWindow only if it has a background, hence the empty ColorDrawable.
        mInsureRememberPop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mInsureRememberPop.setFocusable(true);
        mInsureRememberPop.setOutsideTouchable(true);
        mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
        mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);
        // Both menu rows route to onClick, which dismisses this popup before starting the record
        // or feedback screen.
        view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    private void closeKeyBoard() {
        // Hides only the system keyboard; the custom frame and engine keyboards are hidden by
        // checkHideKeyboard instead.
        View view = getWindow().peekDecorView();//既是拿到这个view
        if (view != null) {//拿到view后 还不能直接用 还需要拿到WindowToken
            //这个WindowToken是在View窗体加载之后才赋予的
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
