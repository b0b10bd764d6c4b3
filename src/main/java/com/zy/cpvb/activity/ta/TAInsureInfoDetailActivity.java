/*
 * Collects the vehicle, owner, policyholder and insured-person details for an insurance
 * application, pre-filled from an EmsBx passed in the Intent under "EmsBx". On load it fills the
 * form, then sends a session request whose reply saves a session id and proxy flag into the global
 * UserInfo; a failed request closes the page. Tapping the brand-model row checks the basic vehicle
 * fields and opens model selection for a result, and the returned VehicleInfo is kept for
 * submission. Paired check-box rows choose whether the policyholder and the insured person are the
 * owner, which decides which sections are shown and validated. On commit every field is validated
 * in a fixed order, the values are cached in UserInfo, and a new EmsBx goes to one of two next
 * screens depending on userInfo.businessCode.
 */
package com.zy.cpvb.activity.ta;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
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
import com.zy.cpvb.netrequest.H.TAGetSessionRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AllCapTransformationMethod;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.KeyboardUtil;
import com.zy.cpvb.utils.MarqueTextView;
import com.zy.cpvb.utils.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投保信息页
 */
public class TAInsureInfoDetailActivity extends BaseActivity implements View.OnTouchListener, TAGetSessionRequest.TAGetSessionRequestListener {

    /**
     * Both fields point to this activity once initResourceId runs; they are handed to each
     * KeyboardUtil created in onTouch.
     */
    private Context mContext;
    private Activity mActivity;

    //自定义键盘所需要用到的工具类
    private KeyboardUtil keyboardUtil_engine;
    /**
     * Null until the frame-number field is first touched, and replaced with a new KeyboardUtil on
     * every later touch of that field.
     */
    private KeyboardUtil keyboardUtil_frame;

    //选择车型返回的车辆实体信息
    private VehicleInfo mVehicleInfo;

    /**
     * Outer scroll view; its touch listener always returns false, so scrolling keeps working.
     */
    private ScrollView mSvParent;

    //是否正在显示日历
    private boolean isCalendarShowing = false;

    //日历对话框
    private CalendarDialog calendarDialog;
    /**
     * Date read from CalendarDialog when the dialog closes; empty or null means nothing was
     * picked.
     */
    private String mSelectDate;

    //标题栏
    private RelativeLayout mTitleBar;
    private TextView mTvTitleBarTitle;
    private ImageView mIvTitleBarLeft;
    private ImageView mIvTitleBarRight;
    /**
     * Anchor under which the records/feedback popup drops down.
     */
    private RelativeLayout mRlTitleBarRight;

    /**
     * 输入框部分
     */
    //车辆信息输入框
    private EditText mEtFrameNumber, mEtEngineNumber;//车架号及发动机号
    /**
     * Its text is the registration date checked both before model selection and on commit.
     */
    private TextView mTvDate;//车辆注册日期
    private EditText mEtOwnerName, mEtPhone, mEtIdCard, mEtAddress;//车主Name,电话、车主证件号码,车主证件地址
    //车型选择
    private MarqueTextView mTvBrandModel;//品牌型号
    /**
     * Tapping this row runs checkInfoIntegrity, which may open the model selection screen.
     */
    private RelativeLayout mRlBrandModel;

    //是否车主等同于投保人
    private RelativeLayout mRlSelectOne, mRlSelectTwo;
    /**
     * mCbOne means the owner is the policyholder and mCbTwo means a different policyholder;
     * checkViewDisplayAndHidden checks one and clears the other.
     */
    private CheckBox mCbOne, mCbTwo;

    //经过选择要显示的投保信息填写部分
    private LinearLayout mLlInsure;
    /**
     * Read on commit but validated and used only while mCbTwo is checked.
     */
    private EditText mEtInsureName, mEtInsurePhone, mEtInsureIdCard, mEtInsureAddress;//投保人姓名，手机号码，证件号码，证件地址

    //是否车主等同于被保险人
    private RelativeLayout mRlSelectThree, mRlSelectFour;
    /**
     * mCbThree means the owner is the insured person and mCbFour means a different one; the same
     * helper keeps them exclusive.
     */
    private CheckBox mCbThree, mCbFour;

    //经过选择要显示的被投保信息填写部分
    private LinearLayout mLlBeiInsure;
    /**
     * Read on commit but validated and used only while mCbFour is checked.
     */
    private EditText mEtBeiInsureName, mEtBeiInsurePhone, mEtBeiInsureIdCard, mEtBeiInsureAddress;//被投保人姓名，手机号码，证件号码，证件地址

    //提交
    private TextView mTvCommit;

    /**
     * 需要保存的数据
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Built anew each time the right title icon is tapped, and null until then; the record and
     * feedback clicks dismiss it.
     */
    private PopupWindow mInsureRememberPop;//记录弹窗

    //场地地址
    private SalePostAddress mSalePostAddress = new SalePostAddress();

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the views are looked up in the init methods, and
        // findViewById can only find them once this layout is in place.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ta_insure_info_detail);
    }

    /**
     * TitleBar
     */
    @Override
    protected void initTitle() {
        // Title bar and its icons; mTitleBar is also the anchor for every ErrorPopupWindow on this
        // page.
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        mRlTitleBarRight = (RelativeLayout) findViewById(R.id.rl_titleBar_right);

        // Both icons are handled in onClick: the left one finishes the page and the right one
        // opens the popup menu.
        mIvTitleBarLeft.setOnClickListener(this);
        mIvTitleBarRight.setOnClickListener(this);

        //设置标题
        mTvTitleBarTitle.setText("投保信息");
    }

    /**
     * initViews
     */
    @Override
    protected void initResourceId() {
        //车辆信息输入框
        mEtFrameNumber = (EditText) findViewById(R.id.et_frame_number);
        // The engine and frame fields use the custom keyboard, and the remaining fields use the
        // system keyboard.
        mEtEngineNumber = (EditText) findViewById(R.id.et_engine_number);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
        //车型选择
        mTvBrandModel = (MarqueTextView) findViewById(R.id.tv_brand_model);
        mRlBrandModel = (RelativeLayout) findViewById(R.id.rl_brand_model);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtIdCard = (EditText) findViewById(R.id.et_id_card);
        mEtAddress = (EditText) findViewById(R.id.et_address);

        //车主是否等同于投保人相关
        mRlSelectOne = (RelativeLayout) findViewById(R.id.rl_select_1);
        mCbOne = (CheckBox) findViewById(R.id.cb_one);
        mRlSelectTwo = (RelativeLayout) findViewById(R.id.rl_select_2);
        mCbTwo = (CheckBox) findViewById(R.id.cb_two);

        //经过选择要显示的投保信息填写部分
        mLlInsure = (LinearLayout) findViewById(R.id.ll_insure);
        mEtInsureName = (EditText) findViewById(R.id.et_insure_name);
        mEtInsurePhone = (EditText) findViewById(R.id.et_insure_phone);
        mEtInsureIdCard = (EditText) findViewById(R.id.et_insure_id_card);
        mEtInsureAddress = (EditText) findViewById(R.id.et_insure_address);

        //车主是否等同于被投保人相关
        mRlSelectThree = (RelativeLayout) findViewById(R.id.rl_select_3);
        mCbThree = (CheckBox) findViewById(R.id.cb_three);
        mRlSelectFour = (RelativeLayout) findViewById(R.id.rl_select_4);
        mCbFour = (CheckBox) findViewById(R.id.cb_four);

        //经过选择要显示的被投保信息填写部分
        mLlBeiInsure = (LinearLayout) findViewById(R.id.ll_bei_insure);
        mEtBeiInsureName = (EditText) findViewById(R.id.et_bei_insure_name);
        mEtBeiInsurePhone = (EditText) findViewById(R.id.et_bei_insure_phone);
        mEtBeiInsureIdCard = (EditText) findViewById(R.id.et_bei_insure_id_card);
        mEtBeiInsureAddress = (EditText) findViewById(R.id.et_bei_insure_address);

        // Looked up here so it can get its touch listener below and again after model selection
        // returns.
        mSvParent = (ScrollView) findViewById(R.id.sv_parent);

        //提交
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        //对外属性赋值
        mContext = this;
        // Set before the touch listeners, because onTouch passes these to KeyboardUtil.
        mActivity = this;

        //监听软键盘
        mEtFrameNumber.setOnTouchListener(this);
        // Each listed field reports ACTION_DOWN to onTouch, which shows or hides the matching
        // keyboard.
        mEtEngineNumber.setOnTouchListener(this);
        mEtOwnerName.setOnTouchListener(this);
        mEtPhone.setOnTouchListener(this);
        mEtIdCard.setOnTouchListener(this);
        mEtAddress.setOnTouchListener(this);

        //禁止软键盘弹出
        mEtFrameNumber.setInputType(InputType.TYPE_NULL);
        // TYPE_NULL stops the system keyboard for these two fields, so their input comes only from
        // the KeyboardUtil keyboard opened in onTouch.
        mEtEngineNumber.setInputType(InputType.TYPE_NULL);
        //证件号码显示为大写
        mEtIdCard.setTransformationMethod(new AllCapTransformationMethod(true));

        //单选逻辑
        mRlSelectOne.setOnClickListener(this);
        // All four option rows go to onClick, which ignores a tap on the option that is already
        // checked.
        mRlSelectTwo.setOnClickListener(this);
        mRlSelectThree.setOnClickListener(this);
        mRlSelectFour.setOnClickListener(this);

        //选择车型
        mRlBrandModel.setOnClickListener(this);

        //选择日期
        mTvDate.setOnClickListener(this);

        //进入下一页
        mTvCommit.setOnClickListener(this);

        //ScrollView触摸监听，不消费事件
        mSvParent.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * initData
     */
    @Override
    protected void initData() {
        //获取传入数据
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");

        //获取车辆信息
        if (mTransmitEmsBx != null) {
            //先初始化信息的显示
            mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());//车架号
            // getVehicleInfo() is dereferenced directly, so the incoming EmsBx is expected to
            // carry a VehicleInfo.
            mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());//发动机号

            // The date is shown only when the source has one; otherwise the field keeps its layout
            // text.
            if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate())) {
                // Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
                mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));//车辆注册日期
            }

            //获取人员信息
            List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();

            //人员信息不为空
            if (ownerInfoList.size() != 0) {

                //先将所有人员信息分开
                OwnerInfo ownerInfo1 = null;//车主
                // Filled by type in the loop below; if a type appears more than once, the last
                // entry wins, and entries of any other type are ignored.
                OwnerInfo ownerInfo2 = null;//投保人
                OwnerInfo ownerInfo3 = null;//被保险人

                // The owner ("cz") entry fills the owner fields straight away, while the other two
                // are only kept for the comparisons after the loop.
                for (int i = 0; i < ownerInfoList.size(); i++) {

                    // getType() is called on each entry, so every entry must carry a non-null
                    // type.
                    if (ownerInfoList.get(i).getType().equals("tbr")) {

                        ownerInfo2 = ownerInfoList.get(i);

                    } else if (ownerInfoList.get(i).getType().equals("btbr")) {

                        ownerInfo3 = ownerInfoList.get(i);

                    } else if (ownerInfoList.get(i).getType().equals("cz")) {

                        ownerInfo1 = ownerInfoList.get(i);

                        //车主信息
                        mEtOwnerName.setText(ownerInfo1.getOwnerName());//车主姓名
                        // The owner's ID number is shown upper-cased by the
                        // AllCapTransformationMethod set in initResourceId.
                        mEtIdCard.setText(ownerInfo1.getOwnerIdNo());//车主证件号
                        mEtPhone.setText(ownerInfo1.getOwnerMobile());//车主手机号
                        mEtAddress.setText(ownerInfo1.getAddress());//车主证件地址
                    }
                }

                //比较是否不同，显示不同的数据
                //比较1_1：与车主是否相同
                if (!ownerInfo1.getOwnerIdNo().equals(ownerInfo2.getOwnerIdNo())) {

                    //将投保人相关数据显示出来
                    mEtInsureName.setText(ownerInfo2.getOwnerName());//投保人姓名
                    mEtInsurePhone.setText(ownerInfo2.getOwnerMobile());//投保人手机号
                    mEtInsureIdCard.setText(ownerInfo2.getOwnerIdNo());//投保人证件号
                    mEtInsureAddress.setText(ownerInfo2.getAddress());//投保人证件地址

                    //选中车主不同于投保人选项
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                }

                //比较2_2：与车主是否相同
                if (!ownerInfo1.getOwnerIdNo().equals(ownerInfo3.getOwnerIdNo())) {

                    //将被保险人相关数据显示出来
                    mEtBeiInsureName.setText(ownerInfo3.getOwnerName());//被保险人姓名
                    mEtBeiInsurePhone.setText(ownerInfo3.getOwnerMobile());//被保险人手机号
                    mEtBeiInsureIdCard.setText(ownerInfo3.getOwnerIdNo());//被保险人证件号
                    mEtBeiInsureAddress.setText(ownerInfo3.getAddress());//被保险人证件地址

                    //选中车主不同于被保险人选项
                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                }
            }

            //场地地址
            mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
        }

        //发送建立会话请求
        sendRequest();
    }

    //建立会话请求
    private void sendRequest() {

        // The loading dialog is hidden in both the success callback and onRequestError.
        showLoadingDialog();

        // The logged-in user's stored info supplies the customer id and licence plate for the
        // request header.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        //固定属性
        EmsBx emsBx = new EmsBx();
        emsBx.setRequestType("getSession");
        // Send time is local time formatted like "2016-01-01 09:30:00".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = dateFormat.format(System.currentTimeMillis());
        emsBx.setSendTime(currentDate);

        //请求头赋值
        TAGetSessionRequest taGetSessionRequest = new TAGetSessionRequest(this);
        // The header fields are set on the request object before sending; the reply arrives in
        // TAGetSessionRequest(...) or onRequestError.
        taGetSessionRequest.reqCustomerId = userInfo.userId;
        taGetSessionRequest.reqInsureType = "taic";
        taGetSessionRequest.reqLicenseNumber = userInfo.licensePlate;
        taGetSessionRequest.reqRequestType = "getSession";
        taGetSessionRequest.reqEmsBx = emsBx;
        taGetSessionRequest.reqIdentify = "Android";

        // Sent asynchronously, so the form is usable before the session id is saved.
        RequestManager.getInstance().sendRequest(taGetSessionRequest);
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {

        // Handles both the form views and the popup menu items, whose ids are registered in
        // showInsureRememberPopupWindow.
        switch (v.getId()) {

            case R.id.tv_date://选择注册日期
                // Hides the system keyboard first so it does not cover the calendar.
                closeKeyBoard();

                // The flag is set before the dialog shows and cleared on dismiss, so repeated taps
                // cannot open a second calendar.
                if (!isCalendarShowing) {

                    showCalendarPopupDialog();
                }
                break;

            case R.id.rl_brand_model://选择车型
                // Model selection opens only after the owner name, frame number, engine number and
                // date pass the checks.
                checkInfoIntegrity();
                break;

            case R.id.rl_select_1://车主是否等同于投保人
                //当前选项若被选中则不在进行相关操作
                if (!mCbOne.isChecked()) {

                    // Owner is the policyholder: checks mCbOne, clears mCbTwo and flips the
                    // policyholder section.
                    checkViewDisplayAndHidden(mCbOne, mCbTwo, mLlInsure);
                }
                break;

            case R.id.rl_select_2:

                // Tapping the already-checked option does nothing, so the section is not flipped
                // back while the choice stays the same.
                if (!mCbTwo.isChecked()) {

                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                }
                break;

            case R.id.rl_select_3://车主是否等同于被保险人

                if (!mCbThree.isChecked()) {

                    // Owner is the insured person: checks mCbThree, clears mCbFour and flips the
                    // insured section.
                    checkViewDisplayAndHidden(mCbThree, mCbFour, mLlBeiInsure);
                }
                break;

            case R.id.rl_select_4:

                if (!mCbFour.isChecked()) {

                    // A different insured person: checks mCbFour, clears mCbThree and flips the
                    // section.
                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                }
                break;

            case R.id.tv_commit://下一步

                checkCommitInfo();//提交检查
                break;

            case R.id.rl_insure_record:
                // The popup is dismissed before the new screen starts, so it is not left open
                // behind it.
                mInsureRememberPop.dismiss();

                Intent intentRecord = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
                startActivity(intentRecord);//进入投保记录界面
                break;
            case R.id.rl_feedback:
                mInsureRememberPop.dismiss();

                Intent intentFeedback = new Intent(MyApplication.getInstance(), FeedbackActivity.class);
                startActivity(intentFeedback);//进入意见反馈界面
                break;
            case R.id.iv_titleBar_left:
                // Finishes without saving anything entered on this page.
                finish();//返回键
                break;

            case R.id.iv_titleBar_right:
                // Opens a fresh records/feedback menu under the right side of the title bar.
                showInsureRememberPopupWindow();
                break;

            default:
                break;
        }
    }

    /**
     * 显示投保记录popupWindow
     */
    private void showInsureRememberPopupWindow() {

        // Inflated with the application context and no parent, so the popup wraps its own content.
        View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
        mInsureRememberPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable with a non-null background lets a tap outside close the
        // popup.
        mInsureRememberPop.setFocusable(true);
        mInsureRememberPop.setOutsideTouchable(true);
        mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());

        //显示mPopupMenu
        mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);
        // Item clicks are routed to onClick, matching its rl_insure_record and rl_feedback cases.
        view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    /**
     * 检查选择车型前所需数据是否完整
     * <p>包括车主姓名、车架号、发动机号、车辆注册日期</p>
     */
    private void checkInfoIntegrity() {

        //信息检查，包括车主姓名、车架号、发动机号、车辆注册日期
        if (TextUtils.isEmpty(mEtOwnerName.getText().toString())) {

            // The checks run in order, and only the first empty field gets an error popup.
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车主姓名!");

        } else if (TextUtils.isEmpty(mEtFrameNumber.getText().toString())) {

            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车架号!");

        } else if (TextUtils.isEmpty(mEtEngineNumber.getText().toString())) {

            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入发动机号!");

        } else if (TextUtils.isEmpty(mTvDate.getText().toString())) {

            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");

        } else {

            // Global user info supplies the insurance date, city and plate values sent to model
            // selection.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

            Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);

            EmsBx emsBx = new EmsBx();

            VehicleInfo vehicleInfo = new VehicleInfo();
            // 当前时间
            Date date = new Date();
            // 格式化时间  输出如  2016-01-01
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Today's date as "yyyy-MM-dd", for example "2016-01-01".
            vehicleInfo.setOperDate(dateFormat.format(date));//系统时间
            vehicleInfo.setBizBeginDate(userInfo.insureDate);//用户所选保险日期
            vehicleInfo.setCityCode(userInfo.cityCode);//城市代码
            vehicleInfo.setCityName(userInfo.insureCity);//城市名称
            vehicleInfo.setEngineNo(mEtEngineNumber.getText().toString());//发动机号
            // The date text is taken as shown: either from the incoming data without its time
            // part, or as picked in the calendar.
            vehicleInfo.setFirstRegisterDate(mTvDate.getText().toString());//车主选择的注册日期
            vehicleInfo.setLicenseNo(userInfo.licensePlate);//车牌号
            vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);//判断是否为未上牌车辆
            vehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString());//车架号
            vehicleInfo.setVehicleModelName(getVehicleModelName(mTransmitEmsBx));//车型名称，从传入数据获取

            emsBx.setVehicleInfo(vehicleInfo);
            // The EmsBx sent to model selection carries only this vehicle info.
            intent.putExtra("EmsBx", emsBx);

            // Request code 110; onActivityResult checks only the result code, not this request
            // code.
            startActivityForResult(intent, 110);//启动选车型请求
        }
    }

    /**
     * onActivityResult
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        回传的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelling model selection keeps the previous model and
        // its text.
        super.onActivityResult(requestCode, resultCode, data);

        //只处理正常返回码
        if (resultCode == RESULT_OK) {

            //获取车辆实体信息
            mVehicleInfo = (VehicleInfo) data.getSerializableExtra("VehicleInfo");

            // The selected VehicleInfo is later put into the EmsBx built on commit, and this text
            // is what the commit check requires to be non-empty.
            mTvBrandModel.setText(mVehicleInfo.getVehicleModelName());//控件显示

            //重新设置ScrollView触摸监听，不消费事件
            mSvParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        // 获取当前窗口的DecorView
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window decor exists, and then nothing is hidden.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the system keyboard with no extra conditions.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示日历弹框
     */
    private void showCalendarPopupDialog() {

        // Set before showing so the guard in onClick ignores further taps on the date.
        isCalendarShowing = true;

        // A new dialog is created for each opening, so no earlier dialog's listener is reused.
        calendarDialog = new CalendarDialog(this);

        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Cleared first so the date can be picked again even if reading the result yields
                // nothing.
                isCalendarShowing = false;

                //获取选择的时间
                mSelectDate = CalendarDialog.getSelectDate();
                // The pick is held statically by CalendarDialog, so it is cleared after reading to
                // keep a later dismiss without a pick from reusing it.
                CalendarDialog.clearDate();

                // An empty pick keeps the current date text.
                if (!TextUtils.isEmpty(mSelectDate)) {

                    mTvDate.setText(mSelectDate);//将选择出来的时间赋给对应控件
                }
            }
        });

        // The date is read only in the dismiss listener, not here.
        calendarDialog.show();
    }

    /**
     * 当前单选模块的控制逻辑
     *
     * @param mCbCheck   将被选中的checkBox
     * @param mCbNoCheck 将被取消选中的checkBox
     * @param mLlView    显示隐藏的view
     */
    private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView) {
        //当前选项被选中
        mCbCheck.setChecked(true);
        //非当前选项被关闭
        mCbNoCheck.setChecked(false);
        //切换录入内容的显示与隐藏
        mLlView.setVisibility(mLlView.getVisibility() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 检查所有的自定义键盘，并将其全部隐藏
     */
    private void checkHideKeyboard() {

        // Either keyboard stays null until its field has been touched once, so both are checked
        // before hiding.
        if (keyboardUtil_engine != null) {

            keyboardUtil_engine.hideKeyboard();
        }

        if (keyboardUtil_frame != null) {

            keyboardUtil_frame.hideKeyboard();
        }
    }

    //处理自定义键盘及软键盘的收起和弹出
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is acted on, so each tap shows or hides a keyboard exactly once.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                switch (v.getId()) {
                    // Fields that use the system keyboard hide any open custom keyboard so the two
                    // never overlap.
                    case R.id.et_owner_name://车主姓名，用于处理软键盘

                        //强制隐藏所有键盘
                        checkHideKeyboard();
                        break;
                    case R.id.et_id_card://车主证件号

                        //强制隐藏所有键盘
                        checkHideKeyboard();
                        break;
                    // A new KeyboardUtil is bound to the frame field on each touch, then its
                    // keyboard view is toggled: if hidden or gone it is shown, otherwise it is
                    // hidden.
                    case R.id.et_frame_number:

                        //实例化自定义键盘，绑定对应EditText
                        keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, mEtFrameNumber);

                        //判断当前键盘是否被隐藏，已经隐藏则显示键盘
                        if (keyboardUtil_frame.mKeyboardView.getVisibility() == View.INVISIBLE || keyboardUtil_frame.mKeyboardView.getVisibility() == View.GONE) {

                            //显示当前键盘
                            keyboardUtil_frame.showKeyboard();

                        } else {

                            //隐藏当前键盘
                            keyboardUtil_frame.hideKeyboard();
                        }
                        break;
                    // Same toggle for the engine number field, using its own KeyboardUtil.
                    case R.id.et_engine_number:
                        //实例化自定义键盘，绑定对应EditText
                        keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, mEtEngineNumber);

                        //判断当前键盘是否被隐藏，已经隐藏则显示键盘
                        if (keyboardUtil_engine.mKeyboardView.getVisibility() == View.INVISIBLE || keyboardUtil_engine.mKeyboardView.getVisibility() == View.GONE) {

                            //显示当前键盘
                            keyboardUtil_engine.showKeyboard();

                        } else {

                            //隐藏当前键盘
                            keyboardUtil_engine.hideKeyboard();
                        }
                        break;
                    // Phone and address also hide any custom keyboard before the system keyboard
                    // appears.
                    case R.id.et_phone://车主电话号码
                        checkHideKeyboard();
                        break;
                    case R.id.et_address:
                        checkHideKeyboard();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the EditText still handle the touch itself, such as focus and
        // cursor placement.
        return false;
    }

    /**
     * TAGetSessionRequest的回调
     */
    @Override
    public void TAGetSessionRequest(TAGetSessionRequest request) {

        // Pairs with showLoadingDialog in sendRequest.
        hideLoadingDialog();

        //应答对象
        EmsBx repEmsBx = request.repEmsBx;

        // The returned session id and proxy flag are written into the shared UserInfo and saved
        // through GlobalSettings.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        //更新用户信息
        userInfo.sessionId = repEmsBx.getSessionId();
        // Proxy flag from the response, stored beside the session id.
        userInfo.proxyFlag = repEmsBx.getProxyFlag();//代理人投保标志

        //保存用户信息
        GlobalSettings.getInstance().saveUserInfo(userInfo);
    }

    /**
     * Any request failure shows its error text and closes the page, so the form is never left open
     * without a session.
     */
    @Override
    public void onRequestError(RequestBase request) {

        hideLoadingDialog();

        // The application context is used for the toast because the activity finishes right after.
        ToastUtil.show(MyApplication.getInstance(), request.errorString);

        // Finishing here also drops any form input.
        finish();
    }

    /**
     * 检查数据准确后进入下一步
     */
    private void checkCommitInfo() {

        //获取输入内容
        String mOwnerName = mEtOwnerName.getText().toString();//车主姓名
        // ID, frame and engine numbers are upper-cased because the all-caps transformation only
        // changes how the text looks, not what it holds.
        String mOwnerIdCard = mEtIdCard.getText().toString().toUpperCase();//车主身份证号
        String mFrameNumber = mEtFrameNumber.getText().toString().toUpperCase();//车架号
        String mEngineNumber = mEtEngineNumber.getText().toString().toUpperCase();//发动机号
        // The date is kept as shown, with no time part.
        String mRegisterDate = mTvDate.getText().toString();//车辆注册日期
        // Empty until a model is chosen or unless the layout fills it; the commit check requires
        // it.
        String mBrandModel = mTvBrandModel.getText().toString();//品牌型号
        String mOwnerPhone = mEtPhone.getText().toString();//车主手机号
        String mOwnerAddress = mEtAddress.getText().toString();//车主住址

        // Read whether the section is shown or not; only the checked option decides if these are
        // used.
        String mInsureName = mEtInsureName.getText().toString();//投保人姓名
        String mInsurePhone = mEtInsurePhone.getText().toString();//投保人手机号
        String mInsureIdCard = mEtInsureIdCard.getText().toString().toUpperCase();//投保身份证号
        String mInsureAddress = mEtInsureAddress.getText().toString();//投保人住址

        String mBeiInsureName = mEtBeiInsureName.getText().toString();//被投保人姓名
        String mBeiInsurePhone = mEtBeiInsurePhone.getText().toString();//被投保人手机号
        String mBeiInsureIdCard = mEtBeiInsureIdCard.getText().toString().toUpperCase();//被投保身份证号
        // Each ID is upper-cased so checks and comparisons ignore letter case.
        String mBeiInsureAddress = mEtBeiInsureAddress.getText().toString();//被投保人住址

        /**
         * 验证车主及车辆信息是否填写正确
         * <p>车主姓名、身份证号、车架号、发动机号、注册日期、品牌型号、手机号码、住址</p>
         */
        //验证名字
        if (!CompareUtil.ownerName(mOwnerName)) new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主姓名！");
            //验证证件号
        else if (!CompareUtil.ID(mOwnerIdCard)) new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主身份证号！");
            //验证车架号
        else if (!CompareUtil.frameNumber(mFrameNumber)) new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号！");
            //验证发动机号
        else if (!CompareUtil.engineNumber(mEngineNumber)) new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号！");
            //注册日期为必填项
        else if (TextUtils.isEmpty(mRegisterDate)) new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车辆注册日期！");
            //品牌型号为必填项
        else if (TextUtils.isEmpty(mBrandModel)) new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择匹配车型！");
            //验证手机号
        else if (!CompareUtil.cellPhone(mOwnerPhone)) {

            // Reached only after the name, ID, frame, engine, date and model checks pass; the
            // checks stop at the first failure.
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主联系电话！");

        } else if (!CompareUtil.address(mOwnerAddress)) {

            // The final owner check; after it, the policyholder and insured sections are checked.
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主住址！");

        } else {

            /**
             * 验证投保相关信息
             * <p>姓名、身份证号、手机号码、住址</p>
             */
            //当mCbTwo（车主不同于投保人）被选中时，验证投保人信息
            if (mCbTwo.isChecked()) {

                // Each failed check returns, so nothing is cached and no screen opens.
                if (!CompareUtil.ownerName(mInsureName)) {

                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                    // Leaving here keeps the user on the page with all input as entered.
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
                }

                // Compared upper-cased, so "...x" and "...X" count as the same ID and are
                // rejected.
                String ownerId = mEtIdCard.getText().toString().toUpperCase();
                String insureId = mEtInsureIdCard.getText().toString().toUpperCase();
                // A "different policyholder" entry must not repeat the owner's ID.
                if (ownerId.equals(insureId)) {

                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
                    return;
                }
            }

            //被保人验证逻辑
            if (mCbFour.isChecked()) {

                // Insured-person checks run in the same order as the policyholder checks, each
                // stopping at the first failure.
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
                }

                // Same upper-cased ID rule for the insured person.
                String ownerId = mEtIdCard.getText().toString().toUpperCase();
                String insureId = mEtBeiInsureIdCard.getText().toString().toUpperCase();
                if (ownerId.equals(insureId)) {

                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
                    return;
                }
            }

            // The shared UserInfo object is updated in place, then saved below.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

            //缓存车辆相关信息
            userInfo.frameNumber = mFrameNumber;//车架号
            // Frame and engine numbers are stored upper-cased.
            userInfo.engineNumber = mEngineNumber;//发动机号
            // Registration date stored as shown.
            userInfo.registerDate = mRegisterDate;
            userInfo.vehicleBrand = mBrandModel;//品牌型号

            //缓存车主信息
            userInfo.ownerName = mOwnerName;
            // The owner's ID is stored upper-cased.
            userInfo.ownerIdCard = mOwnerIdCard;
            userInfo.ownerPhone = mOwnerPhone;
            userInfo.ownerAddress = mOwnerAddress;

            //准备人员信息List，传入下一步
            List<OwnerInfo> ownerInfos = new ArrayList<>();

            // The list is always added in the order tbr, btbr, cz, with exactly one entry of each
            // type.
            OwnerInfo ownerInfo1 = new OwnerInfo();//投保人
            OwnerInfo ownerInfo2 = new OwnerInfo();//被投保人
            // The owner entry is always built from the owner fields, whatever options are checked.
            OwnerInfo ownerInfo3 = new OwnerInfo();//车主

            //建立投保人信息
            if (mCbTwo.isChecked()) {

                //车主与投保人不同
                ownerInfo1.setAddress(mInsureAddress);
                // Only used when the policyholder section was validated above.
                ownerInfo1.setOwnerIdNo(mInsureIdCard);
                ownerInfo1.setOwnerMobile(mInsurePhone);
                ownerInfo1.setOwnerName(mInsureName);
                ownerInfo1.setType("tbr");

            } else {

                //车主等同于投保人
                ownerInfo1.setAddress(mOwnerAddress);
                // With the owner as policyholder, the tbr entry copies the owner's values.
                ownerInfo1.setOwnerIdNo(mOwnerIdCard);
                ownerInfo1.setOwnerMobile(mOwnerPhone);
                ownerInfo1.setOwnerName(mOwnerName);
                ownerInfo1.setType("tbr");
            }

            //建立被投保人信息
            if (mCbFour.isChecked()) {

                //车主不等同于被保险人
                ownerInfo2.setAddress(mBeiInsureAddress);
                // Used only when mCbFour is checked and the insured section passed validation.
                ownerInfo2.setOwnerIdNo(mBeiInsureIdCard);
                ownerInfo2.setOwnerMobile(mBeiInsurePhone);
                ownerInfo2.setOwnerName(mBeiInsureName);
                ownerInfo2.setType("btbr");

            } else {

                //车主等同于被保险人
                ownerInfo2.setAddress(mOwnerAddress);
                // With the owner as insured person, the btbr entry copies the owner's values.
                ownerInfo2.setOwnerIdNo(mOwnerIdCard);
                ownerInfo2.setOwnerMobile(mOwnerPhone);
                ownerInfo2.setOwnerName(mOwnerName);
                ownerInfo2.setType("btbr");
            }

            //无论如何皆填满车主信息，传入后台
            ownerInfo3.setAddress(mOwnerAddress);
            // The cz entry lets initData restore the owner fields when this EmsBx comes back.
            ownerInfo3.setOwnerIdNo(mOwnerIdCard);
            ownerInfo3.setOwnerMobile(mOwnerPhone);
            ownerInfo3.setOwnerName(mOwnerName);
            ownerInfo3.setType("cz");

            //缓存投保人、被保险人姓名
            userInfo.insurerName = ownerInfo1.getOwnerName();
            // The insurer and insured names are cached from the entries just built, so they are
            // the owner's name when the owner fills that role.
            userInfo.insuredName = ownerInfo2.getOwnerName();

            //保存数据
            GlobalSettings.getInstance().saveUserInfo(userInfo);

            //放入数据
            ownerInfos.add(ownerInfo1);
            // Each entry carries its type string, which initData matches on.
            ownerInfos.add(ownerInfo2);
            ownerInfos.add(ownerInfo3);

            //传入对象
            EmsBx emsBx = new EmsBx();
            // The vehicle info comes from model selection; it is not rebuilt from the text fields.
            emsBx.setVehicleInfo(mVehicleInfo);
            emsBx.setOwnerInfoList(ownerInfos);
            // The site address passes through unchanged from the incoming EmsBx, or stays the
            // default empty object.
            emsBx.setSalePostAddress(mSalePostAddress);

            //businessCode为13或11时进入险种选择页，否则进入报价页
            if ("13".equals(userInfo.businessCode) || "11".equals(userInfo.businessCode)) {

                //进入险种选择页
                Intent intent = new Intent(MyApplication.getInstance(), TASelectInsureTypeActivity.class);
                //传入车辆等实体信息
                Bundle bundle = new Bundle();
                // Stored under the same "EmsBx" key this page reads in initData.
                bundle.putSerializable("EmsBx", emsBx);
                intent.putExtras(bundle);

                // This page stays on the back stack, so returning shows the form as it was left.
                startActivity(intent);

            } else {

                //进入报价页
                Intent intent = new Intent(MyApplication.getInstance(), TAInsureQuoteActivity.class);
                //传入车辆等实体信息
                Bundle bundle = new Bundle();
                // Same EmsBx and key; only the target screen differs.
                bundle.putSerializable("EmsBx", emsBx);
                intent.putExtras(bundle);

                // Any businessCode other than "13" or "11", including null, goes to
                // TAInsureQuoteActivity.
                startActivity(intent);
            }
        }
    }
}
