/*
 * Lets the user pick, row by row, which covers to take on a policy quote, then packs the choice
 * into a list and opens the quote screen. The fragment arguments supply the LuxuryInsureData,
 * which holds prices, option lists and seat numbers, and the EmsBx, which is sent on. A row click
 * reaches onClick, which first asks checkRule to flip a mirror flag and update the
 * CheckedStatusInfo map and, for most rows, to let RBRuleEngine veto the change; only then is the
 * checkbox toggled or a picker opened. Checkbox changes reach onCheckedChanged, which rewrites the
 * row text and price and cascades to linked bjmp boxes. On commit, checkSelectInsureTpye reads the
 * row texts back, not the checkboxes, to decide what is taken.
 */
package com.zy.cpvb.fragment;

import android.content.Context;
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
import com.zy.cpvb.activity.rb.RBInsureQuoteActivity;
import com.zy.cpvb.adapter.RBSelectInsureAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseFragment;
import com.zy.cpvb.entity.CheckedStatusInfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.entity.LuxuryInsureData;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.utils.FragmentDisplayUtil;
import com.zy.cpvb.utils.InsureTypeUtil;
import com.zy.cpvb.utils.RBRuleEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both click and checked-change listeners are registered as this fragment, so BaseFragment has to
 * supply those two listener interfaces; onClick and onCheckedChanged below are their bodies, and
 * every row and checkbox in the layout funnels into them.
 */
public class LuxuryFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView. initResourceId looks up every row inside it, so it has
     * to be assigned before that call runs.
     */
    private View inflate;


    /**
     * Price area and price text for each base row. changeTextColorFromCheckBox shows the area and
     * fills the text from luxury105_4 when the row is taken, and hides it with empty text when it
     * is dropped.
     */
    private LinearLayout mLlPrice_chesun;
    private TextView mTvPriceLine_chesun;
    private TextView mTvPriceLine_sanzhe;
    private LinearLayout mLlPrice_sanzhe;
    private TextView mTvPriceLine_siji;
    private LinearLayout mLlPrice_siji;
    private TextView mTvPriceLine_chengke;
    private LinearLayout mLlPrice_chengke;
    private TextView mTvPriceLine_daoqiang;
    private LinearLayout mLlPrice_daoqiang;
    private TextView mTvPriceLine_huahen;
    private LinearLayout mLlPrice_huahen;
    private TextView mTvPriceLine_sheshui;
    private LinearLayout mLlPrice_sheshui;
    private TextView mTvPriceLine_ziran;
    private LinearLayout mLlPrice_ziran;
    private TextView mTvPriceLine_jingshen;
    private LinearLayout mLlPrice_jingshen;
    /**
     * Looked up in the host activity rather than in this fragment's layout. Every ErrorPopupWindow
     * created in this class is anchored to it.
     */
    private RelativeLayout mTitleBar;
    private TextView mTvCommit;
    private LinearLayout mLlPrice_teyue;
    private TextView mTvPriceLine_teyue;
    /**
     * Each row has a clickable RelativeLayout, usually a CheckBox, and a TextView whose text is
     * the row state. The glass row has no CheckBox and is set through a picker, like the energy
     * and date rows.
     */
    private RelativeLayout mRlLine_chesun;
    private CheckBox mCbLine_chesun;
    private TextView mTvLine_chesun;
    private RelativeLayout mRlLine_sanzhe;
    private CheckBox mCbLine_sanzhe;
    private TextView mTvLine_sanzhe;
    private RelativeLayout mRlLine_siji;
    private CheckBox mCbLine_siji;
    private TextView mTvLine_siji;
    private RelativeLayout mRlLine_chengke;
    private CheckBox mCbLine_chengke;
    private TextView mTvLine_chengke;
    private RelativeLayout mRlLine_daoqiang;
    private CheckBox mCbLine_daoqiang;
    private TextView mTvLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private RelativeLayout mRlLine_huahen;
    private CheckBox mCbLine_huahen;
    private TextView mTvLine_boli;
    private TextView mTvLine_huahen;
    private RelativeLayout mRlLine_sheshui;
    private CheckBox mCbLine_sheshui;
    private TextView mTvLine_sheshui;
    private RelativeLayout mRlLine_ziran;
    private CheckBox mCbLine_ziran;
    private TextView mTvLine_ziran;
    private RelativeLayout mRlLine_jingshen;
    private CheckBox mCbLine_jingshen;
    private TextView mTvLine_jingshen;
    private RelativeLayout mRlLine_chesun_bjmp;
    private CheckBox mCbLine_chesun_bjmp;
    private TextView mTvLine_chesun_bjmp;
    private RelativeLayout mRlLine_sanzhe_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private TextView mTvLine_sanzhe_bjmp;
    private RelativeLayout mRlLine_daoqiang_bjmp;
    private RelativeLayout mRlLine_siji_bjmp;
    private CheckBox mCbLine_siji_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private TextView mTvLine_daoqiang_bjmp;
    private TextView mTvLine_siji_bjmp;
    private RelativeLayout mRlLine_chengke_bjmp;
    private CheckBox mCbLine_chengke_bjmp;
    private TextView mTvLine_chengke_bjmp;
    private RelativeLayout mRlLine_huahen_bjmp;
    private TextView mTvLine_huahen_bjmp;
    private CheckBox mCbLine_huahen_bjmp;
    private RelativeLayout mRlLine_sheshui_bjmp;
    private TextView mTvLine_sheshui_bjmp;
    private CheckBox mCbLine_sheshui_bjmp;
    private RelativeLayout mRlLine_ziran_bjmp;
    private CheckBox mCbLine_ziran_bjmp;
    private TextView mTvLine_ziran_bjmp;
    private RelativeLayout mRlLine_jingshen_bjmp;
    private CheckBox mCbLine_jingshen_bjmp;
    private TextView mTvLine_jingshen_bjmp;
    private RelativeLayout mRlLine_jqcc;
    private CheckBox mCbLine_jqcc;
    private TextView mTvLine_jqcc;
    private TextView mTvFlag_jqcc;
    private RelativeLayout mRlLine_nengyuan;
    private ImageView mIvLine_nengyuan;
    private TextView mTvLine_nengyuan;
    private RelativeLayout mRlLine_teyue;
    private TextView mTvFlag_jingshen_bjmp;
    private ImageView mIvLine19;
    private TextView mTvLine_gcfp;
    private TextView mTvFlag_nengyuan;
    private CheckBox mCbLine_teyue;
    private TextView mTvLine_teyue;
    private ImageView mIvLine_gcfp;
    private RelativeLayout mRlLine_gcfp;

    private TextView mTvFlag_ziran_bjmp;
    /**
     * Option lists for the picker dialog. Only mList6 is filled in this fragment, with the eight
     * energy entries built in initData.
     */
    private List<InsureTypeEntity> mList1 = new ArrayList<>();
    private List<InsureTypeEntity> mList2 = new ArrayList<>();
    private List<InsureTypeEntity> mList3 = new ArrayList<>();
    private List<InsureTypeEntity> mList4 = new ArrayList<>();
    private List<InsureTypeEntity> mList5 = new ArrayList<>();
    private List<InsureTypeEntity> mList6 = new ArrayList<>();
    /**
     * Last picked position, one per picker. These count adapter positions, not list indices:
     * position 1 means 不投保, and a position p above 1 shows list entry p - 1. The value is handed
     * to the dialog when it opens and written back by the dialog's item listener.
     */
    private int mCurrentPosition1 = 1;
    private int mCurrentPosition2 = 1;
    private int mCurrentPosition3 = 1;
    private int mCurrentPosition4 = 1;
    private int mCurrentPosition5 = 1;
    private int mCurrentPosition6 = 1;
    /**
     * Set by checkSelectInsureTpye. mInsureFlag becomes true when any row other than jqcc is
     * taken, and mForceInsureFlag follows the jqcc row. Both are passed to InsureTypeUtil to
     * choose the business code.
     */
    private boolean mInsureFlag = false;
    private boolean mBusinessInsureFlag = false;
    private boolean mForceInsureFlag = false;
    /**
     * The EmsBx from the arguments. On submit it receives the sale detail list and the business
     * code and is forwarded to the quote activity.
     */
    private EmsBx mTransmitEmsBx;
    private String mOrderId;
    /**
     * Last date read from the calendar dialog; it is assigned even when empty.
     */
    private String mSelectDate;
    private String mPrice2;
    private String mPrice3;
    private String mPrice5;
    private String mPrice8;
    private String mPrice9;
    private String mPrice10;
    private String mPrice11;
    private String mPrice12;
    private String mPrice13;

    /**
     * Quote data from the arguments. It supplies row prices, the glass option list and the seat
     * numbers that are read by index at submit. On submit its sale detail list is replaced and the
     * object is passed to the next screen.
     */
    private LuxuryInsureData luxury105_4;

    private VehicleInfo mVehicleInfo;
    private CalendarDialog calendarDialog;
    /**
     * Host activity captured in onCreate. It is the context for the error popups and the calendar
     * dialog.
     */
    public Context context;
    /**
     * Holds the rule status for each code. It is created in initData, and each updateStatus call
     * returns the map that mStatusInfo then holds.
     */
    private CheckedStatusInfo checkedStatusInfo;
    /**
     * Latest status map returned by checkedStatusInfo, and the only input given to
     * RBRuleEngine.runEngine.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    private HashMap<String, SaleDetailView> statusInfo_map;
    /**
     * Mirror flags read by checkRule, one per row. In each engine-checked case the flag and its
     * status entry flip together and flip back on a veto, so after a rejected click the flag holds
     * its value from before the click.
     */
    private boolean isChecked_chesun = true;
    private boolean isChecked_sanzhe = true;
    private boolean isChecked_daoqiang = true;
    private boolean isChecked_boli = true;
    private boolean isChecked_siji = true;
    private boolean isChecked_chengke = true;
    private boolean isChecked_ziran = true;
    private boolean isChecked_zhiding = false;
    private boolean isChecked_huahen = true;
    private boolean isChecked_sheshui = true;
    private boolean isChecked_teyue = true;
    private boolean isChecked_jingshen = true;

    private boolean isChecked_chesun_bjmp = true;
    private boolean isChecked_sanzhe_bjmp = true;
    private boolean isChecked_daoqiang_bjmp = true;
    private boolean isChecked_boli_bjmp = false;
    private boolean isChecked_siji_bjmp = true;
    private boolean isChecked_chengke_bjmp = true;
    private boolean isChecked_ziran_bjmp = true;
    private boolean isChecked_zhiding_bjmp = false;
    private boolean isChecked_huahen_bjmp = true;
    private boolean isChecked_sheshui_bjmp = true;
    private boolean isChecked_teyue_bjmp = false;
    private boolean isChecked_jingshen_bjmp = true;
    /**
     * Engine answer meaning that no rule is broken. Any other answer is treated as the message for
     * the error popup.
     */
    private static final String NO_PROBLEM = "0000";
    private TextView mTvPriceLine17;
    private TextView mTvPriceLine18;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for popups and dialogs created later in the fragment's life.
        context = getActivity(); //获取activity上下文

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflate = inflater.inflate(R.layout.fragment_luxury, container, false);
        // Order matters here. Views must be bound and listeners attached before initData ticks
        // boxes and hands rows to the display utility, and because the listeners are already in
        // place, those ticks run onCheckedChanged.
        initResourceId();
        initData();
        return inflate;
    }


    /**
     * @Title: initResourceId
     * @Description: 控件初始化绑定
     * @return: void
     */
    protected void initResourceId() {
        // Found through the activity, so the activity must already have its content view when this
        // fragment builds its views.
        mTitleBar = (RelativeLayout) getActivity().findViewById(R.id.title_bar);
        // Layout ids are numbered while the fields are named by row: 1 chesun, 2 sanzhe, 3 siji, 4
        // chengke, 5 daoqiang, 6 boli, 7 huahen, 8 sheshui, 9 ziran, 11 jingshen, 12 to 20 the
        // bjmp rows, 21 jqcc, 22 nengyuan, 23 gcfp and 24 teyue.
        mRlLine_chesun = (RelativeLayout) inflate.findViewById(R.id.rl_line1);
        mCbLine_chesun = (CheckBox) inflate.findViewById(R.id.cb_line1);
        mTvLine_chesun = (TextView) inflate.findViewById(R.id.tv_line1);
        mLlPrice_chesun = (LinearLayout) inflate.findViewById(R.id.ll_price1);
        mTvPriceLine_chesun = (TextView) inflate.findViewById(R.id.tv_price_line1);
        mRlLine_sanzhe = (RelativeLayout) inflate.findViewById(R.id.rl_line2);
        mTvLine_sanzhe = (TextView) inflate.findViewById(R.id.tv_line2);
        mCbLine_sanzhe = (CheckBox) inflate.findViewById(R.id.cb_line2);
        mLlPrice_sanzhe = (LinearLayout) inflate.findViewById(R.id.ll_price2);
        mTvPriceLine_sanzhe = (TextView) inflate.findViewById(R.id.tv_price_line2);
        mRlLine_siji = (RelativeLayout) inflate.findViewById(R.id.rl_line3);
        mTvLine_siji = (TextView) inflate.findViewById(R.id.tv_line3);
        mCbLine_siji = (CheckBox) inflate.findViewById(R.id.cb_line3);
        mLlPrice_siji = (LinearLayout) inflate.findViewById(R.id.ll_price3);
        mTvPriceLine_siji = (TextView) inflate.findViewById(R.id.tv_price_line3);
        mRlLine_chengke = (RelativeLayout) inflate.findViewById(R.id.rl_line4);
        mTvLine_chengke = (TextView) inflate.findViewById(R.id.tv_line4);
        mCbLine_chengke = (CheckBox) inflate.findViewById(R.id.cb_line4);
        mLlPrice_chengke = (LinearLayout) inflate.findViewById(R.id.ll_price4);
        mTvPriceLine_chengke = (TextView) inflate.findViewById(R.id.tv_price_line4);
        mRlLine_daoqiang = (RelativeLayout) inflate.findViewById(R.id.rl_line5);
        mCbLine_daoqiang = (CheckBox) inflate.findViewById(R.id.cb_line5);
        mTvLine_daoqiang = (TextView) inflate.findViewById(R.id.tv_line5);
        mLlPrice_daoqiang = (LinearLayout) inflate.findViewById(R.id.ll_price5);
        mTvPriceLine_daoqiang = (TextView) inflate.findViewById(R.id.tv_price_line5);
        // The glass row binds no CheckBox and no price views. Its state exists only as the text of
        // mTvLine_boli.
        mRlLine_boli = (RelativeLayout) inflate.findViewById(R.id.rl_line6);
        mTvLine_boli = (TextView) inflate.findViewById(R.id.tv_line6);
        mRlLine_huahen = (RelativeLayout) inflate.findViewById(R.id.rl_line7);
        mTvLine_huahen = (TextView) inflate.findViewById(R.id.tv_line7);
        mCbLine_huahen = (CheckBox) inflate.findViewById(R.id.cb_line7);
        mLlPrice_huahen = (LinearLayout) inflate.findViewById(R.id.ll_price7);
        mTvPriceLine_huahen = (TextView) inflate.findViewById(R.id.tv_price_line7);
        mRlLine_sheshui = (RelativeLayout) inflate.findViewById(R.id.rl_line8);
        mCbLine_sheshui = (CheckBox) inflate.findViewById(R.id.cb_line8);
        mTvLine_sheshui = (TextView) inflate.findViewById(R.id.tv_line8);
        mLlPrice_sheshui = (LinearLayout) inflate.findViewById(R.id.ll_price8);
        mTvPriceLine_sheshui = (TextView) inflate.findViewById(R.id.tv_price_line8);
        mRlLine_ziran = (RelativeLayout) inflate.findViewById(R.id.rl_line9);
        mCbLine_ziran = (CheckBox) inflate.findViewById(R.id.cb_line9);
        mTvLine_ziran = (TextView) inflate.findViewById(R.id.tv_line9);
        mLlPrice_ziran = (LinearLayout) inflate.findViewById(R.id.ll_price9);
        mTvPriceLine_ziran = (TextView) inflate.findViewById(R.id.tv_price_line9);
        mRlLine_jingshen = (RelativeLayout) inflate.findViewById(R.id.rl_line11);
        mCbLine_jingshen = (CheckBox) inflate.findViewById(R.id.cb_line11);
        mTvLine_jingshen = (TextView) inflate.findViewById(R.id.tv_line11);
        mLlPrice_jingshen = (LinearLayout) inflate.findViewById(R.id.ll_price11);
        mTvPriceLine_jingshen = (TextView) inflate.findViewById(R.id.tv_price_line11);
        mRlLine_chesun_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line12);
        mCbLine_chesun_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line12);
        mTvLine_chesun_bjmp = (TextView) inflate.findViewById(R.id.tv_line12);
        mRlLine_sanzhe_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line13);
        mCbLine_sanzhe_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line13);
        mTvLine_sanzhe_bjmp = (TextView) inflate.findViewById(R.id.tv_line13);
        mRlLine_daoqiang_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line14);
        mCbLine_daoqiang_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line14);
        mTvLine_daoqiang_bjmp = (TextView) inflate.findViewById(R.id.tv_line14);
        mRlLine_siji_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line15);
        mCbLine_siji_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line15);
        mTvLine_siji_bjmp = (TextView) inflate.findViewById(R.id.tv_line15);
        mRlLine_chengke_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line16);
        mCbLine_chengke_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line16);
        mTvLine_chengke_bjmp = (TextView) inflate.findViewById(R.id.tv_line16);
        mRlLine_huahen_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line17);
        mTvLine_huahen_bjmp = (TextView) inflate.findViewById(R.id.tv_line17);
        mCbLine_huahen_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line17);
        mRlLine_sheshui_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line18);
        mTvLine_sheshui_bjmp = (TextView) inflate.findViewById(R.id.tv_line18);
        mCbLine_sheshui_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line18);
        mRlLine_ziran_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line19);
        mCbLine_ziran_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line19);
        mTvFlag_ziran_bjmp = (TextView) inflate.findViewById(R.id.tv_flag19);
        mTvLine_ziran_bjmp = (TextView) inflate.findViewById(R.id.tv_line19);
        mRlLine_jingshen_bjmp = (RelativeLayout) inflate.findViewById(R.id.rl_line20);
        mCbLine_jingshen_bjmp = (CheckBox) inflate.findViewById(R.id.cb_line20);
        mTvFlag_jingshen_bjmp = (TextView) inflate.findViewById(R.id.tv_flag20);
        mTvLine_jingshen_bjmp = (TextView) inflate.findViewById(R.id.tv_line20);
        mRlLine_jqcc = (RelativeLayout) inflate.findViewById(R.id.rl_line21);
        mCbLine_jqcc = (CheckBox) inflate.findViewById(R.id.cb_line21);
        mTvLine_jqcc = (TextView) inflate.findViewById(R.id.tv_line21);
        mTvFlag_jqcc = (TextView) inflate.findViewById(R.id.tv_flag21);
        // Rows 22 and 23 show an ImageView instead of a CheckBox. Clicking them opens the energy
        // picker and the calendar.
        mRlLine_nengyuan = (RelativeLayout) inflate.findViewById(R.id.rl_line22);
        mIvLine_nengyuan = (ImageView) inflate.findViewById(R.id.iv_line22);
        mTvFlag_nengyuan = (TextView) inflate.findViewById(R.id.tv_flag22);
        mTvLine_nengyuan = (TextView) inflate.findViewById(R.id.tv_line22);
        mRlLine_gcfp = (RelativeLayout) inflate.findViewById(R.id.rl_line23);
        mIvLine_gcfp = (ImageView) inflate.findViewById(R.id.iv_line23);
        mTvLine_gcfp = (TextView) inflate.findViewById(R.id.tv_line23);
        mRlLine_teyue = (RelativeLayout) inflate.findViewById(R.id.rl_line24);
        mCbLine_teyue = (CheckBox) inflate.findViewById(R.id.cb_line24);
        mTvLine_teyue = (TextView) inflate.findViewById(R.id.tv_line24);
        mLlPrice_teyue = (LinearLayout) inflate.findViewById(R.id.ll_price24);
        mTvPriceLine_teyue = (TextView) inflate.findViewById(R.id.tv_price_line24);

        mTvCommit = (TextView) inflate.findViewById(R.id.tv_commit);

        // Every one of the 23 rows, plus the commit button further down, routes its clicks to
        // onClick, which consults checkRule before acting.
        mRlLine_chesun.setOnClickListener(this);
        mRlLine_sanzhe.setOnClickListener(this);
        mRlLine_siji.setOnClickListener(this);
        mRlLine_chengke.setOnClickListener(this);
        mRlLine_daoqiang.setOnClickListener(this);
        mRlLine_boli.setOnClickListener(this);
        mRlLine_huahen.setOnClickListener(this);
        mRlLine_sheshui.setOnClickListener(this);
        mRlLine_ziran.setOnClickListener(this);
        mRlLine_jingshen.setOnClickListener(this);
        mRlLine_chesun_bjmp.setOnClickListener(this);
        mRlLine_sanzhe_bjmp.setOnClickListener(this);
        mRlLine_daoqiang_bjmp.setOnClickListener(this);
        mRlLine_siji_bjmp.setOnClickListener(this);
        mRlLine_chengke_bjmp.setOnClickListener(this);
        mRlLine_huahen_bjmp.setOnClickListener(this);
        mRlLine_sheshui_bjmp.setOnClickListener(this);
        mRlLine_ziran_bjmp.setOnClickListener(this);
        mRlLine_jingshen_bjmp.setOnClickListener(this);
        mRlLine_jqcc.setOnClickListener(this);
        mRlLine_nengyuan.setOnClickListener(this);
        mRlLine_gcfp.setOnClickListener(this);
        mRlLine_teyue.setOnClickListener(this);

        // Twenty checkboxes report to onCheckedChanged. Calls to setChecked made in code, such as
        // the defaults in initData and the cascades in changeTextColorFromCheckBox, arrive here as
        // well as user taps.
        mCbLine_chesun.setOnCheckedChangeListener(this);
        mCbLine_sanzhe.setOnCheckedChangeListener(this);
        mCbLine_siji.setOnCheckedChangeListener(this);
        mCbLine_chengke.setOnCheckedChangeListener(this);
        mCbLine_daoqiang.setOnCheckedChangeListener(this);
        mCbLine_huahen.setOnCheckedChangeListener(this);
        mCbLine_sheshui.setOnCheckedChangeListener(this);
        mCbLine_ziran.setOnCheckedChangeListener(this);
        mCbLine_jingshen.setOnCheckedChangeListener(this);
        mCbLine_chesun_bjmp.setOnCheckedChangeListener(this);
        mCbLine_sanzhe_bjmp.setOnCheckedChangeListener(this);
        mCbLine_daoqiang_bjmp.setOnCheckedChangeListener(this);
        mCbLine_siji_bjmp.setOnCheckedChangeListener(this);
        mCbLine_chengke_bjmp.setOnCheckedChangeListener(this);
        mCbLine_huahen_bjmp.setOnCheckedChangeListener(this);
        mCbLine_sheshui_bjmp.setOnCheckedChangeListener(this);
        mCbLine_ziran_bjmp.setOnCheckedChangeListener(this);
        mCbLine_jingshen_bjmp.setOnCheckedChangeListener(this);
        mCbLine_jqcc.setOnCheckedChangeListener(this);
        mCbLine_teyue.setOnCheckedChangeListener(this);
        mTvCommit.setOnClickListener(this);
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return: void
     */
    protected void initData() {
        // getArguments must carry both keys. The two objects are read before any box is ticked
        // because the checked-change handler reads prices from luxury105_4 straight away.
        Bundle bundle = getArguments();
        luxury105_4 = (LuxuryInsureData) bundle.getSerializable("luxury105_4");
        mTransmitEmsBx = (EmsBx) bundle.getSerializable("EmsBx");
        //初始化状态类
        checkedStatusInfo = new CheckedStatusInfo();
        //能源类型选项
        InsureTypeEntity e1 = new InsureTypeEntity("汽油", "0");
        InsureTypeEntity e2 = new InsureTypeEntity("柴油", "1");
        InsureTypeEntity e3 = new InsureTypeEntity("混合", "2");
        InsureTypeEntity e4 = new InsureTypeEntity("电力", "3");
        InsureTypeEntity e5 = new InsureTypeEntity("天然气", "4");
        InsureTypeEntity e6 = new InsureTypeEntity("液化石油气", "5");
        InsureTypeEntity e7 = new InsureTypeEntity("甲醇", "6");
        InsureTypeEntity e8 = new InsureTypeEntity("乙醇", "7");
        mList6.add(e1);
        mList6.add(e2);
        mList6.add(e3);
        mList6.add(e4);
        mList6.add(e5);
        mList6.add(e6);
        mList6.add(e7);
        mList6.add(e8);

        // The row list is handed to the display utility before any of the default ticks below.
        decideWhichToDisplay();
        //默认全部投保
        mCbLine_chesun.setChecked(true);
        mCbLine_sanzhe.setChecked(true);
        mCbLine_siji.setChecked(true);
        mCbLine_chengke.setChecked(true);
        mCbLine_daoqiang.setChecked(true);
        mCbLine_huahen.setChecked(true);
        mCbLine_sheshui.setChecked(true);
        mCbLine_ziran.setChecked(true);
        mCbLine_jingshen.setChecked(true);

        // Most of these bjmp boxes were already ticked by the cascade from the base rows above,
        // and setChecked on a box that is already ticked fires no callback. These lines change
        // only boxes left unticked.
        mCbLine_chesun_bjmp.setChecked(true);
        mCbLine_sanzhe_bjmp.setChecked(true);
        mCbLine_daoqiang_bjmp.setChecked(true);
        mCbLine_siji_bjmp.setChecked(true);
        mCbLine_chengke_bjmp.setChecked(true);
        mCbLine_huahen_bjmp.setChecked(true);
        mCbLine_sheshui_bjmp.setChecked(true);
        mCbLine_ziran_bjmp.setChecked(true);
        mCbLine_jingshen_bjmp.setChecked(true);
        //交强险
        mCbLine_jqcc.setChecked(true);
        //特约条款
        mCbLine_teyue.setChecked(true);
        //玻璃险默认进口玻璃
        mTvLine_boli.setText("进口玻璃");
        // Starts the glass picker at position size - 1 of getmList1. Because position p shows
        // entry p - 1, with four entries the start position 3 refers to entry 2. A list with no
        // entries would give -1.
        mCurrentPosition4 = (luxury105_4.getmList1().size() - 1);
        mTvLine_boli.setTextColor(getResources().getColor(R.color.colorBlackFont));
        // The rule status starts with the same covers taken as the boxes ticked above.
        mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036001", "036002", "036005", "036003", "036004",
                "036006", "036007", "036013", "036012", "036024", "036036", "036014", "036015", "036018", "036016",
                "036017", "036019", "036023", "036025", "036037");
    }

    /**
     * 根据不同的过来的fragment 进行组合筛选部分需要显示的险种
     */
    private void decideWhichToDisplay() {

        // All 23 clickable rows go in, the picker and date rows included. getAttributes works from
        // this list together with the fragment name and luxury105_4.
        List<RelativeLayout> rlList = new ArrayList<>();
        rlList.add(mRlLine_chesun);
        rlList.add(mRlLine_sanzhe);
        rlList.add(mRlLine_siji);
        rlList.add(mRlLine_chengke);
        rlList.add(mRlLine_daoqiang);
        rlList.add(mRlLine_boli);
        rlList.add(mRlLine_huahen);
        rlList.add(mRlLine_sheshui);
        rlList.add(mRlLine_ziran);
        rlList.add(mRlLine_jingshen);
        rlList.add(mRlLine_chesun_bjmp);
        rlList.add(mRlLine_sanzhe_bjmp);
        rlList.add(mRlLine_daoqiang_bjmp);
        rlList.add(mRlLine_siji_bjmp);
        rlList.add(mRlLine_chengke_bjmp);
        rlList.add(mRlLine_huahen_bjmp);
        rlList.add(mRlLine_sheshui_bjmp);
        rlList.add(mRlLine_ziran_bjmp);
        rlList.add(mRlLine_jingshen_bjmp);
        rlList.add(mRlLine_jqcc);
        rlList.add(mRlLine_nengyuan);
        rlList.add(mRlLine_gcfp);
        rlList.add(mRlLine_teyue);

        FragmentDisplayUtil fragmentDisplayUtil = new FragmentDisplayUtil("LuxuryFragment", luxury105_4, rlList);
        fragmentDisplayUtil.getAttributes();

    }


    /**
     * Single handler for row and commit clicks. When checkRule returns true it has already changed
     * the status for this row, and the matching case then toggles the box or opens a picker; when
     * it returns false nothing here runs.
     */
    @Override
    public void onClick(View v) {
        //所有的选择方法走之前进行入口规则校验
        if (checkRule(v)) {
            //走点击事件
            switch (v.getId()) {

                case R.id.rl_line1://车损险
                    changeCheckBoxState(mCbLine_chesun);
                    break;
                case R.id.rl_line2://三者险
                    changeCheckBoxState(mCbLine_sanzhe);
                    break;
                case R.id.rl_line3://司机险
                    changeCheckBoxState(mCbLine_siji);
                    break;
                case R.id.rl_line4://乘客险
                    changeCheckBoxState(mCbLine_chengke);
                    break;
                case R.id.rl_line5://盜抢险
                    changeCheckBoxState(mCbLine_daoqiang);
                    break;
                case R.id.rl_line6://玻璃险
                    // Glass has no checkbox. Its status flipped in checkRule on the click itself,
                    // before the dialog opens, and the pick only changes the row text and
                    // mCurrentPosition4.
                    showSelectPriceDialog("请选择玻璃种类", luxury105_4.getmList1(), mTvLine_boli, mCurrentPosition4);
                    break;
                case R.id.rl_line7://划痕险
                    changeCheckBoxState(mCbLine_huahen);
                    break;
                case R.id.rl_line8://涉水险
                    changeCheckBoxState(mCbLine_sheshui);
                    break;
                case R.id.rl_line9://自燃险
                    changeCheckBoxState(mCbLine_ziran);
                    break;
                case R.id.rl_line11://精神抚慰险
                    changeCheckBoxState(mCbLine_jingshen);
                    break;
                case R.id.rl_line12://车损险不计免赔
                    changeCheckBoxState(mCbLine_chesun_bjmp);
                    break;
                case R.id.rl_line13://三者险不计免赔
                    changeCheckBoxState(mCbLine_sanzhe_bjmp);
                    break;
                case R.id.rl_line18://涉水险不计免赔
                    changeCheckBoxState(mCbLine_sheshui_bjmp);
                    break;
                case R.id.rl_line21://交强险
                    changeCheckBoxState(mCbLine_jqcc);
                    break;
                case R.id.rl_line19://自燃险不计免赔
                    changeCheckBoxState(mCbLine_ziran_bjmp);
                    break;
                case R.id.rl_line14://盗抢险不计免赔
                    changeCheckBoxState(mCbLine_daoqiang_bjmp);
                    break;
                case R.id.rl_line15:
                    changeCheckBoxState(mCbLine_siji_bjmp);
                    break;
                case R.id.rl_line16:
                    changeCheckBoxState(mCbLine_chengke_bjmp);
                    break;
                case R.id.rl_line17:
                    changeCheckBoxState(mCbLine_huahen_bjmp);
                    break;
                case R.id.rl_line20:
                    changeCheckBoxState(mCbLine_jingshen_bjmp);
                    break;
                case R.id.rl_line22:
                    // Energy picker. The picked position lands in mCurrentPosition6 and is read at
                    // submit; no status entry is involved.
                    showSelectPriceDialog("能源类型", mList6, mTvLine_nengyuan, mCurrentPosition6);
                    break;
                case R.id.rl_line23:
                    // Date picker for the gcfp row; the picked date only changes the row text and
                    // mSelectDate.
                    showCalendarPopupDialog();
                    break;
                case R.id.rl_line24:
                    changeCheckBoxState(mCbLine_teyue);
                    break;

                case R.id.tv_commit:
                    // Commit builds and sends the selection; checkRule lets this id through
                    // without any status change.
                    checkSelectInsureTpye();
                    break;
            }
        }
    }

    /**
     * Builds one SaleDetailView per row in a fixed order, each with a type code, a seat number
     * copied from the incoming list and a value. It then stores the list in both mTransmitEmsBx
     * and luxury105_4 and, unless the business code is "error", starts RBInsureQuoteActivity. A
     * row counts as not taken only when its TextView reads exactly 不投保, so row text, not checkbox
     * state, decides what is sent.
     */
    private void checkSelectInsureTpye() {

        // A fresh list on each submit. It replaces the earlier list instead of being merged with
        // it.
        List<SaleDetailView> mSaleDetailViews = new ArrayList<SaleDetailView>();
        // Reset first so that a row taken on an earlier submit does not leave the flag set. Any
        // taken row below sets it true again.
        mInsureFlag = false;

        // Not taken is sent as value -1, and taken sends the row price from luxury105_4. Seat
        // numbers come from fixed indices into getmSaleDetailViews, which therefore must hold at
        // least 20 entries, or get throws IndexOutOfBoundsException.
        if ("不投保".equals(mTvLine_chesun.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(0).getSeatNum());
            e.setSuperType("036001");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(0).getSeatNum());
            e.setSuperType("036001");
            e.setValue(luxury105_4.getmPrice1());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sanzhe.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(1).getSeatNum());
            e.setSuperType("036002");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(1).getSeatNum());
            e.setSuperType("036002");
            e.setValue(luxury105_4.getmPrice2());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        // siji takes its seat number from index 3 and its price from getmPrice4, while daoqiang
        // below uses index 2 and getmPrice3. Indices and prices follow the quote data's order, not
        // the order of the rows here.
        if ("不投保".equals(mTvLine_siji.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(3).getSeatNum());
            e.setSuperType("036003");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(3).getSeatNum());
            e.setSuperType("036003");
            e.setValue(luxury105_4.getmPrice4());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_chengke.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(4).getSeatNum());
            e.setSuperType("036004");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(4).getSeatNum());
            e.setSuperType("036004");
            e.setValue(luxury105_4.getmPrice5());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_daoqiang.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(2).getSeatNum());
            e.setSuperType("036005");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(2).getSeatNum());
            e.setSuperType("036005");
            e.setValue(luxury105_4.getmPrice3());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        // Any text other than 不投保 and 国产玻璃 sends 2. The default 进口玻璃 set in initData therefore
        // sends 2 and 国产玻璃 sends 1, and a renamed label in the option list would also fall into
        // the 2 branch.
        if ("不投保".equals(mTvLine_boli.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(6).getSeatNum());
            e.setSuperType("036006");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(6).getSeatNum());
            e.setSuperType("036006");
            if ("国产玻璃".equals(mTvLine_boli.getText().toString())) {
                e.setValue("1");
            } else {
                e.setValue("2");
            }
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }
        // ziran reads index 5 and getmPrice6, one place off from its position in the list being
        // built.
        if ("不投保".equals(mTvLine_ziran.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(5).getSeatNum());
            e.setSuperType("036007");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(5).getSeatNum());
            e.setSuperType("036007");
            e.setValue(luxury105_4.getmPrice6());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }
        if ("不投保".equals(mTvLine_huahen.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(7).getSeatNum());
            e.setSuperType("036013");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(7).getSeatNum());
            e.setSuperType("036013");
            e.setValue(luxury105_4.getmPrice8());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }
        // Submit codes are separate from the status codes used in checkRule. This row is sent as
        // 036032, while its status entry there is 036012.
        if ("不投保".equals(mTvLine_sheshui.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(8).getSeatNum());
            e.setSuperType("036032");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(8).getSeatNum());
            e.setSuperType("036032");
            e.setValue(luxury105_4.getmPrice9());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }
        // teyue is sent as 036035 and tracked in checkRule as 036024.
        if ("不投保".equals(mTvLine_teyue.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(9).getSeatNum());
            e.setSuperType("036035");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(9).getSeatNum());
            e.setSuperType("036035");
            e.setValue(luxury105_4.getmPrice10());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }
        // jingshen reads index 10 and getmPrice11.
        if ("不投保".equals(mTvLine_jingshen.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(10).getSeatNum());
            e.setSuperType("036036");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(10).getSeatNum());
            e.setSuperType("036036");
            e.setValue(luxury105_4.getmPrice11());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        // bjmp rows send the fixed value 1 when taken rather than a price. chengke_bjmp further
        // down is the one bjmp row that sends a price, from getmPrice18.
        if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(11).getSeatNum());
            e.setSuperType("036014");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(11).getSeatNum());
            e.setSuperType("036014");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(12).getSeatNum());
            e.setSuperType("036015");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(12).getSeatNum());
            e.setSuperType("036015");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(13).getSeatNum());
            e.setSuperType("036018");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(13).getSeatNum());
            e.setSuperType("036018");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(14).getSeatNum());
            e.setSuperType("036023");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(14).getSeatNum());
            e.setSuperType("036023");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        // sent as 036033 here, while checkRule tracks this row as 036025.
        if ("不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(15).getSeatNum());
            e.setSuperType("036033");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(15).getSeatNum());
            e.setSuperType("036033");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(16).getSeatNum());
            e.setSuperType("036016");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(16).getSeatNum());
            e.setSuperType("036016");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        // Unlike the other bjmp rows, a taken chengke_bjmp sends getmPrice18 as its value.
        if ("不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(17).getSeatNum());
            e.setSuperType("036017");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(17).getSeatNum());
            e.setSuperType("036017");
            e.setValue(luxury105_4.getmPrice18());
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_jingshen_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(18).getSeatNum());
            e.setSuperType("036037");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(18).getSeatNum());
            e.setSuperType("036037");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(19).getSeatNum());
            e.setSuperType("036019");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            SaleDetailView e = new SaleDetailView();
            e.setSeatNum(luxury105_4.getmSaleDetailViews().get(19).getSeatNum());
            e.setSuperType("036019");
            e.setValue("1");
            mSaleDetailViews.add(e);
            mInsureFlag = true;
        }

        //交强险
        if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
            // jqcc carries no seat number and leaves mInsureFlag alone. It only sets
            // mForceInsureFlag, the second argument to getBusinessCode.
            mForceInsureFlag = false;
            SaleDetailView e = new SaleDetailView();
            e.setSuperType("036038");
            e.setValue("-1");
            mSaleDetailViews.add(e);
        } else {
            mForceInsureFlag = true;
            SaleDetailView e = new SaleDetailView();
            e.setSuperType("036038");
            e.setValue("1");
            mSaleDetailViews.add(e);
        }

        // The energy type is written to the global UserInfo and saved before the business code is
        // checked, so it is stored even when the error popup stops the submit.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // Energy picker positions run one ahead of mList6 indices. The default position 1 reads
        // mList6.get(0), value "0". A picked position 4 reads mList6.get(3), value "3".
        if (mCurrentPosition6 == 1) {
            userInfo.energyType = mList6.get(mCurrentPosition6 - 1).getValue();
        } else {
            userInfo.energyType = mList6.get(mCurrentPosition6 - 1).getValue();
        }
        GlobalSettings.getInstance().saveUserInfo(userInfo);
        // The list is attached to the EmsBx and to luxury105_4 here. This also happens when the
        // submit is refused below, so both keep the last built list either way.
        mTransmitEmsBx.setSaleDetailList(mSaleDetailViews);

        /**
         * 更新luxury105_4中的险种明细列表
         */
        luxury105_4.setmSaleDetailViews(mSaleDetailViews);
        // An answer of "error" only shows a popup and keeps this screen open. Any other answer
        // becomes the EmsBx code and the quote screen starts.
        if (InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag).equals("error")) {
            new ErrorPopupWindow(context, mTitleBar, "请选择险种类型！");
        } else {
            mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
            // The quote activity receives the EmsBx, the updated luxury105_4 and this fragment's
            // name. The application instance serves as the Intent's context.
            Intent intent = new Intent(MyApplication.getInstance(), RBInsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            intent.putExtra("luxury105_4", luxury105_4);
            intent.putExtra("FragmentName", "LuxuryFragment");
            startActivity(intent);
        }
    }

    /**
     * @param cb_line void
     * @Title: changeCheckBoxState
     * @Description: 点击条目更改checkbox的显示
     */
    private void changeCheckBoxState(CheckBox cb_line) {
        // Flipping the box is what triggers onCheckedChanged, which then updates the row text,
        // price and linked bjmp box.
        cb_line.setChecked(!cb_line.isChecked());

    }

    /**
     * Every one of the twenty registered checkboxes has a case, and each passes its row's TextView
     * and new state to changeTextColorFromCheckBox. The handler runs for ticks made in code as
     * well as for user taps.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_line2:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe, false);
                }
                break;
            case R.id.cb_line3:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_siji, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_siji, false);
                }
                break;
            case R.id.cb_line20:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, false);
                }
                break;
            case R.id.cb_line5:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, false);
                }
                break;
            case R.id.cb_line8:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui, false);
                }
                break;
            case R.id.cb_line9:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran, false);
                }
                break;
            case R.id.cb_line11:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jingshen, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jingshen, false);
                }
                break;
            case R.id.cb_line12:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
                }
                break;
            case R.id.cb_line13:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
                }
                break;
            case R.id.cb_line18:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
                }
                break;
            case R.id.cb_line21:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jqcc, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jqcc, false);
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
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
                }
                break;
            case R.id.cb_line24:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_teyue, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_teyue, false);
                }
                break;
            case R.id.cb_line1:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun, false);
                }
                break;
            case R.id.cb_line15:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
                }
                break;
            case R.id.cb_line16:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
                }
                break;
            case R.id.cb_line17:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
                }
                break;
            case R.id.cb_line4:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chengke, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chengke, false);
                }
                break;
            case R.id.cb_line7:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen, false);
                }
                break;
        }
    }


    /**
     * @param selectedInsureType
     * @param isSelectYes        void
     * @Title: changeTextColorFromCheckBox
     * @Description: 更改险种类型选择对应的item的文字、颜色及价格显示
     */
    public void changeTextColorFromCheckBox(TextView selectedInsureType, boolean isSelectYes) {
        // Sets the row text to 投保 or 不投保 with its colour, then applies links for the row, found by
        // comparing TextView references. Taking a base row shows its price from luxury105_4 and
        // ticks its bjmp box, and dropping it hides and clears the price and unticks the bjmp box.
        // bjmp and jqcc rows match no branch and only get text and colour.
        if (isSelectYes) {
            selectedInsureType.setText("投保");
            selectedInsureType.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
            // References are compared, so these fields must be the very instances bound in
            // initResourceId.
            if (selectedInsureType == mTvLine_chesun) {
                mLlPrice_chesun.setVisibility(View.VISIBLE);
                mTvPriceLine_chesun.setText(luxury105_4.getmPrice1());
                // This tick comes back through onCheckedChanged for the bjmp box, which only
                // changes that box's text and colour.
                mCbLine_chesun_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_sanzhe) {
                mLlPrice_sanzhe.setVisibility(View.VISIBLE);
                mTvPriceLine_sanzhe.setText(luxury105_4.getmPrice2());
                mCbLine_sanzhe_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_siji) {
                mLlPrice_siji.setVisibility(View.VISIBLE);
                mTvPriceLine_siji.setText(luxury105_4.getmPrice4());
                mCbLine_siji_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_chengke) {
                mLlPrice_chengke.setVisibility(View.VISIBLE);
                mTvPriceLine_chengke.setText(luxury105_4.getmPrice5());
                mCbLine_chengke_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_daoqiang) {
                mLlPrice_daoqiang.setVisibility(View.VISIBLE);
                mTvPriceLine_daoqiang.setText(luxury105_4.getmPrice3());
                mCbLine_daoqiang_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_huahen) {
                mLlPrice_huahen.setVisibility(View.VISIBLE);
                mTvPriceLine_huahen.setText(luxury105_4.getmPrice8());
                mCbLine_huahen_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_sheshui) {
                mLlPrice_sheshui.setVisibility(View.VISIBLE);
                mTvPriceLine_sheshui.setText(luxury105_4.getmPrice9());
                mCbLine_sheshui_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_ziran) {
                mLlPrice_ziran.setVisibility(View.VISIBLE);
                mTvPriceLine_ziran.setText(luxury105_4.getmPrice6());
                mCbLine_ziran_bjmp.setChecked(true);
            } else if (selectedInsureType == mTvLine_teyue) {
                // teyue has no bjmp box, so only its price is shown.
                mLlPrice_teyue.setVisibility(View.VISIBLE);
                mTvPriceLine_teyue.setText(luxury105_4.getmPrice10());
            } else if (selectedInsureType == mTvLine_jingshen) {
                mLlPrice_jingshen.setVisibility(View.VISIBLE);
                mTvPriceLine_jingshen.setText(luxury105_4.getmPrice11());
                mCbLine_jingshen_bjmp.setChecked(true);
            }
        } else {
            selectedInsureType.setText("不投保");
            selectedInsureType.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
            if (selectedInsureType == mTvLine_chesun) {
                mLlPrice_chesun.setVisibility(View.GONE);
                mTvPriceLine_chesun.setText("");
                mCbLine_chesun_bjmp.setChecked(false);
                // Dropping chesun drops its dependents too. sheshui, ziran and teyue are unticked,
                // and each untick returns through onCheckedChanged to hide its price and, for
                // sheshui and ziran, untick its own bjmp box. huahen, boli and jingshen only get
                // their text set, which is what submit reads. None of this touches the isChecked_
                // mirror flags; checkRule updates the status map for the same click.
                mCbLine_sheshui.setChecked(false);
                mCbLine_ziran.setChecked(false);
                mCbLine_teyue.setChecked(false);
                mTvLine_huahen.setText("不投保");
                mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_boli.setText("不投保");
                mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_jingshen.setText("不投保");
                mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorDivider));
                // These bjmp boxes are unticked directly here, which fires their own text change
                // in onCheckedChanged.
                mCbLine_huahen_bjmp.setChecked(false);
                mCbLine_ziran_bjmp.setChecked(false);
                mCbLine_sheshui_bjmp.setChecked(false);
                mCbLine_jingshen_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_sanzhe) {
                mLlPrice_sanzhe.setVisibility(View.GONE);
                mTvPriceLine_sanzhe.setText("");
                mCbLine_sanzhe_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_siji) {
                mLlPrice_siji.setVisibility(View.GONE);
                mTvPriceLine_siji.setText("");
                mCbLine_siji_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_chengke) {
                mLlPrice_chengke.setVisibility(View.GONE);
                mTvPriceLine_chengke.setText("");
                mCbLine_chengke_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_daoqiang) {
                mLlPrice_daoqiang.setVisibility(View.GONE);
                mTvPriceLine_daoqiang.setText("");
                mCbLine_daoqiang_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_huahen) {
                mLlPrice_huahen.setVisibility(View.GONE);
                mTvPriceLine_huahen.setText("");
                mCbLine_huahen_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_sheshui) {
                mLlPrice_sheshui.setVisibility(View.GONE);
                mTvPriceLine_sheshui.setText("");
                mCbLine_sheshui_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_ziran) {
                mLlPrice_ziran.setVisibility(View.GONE);
                mTvPriceLine_ziran.setText("");
                mCbLine_ziran_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_jingshen) {
                mLlPrice_jingshen.setVisibility(View.GONE);
                mTvPriceLine_jingshen.setText("");
                mCbLine_jingshen_bjmp.setChecked(false);
            } else if (selectedInsureType == mTvLine_teyue) {
                mLlPrice_teyue.setVisibility(View.GONE);
                mTvPriceLine_teyue.setText("");
            }
        }
    }

    /**
     * @param title    弹框标题
     * @param mList    选择展示的列表
     * @param textview 对应textview
     * @Title: showSelectPriceDialog
     * @Description: 展示险种选择的弹框
     */
    private void showSelectPriceDialog(String title, List<InsureTypeEntity> mList, TextView textview, int currentPosition) {
        // Opens a full-screen, focusable popup listing mList through RBSelectInsureAdapter. The
        // cancel image, the adapter's cancel callback and any pick except position 0 close it. The
        // pick is written to textview and to the position field chosen by textview's id;
        // currentPosition is only a copy handed to the adapter.
        View selectInsurePopup = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_select_insure_type, null);
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable lets the focusable popup be dismissed by an outside touch or back.
        mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
        mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);
        ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup.findViewById(R.id.iv_cancel_selectinsuretype);
        iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectInsurePopup.dismiss();
            }
        });
        ListView lv_select = (ListView) selectInsurePopup.findViewById(R.id.lv_select);
        RelativeLayout ll = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
        RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(MyApplication.getInstance(), mList, currentPosition, title);
        selectInsureAdapter.setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mSelectInsurePopup.dismiss();
            }
        });
        lv_select.setAdapter(selectInsureAdapter);
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //第0项不响应
                if (position == 0) {
                    return;
                }
                if (position == 1) {//第1项为不投保，字体改为灰色
                    // Position 1 never reads mList, so entry 0 is never shown as a label. For the
                    // energy list that entry still supplies the saved value when mCurrentPosition6
                    // is 1.
                    textview.setText("不投保");
                    textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
                    //更改对应的值
                    switch (textview.getId()) {
                        case R.id.tv_line2:
                            mCurrentPosition1 = position;
                            mCbLine_sanzhe_bjmp.setChecked(false);
                            break;
                        case R.id.tv_line6:
                            mCurrentPosition4 = position;
                            break;
                        case R.id.tv_line3:
                            mCurrentPosition2 = position;
                            mCbLine_siji_bjmp.setChecked(false);
                            break;
                        case R.id.tv_line4:
                            mCurrentPosition3 = position;
                            mCbLine_chengke_bjmp.setChecked(false);
                            break;
                        case R.id.tv_line22:
                            mCurrentPosition6 = position;
                            break;
                        case R.id.tv_line11:
                            mCurrentPosition5 = position;
                            mCbLine_jingshen_bjmp.setChecked(false);
                            break;
                    }
                } else {//其他选项显示选择的内容，字体改为黑色
                    // Example: on the energy list, position 4 shows the label of mList6.get(3) and
                    // stores 4 in mCurrentPosition6, which submit turns back into index 3.
                    textview.setText(mList.get(position - 1).getLabel());
                    textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                    //更改对应的值
                    switch (textview.getId()) {
                        case R.id.tv_line2:
                            mCurrentPosition1 = position;
                            mCbLine_sanzhe_bjmp.setChecked(true);
                            break;
                        case R.id.tv_line6:
                            mCurrentPosition4 = position;
                            break;
                        case R.id.tv_line3:
                            mCurrentPosition2 = position;
                            mCbLine_siji_bjmp.setChecked(true);
                            break;
                        case R.id.tv_line4:
                            mCurrentPosition3 = position;
                            mCbLine_chengke_bjmp.setChecked(true);
                            break;
                        case R.id.tv_line22:
                            mCurrentPosition6 = position;
                            break;
                        case R.id.tv_line11:
                            mCurrentPosition5 = position;
                            mCbLine_jingshen_bjmp.setChecked(true);
                            break;
                    }
                }
                mSelectInsurePopup.dismiss();
            }
        });
        mSelectInsurePopup.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示日历的弹出框
     */
    private void showCalendarPopupDialog() {
        // A new dialog is built on each click, and the field is overwritten with it.
        calendarDialog = new CalendarDialog(context); //日历的工具类
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //获取选择的日期
                mSelectDate = CalendarDialog.getSelectDate();
                // The static date is read before clearDate runs. An empty result leaves the row
                // text and colour unchanged, while mSelectDate still takes the empty value.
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
     * @param v
     * @return boolean
     * @Title: checkRule
     * @Description: 动态校验方法
     */
    public boolean checkRule(View v) {
        // Returns whether onClick may act on v. Rows without checks return true at once, while
        // engine-checked rows flip their mirror flag, push the new state for their code into the
        // status map and run RBRuleEngine on the whole map. On any answer other than NO_PROBLEM,
        // the flag and entry are flipped back, the answer is shown in an ErrorPopupWindow and
        // false is returned, so the box does not change. Ids with no case also return false.
        boolean b = false;
        switch (v.getId()) {
            case R.id.tv_commit:
                b = true;//这里按钮的点击不需要走校验
                break;
            case R.id.rl_line2://三者险
                // The mirror flags start true, matching the rows taken by default, and change only
                // here, on row clicks. The boxes
                // ticked in initData do not touch them. This row, and rows 1, 3, 4 and 5, update
                // their status entries without running the engine, so those clicks always go
                // through.
                isChecked_sanzhe = isChecked_sanzhe ? false : true;
                // Dropping sanzhe also sets its bjmp code and the jingshen code to false; taking
                // it sets all three back to true.
                mStatusInfo = checkedStatusInfo.updateStatus("036002", isChecked_sanzhe);//三者险
                mStatusInfo = checkedStatusInfo.updateStatus("036015", isChecked_sanzhe);//三者险不计免赔
                mStatusInfo = checkedStatusInfo.updateStatus("036036", isChecked_sanzhe);//精神抚慰险
                b = true;
                break;
            case R.id.rl_line1://车损险
                // Both directions update 036001 and 036014. The block below runs only when chesun
                // is dropped, so taking it again does not restore the dependents' status entries.
                isChecked_chesun = isChecked_chesun ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036001", isChecked_chesun);
                mStatusInfo = checkedStatusInfo.updateStatus("036014", isChecked_chesun);
                if (!isChecked_chesun) {
                    mStatusInfo = checkedStatusInfo.updateStatus("036012", isChecked_chesun);//涉水险
                    mStatusInfo = checkedStatusInfo.updateStatus("036007", isChecked_chesun);//自燃险
                    mStatusInfo = checkedStatusInfo.updateStatus("036022", isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036022", isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036024", isChecked_chesun);//特约条款
                    mStatusInfo = checkedStatusInfo.updateStatus("036013", isChecked_chesun);//划痕险
                    mStatusInfo = checkedStatusInfo.updateStatus("036036", isChecked_chesun);//精神抚慰
                    mStatusInfo = checkedStatusInfo.updateStatus("036025", isChecked_chesun);//涉水险不计免赔
                    mStatusInfo = checkedStatusInfo.updateStatus("036037", isChecked_chesun);//精神不计免赔
                    mStatusInfo = checkedStatusInfo.updateStatus("036023", isChecked_chesun);//划痕险不计免赔
                    mStatusInfo = checkedStatusInfo.updateStatus("036019", isChecked_chesun);//自燃险不计免赔
                }
                b = true;
                break;
            case R.id.rl_line6://玻璃险
                isChecked_boli = !isChecked_boli;
                mStatusInfo = checkedStatusInfo.updateStatus("036006", isChecked_boli);
                //进行玻璃险的校验
                String messageBo = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageBo.equals(NO_PROBLEM)) {
                    isChecked_boli = isChecked_boli ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036006", isChecked_boli);
                    new ErrorPopupWindow(context, mTitleBar, messageBo);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line7://划痕险
                isChecked_huahen = !isChecked_huahen;
                // 036013 is also among the codes cleared when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036013", isChecked_huahen);
                //规则校验
                String messageHua = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageHua.equals(NO_PROBLEM)) {
                    isChecked_huahen = isChecked_huahen ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036013", isChecked_huahen);
                    new ErrorPopupWindow(context, mTitleBar, messageHua);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line3://司机险
                isChecked_siji = isChecked_siji ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036003", isChecked_siji);
                mStatusInfo = checkedStatusInfo.updateStatus("036016", isChecked_siji);
                b = true;
                break;
            case R.id.rl_line4://乘客险
                isChecked_chengke = isChecked_chengke ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036004", isChecked_chengke);
                mStatusInfo = checkedStatusInfo.updateStatus("036017", isChecked_chengke);
                b = true;
                break;
            case R.id.rl_line17://划痕险不计免赔
                isChecked_huahen_bjmp = !isChecked_huahen_bjmp;
                // 036023 is also cleared by the chesun branch when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036023", isChecked_huahen_bjmp);
                //规则校验
                String messageHuaBjmp = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageHuaBjmp.equals(NO_PROBLEM)) {
                    isChecked_huahen_bjmp = isChecked_huahen_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036023", isChecked_huahen_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageHuaBjmp);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line20://精神不计免赔
                isChecked_jingshen_bjmp = !isChecked_jingshen_bjmp;
                // 036037 is also cleared by the chesun branch when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036037", isChecked_jingshen_bjmp);
                //规则校验
                String messageJionSHenBjmp = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageJionSHenBjmp.equals(NO_PROBLEM)) {
                    isChecked_jingshen_bjmp = isChecked_jingshen_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036037", isChecked_jingshen_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageJionSHenBjmp);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line5://盜抢险
                isChecked_daoqiang = isChecked_daoqiang ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036005", isChecked_daoqiang);
                mStatusInfo = checkedStatusInfo.updateStatus("036018", isChecked_daoqiang);
                b = true;
                break;
            case R.id.rl_line8://涉水险
                isChecked_sheshui = !isChecked_sheshui;
                // Status code 036012 is also cleared when chesun is dropped, while submit sends
                // this row under a different code.
                mStatusInfo = checkedStatusInfo.updateStatus("036012", isChecked_sheshui);
                //规则校验
                String messageSheshui = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageSheshui.equals(NO_PROBLEM)) {
                    isChecked_sheshui = isChecked_sheshui ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036012", isChecked_sheshui);
                    new ErrorPopupWindow(context, mTitleBar, messageSheshui);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line22:
                // The energy choice has no status entry, so its click is never vetoed.
                b = true;
                break;
            case R.id.rl_line9://自燃险
                isChecked_ziran = !isChecked_ziran;
                // 036007 is also cleared when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036007", isChecked_ziran);
                //规则校验
                String messageZiran = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageZiran.equals(NO_PROBLEM)) {
                    isChecked_ziran = isChecked_ziran ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036007", isChecked_ziran);
                    new ErrorPopupWindow(context, mTitleBar, messageZiran);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line11://精神抚慰险
                isChecked_jingshen = !isChecked_jingshen;
                // 036036 is written by three cases: this one, the sanzhe case and the chesun case
                // when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036036", isChecked_jingshen);
                //规则校验
                String messageJingshen = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageJingshen.equals(NO_PROBLEM)) {
                    isChecked_jingshen = isChecked_jingshen ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036036", isChecked_jingshen);
                    new ErrorPopupWindow(context, mTitleBar, messageJingshen);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line12://车损险不计免赔
                isChecked_chesun_bjmp = !isChecked_chesun_bjmp;
                // 036014 is also set in both directions by the chesun case, without the engine.
                mStatusInfo = checkedStatusInfo.updateStatus("036014", isChecked_chesun_bjmp);
                //规则校验
                String messageCS = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageCS.equals(NO_PROBLEM)) {
                    isChecked_chesun_bjmp = isChecked_chesun_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036014", isChecked_chesun_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageCS);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line13://三者险不计免赔
                isChecked_sanzhe_bjmp = !isChecked_sanzhe_bjmp;
                // 036015 is also set by the sanzhe case, which skips the engine.
                mStatusInfo = checkedStatusInfo.updateStatus("036015", isChecked_sanzhe_bjmp);
                //规则校验
                String messageSanzhe = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageSanzhe.equals(NO_PROBLEM)) {
                    isChecked_sanzhe_bjmp = isChecked_sanzhe_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036015", isChecked_sanzhe_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageSanzhe);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line18://涉水险不计免赔
                isChecked_sheshui_bjmp = !isChecked_sheshui_bjmp;
                // Tracked as 036025 here, the code the chesun case also clears.
                mStatusInfo = checkedStatusInfo.updateStatus("036025", isChecked_sheshui_bjmp);
                //规则校验
                String messageShesui = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageShesui.equals(NO_PROBLEM)) {
                    isChecked_sheshui_bjmp = isChecked_sheshui_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036025", isChecked_sheshui_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageShesui);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line21://交强车船
                // jqcc has no status entry, so the engine never sees it and the click always
                // passes.
                b = true;
                break;
            case R.id.rl_line19://自燃险不计免赔
                isChecked_ziran_bjmp = !isChecked_ziran_bjmp;
                // 036019 is also cleared when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036019", isChecked_ziran_bjmp);
                //规则校验
                String messageZiranBjmp = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageZiranBjmp.equals(NO_PROBLEM)) {
                    isChecked_ziran_bjmp = isChecked_ziran_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036019", isChecked_ziran_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageZiranBjmp);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line14://盗抢险不计免赔
                isChecked_daoqiang_bjmp = !isChecked_daoqiang_bjmp;
                // 036018 is also set by the daoqiang case, which skips the engine.
                mStatusInfo = checkedStatusInfo.updateStatus("036018", isChecked_daoqiang_bjmp);
                //规则校验
                String messageDaoqiangBjmp = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageDaoqiangBjmp.equals(NO_PROBLEM)) {
                    isChecked_daoqiang_bjmp = isChecked_daoqiang_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036018", isChecked_daoqiang_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messageDaoqiangBjmp);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line15://司机险不计免赔
                isChecked_siji_bjmp = !isChecked_siji_bjmp;
                // 036016 is also set by the siji case, which skips the engine.
                mStatusInfo = checkedStatusInfo.updateStatus("036016", isChecked_siji_bjmp);
                //规则校验
                String messagesijibjmp = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messagesijibjmp.equals(NO_PROBLEM)) {
                    isChecked_siji_bjmp = isChecked_siji_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036016", isChecked_siji_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messagesijibjmp);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line16://乘客险不计免赔
                isChecked_chengke_bjmp = !isChecked_chengke_bjmp;
                // 036017 is also set by the chengke case, which skips the engine.
                mStatusInfo = checkedStatusInfo.updateStatus("036017", isChecked_chengke_bjmp);
                //规则校验
                String messagechengkebjmp = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messagechengkebjmp.equals(NO_PROBLEM)) {
                    isChecked_chengke_bjmp = isChecked_chengke_bjmp ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036017", isChecked_chengke_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, messagechengkebjmp);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.rl_line23:
                // The date row has no status entry and always passes.
                b = true;
                break;
            case R.id.rl_line24:
                isChecked_teyue = !isChecked_teyue;
                // 036024 is also cleared when chesun is dropped.
                mStatusInfo = checkedStatusInfo.updateStatus("036024", isChecked_teyue);
                //规则校验
                String messageTeyue = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!messageTeyue.equals(NO_PROBLEM)) {
                    isChecked_teyue = isChecked_teyue ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036024", isChecked_teyue);
                    new ErrorPopupWindow(context, mTitleBar, messageTeyue);
                    return b;
                } else {
                    b = true;
                }
                break;
            case R.id.iv_titleBar_left:
                b = true;
                break;
        }
        // b is true here for each accepted click. Vetoed clicks return earlier while b is still
        // false.
        return b;
    }
}
