/*
 * Lets the user pick the insurance items to quote for a vehicle and passes the choice on to
 * HBInsureQuoteActivity. On start it sends an HB04Request built from the incoming EmsBx, and the
 * HB04Request callback fills each item's name, premium or amount list, keyed by codes such as
 * 036001. Each tap first goes through checkRule, which updates the shared mStatusInfo map and may
 * let HBRuleEngine veto the tap. On commit, checkSelectInsureType turns the row texts into a
 * SaleDetailView list and sets plan and risk codes by the user's businessCode.
 */
package com.zy.cpvb.activity.hb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.zy.cpvb.adapter.SelectInsureAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.CheckedStatusInfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalConstants;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.netrequest.F.HB04Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.HBRuleEngine;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state lives in three places that must agree: CheckBox states, row TextViews reading 投保 or
 * 不投保, and the code-to-status map mStatusInfo fed to HBRuleEngine. Submission reads mostly the
 * TextViews, plus the bjmp boxes for relatedInd. The rule engine reads only the map. The listeners
 * wired in initResourceId keep boxes and texts in step.
 */
public class HBSelectInsureTypeActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, HB04Request.HB04RequestListener {

    /**
     * Anchor view for every ErrorPopupWindow raised by rule checks and by checkSelectInsureType.
     */
    private RelativeLayout mTitleBar;
    private RelativeLayout mRlLine_zhiding;// 指定修理厂特约
    private RelativeLayout mRlLine_teyue;//特约条款
    private RelativeLayout mRlLine_nengyuan;//能源类型
    private RelativeLayout mRlLine_gcfp;
    private RelativeLayout mRlLine_huahen;//车身划痕险
    private RelativeLayout mRlLine_jingshen;//精神损失
    private RelativeLayout mRlLine_jingshen_bjmp;//精神损失不计免赔
    private RelativeLayout mRlLine_chesun_bjmp;//车损险不计免赔
    private RelativeLayout mRlLine_sanzhe_bjmp;//三者险不计免赔
    private RelativeLayout mRlLine_daoqiang_bjmp;//盗抢险不计免赔
    private RelativeLayout mRlLine_siji_bjmp;//司机险不计免赔
    private RelativeLayout mRlLine_chengke_bjmp;//乘客险不计免赔
    private RelativeLayout mRlLine_huahen_bjmp;//车身划痕险不计免赔
    private RelativeLayout mRlLine_ziran_bjmp;//自然险不计免赔
    private RelativeLayout mRlLine_sheshui;//涉水行驶
    private RelativeLayout mRlLine_sheshui_bjmp;//涉水行驶不计免赔
    private RelativeLayout mRlLine_jqcc;//交强车船
    private RelativeLayout mRlLine_sanzhe;
    private RelativeLayout mRlLine_chesun;
    private RelativeLayout mRlLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private RelativeLayout mRlLine_ziran;
    private RelativeLayout mRlLine_siji;
    private RelativeLayout mRlLine_chengke;

    /**
     * Price labels for the chesun and daoqiang rows. changeTextColorFromCheckBox fills them from
     * mPrice_chesun and mPrice_daoqiang when the row is switched on, and blanks them when it is
     * switched off.
     */
    private TextView mTvPriceLine_chesun;
    private TextView mTvPriceLine_daoqiang;
    private TextView mTvLine_sanzhe;
    private TextView mTvLine_chesun;
    private TextView mTvLine_daoqiang;
    private TextView mTvLine_boli;
    private TextView mTvLine_ziran;
    private TextView mTvLine_siji;
    private TextView mTvLine_chengke;
    private TextView mTvLine_zhiding;//指定修理厂特约
    private TextView mTvLine_teyue;//特约条款
    private TextView mTvLine_nengyuan;//能源类型
    private TextView mTvLine_gcfp;
    private TextView mTvLine_huahen;//车身划痕险
    private TextView mTvLine_jingshen;//精神损失
    private TextView mTvLine_chesun_bjmp;//车损险不计免赔
    private TextView mTvLine_sanzhe_bjmp;//三者险不计免赔
    private TextView mTvLine_daoqiang_bjmp;//盗抢险不计免赔
    private TextView mTvLine_siji_bjmp;//司机险不计免赔
    private TextView mTvLine_chengke_bjmp;//乘客险不计免赔
    private TextView mTvLine_huahen_bjmp;//车身划痕险不计免赔
    private TextView mTvLine_ziran_bjmp;//自然险不计免赔
    private TextView mTvLine_sheshui;//涉水行驶
    private TextView mTvLine_sheshui_bjmp;//涉水行驶不计免赔
    private TextView mTvLine_jingshen_bjmp;//精神损失不计免赔
    private TextView mTvLine_jqcc;//交强车船

    /**
     * Tick boxes for the toggle-style rows. Most of them have onCheckedChanged registered in
     * initResourceId, so any setChecked call that really changes their state also rewrites the
     * matching row text. That holds whether the call comes from a tap or from code.
     */
    private CheckBox mCbLine_chesun;
    private CheckBox mCbLine_daoqiang;
    private CheckBox mCbLine_ziran;
    private CheckBox mCbLine_chesun_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private CheckBox mCbLine_siji_bjmp;
    private CheckBox mCbLine_chengke_bjmp;
    private CheckBox mCbLine_ziran_bjmp;
    private CheckBox mCbLine_zhiding;//指定修理厂特约
    private CheckBox mCbLine_teyue;//特约条款
    private CheckBox mCbLine_jqcc;//交强车船
    private CheckBox mCbLine_huahen_bjmp;//车身划痕险不计免赔
    private CheckBox mCbLine_huahen;//车身划痕险
    private CheckBox mCbLine_sheshui_bjmp;//涉水行驶不计免赔
    private CheckBox mCbLine_sheshui;//涉水行驶
    private CheckBox mCbLine_jingshen;//精神损失
    private CheckBox mCbLine_jingshen_bjmp;//精神损失不计免赔
    private TextView mTvCommit;
    /**
     * Recreated each time the gcfp row is opened. Its result is read through static CalendarDialog
     * methods in the dismiss listener.
     */
    private CalendarDialog calendarDialog;

    /**
     * Section containers switched by the user's businessCode in initResourceId: code 11 shows only
     * mLlSy, 12 shows only mLlJq, and 13 shows both.
     */
    private LinearLayout mLlSy;
    private LinearLayout mLlJq;

    /**
     * Last chosen popup row for each list-backed item, in the popup's numbering: 0 is a non-choice
     * row, 1 is 不投保, and N ≥ 2 is entry N - 2 of the matching mList_*. Starting at 1 means each of
     * these items starts on the 不投保 row. The value is handed to SelectInsureAdapter each time the
     * popup opens.
     */
    private int mCurrentPosition_sanzhe = 1;
    private int mCurrentPosition_siji = 1;
    private int mCurrentPosition_chengke = 1;
    private int mCurrentPosition_boli = 1;
    private int mCurrentPosition_nengyuan = 1;
    private int mCurrentPosition_ziran = 1;
    private int mCurrentPosition_huahen = 1;

    /**
     * Last date picked in the calendar dialog. It is only written into the gcfp row text.
     */
    private String mSelectDate;
    /**
     * mInsureFlag becomes true once checkSelectInsureType adds any item to the sale list, and only
     * onResume resets it. mForceInsureFlag records whether the jqcc row read something other than
     * 不投保 at the last commit.
     */
    private boolean mInsureFlag = false;
    private boolean mBusinessInsureFlag = false;
    private boolean mForceInsureFlag = false;


    /**
     * EmsBx received from the previous screen under the extra key EmsBx. It supplies the session
     * data for the HB04 request. Before being forwarded to HBInsureQuoteActivity, it is filled
     * with the sale list and the plan and risk codes.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Premium strings and display names taken from the HB04 response, matched by item code. They
     * stay null until HB04Request has run, so checkSelectInsureType and
     * changeTextColorFromCheckBox depend on the response having arrived first.
     */
    private String mPrice_chesun;
    private String mPrice_daoqiang;
    private String mPrice_ziran;
    private String mPrice_zhiding;
    private String mPrice_jingshen;
    private String mPrice_sanzhe;
    private String mPrice_siji;
    private String mPrice_chengke;
    private String mPrice_sheshui;
    private String mPrice_huahen;
    /**
     * jqx_mc is the only name given a fixed value; HB04Request fills every other *_mc field.
     */
    private String jqx_mc = "交强险";
    private String chesun_mc;
    private String sanzhe_mc;
    private String siji_mc;
    private String chengke_mc;
    private String daoqiang_mc;
    private String boli_mc;
    private String ziran_mc;
    private String jingshen_mc;
    private String zhiding_mc;
    private String chesun_mc_bjmp;
    private String sanzhe_mc_bjmp;
    private String daoqiang_mc_bjmp;
    private String siji_mc_bjmp;
    private String chengke_mc_bjmp;
    private String ziran_mc_bjmp;
    private String sheshui_mc_bjmp;
    private String huahen_mc_bjmp;
    private String boli_mc_bjmp;
    private String zhiding_mc_bjmp;
    private String teyue_mc_bjmp;
    private String jingshen_mc_bjmp;
    private String huahen_mc;
    private String sheshui_mc;
    private String teyue_mc;
    private String mPrice_teyue;
    private String mOrderId;
    /**
     * Code-to-checked-status map that HBRuleEngine validates. Every changeAndSave,
     * multi_changeAndSave, reverseStatusAndSave and multi_reverseStatusAndSave call on
     * checkedStatusInfo returns the updated map. Each call site reassigns that map here, so this
     * field always holds the latest state.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    private CheckedStatusInfo checkedStatusInfo;

    /**
     * Premium string meaning there is no price to show. changeTextColorFromCheckBox leaves the
     * price label empty for it.
     */
    private static final String DEFAULT_VALUE = "0";
    /**
     * runEngine result that lets a change through; any other result is shown to the user as the
     * error text. HB04Request compares the reply status with the same literal.
     */
    private static final String NO_PROBLEM = "0000";
    /**
     * Vehicle details from the incoming EmsBx. sendRequest copies the buy date and vehicle price
     * from it into the request's vehicle info.
     */
    private VehicleInfo mVehicleInfo;


    /**
     * Choice lists for the popup rows. nengyuan and boli are filled once in initData. sanzhe,
     * siji, chengke and huahen are replaced in HB04Request by parseString of the server's
     * comma-separated amounts, and stay empty if the reply lacks their code.
     */
    private List<InsureTypeEntity> mList_sanzhe = new ArrayList<InsureTypeEntity>();
    private List<InsureTypeEntity> mList_siji = new ArrayList<InsureTypeEntity>();
    private List<InsureTypeEntity> mList_chengke = new ArrayList<InsureTypeEntity>();
    private List<InsureTypeEntity> mList_boli = new ArrayList<InsureTypeEntity>();
    private List<InsureTypeEntity> mList_nengyuan = new ArrayList<InsureTypeEntity>();
    private List<InsureTypeEntity> mList_ziran = new ArrayList<InsureTypeEntity>();
    private List<InsureTypeEntity> mList_huahen = new ArrayList<InsureTypeEntity>();


    /**
     * Only inflates the layout; views, title and data are set up in the BaseActivity hooks
     * initTitle, initResourceId and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_select_insure_type);

    }


    /**
     * Titles the screen, hides the right-hand icon, and wires the back icon to onClick.
     */
    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_titleBar_title);

        mTvTitle.setText("选择险种");
        mIvTitleBarRight.setVisibility(View.GONE);

        // The back icon goes through onClick and checkRule like any row; checkRule lets it through
        // to finish().
        mIvTitleBarLeft.setOnClickListener(this);

    }

    /**
     * Clears the submission flags before the screen shows again. This way, returning from the
     * quote screen cannot let an empty selection pass the mInsureFlag check in
     * checkSelectInsureType.
     */
    @Override
    protected void onResume() {
        mInsureFlag = false;
        mForceInsureFlag = false;
        super.onResume();
    }

    /**
     * Binds every row by layout id and registers this activity as the click and check listener. It
     * then shows the sections allowed by the user's businessCode. The id suffix is the row key
     * used in onClick, checkRule and onCheckedChanged: line1 sanzhe, line2 chesun, line3 daoqiang,
     * line4 boli, line5 ziran, line6 siji, line7 chengke, line8 zhiding, line14 jqcc, line15
     * nengyuan, line16 gcfp, line17 huahen, line20 sheshui, line22 teyue, line23 jingshen.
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
        mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line6);
        mTvLine_siji = (TextView) findViewById(R.id.tv_line6);
        mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line7);
        mTvLine_chengke = (TextView) findViewById(R.id.tv_line7);

        mCbLine_zhiding = (CheckBox) findViewById(R.id.cb_line8);
        mTvLine_zhiding = (TextView) findViewById(R.id.tv_line8);
        mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line8);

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

        mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line14);
        mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line14);
        mTvLine_jqcc = (TextView) findViewById(R.id.tv_line14);

        mTvLine_nengyuan = (TextView) findViewById(R.id.tv_line15);
        mRlLine_nengyuan = (RelativeLayout) findViewById(R.id.rl_line15);

        mTvLine_gcfp = (TextView) findViewById(R.id.tv_line16);
        mRlLine_gcfp = (RelativeLayout) findViewById(R.id.rl_line16);

        mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line17);
        mTvLine_huahen = (TextView) findViewById(R.id.tv_line17);
        mCbLine_huahen = (CheckBox) findViewById(R.id.cb_line17);

        mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);
        mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line18);
        mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line18);

        mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);
        mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line19);
        mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line19);

        mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line20);
        mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line20);
        mTvLine_sheshui = (TextView) findViewById(R.id.tv_line20);


        mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line21);
        mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line21);
        mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line21);

        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line22);
        mTvLine_teyue = (TextView) findViewById(R.id.tv_line22);
        mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line22);


        mRlLine_jingshen = (RelativeLayout) findViewById(R.id.rl_line23);
        mTvLine_jingshen = (TextView) findViewById(R.id.tv_line23);
        mCbLine_jingshen = (CheckBox) findViewById(R.id.cb_line23);

        mRlLine_jingshen_bjmp = (RelativeLayout) findViewById(R.id.rl_line24);
        mTvLine_jingshen_bjmp = (TextView) findViewById(R.id.tv_line24);
        mCbLine_jingshen_bjmp = (CheckBox) findViewById(R.id.cb_line24);

        mLlSy = (LinearLayout) findViewById(R.id.ll_sy);
        mLlJq = (LinearLayout) findViewById(R.id.ll_jq);

        // Every row click goes to onClick, so checkRule sees it before any box or text changes.
        mRlLine_sanzhe.setOnClickListener(this);
        mRlLine_chesun.setOnClickListener(this);
        mRlLine_daoqiang.setOnClickListener(this);
        mRlLine_boli.setOnClickListener(this);
        mRlLine_ziran.setOnClickListener(this);
        mRlLine_siji.setOnClickListener(this);
        mRlLine_chengke.setOnClickListener(this);

        mRlLine_zhiding.setOnClickListener(this);
        mRlLine_teyue.setOnClickListener(this);
        mRlLine_nengyuan.setOnClickListener(this);
        mRlLine_gcfp.setOnClickListener(this);
        mRlLine_huahen.setOnClickListener(this);
        mRlLine_jingshen.setOnClickListener(this);

        mRlLine_chesun_bjmp.setOnClickListener(this);
        mRlLine_sanzhe_bjmp.setOnClickListener(this);
        mRlLine_daoqiang_bjmp.setOnClickListener(this);
        mRlLine_siji_bjmp.setOnClickListener(this);
        mRlLine_chengke_bjmp.setOnClickListener(this);
        mRlLine_huahen_bjmp.setOnClickListener(this);
        mRlLine_ziran_bjmp.setOnClickListener(this);

        mRlLine_sheshui.setOnClickListener(this);
        mRlLine_sheshui_bjmp.setOnClickListener(this);
        mRlLine_jingshen_bjmp.setOnClickListener(this);
        // These check listeners turn each real state change into a text update and any
        // dependent-row updates. mCbLine_huahen is not registered, because its row text is driven
        // by the huahen popup.
        mCbLine_chesun.setOnCheckedChangeListener(this);
        mCbLine_daoqiang.setOnCheckedChangeListener(this);
        mCbLine_ziran.setOnCheckedChangeListener(this);
        mCbLine_zhiding.setOnCheckedChangeListener(this);
        mCbLine_sheshui.setOnCheckedChangeListener(this);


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
        mCbLine_jingshen.setOnCheckedChangeListener(this);
        mCbLine_jingshen_bjmp.setOnCheckedChangeListener(this);
        mTvCommit.setOnClickListener(this);

        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // For codes 12 and 13 the jqcc box is ticked here, which fires onCheckedChanged and sets
        // the jqcc row to 投保. Code 11 leaves the jqcc box as the layout set it. Any other code
        // matches no branch, leaving both sections at their layout visibility.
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

    }

    @Override
    protected void initData() {
        // The launching screen must put an EmsBx extra; both this field and mVehicleInfo depend on
        // it.
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        mVehicleInfo = mTransmitEmsBx.getVehicleInfo();

        // A new CheckedStatusInfo supplies the starting code map, so each visit to this screen
        // starts from that object's initial statuses.
        checkedStatusInfo = new CheckedStatusInfo();
        mStatusInfo = checkedStatusInfo.getStatusInfos();

        // Fixed energy choices. The second argument is the value stored in userInfo.energyType on
        // commit: picking the second entry, popup position 3, stores 1.
        InsureTypeEntity entity1 = new InsureTypeEntity("汽油", "0");//汽油
        InsureTypeEntity entity2 = new InsureTypeEntity("柴油", "1");//柴油
        InsureTypeEntity entity3 = new InsureTypeEntity("混合", "2");//混合
        InsureTypeEntity entity4 = new InsureTypeEntity("电力", "3");//电力
        InsureTypeEntity entity5 = new InsureTypeEntity("天然气", "4");//天然气
        InsureTypeEntity entity6 = new InsureTypeEntity("液化石油气", "5");//液化石油气
        InsureTypeEntity entity7 = new InsureTypeEntity("甲醇", "6");//甲醇
        InsureTypeEntity entity8 = new InsureTypeEntity("乙醇", "7");//乙醇
        mList_nengyuan.add(entity1);
        mList_nengyuan.add(entity2);
        mList_nengyuan.add(entity3);
        mList_nengyuan.add(entity4);
        mList_nengyuan.add(entity5);
        mList_nengyuan.add(entity6);
        mList_nengyuan.add(entity7);
        mList_nengyuan.add(entity8);

        // Glass choices for the boli popup. checkSelectInsureType does not read the chosen entry;
        // it only checks whether the boli row reads 不投保.
        InsureTypeEntity entity_guochan = new InsureTypeEntity("国产", "0");//国产
        InsureTypeEntity entity_jinkou = new InsureTypeEntity("进口", "1");//进口
        mList_boli.add(entity_guochan);
        mList_boli.add(entity_jinkou);

        //发起初始状态请求
        sendRequest();
    }


    /**
     * Asks the server for the item catalogue for this vehicle. It builds a type 04 EmsBx that
     * carries the incoming session data and the vehicle info with the user's city codes, then
     * hands it to RequestManager. The reply comes back through HB04Request or onRequestError, and
     * both hide the loading dialog shown here.
     */
    private void sendRequest() {
        showLoadingDialog();

        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx emsBx = new EmsBx();
        // Request type 04 is set both on the EmsBx and, below, on the HB04Request itself.
        emsBx.setRequestType("04");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = df.format(System.currentTimeMillis());
        emsBx.setSendTime(mTransmitEmsBx.getSendTime());
        emsBx.setSessionId(mTransmitEmsBx.getSessionId());
        VehicleInfo ve = mTransmitEmsBx.getVehicleInfo();
        // City name and city codes come from the saved UserInfo. Buy date and price come from
        // mVehicleInfo.
        ve.setCityCode(userInfo.cityCode);//设置城市代码
        ve.setCityName(userInfo.insureCity);//设置城市名称
        ve.setEmsCityCode(userInfo.cityBranchNo);
        ve.setBuyDate(mVehicleInfo.getBuyDate());
        ve.setVehicleInfoPrice(mVehicleInfo.getVehicleInfoPrice());
        emsBx.setVehicleInfo(ve);

        // Passing this registers the activity as the HB04RequestListener that receives HB04Request
        // and onRequestError.
        HB04Request hb04Request = new HB04Request(this);
        // Customer id and licence plate come from the saved UserInfo, not from the incoming EmsBx.
        hb04Request.reqCustomerId = userInfo.userId;
        hb04Request.reqLicenseNumber = userInfo.licensePlate;
        hb04Request.reqEmsBx = emsBx;
        hb04Request.reqInsureType = "hbbx";
        hb04Request.reqRequestType = "04";
        hb04Request.reqIdentify = "Android";


        RequestManager.getInstance().sendRequest(hb04Request);
    }

    /**
     * checkRule runs first and may veto the click, in which case nothing below happens. Rows that
     * open a popup pass their stored position to it.
     */
    @Override
    public void onClick(View v) {
        // checkRule can veto only the rows that consult HBRuleEngine: rl_line5, 8, 9, 10, 11, 12,
        // 13, 18, 19, 20, 21, 22, 23 and 24. Every other id handled here is always let through.
        if (checkRule(v)) {
            switch (v.getId()) {
                // Commit is always allowed by checkRule; the empty-selection check lives in
                // checkSelectInsureType.
                case R.id.tv_commit:
                    checkSelectInsureType();
                    break;
                case R.id.rl_line2:
                    changeCheckBoxState(mCbLine_chesun);
                    break;
                case R.id.rl_line1:
                    // The stored position is passed by value. The popup's item listener writes the
                    // new position back into the field itself, choosing the field by the TextView
                    // id.
                    showSelectPriceDialog("请选择金额", mList_sanzhe, mTvLine_sanzhe, mCurrentPosition_sanzhe);
                    break;
                case R.id.rl_line6:
                    showSelectPriceDialog("请选择玻璃种类", mList_siji, mTvLine_siji, mCurrentPosition_siji);
                    break;
                case R.id.rl_line7:
                    showSelectPriceDialog("请选择玻璃种类", mList_chengke, mTvLine_chengke, mCurrentPosition_chengke);
                    break;
                case R.id.rl_line3:
                    changeCheckBoxState(mCbLine_daoqiang);
                    break;
                case R.id.rl_line4:
                    showSelectPriceDialog("请选择玻璃种类", mList_boli, mTvLine_boli, mCurrentPosition_boli);
                    break;
                case R.id.rl_line17:
                    showSelectPriceDialog("请选择金额", mList_huahen, mTvLine_huahen, mCurrentPosition_huahen);
                    break;
                case R.id.rl_line20:
                    changeCheckBoxState(mCbLine_sheshui);
                    break;
                case R.id.rl_line5:
                    changeCheckBoxState(mCbLine_ziran);
                    break;
                case R.id.rl_line8:
                    changeCheckBoxState(mCbLine_zhiding);
                    break;
                case R.id.rl_line22:
                    changeCheckBoxState(mCbLine_teyue);
                    break;
                case R.id.rl_line9:
                    changeCheckBoxState(mCbLine_chesun_bjmp);
                    break;
                case R.id.rl_line10:
                    changeCheckBoxState(mCbLine_sanzhe_bjmp);
                    break;
                case R.id.rl_line11:
                    changeCheckBoxState(mCbLine_daoqiang_bjmp);
                    break;
                case R.id.rl_line12:
                    changeCheckBoxState(mCbLine_siji_bjmp);
                    break;
                case R.id.rl_line13:
                    changeCheckBoxState(mCbLine_chengke_bjmp);
                    break;
                case R.id.rl_line18:
                    changeCheckBoxState(mCbLine_huahen_bjmp);
                    break;
                case R.id.rl_line21:
                    changeCheckBoxState(mCbLine_sheshui_bjmp);
                    break;
                case R.id.rl_line19:
                    changeCheckBoxState(mCbLine_ziran_bjmp);
                    break;
                case R.id.rl_line14:
                    changeCheckBoxState(mCbLine_jqcc);
                    break;
                case R.id.rl_line15:
                    showSelectPriceDialog("能源类型", mList_nengyuan, mTvLine_nengyuan, mCurrentPosition_nengyuan);
                    break;
                case R.id.rl_line16:
                    showCalendarPopupDialog();
                    break;
                case R.id.rl_line23:
                    changeCheckBoxState(mCbLine_jingshen);
                    break;
                case R.id.rl_line24:
                    changeCheckBoxState(mCbLine_jingshen_bjmp);
                    break;

                case R.id.iv_titleBar_left:
                    this.finish();
                    break;
            }
        }
    }


    /**
     * Turns the on-screen selection into the sale list and opens the quote screen. Each item row
     * whose text is not 不投保 adds one SaleDetailView with its server name, its code as superType, a
     * value and a relatedInd, and sets mInsureFlag. The list replaces any earlier one on
     * mTransmitEmsBx. The user's businessCode then decides the plan and risk codes and whether an
     * empty list blocks navigation.
     */
    private void checkSelectInsureType() {
        // The local list is named SaleDetailView and so shadows the class name. That is why each
        // item below is created through the fully qualified type.
        List<SaleDetailView> SaleDetailView = new ArrayList<SaleDetailView>();
        // Any row text other than exactly 不投保 counts as chosen. The items are added in the order
        // of these blocks, not in screen order.
        if (!"不投保".equals(mTvLine_chesun.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(chesun_mc);
            sd.setSuperType("036001");
            sd.setValue(mPrice_chesun);
            // relatedInd is 1 when the item's bjmp box is ticked and 0 otherwise. Fixed-premium
            // items such as chesun send the server's premium string as the value.
            sd.setRelatedInd(mCbLine_chesun_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sanzhe.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(sanzhe_mc);
            sd.setSuperType("036002");
            // Amount items send the chosen label converted back to digits. For example, popup
            // position 4 picks mList_sanzhe entry 2, and a label of 5万 goes through restoreData as
            // 50000. This needs the position to be 2 or more whenever the text is not 不投保, which
            // the popup keeps true by writing position and text together.
            sd.setValue(restoreData(mList_sanzhe.get(mCurrentPosition_sanzhe - 2).getLabel()));
            sd.setRelatedInd(mCbLine_sanzhe_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_daoqiang.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(daoqiang_mc);
            sd.setSuperType("036005");
            sd.setValue(mPrice_daoqiang);
            sd.setRelatedInd(mCbLine_daoqiang_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_siji.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(siji_mc);
            sd.setSuperType("036003");
            sd.setValue(restoreData(mList_siji.get(mCurrentPosition_siji - 2).getLabel()));
            sd.setRelatedInd(mCbLine_siji_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_chengke.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(chengke_mc);
            sd.setSuperType("036004");
            sd.setValue(restoreData(mList_chengke.get(mCurrentPosition_chengke - 2).getLabel()));
            sd.setRelatedInd(mCbLine_chengke_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        // Glass sends value 0 with relatedInd 0. Its value type is the vehicle's import flag, not
        // the entry picked in the boli popup.
        if (!"不投保".equals(mTvLine_boli.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(boli_mc);
            sd.setSuperType("036006");
            sd.setValue("0");
            sd.setRelatedInd("0");
            sd.setValueType(mTransmitEmsBx.getVehicleInfo().getImportFlag());
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_ziran.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(ziran_mc);
            sd.setSuperType("036007");
            sd.setValue(mPrice_ziran);
            sd.setRelatedInd(mCbLine_ziran_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_huahen.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(huahen_mc);
            sd.setSuperType("036013");
            sd.setValue(restoreData(mList_huahen.get(mCurrentPosition_huahen - 2).getLabel()));
            sd.setRelatedInd(mCbLine_huahen_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        // zhiding and teyue have no bjmp box bound on this screen, and they always send relatedInd
        // 1.
        if (!"不投保".equals(mTvLine_zhiding.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(zhiding_mc);
            sd.setSuperType("036022");
            sd.setValue(mPrice_zhiding);
            sd.setRelatedInd("1");
            sd.setValueType(mTransmitEmsBx.getVehicleInfo().getImportFlag());
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sheshui.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(sheshui_mc);
            sd.setSuperType("036012");
            sd.setValue(mPrice_sheshui);
            sd.setRelatedInd(mCbLine_sheshui_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_teyue.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(teyue_mc);
            sd.setSuperType("036024");
            sd.setValue(mPrice_teyue);
            sd.setRelatedInd("1");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_jingshen.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(jingshen_mc);
            sd.setSuperType("036036");
            sd.setValue(mPrice_jingshen);
            sd.setRelatedInd(mCbLine_jingshen_bjmp.isChecked() ? "1" : "0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        // bjmp rows are also sent as separate items with value 0, alongside the relatedInd flag on
        // their base item.
        if (!"不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(chesun_mc_bjmp);
            sd.setSuperType("036014");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(sanzhe_mc_bjmp);
            sd.setSuperType("036015");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(daoqiang_mc_bjmp);
            sd.setSuperType("036018");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(siji_mc_bjmp);
            sd.setSuperType("036016");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(chengke_mc_bjmp);
            sd.setSuperType("036017");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(huahen_mc_bjmp);
            sd.setSuperType("036023");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(sheshui_mc_bjmp);
            sd.setSuperType("036025");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_jingshen_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(jingshen_mc_bjmp);
            sd.setSuperType("036037");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }

        if (!"不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
            com.zy.cpvb.entity.SaleDetailView sd = new com.zy.cpvb.entity.SaleDetailView();
            sd.setName(ziran_mc_bjmp);
            sd.setSuperType("036019");
            sd.setValue("0");
            sd.setRelatedInd("0");
            SaleDetailView.add(sd);
            mInsureFlag = true;
        }

        // The jqcc row is never added to the sale list; its text only sets mForceInsureFlag.
        if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
            mForceInsureFlag = false;
        } else {
            mForceInsureFlag = true;
        }
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // The energy type is saved on each commit. Position 1, the 不投保 row and also the starting
        // value, falls back to the first entry and stores 0. Position 3 picks entry 1 and stores
        // 1.
        if (mCurrentPosition_nengyuan == 1) {
            userInfo.energyType = mList_nengyuan.get(mCurrentPosition_nengyuan - 1).getValue();
        } else {
            userInfo.energyType = mList_nengyuan.get(mCurrentPosition_nengyuan - 2).getValue();
        }
        // The save runs before the businessCode checks, so the energy type is stored even when
        // navigation is then blocked.
        GlobalSettings.getInstance().saveUserInfo(userInfo);
        mTransmitEmsBx.setSaleDetailList(SaleDetailView);

        // Code 11 requires at least one item in the list; otherwise an error popup appears and the
        // screen stays. A businessCode other than 11, 12 or 13 matches no branch, so commit
        // updates the EmsBx but opens nothing.
        if ("11".equals(userInfo.businessCode)) {
            if (!mInsureFlag) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
            } else {
                // Plan and risk codes are literals set on the forwarded EmsBx.
                // HBInsureQuoteActivity receives it under the same EmsBx key this screen read.
                mTransmitEmsBx.setPlanCode("0000");
                mTransmitEmsBx.setRiskCode("0808");
                Intent intent = new Intent(MyApplication.getInstance(), HBInsureQuoteActivity.class);
                intent.putExtra("EmsBx", mTransmitEmsBx);
                startActivity(intent);
            }
        } else if ("12".equals(userInfo.businessCode)) {
            // Code 12 proceeds even with an empty list, using GlobalConstants.HB_RISKCODE_JQ as
            // the risk code.
            mTransmitEmsBx.setPlanCode("0000");
            mTransmitEmsBx.setRiskCode(GlobalConstants.HB_RISKCODE_JQ);
            Intent intent = new Intent(MyApplication.getInstance(), HBInsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            startActivity(intent);
        } else if ("13".equals(userInfo.businessCode)) {
            // Code 13 has the same empty-list check as code 11 but uses a different plan code.
            if (!mInsureFlag) {
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
            } else {
                Intent intent = new Intent(MyApplication.getInstance(), HBInsureQuoteActivity.class);
                mTransmitEmsBx.setPlanCode("1363");
                mTransmitEmsBx.setRiskCode("0808");
                intent.putExtra("EmsBx", mTransmitEmsBx);
                startActivity(intent);
            }
        }

    }

    /**
     * Flips a box. When the box has this activity as its listener, the real change fires
     * onCheckedChanged, which updates the row text.
     */
    private void changeCheckBoxState(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());

    }


    /**
     * Maps each registered box to its row TextView and leaves the work to
     * changeTextColorFromCheckBox. CompoundButton reports only real state changes, so each nested
     * setChecked call is either a no-op or one more pass through here for a different box. The
     * cascade therefore ends.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.cb_line2:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun, false);
                }
                break;
            case R.id.cb_line3:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, false);
                }
                break;
            case R.id.cb_line20:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui, false);
                }
                break;
            case R.id.cb_line5:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran, false);
                }
                break;
            case R.id.cb_line8:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_zhiding, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_zhiding, false);
                }
                break;
            case R.id.cb_line22:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_teyue, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_teyue, false);
                }
                break;
            case R.id.cb_line9:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
                }
                break;
            case R.id.cb_line10:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
                }
                break;
            case R.id.cb_line11:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
                }
                break;
            case R.id.cb_line12:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
                }
                break;
            case R.id.cb_line13:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
                }
                break;
            case R.id.cb_line18:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
                }
                break;
            case R.id.cb_line21:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
                }
                break;
            case R.id.cb_line19:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
                }
                break;
            case R.id.cb_line14:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jqcc, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jqcc, false);
                }
                break;

            case R.id.cb_line23:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jingshen, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jingshen, false);
                }
                break;
            case R.id.cb_line24:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, false);
                }
                break;

            case R.id.cb_line17:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen, false);
                }
                break;
        }
    }

    /**
     * Writes 投保 in black or 不投保 in the divider colour on a row, then applies that row's side
     * effects. Switching on a base row ticks its bjmp box; switching chesun off clears every row
     * that depends on it. Rows are matched by reference against the fields, so only TextViews
     * bound in initResourceId get side effects.
     */
    public void changeTextColorFromCheckBox(TextView view, boolean flag) {
        if (flag) {
            view.setText("投保");
            view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
            if (view == mTvLine_chesun) {
                // A premium of 0 leaves the price label empty; any other string is shown with a
                // yuan sign, so 1234.5 shows as ¥1234.5. This needs mPrice_chesun to have been set
                // by HB04Request.
                if (mPrice_chesun.equals(DEFAULT_VALUE)) {
                    mTvPriceLine_chesun.setText("");
                } else {
                    mTvPriceLine_chesun.setText("¥" + mPrice_chesun);
                }
                // Ticking the bjmp box here fires its own listener, which writes 投保 on the bjmp
                // row.
                mCbLine_chesun_bjmp.setChecked(true);
            } else if (view == mTvLine_daoqiang) {
                if (mPrice_daoqiang.equals(DEFAULT_VALUE)) {
                    mTvPriceLine_daoqiang.setText("");
                } else {
                    mTvPriceLine_daoqiang.setText("¥" + mPrice_daoqiang);
                }
                mCbLine_daoqiang_bjmp.setChecked(true);
            } else if (view == mTvLine_ziran) {
                // Re-ticking the row's own box does nothing when it is already ticked, because
                // CompoundButton reports only real changes.
                mCbLine_ziran.setChecked(true);
                mCbLine_ziran_bjmp.setChecked(true);
            } else if (view == mTvLine_zhiding) {
                mCbLine_zhiding.setChecked(true);

            } else if (view == mTvLine_sheshui) {
                mCbLine_sheshui.setChecked(true);
                mCbLine_sheshui_bjmp.setChecked(true);
            } else if (view == mTvLine_teyue) {
                mCbLine_teyue.setChecked(true);
            } else if (view == mTvLine_jingshen) {
                mCbLine_jingshen.setChecked(true);
                mCbLine_jingshen_bjmp.setChecked(true);
            } else if (view == mTvLine_chesun_bjmp) {
                mCbLine_chesun_bjmp.setChecked(true);
            } else if (view == mTvLine_sanzhe_bjmp) {
                mCbLine_sanzhe_bjmp.setChecked(true);
            } else if (view == mTvLine_daoqiang_bjmp) {
                mCbLine_daoqiang_bjmp.setChecked(true);
            } else if (view == mTvLine_siji_bjmp) {
                mCbLine_siji_bjmp.setChecked(true);
            } else if (view == mTvLine_chengke_bjmp) {
                mCbLine_chengke_bjmp.setChecked(true);
            } else if (view == mTvLine_huahen_bjmp) {
                mCbLine_huahen_bjmp.setChecked(true);
            } else if (view == mTvLine_sheshui_bjmp) {
                mCbLine_sheshui_bjmp.setChecked(true);
            } else if (view == mTvLine_ziran_bjmp) {
                mCbLine_ziran_bjmp.setChecked(true);
            } else if (view == mTvLine_jingshen_bjmp) {
                mCbLine_jingshen_bjmp.setChecked(true);
            } else if (view == mTvLine_jqcc) {
                mCbLine_jqcc.setChecked(true);
            }
        } else {
            view.setText("不投保");
            view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
            // chesun off clears the rows that depend on it. Each setChecked(false) that changes a
            // box re-enters onCheckedChanged and writes 不投保 on that row. huahen and boli are popup
            // rows, so their text is reset directly. When this follows a tap on rl_line2,
            // checkRule has already set the matching codes false in mStatusInfo.
            if (view == mTvLine_chesun) {
                mTvPriceLine_chesun.setText("");
                mCbLine_chesun_bjmp.setChecked(false);
                mCbLine_sheshui.setChecked(false);
                mCbLine_sheshui_bjmp.setChecked(false);
                mCbLine_ziran.setChecked(false);
                mCbLine_ziran_bjmp.setChecked(false);
                mCbLine_zhiding.setChecked(false);
                mCbLine_teyue.setChecked(false);
                mTvLine_huahen.setText("不投保");
                mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
                mCbLine_huahen_bjmp.setChecked(false);
                mTvLine_boli.setText("不投保");
                mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
            } else if (view == mTvLine_daoqiang) {
                mTvPriceLine_daoqiang.setText("");
                mCbLine_daoqiang_bjmp.setChecked(false);
            } else if (view == mTvLine_ziran) {
                mCbLine_ziran_bjmp.setChecked(false);
            } else if (view == mTvLine_siji) {
                mCbLine_siji_bjmp.setChecked(false);
            } else if (view == mTvLine_chengke) {
                mCbLine_chengke_bjmp.setChecked(false);
            } else if (view == mTvLine_zhiding) {
                mCbLine_zhiding.setChecked(false);
            } else if (view == mTvLine_sheshui) {
                mCbLine_sheshui.setChecked(false);
                mCbLine_sheshui_bjmp.setChecked(false);
            } else if (view == mTvLine_teyue) {
                mCbLine_teyue.setChecked(false);
            } else if (view == mTvLine_jingshen) {
                mCbLine_jingshen.setChecked(false);
                mCbLine_jingshen_bjmp.setChecked(false);
            } else if (view == mTvLine_chesun_bjmp) {
                mCbLine_chesun_bjmp.setChecked(false);
            } else if (view == mTvLine_sanzhe_bjmp) {
                mCbLine_sanzhe_bjmp.setChecked(false);
            } else if (view == mTvLine_daoqiang_bjmp) {
                mCbLine_daoqiang_bjmp.setChecked(false);
            } else if (view == mTvLine_siji_bjmp) {
                mCbLine_siji_bjmp.setChecked(false);
            } else if (view == mTvLine_chengke_bjmp) {
                mCbLine_chengke_bjmp.setChecked(false);
            } else if (view == mTvLine_huahen_bjmp) {
                mCbLine_huahen_bjmp.setChecked(false);
            } else if (view == mTvLine_sheshui_bjmp) {
                mCbLine_sheshui_bjmp.setChecked(false);
            } else if (view == mTvLine_ziran_bjmp) {
                mCbLine_ziran_bjmp.setChecked(false);
            } else if (view == mTvLine_jingshen_bjmp) {
                mCbLine_jingshen_bjmp.setChecked(false);
            } else if (view == mTvLine_jqcc) {
                mCbLine_jqcc.setChecked(false);
            }
        }
    }

    /**
     * Shows a full-screen list popup for one list-backed row and applies the user's pick. The
     * adapter receives the list, the stored position and the title. Clicks are mapped by position:
     * 0 is ignored, 1 means 不投保, and N ≥ 2 selects list entry N - 2. The TextView id picks which
     * mCurrentPosition_* field and which mStatusInfo codes each case updates.
     */
    private void showSelectPriceDialog(String title, final List<InsureTypeEntity> list, final TextView textview, final int currentPosition) {
        // The layout is inflated without a parent; the popup's size comes from the FILL_PARENT
        // values given to PopupWindow.
        final View selectInsurePopup = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_select_insure_type, null);

        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup,
                WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT,
                true);
        // A background drawable lets back presses and outside touches dismiss this focusable
        // PopupWindow. The empty ColorDrawable supplies one without painting anything.
        mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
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

        SelectInsureAdapter selectInsureAdapter = new SelectInsureAdapter(this, list, currentPosition, title);

        // Both the cancel icon and the adapter's cancel callback only dismiss, leaving the stored
        // position and the row text unchanged.
        selectInsureAdapter.setOnCancelClickListener(new SelectInsureAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mSelectInsurePopup.dismiss();
            }
        });
        lvSelect.setAdapter(selectInsureAdapter);
        // The listener captures list, textview and this popup, so each opening works on its own
        // copies. Only the position fields and mStatusInfo are shared with the rest of the
        // activity.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tipString = null;
                // Position 0 returns before the dismiss at the end, so tapping it leaves the popup
                // open and nothing changed.
                if (position == 0) {
                    //什么事情都不用干
                    return;
                } else if (position == 1) {
                    // Choosing 不投保 turns the row off and clears its codes without asking
                    // HBRuleEngine.
                    textview.setText("不投保");
                    textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));

                    switch (textview.getId()) {
                        case R.id.tv_line1:
                            // The position is saved for the 不投保 row too. Reopening therefore marks
                            // row 1, and checkSelectInsureType skips the item because its text is
                            // 不投保.
                            mCurrentPosition_sanzhe = position;
                            mCbLine_sanzhe_bjmp.setChecked(false);
                            // Dropping sanzhe also drops jingshen and its bjmp row, both the boxes
                            // and the codes 036036 and 036037.
                            mCbLine_jingshen.setChecked(false);
                            mCbLine_jingshen_bjmp.setChecked(false);
                            // multi_changeAndSave applies one status to every listed code and
                            // returns the updated map.
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036002", "036015", "036036", "036037");
                            break;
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
                        // The energy type has no status code. Position 1 later makes
                        // checkSelectInsureType store the first entry.
                        case R.id.tv_line15:
                            mCurrentPosition_nengyuan = position;
                            break;
                    }
                } else {
                    // A real choice. sanzhe, siji and chengke are accepted without a rule check.
                    // boli and huahen set their codes first and ask HBRuleEngine.
                    switch (textview.getId()) {
                        case R.id.tv_line1:
                            mCurrentPosition_sanzhe = position;
                            mCbLine_sanzhe_bjmp.setChecked(true);
                            // The label is entry position - 2, so position 2 shows the first
                            // amount from the server list.
                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002", "036015");
                            break;
                        case R.id.tv_line6:
                            mCurrentPosition_siji = position;
                            mCbLine_siji_bjmp.setChecked(true);
                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
                            break;
                        case R.id.tv_line7:
                            mCurrentPosition_chengke = position;
                            mCbLine_chengke_bjmp.setChecked(true);
                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
                            break;
                        case R.id.tv_line4:

                            // On rejection the code is flipped back, and the break leaves the
                            // switch before mCurrentPosition_boli and the text change. The row
                            // keeps its earlier choice, and the popup still closes below.
                            mStatusInfo = checkedStatusInfo.changeAndSave(true, "036006");
                            tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                            if (!tipString.equals(NO_PROBLEM)) {
                                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
                                new ErrorPopupWindow(getApplicationContext(), mTitleBar,
                                        tipString);
                                break;
                            }
                            // Position and text are written only after the engine accepts, which
                            // keeps row text and code status in agreement.
                            mCurrentPosition_boli = position;
                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            break;
                        case R.id.tv_line17:

                            // huahen and its bjmp code are set together and undone together on
                            // rejection.
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013", "036023");
                            tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                            if (!tipString.equals(NO_PROBLEM)) {
                                mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
                                new ErrorPopupWindow(getApplicationContext(), mTitleBar,
                                        tipString);
                                break;
                            }
                            // When accepted, the huahen choice also ticks its bjmp box, which
                            // fires that box's listener.
                            mCurrentPosition_huahen = position;
                            mCbLine_huahen_bjmp.setChecked(true);
                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            break;
                        // The energy type is shown on its row but is not checked by any rule.
                        case R.id.tv_line15:
                            mCurrentPosition_nengyuan = position;
                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            break;
                    }
                }
                // Reached for every position except 0, including after a rule rejection.
                mSelectInsurePopup.dismiss();
            }
        });

        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens a new CalendarDialog each time and reads the picked date when it closes.
     */
    private void showCalendarPopupDialog() {
        calendarDialog = new CalendarDialog(this);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // CalendarDialog holds the date statically, so it is read and then cleared to stop
                // it carrying into the next dialog. An empty result, such as a close without a
                // pick, leaves the row text as it was.
                mSelectDate = CalendarDialog.getSelectDate();
                CalendarDialog.clearDate();
                if (!TextUtils.isEmpty(mSelectDate)) {
                    mTvLine_gcfp.setText(mSelectDate);
                    mTvLine_gcfp.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                }
            }
        });
        calendarDialog.show();
    }


    /**
     * Without the HB04 reply, the names, prices and amount lists stay unset, so the screen shows
     * the request error and closes.
     */
    @Override
    public void onRequestError(RequestBase request) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);

        this.finish();
    }

    /**
     * Splits the server's comma-separated amount string into list entries, shortening labels that
     * contain 0000 to the 万 form. Only the label is set on each entry. Entries without 0000 are
     * kept as written, so 2000 stays 2000.
     */
    private List<InsureTypeEntity> parseString(String value) {
        String[] split = value.split(",");
        List<InsureTypeEntity> lists = new ArrayList<InsureTypeEntity>();
        for (int i = 0; i < split.length; i++) {
            InsureTypeEntity InsureTypeEntity = new InsureTypeEntity();
            if (split[i].contains("0000")) {
                // The cut length comes from the rounded number, so decimals do not count. For
                // example, 50000.00 rounds to 50000, which has five digits, so one character is
                // kept and the label becomes 5万. 100000 keeps two characters and becomes 10万. Each
                // such entry must parse as a float.
                split[i] = split[i].substring(0, Integer.toString(Math.round(Float.valueOf(split[i]).floatValue())).length() - 4) + "万";
            }
            InsureTypeEntity.setLabel(split[i]);
            lists.add(InsureTypeEntity);
        }
        return lists;
    }

    /**
     * Reverses parseString's label form for submission: 5万 becomes 50000 and 10万 becomes 100000.
     * Labels without 万 are returned unchanged.
     */
    private String restoreData(String value) {
        if (value.contains("万")) {
            value = value.replace("万", "0000");
        }
        return value;
    }

    /**
     * Handles the HB04 reply. A status other than 0000 shows the server's error detail and closes
     * the screen. Otherwise each SaleDetailView is matched by key. Fixed-price items store name
     * and premium, amount items get a choice list via parseString, and bjmp items store only a
     * name. Unlisted keys are ignored, and a repeated key overwrites earlier values.
     */
    @Override
    public void HB04Request(com.zy.cpvb.netrequest.F.HB04Request request) {
        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        // getStatus() is called directly, so the reply EmsBx must carry a status.
        if (!repEmsBx.getStatus().equals("0000")) {  //没有从服务器获取到数据
            ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
            this.finish();
        } else {
            // A successful reply must come with a sale detail list, since size() is called on it
            // directly.
            List<SaleDetailView> saleDetailList = repEmsBx.getSaleDetailList();
            for (int i = 0; i < saleDetailList.size(); i++) {
                SaleDetailView saleDetailView = saleDetailList.get(i);
                // Keys are compared with the literal first, so an entry with a null key matches
                // nothing.
                if ("036001".equals(saleDetailView.getKey())) {
                    mPrice_chesun = saleDetailView.getValue();
                    chesun_mc = saleDetailView.getName();
                } else if ("036002".equals(saleDetailView.getKey())) {
                    // Replacing the list object works for the popup, because showSelectPriceDialog
                    // is handed the field's current list each time it opens.
                    String value = saleDetailView.getValue();
                    mList_sanzhe = parseString(value);
                    sanzhe_mc = saleDetailView.getName();
                } else if ("036003".equals(saleDetailView.getKey())) {
                    siji_mc = saleDetailView.getName();
                    String value = saleDetailView.getValue();
                    mList_siji = parseString(value);
                } else if ("036004".equals(saleDetailView.getKey())) {
                    chengke_mc = saleDetailView.getName();
                    String value = saleDetailView.getValue();
                    mList_chengke = parseString(value);
                } else if ("036005".equals(saleDetailView.getKey())) {
                    daoqiang_mc = saleDetailView.getName();
                    mPrice_daoqiang = saleDetailView.getValue();
                } else if ("036006".equals(saleDetailView.getKey())) {
                    // Glass stores only its name; its choices come from initData.
                    boli_mc = saleDetailView.getName();
                } else if ("036007".equals(saleDetailView.getKey())) {
                    ziran_mc = saleDetailView.getName();
                    mPrice_ziran = saleDetailView.getValue();
                } else if ("036022".equals(saleDetailView.getKey())) {
                    zhiding_mc = saleDetailView.getName();
                    mPrice_zhiding = saleDetailView.getValue();
                } else if ("036013".equals(saleDetailView.getKey())) {
                    String value = saleDetailView.getValue();
                    mList_huahen = parseString(value);
                    huahen_mc = saleDetailView.getName();
                } else if ("036014".equals(saleDetailView.getKey())) {
                    chesun_mc_bjmp = saleDetailView.getName();
                } else if ("036015".equals(saleDetailView.getKey())) {
                    sanzhe_mc_bjmp = saleDetailView.getName();
                } else if ("036018".equals(saleDetailView.getKey())) {
                    daoqiang_mc_bjmp = saleDetailView.getName();
                } else if ("036016".equals(saleDetailView.getKey())) {
                    siji_mc_bjmp = saleDetailView.getName();
                } else if ("036017".equals(saleDetailView.getKey())) {
                    chengke_mc_bjmp = saleDetailView.getName();
                } else if ("036019".equals(saleDetailView.getKey())) {
                    ziran_mc_bjmp = saleDetailView.getName();
                } else if ("036023".equals(saleDetailView.getKey())) {
                    huahen_mc_bjmp = saleDetailView.getName();
                } else if ("036012".equals(saleDetailView.getKey())) {
                    sheshui_mc = saleDetailView.getName();
                    mPrice_sheshui = saleDetailView.getValue();
                } else if ("036025".equals(saleDetailView.getKey())) {
                    sheshui_mc_bjmp = saleDetailView.getName();
                } else if ("036024".equals(saleDetailView.getKey())) {
                    teyue_mc = saleDetailView.getName();
                    mPrice_teyue = saleDetailView.getValue();
                } else if ("036036".equals(saleDetailView.getKey())) {
                    jingshen_mc = saleDetailView.getName();
                    mPrice_jingshen = saleDetailView.getValue();
                } else if ("036037".equals(saleDetailView.getKey())) {
                    jingshen_mc_bjmp = saleDetailView.getName();
                }
            }
        }
    }


    /**
     * Gatekeeper for onClick: returns true to let the click proceed, false to veto it. For toggle
     * rows it updates mStatusInfo before the box changes, so the map shows the state the click
     * would produce. Rows that consult HBRuleEngine are checked in that state and rolled back if
     * rejected. Popup rows, commit and back pass untouched, since the popup listener sets their
     * codes.
     */
    public boolean checkRule(View v) {
        boolean flag = false; //是否放行当前事件请求

        String tipString = null;
        switch (v.getId()) {
            case R.id.tv_commit:
                flag = true;
                break;
            case R.id.rl_line2:
                // chesun flips itself and its bjmp code together, based on the map status rather
                // than the box. This row is never vetoed. The map returned by CheckedStatusInfo
                // must hold 036001 for get() to work.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(), "036001", "036014");

                // When chesun has just been turned off, every code that depends on it is forced to
                // the now-false chesun status. This mirrors the cascade in
                // changeTextColorFromCheckBox.
                if (!mStatusInfo.get("036001").getIsChecked()) {
                    mStatusInfo = checkedStatusInfo.multi_changeAndSave(mStatusInfo.get("036001").getIsChecked(), "036014", "036012", "036025", "036007",
                            "036019", "036024", "036022", "036006", "036013", "036023");
                }
                flag = true;
                break;
            // Popup rows pass without touching mStatusInfo; their codes change only once a choice
            // is made in showSelectPriceDialog.
            case R.id.rl_line1:
                flag = true;
                break;
            case R.id.rl_line6:
                flag = true;
                break;
            case R.id.rl_line7:
                flag = true;
                break;
            // daoqiang and its bjmp code flip together with no rule check.
            case R.id.rl_line3:
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(), "036005", "036018");
                flag = true;
                break;
            case R.id.rl_line4:
                flag = true;
                break;
            case R.id.rl_line17:
                flag = true;
                break;
            case R.id.rl_line20:
                // Example: with sheshui off, a tap sets 036012 and 036025 true and runs the
                // engine. Any result other than 0000 flips both back, shows the message and
                // returns false. onClick then never toggles mCbLine_sheshui, so box, text and map
                // all stay off.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(), "036012", "036025");

                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012", "036025");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    // flag is still false here, so returning it vetoes the click.
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line5:

                // ziran and its bjmp code flip together and are rolled back together.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(), "036007", "036019");

                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007", "036019");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line8:

                // Single-code rows flip their one code with reverseStatusAndSave. Calling it a
                // second time on rejection restores the earlier value.
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line22:

                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;

            case R.id.rl_line9:
                // bjmp rows have their own code here, so the engine judges each bjmp box
                // separately from its base item.
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line10:


                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line11:

                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line12:

                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line13:

                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;

            case R.id.rl_line18:

                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line21:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;

                break;
            case R.id.rl_line19:

                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;

                break;
            // jqcc, energy type and the date row have no status code and always pass.
            case R.id.rl_line14:
                flag = true;
                break;
            case R.id.rl_line15:
                flag = true;
                break;
            case R.id.rl_line16:

                flag = true;
                break;

            case R.id.rl_line23:
                // jingshen and its bjmp code are set from the jingshen status and, if rejected,
                // undone as a pair.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036036").getIsChecked(), "036036", "036037");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036036", "036037");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;
            case R.id.rl_line24:
                // The jingshen bjmp box is judged on its own code, unlike the jingshen row, which
                // sets both codes.
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
                tipString = HBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!tipString.equals(NO_PROBLEM)) {
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
                    new ErrorPopupWindow(this, mTitleBar, tipString);
                    return flag;
                }
                flag = true;
                break;

            case R.id.iv_titleBar_left:
                flag = true;
                break;

        }
        // Ids not listed above fall through with flag false, so onClick ignores them.
        return flag;
    }

}
