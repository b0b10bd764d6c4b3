/*
 * Presents a form of optional coverage rows and lets the user include, exclude or pick a value for
 * each one. It then turns the form into a coded list that is handed to the quote screen. A tap on
 * a row reaches onClick, which first asks checkRule to flip a shadow flag, record a code in a
 * CheckedStatusInfo map and, for most toggle rows, run RBRuleEngine over that map, undoing the
 * flip if a hint comes back. A tap that passes either flips a checkbox, whose listener rewrites
 * the row text and price, or opens a picker or calendar popup. On commit, checkSelectInsureTpye
 * reads the row texts and picker positions, builds SaleDetailView entries, saves the energy choice
 * in GlobalSettings and starts RBInsureQuoteActivity with the EmsBx and optional105_4 extras.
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
import com.zy.cpvb.entity.OptionalInsureData;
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
 * The fragment registers itself as the click listener for every row and the commit button, and as
 * the checked-change listener for every toggle checkbox. onClick and onCheckedChanged below
 * therefore dispatch purely on view id.
 */
public class OptionalFragment extends BaseFragment {
    /**
     * Holds the host activity, assigned in onCreate and null before then. It is the context given
     * to every ErrorPopupWindow and to the CalendarDialog.
     */
    public Context context;
    /**
     * The only RBRuleEngine hint that lets a tap go through. checkRule treats any other returned
     * string as a message to show the user and reverses the flip it has just made.
     */
    private static final String NO_PROBLEM = "0000";

    private VehicleInfo mVehicleInfo;
    /**
     * Row containers, each a click target whose id selects the branch taken in checkRule and
     * onClick. All 24 are also handed to FragmentDisplayUtil in decideWhichToDisplay.
     */
    private RelativeLayout mRlLine_chesun;
    private RelativeLayout mRlLine_sanzhe;
    private RelativeLayout mRlLine_siji;
    private RelativeLayout mRlLine_chengke;
    private RelativeLayout mRlLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private RelativeLayout mRlLine_huahen;
    private RelativeLayout mRlLine_sheshui;
    private RelativeLayout mRlLine_ziran;
    private RelativeLayout mRlLine_zhiding;
    private RelativeLayout mRlLine_jingshen;
    private RelativeLayout mRlLine_chesun_bjmp;
    private RelativeLayout mRlLine_sanzhe_bjmp;
    private RelativeLayout mRlLine_daoqiang_bjmp;
    private RelativeLayout mRlLine_siji_bjmp;
    private RelativeLayout mRlLine_chengke_bjmp;
    private RelativeLayout mRlLine_huahen_bjmp;
    private RelativeLayout mRlLine_sheshui_bjmp;
    private RelativeLayout mRlLine_ziran_bjmp;
    private RelativeLayout mRlLine_jingshen_bjmp;
    private RelativeLayout mRlLine_jqcc;
    private RelativeLayout mRlLine_nengyuan;
    private RelativeLayout mRlLine_gcfp;
    private RelativeLayout mRlLine_teyue;

    /**
     * Row status texts, which hold the state that commit reads. A text of exactly "不投保" means the
     * row is left out, and any other text means it is included. They are rewritten by
     * changeTextColorFromCheckBox for toggle rows and by the picker popup for picker rows.
     */
    private TextView mTvLine_chesun;
    private TextView mTvLine_sanzhe;
    private TextView mTvLine_siji;
    private TextView mTvLine_chengke;
    private TextView mTvLine_daoqiang;
    private TextView mTvLine_boli;
    private TextView mTvLine_huahen;
    private TextView mTvLine_sheshui;
    private TextView mTvLine_ziran;
    private TextView mTvLine_zhiding;
    private TextView mTvLine_jingshen;
    private TextView mTvLine_chesun_bjmp;
    private TextView mTvLine_sanzhe_bjmp;
    private TextView mTvLine_daoqiang_bjmp;
    private TextView mTvLine_siji_bjmp;
    private TextView mTvLine_chengke_bjmp;
    private TextView mTvLine_huahen_bjmp;
    private TextView mTvLine_sheshui_bjmp;
    private TextView mTvLine_ziran_bjmp;
    private TextView mTvLine_jingshen_bjmp;
    private TextView mTvFlag_jingshen_bjmp;
    private TextView mTvFlag_jqcc;
    private TextView mTvFlag_ziran_bjmp;
    private TextView mTvLine_jqcc;
    private TextView mTvLine_nengyuan;
    private TextView mTvFlag_nengyuan;
    private TextView mTvLine_gcfp;
    private TextView mTvLine_teyue;
    private TextView mTvCommit;

    private CheckBox mCbLine2;
    private CheckBox mCbLine3;
    /**
     * Checkboxes of the toggle rows. A row tap flips its box through changeCheckBoxState, and the
     * box's change listener then sets the row text. The picker rows sanzhe, siji, chengke, boli
     * and jingshen, and the energy and date rows, have no checkbox.
     */
    private CheckBox mCbLine_chesun;
    private CheckBox mCbLine_daoqiang;
    private CheckBox mCbLine_huahen;
    private CheckBox mCbLine_sheshui;
    private CheckBox mCbLine_ziran;
    private CheckBox mCbLine_zhiding;
    private CheckBox mCbLine_chesun_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private CheckBox mCbLine_siji_bjmp;
    private CheckBox mCbLine_chengke_bjmp;
    private CheckBox mCbLine_huahen_bjmp;
    private CheckBox mCbLine_sheshui_bjmp;
    private CheckBox mCbLine_ziran_bjmp;
    private CheckBox mCbLine_jingshen_bjmp;
    private CheckBox mCbLine_jqcc;
    private CheckBox mCbLine_teyue;

    private ImageView mIvLine19;
    private ImageView mIvLine_nengyuan;
    private ImageView mIvLine_gcfp;
    private LinearLayout mLlPrice_teyue;

    private TextView mTvPriceLine17;
    private TextView mTvPriceLine18;
    /**
     * Price texts, filled from optional105_4 when their row is switched on and cleared when it is
     * switched off. For an included row, commit sends this text as the entry value, so it must be
     * filled whenever the row text is not "不投保".
     */
    private TextView mTvPriceLine_chesun;
    private TextView mTvPriceLine_sanzhe;
    private TextView mTvPriceLine_daoqiang;
    private TextView mTvPriceLine_huahen;
    private TextView mTvPriceLine_sheshui;
    private TextView mTvPriceLine_ziran;
    private TextView mTvPriceLine_teyue;
    private TextView mTvPriceLine_zhiding;
    /**
     * Looked up in the host activity's layout rather than in this fragment's view. Every error
     * popup in this class is built with it as the anchor.
     */
    private RelativeLayout mTitleBar;
    /**
     * Price containers, made visible or gone together with their row's status text.
     */
    private LinearLayout mLlPrice_chesun;
    private LinearLayout mLlPrice_daoqiang;
    private LinearLayout mLlPrice_huahen;
    private LinearLayout mLlPrice_sheshui;
    private LinearLayout mLlPrice_ziran;
    private LinearLayout mLlPrice_zhiding;

    private List<InsureTypeEntity> mList1 = new ArrayList<>();
    private List<InsureTypeEntity> mList2 = new ArrayList<>();
    private List<InsureTypeEntity> mList3 = new ArrayList<>();
    private List<InsureTypeEntity> mList4 = new ArrayList<>();
    private List<InsureTypeEntity> mList5 = new ArrayList<>();
    /**
     * Energy type choices, filled in initData. The row 22 picker and the commit step both index
     * this list with mCurrentPosition6 - 1.
     */
    private List<InsureTypeEntity> mList6 = new ArrayList<>();

    private String mOrderId;
    private String mPrice2, mPrice3, mPrice5,mPrice8,mPrice9,mPrice10,mPrice11,mPrice12,mPrice13;

    /**
     * Picker positions, one per picker row, each holding the adapter position of the last choice.
     * Position 1 is the opt-out entry, and a position p of 2 or more stands for list item p - 1.
     * For example, choosing position 3 in the sanzhe dialog shows getmList2().get(2)'s label, and
     * commit sends get(2)'s value. All of them start at 1.
     */
    private int mCurrentPosition1 = 1;
    private int mCurrentPosition2 = 1;
    private int mCurrentPosition3 = 1;
    private int mCurrentPosition4 = 1;
    private int mCurrentPosition5 = 1;
    private int mCurrentPosition6 = 1;
    /**
     * Recomputed at each commit: it is reset to false, then set by any included row other than
     * jqcc.
     */
    private boolean mInsureFlag = false;
    private boolean mBusinessInsureFlag = false;
    /**
     * Mirrors the jqcc row at commit. Together with mInsureFlag it selects the business code
     * through InsureTypeUtil.
     */
    private boolean mForceInsureFlag = false;
    /**
     * Read from the arguments under "EmsBx". Commit writes the entry list and the business code
     * into it and forwards it as an extra of the same name.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Created fresh in initData. It accumulates the code-to-status pairs that are fed to
     * RBRuleEngine.
     */
    private CheckedStatusInfo checkedStatusInfo;
    /**
     * Latest map returned by updateStatus or multi_changeAndSave. Every runEngine call follows an
     * update in the same branch, so the engine never receives it unassigned.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    /**
     * These shadow flags are kept only for the rule engine and are flipped in checkRule; the
     * 三者, driver and passenger pickers set theirs from the choice made. Submission ignores them
     * and reads the row texts instead.
     */
    private boolean isChecked_chesun = false;
    private boolean isChecked_sanzhe = false;
    private boolean isChecked_daoqiang = false;
    private boolean isChecked_boli = false;
    private boolean isChecked_ziran = false;
    private boolean isChecked_zhiding = false;
    private boolean isChecked_huahen = false;
    private boolean isChecked_sheshui = false;
    private boolean isChecked_teyue = false;
    private boolean isChecked_jingshen = false;
    /**
     * The add-on flags change only on taps of their own rows. The cascades in
     * changeTextColorFromCheckBox and the picker, which check or uncheck add-on boxes from code,
     * leave these flags and their status codes as they were.
     */
    private boolean isChecked_chesun_bjmp = false;
    private boolean isChecked_sanzhe_bjmp = false;
    private boolean isChecked_daoqiang_bjmp = false;
    private boolean isChecked_boli_bjmp = false;
    private boolean isChecked_siji_bjmp = false;
    private boolean isChecked_chengke_bjmp = false;
    private boolean isChecked_ziran_bjmp = false;
    private boolean isChecked_zhiding_bjmp = false;
    private boolean isChecked_huahen_bjmp = false;
    private boolean isChecked_sheshui_bjmp = false;
    private boolean isChecked_teyue_bjmp = false;
    private boolean isChecked_jingshen_bjmp = false;
    /**
     * Replaced with a new CalendarDialog on each tap of row 23.
     */
    private CalendarDialog calendarDialog;
    /**
     * Date read from CalendarDialog when the dialog closes. It may be empty, and then the date row
     * is left as it was.
     */
    private String mSelectDate;
    /**
     * Options passed in the arguments. They supply the picker lists, the prices shown when a row
     * is switched on, and the seat numbers copied at commit. Commit replaces their sale detail
     * list and forwards them again.
     */
    private OptionalInsureData optional105_4;
    /**
     * Root view of this fragment. It must be assigned before initResourceId runs, because nearly
     * every lookup there goes through this field rather than through the parameter.
     */
    private View inflate;

    private HashMap<String, SaleDetailView> statusInfo_map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before any view exists, so that popups and dialogs created later have a
        // context.
        context = getActivity();

    }

    /**
     * Inflates, binds and then loads data, in that order. initData filters rows and checks the
     * jqcc box, and both steps need the bound views and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        inflate = inflater
                .inflate(R.layout.fragment_optional, container, false);
        initResourceId(inflate);

        initData();

        return inflate;
    }

    /**
     * Binds every row view of fragment_optional and registers this fragment as the listener. Rows
     * 2, 3, 4, 6 and 11 get no checkbox because they open a picker. Rows 22 and 23 get an
     * ImageView instead, because they open the energy picker and the calendar.
     */
    protected void initResourceId(View view)
    {
        // Found through getActivity(), so the host activity must be attached and must contain a
        // title_bar view.
        mTitleBar = (RelativeLayout) getActivity().findViewById(R.id.title_bar);
        // Searches the view parameter, while later lookups use the inflate field. onCreateView
        // passes that same field, so both search the same tree.
        mRlLine_chesun = (RelativeLayout) view.findViewById(R.id.rl_line1);
        mCbLine_chesun = (CheckBox) inflate.findViewById(R.id.cb_line1);
        mTvLine_chesun = (TextView) inflate.findViewById(R.id.tv_line1);
        mLlPrice_chesun = (LinearLayout) inflate.findViewById(R.id.ll_price1);
        mTvPriceLine_chesun = (TextView) inflate.findViewById(R.id.tv_price_line1);
        mRlLine_sanzhe = (RelativeLayout) inflate.findViewById(R.id.rl_line2);
        mTvLine_sanzhe = (TextView) inflate.findViewById(R.id.tv_line2);
        mTvPriceLine_sanzhe = (TextView) inflate
                .findViewById(R.id.tv_price_line2);
        mRlLine_siji = (RelativeLayout) inflate.findViewById(R.id.rl_line3);
        mTvLine_siji = (TextView) inflate.findViewById(R.id.tv_line3);
        mRlLine_chengke = (RelativeLayout) inflate.findViewById(R.id.rl_line4);
        mTvLine_chengke = (TextView) inflate.findViewById(R.id.tv_line4);
        mRlLine_daoqiang = (RelativeLayout) inflate.findViewById(R.id.rl_line5);
        mCbLine_daoqiang = (CheckBox) inflate.findViewById(R.id.cb_line5);
        mTvLine_daoqiang = (TextView) inflate.findViewById(R.id.tv_line5);
        mLlPrice_daoqiang = (LinearLayout) inflate
                .findViewById(R.id.ll_price5);
        mTvPriceLine_daoqiang = (TextView) inflate
                .findViewById(R.id.tv_price_line5);
        mRlLine_boli = (RelativeLayout) inflate.findViewById(R.id.rl_line6);
        mTvLine_boli = (TextView) inflate.findViewById(R.id.tv_line6);
        mRlLine_huahen = (RelativeLayout) inflate.findViewById(R.id.rl_line7);
        mTvLine_huahen = (TextView) inflate.findViewById(R.id.tv_line7);
        mCbLine_huahen = (CheckBox) inflate.findViewById(R.id.cb_line7);
        mLlPrice_huahen = (LinearLayout) inflate
                .findViewById(R.id.ll_price7);
        mTvPriceLine_huahen = (TextView) inflate
                .findViewById(R.id.tv_price_line7);
        mRlLine_sheshui = (RelativeLayout) inflate.findViewById(R.id.rl_line8);
        mCbLine_sheshui = (CheckBox) inflate.findViewById(R.id.cb_line8);
        mTvLine_sheshui = (TextView) inflate.findViewById(R.id.tv_line8);
        mLlPrice_sheshui = (LinearLayout) inflate
                .findViewById(R.id.ll_price8);
        mTvPriceLine_sheshui = (TextView) inflate
                .findViewById(R.id.tv_price_line8);
        mRlLine_ziran = (RelativeLayout) inflate.findViewById(R.id.rl_line9);
        mCbLine_ziran = (CheckBox) inflate.findViewById(R.id.cb_line9);
        mTvLine_ziran = (TextView) inflate.findViewById(R.id.tv_line9);
        mLlPrice_ziran = (LinearLayout) inflate
                .findViewById(R.id.ll_price9);
        mTvPriceLine_ziran = (TextView) inflate
                .findViewById(R.id.tv_price_line9);
        mRlLine_zhiding = (RelativeLayout) inflate.findViewById(R.id.rl_line10);
        mCbLine_zhiding = (CheckBox) inflate.findViewById(R.id.cb_line10);
        mTvLine_zhiding = (TextView) inflate.findViewById(R.id.tv_line10);
        mLlPrice_zhiding = (LinearLayout) inflate
                .findViewById(R.id.ll_price10);
        mTvPriceLine_zhiding = (TextView) inflate
                .findViewById(R.id.tv_price_line10);
        mRlLine_jingshen = (RelativeLayout) inflate.findViewById(R.id.rl_line11);
        mTvLine_jingshen = (TextView) inflate.findViewById(R.id.tv_line11);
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
        mLlPrice_teyue = (LinearLayout) inflate
                .findViewById(R.id.ll_price24);
        mTvPriceLine_teyue = (TextView) inflate
                .findViewById(R.id.tv_price_line24);

        mTvCommit = (TextView) inflate.findViewById(R.id.tv_commit);

        // All 24 rows share one click listener, and onClick tells them apart by id.
        mRlLine_chesun.setOnClickListener(this);
        mRlLine_sanzhe.setOnClickListener(this);
        mRlLine_siji.setOnClickListener(this);
        mRlLine_chengke.setOnClickListener(this);
        mRlLine_daoqiang.setOnClickListener(this);
        mRlLine_boli.setOnClickListener(this);
        mRlLine_huahen.setOnClickListener(this);
        mRlLine_sheshui.setOnClickListener(this);
        mRlLine_ziran.setOnClickListener(this);
        mRlLine_zhiding.setOnClickListener(this);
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
        // Only the 17 toggle checkboxes get a change listener. Each change is routed to the
        // matching row text in onCheckedChanged.
        mCbLine_chesun.setOnCheckedChangeListener(this);
        mCbLine_daoqiang.setOnCheckedChangeListener(this);
        mCbLine_huahen.setOnCheckedChangeListener(this);
        mCbLine_sheshui.setOnCheckedChangeListener(this);
        mCbLine_ziran.setOnCheckedChangeListener(this);
        mCbLine_zhiding.setOnCheckedChangeListener(this);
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
        // The commit button goes through checkRule like every other tap, and the tv_commit branch
        // there always passes.
        mTvCommit.setOnClickListener(this);

    }

    /**
     * Loads the arguments, builds the energy choices, filters the rows and checks the jqcc box by
     * default.
     */
    protected void initData()
    {
        // The arguments must carry both "optional105_4" and "EmsBx". Neither value is null-checked
        // before it is used here and at commit.
        Bundle bundle = getArguments();
        optional105_4 = (OptionalInsureData) bundle
                .getSerializable("optional105_4");
        mTransmitEmsBx = (EmsBx) bundle.getSerializable("EmsBx");

        // A new status map is made for each view creation, and it stays empty until the first row
        // tap updates it.
        checkedStatusInfo = new CheckedStatusInfo();

        // Energy choices with values "0" to "7" in list order. Commit saves
        // mList6.get(mCurrentPosition6 - 1).getValue(), so the default position 1 gives "0".
        InsureTypeEntity entity1_13 = new InsureTypeEntity("汽油","0");
        InsureTypeEntity entity2_13 = new InsureTypeEntity("柴油","1");
        InsureTypeEntity entity3_13 = new InsureTypeEntity("混合","2");
        InsureTypeEntity entity4_13 = new InsureTypeEntity("电力","3");
        InsureTypeEntity entity5_13 = new InsureTypeEntity("天然气","4");
        InsureTypeEntity entity6_13 = new InsureTypeEntity("液化石油气","5");
        InsureTypeEntity entity7_13 = new InsureTypeEntity("甲醇","6");
        InsureTypeEntity entity8_13 = new InsureTypeEntity("乙醇","7");

        mList6.add(entity1_13);
        mList6.add(entity2_13);
        mList6.add(entity3_13);
        mList6.add(entity4_13);
        mList6.add(entity5_13);
        mList6.add(entity6_13);
        mList6.add(entity7_13);
        mList6.add(entity8_13);
        // Runs before the jqcc box is checked. Because the listener is already registered,
        // checking the box goes through onCheckedChanged when it changes the box's state, and that
        // sets the jqcc row text that commit reads.
        decideWhichToDisplay();
        //默认勾选交强险
        mCbLine_jqcc.setChecked(true);

    }

    //根据险种过滤结果，判断是否每条线要显示
    private void decideWhichToDisplay() {
        // Rows are listed in id order, rl_line1 through rl_line24. FragmentDisplayUtil receives
        // exactly this list, so adding or moving a row changes what it works on.
        List<RelativeLayout> rlList = new ArrayList<RelativeLayout>();
        rlList.add(mRlLine_chesun);
        rlList.add(mRlLine_sanzhe);
        rlList.add(mRlLine_siji);
        rlList.add(mRlLine_chengke);
        rlList.add(mRlLine_daoqiang);
        rlList.add(mRlLine_boli);
        rlList.add(mRlLine_huahen);
        rlList.add(mRlLine_sheshui);
        rlList.add(mRlLine_ziran);
        rlList.add(mRlLine_zhiding);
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

        // Built with this fragment's name, the options and the rows, and then getAttributes is
        // called on it. Its return value is not kept.
        FragmentDisplayUtil fragmentDisplayUtil=new FragmentDisplayUtil("OptionalFragment",optional105_4,rlList);
        fragmentDisplayUtil.getAttributes();
    }

    @Override
    public void onClick(View v)
    {
        // Every click passes through checkRule first. A false result drops the tap, so a refused
        // rule leaves the checkbox, the text and any popup untouched.
        if (checkRule(v))
        {
            switch (v.getId())
            {
                case R.id.tv_commit:
                    // Commit builds the entry list and, if the flags give a valid business code,
                    // starts the quote screen.
                    checkSelectInsureTpye();

                    break;
                case R.id.rl_line1:
                    // Toggle rows flip their checkbox, and the checked-change listener then
                    // updates the row text and price.
                    changeCheckBoxState(mCbLine_chesun);
                    break;
                case R.id.rl_line2:
                    // Picker rows open a popup with their options from optional105_4 and their
                    // stored position. The position is passed by value, so the popup writes any
                    // new choice back into the field itself.
                    showSelectPriceDialog("请选择价钱",
                            optional105_4.getmList2(), mTvLine_sanzhe,
                            mCurrentPosition1);
                    break;
                case R.id.rl_line5:
                    changeCheckBoxState(mCbLine_daoqiang);
                    break;
                case R.id.rl_line6:
                    // The boli position is stored by the popup, but commit derives the boli value
                    // from the row text instead.
                    showSelectPriceDialog("请选择玻璃种类",optional105_4.getmList7(),mTvLine_boli,mCurrentPosition4);
                    break;
                case R.id.rl_line7:
                    changeCheckBoxState(mCbLine_huahen);
                    break;
                case R.id.rl_line8:
                    changeCheckBoxState(mCbLine_sheshui);
                    break;
                case R.id.rl_line9:
                    changeCheckBoxState(mCbLine_ziran);
                    break;
                case R.id.rl_line10:
                    changeCheckBoxState(mCbLine_zhiding);
                    break;
                case R.id.rl_line11:
                    showSelectPriceDialog("请选择价钱",
                            optional105_4.getmList12(), mTvLine_jingshen,
                            mCurrentPosition5);
                    break;
                case R.id.rl_line3:
                    showSelectPriceDialog("请选择价钱", optional105_4.getmList4(),
                            mTvLine_siji, mCurrentPosition2);
                    break;
                case R.id.rl_line4:
                    showSelectPriceDialog("请选择价钱", optional105_4.getmList5(),
                            mTvLine_chengke, mCurrentPosition3);
                    break;
                case R.id.rl_line24:
                    changeCheckBoxState(mCbLine_teyue);
                    break;
                case R.id.rl_line12:
                    changeCheckBoxState(mCbLine_chesun_bjmp);
                    break;
                case R.id.rl_line13:
                    changeCheckBoxState(mCbLine_sanzhe_bjmp);
                    break;
                case R.id.rl_line14:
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
                case R.id.rl_line18:
                    changeCheckBoxState(mCbLine_sheshui_bjmp);
                    break;
                case R.id.rl_line19:
                    changeCheckBoxState(mCbLine_ziran_bjmp);
                    break;
                case R.id.rl_line20:
                    changeCheckBoxState(mCbLine_jingshen_bjmp);
                    break;
                case R.id.rl_line21:
                    changeCheckBoxState(mCbLine_jqcc);
                    break;
                case R.id.rl_line22:
                    // Unlike the other pickers, the energy choices come from mList6, which is
                    // built in initData rather than taken from optional105_4.
                    showSelectPriceDialog("能源类型",
                            mList6, mTvLine_nengyuan,
                            mCurrentPosition6);
                    break;
                case R.id.rl_line23:
                    // The chosen date only changes this row's text and colour. Commit does not
                    // read it.
                    showCalendarPopupDialog();
                    break;
            }
        }
    }

    /**
     * Builds one SaleDetailView per row in a fixed order, 22 in all, whether or not each row is
     * included, and an excluded row sends value "-1". Each row is judged only by its status text.
     * Afterwards the method saves the energy choice and hands the list to both mTransmitEmsBx and
     * optional105_4. It then either shows an error or starts the quote activity.
     */
    private void checkSelectInsureTpye() {
        List<SaleDetailView> saleDetailViews = new ArrayList<>();
        // Reset on each commit so that an earlier submission cannot leave it set. Any included row
        // below, other than jqcc, sets it again.
        mInsureFlag=false;
//车损险
        if ("不投保".equals(mTvLine_chesun.getText().toString())){
//设置为一个对象，不丢掉车座位数这个值

            SaleDetailView saleDetailView=new SaleDetailView();
            // Seat numbers are copied from optional105_4's list by fixed index, so that list must
            // hold at least 21 entries. The indexes do not follow the order in which entries are
            // added: siji reads index 3, chengke index 4 and daoqiang index 2.
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(0).getSeatNum());
            saleDetailView.setSuperType("036001");
            // "-1" is the opt-out value. The entry is still added, so the list's length and order
            // never depend on the choices made.
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(0).getSeatNum());
            saleDetailView.setSuperType("036001");
            // Sends the price text that changeTextColorFromCheckBox filled from getmPrice15 when
            // the row was switched on.
            saleDetailView.setValue( mTvPriceLine_chesun.getText().toString());
            saleDetailViews.add(saleDetailView);

            mInsureFlag=true;
        }

//三者险
        if ("不投保".equals(mTvLine_sanzhe.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(1).getSeatNum());
            saleDetailView.setSuperType("036002");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(1).getSeatNum());
            saleDetailView.setSuperType("036002");
            // Sends the value of the chosen option. With mCurrentPosition1 = 3, this is
            // getmList2().get(2).getValue().
            saleDetailView.setValue(optional105_4.getmList2().get(mCurrentPosition1-1).getValue());
            saleDetailViews.add(saleDetailView);

            mInsureFlag=true;
        }

//司机险
        if ("不投保".equals(mTvLine_siji.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(3).getSeatNum());
            saleDetailView.setSuperType("036003");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(3).getSeatNum());
            saleDetailView.setSuperType("036003");
            // Uses the same position-to-index rule, with mCurrentPosition2 indexing getmList4().
            saleDetailView.setValue(optional105_4.getmList4().get(mCurrentPosition2-1).getValue());
            saleDetailViews.add(saleDetailView);

            mInsureFlag=true;
        }

//乘客险
        if ("不投保".equals(mTvLine_chengke.getText().toString())){

            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(4).getSeatNum());
            saleDetailView.setSuperType("036004");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
        SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(4).getSeatNum());
            saleDetailView.setSuperType("036004");
            // mCurrentPosition3 indexes getmList5() in the same way.
            saleDetailView.setValue(optional105_4.getmList5().get(mCurrentPosition3-1).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }

//盗抢险
        if ("不投保".equals(mTvLine_daoqiang.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(2).getSeatNum());
            saleDetailView.setSuperType("036005");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(2).getSeatNum());
            saleDetailView.setSuperType("036005");
            // Sends the price set from getmPrice16 when the daoqiang row was switched on.
            saleDetailView.setValue(mTvPriceLine_daoqiang.getText().toString());
            saleDetailViews.add(saleDetailView);

            mInsureFlag=true;
        }

//玻璃险
        if ("不投保".equals(mTvLine_boli.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(6).getSeatNum());
            saleDetailView.setSuperType("036006");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(6).getSeatNum());
            saleDetailView.setSuperType("036006");
            // An included boli row sends "1" when its text is exactly "国产玻璃" and "2" for any other
            // label. The value therefore depends on the option's label text, not on
            // mCurrentPosition4.
            if("国产玻璃".equals(mTvLine_boli.getText().toString())){
                saleDetailView.setValue("1");
            }else{
                saleDetailView.setValue("2");
            }
            saleDetailViews.add(saleDetailView);

            mInsureFlag=true;
        }

//自燃险
        if ("不投保".equals(mTvLine_ziran.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(5).getSeatNum());
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(5).getSeatNum());
            saleDetailView.setSuperType("036007");
            // Sends the price set from getmPrice20 when the ziran row was switched on.
            saleDetailView.setValue(mTvPriceLine_ziran.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }
//划痕险
        if ("不投保".equals(mTvLine_huahen.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(7).getSeatNum());
            saleDetailView.setSuperType("036013");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(7).getSeatNum());
            saleDetailView.setSuperType("036013");
            // Sends the price set from getmPrice17.
            saleDetailView.setValue(mTvPriceLine_huahen.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }
//指定修理厂险
        if ("不投保".equals(mTvLine_zhiding.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(8).getSeatNum());
            saleDetailView.setSuperType("036022");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(8).getSeatNum());
            saleDetailView.setSuperType("036022");
            // Sends the price set from getmPrice18. The zhiding row has no add-on box to follow
            // it.
            saleDetailView.setValue(mTvPriceLine_zhiding.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }
//涉水险
        if ("不投保".equals(mTvLine_sheshui.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(9).getSeatNum());
            saleDetailView.setSuperType("036032");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(9).getSeatNum());
            saleDetailView.setSuperType("036032");
            // Sends the price set from getmPrice21.
            saleDetailView.setValue(mTvPriceLine_sheshui.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }
//特约险
        if ("不投保".equals(mTvLine_teyue.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(10).getSeatNum());
            saleDetailView.setSuperType("036035");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(10).getSeatNum());
            saleDetailView.setSuperType("036035");
            // Sends the price set from getmPrice19.
            saleDetailView.setValue(mTvPriceLine_teyue.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }
        //精神补偿
        if ("不投保".equals(mTvLine_jingshen.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(11).getSeatNum());
            saleDetailView.setSuperType("036036");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(11).getSeatNum());
            saleDetailView.setSuperType("036036");
            // The jingshen value comes from getmList12 at index mCurrentPosition5 - 1. Only the
            // picker sets that position.
            saleDetailView.setValue(optional105_4.getmList12().get(mCurrentPosition5-1).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }


        //附加车辆损失不计免赔
        if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(12).getSeatNum());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(12).getSeatNum());
            saleDetailView.setSuperType("036014");
            // Add-on entries carry a fixed "1" when included, and only their status text decides
            // whether they are.
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }

        //附加三者险不计免赔
        if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(13).getSeatNum());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(13).getSeatNum());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }

        //附加盗抢险不计免赔
        if ("不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(14).getSeatNum());
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(14).getSeatNum());
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }

        //附加划痕险不计免赔
        if ("不投保".equals(mTvLine_huahen_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(15).getSeatNum());
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(15).getSeatNum());
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }


        //附加涉水险不计免赔
        if ("不投保".equals(mTvLine_sheshui_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(16).getSeatNum());
            saleDetailView.setSuperType("036033");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(16).getSeatNum());
            saleDetailView.setSuperType("036033");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }


        //附加司机险不计免赔
        if ("不投保".equals(mTvLine_siji_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(17).getSeatNum());
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(17).getSeatNum());
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }

        //附加乘客险不计免赔
        if ("不投保".equals(mTvLine_chengke_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(18).getSeatNum());
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(18).getSeatNum());
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }


        //精神补偿不计免赔
        if ("不投保".equals(mTvLine_jingshen_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(19).getSeatNum());
            saleDetailView.setSuperType("036037");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(19).getSeatNum());
            saleDetailView.setSuperType("036037");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }


        //自燃险不计免赔
        if ("不投保".equals(mTvLine_ziran_bjmp.getText().toString())){
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(20).getSeatNum());
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        }else {
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(20).getSeatNum());
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag=true;
        }


        //交强险
        if ("不投保".equals(mTvLine_jqcc.getText().toString())){
            // The jqcc entry is the only one without a seat number. It is also the only one that
            // sets mForceInsureFlag rather than mInsureFlag.
            mForceInsureFlag=false;
            SaleDetailView saleDetailView=new SaleDetailView();
            saleDetailView.setSuperType("036038");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);

        }else {
            mForceInsureFlag=true;
            SaleDetailView  saleDetailView=new SaleDetailView();
            saleDetailView.setSuperType("036038");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
        }
        //保存能源类型
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // Both branches store the value at index mCurrentPosition6 - 1. Position 1 gives "0", and
        // position 4 gives mList6.get(3), value "3". The energy row's text is not checked, so an
        // opt-out choice still stores "0".
        if (mCurrentPosition6==1){
            userInfo.energyType = mList6.get(mCurrentPosition6-1).getValue();
        }else{
            userInfo.energyType = mList6.get(mCurrentPosition6-1).getValue();
        }
        // The energy type is saved globally before the business code check, so it is kept even
        // when the error popup is shown.
        GlobalSettings.getInstance().saveUserInfo(userInfo);

        // Both holders receive the new list before the check below, so they are updated on error
        // too. optional105_4's list is also the one that seat numbers are read from on a later
        // commit, which will then see this list and its order.
        mTransmitEmsBx.setSaleDetailList(saleDetailViews);
        optional105_4.setmSaleDetailViews(saleDetailViews);

        // InsureTypeUtil maps the two flags to a code, and the string "error" is its rejection. On
        // rejection a popup is built on the title bar and no activity is started.
        if(InsureTypeUtil.getBusinessCode(mInsureFlag,mForceInsureFlag).equals("error")){
            new ErrorPopupWindow(context, mTitleBar, "请选择险种类型！");
        }else {
            // The same call is repeated to get the code that is stored in the EmsBx.
            mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag,
                    mForceInsureFlag));
            // The application instance serves only as the Intent's package context. The activity
            // itself is started through the fragment.
            Intent intent = new Intent(MyApplication.getInstance(),
                    RBInsureQuoteActivity.class);
            // The objects go as serializable extras, so the quote screen works on copies of the
            // EmsBx and of the options.
            intent.putExtra("EmsBx", mTransmitEmsBx);
            intent.putExtra("optional105_4",optional105_4);
            intent.putExtra("FragmentName","OptionalFragment");
            startActivity(intent);
        }
    }

    //取消和投保状态切换
    private void changeCheckBoxState(CheckBox checkBox) {
        // Flipping through setChecked fires the checkbox's change listener, so the row text and
        // price follow the new state.
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Routes each toggle checkbox to its row text, and the checked state becomes the "投保" or "不投保"
     * text that commit reads. It runs for user taps and for setChecked calls made in code,
     * including the add-on cascade in changeTextColorFromCheckBox. It never touches the rule flags
     * or the status map.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            // The ids cb_line12 to cb_line21 change only text and colour. The main rows further
            // down also show or clear a price.
            case R.id.cb_line12:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
                }
                break;

            case R.id.cb_line13:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
                }
                break;

            case R.id.cb_line14:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
                }
                break;

            case R.id.cb_line15:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
                }
                break;

            case R.id.cb_line16:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
                }
                break;

            case R.id.cb_line17:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
                }
                break;

            case R.id.cb_line18:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
                }
                break;

            case R.id.cb_line19:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
                }
                break;

            case R.id.cb_line20:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, false);
                }
                break;

            // The jqcc text alone decides mForceInsureFlag at commit. The box starts checked from
            // initData.
            case R.id.cb_line21:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_jqcc, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_jqcc, false);
                }
                break;

            // For main rows, changeTextColorFromCheckBox also shows the price and, for five of
            // them, drives the matching add-on box.
            case R.id.cb_line1:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_chesun, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_chesun, false);
                }
                break;

            case R.id.cb_line5:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, false);
                }
                break;

            case R.id.cb_line7:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_huahen, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_huahen, false);
                }
                break;

            case R.id.cb_line8:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_sheshui, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_sheshui, false);
                }
                break;

            case R.id.cb_line9:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_ziran, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_ziran, false);
                }
                break;

            case R.id.cb_line10:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_zhiding, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_zhiding, false);
                }
                break;
            // teyue gets a price but no add-on box.
            case R.id.cb_line24:
                if (isChecked)
                {
                    changeTextColorFromCheckBox(mTvLine_teyue, true);
                }
                else
                {
                    changeTextColorFromCheckBox(mTvLine_teyue, false);
                }
                break;
        }
    }
    //改变颜色状态
    public void changeTextColorFromCheckBox(TextView view, boolean flag)
    {
        // Sets the text state and colour, then finds the row by comparing the TextView reference.
        // When a row is included, its price is shown from optional105_4, and for chesun, daoqiang,
        // huahen, sheshui and ziran the add-on box is checked too. That check re-enters
        // onCheckedChanged for the add-on box and sets its text.
        if (flag)
        {
            view.setText("投保");
            view.setTextColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.colorBlackFont));

            // Views are compared by reference, so only these exact fields match. Add-on and jqcc
            // texts match no branch and get only text and colour.
            if (view == mTvLine_chesun) {
                mLlPrice_chesun.setVisibility(View.VISIBLE);
                mTvPriceLine_chesun.setText(optional105_4.getmPrice15());
                // Switching chesun on checks its add-on box, whose listener then sets the add-on
                // row text, so commit sends both entries. isChecked_chesun_bjmp is not changed
                // here.
                mCbLine_chesun_bjmp.setChecked(true);
            }else if(view == mTvLine_daoqiang) {
                mLlPrice_daoqiang.setVisibility(View.VISIBLE);
                // daoqiang's price comes from getmPrice16, and its add-on box follows it as
                // chesun's does.
                mTvPriceLine_daoqiang.setText(optional105_4.getmPrice16());
                mCbLine_daoqiang_bjmp.setChecked(true);
            }else if(view == mTvLine_huahen) {
                mLlPrice_huahen.setVisibility(View.VISIBLE);
                mTvPriceLine_huahen.setText(optional105_4.getmPrice17());
                mCbLine_huahen_bjmp.setChecked(true);
            }else if(view == mTvLine_sheshui) {
                mLlPrice_sheshui.setVisibility(View.VISIBLE);
                mTvPriceLine_sheshui.setText(optional105_4.getmPrice21());
                mCbLine_sheshui_bjmp.setChecked(true);
            }else if(view == mTvLine_ziran) {
                mLlPrice_ziran.setVisibility(View.VISIBLE);
                mTvPriceLine_ziran.setText(optional105_4.getmPrice20());
                mCbLine_ziran_bjmp.setChecked(true);
            }else if(view == mTvLine_zhiding) {
                mLlPrice_zhiding.setVisibility(View.VISIBLE);
                // zhiding and teyue have no add-on box, so only their price follows the row.
                mTvPriceLine_zhiding.setText(optional105_4.getmPrice18());
            }else if(view == mTvLine_teyue) {
                mLlPrice_teyue.setVisibility(View.VISIBLE);
                mTvPriceLine_teyue.setText(optional105_4.getmPrice19());
            }
        }
        else
        {
            // This is the exact text that commit matches to send "-1".
            view.setText("不投保");
            view.setTextColor(MyApplication.getInstance().getResources()
                    .getColor(R.color.colorDivider));

            if (view == mTvLine_chesun) {
                mLlPrice_chesun.setVisibility(View.GONE);
                // The price is cleared as well as hidden. It is read at commit only while the row
                // text is not "不投保", so the empty value is never sent.
                mTvPriceLine_chesun.setText("");
                // Switching a main row off also unchecks its add-on box, so the add-on is then
                // sent as "-1".
                mCbLine_chesun_bjmp.setChecked(false);
            }else if(view == mTvLine_daoqiang) {
                mLlPrice_daoqiang.setVisibility(View.GONE);
                mTvPriceLine_daoqiang.setText("");
                mCbLine_daoqiang_bjmp.setChecked(false);
            }else if(view == mTvLine_huahen) {
                mLlPrice_huahen.setVisibility(View.GONE);
                mTvPriceLine_huahen.setText("");
                mCbLine_huahen_bjmp.setChecked(false);
            }else if(view == mTvLine_sheshui) {
                mLlPrice_sheshui.setVisibility(View.GONE);
                mTvPriceLine_sheshui.setText("");
                mCbLine_sheshui_bjmp.setChecked(false);
            }else if(view == mTvLine_ziran) {
                mLlPrice_ziran.setVisibility(View.GONE);
                mTvPriceLine_ziran.setText("");
                mCbLine_ziran_bjmp.setChecked(false);
            }else if(view == mTvLine_zhiding) {
                mLlPrice_zhiding.setVisibility(View.GONE);
                mTvPriceLine_zhiding.setText("");
            }else if(view == mTvLine_teyue) {
                mLlPrice_teyue.setVisibility(View.GONE);
                mTvPriceLine_teyue.setText("");
            }
        }
    }
//选择价钱处理逻辑
    private void showSelectPriceDialog(String title,
                                       final List<InsureTypeEntity> list, final TextView textview,
                                       int currentPosition)
    {

        // Builds a full-screen PopupWindow that lists the options. The chosen position is written
        // to the field that matches the row's TextView id, and the row text, colour and linked
        // add-on box follow.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View selectInsurePopup = inflater.inflate(
                R.layout.item_select_insure_type, null);
        // Focusable, so the popup takes key and touch input while it is shown.
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Closing the popup any way other than an item tap leaves the row and its position
        // unchanged.
        mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
        mSelectInsurePopup.setAnimationStyle(R.style.ImageExample); // 动画效果
        ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup
                .findViewById(R.id.iv_cancel_selectinsuretype);
        iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mSelectInsurePopup.dismiss();
            }
        });

        ListView lvSelect = (ListView) selectInsurePopup
                .findViewById(R.id.lv_select);
        RelativeLayout mLl = (RelativeLayout) selectInsurePopup
                .findViewById(R.id.ll);
        // The adapter receives the list, the current position and the title. Its cancel callback
        // only dismisses the popup.
        RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(
                MyApplication.getInstance(), list, currentPosition, title);
        selectInsureAdapter
                .setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener()
                {
                    @Override
                    public void onCancelClick()
                    {
                        mSelectInsurePopup.dismiss();
                    }
                });
        lvSelect.setAdapter(selectInsureAdapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // A tap at position 0 does nothing and leaves the popup open. Only positions 1 and
                // above are choices.
                if (position != 0)
                {
                    // Position 1 is the opt-out choice: the row shows "不投保" and its position field
                    // becomes 1. For the energy row, commit still reads mList6.get(0), which has
                    // value "0".
                    if (position == 1)
                    {
                        textview.setText("不投保");
                        textview.setTextColor(MyApplication.getInstance()
                                .getResources().getColor(R.color.colorDivider));
                        // Which position field and which add-on box change depends on the id of
                        // the TextView this popup was opened for.
                        switch (textview.getId())
                        {
                            case R.id.tv_line2:
                                mCurrentPosition1 = position;
                                mCbLine_sanzhe_bjmp.setChecked(false);
                                // 三者 also switches its bjmp code 036015 and code 036036.
                                isChecked_sanzhe = false;
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(isChecked_sanzhe, "036002", "036015", "036036");
                                break;
                            case R.id.tv_line3:
                                mCurrentPosition2 = position;
                                mCbLine_siji_bjmp.setChecked(false);
                                // Unlike sanzhe, the driver row keeps no shadow flag, so a literal
                                // false is written for its main code and its add-on code.
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003", "036016");
                                break;
                            case R.id.tv_line4:
                                mCurrentPosition3 = position;
                                mCbLine_chengke_bjmp.setChecked(false);
                                // The passenger row writes a literal status for its code pair in
                                // the same way.
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004", "036017");
                                break;
                            case R.id.tv_line6:
                                // The boli position is only stored here. The checkRule flip for
                                // boli already happened when the row was tapped, before the popup
                                // opened.
                                mCurrentPosition4 = position;
                                break;
                            case R.id.tv_line11:
                                mCurrentPosition5 = position;
                                // Unchecking jingshen_bjmp goes through onCheckedChanged, which
                                // sets that add-on row to "不投保".
                                mCbLine_jingshen_bjmp.setChecked(false);
                                break;
                            case R.id.tv_line22:
                                // The energy row has no add-on box and no status code, so only its
                                // position changes.
                                mCurrentPosition6 = position;
                                break;
                        }
                    }
                    else
                    {
                        // Position p shows list.get(p - 1): position 2 shows the item at index 1,
                        // and commit later reads the same index through position - 1.
                        textview.setText(list.get(position - 1).getLabel());
                        textview.setTextColor(MyApplication.getInstance()
                                .getResources().getColor(R.color.colorBlackFont));
                        switch (textview.getId())
                        {
                            case R.id.tv_line2:
                                mCurrentPosition1 = position;
                                // Picking a value checks the add-on box, whose listener sets its
                                // text. The add-on is then sent with the main row unless it is
                                // unchecked later.
                                mCbLine_sanzhe_bjmp.setChecked(true);
                                isChecked_sanzhe = true;
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(isChecked_sanzhe, "036002", "036015", "036036");
                                break;
                            case R.id.tv_line3:
                                mCurrentPosition2 = position;
                                mCbLine_siji_bjmp.setChecked(true);
                                // Writes a literal true for the driver row's main and add-on
                                // codes.
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
                                break;
                            case R.id.tv_line4:
                                mCurrentPosition3 = position;
                                mCbLine_chengke_bjmp.setChecked(true);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
                                break;
                            case R.id.tv_line6:
                                mCurrentPosition4 = position;
                                break;
                            case R.id.tv_line11:
                                mCurrentPosition5 = position;
                                // Choosing a jingshen value checks its add-on box, so that add-on
                                // row shows "投保".
                                mCbLine_jingshen_bjmp.setChecked(true);
                                break;
                        case R.id.tv_line22:
                            mCurrentPosition6 = position;
                            break;
                        }
                    }
                    // The popup closes after any choice from position 1 up. Position 0 never
                    // reaches this line.
                    mSelectInsurePopup.dismiss();
                }
            }
        });
        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }
    /**
     * 弹出日历对话框
     */
    private void showCalendarPopupDialog() {
        // A new dialog is made on each tap. The selected date is fetched through static methods on
        // CalendarDialog, not from this instance.
        calendarDialog = new CalendarDialog(context);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The date is read first and then cleared, so the next dialog starts without a
                // stale date. Reversing the two steps would always read the cleared value.
                mSelectDate = CalendarDialog.getSelectDate();
                CalendarDialog.clearDate();
                // isEmpty also covers null, so a dialog closed without a date leaves the row
                // unchanged.
                if (!TextUtils.isEmpty(mSelectDate)) {
                    mTvLine_gcfp.setText(mSelectDate);
                    mTvLine_gcfp.setTextColor(MyApplication.getInstance().
                            getResources().getColor(R.color.colorBlackFont));
                }
            }
        });
        calendarDialog.show();
    }
    //符合规则的pass为true
    public boolean checkRule(View v) {
        // Decides whether a tap may proceed, recording the toggled state first. Toggle rows flip
        // their shadow flag and write their code into the status map, and most then run
        // RBRuleEngine. On any hint other than NO_PROBLEM, those rows undo both writes, build an
        // ErrorPopupWindow and return false. Ids without a case fall to default and are refused.
        boolean pass = false;
        String hint;
        switch (v.getId()) {
            case R.id.tv_commit:
                // Commit is never blocked here.
                pass = true;
                break;
            case R.id.rl_line1:
                // Plain negation. chesun is not checked by the engine, so this flip always stands.
                isChecked_chesun = isChecked_chesun == true ? false : true;
                // The chesun code and its add-on code are written together, which matches the box
                // cascade in changeTextColorFromCheckBox.
                mStatusInfo = checkedStatusInfo.updateStatus("036001",  isChecked_chesun);
                mStatusInfo = checkedStatusInfo.updateStatus("036014",  isChecked_chesun);
                // When chesun goes off, every listed code is set to isChecked_sanzhe's current
                // value, which is false unless a sanzhe value has been picked. Only the status map
                // changes: the checkboxes, texts and shadow flags of those rows keep their values.
                if (!isChecked_chesun) {
                    mStatusInfo = checkedStatusInfo.updateStatus("036012",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036007",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036024",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036013",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036025",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036037",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036023",  isChecked_sanzhe);
                    mStatusInfo = checkedStatusInfo.updateStatus("036019",  isChecked_sanzhe);
                }
                pass = true;
                break;
            // Dialog rows 6 and 11 flip their flag on each tap of the row. This happens before,
            // and regardless of, what is chosen or cancelled in the dialog that follows. Rows 2, 3
            // and 4 only open their dialog; the choice made there sets their codes.
            case R.id.rl_line2:
                pass = true;
                break;
            case R.id.rl_line5:
                // daoqiang and its add-on code are toggled together without an engine check, so
                // this tap always passes.
                isChecked_daoqiang = isChecked_daoqiang == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036005",  isChecked_daoqiang);
                mStatusInfo = checkedStatusInfo.updateStatus("036018",  isChecked_daoqiang);
                pass = true;
                break;
            case R.id.rl_line6:
                isChecked_boli = isChecked_boli == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036006",  isChecked_boli);
                // The engine sees the map with the new value already in it, so a hint other than
                // NO_PROBLEM means the new state is refused.
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    // Undoes the flip: the flag and the code return to their values from before
                    // the tap, so the map again matches the unchanged row.
                    isChecked_boli = isChecked_boli == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036006",  isChecked_boli);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    // Returning early keeps onClick from opening the boli picker.
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line7:
                isChecked_huahen = isChecked_huahen == true ? false : true;
                // Example: with isChecked_huahen false, a tap sets both the flag and code 036013
                // to true. If the engine then returns a hint, both go back to false, the hint is
                // shown and the huahen box is not flipped.
                mStatusInfo = checkedStatusInfo.updateStatus("036013",  isChecked_huahen);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_huahen = isChecked_huahen == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036013",  isChecked_huahen);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line3:
                pass = true;
                break;
            case R.id.rl_line4:
                pass = true;
                break;
            case R.id.rl_line8:
                isChecked_sheshui = isChecked_sheshui == true ? false : true;
                // The sheshui row writes 036012 here, while commit labels its entry 036032. The
                // status map and the sent list each use their own codes.
                mStatusInfo = checkedStatusInfo.updateStatus("036012",  isChecked_sheshui);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_sheshui = isChecked_sheshui == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036012",  isChecked_sheshui);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line9:
                isChecked_ziran = isChecked_ziran == true ? false : true;
                // The ziran code written here is also one that a chesun switch-off overwrites with
                // isChecked_sanzhe. This row's flag is left as it was when that happens.
                mStatusInfo = checkedStatusInfo.updateStatus("036007",  isChecked_ziran);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_ziran = isChecked_ziran == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036007",  isChecked_ziran);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line10:
                isChecked_zhiding = isChecked_zhiding == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_zhiding);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_zhiding = isChecked_zhiding == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_zhiding);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line24:
                isChecked_teyue = isChecked_teyue == true ? false : true;
                // The teyue row writes 036024 here, and commit sends 036035 for it.
                mStatusInfo = checkedStatusInfo.updateStatus("036024",  isChecked_teyue);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_teyue = isChecked_teyue == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036024",  isChecked_teyue);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line11:
                isChecked_jingshen = isChecked_jingshen == true ? false : true;
                // When the engine refuses the change, the jingshen picker does not open.
                mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_jingshen);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_jingshen = isChecked_jingshen == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_jingshen);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line12:
                isChecked_chesun_bjmp = isChecked_chesun_bjmp == true ? false : true;
                // Only the add-on code changes here. The main chesun code is left as it is.
                mStatusInfo = checkedStatusInfo.updateStatus("036014",  isChecked_chesun_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_chesun_bjmp = isChecked_chesun_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036014",  isChecked_chesun_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line13:
                isChecked_sanzhe_bjmp = isChecked_sanzhe_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036015",  isChecked_sanzhe_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_sanzhe_bjmp = isChecked_sanzhe_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036015",  isChecked_sanzhe_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line14:
                isChecked_daoqiang_bjmp = isChecked_daoqiang_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036018",  isChecked_daoqiang_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_daoqiang_bjmp = isChecked_daoqiang_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036018",  isChecked_daoqiang_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line15:
                isChecked_siji_bjmp = isChecked_siji_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036016",  isChecked_siji_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_siji_bjmp = isChecked_siji_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036016",  isChecked_siji_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line16:
                isChecked_chengke_bjmp = isChecked_chengke_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036017",  isChecked_chengke_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_chengke_bjmp = isChecked_chengke_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036017",  isChecked_chengke_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line17:
                isChecked_huahen_bjmp = isChecked_huahen_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036023",  isChecked_huahen_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_huahen_bjmp = isChecked_huahen_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036023",  isChecked_huahen_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line18:
                isChecked_sheshui_bjmp = isChecked_sheshui_bjmp == true ? false : true;
                // The sheshui add-on row writes 036025 here, and commit sends 036033 for it.
                mStatusInfo = checkedStatusInfo.updateStatus("036025",  isChecked_sheshui_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_sheshui_bjmp = isChecked_sheshui_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036025",  isChecked_sheshui_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line19:
                isChecked_ziran_bjmp = isChecked_ziran_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036019",  isChecked_ziran_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))
                {
                    isChecked_ziran_bjmp = isChecked_ziran_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036019",  isChecked_ziran_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line20:
                isChecked_jingshen_bjmp = isChecked_jingshen_bjmp == true ? false : true;
                mStatusInfo = checkedStatusInfo.updateStatus("036037",  isChecked_jingshen_bjmp);
                hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM))  {
                    isChecked_jingshen_bjmp = isChecked_jingshen_bjmp == true ? false : true;
                    mStatusInfo = checkedStatusInfo.updateStatus("036037",  isChecked_jingshen_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, hint);
                    return false;
                }
                pass = true;
                break;
            case R.id.rl_line21:
                // The jqcc row passes without a rule check, and so do the energy and date rows
                // below.
                pass = true;
                break;
            case R.id.rl_line22:
                pass = true;
                break;
            case R.id.rl_line23:
                pass = true;
                break;
            case R.id.iv_titleBar_left:
                // The left title-bar id passes here, but onClick has no case for it, so nothing
                // follows.
                pass = true;
                break;
            // Ids not listed above return false, and onClick then ignores the tap.
            default:
                break;
        }
        // Reaching this line with true means a listed case finished without returning early.
        return pass;
    }

}
