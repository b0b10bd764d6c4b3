/*
 * Shows the economic insurance screen as a list of coverage rows, lets the user toggle or pick
 * each one, and on submit turns the rows into SaleDetailView entries that go to
 * RBInsureQuoteActivity. Every click that reaches onClick first passes through checkRule, which
 * flips a per-row flag, records the matching code in CheckedStatusInfo and, for most rows, asks
 * RBRuleEngine whether the new combination is allowed; onClick acts only when checkRule returns
 * true. A box change lands in onCheckedChanged, which calls changeTextColorFromCheckBox to set the
 * row label to 投保 or 不投保, show or clear its price and tick or untick related 不计免赔 boxes. Picker
 * rows use showSelectPriceDialog, which writes the chosen label and position into fields.
 * Submission reads the row labels rather than the boxes, so the label text decides what each row
 * sends.
 */
package com.zy.cpvb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.zy.cpvb.entity.EconomicInsureData;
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

/** 经济版险种 */
public class EconomicFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; every row lookup in initResourceId goes through it, so
     * initResourceId can only run after inflation.
     */
    private View inflate;

    private List<InsureTypeEntity> mList1 = new ArrayList<>();
    /**
     * Energy-type options, filled in initData with eight label/value pairs. The energy picker
     * lists them, and submission stores the value at mCurrentPosition6 - 1, so the order of the
     * adds decides which value a picker position maps to.
     */
    private List<InsureTypeEntity> mList6 = new ArrayList<>();

    /**
     * Last picker position per picker row: mCurrentPosition2 driver, 3 passenger, 4 glass, 5
     * mental comfort, 6 energy. They start at 1, the adapter's 不投保 row, because row 0 is a header
     * that ignores taps. Submission reads the list entry at position - 1, so a choice at position
     * 3 sends list.get(2).
     */
    private int mCurrentPosition1 = 1;
    private int mCurrentPosition2 = 1;
    private int mCurrentPosition3 = 1;
    private int mCurrentPosition4 = 1;
    private int mCurrentPosition5 = 1;
    private int mCurrentPosition6 = 1;

    /**
     * Set back to false at the start of each submission and set to true by any row other than 交强车船
     * whose label is not 不投保; passed with mForceInsureFlag to InsureTypeUtil.getBusinessCode.
     */
    private boolean mInsureFlag = false;
    private boolean mBusinessInsureFlag = false;//商业标识符
    /**
     * Written only during submission, from the 交强车船 label.
     */
    private boolean mForceInsureFlag = false;//交强标识符

    /**
     * Row views, grouped per coverage: the RelativeLayout is the tap target routed to onClick, the
     * CheckBox holds the toggle, the TextView shows 投保, 不投保 or a picked label and is what
     * submission reads, and the LinearLayout with its TextView shows the price while the row is
     * insured.
     */
    private RelativeLayout mRlLine_chesun;
    private CheckBox mCbLine_chesun;
    private TextView mTvLine_chesun;
    private LinearLayout mLlPrice_chesun;
    private TextView mTvPriceLine_chesun;
    private RelativeLayout mRlLine_sanzhe;
    private CheckBox mCbLine_sanzhe;
    private TextView mTvLine_sanzhe;
    private LinearLayout mLlPrice_sanzhe;
    private TextView mTvPriceLine_sanzhe;
    /**
     * The driver, passenger, glass and mental-comfort rows have no check box; their label is
     * written by the picker in showSelectPriceDialog, and 车损 being dropped resets the glass and
     * mental-comfort labels directly.
     */
    private RelativeLayout mRlLine_siji;
    private TextView mTvLine_siji;
    private RelativeLayout mRlLine_chengke;
    private TextView mTvLine_chengke;
    private RelativeLayout mRlLine_daoqiang;
    private CheckBox mCbLine_daoqiang;
    private TextView mTvLine_daoqiang;
    private LinearLayout mLlPrice_daoqiang;
    private TextView mTvPriceLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private TextView mTvLine_boli;
    private RelativeLayout mRlLine_huahen;
    private CheckBox mCbLine_huahen;
    private TextView mTvLine_huahen;
    private LinearLayout mLlPrice_huahen;
    private TextView mTvPriceLine_huahen;
    private RelativeLayout mRlLine_sheshui;
    private CheckBox mCbLine_sheshui;
    private TextView mTvLine_sheshui;
    private LinearLayout mLlPrice_sheshui;
    private TextView mTvPriceLine_sheshui;
    private RelativeLayout mRlLine_ziran;
    private CheckBox mCbLine_ziran;
    private TextView mTvLine_ziran;
    private LinearLayout mLlPrice_ziran;
    private TextView mTvPriceLine_ziran;
    private RelativeLayout mRlLine_zhiding;
    private CheckBox mCbLine_zhiding;
    private TextView mTvLine_zhiding;
    private LinearLayout mLlPrice_zhiding;
    private TextView mTvPriceLine_zhiding;
    private RelativeLayout mRlLine_jingshen;
    private TextView mTvLine_jingshen;
    /**
     * 不计免赔 rows carry no price; submission sends "1" for them whenever their label is not 不投保.
     * Several are ticked and unticked together with their main row by changeTextColorFromCheckBox.
     */
    private RelativeLayout mRlLine_chesun_bjmp;
    private CheckBox mCbLine_chesun_bjmp;
    private TextView mTvLine_chesun_bjmp;
    private RelativeLayout mRlLine_sanzhe_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private TextView mTvLine_sanzhe_bjmp;
    private RelativeLayout mRlLine_daoqiang_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private TextView mTvLine_daoqiang_bjmp;
    private RelativeLayout mRlLine_siji_bjmp;
    private CheckBox mCbLine_siji_bjmp;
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
    private TextView mTvFlag_ziran_bjmp;
    private TextView mTvLine_ziran_bjmp;
    private ImageView mIvLine19;
    private RelativeLayout mRlLine_jingshen_bjmp;
    private CheckBox mCbLine_jingshen_bjmp;
    private TextView mTvFlag_jingshen_bjmp;
    private TextView mTvLine_jingshen_bjmp;
    /**
     * Compulsory 交强车船 row, ticked by default in initData and submitted under code 036038 without a
     * seat number.
     */
    private RelativeLayout mRlLine_jqcc;
    private CheckBox mCbLine_jqcc;
    private TextView mTvFlag_jqcc;
    private TextView mTvLine_jqcc;
    /**
     * The energy and purchase-invoice rows have no check box: energy is set through the picker and
     * the invoice date through the calendar dialog.
     */
    private RelativeLayout mRlLine_nengyuan;
    private TextView mTvFlag_nengyuan;
    private TextView mTvLine_nengyuan;
    private ImageView mIvLine_nengyuan;
    private RelativeLayout mRlLine_gcfp;
    private TextView mTvLine_gcfp;
    private ImageView mIvLine_gcfp;
    private RelativeLayout mRlLine_teyue;
    private CheckBox mCbLine_teyue;
    private TextView mTvLine_teyue;
    private LinearLayout mLlPrice_teyue;
    private TextView mTvPriceLine_teyue;
    /**
     * Submit button; onClick routes it to checkSelectInsureTpye after checkRule lets it through.
     */
    private TextView mTvCommit;

    /**
     * A new CalendarDialog is built on each open; mSelectDate keeps whatever the last dialog
     * returned on dismissal, which may be empty.
     */
    private CalendarDialog calendarDialog;
    private String mSelectDate;

    /**
     * Taken from the host activity, not from this fragment's layout; it is the anchor every
     * ErrorPopupWindow here is shown against.
     */
    private RelativeLayout mTitleBar;
    private CheckBox mCbLine3;
    private TextView mTvPriceLine17;
    private TextView mTvPriceLine18;

    /**
     * Created in initData. updateStatus and multi_changeAndSave take rule codes with an on/off
     * value and return the map that RBRuleEngine checks.
     */
    private CheckedStatusInfo checkedStatusInfo;
    /**
     * Latest map returned by checkedStatusInfo; each engine run in checkRule reads this field
     * right after the update that set it.
     */
    private HashMap<String,SaleDetailView> mStatusInfo;
    private HashMap<String,SaleDetailView> statusInfo_map;
    /**
     * Host activity cached in onCreate; used for dialogs, error popups and the quote intent.
     */
    public Context context;
    /**
     * These flags mirror each row's state for CheckedStatusInfo, starting as initData ticks the
     * boxes. They change only in checkRule, not when a box changes through setChecked. The driver
     * and passenger codes are set by their pickers instead.
     */
    private boolean isChecked_chesun = true;
    private boolean isChecked_sanzhe = true;
    private boolean isChecked_daoqiang = false;
    private boolean isChecked_boli = false;
    private boolean isChecked_ziran = false;
    private boolean isChecked_zhiding = false;
    private boolean isChecked_huahen = false;
    private boolean isChecked_sheshui = false;
    private boolean isChecked_teyue = false;
    private boolean isChecked_jingshen = false;
    private boolean isChecked_chesun_bjmp = true;
    private boolean isChecked_sanzhe_bjmp = true;
    private boolean isChecked_daoqiang_bjmp = false;
    private boolean isChecked_boli_bjmp = false;
    private boolean isChecked_siji_bjmp = false;
    private boolean isChecked_chengke_bjmp = false;
    private boolean isChecked_ziran_bjmp= false;
    private boolean isChecked_zhiding_bjmp = false;
    private boolean isChecked_huahen_bjmp = false;
    private boolean isChecked_sheshui_bjmp = false;
    private boolean isChecked_teyue_bjmp = false;
    private boolean isChecked_jingshen_bjmp = false;

    /**
     * Result string RBRuleEngine returns when a combination passes. Any other result is shown to
     * the user as the error text and the toggle is undone.
     */
    private static final String NO_PROBLEM = "0000";

    private String mOrderId;

    /**
     * Economic data from the arguments. It supplies the 车损 and 三者 prices (getmPrice1, getmPrice2)
     * and seat numbers from its entries 0 to 3; on submit its sale list is replaced and it is
     * forwarded to the quote screen.
     */
    private EconomicInsureData economic105_4;
    /**
     * Optional data from the arguments. It supplies the picker lists (getmList4, 5, 7, 12), the
     * prices of the optional rows and seat numbers from its entries 2 to 20.
     */
    private OptionalInsureData optional105_4;
    /**
     * Request object from the arguments under "EmsBx"; submission stores the sale list and
     * business code in it and passes it to RBInsureQuoteActivity.
     */
    private EmsBx mTransmitEmsBx;

    private VehicleInfo mVehicleInfo;// 车型信息

    private String mPrice9;
    private String mPrice10;
    private String mPrice2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before any view exists, so the dialogs and popups opened from click handlers can
        // use it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views are bound and listeners attached before initData ticks the
        // default boxes, so those ticks reach onCheckedChanged and fill labels and prices.
        // Swapping the two calls would leave the default rows without labels or prices.
        inflate = inflater.inflate(R.layout.fragment_economic, container, false);
        initResourceId();
        initData();
        return inflate;
    }

    /**
     * Binds each row view from the inflated layout and registers this fragment as click and
     * checked-change listener, which is how onClick and onCheckedChanged receive events.
     */
    protected void initResourceId() {
        // Looked up in the activity's view tree; the fragment's own layout has no title bar.
        mTitleBar = (RelativeLayout) getActivity().findViewById(R.id.title_bar);
        mRlLine_chesun = (RelativeLayout)inflate.findViewById(R.id.rl_line1);
        mCbLine_chesun = (CheckBox)inflate.findViewById(R.id.cb_line1);
        mTvLine_chesun = (TextView)inflate.findViewById(R.id.tv_line1);
        mLlPrice_chesun = (LinearLayout)inflate.findViewById(R.id.ll_price1);
        mTvPriceLine_chesun = (TextView)inflate.findViewById(R.id.tv_price_line1);

        mRlLine_sanzhe = (RelativeLayout)inflate.findViewById(R.id.rl_line2);
        mTvLine_sanzhe = (TextView)inflate.findViewById(R.id.tv_line2);
        mCbLine_sanzhe = (CheckBox)inflate.findViewById(R.id.cb_line2);
        mLlPrice_sanzhe = (LinearLayout)inflate.findViewById(R.id.ll_price2);
        mTvPriceLine_sanzhe = (TextView)inflate.findViewById(R.id.tv_price_line2);

        mRlLine_siji = (RelativeLayout)inflate.findViewById(R.id.rl_line3);
        mTvLine_siji = (TextView)inflate.findViewById(R.id.tv_line3);

        mRlLine_chengke = (RelativeLayout)inflate.findViewById(R.id.rl_line4);
        mTvLine_chengke = (TextView)inflate.findViewById(R.id.tv_line4);

        mRlLine_daoqiang = (RelativeLayout)inflate.findViewById(R.id.rl_line5);
        mCbLine_daoqiang = (CheckBox)inflate.findViewById(R.id.cb_line5);
        mTvLine_daoqiang = (TextView)inflate.findViewById(R.id.tv_line5);
        mLlPrice_daoqiang = (LinearLayout)inflate.findViewById(R.id.ll_price5);
        mTvPriceLine_daoqiang = (TextView)inflate.findViewById(R.id.tv_price_line5);

        mRlLine_boli = (RelativeLayout)inflate.findViewById(R.id.rl_line6);
        mTvLine_boli = (TextView)inflate.findViewById(R.id.tv_line6);

        mRlLine_huahen = (RelativeLayout)inflate.findViewById(R.id.rl_line7);
        mTvLine_huahen = (TextView)inflate.findViewById(R.id.tv_line7);
        mCbLine_huahen = (CheckBox)inflate.findViewById(R.id.cb_line7);
        mLlPrice_huahen = (LinearLayout)inflate.findViewById(R.id.ll_price7);
        mTvPriceLine_huahen = (TextView)inflate.findViewById(R.id.tv_price_line7);

        mRlLine_sheshui = (RelativeLayout)inflate.findViewById(R.id.rl_line8);
        mCbLine_sheshui = (CheckBox)inflate.findViewById(R.id.cb_line8);
        mTvLine_sheshui = (TextView)inflate.findViewById(R.id.tv_line8);
        mLlPrice_sheshui = (LinearLayout)inflate.findViewById(R.id.ll_price8);
        mTvPriceLine_sheshui = (TextView)inflate.findViewById(R.id.tv_price_line8);

        mRlLine_ziran = (RelativeLayout)inflate.findViewById(R.id.rl_line9);
        mCbLine_ziran = (CheckBox)inflate.findViewById(R.id.cb_line9);
        mTvLine_ziran = (TextView)inflate.findViewById(R.id.tv_line9);
        mLlPrice_ziran = (LinearLayout)inflate.findViewById(R.id.ll_price9);
        mTvPriceLine_ziran = (TextView)inflate.findViewById(R.id.tv_price_line9);

        mRlLine_zhiding = (RelativeLayout)inflate.findViewById(R.id.rl_line10);
        mCbLine_zhiding = (CheckBox)inflate.findViewById(R.id.cb_line10);
        mTvLine_zhiding = (TextView)inflate.findViewById(R.id.tv_line10);
        mLlPrice_zhiding = (LinearLayout)inflate.findViewById(R.id.ll_price10);
        mTvPriceLine_zhiding = (TextView)inflate.findViewById(R.id.tv_price_line10);

        mRlLine_jingshen = (RelativeLayout)inflate.findViewById(R.id.rl_line11);
        mTvLine_jingshen = (TextView)inflate.findViewById(R.id.tv_line11);

        mRlLine_chesun_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line12);
        mCbLine_chesun_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line12);
        mTvLine_chesun_bjmp = (TextView)inflate.findViewById(R.id.tv_line12);

        mRlLine_sanzhe_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line13);
        mCbLine_sanzhe_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line13);
        mTvLine_sanzhe_bjmp = (TextView)inflate.findViewById(R.id.tv_line13);

        mRlLine_daoqiang_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line14);
        mCbLine_daoqiang_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line14);
        mTvLine_daoqiang_bjmp = (TextView)inflate.findViewById(R.id.tv_line14);

        mRlLine_siji_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line15);
        mCbLine_siji_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line15);
        mTvLine_siji_bjmp = (TextView)inflate.findViewById(R.id.tv_line15);

        mRlLine_chengke_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line16);
        mCbLine_chengke_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line16);
        mTvLine_chengke_bjmp = (TextView)inflate.findViewById(R.id.tv_line16);

        mRlLine_huahen_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line17);
        mTvLine_huahen_bjmp = (TextView)inflate.findViewById(R.id.tv_line17);
        mCbLine_huahen_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line17);

        mRlLine_sheshui_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line18);
        mTvLine_sheshui_bjmp = (TextView)inflate.findViewById(R.id.tv_line18);
        mCbLine_sheshui_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line18);

        mRlLine_ziran_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line19);
        mCbLine_ziran_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line19);
        mTvFlag_ziran_bjmp = (TextView)inflate.findViewById(R.id.tv_flag19);
        mTvLine_ziran_bjmp = (TextView)inflate.findViewById(R.id.tv_line19);

        mRlLine_jingshen_bjmp = (RelativeLayout)inflate.findViewById(R.id.rl_line20);
        mCbLine_jingshen_bjmp = (CheckBox)inflate.findViewById(R.id.cb_line20);
        mTvFlag_jingshen_bjmp = (TextView)inflate.findViewById(R.id.tv_flag20);
        mTvLine_jingshen_bjmp = (TextView)inflate.findViewById(R.id.tv_line20);

        mRlLine_jqcc = (RelativeLayout)inflate.findViewById(R.id.rl_line21);
        mCbLine_jqcc = (CheckBox)inflate.findViewById(R.id.cb_line21);
        mTvLine_jqcc = (TextView)inflate.findViewById(R.id.tv_line21);
        mTvFlag_jqcc = (TextView)inflate.findViewById(R.id.tv_flag21);

        mRlLine_nengyuan = (RelativeLayout)inflate.findViewById(R.id.rl_line22);
        mIvLine_nengyuan = (ImageView)inflate.findViewById(R.id.iv_line22);
        mTvFlag_nengyuan = (TextView)inflate.findViewById(R.id.tv_flag22);
        mTvLine_nengyuan = (TextView)inflate.findViewById(R.id.tv_line22);
        mRlLine_gcfp = (RelativeLayout)inflate.findViewById(R.id.rl_line23);
        mIvLine_gcfp = (ImageView)inflate.findViewById(R.id.iv_line23);
        mTvLine_gcfp = (TextView)inflate.findViewById(R.id.tv_line23);

        mRlLine_teyue = (RelativeLayout)inflate.findViewById(R.id.rl_line24);
        mCbLine_teyue = (CheckBox)inflate.findViewById(R.id.cb_line24);
        mTvLine_teyue = (TextView)inflate.findViewById(R.id.tv_line24);
        mLlPrice_teyue = (LinearLayout)inflate.findViewById(R.id.ll_price24);
        mTvPriceLine_teyue = (TextView) inflate.findViewById(R.id.tv_price_line24);

        mTvCommit = (TextView)inflate.findViewById(R.id.tv_commit);

        // Row taps go to onClick, which runs checkRule before doing anything; the driver,
        // passenger, glass, mental-comfort and energy rows open a picker and the invoice row opens
        // the calendar instead of toggling a box.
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

        // Each box registered here has a case in onCheckedChanged that passes its new state to
        // changeTextColorFromCheckBox for the row label.
        mCbLine_chesun.setOnCheckedChangeListener(this);//车损
        mCbLine_sanzhe.setOnCheckedChangeListener(this);//三者险
        mCbLine_daoqiang.setOnCheckedChangeListener(this);//盗抢险
        mCbLine_huahen.setOnCheckedChangeListener(this);//划痕险
        mCbLine_sheshui.setOnCheckedChangeListener(this);//涉水险
        mCbLine_ziran.setOnCheckedChangeListener(this);//自燃保障险
        mCbLine_zhiding.setOnCheckedChangeListener(this);//指定专修险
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

        // The submit button shares onClick with the rows; checkRule always returns true for it.
        mTvCommit.setOnClickListener(this);
    }

    /**
     * Reads the serialized data, builds the energy list, hides or shows the core rows and applies
     * the default ticks. The fragment must be created with arguments, since getArguments() is used
     * without a null check.
     */
    protected void initData() {
        Bundle bundle = getArguments();
        // The three keys must match what the creator of this fragment put in the bundle; a missing
        // key leaves the field null and later reads of it fail.
        economic105_4 = (EconomicInsureData) bundle.getSerializable("economic105_4");
        optional105_4 = (OptionalInsureData) bundle.getSerializable("optional105_4");
        mTransmitEmsBx = (EmsBx) bundle.getSerializable("EmsBx");

        // Fresh rule state on every view creation; the isChecked_ fields are not reset with it.
        checkedStatusInfo = new CheckedStatusInfo();

        //能源类型：
        InsureTypeEntity label_21 = new InsureTypeEntity("汽油", "0");
        // Each entry pairs a shown label with the value later stored as the user's energy type.
        InsureTypeEntity label_22 = new InsureTypeEntity("柴油", "1");
        InsureTypeEntity label_23 = new InsureTypeEntity("混合", "2");
        InsureTypeEntity label_24 = new InsureTypeEntity("电力", "3");
        InsureTypeEntity label_25 = new InsureTypeEntity("天然气", "4");
        InsureTypeEntity label_26 = new InsureTypeEntity("液化石油气", "5");
        InsureTypeEntity label_27 = new InsureTypeEntity("甲醇", "6");
        InsureTypeEntity label_28 = new InsureTypeEntity("乙醇", "7");
        // Picker position p maps to mList6.get(p - 1), so the default position 1 stores this first
        // entry's value "0".
        mList6.add(label_21);
        mList6.add(label_22);
        mList6.add(label_23);
        mList6.add(label_24);
        mList6.add(label_25);
        mList6.add(label_26);
        mList6.add(label_27);
        mList6.add(label_28);

        //根据险种数据决定哪些险种可以显示
        decideWhichToDisplay();

        //默认勾选车损和三者
        mCbLine_chesun.setChecked(true);
        // When this tick changes the box, changeTextColorFromCheckBox also ticks the 车损 不计免赔 box
        // and shows the price from getmPrice1; the same holds for 三者 on the next line.
        mCbLine_sanzhe.setChecked(true);
        //车损、三者不计免赔默认为true
        mCbLine_chesun_bjmp.setChecked(true);
        // The isChecked_ fields start true for exactly 车损, 三者 and their 不计免赔 rows, matching these
        // ticks. Changing a default here needs the matching field changed too, or checkRule's
        // first toggle of that row will go the wrong way.
        mCbLine_sanzhe_bjmp.setChecked(true);
        //交强车船默认为true
        mCbLine_jqcc.setChecked(true);
    }

    /** 根据险种数据决定哪些险种标题可以显示 */
    private void decideWhichToDisplay() {
        // Only the 车损, 三者 and their 不计免赔 rows are handed to FragmentDisplayUtil, together with the
        // economic data and this fragment's name; no other row is passed to it.
        List<RelativeLayout> list = new ArrayList<RelativeLayout>();
        list.add(mRlLine_chesun);
        list.add(mRlLine_sanzhe);
        list.add(mRlLine_chesun_bjmp);
        list.add(mRlLine_sanzhe_bjmp);

        FragmentDisplayUtil fragmentDisplayUtil = new FragmentDisplayUtil("EconomicFragment",economic105_4, list);
        fragmentDisplayUtil.getAttributes();
    }

    @Override
    public void onClick(View v) {
        // checkRule may veto: it returns false when the rule engine rejects the toggled state,
        // after undoing the change and showing the error, so nothing below runs. It never rejects
        // the 车损, 三者, 盗抢, driver, passenger, energy, invoice and 交强车船 rows or the submit button.
        boolean flag = checkRule(v);
        if(flag){
            // Toggle rows only flip their box and let onCheckedChanged update the label; picker
            // rows pass their current position so the adapter can mark it.
            switch (v.getId()) {
                case R.id.tv_commit:
                    checkSelectInsureTpye();
                    break;
                case R.id.rl_line2://三者险
                    changeCheckBoxState(mCbLine_sanzhe);
                    break;
                case R.id.rl_line1://车损险
                    changeCheckBoxState(mCbLine_chesun);
                    break;
                case R.id.rl_line6://玻璃险
                    // The glass label becomes the chosen type's text; submission sends "1" when
                    // that text is 国产玻璃 and "2" for any other text that is not 不投保.
                    showSelectPriceDialog("请选择玻璃种类", optional105_4.getmList7(), mTvLine_boli, mCurrentPosition4);
                    break;
                case R.id.rl_line7://划痕险
                    changeCheckBoxState(mCbLine_huahen);
                    break;
                case R.id.rl_line3://司机险
                    // Driver and passenger share the same title; their lists come from
                    // optional105_4 and their positions from mCurrentPosition2 and
                    // mCurrentPosition3.
                    showSelectPriceDialog("请选择价钱", optional105_4.getmList4(), mTvLine_siji, mCurrentPosition2);
                    break;
                case R.id.rl_line4://乘客险
                    showSelectPriceDialog("请选择价钱", optional105_4.getmList5(), mTvLine_chengke, mCurrentPosition3);
                    break;
                case R.id.rl_line17://划痕险不计免赔
                    changeCheckBoxState(mCbLine_huahen_bjmp);
                    break;
                case R.id.rl_line20://精神抚慰险不计免赔
                    changeCheckBoxState(mCbLine_jingshen_bjmp);
                    break;
                case R.id.rl_line5://盗抢险
                    changeCheckBoxState(mCbLine_daoqiang);
                    break;
                case R.id.rl_line8://涉水险
                    changeCheckBoxState(mCbLine_sheshui);
                    break;
                case R.id.rl_line22://能源类型
                    // Energy options come from the local mList6 rather than from the bundle data.
                    showSelectPriceDialog("能源类型", mList6, mTvLine_nengyuan, mCurrentPosition6);
                    break;
                case R.id.rl_line9://自燃保障险
                    changeCheckBoxState(mCbLine_ziran);
                    break;
                case R.id.rl_line10://指定专修险
                    changeCheckBoxState(mCbLine_zhiding);
                    break;
                case R.id.rl_line11://精神抚慰险
                    showSelectPriceDialog("请选择价钱", optional105_4.getmList12(), mTvLine_jingshen, mCurrentPosition5);
                    break;
                case R.id.rl_line12://车损不计免赔
                    changeCheckBoxState(mCbLine_chesun_bjmp);
                    break;
                case R.id.rl_line13://三者不计免赔
                    changeCheckBoxState(mCbLine_sanzhe_bjmp);
                    break;
                case R.id.rl_line18://涉水险不计免赔
                    changeCheckBoxState(mCbLine_sheshui_bjmp);
                    break;
                case R.id.rl_line21://交强车船
                    changeCheckBoxState(mCbLine_jqcc);
                    break;
                case R.id.rl_line19://自燃损失险不计免赔
                    changeCheckBoxState(mCbLine_ziran_bjmp);
                    break;
                case R.id.rl_line14://盗抢险不计免赔
                    changeCheckBoxState(mCbLine_daoqiang_bjmp);
                    break;
                case R.id.rl_line15://司机险不计免赔
                    changeCheckBoxState(mCbLine_siji_bjmp);
                    break;
                case R.id.rl_line16://乘客险不计免赔
                    changeCheckBoxState(mCbLine_chengke_bjmp);
                    break;
                case R.id.rl_line23://购车发票
                    // Opens the calendar; the chosen date only changes the invoice row's label and
                    // is not part of the sale list.
                    showCalendarPopupDialog();
                    break;
                case R.id.rl_line24://特约险
                    changeCheckBoxState(mCbLine_teyue);
                    break;
            }
        }
    }

    /** 点击提交按钮时调用 */
    private void checkSelectInsureTpye() {
        // Builds one SaleDetailView per row in a fixed order and decides each from the row label:
        // 不投保 gives value "-1", anything else gives the row's value and sets mInsureFlag. The
        // flags are reset first so a second submit starts from false.
        mInsureFlag = false;
        List<SaleDetailView> saleDetailViews = new ArrayList<>();
        // 车损 and 三者 take their seat numbers from economic105_4 entries 0 and 1 and their values
        // from getmPrice1 and getmPrice2, not from the price text shown on screen.
        if ("不投保".equals(mTvLine_chesun.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(0).getSeatNum());
            saleDetailView.setSuperType("036001");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(0).getSeatNum());
            saleDetailView.setSuperType("036001");
            saleDetailView.setValue(economic105_4.getmPrice1());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sanzhe.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(1).getSeatNum());
            saleDetailView.setSuperType("036002");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(1).getSeatNum());
            saleDetailView.setSuperType("036002");
            saleDetailView.setValue(economic105_4.getmPrice2());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        // Driver and passenger values come from the picker list at the saved position minus one:
        // with mCurrentPosition2 = 3 the value is getmList4().get(2).getValue(). The list is read
        // only when the label is not 不投保.
        if ("不投保".equals(mTvLine_siji.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(3).getSeatNum());
            saleDetailView.setSuperType("036003");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(3).getSeatNum());
            saleDetailView.setSuperType("036003");
            saleDetailView.setValue(optional105_4.getmList4().get(mCurrentPosition2-1).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_chengke.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(4).getSeatNum());
            saleDetailView.setSuperType("036004");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(4).getSeatNum());
            saleDetailView.setSuperType("036004");
            saleDetailView.setValue(optional105_4.getmList5().get(mCurrentPosition3-1).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        // 盗抢, 自燃, 划痕, 指定专修, 涉水 and 特约 send the price text shown on their row, which
        // changeTextColorFromCheckBox filled from optional105_4 when the box was ticked and
        // cleared when it was unticked.
        if ("不投保".equals(mTvLine_daoqiang.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(2).getSeatNum());
            saleDetailView.setSuperType("036005");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(2).getSeatNum());
            saleDetailView.setSuperType("036005");
            saleDetailView.setValue(mTvPriceLine_daoqiang.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        // Glass takes its seat number from optional105_4 entry 6 and sends a type code instead of
        // a price.
        if ("不投保".equals(mTvLine_boli.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(6).getSeatNum());
            saleDetailView.setSuperType("036006");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(6).getSeatNum());
            saleDetailView.setSuperType("036006");
            // Exact text match: only the label 国产玻璃 gives "1"; every other insured label gives
            // "2".
            if("国产玻璃".equals(mTvLine_boli.getText().toString())){
                saleDetailView.setValue("1");
            }else{
                saleDetailView.setValue("2");
            }
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_ziran.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(5).getSeatNum());
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(5).getSeatNum());
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue(mTvPriceLine_ziran.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_huahen.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(7).getSeatNum());
            saleDetailView.setSuperType("036013");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(7).getSeatNum());
            saleDetailView.setSuperType("036013");
            saleDetailView.setValue(mTvPriceLine_huahen.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_zhiding.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(8).getSeatNum());
            saleDetailView.setSuperType("036022");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(8).getSeatNum());
            saleDetailView.setSuperType("036022");
            saleDetailView.setValue(mTvPriceLine_zhiding.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sheshui.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(9).getSeatNum());
            saleDetailView.setSuperType("036032");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(9).getSeatNum());
            saleDetailView.setSuperType("036032");
            saleDetailView.setValue(mTvPriceLine_sheshui.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_teyue.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(10).getSeatNum());
            saleDetailView.setSuperType("036035");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(10).getSeatNum());
            saleDetailView.setSuperType("036035");
            saleDetailView.setValue(mTvPriceLine_teyue.getText().toString());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        // Mental comfort reads getmList12 at mCurrentPosition5 - 1, the same way as the driver and
        // passenger rows.
        if ("不投保".equals(mTvLine_jingshen.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(11).getSeatNum());
            saleDetailView.setSuperType("036036");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(11).getSeatNum());
            saleDetailView.setSuperType("036036");
            saleDetailView.setValue(optional105_4.getmList12().get(mCurrentPosition5 - 1).getValue());
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        // 不计免赔 rows send a flat "1" when insured; their seat numbers come from optional105_4
        // entries 12 to 20, one entry per row in the order they are added.
        if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(12).getSeatNum());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(12).getSeatNum());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(13).getSeatNum());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(13).getSeatNum());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(14).getSeatNum());
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(14).getSeatNum());
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(15).getSeatNum());
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(15).getSeatNum());
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(16).getSeatNum());
            saleDetailView.setSuperType("036033");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(16).getSeatNum());
            saleDetailView.setSuperType("036033");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(17).getSeatNum());
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(17).getSeatNum());
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(18).getSeatNum());
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(18).getSeatNum());
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_jingshen_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(19).getSeatNum());
            saleDetailView.setSuperType("036037");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(19).getSeatNum());
            saleDetailView.setSuperType("036037");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(20).getSeatNum());
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(optional105_4.getmSaleDetailViews().get(20).getSeatNum());
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        /** 经济版数据中的车损、三者不计免赔 */
        if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
            // Codes 036014 and 036015 are added a second time here with seat numbers from
            // economic105_4 entries 2 and 3, so the list holds both the optional and the economic
            // entries for 车损 and 三者 不计免赔.
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(2).getSeatNum());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(2).getSeatNum());
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(3).getSeatNum());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(economic105_4.getmSaleDetailViews().get(3).getSeatNum());
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
            mInsureFlag = true;
        }

        //---------------------交强车船单独处理-------------------
        if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
            // 交强车船 has no seat number and drives mForceInsureFlag instead of mInsureFlag, so
            // business and compulsory cover are judged separately.
            mForceInsureFlag = false;
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036038");
            saleDetailView.setValue("-1");
            saleDetailViews.add(saleDetailView);
        } else {
            mForceInsureFlag = true;
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036038");
            saleDetailView.setValue("1");
            saleDetailViews.add(saleDetailView);
        }

        // The energy choice is saved on the global UserInfo rather than in the sale list;
        // mList6.get(mCurrentPosition6 - 1) is stored in either branch, so the default position 1
        // stores "0".
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        if(mCurrentPosition6==1){
            userInfo.energyType  = mList6.get(mCurrentPosition6-1).getValue();
        }else{
            userInfo.energyType  = mList6.get(mCurrentPosition6-1).getValue();
        }
        // Saved before the business code is checked, so the energy choice is kept even when
        // submission stops at the error popup.
        GlobalSettings.getInstance().saveUserInfo(userInfo);

        //---------------------商业险与交强险单独处理-------------------
        mTransmitEmsBx.setSaleDetailList(saleDetailViews);
        // economic105_4 gets the same list, so the quote screen receives it both inside EmsBx and
        // under its own extra.
        economic105_4.setmSaleDetailViews(saleDetailViews);

        // When getBusinessCode returns "error" nothing is sent and a popup asks the user to choose
        // a coverage. Otherwise the same call is made again and its result is stored as the EmsBx
        // code before the quote screen starts.
        if (InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag).equals("error")) {
            new ErrorPopupWindow(context, mTitleBar, "请选择险种类型！");
        } else {
            mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
            // The quote screen receives the request, the economic data and the name
            // "EconomicFragment" as extras.
            Intent intent = new Intent(context, RBInsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            intent.putExtra("economic105_4", economic105_4);
            intent.putExtra("FragmentName", "EconomicFragment");
            startActivity(intent);
        }
    }


    /** 切换勾选状态 */
    private void changeCheckBoxState(CheckBox checkBox) {
        // Flipping the state always fires onCheckedChanged, which does the label and price work;
        // calling setChecked with the box's current value would not.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each registered box maps to its own row label and passes isChecked straight to
        // changeTextColorFromCheckBox. Boxes changed from code (defaults, cascades, pickers) also
        // arrive here, so one change can chain into others.
        switch (buttonView.getId()) {
            case R.id.cb_line1:
                // Ticking 车损 also ticks its 不计免赔 box, which comes back through this method for
                // that row's label.
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun,false);
                }
                break;
            case R.id.cb_line2:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe,false);
                }
                break;
            case R.id.cb_line5:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang,false);
                }
                break;
            case R.id.cb_line7:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen,false);
                }
                break;
            case R.id.cb_line8:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui,false);
                }
                break;
            case R.id.cb_line9:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran,false);
                }
                break;
            case R.id.cb_line10:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_zhiding,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_zhiding,false);
                }
                break;
            case R.id.rl_line22:
                showSelectPriceDialog("能源类型", mList6, mTvLine_nengyuan, mCurrentPosition6);
                break;
            // 不计免赔 labels only change text and colour here; none of the row-specific branches in
            // changeTextColorFromCheckBox match them.
            case R.id.cb_line12:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp,false);
                }
                break;
            case R.id.cb_line13:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp,false);
                }
                break;
            case R.id.cb_line14:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp,false);
                }
                break;
            case R.id.cb_line15:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp,false);
                }
                break;
            case R.id.cb_line16:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp,false);
                }
                break;
            case R.id.cb_line17:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp,false);
                }
                break;
            case R.id.cb_line18:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp,false);
                }
                break;
            case R.id.cb_line19:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp,false);
                }
                break;
            case R.id.cb_line20:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp,false);
                }
                break;
            // The 交强车船 label set here is the only thing submission reads to decide the compulsory
            // flag.
            case R.id.cb_line21:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jqcc,true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jqcc,false);
                }
                break;
            case R.id.rl_line23:
                showCalendarPopupDialog();
                break;
            case R.id.cb_line24:
                if(isChecked){
                    changeTextColorFromCheckBox(mTvLine_teyue, true);
                }else{
                    changeTextColorFromCheckBox(mTvLine_teyue, false);
                }
                break;
        }
    }

    /**
     * Sets a row label to 投保 in black or 不投保 in the divider colour and applies that row's side
     * effects, found by comparing view references. On 投保 it shows and fills the price and, for 车损,
     * 三者, 盗抢, 划痕, 涉水 and 自燃, ticks the matching 不计免赔 box; 指定专修 and 特约 have none. On 不投保 it hides
     * and clears the price and unticks that box.
     */
    public void changeTextColorFromCheckBox(TextView view, boolean flag) {
        if (flag) {
            view.setText("投保");
            view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));

            // A label passed in that matches none of these rows, such as a 不计免赔 or 交强车船 label,
            // gets only the text and colour change.
            if (view == mTvLine_chesun) {
                mLlPrice_chesun.setVisibility(View.VISIBLE);
                // The shown 车损 and 三者 prices are for display; submission reads getmPrice1 and
                // getmPrice2 directly.
                mTvPriceLine_chesun.setText(economic105_4.getmPrice1());
                mCbLine_chesun_bjmp.setChecked(true);
            } else if (view == mTvLine_sanzhe) {
                mLlPrice_sanzhe.setVisibility(View.VISIBLE);
                mTvPriceLine_sanzhe.setText(economic105_4.getmPrice2());
                mCbLine_sanzhe_bjmp.setChecked(true);
            } else if (view == mTvLine_daoqiang) {
                mLlPrice_daoqiang.setVisibility(View.VISIBLE);
                // These price texts are what submission sends for the row, so the value chosen
                // here is the value submitted.
                mTvPriceLine_daoqiang.setText(optional105_4.getmPrice16());
                mCbLine_daoqiang_bjmp.setChecked(true);
            } else if (view == mTvLine_huahen) {
                mLlPrice_huahen.setVisibility(View.VISIBLE);
                mTvPriceLine_huahen.setText(optional105_4.getmPrice17());
                mCbLine_huahen_bjmp.setChecked(true);
            } else if (view == mTvLine_sheshui) {
                mLlPrice_sheshui.setVisibility(View.VISIBLE);
                mTvPriceLine_sheshui.setText(optional105_4.getmPrice21());
                mCbLine_sheshui_bjmp.setChecked(true);
            } else if (view == mTvLine_ziran) {
                mLlPrice_ziran.setVisibility(View.VISIBLE);
                mTvPriceLine_ziran.setText(optional105_4.getmPrice20());
                mCbLine_ziran_bjmp.setChecked(true);
            } else if (view == mTvLine_zhiding) {
                mLlPrice_zhiding.setVisibility(View.VISIBLE);
                mTvPriceLine_zhiding.setText(optional105_4.getmPrice18());
            }else if (view == mTvLine_teyue) {//特约险
                mLlPrice_teyue.setVisibility(View.VISIBLE);
                mTvPriceLine_teyue.setText(optional105_4.getmPrice19());
            }
        } else {
            view.setText("不投保");
            view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));

            // Dropping 车损 also drops the rows tied to it: the 涉水, 自燃, 指定专修 and 特约 boxes are
            // unticked, each firing its own handler, the 划痕, 玻璃 and 精神抚慰 labels are set to 不投保
            // directly, and their 不计免赔 boxes are unticked. Because submission reads labels, those
            // rows then send "-1".
            if (view == mTvLine_chesun) {
                mLlPrice_chesun.setVisibility(View.GONE);
                mTvPriceLine_chesun.setText("");
                mCbLine_chesun_bjmp.setChecked(false);
                mCbLine_sheshui.setChecked(false);
                mCbLine_ziran.setChecked(false);
                mCbLine_zhiding.setChecked(false);
                mCbLine_teyue.setChecked(false);
                mTvLine_huahen.setText("不投保");
                // The glass and mental-comfort pickers keep their last position; only the label
                // changes, which is enough for submission to treat them as not insured.
                mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_boli.setText("不投保");
                mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_jingshen.setText("不投保");
                mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorDivider));
                mCbLine_huahen_bjmp.setChecked(false);
                mCbLine_ziran_bjmp.setChecked(false);
                mCbLine_sheshui_bjmp.setChecked(false);
                mCbLine_jingshen_bjmp.setChecked(false);
            } else if (view == mTvLine_sanzhe) {
                // Dropping 三者 only affects its own price and 不计免赔 box.
                mLlPrice_sanzhe.setVisibility(View.GONE);
                mTvPriceLine_sanzhe.setText("");
                mCbLine_sanzhe_bjmp.setChecked(false);
            } else if (view == mTvLine_daoqiang) {
                mLlPrice_daoqiang.setVisibility(View.GONE);
                mTvPriceLine_daoqiang.setText("");
                mCbLine_daoqiang_bjmp.setChecked(false);
            } else if (view == mTvLine_huahen) {
                mLlPrice_huahen.setVisibility(View.GONE);
                mTvPriceLine_huahen.setText("");
                mCbLine_huahen_bjmp.setChecked(false);
            } else if (view == mTvLine_sheshui) {
                mLlPrice_sheshui.setVisibility(View.GONE);
                mTvPriceLine_sheshui.setText("");
                mCbLine_sheshui_bjmp.setChecked(false);
            } else if (view == mTvLine_ziran) {
                mLlPrice_ziran.setVisibility(View.GONE);
                mTvPriceLine_ziran.setText("");
                mCbLine_ziran_bjmp.setChecked(false);
            } else if (view == mTvLine_zhiding) {
                mLlPrice_zhiding.setVisibility(View.GONE);
                mTvPriceLine_zhiding.setText("");
            }else if (view == mTvLine_teyue) {
                mLlPrice_teyue.setVisibility(View.GONE);
                mTvPriceLine_teyue.setText("");
            }
        }
    }

    /**
     * Opens a full-screen focusable popup listing the options. currentPosition only goes to the
     * adapter to mark the present choice; the new position is stored into the mCurrentPosition
     * field chosen by textview's id. Row 0 is ignored, row 1 means 不投保, and a row p of 2 or more
     * shows list.get(p - 1).
     */
    private void showSelectPriceDialog(String title, final List<InsureTypeEntity> list, final TextView textview, int currentPosition) {
        View selectInsurePopup = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_select_insure_type, null);
        // The last constructor argument makes the popup focusable, so it takes input until
        // dismissed.
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
        //设置适配器
        RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(MyApplication.getInstance(), list, currentPosition, title);
        // The adapter's cancel callback and the close icon only dismiss, leaving the label and
        // stored position unchanged.
        selectInsureAdapter.setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mSelectInsurePopup.dismiss();
            }
        });
        lvSelect.setAdapter(selectInsureAdapter);
        //设置ListView点击事件监听
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //下拉单的Text据点击的位置而改变，第0项不响应
                if (position != 0) {
                    // Row 1 sets the label to 不投保 and stores position 1. For driver and passenger
                    // it also unticks the 不计免赔 box and passes both codes with false to
                    // multi_changeAndSave; for 精神抚慰 it unticks that 不计免赔 box.
                    if(position==1){
                        textview.setText("不投保");
                        textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
                        // Switching on the label's id is how one shared handler knows which
                        // position field to update.
                        switch (textview.getId()) {
                            case R.id.tv_line6:
                                mCurrentPosition4 = position;
                                break;
                            case R.id.tv_line3:
                                mCurrentPosition2 = position;
                                mCbLine_siji_bjmp.setChecked(false);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003", "036016");
                                break;
                            case R.id.tv_line4:
                                mCurrentPosition3 = position;
                                mCbLine_chengke_bjmp.setChecked(false);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004", "036017");
                                break;
                            case R.id.tv_line22:
                                mCurrentPosition6 = position;
                                break;
                            case R.id.tv_line11:
                                mCurrentPosition5 = position;
                                // No CheckedStatusInfo update here for 精神抚慰; its codes change only
                                // through checkRule.
                                mCbLine_jingshen_bjmp.setChecked(false);
                                break;
                        }
                    } else {
                        // Example: tapping row 3 of the driver list shows list.get(2)'s label,
                        // stores 3 in mCurrentPosition2, ticks 司机不计免赔 and passes 036003 and 036016
                        // with true to multi_changeAndSave; submit then sends list.get(2)'s value.
                        // No rule engine check runs on a picker choice.
                        textview.setText(list.get(position-1).getLabel());
                        textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                        //记录当前点击位置
                        switch (textview.getId()) {
                            case R.id.tv_line6:
                                mCurrentPosition4 = position;
                                break;
                            case R.id.tv_line3:
                                mCurrentPosition2 = position;
                                mCbLine_siji_bjmp.setChecked(true);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
                                break;
                            case R.id.tv_line4:
                                mCurrentPosition3 = position;
                                mCbLine_chengke_bjmp.setChecked(true);
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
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
                    // Only a tap on row 1 or later closes the popup; a tap on the header keeps it
                    // open.
                    mSelectInsurePopup.dismiss();
                }
            }
        });
        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens a new CalendarDialog each time. On dismissal it reads the chosen date, clears the
     * dialog's selection, and writes the date into the 购车发票 label only when one was picked, so
     * closing without a choice keeps the previous label.
     */
    private void showCalendarPopupDialog() {
        calendarDialog = new CalendarDialog(context);
        calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSelectDate = calendarDialog.getSelectDate();
                calendarDialog.clearDate();
                // An empty or null date leaves the label and its colour unchanged.
                if (!TextUtils.isEmpty(mSelectDate)) {
                    mTvLine_gcfp.setText(mSelectDate);
                    mTvLine_gcfp.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                }
            }
        });
        calendarDialog.show();
    }


    /**
     * 根据规则引擎判断当前所选险种是否合法,如果不合法则弹出错误提示框
     */
    public boolean checkRule(View v) {
        // Decides whether onClick may act; false is the default, so ids not listed do nothing.
        // Rows checked against RBRuleEngine follow one pattern: flip the flag, update its code,
        // run the engine on mStatusInfo, and on any result other than NO_PROBLEM flip the flag and
        // code back and show the result text as the error.
        boolean clickTrue = false;
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                clickTrue = true;
                break;
            case R.id.tv_commit:
                clickTrue = true;
                break;
            // 三者 is never vetoed: the flag flips and 036002, 036015 and 036036 follow it without
            // an engine run.
            case R.id.rl_line2://三者险
                isChecked_sanzhe = !isChecked_sanzhe;
                mStatusInfo = checkedStatusInfo.updateStatus("036002", isChecked_sanzhe);
                mStatusInfo = checkedStatusInfo.updateStatus("036015",  isChecked_sanzhe);
                mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_sanzhe);
                clickTrue = true;
                break;
            case R.id.rl_line1://车损险
                // Turning 车损 on sets 036001 and 036014 back to true; turning it off also sets the
                // codes listed below to false. The isChecked_ flags of those other rows stay as
                // they were.
                isChecked_chesun = !isChecked_chesun;
                mStatusInfo = checkedStatusInfo.updateStatus("036001",  isChecked_chesun);
                mStatusInfo = checkedStatusInfo.updateStatus("036014",  isChecked_chesun);

                if(!isChecked_chesun){
                    mStatusInfo = checkedStatusInfo.updateStatus("036012", isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036007", isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036022", isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036024",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036013",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036025",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036037",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036023",  isChecked_chesun);
                    mStatusInfo = checkedStatusInfo.updateStatus("036019",  isChecked_chesun);
                }
                clickTrue = true;
                break;
            case R.id.rl_line6://玻璃险
                // The glass flag flips on every tap of the row, before the picker opens, whatever
                // the picker later chooses; if the engine rejects the new state the picker does
                // not open.
                isChecked_boli = !isChecked_boli;
                mStatusInfo = checkedStatusInfo.updateStatus("036006",  isChecked_boli);
                String boli_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                // Example: with 划痕 off, a tap sets the flag and 036013 to true; if the engine
                // returns NO_PROBLEM the box is toggled, otherwise the flag and code go back to
                // false and the returned text is shown.
                if (!boli_box.equals(NO_PROBLEM)) {
                    isChecked_boli = !isChecked_boli;
                    mStatusInfo = checkedStatusInfo.updateStatus("036006",  isChecked_boli);
                    new ErrorPopupWindow(context, mTitleBar, boli_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line7://划痕险
                isChecked_huahen = !isChecked_huahen;
                mStatusInfo = checkedStatusInfo.updateStatus("036013",  isChecked_huahen);
                String huahen_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!huahen_box.equals(NO_PROBLEM)) {
                    isChecked_huahen = !isChecked_huahen;
                    mStatusInfo = checkedStatusInfo.updateStatus("036013",  isChecked_huahen);
                    new ErrorPopupWindow(context, mTitleBar, huahen_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line3://司机险
                // The driver and passenger rows only open a picker; their codes are set by the
                // choice made there.
                clickTrue = true;
                break;
            case R.id.rl_line4://乘客险
                clickTrue = true;
                break;
            case R.id.rl_line17://划痕险不计免赔
                isChecked_huahen_bjmp = !isChecked_huahen_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036023",  isChecked_huahen_bjmp);
                String huahen_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!huahen_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_huahen_bjmp = !isChecked_huahen_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036023",  isChecked_huahen_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, huahen_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line20://精神抚慰险不计免赔
                isChecked_jingshen_bjmp = !isChecked_jingshen_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036037",  isChecked_jingshen_bjmp);
                String jingshen_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!jingshen_box.equals(NO_PROBLEM)) {
                    isChecked_jingshen_bjmp = !isChecked_jingshen_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036037",  isChecked_jingshen_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, jingshen_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line5://盗抢险
                // 盗抢 passes without an engine run; 036005 and 036018 both follow the flag.
                isChecked_daoqiang = !isChecked_daoqiang;
                mStatusInfo = checkedStatusInfo.updateStatus("036005",  isChecked_daoqiang);
                mStatusInfo = checkedStatusInfo.updateStatus("036018",  isChecked_daoqiang);
                clickTrue = true;
                break;
            case R.id.rl_line8://涉水险
                isChecked_sheshui = !isChecked_sheshui;
                // 涉水 is tracked under 036012 here, and its 不计免赔 row under 036025.
                mStatusInfo = checkedStatusInfo.updateStatus("036012",  isChecked_sheshui);
                String sheshui_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!sheshui_box.equals(NO_PROBLEM)) {
                    isChecked_sheshui = !isChecked_sheshui;
                    mStatusInfo = checkedStatusInfo.updateStatus("036012",  isChecked_sheshui);
                    new ErrorPopupWindow(context, mTitleBar, sheshui_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line22://能源类型
                // The energy row has no rule code and is always allowed.
                clickTrue = true;
                break;
            case R.id.rl_line9://自燃保障险
                isChecked_ziran = !isChecked_ziran;
                mStatusInfo = checkedStatusInfo.updateStatus("036007",  isChecked_ziran);
                String ziran_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!ziran_box.equals(NO_PROBLEM)) {
                    isChecked_ziran = !isChecked_ziran;
                    mStatusInfo = checkedStatusInfo.updateStatus("036007",  isChecked_ziran);
                    new ErrorPopupWindow(context, mTitleBar, ziran_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line10://指定专修险
                isChecked_zhiding = !isChecked_zhiding;
                mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_zhiding);
                String zhiding_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!zhiding_box.equals(NO_PROBLEM)) {
                    isChecked_zhiding = !isChecked_zhiding;
                    mStatusInfo = checkedStatusInfo.updateStatus("036022",  isChecked_zhiding);
                    new ErrorPopupWindow(context, mTitleBar, zhiding_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line11://精神抚慰险
                // 精神抚慰 is checked here before its picker opens; on rejection the picker does not
                // appear.
                isChecked_jingshen = !isChecked_jingshen;
                mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_jingshen);
                String jingshen_box1 = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!jingshen_box1.equals(NO_PROBLEM)) {
                    isChecked_jingshen = !isChecked_jingshen;
                    mStatusInfo = checkedStatusInfo.updateStatus("036036",  isChecked_jingshen);
                    new ErrorPopupWindow(context, mTitleBar, jingshen_box1);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line12://车损不计免赔
                isChecked_chesun_bjmp = !isChecked_chesun_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036014",  isChecked_chesun_bjmp);
                String chesun_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!chesun_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_chesun_bjmp = !isChecked_chesun_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036014", isChecked_chesun_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, chesun_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line13://三者险不计免赔
                isChecked_sanzhe_bjmp = !isChecked_sanzhe_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036015",  isChecked_sanzhe_bjmp);
                String sanzhe_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!sanzhe_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_sanzhe_bjmp = !isChecked_sanzhe_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036015", isChecked_sanzhe_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, sanzhe_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line18://涉水不计免赔
                isChecked_sheshui_bjmp = !isChecked_sheshui_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036025",  isChecked_sheshui_bjmp);
                String sheshui_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!sheshui_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_sheshui_bjmp = !isChecked_sheshui_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036025", isChecked_sheshui_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, sheshui_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line21://交强车船
                // 交强车船 has no flag or code in CheckedStatusInfo, so its toggle is always allowed.
                clickTrue = true;
                break;
            case R.id.rl_line19://自燃保障险不计免赔
                isChecked_ziran_bjmp = !isChecked_ziran_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036019",  isChecked_ziran_bjmp);
                String ziran_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!ziran_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_ziran_bjmp = !isChecked_ziran_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036019", isChecked_ziran_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, ziran_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line14://盗抢险不计免赔
                isChecked_daoqiang_bjmp = !isChecked_daoqiang_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036018",  isChecked_daoqiang_bjmp);
                String daoqiang_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!daoqiang_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_daoqiang_bjmp = !isChecked_daoqiang_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036018", isChecked_daoqiang_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, daoqiang_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line15://司机险不计免赔
                isChecked_siji_bjmp = !isChecked_siji_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036016",  isChecked_siji_bjmp);
                String siji_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!siji_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_siji_bjmp = !isChecked_siji_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036016", isChecked_siji_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, siji_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line16://乘客险不计免赔
                isChecked_chengke_bjmp = !isChecked_chengke_bjmp;
                mStatusInfo = checkedStatusInfo.updateStatus("036017",  isChecked_chengke_bjmp);
                String chengke_bjmp_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!chengke_bjmp_box.equals(NO_PROBLEM)) {
                    isChecked_chengke_bjmp = !isChecked_chengke_bjmp;
                    mStatusInfo = checkedStatusInfo.updateStatus("036017", isChecked_chengke_bjmp);
                    new ErrorPopupWindow(context, mTitleBar, chengke_bjmp_box);
                } else {
                    clickTrue = true;
                }
                break;
            case R.id.rl_line23://购车发票
                // The invoice date has no rule code and is always allowed.
                clickTrue = true;
                break;
            case R.id.rl_line24://特约险
                isChecked_teyue = !isChecked_teyue;
                // 特约 is tracked under 036024, one of the codes set to false when 车损 is turned off.
                mStatusInfo = checkedStatusInfo.updateStatus("036024",  isChecked_teyue);
                String mteyue_box = RBRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!mteyue_box.equals(NO_PROBLEM)) {
                    isChecked_teyue = !isChecked_teyue;
                    mStatusInfo = checkedStatusInfo.updateStatus("036024",  isChecked_teyue);
                    new ErrorPopupWindow(context, mTitleBar, mteyue_box);
                } else {
                    clickTrue = true;
                }
                break;
        }
        // True lets onClick carry out the row's action; false means the click was rejected and the
        // state is back to what it was before.
        return clickTrue;
    }

}
