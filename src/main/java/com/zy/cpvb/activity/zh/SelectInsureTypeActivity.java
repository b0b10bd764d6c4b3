/*
 * Builds the coverage-selection screen for a vehicle insurance quote. On start it sends a
 * GetInsurePlateRequest built from the stored UserInfo and the incoming EmsBx, and the reply fills
 * the per-code option lists and default prices that the rows show. Every click first passes
 * through checkRule, which toggles codes in the CheckedStatusInfo map and asks ZHRuleEngine to
 * accept the new combination, undoing the toggle when the result is anything but "0000". Accepted
 * clicks flip a CheckBox or open a picker popup, and onCheckedChanged then rewrites the row text
 * to 投保 or 不投保 and updates dependent rows. On submit the row texts become a SaleDetailView list,
 * and the EmsBx is forwarded to InsureQuoteActivity.
 */
package com.zy.cpvb.activity.zh;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.RBSelectInsureAdapter;
import com.zy.cpvb.adapter.SelectInsureAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.CheckedStatusInfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.netrequest.insurance.GetInsurePlateRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.InsureTypeUtil;
import com.zy.cpvb.utils.ToastUtil;
import com.zy.cpvb.utils.ZHRuleEngine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, checked-change and request listener, so the rows, the checkboxes and
 * the network reply are all routed into the methods below. The selection state is shared through
 * fields rather than passed between those methods.
 */
public class SelectInsureTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, GetInsurePlateRequest.GetInsurePlateRequestListener {
    private RelativeLayout mTitleBar;
    //交强险布局
    private LinearLayout mLlJq;
    //商业险布局
    private LinearLayout mLlSy;
    private RelativeLayout mRlLine_sanzhe;
    private TextView mTvLine_sanzhe;
    private RelativeLayout mRlLine_chesun;
    private CheckBox mCbLine_chesun;
    private TextView mTvLine_chesun;
    private TextView mTvPriceLine_chesun;
    private RelativeLayout mRlLine_daoqiang;
    private CheckBox mCbLine_daoqiang;
    private TextView mTvLine_daoqiang;
    private TextView mTvPriceLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private TextView mTvLine_boli;
    private RelativeLayout mRlLine_ziran;
    private CheckBox mCbLine_ziran;
    private TextView mTvLine_ziran;
    private TextView mTvPriceLine_ziran;
    private RelativeLayout mRlLine_siji;
    private TextView mTvLine_siji;
    private RelativeLayout mRlLine_chengke;
    private TextView mTvLine_chengke;
    private CheckBox mCbLine_zhiding;
    private TextView mTvLine_zhiding;
    private RelativeLayout mRlLine_zhiding;
    private TextView mTvPriceLine_zhiding;
    private CheckBox mCbLine_chesun_bjmp;
    private TextView mTvLine_chesun_bjmp;
    private RelativeLayout mRlLine_chesun_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private TextView mTvLine_sanzhe_bjmp;
    private RelativeLayout mRlLine_sanzhe_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private TextView mTvLine_daoqiang_bjmp;
    private RelativeLayout mRlLine_daoqiang_bjmp;
    private CheckBox mCbLine_siji_bjmp;
    private TextView mTvLine_siji_bjmp;
    private RelativeLayout mRlLine_siji_bjmp;
    private CheckBox mCbLine_chengke_bjmp;
    private TextView mTvLine_chengke_bjmp;
    private RelativeLayout mRlLine_chengke_bjmp;
    private CheckBox mCbLine_jqcc;
    private TextView mTvLine_jqcc;
    private RelativeLayout mRlLine_jqcc;
    private TextView mTvLine_nengyuan;
    private RelativeLayout mRlLine_nengyuan;
    private TextView mTvLine_gcfp;
    private RelativeLayout mRlLine_gcfp;
    private RelativeLayout mRlLine_huahen;
    private TextView mTvLine_huahen;
    private RelativeLayout mRlLine_huahen_bjmp;
    private TextView mTvLine_huahen_bjmp;
    private CheckBox mCbLine_huahen_bjmp;
    private RelativeLayout mRlLine_ziran_bjmp;
    private CheckBox mCbLine_ziran_bjmp;
    private TextView mTvLine_ziran_bjmp;
    private RelativeLayout mRlLine_sheshui;
    private CheckBox mCbLine_sheshui;
    private TextView mTvLine_sheshui;
    private TextView mTvPriceLine_sheshui;
    private RelativeLayout mRlLine_sheshui_bjmp;
    private TextView mTvLine_sheshui_bjmp;
    private CheckBox mCbLine_sheshui_bjmp;
    private CheckBox mCbLine_teyue;
    private TextView mTvCommit;
    private RelativeLayout mRlLine_teyue;
    private TextView mTvLine_teyue;
    private TextView mTvPriceLine_teyue;
    /**
     * Option lists for the picker rows, replaced whole by parseString when the reply arrives:
     * mList1 feeds third-party (036002), mList2 the driver row (036003), mList3 the passenger row
     * (036004), mList4 glass (036006) and mList7 scratch (036013). mList5 is the fixed energy-type
     * list built in initData. In the price picker, a click at position p selects entry p - 2 of
     * the list; in the energy picker it selects entry p - 1.
     */
    private List<InsureTypeEntity> mList1 = new ArrayList<>();
    private List<InsureTypeEntity> mList2 = new ArrayList<>();
    private List<InsureTypeEntity> mList3 = new ArrayList<>();
    private List<InsureTypeEntity> mList4 = new ArrayList<>();
    private List<InsureTypeEntity> mList5 = new ArrayList<>();
    private List<InsureTypeEntity> mList6 = new ArrayList<>();
    private List<InsureTypeEntity> mList7 = new ArrayList<>();
    /**
     * Last accepted picker position for each row. Position 1 is the not-insured choice, so a fresh
     * screen starts with nothing picked. Submit turns a price-row position p into list index p -
     * 2, so third-party position 4 reads mList1.get(2). The energy default of 1 reads
     * mList5.get(0).
     */
    private int mCurrentPosition_sanzhe = 1;
    private int mCurrentPosition_siji = 1;
    private int mCurrentPosition_chengke = 1;
    private int mCurrentPosition_boli = 1;
    private int mCurrentPosition_nengyuan = 1;
    private int mCurrentPosition_ziran = 1;
    private int mCurrentPosition_huahen = 1;
    /**
     * Default premiums taken from each reply entry's getDefaultValue. mPrice2 is vehicle damage
     * 036001, mPrice3 theft 036005, mPrice5 spontaneous combustion 036007, mPrice8 designated
     * repair shop 036022, mPrice9 to mPrice15 the deductible-waiver codes, mPrice18 and mPrice19
     * wading and its waiver, and mPrice20 the special clause 036024. They are shown in the price
     * views and sent as the value of insured rows. They stay null until the reply has been parsed.
     */
    private String mPrice2;
    private String mPrice3;
    private String mPrice5;
    private String mPrice9;
    private String mPrice10;
    private String mPrice11;
    private String mPrice12;
    private String mPrice13;
    private String mPrice8;
    private String mPrice14;
    private String mPrice15;
    private String mPrice17;
    /**
     * Purchase-invoice date, read back from CalendarDialog's static selection when the dialog
     * closes. Only a non-empty value reaches the invoice row.
     */
    private String mSelectDate;
    private VehicleInfo mVehicleInfo;
    /**
     * Map from coverage code to SaleDetailView. checkRule reads it through
     * get(code).getIsChecked(), and it is handed to ZHRuleEngine.runEngine. The result of every
     * CheckedStatusInfo call is assigned back here, so this field follows the latest saved state.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    /**
     * Holds the insured or not-insured status of each coverage code. The code uses it both to set
     * codes to a given state and, by calling the reverse methods twice on the same codes, to
     * toggle a code and then undo that toggle.
     */
    private CheckedStatusInfo checkedStatusInfo;
    /**
     * Becomes true on submit when any commercial row shows something other than 不投保. Submit never
     * sets it back to false; only onResume and the field initializer do.
     */
    private boolean mInsureFlag = false;
    private boolean mBusinessInsureFlag = false;
    /**
     * Set from the compulsory row's text on each submit. Together with mInsureFlag it is passed to
     * InsureTypeUtil.getBusinessCode to choose the code that goes on to the quote.
     */
    private boolean mForceInsureFlag = false;
    /**
     * The result that means ZHRuleEngine accepted the current status map. Any other result string
     * is shown to the user as the error message.
     */
    private static final String NO_PROBLEM = "0000";
    private String mPrice18;
    private String mPrice19;
    private String mPrice20;
    private String mPrice21;
    private CalendarDialog calendarDialog;
    /**
     * The request payload received as the "EmsBx" extra. Its vehicle info seeds the quote request,
     * and its real price is updated from the reply. On submit it carries the sale detail list and
     * the business code on to InsureQuoteActivity.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Order id from a successful reply. It is also written into the shared UserInfo.
     */
    private String mOrderId;

    /**
     * Only inflates the layout. The title, the view lookups and the data setup are in the
     * BaseActivity overrides below, and their findViewById calls need this layout to be set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_insure_type);
    }

    /**
     * Sets the fixed title and hides the right icon. The back arrow is routed to onClick, where
     * checkRule always lets it through to finish().
     */
    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mTvTitle.setText("选择险种");
        mIvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarLeft.setOnClickListener(this);
    }

    /**
     * mInsureFlag is only ever raised by submit, so clearing it on each resume stops an earlier
     * submit's result from counting after the user comes back from the quote screen.
     * mForceInsureFlag is recomputed on every submit anyway.
     */
    @Override
    protected void onResume() {
        mInsureFlag = false;
        mForceInsureFlag = false;
        super.onResume();
    }

    /**
     * Binds the numbered rows, rl_line1 to rl_line22, with their text, checkbox and price views.
     * It then wires the listeners and shows the layout sections that match the user's business
     * code.
     */
    @Override
    protected void initResourceId() {
        mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line1);
        mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line1);

        mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line2);
        mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line2);
        mTvLine_chesun = (TextView) findViewById(R.id.tv_line2);
        mTvPriceLine_chesun = (TextView) findViewById(R.id.tv_price_line2);

        mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line3);
        mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line3);
        mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line3);
        mTvPriceLine_daoqiang = (TextView) findViewById(R.id.tv_price_line3);

        mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line4);
        mTvLine_boli = (TextView) findViewById(R.id.tv_line4);

        mRlLine_ziran = (RelativeLayout) findViewById(R.id.rl_line5);
        mCbLine_ziran = (CheckBox) findViewById(R.id.cb_line5);
        mTvLine_ziran = (TextView) findViewById(R.id.tv_line5);
        mTvPriceLine_ziran = (TextView) findViewById(R.id.tv_price_line5);

        mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line6);
        mTvLine_siji = (TextView) findViewById(R.id.tv_line6);

        mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line7);
        mTvLine_chengke = (TextView) findViewById(R.id.tv_line7);

        mCbLine_zhiding = (CheckBox) findViewById(R.id.cb_line8);
        mTvLine_zhiding = (TextView) findViewById(R.id.tv_line8);
        mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line8);
        mTvPriceLine_zhiding = (TextView) findViewById(R.id.tv_price_line8);

        mCbLine_chesun_bjmp = (CheckBox) findViewById(R.id.cb_line9);
        mTvLine_chesun_bjmp = (TextView) findViewById(R.id.tv_line9);
        mRlLine_chesun_bjmp = (RelativeLayout) findViewById(R.id.rl_line9);

        mCbLine_sanzhe_bjmp = (CheckBox) findViewById(R.id.cb_line10);
        mTvLine_sanzhe_bjmp = (TextView) findViewById(R.id.tv_line10);
        mRlLine_sanzhe_bjmp = (RelativeLayout) findViewById(R.id.rl_line10);

        mCbLine_daoqiang_bjmp = (CheckBox) findViewById(R.id.cb_line11);
        mTvLine_daoqiang_bjmp = (TextView) findViewById(R.id.tv_line11);
        mRlLine_daoqiang_bjmp = (RelativeLayout) findViewById(R.id.rl_line11);

        mCbLine_siji_bjmp = (CheckBox) findViewById(R.id.cb_line12);
        mTvLine_siji_bjmp = (TextView) findViewById(R.id.tv_line12);
        mRlLine_siji_bjmp = (RelativeLayout) findViewById(R.id.rl_line12);

        mCbLine_chengke_bjmp = (CheckBox) findViewById(R.id.cb_line13);
        mTvLine_chengke_bjmp = (TextView) findViewById(R.id.tv_line13);
        mRlLine_chengke_bjmp = (RelativeLayout) findViewById(R.id.rl_line13);

        mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line14);
        mTvLine_jqcc = (TextView) findViewById(R.id.tv_line14);
        mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line14);

        mTvLine_nengyuan = (TextView) findViewById(R.id.tv_line15);
        mRlLine_nengyuan = (RelativeLayout) findViewById(R.id.rl_line15);

        mTvLine_gcfp = (TextView) findViewById(R.id.tv_line16);
        mRlLine_gcfp = (RelativeLayout) findViewById(R.id.rl_line16);

        mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line17);
        mTvLine_huahen = (TextView) findViewById(R.id.tv_line17);
        mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);
        mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line18);
        mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line18);

        mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);
        mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line19);
        mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line19);

        mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line20);
        mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line20);
        mTvLine_sheshui = (TextView) findViewById(R.id.tv_line20);
        mTvPriceLine_sheshui = (TextView) findViewById(R.id.tv_price_line20);

        mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line21);
        mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line21);
        mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line21);

        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line22);
        mTvLine_teyue = (TextView) findViewById(R.id.tv_line22);
        mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line22);
        mTvPriceLine_teyue = (TextView) findViewById(R.id.tv_price_line22);

        mLlSy = (LinearLayout) findViewById(R.id.ll_sy);
        mLlJq = (LinearLayout) findViewById(R.id.ll_jq);

        // Row clicks all go to onClick, and the boxes are flipped from there. This means
        // checkRule's rule check runs before any box changes state.
        mRlLine_sanzhe.setOnClickListener(this);

        mRlLine_chesun.setOnClickListener(this);

        mRlLine_daoqiang.setOnClickListener(this);

        mRlLine_boli.setOnClickListener(this);

        mRlLine_ziran.setOnClickListener(this);

        mRlLine_siji.setOnClickListener(this);

        mRlLine_chengke.setOnClickListener(this);

        mRlLine_zhiding.setOnClickListener(this);

        mRlLine_chesun_bjmp.setOnClickListener(this);

        mRlLine_sanzhe_bjmp.setOnClickListener(this);

        mRlLine_daoqiang_bjmp.setOnClickListener(this);

        mRlLine_siji_bjmp.setOnClickListener(this);

        mRlLine_chengke_bjmp.setOnClickListener(this);

        mRlLine_nengyuan.setOnClickListener(this);

        mRlLine_gcfp.setOnClickListener(this);

        mRlLine_huahen.setOnClickListener(this);
        mRlLine_huahen_bjmp.setOnClickListener(this);

        mRlLine_ziran_bjmp.setOnClickListener(this);

        mRlLine_sheshui.setOnClickListener(this);

        mRlLine_sheshui_bjmp.setOnClickListener(this);

        mRlLine_teyue.setOnClickListener(this);

        // These listeners are registered before the compulsory box is pre-checked below. As long
        // as that box starts unchecked, setChecked(true) therefore runs onCheckedChanged and turns
        // its row text into 投保.
        mCbLine_chesun.setOnCheckedChangeListener(this);
        mCbLine_daoqiang.setOnCheckedChangeListener(this);
        mCbLine_ziran.setOnCheckedChangeListener(this);
        mCbLine_zhiding.setOnCheckedChangeListener(this);
        mCbLine_chesun_bjmp.setOnCheckedChangeListener(this);
        mCbLine_sanzhe_bjmp.setOnCheckedChangeListener(this);
        mCbLine_daoqiang_bjmp.setOnCheckedChangeListener(this);
        mCbLine_siji_bjmp.setOnCheckedChangeListener(this);
        mCbLine_chengke_bjmp.setOnCheckedChangeListener(this);

        mCbLine_jqcc.setOnCheckedChangeListener(this);
        mCbLine_huahen_bjmp.setOnCheckedChangeListener(this);
        mCbLine_ziran_bjmp.setOnCheckedChangeListener(this);
        mCbLine_sheshui.setOnCheckedChangeListener(this);
        mCbLine_sheshui_bjmp.setOnCheckedChangeListener(this);

        mCbLine_teyue.setOnCheckedChangeListener(this);
        mTvCommit.setOnClickListener(this);
        // Business code 11 shows only the commercial section. Code 12 shows only the compulsory
        // section, with its box pre-checked. Code 13 shows both, with the box pre-checked. Any
        // other code leaves both sections as the layout defines them.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        if ("11".equals(userInfo.businessCode)) {
            mLlSy.setVisibility(View.VISIBLE);
            mLlJq.setVisibility(View.GONE);
        } else if ("12".equals(userInfo.businessCode)) {
            mLlSy.setVisibility(View.GONE);
            mLlJq.setVisibility(View.VISIBLE);
            mCbLine_jqcc.setChecked(true);
        } else if ("13".equals(userInfo.businessCode)) {
            mLlSy.setVisibility(View.VISIBLE);
            mLlJq.setVisibility(View.VISIBLE);
            mCbLine_jqcc.setChecked(true);
        }
        // The theft, spontaneous-combustion and repair-shop price views are hidden, so the prices
        // that changeTextColorFromCheckBox writes into them are not visible. The vehicle-damage,
        // wading and special-clause prices stay visible.
        mTvPriceLine_daoqiang.setVisibility(View.GONE);
        mTvPriceLine_ziran.setVisibility(View.GONE);
        mTvPriceLine_zhiding.setVisibility(View.GONE);
    }

    /**
     * Reads the incoming EmsBx, creates the status map, fills the energy picker list and starts
     * the quote request. The other option lists stay empty until GetInsurePlate fills them.
     */
    @Override
    protected void initData() {
        // The launching screen must supply the "EmsBx" extra, because the next line dereferences
        // it straight away.
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
        checkedStatusInfo = new CheckedStatusInfo();
        mStatusInfo = checkedStatusInfo.getStatusInfos();
        // The energy types carry the string values 0 to 8 in list order. Submit stores the chosen
        // entry's value in UserInfo.energyType.
        InsureTypeEntity entity11 = new InsureTypeEntity("汽油", "0");
        InsureTypeEntity entity12 = new InsureTypeEntity("柴油", "1");
        InsureTypeEntity entity13 = new InsureTypeEntity("混合", "2");
        InsureTypeEntity entity14 = new InsureTypeEntity("电力", "3");
        InsureTypeEntity entity15 = new InsureTypeEntity("天然气", "4");
        InsureTypeEntity entity16 = new InsureTypeEntity("液化石油气", "5");
        InsureTypeEntity entity17 = new InsureTypeEntity("甲醇", "6");
        InsureTypeEntity entity18 = new InsureTypeEntity("乙醇", "7");
        InsureTypeEntity entity19 = new InsureTypeEntity("太阳能", "8");
        mList5.add(entity11);
        mList5.add(entity12);
        mList5.add(entity13);
        mList5.add(entity14);
        mList5.add(entity15);
        mList5.add(entity16);
        mList5.add(entity17);
        mList5.add(entity18);
        mList5.add(entity19);

        sendRequest();

    }

    /**
     * Builds a new EmsBx for the quote request from the stored UserInfo, the incoming vehicle info
     * and fixed literals. It shows the loading dialog first and then hands the request to
     * RequestManager. The reply arrives in GetInsurePlate or onRequestError, and both of them hide
     * the dialog again.
     */
    private void sendRequest() {
        showLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx emsBx = new EmsBx();
        emsBx.setCode(userInfo.businessCode);
        emsBx.setUserName("ECUser");
        emsBx.setPsw("YOUR_PASSWORD");
        emsBx.setSellerId("006101");
        emsBx.setRequestType("1032");
        emsBx.setSessionId(userInfo.sessionId);
        // The send time is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = sdf.format(Long.valueOf(System.currentTimeMillis()));
        emsBx.setSendTime(sendTime);
        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        // When the application's test status is on, the city code is a fixed literal instead of
        // the user's city code. The city name comes from the user in both cases.
        if (MyApplication.getInstance().getTu().getZh_test_status()) {
            vehicleInfo.setCityCode("610100");
        } else {
            vehicleInfo.setCityCode(userInfo.cityCode);
        }
        vehicleInfo.setCityName(userInfo.insureCity);
        vehicleInfo.setIdNo(userInfo.ownerIdCard);
        vehicleInfo.setContactNumbers(userInfo.ownerPhone);
        // A null or empty begin date is sent as an empty string. Otherwise the stored day gets a
        // midnight time part, so a yyyy-MM-dd value becomes yyyy-MM-dd 00:00:00.
        vehicleInfo.setBizBeginDate(TextUtils.isEmpty(userInfo.bizBeginDate) ? "" : userInfo.bizBeginDate + " 00:00:00");
        vehicleInfo.setForceBeginDate(TextUtils.isEmpty(userInfo.forceBeginDate) ? "" : userInfo.forceBeginDate + " 00:00:00");
        vehicleInfo.setComCode("379801D0");
        vehicleInfo.setLicenseNo(userInfo.licensePlate);
        vehicleInfo.setEngineNo(userInfo.engineNumber);
        vehicleInfo.setVehicleFrameNo(userInfo.frameNumber);
        vehicleInfo.setFirstRegisterDate(userInfo.registerDate);
        vehicleInfo.setVehicleModelName(userInfo.vehicleBrand);
        // The operation date is today's date as yyyy-MM-dd, with no time part.
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String operDate = format.format(date);
        vehicleInfo.setOperDate(operDate);
        vehicleInfo.setServiceCus("37011000");
        // The no-licence flag is "1" only when the plate is exactly "*-*", and "0" for any other
        // plate.
        vehicleInfo.setNoLicenseFlag("*-*".equals(userInfo.licensePlate) ? "1" : "0");
        vehicleInfo.setOwnerName(userInfo.ownerName);
        vehicleInfo.setVehicleModel("");
        vehicleInfo.setAge("20");
        // Gender 男 maps to 1061, and any other value maps to 1062. ownerGender must be non-null,
        // because equals is called on it.
        if (userInfo.ownerGender.equals("男")) {
            vehicleInfo.setSex("1061");
        } else {
            vehicleInfo.setSex("1062");
        }
        // The vehicle model details are copied from mVehicleInfo, which initData read once from
        // the incoming EmsBx.
        vehicleInfo.setVehicleCodeId(mVehicleInfo.getVehicleCodeId());
        vehicleInfo.setVehicleCodeName(mVehicleInfo.getVehicleCodeName());
        vehicleInfo.setVehicleInfoPrice(mVehicleInfo.getVehicleInfoPrice());
        vehicleInfo.setLoadPerson(mVehicleInfo.getLoadPerson());
        vehicleInfo.setExtMsr(mVehicleInfo.getExtMsr());
        vehicleInfo.setVehicleFamily(mVehicleInfo.getVehicleFamily());
        vehicleInfo.setImportFlag(mVehicleInfo.getImportFlag());
        vehicleInfo.setWholeWeight(mVehicleInfo.getWholeWeight());
        vehicleInfo.setModelDesc(mVehicleInfo.getModelDesc());
        vehicleInfo.setVehicleTonnage(mVehicleInfo.getVehicleTonnage());
        vehicleInfo.setMarketTime(mVehicleInfo.getMarketTime());

        emsBx.setVehicleInfo(vehicleInfo);
        // The owner list is taken from the incoming EmsBx.
        emsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());
        // This activity is passed as the request's listener, so it receives the GetInsurePlate or
        // onRequestError callback. Request type 1032 is set both on the EmsBx and on the request
        // object.
        GetInsurePlateRequest getInsurePlateRequest = new GetInsurePlateRequest(this);
        getInsurePlateRequest.reqCustomerId = userInfo.userId;
        getInsurePlateRequest.reqLicenseNumber = userInfo.licensePlate;
        getInsurePlateRequest.reqEmsBx = emsBx;
        getInsurePlateRequest.reqInsureType = "zhlh";
        getInsurePlateRequest.reqRequestType = "1032";
        getInsurePlateRequest.reqIdentify = "Android";
        RequestManager.getInstance().sendRequest(getInsurePlateRequest);
    }

    /**
     * Every click passes through checkRule first. A false result ends the click with no change to
     * the UI; that happens when the rule engine rejected the toggle or when checkRule does not
     * handle the id.
     */
    @Override
    public void onClick(View v) {
        // checkRule has already updated the status map by the time this switch runs. The switch
        // then only makes the UI follow that map.
        if (!checkRule(v)) return;
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.rl_line1:
                //三者险
                // The stored position is passed to the picker's adapter. It changes again only when a
                // row at position 1 or later is chosen.
                showSelectPriceDialog("请选择金额", mList1, mTvLine_sanzhe, mCurrentPosition_sanzhe);
                break;
            // Checkbox rows only flip their box here. The text, the price and the dependent rows
            // are updated in onCheckedChanged, which that flip triggers.
            case R.id.rl_line2:
                //车损险
                changeCheckBoxState(mCbLine_chesun);
                break;
            case R.id.rl_line3:
                //盗抢险
                changeCheckBoxState(mCbLine_daoqiang);
                break;
            case R.id.rl_line4:
                //玻璃险
                showSelectPriceDialog("请选择玻璃种类", mList4, mTvLine_boli, mCurrentPosition_boli);
                break;
            case R.id.rl_line5:
                //自燃险
                changeCheckBoxState(mCbLine_ziran);
                break;
            case R.id.rl_line6:
                //车上人员司机
                showSelectPriceDialog("请选择金额", mList2, mTvLine_siji, mCurrentPosition_siji);
                break;
            case R.id.rl_line7:
                //车上人员乘客
                showSelectPriceDialog("请选择金额", mList3, mTvLine_chengke, mCurrentPosition_chengke);
                break;
            case R.id.rl_line8:
                //指定修理厂险
                changeCheckBoxState(mCbLine_zhiding);
                break;
            case R.id.rl_line9:
                //车损不计免赔
                changeCheckBoxState(mCbLine_chesun_bjmp);
                break;
            case R.id.rl_line10:
                //三者不计免赔
                changeCheckBoxState(mCbLine_sanzhe_bjmp);
                break;
            case R.id.rl_line11:
                //盗抢不计免赔
                changeCheckBoxState(mCbLine_daoqiang_bjmp);
                break;
            case R.id.rl_line12:
                //司机不计免赔
                changeCheckBoxState(mCbLine_siji_bjmp);
                break;
            case R.id.rl_line13:
                //乘客不计免赔
                changeCheckBoxState(mCbLine_chengke_bjmp);
                break;
            case R.id.rl_line14:
                // 交强险及车船税
                changeCheckBoxState(mCbLine_jqcc);
                break;
            // The energy row uses the radio-style adapter and position - 1 indexing, unlike the
            // price pickers, which use position - 2.
            case R.id.rl_line15:
                // 选择能源类型
                showSelectNYDialog("能源类型", mList5, mTvLine_nengyuan, mCurrentPosition_nengyuan);
                break;
            // Picks the purchase-invoice date. The row is updated when the calendar dialog is
            // dismissed.
            case R.id.rl_line16:
                // 购车发票日期
                showCalendarPopupDialog();
                break;
            case R.id.rl_line17:
                //划痕险
                showSelectPriceDialog("请选择金额", mList7, mTvLine_huahen, mCurrentPosition_huahen);
                break;
            case R.id.rl_line18:
                //划痕不计免赔
                changeCheckBoxState(mCbLine_huahen_bjmp);
                break;
            case R.id.rl_line19:
                //自燃不计免赔
                changeCheckBoxState(mCbLine_ziran_bjmp);
                break;
            case R.id.rl_line20:
                //涉水险
                changeCheckBoxState(mCbLine_sheshui);
                break;
            case R.id.rl_line21:
                //涉水不计免赔
                changeCheckBoxState(mCbLine_sheshui_bjmp);
                break;
            case R.id.rl_line22:
                //特约险
                changeCheckBoxState(mCbLine_teyue);
                break;
            // Submit is always allowed by checkRule. Validation happens inside
            // checkSelectInsureTpye.
            case R.id.tv_commit:
                //提交
                checkSelectInsureTpye();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the row texts into the sale detail list for the quote. Each of the 19 commercial codes
     * gets one SaleDetailView with the vehicle's seat count. Its value is -1 when the row reads
     * 不投保, and otherwise the default price or the value of the chosen list entry. The method then
     * records the energy type, chooses the business code and opens InsureQuoteActivity.
     */
    private void checkSelectInsureTpye() {
        // The row text decides whether a code is insured, not the CheckBox.
        // changeTextColorFromCheckBox and the picker handlers keep the two in step.
        List<SaleDetailView> saleDetailViews = new ArrayList<>();

        if ("不投保".equals(mTvLine_chesun.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036001");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036001");
            saleDetailView.setValue(mPrice2);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //三者险
        if ("不投保".equals(mTvLine_sanzhe.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036002");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036002");
            // Picker rows send the value of the entry they last accepted. For example, stored
            // position 3 reads mList1.get(1).
            saleDetailView.setValue(mList1.get(mCurrentPosition_sanzhe - 2).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //车上人员司机
        if ("不投保".equals(mTvLine_siji.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036003");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036003");
            saleDetailView.setValue(mList2.get(mCurrentPosition_siji - 2).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //车上人员乘客
        if ("不投保".equals(mTvLine_chengke.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036004");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036004");
            saleDetailView.setValue(mList3.get(mCurrentPosition_chengke - 2).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //盗抢险
        if ("不投保".equals(mTvLine_daoqiang.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036005");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036005");
            saleDetailView.setValue(mPrice3);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //玻璃
        if ("不投保".equals(mTvLine_boli.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036006");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036006");
            saleDetailView.setValue(mList4.get(mCurrentPosition_boli - 2).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //自燃
        if ("不投保".equals(mTvLine_ziran.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue(mPrice5);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //指定
        if ("不投保".equals(mTvLine_zhiding.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036022");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036022");
            saleDetailView.setValue(mPrice8);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //车损不计免赔
        if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue(mPrice9);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //三者不计免赔
        if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue(mPrice10);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //盗抢不计免赔
        if ("不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue(mPrice11);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //司机不计免赔
        if ("不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue(mPrice12);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //乘客不计免赔
        if ("不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue(mPrice13);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //划痕险
        if ("不投保".equals(mTvLine_huahen.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036013");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036013");
            saleDetailView.setValue(mList7.get(mCurrentPosition_huahen - 2).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //划痕不计免赔
        if ("不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue(mPrice15);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //自燃不计免赔
        if ("不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue(mPrice14);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //涉水险
        if ("不投保".equals(mTvLine_sheshui.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036012");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036012");
            saleDetailView.setValue(mPrice18);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //涉水不计免赔
        if ("不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036025");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036025");
            saleDetailView.setValue(mPrice19);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //特约险
        if ("不投保".equals(mTvLine_teyue.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036024");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(mVehicleInfo.getLoadPerson());
            saleDetailView.setSuperType("036024");
            saleDetailView.setValue(mPrice20);
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }
        //交强险
        if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
            // Compulsory cover adds no entry to the sale detail list. It only sets
            // mForceInsureFlag from its row text.
            mForceInsureFlag = false;
        } else {
            mForceInsureFlag = true;
        }
        // The stored energy position picks the entry: the default position 1 reads mList5.get(0),
        // and position 3 reads mList5.get(2). The value is saved in UserInfo before any routing.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        userInfo.energyType = mList5.get(mCurrentPosition_nengyuan - 1).getValue();
        GlobalSettings.getInstance().saveUserInfo(userInfo);
        // The list is attached before the business-code checks. It is therefore set on
        // mTransmitEmsBx even when the check for code 11 or 13 below stops the submit.
        mTransmitEmsBx.setSaleDetailList(saleDetailViews);
        // Codes 11 and 13 need at least one insured commercial row; without one an error popup is
        // shown and nothing starts. Code 12 goes straight on. Any other business code neither
        // shows an error nor navigates.
        if ("11".equals(userInfo.businessCode)) {
            if (!mInsureFlag) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
                return;
            }
            mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
            Intent intent = new Intent(MyApplication.getInstance(), InsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            startActivity(intent);

        } else if ("12".equals(userInfo.businessCode)) {
            mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
            Intent intent = new Intent(MyApplication.getInstance(), InsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            startActivity(intent);
        } else if ("13".equals(userInfo.businessCode)) {
            if (!mInsureFlag) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
                return;
            }
            mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
            Intent intent = new Intent(MyApplication.getInstance(), InsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            startActivity(intent);
        }
    }

    /**
     * Only flips the box. The onCheckedChanged call that follows does the rest.
     */
    private void changeCheckBoxState(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
    }


    /**
     * Maps each registered box to its row text and lets changeTextColorFromCheckBox update that
     * row. setChecked calls this listener only when the state actually changes, so a cascade stops
     * at any box that is already in the requested state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_line2:
                //车损
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun, false);
                }
                break;
            case R.id.cb_line3:
                //盗抢
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, false);
                }
                break;
            case R.id.cb_line5:
                //自燃
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran, false);
                }
                break;
            case R.id.cb_line8:
                //指定修理厂险
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_zhiding, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_zhiding, false);
                }
                break;
            case R.id.cb_line9:
                //车损不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
                }
                break;
            case R.id.cb_line10:
                //三者不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
                }
                break;
            case R.id.cb_line11:
                //盗抢不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
                }
                break;
            case R.id.cb_line12:
                //司机不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
                }
                break;
            case R.id.cb_line13:
                //乘客不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
                }
                break;
            case R.id.cb_line17:
                //划痕险
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen, false);
                }
                break;
            case R.id.cb_line18:
                //划痕不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
                }
                break;
            case R.id.cb_line20:
                //涉水险
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui, false);
                }
                break;
            case R.id.cb_line21:
                //涉水不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
                }
                break;
            case R.id.cb_line19:
                //自燃不计免赔
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
                }
                break;
            case R.id.cb_line14:
                //交强险
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jqcc, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jqcc, false);
                }
                break;
            case R.id.cb_line22:
                //特约险
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_teyue, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_teyue, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes 投保 in black or 不投保 in the divider color. For checkbox rows that have a price, it also
     * shows the default premium and keeps the dependent boxes in step. Unchecking vehicle damage
     * clears the rows that depend on it.
     */
    public void changeTextColorFromCheckBox(TextView tvLine, boolean flag) {
        if (flag) {
            tvLine.setText("投保");
            tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
            // A default price of "0" shows an empty price view. Any other value is prefixed with
            // ¥, so "1200" shows ¥1200. The price field must be set, which happens only after the
            // reply has been parsed.
            if (tvLine == mTvLine_chesun) {
                if (mPrice2.equals("0")) {
                    mTvPriceLine_chesun.setText("");
                } else {
                    mTvPriceLine_chesun.setText("¥" + mPrice2);
                }
                // Insuring vehicle damage also checks its deductible waiver, and that setChecked
                // call re-enters onCheckedChanged for cb_line9. checkRule has already set 036014
                // in the status map, so the box and the map agree.
                mCbLine_chesun_bjmp.setChecked(true);
            } else if (tvLine == mTvLine_daoqiang) {
                if (mPrice3.equals("0")) {
                    mTvPriceLine_daoqiang.setText("");
                } else {
                    mTvPriceLine_daoqiang.setText("¥" + mPrice3);
                }
                mCbLine_daoqiang_bjmp.setChecked(true);
            } else if (tvLine == mTvLine_ziran) {
                if (mPrice5.equals("0")) {
                    mTvPriceLine_ziran.setText("");
                } else {
                    mTvPriceLine_ziran.setText("¥" + mPrice5);
                }
                mCbLine_ziran_bjmp.setChecked(true);
            } else if (tvLine == mTvLine_zhiding) {
                if (mPrice8.equals("0")) {
                    mTvPriceLine_zhiding.setText("");
                } else {
                    mTvPriceLine_zhiding.setText("¥" + mPrice8);
                }
            } else if (tvLine == mTvLine_sheshui) {
                if (mPrice18.equals("0")) {
                    mTvPriceLine_sheshui.setText("");
                } else {
                    mTvPriceLine_sheshui.setText("¥" + mPrice18);
                }
                mCbLine_sheshui_bjmp.setChecked(true);
            } else if (tvLine == mTvLine_teyue) {
                if (mPrice20.equals("0")) {
                    mTvPriceLine_teyue.setText("");
                } else {
                    mTvPriceLine_teyue.setText("¥" + mPrice20);
                }
            }
        } else {
            // The divider color marks uninsured rows, and black marks insured rows.
            tvLine.setText("不投保");
            tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
            // Dropping vehicle damage unchecks its waiver and the covers that depend on it, and
            // each unchecked box re-enters onCheckedChanged to clear its own row. Both callers
            // that uncheck this box, the rl_line2 rule check and the third-party 不投保 pick, have
            // already set the matching codes to false.
            if (tvLine == mTvLine_chesun) {
                mTvPriceLine_chesun.setText("");
                mCbLine_chesun_bjmp.setChecked(false);
                mCbLine_sheshui.setChecked(false);
                mCbLine_ziran.setChecked(false);
                mCbLine_zhiding.setChecked(false);
                mCbLine_teyue.setChecked(false);
                // The glass and scratch rows have no CheckBox, so their text is reset directly.
                // Their stored picker positions are left unchanged.
                mTvLine_huahen.setText("不投保");
                mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_boli.setText("不投保");
                mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
                mCbLine_huahen_bjmp.setChecked(false);
                mCbLine_ziran_bjmp.setChecked(false);
                mCbLine_sheshui_bjmp.setChecked(false);

            } else if (tvLine == mTvLine_daoqiang) {
                mTvPriceLine_daoqiang.setText("");
                mCbLine_daoqiang_bjmp.setChecked(false);
            } else if (tvLine == mTvLine_ziran) {
                mTvPriceLine_ziran.setText("");
                mCbLine_ziran_bjmp.setChecked(false);
            } else if (tvLine == mTvLine_zhiding) {
                mTvPriceLine_zhiding.setText("");
            } else if (tvLine == mTvLine_sheshui) {
                mTvPriceLine_sheshui.setText("");
                mCbLine_sheshui_bjmp.setChecked(false);
            } else if (tvLine == mTvLine_teyue) {
                mTvPriceLine_teyue.setText("");
            }
        }
    }

    /**
     * Shows the energy-type picker as a popup anchored at the bottom. Either the cancel icon or
     * the adapter's cancel callback dismisses it.
     */
    private void showSelectNYDialog(String titleYuan, final List<InsureTypeEntity> list, final TextView tvLine, final int currentPosition) {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View selectInsurePopup = mLayoutInflater.inflate(R.layout.item_select_insure_type, null);
        TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
        tv_pinnedheader.setText(titleYuan);
        // Width and height match the parent and the focusable flag is true, so the popup fills the
        // screen and takes input while it is shown.
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable colorDrawable = new ColorDrawable();
        mSelectInsurePopup.setBackgroundDrawable(colorDrawable);
        mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);
        ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup.findViewById(R.id.iv_cancel_selectinsuretype);
        iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsurePopup.dismiss();
            }
        });
        ListView lvSelect = (ListView) selectInsurePopup.findViewById(R.id.lv_select);
        RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
        // The adapter receives the stored position of the energy type.
        RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(this, list, currentPosition, titleYuan);
        selectInsureAdapter.setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mSelectInsurePopup.dismiss();
            }
        });
        lvSelect.setAdapter(selectInsureAdapter);
        // The captured tvLine and list make the result land on the row that opened this popup.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and leaves the popup open. Any other position is handled
                // and then closes the popup.
                if (position != 0) {
                    // For the energy list the first label is 汽油, so position 1 shows 汽油 rather
                    // than 不投保. Submit's position - 1 then reads mList5.get(0).
                    if (position == 1) {
                        if (list.get(0).getLabel().contains("汽油")) {
                            tvLine.setText("汽油");
                            tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                        } else {
                            tvLine.setText("不投保");
                            tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
                        }
                        switch (tvLine.getId()) {
                            case R.id.tv_line15:
                                mCurrentPosition_nengyuan = position;
                                break;
                        }
                    } else {
                        // Positions 2 and above show entry position - 1; for example, position 4
                        // shows mList5.get(3), which is 电力.
                        switch (tvLine.getId()) {
                            case R.id.tv_line15:
                                mCurrentPosition_nengyuan = position;
                                tvLine.setText(list.get(position - 1).getLabel());
                                tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                break;
                        }
                    }
                    mSelectInsurePopup.dismiss();
                }
            }
        });
        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Shows the price picker for the third-party, driver, passenger, glass and scratch rows. A
     * click at position p selects list entry p - 2 and runs that row's rule handling. Position 1
     * means not insured and clears the dependent state.
     */
    private void showSelectPriceDialog(String titleYuan, final List<InsureTypeEntity> list, final TextView tvLine, final int currentPosition) {

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View selectInsurePopup = mLayoutInflater.inflate(R.layout.item_select_insure_type, null);
        TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
        tv_pinnedheader.setText(titleYuan);
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable colorDrawable = new ColorDrawable();
        mSelectInsurePopup.setBackgroundDrawable(colorDrawable);
        mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);
        ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup.findViewById(R.id.iv_cancel_selectinsuretype);
        iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsurePopup.dismiss();
            }
        });
        ListView lvSelect = (ListView) selectInsurePopup.findViewById(R.id.lv_select);
        RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
        // The adapter receives the list, the stored position and the title. The click handler
        // below treats position 0 as inert and position 1 as the not-insured choice.
        SelectInsureAdapter selectInsureAdapter = new SelectInsureAdapter(this, list, currentPosition, titleYuan);
        selectInsureAdapter.setOnCancelClickListener(new SelectInsureAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mSelectInsurePopup.dismiss();
            }
        });
        lvSelect.setAdapter(selectInsureAdapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    if (position == 1) {
                        // Unless the first label in the list contains 汽油, the row is set to 不投保 in
                        // the divider color.
                        if (list.get(0).getLabel().contains("汽油")) {
                            tvLine.setText("汽油");
                            tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                        } else {
                            tvLine.setText("不投保");
                            tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
                        }
                        switch (tvLine.getId()) {
                            // Dropping third-party unchecks vehicle damage, theft, driver,
                            // passenger and their waivers in the UI. It also sets the same 19
                            // codes that submit sends to false in the status map. No rule check
                            // runs when cover is removed.
                            case R.id.tv_line1:
                                mCurrentPosition_sanzhe = position;
                                mCbLine_sanzhe_bjmp.setChecked(false);
                                mCbLine_chesun.setChecked(false);
                                mCbLine_chesun_bjmp.setChecked(false);
                                mTvLine_siji.setText("不投保");
                                mTvLine_siji.setTextColor(getResources().getColor(R.color.colorDivider));
                                mCbLine_siji_bjmp.setChecked(false);
                                mTvLine_chengke.setText("不投保");
                                mTvLine_chengke.setTextColor(getResources().getColor(R.color.colorDivider));
                                mCbLine_chengke_bjmp.setChecked(false);
                                mCbLine_daoqiang.setChecked(false);
                                mCbLine_daoqiang_bjmp.setChecked(false);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036001", "036014", "036002", "036015", "036003", "036016", "036004", "036017", "036005", "036018", "036006", "036013", "036023", "036012", "036025", "036007", "036019", "036022", "036024");
                                break;
                            // Driver and passenger clear only their own waiver box and their two
                            // codes. Glass has no waiver, so only 036006 is cleared.
                            case R.id.tv_line6:
                                mCurrentPosition_siji = position;
                                mCbLine_siji_bjmp.setChecked(false);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003", "036016");
                                break;
                            case R.id.tv_line7:
                                mCurrentPosition_chengke = position;
                                mCbLine_chengke_bjmp.setChecked(false);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004", "036017");
                                break;
                            case R.id.tv_line4:
                                mCurrentPosition_boli = position;
                                mStatusInfo = checkedStatusInfo.changeAndSave(false, "036006");
                                break;
                            case R.id.tv_line17:
                                mCurrentPosition_huahen = position;
                                mCbLine_huahen_bjmp.setChecked(false);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036013", "036023");
                                break;
                            case R.id.tv_line15:
                                mCurrentPosition_nengyuan = position;
                                break;
                        }
                    } else {
                        switch (tvLine.getId()) {
                            // Third-party is accepted without running the rule engine. The
                            // position, its waiver box and codes 036002 and 036015 are set
                            // directly, and position 5 shows mList1.get(3).
                            case R.id.tv_line1:
                                mCurrentPosition_sanzhe = position;
                                mCbLine_sanzhe_bjmp.setChecked(true);
                                tvLine.setText(list.get(position - 2).getLabel());
                                tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002", "036015");
                                break;
                            // Driver, passenger, glass and scratch first mark their codes as
                            // insured and then ask ZHRuleEngine. Only on 0000 are the stored
                            // position, the waiver box and the text updated. On rejection the
                            // codes are flipped back, the popup still closes and the row stays
                            // unchanged.
                            case R.id.tv_line6:
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
                                // The engine sees the map with the new codes already set, so it
                                // judges the combination as it would be after the pick.
                                String returnValue = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                                if (returnValue.equals(NO_PROBLEM)) {
                                    mCurrentPosition_siji = position;
                                    mCbLine_siji_bjmp.setChecked(true);
                                    tvLine.setText(list.get(position - 2).getLabel());
                                    tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                } else {
                                    //不符合规则，不做改变相当于不选取而已
                                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036003", "036016");
                                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue);
                                }
                                break;
                            case R.id.tv_line7:
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
                                String returnValue1 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                                if (returnValue1.equals(NO_PROBLEM)) {
                                    mCurrentPosition_chengke = position;
                                    mCbLine_chengke_bjmp.setChecked(true);
                                    tvLine.setText(list.get(position - 2).getLabel());
                                    tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                } else {
                                    //不符合规则，不做改变相当于不选取而已
                                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036004", "036017");
                                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue1);
                                }
                                break;
                            case R.id.tv_line4:
                                mStatusInfo = checkedStatusInfo.changeAndSave(true, "036006");
                                String returnValue2 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                                if (returnValue2.equals(NO_PROBLEM)) {
                                    mCurrentPosition_boli = position;
                                    tvLine.setText(list.get(position - 2).getLabel());
                                    tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                } else {
                                    //不符合规则，不做改变相当于不选取而已
                                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
                                    new ErrorPopupWindow(getApplicationContext(), mTitleBar, returnValue2);
                                }
                                break;
                            case R.id.tv_line17:
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013", "036023");
                                String returnValue3 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                                if (returnValue3.equals(NO_PROBLEM)) {
                                    mCurrentPosition_huahen = position;
                                    mCbLine_huahen_bjmp.setChecked(true);
                                    tvLine.setText(list.get(position - 2).getLabel());
                                    tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                } else {
                                    //不符合规则，不做改变相当于不选取而已
                                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
                                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue3);
                                }
                                break;
                            case R.id.tv_line15:
                                mCurrentPosition_nengyuan = position;
                                tvLine.setText(list.get(position - 2).getLabel());
                                tvLine.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                break;
                        }
                    }
                    // The popup closes after any handled position, whether the pick was accepted
                    // or rejected.
                    mSelectInsurePopup.dismiss();
                }
            }
        });
        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates a new CalendarDialog for each click. When it closes, the chosen date is read from
     * CalendarDialog's static state, and that state is then cleared so the next dialog does not
     * reuse it.
     */
    private void showCalendarPopupDialog() {
        calendarDialog = new CalendarDialog(this);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSelectDate = CalendarDialog.getSelectDate();
                CalendarDialog.clearDate();
                // Closing the dialog without a date leaves the row unchanged.
                if (!TextUtils.isEmpty(mSelectDate)) {
                    mTvLine_gcfp.setText(mSelectDate);
                    mTvLine_gcfp.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                }
            }
        });
        calendarDialog.show();
    }

    /**
     * On any request failure the loading dialog is hidden, the request's error text is shown as a
     * toast and the screen closes.
     */
    @Override
    public void onRequestError(RequestBase request) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
        finish();
    }

    /**
     * Handles the quote reply. A status other than 0000 closes the screen with the error detail.
     * On success it stores the order id and the begin dates in UserInfo, and for business codes
     * other than 12 it fills the prices and option lists that the rows read.
     */
    @Override
    public void GetInsurePlate(GetInsurePlateRequest request) {
        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        if (!repEmsBx.getStatus().equals("0000")) {
            ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
            finish();
        } else {
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            // A successful reply must include a sale order, because its id is read without a
            // check.
            mOrderId = repEmsBx.getSaleOrder().getOrderId();
            userInfo.orderId = mOrderId;
            // Begin dates from the reply replace the stored ones only when they are non-empty.
            // Code 11 updates the commercial date, code 13 updates both, and any other code
            // updates the compulsory date.
            if ("11".equals(userInfo.businessCode)) {
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getBizBeginDate())) {
                    userInfo.bizBeginDate = repEmsBx.getVehicleInfo().getBizBeginDate();
                }
            } else if ("13".equals(userInfo.businessCode)) {
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getBizBeginDate())) {
                    userInfo.bizBeginDate = repEmsBx.getVehicleInfo().getBizBeginDate();
                }
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getForceBeginDate())) {
                    userInfo.forceBeginDate = repEmsBx.getVehicleInfo().getForceBeginDate();
                }
            } else {
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getForceBeginDate())) {
                    userInfo.forceBeginDate = repEmsBx.getVehicleInfo().getForceBeginDate();
                }
            }
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            // For code 12 the commercial prices and lists stay unset, and initResourceId hides the
            // commercial section for that code.
            if (!"12".equals(userInfo.businessCode)) {
                // The reply's real vehicle price is copied into the outgoing EmsBx, so
                // InsureQuoteActivity receives it on submit.
                mTransmitEmsBx.getVehicleInfo().setRealPrice(repEmsBx.getVehicleInfo().getRealPrice());
                List<SaleDetailView> saleDetailList = repEmsBx.getSaleDetailList();
                // Keys not listed below are ignored. If a key appears twice, its last value is
                // kept.
                for (int i = 0; i < saleDetailList.size(); i++) {
                    SaleDetailView saleDetailView = saleDetailList.get(i);
                    if ("036001".equals(saleDetailView.getKey())) {
                        mPrice2 = saleDetailView.getDefaultValue();
                    } else if ("036002".equals(saleDetailView.getKey())) {
                        String value = saleDetailView.getValue();
                        // Option lists come from the JSON in the entry's value, while premiums
                        // come from its default value.
                        mList1 = parseString(value);
                    } else if ("036003".equals(saleDetailView.getKey())) {
                        String value = saleDetailView.getValue();
                        mList2 = parseString(value);
                    } else if ("036004".equals(saleDetailView.getKey())) {
                        String value = saleDetailView.getValue();
                        mList3 = parseString(value);
                    } else if ("036005".equals(saleDetailView.getKey())) {
                        //盗抢
                        mPrice3 = saleDetailView.getDefaultValue();
                    } else if ("036006".equals(saleDetailView.getKey())) {
                        //玻璃
                        String value = saleDetailView.getValue();
                        mList4 = parseString(value);
                    } else if ("036007".equals(saleDetailView.getKey())) {
                        //自燃
                        String value = saleDetailView.getValue();
                        mPrice5 = saleDetailView.getDefaultValue();
                    } else if ("036022".equals(saleDetailView.getKey())) {
                        //指定
                        mPrice8 = saleDetailView.getDefaultValue();
                    } else if ("036014".equals(saleDetailView.getKey())) {
                        //车损不计免赔
                        mPrice9 = saleDetailView.getDefaultValue();
                    } else if ("036015".equals(saleDetailView.getKey())) {
                        //三者不计免赔
                        mPrice10 = saleDetailView.getDefaultValue();
                    } else if ("036018".equals(saleDetailView.getKey())) {
                        //盗抢不计免赔
                        mPrice11 = saleDetailView.getDefaultValue();
                    } else if ("036016".equals(saleDetailView.getKey())) {
                        //司机不计免赔
                        mPrice12 = saleDetailView.getDefaultValue();
                    } else if ("036017".equals(saleDetailView.getKey())) {
                        //乘客不计免赔
                        mPrice13 = saleDetailView.getDefaultValue();
                    } else if ("036019".equals(saleDetailView.getKey())) {
                        //自燃不计免赔
                        mPrice14 = saleDetailView.getDefaultValue();
                    } else if ("036023".equals(saleDetailView.getKey())) {
                        //划痕不计免赔
                        mPrice15 = saleDetailView.getDefaultValue();
                    } else if ("036013".equals(saleDetailView.getKey())) {
                        //划痕
                        String value = saleDetailView.getValue();
                        mList7 = parseString(value);
                    } else if ("036012".equals(saleDetailView.getKey())) {
                        //涉水
                        mPrice18 = saleDetailView.getDefaultValue();
                    } else if ("036025".equals(saleDetailView.getKey())) {
                        //涉水不计免赔
                        mPrice19 = saleDetailView.getDefaultValue();
                    } else if ("036024".equals(saleDetailView.getKey())) {
                        //特约
                        mPrice20 = saleDetailView.getDefaultValue();
                    }
                }
            }
        }
    }

    //解析选项列表，跳过第一个元素
    private List<InsureTypeEntity> parseString(String value) {
        value.replace("\\", "");
        // Parses a JSON array of label and value objects into entities. A missing label or value
        // field, or a value that cannot be read as an int, makes it return null instead of a list.
        List<InsureTypeEntity> list = null;
        try {

            JSONArray jsonArray = new JSONArray(value);
            list = new ArrayList<InsureTypeEntity>();
            // Index 0 is skipped, so a five-element array gives four entries and a one-element
            // array gives an empty list.
            for (int i = 1; i < jsonArray.length(); i++) {
                InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                insureTypeEntity.setLabel(jsonObject.getString("label"));
                // getInt followed by String.valueOf turns the value into a plain integer string;
                // for example, a JSON value of 5 becomes "5".
                insureTypeEntity.setValue(String.valueOf(jsonObject.getInt("value")));
                list.add(insureTypeEntity);
            }
        } catch (JSONException e) {
            // After a parse failure the caller stores null as that row's option list.
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * check条件，符合规则返回true，不符合返回false
     */
    public boolean checkRule(View v) {
        // Returns whether onClick may go on. Checkbox rows toggle their codes in the status map
        // and ask ZHRuleEngine. A result other than 0000 undoes the change, shows the message and
        // returns false, so the box never flips. Picker rows, compulsory, energy, date, back and
        // submit pass without checks here.
        boolean flag = false;
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                flag = true;
                break;
            case R.id.rl_line1:
                //三者险
                flag = true;
                break;
            // Vehicle damage and its waiver both take the opposite of 036001's current state; for
            // example, from unchecked both become true.
            case R.id.rl_line2:
                //车损险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(), "036001", "036014");
                // The dependent set cleared here matches the boxes and rows that
                // changeTextColorFromCheckBox clears in the UI when vehicle damage is dropped.
                if (!mStatusInfo.get("036001").getIsChecked()) {
                    //车损险反选的时候连带车损不计免赔 其他选中项也都取消投保
                    mStatusInfo = checkedStatusInfo.multi_changeAndSave(mStatusInfo.get("036001").getIsChecked(), "036014", "036012", "036007", "036022", "036024", "036013", "036006", "036025", "036023", "036019");
                }
                // The engine checks the whole map after the toggle and any cascade, not just the
                // clicked code.
                String returnValue = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue.equals(NO_PROBLEM)) {
                    // A rejected vehicle-damage toggle leaves both codes false instead of their
                    // earlier states, and the dependent codes cleared above stay false.
                    mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036001", "036014");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue);
                    break;
                }
                flag = true;
                break;
            // Theft toggles together with its waiver, both to the opposite of 036005's state. A
            // rejection flips both back.
            case R.id.rl_line3:
                //盗抢险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(), "036005", "036018");
                String returnValue1 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue1.equals(NO_PROBLEM)) {
                    //两个恢复原来
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036005", "036018");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue1);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line4:
                //玻璃险
                flag = true;
                break;
            case R.id.rl_line5:
                //自燃险，连同自燃不计免赔一起切换
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(), "036007", "036019");
                String returnValue5 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue5.equals(NO_PROBLEM)) {
                    //两个恢复原来
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007", "036019");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue5);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line6:
                //车上人员司机
                flag = true;
                break;
            case R.id.rl_line7:
                //车上人员乘客
                flag = true;
                break;
            // Single-code rows flip one code, test the result, and flip that code again on
            // rejection, which restores its earlier state.
            case R.id.rl_line8:
                //指定修理厂险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                String returnValue6 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue6.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue6);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line22:
                //特约险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                String returnValue7 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue7.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue7);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line9:
                //车损不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                String returnValue2 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue2.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue2);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line10:
                //三者不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                String returnValue3 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue3.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue3);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line11:
                //盗抢不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                String returnValue4 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue4.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue4);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line12:
                //司机不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                String returnValue8 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue8.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue8);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line13:
                //乘客不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                String returnValue9 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue9.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue9);
                    break;
                }
                flag = true;
                break;
            // The compulsory, energy and invoice-date rows have no rule check here.
            case R.id.rl_line14:
                flag = true;
                break;
            case R.id.rl_line15:
                flag = true;
                break;
            case R.id.rl_line16:
                flag = true;
                break;
            case R.id.rl_line17:
                //划痕险
                flag = true;
                break;
            case R.id.rl_line18:

                //划痕不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                String returnValue11 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue11.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue11);
                    break;
                }
                flag = true;
                break;
            // Wading toggles together with its waiver, both to the opposite of 036012's state. A
            // rejection flips both back.
            case R.id.rl_line20:
                //涉水险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(), "036012","036025");
                String returnValue12 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue12.equals(NO_PROBLEM)) {
                    //两个恢复原来
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012", "036025");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue12);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line21:
                //涉水不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                String returnValue13 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue13.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue13);
                    break;
                }
                flag = true;
                break;
            case R.id.rl_line19:
                //自燃不计免赔
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                String returnValue14 = ZHRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!returnValue14.equals(NO_PROBLEM)) {
                    //恢复原来
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                    new ErrorPopupWindow(SelectInsureTypeActivity.this, mTitleBar, returnValue14);
                    break;
                }
                flag = true;
                break;
            case R.id.tv_commit:
                //提交
                flag = true;
                break;
            // Ids not named above return false, so onClick ignores them.
            default:
                break;
        }
        // flag is true only on the paths that end with an explicit flag = true, which are the
        // accepted toggles and the rows with no check.
        return flag;

    }
}
