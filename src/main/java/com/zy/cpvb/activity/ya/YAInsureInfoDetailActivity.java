/*
 * Collects vehicle details and up to three parties (owner, insure and bei insure) and hands them
 * on as an EmsBx. initData can prefill the form from an EmsBx in the launching Intent. Tapping the
 * model row checks the vehicle fields and starts SelectCarModelActivity, whose result supplies the
 * VehicleInfo and model text. Tapping commit validates everything, stores summary values in the
 * shared UserInfo and starts YASelectInsureTypeActivity with the vehicle, three OwnerInfo records
 * and the sale post address. Two checkbox pairs decide whether each extra party is the owner or a
 * separate person, and they toggle that party's input panel. Frame and engine fields use
 * KeyboardUtil keyboards, which touching the other owner fields hides.
 */
package com.zy.cpvb.activity.ya;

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

/**
 * Acts as the click listener for every clickable view and popup row it wires, so all taps are
 * dispatched through onClick by view id.
 */
public class YAInsureInfoDetailActivity extends BaseActivity
{

    private TextView mTvTitleBarTitle;
    private ImageView mIvTitleBarLeft;
    private ImageView mIvTitleBarRight;
    private RelativeLayout mTitleBar;
    private RelativeLayout mRlTitleBarRight;
    private EditText mEtFrameNumber;
    private EditText mEtEngineNumber;
    private TextView mTvDate;
    private TextView mTvCommit;
    private PopupWindow mInsureRememberPop;
    /**
     * Set while the CalendarDialog is open and cleared in its dismiss listener, so a second tap on
     * the date field cannot open another dialog.
     */
    private boolean isCalendarShowing = false;
    private RelativeLayout mRlBrandModel;
    private RelativeLayout mRlSelectOne;
    private RelativeLayout mRlSelectTwo;
    private RelativeLayout mRlSelectThree;
    private RelativeLayout mRlSelectFour;
    private EditText mEtOwnerName;
    private MarqueTextView mTvBrandModel;
    private EditText mEtPhone;
    private EditText mEtIdCard;
    private EditText mEtInsureName;
    private EditText mEtInsurePhone;
    private EditText mEtInsureIdCard;
    private EditText mEtBeiInsureName;
    private EditText mEtBeiInsurePhone;
    private EditText mEtBeiInsureIdCard;
    private CheckBox mCbOne;
    private CheckBox mCbTwo;
    private CheckBox mCbThree;
    private CheckBox mCbFour;
    private LinearLayout mLlInsure;
    private LinearLayout mLlBeiInsure;
    /**
     * EmsBx from the launching Intent, or null; used to prefill the form and passed to
     * getVehicleModelName when a model is picked.
     */
    private EmsBx mTransmitEmsBx;
    private ScrollView mSvParent;
    /**
     * Last date read from CalendarDialog on dismiss; empty or null when the dialog closed without
     * a pick.
     */
    private String mSelectDate;
    private Activity mActivity;
    private Context mContext;
    /**
     * Keyboards last opened for the frame and engine fields; each is null until its field is first
     * touched and is replaced by a new instance on every touch.
     */
    private KeyboardUtil keyboardUtil_frame;
    private KeyboardUtil keyboardUtil_engine;
    /**
     * Set only from SelectCarModelActivity's result and sent as the VehicleInfo of the submitted
     * EmsBx.
     */
    private VehicleInfo mVehicleInfo;
    /**
     * Starts as an empty address and is replaced by the incoming EmsBx's address when one arrives,
     * so submission carries whichever is current.
     */
    private SalePostAddress mSalePostAddress = new SalePostAddress();
    private CalendarDialog calendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ya_insure_info_detail);
    }

    @Override
    protected void initTitle()
    {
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
    protected void initResourceId()
    {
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

        // Kept as fields so the anonymous touch listener in initKeyboard can hand both to
        // KeyboardUtil.
        mContext = this;
        mActivity = this;
        // Must run after the two fields are found above; it replaces their touch listeners with
        // ones that open the custom keyboard.
        initKeyboard(mEtFrameNumber);
        initKeyboard(mEtEngineNumber);
				
        // Touching a field that uses the system keyboard first hides any open custom keyboard;
        // returning false lets the EditText still take focus and place the cursor. The phone and
        // ID fields below use the same listener.
        mEtOwnerName.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        checkHideKeyboard();
                        break;
                }
                return false;
            }
        });
				
        mEtPhone.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        checkHideKeyboard();
                        break;
                }
                return false;
            }
        });
				
        // checkCommitInfo upper-cases ID numbers when it reads them, so its comparisons do not
        // depend on the case typed here.
        mEtIdCard.setTransformationMethod(new AllCapTransformationMethod(true));
        mEtIdCard.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        checkHideKeyboard();
                        break;
                }
                return false;
            }
        });

        // All of these route to onClick by id; the four select rows drive the two checkbox pairs.
        mRlSelectOne.setOnClickListener(this);
        mRlSelectTwo.setOnClickListener(this);
        mRlSelectThree.setOnClickListener(this);
        mRlSelectFour.setOnClickListener(this);
        mRlBrandModel.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        // Returning false leaves scroll handling to the ScrollView itself.
        mSvParent.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
    }

    /**
     * Each touch builds and shows a fresh KeyboardUtil and stores it in the field matching the
     * EditText, so checkHideKeyboard can hide the latest one later.
     */
    private void initKeyboard(EditText editText)
    {
        // Suppress the system soft keyboard so the custom keyboard is used instead
        try
        {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            // If the lookup or the call fails, the exception is only printed; the system keyboard
            // then stays enabled while the custom one is still attached below.
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        editText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                EditText mEdit = (EditText) v;
                // Identity comparison picks which field was touched; any other EditText passed in
                // would get no keyboard.
                if (mEdit == mEtFrameNumber)
                {
                    keyboardUtil_frame = new KeyboardUtil(mContext, mActivity, mEdit).showKeyboard();
                }
                else if (mEdit == mEtEngineNumber)
                {
                    keyboardUtil_engine = new KeyboardUtil(mContext, mActivity, mEdit).showKeyboard();
                }
                // False lets the EditText handle the touch normally, so it gains focus and the
                // cursor moves.
                return false;
            }
        });
    }

    /**
     * Needs the views found in initResourceId. Values from an incoming EmsBx are written after the
     * test values, so they win wherever both exist.
     */
    @Override
    protected void initData()
    {
        // When the application's test status flag is set, the vehicle and owner fields start with
        // fixed sample values.
        if (MyApplication.getInstance().getTu().getYa_test_status())
        {
            mEtFrameNumber.setText("LVTEST00000000001");
            mEtEngineNumber.setText("EN00000001");
            mTvDate.setText("2014-07-02");
            mEtOwnerName.setText("张三");
            mEtPhone.setText("13800000000");
            mEtIdCard.setText("110101199001010000");
        }
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        if (mTransmitEmsBx != null)
        {
            mEtFrameNumber.setText(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
            mEtEngineNumber.setText(mTransmitEmsBx.getVehicleInfo().getEngineNo());
            if (!TextUtils.isEmpty(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()))
            {
                // Only the date part shows: "2015-06-01 00:00:00" gives "2015-06-01".
                mTvDate.setText(DateUtils.deleteFormatHhMmSs(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate()));
            }
            List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();
            // Owners are sorted by their type string: tbr, btbr and cz. If the list holds the same
            // type twice the later entry wins, and each cz entry fills the owner fields at once.
            if (ownerInfoList.size() != 0)
            {
                OwnerInfo ownerInfoCZ = null, ownerInfoTBR = null, ownerInfoBtbr = null;
                for (int i = 0; i < ownerInfoList.size(); i++)
                {
                    if (ownerInfoList.get(i).getType().equals("tbr"))
                    {
                        ownerInfoTBR = ownerInfoList.get(i);
                    }
                    else if (ownerInfoList.get(i).getType().equals("btbr"))
                    {
                        ownerInfoBtbr = ownerInfoList.get(i);
                    }
                    else if (ownerInfoList.get(i).getType().equals("cz"))
                    {
                        ownerInfoCZ = ownerInfoList.get(i);
                        mEtOwnerName.setText(ownerInfoCZ.getOwnerName());
                        mEtIdCard.setText(ownerInfoCZ.getOwnerIdNo());
                        mEtPhone.setText(ownerInfoCZ.getOwnerMobile());
                    }
                }

                // An insure party whose ID number differs from the owner's is treated as a
                // separate person: its fields are filled and the selection moves to mCbTwo, which
                // also flips mLlInsure's visibility. Equal IDs leave the default selection
                // untouched.
                if (!ownerInfoCZ.getOwnerIdNo().equals(ownerInfoTBR.getOwnerIdNo()))
                {
                    mEtInsureName.setText(ownerInfoTBR.getOwnerName());
                    mEtInsurePhone.setText(ownerInfoTBR.getOwnerMobile());
                    mEtInsureIdCard.setText(ownerInfoTBR.getOwnerIdNo());

                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                }

                // Same rule for the bei insure party, using mCbFour and mLlBeiInsure.
                if (!ownerInfoCZ.getOwnerIdNo().equals(ownerInfoBtbr.getOwnerIdNo()))
                {
                    mEtBeiInsureName.setText(ownerInfoBtbr.getOwnerName());
                    mEtBeiInsurePhone.setText(ownerInfoBtbr.getOwnerMobile());
                    mEtBeiInsureIdCard.setText(ownerInfoBtbr.getOwnerIdNo());

                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                }
            }
			// Kept so checkCommitInfo can pass the same address on; it replaces the empty default.
			mSalePostAddress = mTransmitEmsBx.getSalePostAddress();
        }
    }

    /**
     * Also handles the two rows of the title-bar popup, which register this activity as their
     * listener when the popup is built.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.iv_titleBar_right:
                showInsureRememberPopupWindow();
                break;
            case R.id.tv_date:
                // Hides the system keyboard before the calendar opens; the isCalendarShowing guard
                // stops a double tap from stacking dialogs.
                closeKeyBoard();
                if (!isCalendarShowing)
                {
                    showCalendarPopupDialog();
                }
                break;
            case R.id.rl_brand_model:
                checkInfoIntegrity();
                break;
            case R.id.rl_select_1:
                // Only a tap on the unchecked row acts. checkViewDisplayAndHidden toggles the
                // panel, so a tap on the already checked row would otherwise flip visibility while
                // the selection stays the same.
                if (!mCbOne.isChecked())
                {
                    checkViewDisplayAndHidden(mCbOne, mCbTwo, mLlInsure);
                }
                break;
            case R.id.rl_select_2:
                if (!mCbTwo.isChecked())
                {
                    checkViewDisplayAndHidden(mCbTwo, mCbOne, mLlInsure);
                }
                break;
            case R.id.rl_select_3:
                if (!mCbThree.isChecked())
                {
                    checkViewDisplayAndHidden(mCbThree, mCbFour, mLlBeiInsure);
                }
                break;
            case R.id.rl_select_4:

                if (!mCbFour.isChecked())
                {
                    checkViewDisplayAndHidden(mCbFour, mCbThree, mLlBeiInsure);
                }
                break;
            case R.id.tv_commit:
                checkCommitInfo();
                break;

            // These rows exist only inside the popup, so mInsureRememberPop is set whenever they
            // fire; it is dismissed before the next screen starts.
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
        }
    }

    /**
     * Hides whichever custom keyboards have been created; each is null until its field is first
     * touched, so both are checked.
     */
    private void checkHideKeyboard()
    {
        if (keyboardUtil_engine != null)
        {
            keyboardUtil_engine.hideKeyboard();
        }
        if (keyboardUtil_frame != null)
        {
            keyboardUtil_frame.hideKeyboard();
        }
    }

    /**
     * Frame number, engine number and registration date must be non-empty, checked in that order,
     * and only the first gap is reported. Only these three values plus the model name go to
     * SelectCarModelActivity in a new EmsBx, and the answer comes back through onActivityResult.
     */
    private void checkInfoIntegrity()
    {
        if (TextUtils.isEmpty(mEtFrameNumber.getText().toString()))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车架号!");
        }
        else if (TextUtils.isEmpty(mEtEngineNumber.getText().toString()))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入发动机号!");
        }
        else if (TextUtils.isEmpty(mTvDate.getText().toString()))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择车辆注册日期!");
        }
        else
        {
            Intent intent = new Intent(MyApplication.getInstance(), SelectCarModelActivity.class);
            EmsBx emsBx = new EmsBx();
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.setVehicleFrameNo(mEtFrameNumber.getText().toString());
            vehicleInfo.setEngineNo(mEtEngineNumber.getText().toString());
            vehicleInfo.setFirstRegisterDate(mTvDate.getText().toString());
            // Receives the EmsBx from the launching Intent, which is null when the screen was
            // opened without one.
            vehicleInfo.setVehicleModelName(getVehicleModelName(mTransmitEmsBx));
            emsBx.setVehicleInfo(vehicleInfo);

            intent.putExtra("EmsBx", emsBx);
            // Request code 0 is the only request started here, so onActivityResult does not check
            // it.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Any result code other than RESULT_OK, such as a cancel, leaves the earlier model and its
     * text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            mVehicleInfo = (VehicleInfo) data.getSerializableExtra("VehicleInfo");
            // In this class the model text is set only here, so the non-empty model check in
            // checkCommitInfo requires a successful pick, which also fills mVehicleInfo.
            mTvBrandModel.setText(mVehicleInfo.getVehicleCodeName());
            mSvParent.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return false;
                }
            });
        }
    }

    /**
     * CalendarDialog hands back its choice through static state, so the dismiss listener reads
     * getSelectDate before calling clearDate. Closing without a choice yields an empty value and
     * keeps the current date text.
     */
    private void showCalendarPopupDialog()
    {
        isCalendarShowing = true;
        calendarDialog = new CalendarDialog(this);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                isCalendarShowing = false;
                mSelectDate = CalendarDialog.getSelectDate();
                CalendarDialog.clearDate();
                if (!TextUtils.isEmpty(mSelectDate))
                {
                    mTvDate.setText(mSelectDate);
                }
            }
        });
        calendarDialog.show();
    }

    /**
     * Checks the first box, unchecks the second and flips the panel's visibility rather than
     * setting it. For example, with mCbOne checked and mLlInsure gone, a tap on the second row
     * checks mCbTwo and shows the panel, and a tap back on the first row hides it again. Calls
     * must alternate between the two boxes to keep panel and selection matched.
     */
    private void checkViewDisplayAndHidden(CheckBox mCbCheck, CheckBox mCbNoCheck, LinearLayout mLlView)
    {
        mCbCheck.setChecked(true);
        mCbNoCheck.setChecked(false);
        mLlView.setVisibility(mLlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a new popup on every call, anchored under the right title-bar area. A background
     * drawable is needed for the outside-touch dismissal to take effect. Its two rows are wired to
     * onClick, which closes the popup through mInsureRememberPop.
     */
    private void showInsureRememberPopupWindow()
    {
        View view = View.inflate(MyApplication.getInstance(), R.layout.item_insure_remember_pop, null);
        mInsureRememberPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInsureRememberPop.setFocusable(true);
        mInsureRememberPop.setOutsideTouchable(true); // 触摸popupwindow外部就解散
        mInsureRememberPop.setBackgroundDrawable(new ColorDrawable());
        mInsureRememberPop.showAsDropDown(mRlTitleBarRight, 0, 0);
        view.findViewById(R.id.rl_insure_record).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    private void closeKeyBoard()
    {
        // 关闭软键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor yet, and then there is no
        // keyboard to hide.
        if (view != null)
        {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Frame, engine and every ID number are upper-cased first, so IDs that differ only in a final
     * x versus X compare equal. Validation stops at the first failing check and shows its message
     * over the title bar; nothing is saved in that case.
     */
    private void checkCommitInfo()
    {
        String mFrameNumber = mEtFrameNumber.getText().toString().toUpperCase();
        String mEngineNumber = mEtEngineNumber.getText().toString().toUpperCase();
        String mRegisterDate = mTvDate.getText().toString();
        String mBrandModel = mTvBrandModel.getText().toString();
        String mOwnerName = mEtOwnerName.getText().toString();
        String mOwnerIdCard = mEtIdCard.getText().toString().toUpperCase();
        // Gender comes from the ID number through IDUtil and stays empty when no ID was entered;
        // the same pattern follows for both other parties.
        String mOwnerGender;
        if (TextUtils.isEmpty(mOwnerIdCard))
        {
            mOwnerGender = "";
        }
        else
        {
            mOwnerGender = IDUtil.identifyGender(mOwnerIdCard);
        }
        String mOwnerPhone = mEtPhone.getText().toString();
        String mInsureName = mEtInsureName.getText().toString();
        String mInsurePhone = mEtInsurePhone.getText().toString();
        String mInsureIdCard = mEtInsureIdCard.getText().toString().toUpperCase();
        
        String mInsureGender;
        
        if (TextUtils.isEmpty(mInsureIdCard))
        {
            mInsureGender = "";
        }
        else
        {
            mInsureGender = IDUtil.identifyGender(mInsureIdCard);
        }
        String mBeiInsureName = mEtBeiInsureName.getText().toString();
        String mBeiInsurePhone = mEtBeiInsurePhone.getText().toString();
        String mBeiInsureIdCard = mEtBeiInsureIdCard.getText().toString().toUpperCase();
        String mBeiInsureGender;
        if (TextUtils.isEmpty(mBeiInsureIdCard))
        {
            mBeiInsureGender = "";
        }
        else
        {
            mBeiInsureGender = IDUtil.identifyGender(mBeiInsureIdCard);
        }

        // Owner and vehicle checks run in a fixed order: name, ID number, frame, engine,
        // registration date, model and phone. The else-if chain shows only the first failure.
        if (!CompareUtil.ownerName(mOwnerName))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主姓名！");
        }
        else if (!CompareUtil.ID(mOwnerIdCard))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主身份证号！");
        }
        else if (!CompareUtil.frameNumber(mFrameNumber))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车架号！");
        }
        else if (!CompareUtil.engineNumber(mEngineNumber))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的发动机号！");
        }
        else if (TextUtils.isEmpty(mRegisterDate))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入车辆注册日期！");
        }
        else if (TextUtils.isEmpty(mBrandModel))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择匹配车型！");
        }
        else if (!CompareUtil.cellPhone(mOwnerPhone))
        {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的车主联系电话！");
        }
        else
        {
            // The insure party is validated only when mCbTwo marks it as a separate person. Its ID
            // number must also differ from the owner's, compared on upper-cased text.
            if (mCbTwo.isChecked())
            {
                if (!CompareUtil.ownerName(mInsureName))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人姓名！");
                    return;
                }

                if (!CompareUtil.cellPhone(mInsurePhone))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人手机号！");
                    return;
                }

                if (!CompareUtil.ID(mInsureIdCard))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的保险人身份证号！");
                    return;
                }

                if (mEtIdCard.getText().toString().toUpperCase()
                        .equals(mEtInsureIdCard.getText().toString().toUpperCase()))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与投保人身份证号不能一致!");
                    return;
                }
            }

            // Same rules for the bei insure party when mCbFour is checked.
            if (mCbFour.isChecked())
            {
                if (!CompareUtil.ownerName(mBeiInsureName))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人姓名！");
                    return;
                }

                if (!CompareUtil.cellPhone(mBeiInsurePhone))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人手机号！");
                    return;
                }

                if (!CompareUtil.ID(mBeiInsureIdCard))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的被保险人身份证号！");
                    return;
                }

                if (mEtIdCard.getText().toString().toUpperCase()
                        .equals(mEtBeiInsureIdCard.getText().toString().toUpperCase()))
                {
                    new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "车主与被保险人身份证号不能一致!");
                    return;
                }
                
            }

            // Summary values are written into the shared UserInfo from GlobalSettings and
            // persisted with saveUserInfo before the next screen starts.
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            userInfo.frameNumber = mFrameNumber;
            userInfo.engineNumber = mEngineNumber;
            userInfo.registerDate = mRegisterDate;
            userInfo.vehicleBrand = mBrandModel;
            userInfo.ownerName = mOwnerName;
            userInfo.ownerIdCard = mOwnerIdCard;
            userInfo.ownerPhone = mOwnerPhone;
            userInfo.ownerGender = mOwnerGender;
            
            // Three OwnerInfo records are always sent: type 1 for the insure party, type 2 for the
            // bei insure party and type 0 for the owner. When a checkbox leaves a party as the
            // owner, that record copies the owner's name, ID, phone and gender.
            List<OwnerInfo> ownerInfos = new ArrayList<OwnerInfo>();
            OwnerInfo ownerInfo1 = new OwnerInfo();
            OwnerInfo ownerInfo2 = new OwnerInfo();
            OwnerInfo ownerInfo3 = new OwnerInfo();
            
            if (mCbTwo.isChecked())
            {
                // Gender becomes one of two codes: exactly 男 gives 1061, and any other value,
                // including an empty one, gives 1062. Every record uses ID type 120001.
                ownerInfo1.setOwnerGender("男".equals(mInsureGender) ? "1061" : "1062");
                ownerInfo1.setOwnerIdNo(mInsureIdCard);
                ownerInfo1.setOwnerMobile(mInsurePhone);
                ownerInfo1.setOwnerName(mInsureName);
                ownerInfo1.setOwnerIdType("120001");
                ownerInfo1.setType("1");
            }
            else
            {
                ownerInfo1.setOwnerGender("男".equals(mOwnerGender) ? "1061" : "1062");
                ownerInfo1.setOwnerIdNo(mOwnerIdCard);
                ownerInfo1.setOwnerMobile(mOwnerPhone);
                ownerInfo1.setOwnerName(mOwnerName);
                ownerInfo1.setOwnerIdType("120001");
                ownerInfo1.setType("1");
            }
            
            if (mCbFour.isChecked())
            {
                ownerInfo2.setOwnerGender("男".equals(mBeiInsureGender) ? "1061" : "1062");
                ownerInfo2.setOwnerIdNo(mBeiInsureIdCard);
                ownerInfo2.setOwnerMobile(mBeiInsurePhone);
                ownerInfo2.setOwnerName(mBeiInsureName);
                ownerInfo2.setOwnerIdType("120001");
                ownerInfo2.setType("2");
            }
            else
            {
                ownerInfo2.setOwnerGender("男".equals(mOwnerGender) ? "1061" : "1062");
                ownerInfo2.setOwnerIdNo(mOwnerIdCard);
                ownerInfo2.setOwnerMobile(mOwnerPhone);
                ownerInfo2.setOwnerName(mOwnerName);
                ownerInfo2.setOwnerIdType("120001");
                ownerInfo2.setType("2");
            }
            
            ownerInfo3.setOwnerGender("男".equals(mOwnerGender) ? "1061" : "1062");
            ownerInfo3.setOwnerIdNo(mOwnerIdCard);
            ownerInfo3.setOwnerMobile(mOwnerPhone);
            ownerInfo3.setOwnerName(mOwnerName);
            ownerInfo3.setOwnerIdType("120001");
            ownerInfo3.setType("0");
            
            // These names come from records 1 and 2, so each equals the owner name whenever its
            // checkbox was not set.
            userInfo.insurerName = ownerInfo1.getOwnerName();
            userInfo.insuredName = ownerInfo2.getOwnerName();
            
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            ownerInfos.add(ownerInfo1);
            ownerInfos.add(ownerInfo2);
            ownerInfos.add(ownerInfo3);

            EmsBx emsBx = new EmsBx();
            emsBx.setVehicleInfo(mVehicleInfo);
            emsBx.setOwnerInfoList(ownerInfos);
			// Carries the address taken from the incoming EmsBx, or the empty default when none
			// came in.
			emsBx.setSalePostAddress(mSalePostAddress);
			
            // The EmsBx travels as a Serializable under the key EmsBx, the same key initData reads
            // from its own Intent.
            Intent intent = new Intent(MyApplication.getInstance(), YASelectInsureTypeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("EmsBx", emsBx);
			intent.putExtras(bundle);   
            startActivity(intent);
        }
    }


}
