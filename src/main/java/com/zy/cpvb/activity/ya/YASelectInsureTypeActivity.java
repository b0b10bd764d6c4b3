/*
 * Lets the user pick which insurance lines to buy, then writes the picks into the EmsBx that came
 * in the intent and starts YAInsureQuoteActivity with it. Every row click goes through checkRule
 * first. It flips the matching codes in the CheckedStatusInfo map and asks YARuleEngine whether
 * the new combination is allowed; only then does onClick toggle a checkbox or open an amount
 * picker. Checkbox changes reach onCheckedChanged, which rewrites the row's 投保/不投保 text and
 * cascades to dependent boxes, while the pickers record their chosen rows in the mCurrentPosition
 * fields. On submit, checkSelectInsureTpye reads those row texts and positions back, so the
 * visible text is the state that actually gets sent.
 */
package com.zy.cpvb.activity.ya;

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
import com.zy.cpvb.utils.InsureTypeUtil;
import com.zy.cpvb.utils.PriceUtil;
import com.zy.cpvb.utils.YARuleEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择险种
 */
public class YASelectInsureTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Used as the anchor view for every ErrorPopupWindow shown here, both after a failed rule
	 * check and after a submit with no 商业险 line.
	 */
	private RelativeLayout mTitleBar;
	/**
	 * Each insurance line has a clickable row layout and a TextView that reads 投保, 不投保 or a chosen
	 * amount, and most lines also have a CheckBox. checkSelectInsureTpye decides whether to submit
	 * a line only from that TextView's text, so the text must stay in step with the box and the
	 * rule map.
	 */
	private RelativeLayout mRlLine_sanzhe;
	private TextView mTvLine_sanzhe;
	private RelativeLayout mRlLine_chesun;
	private CheckBox mCbLine_chesun;
	private TextView mTvLine_chesun;
	private RelativeLayout mRlLine_daoqiang;
	private CheckBox mCbLine_daoqiang;
	private TextView mTvLine_daoqiang;
	private RelativeLayout mRlLine_boli;
	private CheckBox mCbLine_boli;
	private TextView mTvLine_boli;
	private RelativeLayout mRlLine_ziran;
	private CheckBox mCbLine_ziran;
	private TextView mTvLine_ziran;
	/**
	 * The 三者, 司机, 乘客 and 划痕 lines have no main CheckBox; their TextView is written by the amount
	 * picker in showSelectPriceDialog instead.
	 */
	private RelativeLayout mRlLine_siji;
	private TextView mTvLine_siji;
	private RelativeLayout mRlLine_chengke;
	private TextView mTvLine_chengke;
	private RelativeLayout mRlLine_zhiding;
	private CheckBox mCbLine_zhiding;
	private TextView mTvLine_zhiding;
	// 不计免赔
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
	/**
	 * The 交强险 box has no code in the rule map, so checkRule lets its row through without asking
	 * YARuleEngine, and on submit its kindFlag is always 369004.
	 */
	private CheckBox mCbLine_jqcc;
	private TextView mTvLine_jqcc;
	private RelativeLayout mRlLine_jqcc;
	// 能源
	private TextView mTvLine_nengyuan;
	private RelativeLayout mRlLine_nengyuan;
	/**
	 * Shows the date chosen in the calendar dialog; it only changes when the dialog returns a
	 * non-empty date.
	 */
	private TextView mTvLine_gcfp;
	private RelativeLayout mRlLine_gcfp;
	// 划痕
	private RelativeLayout mRlLine_huahen;
	private TextView mTvLine_huahen;
	private RelativeLayout mRlLine_huahen_bjmp;
	private TextView mTvLine_huahen_bjmp;
	private CheckBox mCbLine_huahen_bjmp;
	private RelativeLayout mRlLine_ziran_bjmp;
	private CheckBox mCbLine_ziran_bjmp;
	private TextView mTvLine_ziran_bjmp;
	// 涉水
	private RelativeLayout mRlLine_sheshui;
	private CheckBox mCbLine_sheshui;
	private TextView mTvLine_sheshui;
	private RelativeLayout mRlLine_sheshui_bjmp;
	private TextView mTvLine_sheshui_bjmp;
	private CheckBox mCbLine_sheshui_bjmp;
	private TextView mTvLine_teyue;
	private RelativeLayout mRlLine_teyue;
	private CheckBox mCbLine_teyue;
	/**
	 * Sections shown or hidden by the user's businessCode in initResourceId: code 11 shows only
	 * mLlSy, 12 only mLlJq, and 13 shows both.
	 */
	private LinearLayout mLlSy;
	private LinearLayout mLlJq;

	// 金额显示
	private TextView mTvPriceLine_chensun;
	/**
	 * Each price text is emptied in changeTextColorFromCheckBox when its line is dropped.
	 */
	private TextView mTvPriceLine_daoqiang;
	private TextView mTvPriceLine_boli;
	private TextView mTvPriceLine_ziran;
	private TextView mTvPriceLine_zhiding;
	private TextView mTvPriceLine_sheshui;
	private TextView mTvPriceLine_teyue;

	private TextView mTvCommit;

	/**
	 * Sent as the value of every line that has no chosen amount, such as 车损, 盗抢, 玻璃 and 交强险.
	 */
	private static final String DEFAULT_VALUE = "0";
	/**
	 * Sent as unitAmount for every line except 司机 and 乘客, which send the per-seat amount taken
	 * from the picker.
	 */
	private static final String DEFAULT_UNIT_AMOUNT = "0";

	private String mPrice2;
	private String mPrice3;
	private String mPrice4;
	private String mPrice5;
	private String mPrice8;
	private String mPrice9;
	private String mPrice10;
	private String mPrice11;
	private String mPrice12;
	private String mPrice13;
	private String mPrice14;
	private String mPrice15;
	private String mPrice17;
	private String mPrice18;
	private String mPrice19;
	private String mPrice20;
	private String mPrice21;

	/**
	 * Option lists for the amount pickers. The click handlers treat picker row 0 as the header and
	 * row 1 as 不投保, so row p stands for list index p - 2.
	 */
	private List<InsureTypeEntity> mList_sanzhe = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList_siji = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList_chengke = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList4 = new ArrayList<InsureTypeEntity>();
	/**
	 * Fuel choices, filled in initData. Its own picker reads row p as index p - 1, because row 1
	 * is the first fuel rather than a 不投保 row.
	 */
	private List<InsureTypeEntity> mList_nengyuan = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList6 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList_huahen = new ArrayList<InsureTypeEntity>();
	// 列表初始状态下选择的是位置1，即不投保
	private int mCurrentPosition_sanzhe = 1;
	/**
	 * Example: choosing 100万, index 6 of mList_sanzhe, stores row 8, and submit then reads
	 * mList_sanzhe.get(8 - 2). For mCurrentPosition_nengyuan the default of 1 maps to index 0, 汽油,
	 * whose value is 0.
	 */
	private int mCurrentPosition_siji = 1;
	private int mCurrentPosition_chengke = 1;
	private int mCurrentPosition4 = 1;
	private int mCurrentPosition_nengyuan = 1;
	private int mCurrentPosition6 = 1;
	private int mCurrentPosition_huahen = 1;

	// 日历中选择的日期
	private String mSelectDate;
	/**
	 * Taken from the EmsBx in initData. Its loadPerson string sets the 乘客 seat count on submit and
	 * must parse as an integer.
	 */
	private VehicleInfo mVehicleInfo;
	/**
	 * The EmsBx received through the intent. Submit overwrites its sale detail list and code and
	 * forwards the same object to the quote screen under the same extra key.
	 */
	private EmsBx mTransmitEmsBx;

	/**
	 * Maps an insurance code to its SaleDetailView state for the rule checks. Every change goes
	 * through checkedStatusInfo and the returned map is reassigned here, so YARuleEngine always
	 * receives the latest saved state.
	 */
	private HashMap<String, SaleDetailView> mStatusInfo;
	private CheckedStatusInfo checkedStatusInfo;

	private CalendarDialog calendarDialog;

	private String mOrderId;

	/**
	 * YARuleEngine.runEngine returns this string when a selection passes. Any other string is
	 * passed to ErrorPopupWindow as the message shown to the user.
	 */
	private static final String NO_PROBLEM = "0000";

	/**
	 * checkSelectInsureTpye sets mInsureFlag to true for each 商业险 line it adds and never sets it
	 * back to false. For that reason onResume resets it together with mForceInsureFlag, so a
	 * previous submit cannot carry into the next one.
	 */
	private boolean mInsureFlag = false;
	private boolean mBusinessInsureFlag = false;
	private boolean mForceInsureFlag = false;

	/**
	 * Only sets the layout. The findViewById calls in initTitle and initResourceId return views
	 * from this layout, so it has to be in place before they run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ya_select_insure_type);
	}

	/**
	 * Sets the title text and hides the right icon. The left icon goes to onClick, where checkRule
	 * lets iv_titleBar_left through and the activity finishes.
	 */
	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarText = (TextView) findViewById(R.id.tv_titleBar_title);

		mTvTitleBarText.setText("选择险种");
		mIvTitleBarRight.setVisibility(View.GONE);
		mIvTitleBarLeft.setOnClickListener(this);
	}

	/**
	 * Runs each time the screen comes back, for example after returning from
	 * YAInsureQuoteActivity, so the next submit starts with both flags false.
	 */
	@Override
	protected void onResume() {
		mInsureFlag = false;
		mForceInsureFlag = false;
		super.onResume();
	}
	
	/**
	 * Binds every row, checkbox and price text. Row clicks are sent to onClick and checkbox
	 * changes to onCheckedChanged, and the sections are then shown according to the user's
	 * businessCode.
	 */
	@Override
	protected void initResourceId() {
		mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line1);
		mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line1);
		mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line2);
		mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line2);
		mTvLine_chesun = (TextView) findViewById(R.id.tv_line2);
		mTvPriceLine_chensun = (TextView) findViewById(R.id.tv_price_line2);
		mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line3);
		mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line3);
		mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line3);
		mTvPriceLine_daoqiang = (TextView) findViewById(R.id.tv_price_line3);
		mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line4);
		mTvLine_boli = (TextView) findViewById(R.id.tv_line4);
		mCbLine_boli = (CheckBox) findViewById(R.id.cb_line4);
		mTvPriceLine_boli = (TextView) findViewById(R.id.tv_price_line4);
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

		// Row clicks are what run checkRule and update the rule map. Checkboxes changed from code
		// skip the map and only update their text through onCheckedChanged.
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
		mRlLine_jqcc.setOnClickListener(this);
		mRlLine_nengyuan.setOnClickListener(this);
		mRlLine_gcfp.setOnClickListener(this);
		mRlLine_huahen.setOnClickListener(this);
		mRlLine_huahen_bjmp.setOnClickListener(this);
		mRlLine_ziran_bjmp.setOnClickListener(this);
		mRlLine_sheshui.setOnClickListener(this);
		mRlLine_sheshui_bjmp.setOnClickListener(this);
		mRlLine_teyue.setOnClickListener(this);

		// The checked-change listeners are attached before the setChecked(true) calls below.
		// Because of that, pre-ticking 交强险 for codes 12 and 13 also sets its text to 投保 through
		// onCheckedChanged, which is the text submit reads.
		mCbLine_chesun.setOnCheckedChangeListener(this);
		mCbLine_daoqiang.setOnCheckedChangeListener(this);
		mCbLine_boli.setOnCheckedChangeListener(this);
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

		// A businessCode other than 11, 12 or 13 changes the visibility of neither section. In
		// that case checkSelectInsureTpye later starts no quote.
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

		// These three price texts stay hidden whatever is chosen; the remaining price texts keep
		// the visibility given in the layout.
		mTvPriceLine_daoqiang.setVisibility(View.GONE);
		mTvPriceLine_ziran.setVisibility(View.GONE);
		mTvPriceLine_zhiding.setVisibility(View.GONE);

	}

	/**
	 * The launching intent must carry an EmsBx under the key EmsBx, because its vehicle info is
	 * read straight away. Then the rule map and the fuel list are set up and the amount lists are
	 * filled.
	 */
	@Override
	protected void initData() {
		mTransmitEmsBx = (EmsBx) this.getIntent().getSerializableExtra("EmsBx");
		// 获取传过来的车辆信息
		mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
		// 获取险种信息
		checkedStatusInfo = new CheckedStatusInfo();
		// checkRule reads entries such as 036001 and 036013 directly with get(...).getIsChecked(),
		// so this map must already contain every code that checkRule looks up.
		mStatusInfo = checkedStatusInfo.getStatusInfos();

		// 能源
		InsureTypeEntity e1 = new InsureTypeEntity("汽油", "0");
		InsureTypeEntity e2 = new InsureTypeEntity("柴油", "1");
		InsureTypeEntity e3 = new InsureTypeEntity("混合", "2");
		InsureTypeEntity e4 = new InsureTypeEntity("电力", "3");
		InsureTypeEntity e5 = new InsureTypeEntity("天然气", "4");
		InsureTypeEntity e6 = new InsureTypeEntity("液化石油气", "5");
		InsureTypeEntity e7 = new InsureTypeEntity("甲醇", "6");
		InsureTypeEntity e8 = new InsureTypeEntity("乙醇", "7");
		InsureTypeEntity e9 = new InsureTypeEntity("太阳能", "8");

		// The order of this list matters. Index 0 must be 汽油, because both pickers decide what row
		// 1 shows by testing whether list.get(0)'s label contains 汽油, and submit maps fuel row p
		// to index p - 1.
		mList_nengyuan.add(e1);
		mList_nengyuan.add(e2);
		mList_nengyuan.add(e3);
		mList_nengyuan.add(e4);
		mList_nengyuan.add(e5);
		mList_nengyuan.add(e6);
		mList_nengyuan.add(e7);
		mList_nengyuan.add(e8);
		mList_nengyuan.add(e9);

		// 填充金额数据
		inflateInsureData();
	}

	/**
	 * checkRule runs first for every click. When it returns false, either because a rule failed or
	 * because the id is unknown, the click does nothing, so checkboxes and pickers only change
	 * once the rule map already holds the new state.
	 */
	@Override
	public void onClick(View v) {
		if (checkRule(v)) {
			switch (v.getId()) {
			case R.id.tv_commit:
				checkSelectInsureTpye();
				break;
			case R.id.rl_line1:
				// The current position is passed, so the adapter marks the row chosen last.
				showSelectPriceDialog("请选择金额", mList_sanzhe, mTvLine_sanzhe, mCurrentPosition_sanzhe);
				break;
			case R.id.rl_line2:
				// Toggling the box fires onCheckedChanged, which updates the row text that submit
				// later reads.
				changeCheckBoxState(mCbLine_chesun);
				break;
			case R.id.rl_line3:
				changeCheckBoxState(mCbLine_daoqiang);
				break;
			case R.id.rl_line4:
				changeCheckBoxState(mCbLine_boli);
				break;
			case R.id.rl_line5:
				changeCheckBoxState(mCbLine_ziran);
				break;
			case R.id.rl_line6:
				showSelectPriceDialog("请选择金额", mList_siji, mTvLine_siji, mCurrentPosition_siji);
				break;
			case R.id.rl_line7:
				showSelectPriceDialog("请选择金额", mList_chengke, mTvLine_chengke, mCurrentPosition_chengke);
				break;
			case R.id.rl_line8:
				changeCheckBoxState(mCbLine_zhiding);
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
			case R.id.rl_line14:
				changeCheckBoxState(mCbLine_jqcc);
				break;
			case R.id.rl_line15:
				// The fuel list uses its own dialog because its rows map to list index position -
				// 1 and picking row 1 keeps a fuel selected.
				showSelectNYDialog("能源类型", mList_nengyuan, mTvLine_nengyuan, mCurrentPosition_nengyuan);
				break;
			case R.id.rl_line16:
				// Opens a calendar whose chosen date is written into the row text when the dialog
				// closes.
				showCalendarPopupDialog();
				break;
			case R.id.rl_line17:
				showSelectPriceDialog("请选择金额", mList_huahen, mTvLine_huahen, mCurrentPosition_huahen);
				break;
			case R.id.rl_line18:
				changeCheckBoxState(mCbLine_huahen_bjmp);
				break;
			case R.id.rl_line19:
				changeCheckBoxState(mCbLine_ziran_bjmp);
				break;
			case R.id.rl_line20:
				changeCheckBoxState(mCbLine_sheshui);
				break;
			case R.id.rl_line21:
				changeCheckBoxState(mCbLine_sheshui_bjmp);
				break;
			case R.id.rl_line22:
				changeCheckBoxState(mCbLine_teyue);
				break;
			case R.id.iv_titleBar_left:
				// 返回键
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 验证并提交险种信息
	 */
	private void checkSelectInsureTpye() {
		// Builds one SaleDetailView for each line whose TextView does not read 不投保, in a fixed
		// order. It then saves the fuel type, stores the list and code in the EmsBx, and starts
		// the quote screen if the businessCode rules allow it.
		List<SaleDetailView> saleDetailViews = new ArrayList<SaleDetailView>();
		String loadPerson = mVehicleInfo.getLoadPerson();
		// 车损
		if (!"不投保".equals(mTvLine_chesun.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 车损险
			saleDetailView.setSuperType("036001");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			// kindFlag follows the line's 不计免赔 box: 369003 when the box is checked and 369004
			// otherwise. The same pattern repeats for the other lines that have such a box.
			saleDetailView.setKindFlag(mCbLine_chesun_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 三者
		if (!"不投保".equals(mTvLine_sanzhe.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 第三者责任险
			saleDetailView.setSuperType("036002");
			// mCurrentPosition_sanzhe - 2 turns the stored picker row back into a list index. The
			// label then goes through PriceUtil.ch2num to become the value; for example, a stored
			// row 3 reads index 1, 10万.
			saleDetailView.setValue(PriceUtil.ch2num(mList_sanzhe.get(mCurrentPosition_sanzhe - 2).getLabel()));
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag(mCbLine_sanzhe_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 司机责任险
		if (!"不投保".equals(mTvLine_siji.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 司机座位责任险
			saleDetailView.setSuperType("036003");
			saleDetailView.setValue(PriceUtil.ch2num(mList_siji.get(mCurrentPosition_siji - 2).getLabel()));
			saleDetailView.setSeatNum("1");
			// For 司机, both value and unitAmount carry the chosen amount, and the seat count is
			// fixed at 1.
			saleDetailView.setUnitAmount(PriceUtil.ch2num(mList_siji.get(mCurrentPosition_siji - 2).getLabel()));
			saleDetailView.setKindFlag(mCbLine_siji_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 乘客座位责任险
		if (!"不投保".equals(mTvLine_chengke.getText().toString())) {
			// The value is the per-seat amount times loadPerson - 1 seats. If loadPerson is 5 and
			// ch2num gives 10000, seatNum is 4 and the value is 10000 * 4 = 40000. Either parseInt
			// throws NumberFormatException if its text is not a plain integer.
			SaleDetailView saleDetailView = new SaleDetailView();
			// 乘客座位责任险
			saleDetailView.setSuperType("036004");
			// 座位 * 金额
			saleDetailView.setValue(String.valueOf(Integer
					.parseInt(PriceUtil.ch2num(mList_chengke.get(mCurrentPosition_chengke - 2).getLabel()))
					* (Integer.parseInt(loadPerson) - 1)));
			saleDetailView.setSeatNum(String.valueOf(Integer.parseInt(loadPerson) - 1));
			saleDetailView.setUnitAmount(PriceUtil.ch2num(mList_chengke.get(mCurrentPosition_chengke - 2).getLabel()));
			saleDetailView.setKindFlag(mCbLine_chengke_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 盗抢
		if (!"不投保".equals(mTvLine_daoqiang.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 盗抢
			saleDetailView.setSuperType("036005");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag(mCbLine_daoqiang_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 玻璃
		if (!"不投保".equals(mTvLine_boli.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 不计免赔 固定 369004
			saleDetailView.setSuperType("036006");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag("369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 自燃
		if (!"不投保".equals(mTvLine_ziran.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 自燃险
			saleDetailView.setSuperType("036007");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag(mCbLine_ziran_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 指定
		if (!"不投保".equals(mTvLine_zhiding.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			// 指定
			saleDetailView.setSuperType("036022");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag("369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 划痕
		if (!"不投保".equals(mTvLine_huahen.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSuperType("036013");
			// The amount goes through Integer.parseInt and back to a String, so ch2num must return
			// a plain integer string here. unitAmount keeps the default.
			saleDetailView
					.setValue(String.valueOf(Integer.parseInt(PriceUtil.ch2num(mList_huahen.get(
							mCurrentPosition_huahen - 2).getLabel()))));
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag(mCbLine_huahen_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 涉水
		if (!"不投保".equals(mTvLine_sheshui.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSuperType("036012");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag(mCbLine_sheshui_bjmp.isChecked() ? "369003" : "369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 特约
		if (!"不投保".equals(mTvLine_teyue.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSuperType("036024");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			// 不计免赔 固定 369004
			saleDetailView.setKindFlag("369004");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;

		}

		// 交强险
		if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
			// Unlike the 商业险 lines, this branch also sets its flag to false, so mForceInsureFlag
			// always matches the current 交强险 text.
			mForceInsureFlag = false;
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSuperType("036038");
			saleDetailView.setValue(DEFAULT_VALUE);
			saleDetailView.setSeatNum("1");
			saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
			saleDetailView.setKindFlag("369004");
			saleDetailViews.add(saleDetailView);
			mForceInsureFlag = true;
		}

		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// The fuel type is saved into the global user info before the businessCode checks below,
		// so it is kept even when the submission is refused. Fuel row p maps to index p - 1; the
		// default row 1 gives 汽油 with value 0.
		userInfo.energyType = mList_nengyuan.get(mCurrentPosition_nengyuan - 1).getValue();
		GlobalSettings.getInstance().saveUserInfo(userInfo);

		// The sale detail list is stored on the EmsBx even when no quote screen starts.
		mTransmitEmsBx.setSaleDetailList(saleDetailViews);
		// 向后台传险种标记
		if ("11".equals(userInfo.businessCode)) {
			// 需要判断至少要投一种商业险
			if (!mInsureFlag) {
				new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
			} else {
				mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
				Intent intent = new Intent(MyApplication.getInstance(), YAInsureQuoteActivity.class);
				intent.putExtra("EmsBx", mTransmitEmsBx);
				startActivity(intent);
			}
		} else if ("12".equals(userInfo.businessCode)) {
			mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
			Intent intent = new Intent(MyApplication.getInstance(), YAInsureQuoteActivity.class);
			intent.putExtra("EmsBx", mTransmitEmsBx);
			startActivity(intent);
		} else if ("13".equals(userInfo.businessCode)) {
			// 商业险和交强险联投需要判断至少要投一种商业险
			if (!mInsureFlag) {
				new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
			} else {
				mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
				Intent intent = new Intent(MyApplication.getInstance(), YAInsureQuoteActivity.class);
				intent.putExtra("EmsBx", mTransmitEmsBx);
				startActivity(intent);
			}
		}
	}

	/**
	 * 改变CheckBox状态
	 * 
	 * @param checkBox
	 */
	private void changeCheckBoxState(CheckBox checkBox) {
		// CompoundButton calls its listener only when the state really changes, which is always
		// the case for a flip. So every call here reaches onCheckedChanged.
		checkBox.setChecked(!checkBox.isChecked());
	}

	/**
	 * 根据CheckBox状态改变对应的文字
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Maps each box id to its row's TextView and passes on the new state. Every setChecked
		// made from code in this class also arrives here, so the cascades in
		// changeTextColorFromCheckBox come back through this method for each box they change.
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
		case R.id.cb_line4:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_boli, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_boli, false);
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
		case R.id.cb_line14:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_jqcc, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_jqcc, false);
			}
			break;
		case R.id.cb_line17:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_huahen, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_huahen, false);
			}
			break;
		case R.id.cb_line18:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
			}
			break;
		case R.id.cb_line19:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
			}
			break;
		case R.id.cb_line20:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_sheshui, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sheshui, false);
			}
			break;
		case R.id.cb_line21:
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
			}
			break;
		case R.id.cb_line22:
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
	 * 根据CheckBox状态改变TextView的内容及颜色
	 * 
	 * @param view
	 * @param flag
	 */
	public void changeTextColorFromCheckBox(TextView view, boolean flag) {
		// Checking writes 投保 in black; for 车损, 盗抢, 自燃 and 涉水 it also ticks the matching 不计免赔 box.
		// Unchecking writes 不投保 in the divider colour; for main lines it also empties the price
		// text and, where there is one, unticks the 不计免赔 box. 指定 and 特约 tick nothing extra.
		if (flag) {
			view.setText("投保");
			view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
			if (view == mTvLine_chesun) {
				mCbLine_chesun_bjmp.setChecked(true);
			} else if (view == mTvLine_daoqiang) {
				mCbLine_daoqiang_bjmp.setChecked(true);
			} else if (view == mTvLine_boli) {
				mCbLine_boli.setChecked(true);
			} else if (view == mTvLine_ziran) {
				mCbLine_ziran_bjmp.setChecked(true);
			} else if (view == mTvLine_zhiding) {
			} else if (view == mTvLine_sheshui) {
				mCbLine_sheshui_bjmp.setChecked(true);
			} else if (view == mTvLine_teyue) {
			}
		} else {
			view.setText("不投保");
			view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
			// Dropping 车损 unticks every add-on box, and each setChecked(false) comes back through
			// onCheckedChanged to reset that row's text and price. The rule map is not touched
			// here because checkRule's 车损 branch has already cleared the same codes.
			if (view == mTvLine_chesun) {
				mTvPriceLine_chensun.setText("");
				mCbLine_chesun_bjmp.setChecked(false);
				// 取消车损险后，同时取消其附加险
				mCbLine_daoqiang.setChecked(false);
				mCbLine_daoqiang_bjmp.setChecked(false);
				mCbLine_sheshui.setChecked(false);
				mCbLine_sheshui_bjmp.setChecked(false);
				mCbLine_ziran.setChecked(false);
				mCbLine_ziran_bjmp.setChecked(false);
				mCbLine_zhiding.setChecked(false);
				mCbLine_teyue.setChecked(false);
				mCbLine_boli.setChecked(false);
				// 划痕 has no checkbox to untick, so its text and colour are reset directly.
				mTvLine_huahen.setText("不投保");
				mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
				mCbLine_huahen_bjmp.setChecked(false);

			} else if (view == mTvLine_daoqiang) {
				mTvPriceLine_daoqiang.setText("");
				mCbLine_daoqiang_bjmp.setChecked(false);
			} else if (view == mTvLine_boli) {
				mTvPriceLine_boli.setText("");
			} else if (view == mTvLine_ziran) {
				mTvPriceLine_ziran.setText("");
				mCbLine_ziran_bjmp.setChecked(false);
			} else if (view == mTvLine_zhiding) {
				mTvPriceLine_zhiding.setText("");
			} else if (view == mTvLine_sheshui) {
				mTvPriceLine_sheshui.setText("");
				mCbLine_sheshui_bjmp.setChecked(false);
			} else if (view == mTvLine_teyue) {
				mTvPriceLine_teyue.setText("");
			}
		}
	}

	/**
	 * 显示选择能源类型弹出框
	 * 
	 * @param title
	 *            标题
	 * @param list
	 *            选择项列表
	 * @param textview
	 *            显示选中项的文本
	 * @param currentPosition
	 *            当前选项列表中选中项
	 */
	private void showSelectNYDialog(String title, final List<InsureTypeEntity> list, final TextView textview,
			int currentPosition) {
		// 根据标题弹出相应的选择框
		View selectInsurePopup;
		// Opens a full-screen popup that lists the fuels and passes the current row to
		// RBSelectInsureAdapter. Picking row p of 2 or more shows list item p - 1, and row 1 shows
		// 汽油. The row is stored in mCurrentPosition_nengyuan so that submit reads the same item.
		// The close icon and the adapter's cancel callback both just dismiss.
		final PopupWindow mSelectInsurePopup;

		selectInsurePopup = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_select_insure_type, null);
		TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
		tv_pinnedheader.setText(title);

		mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// On older Android releases a PopupWindow needs a background drawable before an outside
		// touch or the back key can close it.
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
		final RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
		RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(YASelectInsureTypeActivity.this, list,
				currentPosition, title);
		selectInsureAdapter.setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener() {
			@Override
			public void onCancelClick() {
				mSelectInsurePopup.dismiss();
			}
		});
		lvSelect.setAdapter(selectInsureAdapter);
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Row 0 is the header; returning early leaves the popup open.
				if (position == 0) {
					// 点击标题行不做处理
					return;
				} else if (position == 1) {
					// For the fuel list, item 0 is 汽油, so row 1 always shows 汽油 here; the 不投保
					// branch only applies to lists whose first label lacks it.
					if (list.get(0).getLabel().contains("汽油")) {
						textview.setText("汽油");
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
					} else {
						textview.setText("不投保");
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorDivider));
					}
					switch (textview.getId()) {
					case R.id.tv_line15:
						mCurrentPosition_nengyuan = position;
						break;
					default:
						break;
					}
				} else {
					switch (textview.getId()) {
					case R.id.tv_line15:
						mCurrentPosition_nengyuan = position;
						textview.setText(list.get(position - 1).getLabel());
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
						break;

					default:
						break;
					}
				}

				// Dismissed after every row except the header.
				mSelectInsurePopup.dismiss();
			}
		});
		mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Uses the same popup as showSelectNYDialog but with SelectInsureAdapter. Row 1 means 不投保 and
	 * row p of 2 or more means list item p - 2. Besides the row text, it stores the row in the
	 * matching mCurrentPosition field, sets the line's 不计免赔 box, and saves the line's two codes in
	 * the rule map.
	 */
	private void showSelectPriceDialog(String title, final List<InsureTypeEntity> list, final TextView textview,
			int currentPosition) {
		// 根据标题弹出相应的选择框
		View selectInsurePopup;
		final PopupWindow mSelectInsurePopup;

		selectInsurePopup = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_select_insure_type, null);
		TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
		tv_pinnedheader.setText(title);

		mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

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
		final RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
		SelectInsureAdapter selectInsureAdapter = new SelectInsureAdapter(YASelectInsureTypeActivity.this, list,
				currentPosition, title);
		selectInsureAdapter.setOnCancelClickListener(new SelectInsureAdapter.OnCancelClickListener() {
			@Override
			public void onCancelClick() {
				mSelectInsurePopup.dismiss();
			}
		});
		lvSelect.setAdapter(selectInsureAdapter);
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (position == 0) {
					// 点击标题行不做处理
					return;
				} else if (position == 1) {
					// The amount lists start with 5万, 1万 or 2000, none of which contains 汽油, so
					// row 1 falls into the 不投保 branch.
					if (list.get(0).getLabel().contains("汽油")) {
						textview.setText("汽油");
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
					} else {
						textview.setText("不投保");
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorDivider));
					}
					switch (textview.getId()) {
					case R.id.tv_line1:
						mCurrentPosition_sanzhe = position;
						// Dropping 三者 also unticks its 不计免赔 box and clears both 036002 and 036015
						// in the map; 司机, 乘客 and 划痕 below do the same with their own codes.
						mCbLine_sanzhe_bjmp.setChecked(false);
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036002", "036015");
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
					case R.id.tv_line15:
						mCurrentPosition_nengyuan = position;
						break;
					case R.id.tv_line17:
						mCurrentPosition_huahen = position;
						mCbLine_huahen_bjmp.setChecked(false);
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036013", "036023");
						break;
					default:
						break;
					}
				} else {
					switch (textview.getId()) {
					case R.id.tv_line1:
						mCurrentPosition_sanzhe = position;
						mCbLine_sanzhe_bjmp.setChecked(true);
						// Example: row 3 of the 三者 list shows 10万, which is index 1, and 3 is
						// stored so that submit can find it again.
						textview.setText(list.get(position - 2).getLabel());
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002", "036015");
						break;
					case R.id.tv_line6:
						mCurrentPosition_siji = position;
						mCbLine_siji_bjmp.setChecked(true);
						textview.setText(list.get(position - 2).getLabel());
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
						break;
					case R.id.tv_line7:
						mCurrentPosition_chengke = position;
						mCbLine_chengke_bjmp.setChecked(true);
						textview.setText(list.get(position - 2).getLabel());
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
						break;
					case R.id.tv_line15:
						mCurrentPosition_nengyuan = position;
						textview.setText(list.get(position - 2).getLabel());
						textview.setTextColor(MyApplication.getInstance().getResources()
								.getColor(R.color.colorBlackFont));
						break;
					case R.id.tv_line17:
						// 划痕 is written to the map first and then checked by YARuleEngine. On
						// failure both codes are reversed and the error is shown, leaving the row
						// text, the 不计免赔 box and the stored row unchanged.
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013", "036023");
						String runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
						if (!runEngine.equals(NO_PROBLEM)) {
							mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
							new ErrorPopupWindow(YASelectInsureTypeActivity.this, mTitleBar, runEngine);
						} else {
							mCurrentPosition_huahen = position;
							mCbLine_huahen_bjmp.setChecked(true);
							textview.setText(list.get(position - 2).getLabel());
							textview.setTextColor(MyApplication.getInstance().getResources()
									.getColor(R.color.colorBlackFont));
						}

						break;

					default:
						break;
					}
				}

				mSelectInsurePopup.dismiss();
			}
		});
		mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示日历
	 */
	private void showCalendarPopupDialog() {
		// When the dialog closes, the chosen date is read through CalendarDialog's static getter
		// and then cleared, so the next dialog starts empty. An empty result leaves the row text
		// unchanged.
		calendarDialog = new CalendarDialog(this);
		calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mSelectDate = CalendarDialog.getSelectDate();
				CalendarDialog.clearDate();
				// 选择了日期时显示
				if (!TextUtils.isEmpty(mSelectDate)) {
					mTvLine_gcfp.setText(mSelectDate);
					mTvLine_gcfp.setTextColor(MyApplication.getInstance().getResources()
							.getColor(R.color.colorBlackFont));
				}
			}
		});
		calendarDialog.show();
	}

	/**
	 * Fills the three amount lists from fixed labels. The lists are only appended to, so calling
	 * this a second time would duplicate every entry.
	 */
	public void inflateInsureData() {
		// 三者
		String[] be_sz = { "5万", "10万", "15万", "20万", "30万", "50万", "100万", "150万", "200万", "250万", "300万",
				"350万", "400万", "450万", "500万" };
		// 司机乘客
		String[] be_sjck = { "1万", "2万", "3万", "4万", "5万", "10万", "15万", "20万" };
		// 划痕
		String[] be_hh = { "2000", "5000", "10000", "20000" };

		for (int i = 0; i < be_sz.length; i++) {
			InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
			insureTypeEntity.setLabel(be_sz[i]);
			mList_sanzhe.add(insureTypeEntity);
		}

		// 司机 and 乘客 share the same entity objects, so any change made to an entry shows up in both
		// lists.
		for (int i = 0; i < be_sjck.length; i++) {
			InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
			insureTypeEntity.setLabel(be_sjck[i]);
			mList_siji.add(insureTypeEntity);
			mList_chengke.add(insureTypeEntity);
		}

		for (int i = 0; i < be_hh.length; i++) {
			InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
			insureTypeEntity.setLabel(be_hh[i]);
			mList_huahen.add(insureTypeEntity);
		}
	}

	/**
	 * 验证规则
	 * 
	 * @param v
	 * @return 通过返回true，否则返回false
	 */
	public boolean checkRule(View v) {
		// Returns true when the click may go ahead. Rows tied to rule codes flip those codes in
		// the map and ask YARuleEngine about the result; on any answer other than 0000 they flip
		// them back, show the answer and return false. Rows without codes, such as the amount
		// pickers, 交强险, fuel, date, commit and back, pass straight through, and unknown ids return
		// false.
		boolean flag = false;
		String runEngine = NO_PROBLEM;
		switch (v.getId()) {
		case R.id.tv_commit:
			flag = true;
			break;
		case R.id.rl_line1:
			flag = true;
			break;
		case R.id.rl_line6:
			flag = true;
			break;
		case R.id.rl_line7:
			flag = true;
			break;
		case R.id.rl_line2:
			// 车损 toggles together with its 不计免赔 code 036014 and is the only coded row that is not
			// checked by YARuleEngine.
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(), "036001",
					"036014");
			// 取消车损险后，取消车损附加险
			if (!mStatusInfo.get("036001").getIsChecked()) {
				// When 车损 ends up unchecked, every add-on code and each add-on's 不计免赔 code is set
				// to false. This matches the box cascade in changeTextColorFromCheckBox.
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(mStatusInfo.get("036001").getIsChecked(), "036014",
						"036005", "036018", "036007", "036019", "036024", "036022", "036006", "036012", "036025", "036013",
						"036023");
			}
			flag = true;
			break;
		case R.id.rl_line3:
			// 盗抢 and its 不计免赔 code 036018 toggle together, matching the UI, which ticks or unticks
			// the 不计免赔 box along with the main box. 自燃 and 涉水 below follow the same pattern.
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(), "036005",
					"036018");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036005", "036018");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line4:
			// Lines with a single code call reverseStatusAndSave twice: once to test the flipped
			// state and once more to undo it on failure.
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		// 车损附加险
		case R.id.rl_line17:
			// The 不计免赔 state is remembered before the trial flip so that it can be put back
			// exactly once the test has passed.
			boolean huahen_bjmp = mStatusInfo.get("036023").getIsChecked();
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036013").getIsChecked(), "036013",
					"036023");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				// The dialog saves the chosen state, so the map is restored until a row is picked.
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036013");
				mStatusInfo = checkedStatusInfo.changeAndSave(huahen_bjmp, "036023");
				flag = true;
			}
			break;
		case R.id.rl_line20:

			mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(), "036012",
					"036025");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012", "036025");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line5:
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(), "036007",
					"036019");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007", "036019");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line8:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line22:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;

		// 不计免赔

		case R.id.rl_line9:
			// Each 不计免赔 row tests only its own code, so the engine decides whether it may change
			// without its main line.
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line10:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line11:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line12:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line13:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line18:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line21:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line19:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
			runEngine = YARuleEngine.getInstance().runEngine(mStatusInfo);
			if (!runEngine.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
				new ErrorPopupWindow(this, mTitleBar, runEngine);
			} else {
				flag = true;
			}
			break;
		case R.id.rl_line14:
			// 交强险, fuel and date rows have no code in the map and always pass.
			flag = true;
			break;
		case R.id.rl_line15:
			flag = true;
			break;
		case R.id.rl_line16:
			flag = true;
			break;
		case R.id.iv_titleBar_left:
			// 返回键
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}

}
