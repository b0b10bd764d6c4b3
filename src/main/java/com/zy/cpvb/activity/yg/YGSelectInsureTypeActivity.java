/*
 * Lets the user choose which motor insurance risks, exemption add-ons and compulsory cover to
 * quote, starting from the EmsBx passed in the launching intent. On a renewal it rebuilds the
 * choices from the EmsBx's sale detail rows. Otherwise it sends a 105_3 request and fills yg_1053
 * from the reply, and that object supplies the prices and amount lists the rows later read. Each
 * tap first goes through checkRule, which updates the risk status map in CheckedStatusInfo and
 * vets it with YGRuleEngine, before onClick changes the screen; checkbox changes then cascade
 * through onCheckedChanged and changeTextColorFromCheckBox. On submit, checkSelectInsureTpye turns
 * the row texts back into coded SaleDetailView entries and opens YGInsureQuoteActivity.
 */
package com.zy.cpvb.activity.yg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseFragmentActivity;
import com.zy.cpvb.entity.CheckedStatusInfo;
import com.zy.cpvb.entity.EconomicInsureData;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.entity.LuxuryInsureData;
import com.zy.cpvb.entity.OptionalInsureData;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.mywidget.MyRenewalConfirmDialog;
import com.zy.cpvb.netrequest.D.Yg1053Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.InsureDataUtil;
import com.zy.cpvb.utils.InsureTypeUtil;
import com.zy.cpvb.utils.ToastUtil;
import com.zy.cpvb.utils.YGRuleEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as check-change listener for its own checkboxes and as listener for the Yg1053Request it
 * creates, so widget events and the network reply both arrive on this one object.
 */
public class YGSelectInsureTypeActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener,
		Yg1053Request.Yg1053RequestListener {
	private RelativeLayout mRlLine_chesun;
	private CheckBox mCbLine_chesun;
	private TextView mTvLine_chesun;
	private TextView mTvPriceLine_chesun;

	private RelativeLayout mRlLine_sanzhe;
	private TextView mTvLine_sanzhe;
	private TextView mTvPriceLine_sanzhe;

	private RelativeLayout mRlLine_daoqiang;
	private CheckBox mCbLine_daoqiang;
	private RelativeLayout mRlLine_siji;
	private RelativeLayout mRlLine_jqcc;
	private CheckBox mCbLine_jqcc;
	private TextView mTvLine_jqcc;
	private RelativeLayout mRlLine_chengke;
	private RelativeLayout mRlLine_boli;
	private RelativeLayout mRlLine_huahen;
	private CheckBox mCbLine_chesun_bjmp;
	private CheckBox mCbLine_sanzhe_bjmp;
	private CheckBox mCbLine_daoqiang_bjmp;
	private CheckBox mCbLine_siji_bjmp;
	private CheckBox mCbLine_chengke_bjmp;
	private CheckBox mCbLine_huahen_bjmp;
	private TextView mTvFlag_ziran_bjmp;
	private TextView mTvFlag_jqcc;
	private TextView mTvLine_sheshui_bjmp;
	private CheckBox mCbLine_sheshui_bjmp;
	private CheckBox mCbLine_ziran_bjmp;
	private RelativeLayout mRlLine_sanzhe_bjmp;

	private RelativeLayout mRlLine_siji_bjmp;
	private RelativeLayout mRlLine_chengke_bjmp;
	private RelativeLayout mRlLine_daoqiang_bjmp;
	private CheckBox mCbLine_teyue;
	private TextView mTvLine_daoqiang;
	private LinearLayout mLlPrice_daoqiang;
	private TextView mTvPriceLine_daoqiang;
	private TextView mTvLine_boli;
	private TextView mTvLine_siji;
	private TextView mTvLine_chengke;
	private LinearLayout mLlPrice_chesun;
	private RelativeLayout mRlLine_ziran;//自燃损失险
	private CheckBox mCbLine_ziran;
	private TextView mTvLine_ziran;//自燃损失险金额
	private LinearLayout mLlPrice_ziran;//自燃损失险整体布局
	private TextView mTvPriceLine_ziran;//自燃损失险价格
	private TextView mTvLine_huahen;
	private RelativeLayout mRlLine_sheshui;//涉水险
	private CheckBox mCbLine_sheshui;//涉水险复选框
	private TextView mTvLine_sheshui;//涉水险金额
	private LinearLayout mLlPrice_sheshui;//涉水险整体显示
	private TextView mTvPriceLine_sheshui;//涉水险价格
	private RelativeLayout mRlLine_zhiding;//指定修理厂险
	private CheckBox mCbLine_zhiding;//指定修理厂险复选框
	private TextView mTvLine_zhiding;//指定修理厂险金额
	private LinearLayout mLlPrice_zhiding;//指定修理厂险整体布局
	private TextView mTvPriceLine_zhiding;//指定修理厂险价格
	private RelativeLayout mRlLine_jingshen;//精神损害抚慰金责任险
	private TextView mTvLine_jingshen;//精神损害抚慰金责任险金额
	private RelativeLayout mRlLine_chesun_bjmp;//车损险不计免赔
	private TextView mTvLine_chesun_bjmp;//车损险不计免赔金额

	private RelativeLayout mRlLine_gcfp;
	private ImageView mIvLine_gcfp;
	private TextView mTvLine_gcfp;

	private RelativeLayout mRlLine_teyue;//特约险
	private TextView mTvLine_teyue;//特约险金额
	private LinearLayout mLlPrice_teyue;//特约险整体显示
	private TextView mTvPriceLine_teyue;//特约险价格

	private LinearLayout mLlSy;//商业险
	private TextView mTvCommit;//提交

	/**
	 * The EmsBx received under the EmsBx extra. Its request type is set before the 105_3 call; on
	 * submit its sale detail list and code are replaced and it is passed on to the quote screen.
	 */
	private EmsBx mTransmitEmsBx;

	private String mPrice10;
	private String mPrice11;

	/**
	 * Holds the status of every risk code. Its change methods return the updated map, and every
	 * call in this class stores that result back into mStatusInfo.
	 */
	private CheckedStatusInfo checkedStatusInfo;
	/**
	 * Maps a risk code such as 036001 to its SaleDetailView status. It is read through
	 * getIsChecked and handed whole to YGRuleEngine.runEngine, and it stays null until initData
	 * runs.
	 */
	private HashMap<String, SaleDetailView> mStatusInfo;

	private List<InsureTypeEntity> mList1 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList2 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList3 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList4 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList5 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList6 = new ArrayList<InsureTypeEntity>();

	/**
	 * 1-based positions in the picker dialog for the list-backed rows. Position 1 is the list's
	 * first entry, which the dialog treats as 不投保 (or 燃油 for energy type); checkSelectInsureTpye
	 * reads entry position-1.
	 */
	private int mCurrentPosition_sanzhe = 1;
	private int mCurrentPosition_siji = 1;
	private int mCurrentPosition_chengke = 1;
	private int mCurrentPosition_boli = 1;
	private int mCurrentPosition_huahen = 1;
	private int mCurrentPosition_nengyuan = 1;
	private int mCurrentPosition_jingshen = 1;

	/**
	 * Set while building the submit list whenever a commercial row is not 不投保. Together with
	 * mForceInsureFlag it picks the business code through InsureTypeUtil.getBusinessCode.
	 */
	private boolean mInsureFlag = false;
	private boolean mBusinessInsureFlag = false;
	/**
	 * True only when, at submit, the compulsory row is visible and its text is not 不投保.
	 */
	private boolean mForceInsureFlag = false;

	public Context context;
	private EconomicInsureData economicInsureData;
	private LuxuryInsureData luxuryInsureData;
	private OptionalInsureData optionalInsureData;
	private Bundle bundle_economic;
	private Bundle bundle_luxury;
	private Bundle bundle_optional;

	private String mOrderId;
	/**
	 * Last date picked in the calendar dialog, copied from CalendarDialog's static selection when
	 * that dialog closes.
	 */
	private String mSelectDate;
	private CalendarDialog calendarDialog;
	/**
	 * Anchor view for every ErrorPopupWindow shown from this screen.
	 */
	private RelativeLayout mTitleBar;
	private VehicleInfo mVehicleInfo;
	private LinearLayout mLlPrice7;
	private TextView mTvPriceLine7;
	private ImageView mIvLine19;

	private RelativeLayout mRlLine_nengyuan;
	private TextView mTvLine_nengyuan;
	private TextView mTvFlag_nengyuan;
	private TextView mTvFlag_jingshen_bjmp;
	private ImageView mIvLine_huahen;
	private ImageView mIvLine_nengyuan;
	private RelativeLayout mRlLine_huahen_bjmp;
	private TextView mTvLine_huahen_bjmp;
	private RelativeLayout mRlLine_sheshui_bjmp;
	private RelativeLayout mRlLine_ziran_bjmp;
	private TextView mTvLine_ziran_bjmp;
	private RelativeLayout mRlLine_jingshen_bjmp;
	private CheckBox mCbLine_jingshen_bjmp;
	private TextView mTvLine_jingshen_bjmp;
	private TextView mTvLine_sanzhe_bjmp;
	private TextView mTvLine_daoqiang_bjmp;
	private TextView mTvLine_siji_bjmp;
	private TextView mTvLine_chengke_bjmp;
	private CheckBox mCbLine2;
	private CheckBox mCbLine3;
	private CheckBox mCbLine7;
	private TextView mTvPriceLine17;
	private TextView mTvPriceLine18;
	private String mPrice9;
	private String mPrice5;
	private String mPrice3;
	private String mPrice2;
	private String mPrice8;

	private OptionalInsureData isRenewalInsureData = new OptionalInsureData();
	//1053接口的险种数据
	private OptionalInsureData yg_1053;
	/**
	 * Status of a successful 105_3 reply, and also the result YGRuleEngine.runEngine gives when no
	 * rule is broken; any other engine result is the message shown to the user.
	 */
	private static final String NO_PROBLEM = "0000";

	/**
	 * Parses a row's data string into its InsureTypeEntity list. It is created in onCreate before
	 * either path can parse anything.
	 */
	private InsureDataUtil insureDataUtil ;
	private String mPrice12;
	private String mPrice13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取传递过来的Bean对象
		Intent intent = getIntent();
		// Precondition: the launching intent carries an EmsBx under the key EmsBx.
		mTransmitEmsBx = (EmsBx) intent.getExtras().get("EmsBx");

		// Created before the branch because both the renewal parse and the 105_3 reply depend on
		// it.
		insureDataUtil = new InsureDataUtil();
		//获取保存在本地的用户信息
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		// The layout must be set before fillUI_isRenewal, whose initResourceId looks up views in
		// it.
		setContentView(R.layout.activity_yg_select_insure_type);
		//续保流程
		if (userInfo.isRenewal) {
			// The renewal path fills the screen from the EmsBx at once and then shows the renewal
			// confirmation dialog on top of it.
			fillUI_isRenewal();
			MyRenewalConfirmDialog myRenewalConfirmDialog = new MyRenewalConfirmDialog(YGSelectInsureTypeActivity.this, R.style.CustomUploadDialog);
			myRenewalConfirmDialog.createConfirmDialog();
		}
		//正常的非续保流程
		else {
			// The ordinary path only sends the 105_3 request; prices and amount lists arrive later
			// in Yg1053.
			fillUI_notRenewal();
		}
	}

	//处理非续保界面数据
	private void fillUI_notRenewal() {
		send1053Request();
	}

	/**
	 * 进入保险报价时要先初始化价格的数据
	 */
	private void send1053Request() {
		// The loading dialog stays up until Yg1053 or onRequestError hides it.
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// The request type 105_3 is written into the EmsBx here and set on the request itself
		// below.
		mTransmitEmsBx.setRequestType("105_3");
		//传递给服务器的参数
		Yg1053Request yg1053Request = new Yg1053Request(this);
		// Passing this as the listener routes the reply to Yg1053 and failures to onRequestError.
		// The customer id and plate come from the saved UserInfo.
		yg1053Request.reqCustomerId = userInfo.userId;
		yg1053Request.reqLicenseNumber = userInfo.licensePlate;//车牌号
		// Fixed insurer identifier; the client tag below is sent with the same request.
		yg1053Request.reqInsureType = "sinosig";
		yg1053Request.reqEmsBx = mTransmitEmsBx;
		yg1053Request.reqRequestType = "105_3";
		yg1053Request.reqIdentify = "Android";
		//发送请求
		RequestManager.getInstance().sendRequest(yg1053Request);
	}

	@Override
	protected void initTitle() {
		// The back icon is routed through onClick, where checkRule always passes it and finish
		// closes the screen.
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);

		mTvTitleBarTitle.setText("选择险种");

		mIvTitleBarRight.setVisibility(View.GONE);

		mIvTitleBarLeft.setOnClickListener(this);
	}

	//处理续保界面数据
	private void fillUI_isRenewal() {
		// initResourceId must come first. It finds the views fillData writes to, and it reads the
		// raw sale values for positionOf before fillData rewrites them into display text. initData
		// must also precede fillData, which reads mStatusInfo.
		initResourceId();
		initData();
		fillData();
	}

	@Override
	protected void initData() {

		// A fresh CheckedStatusInfo supplies the status map that checkRule, fillData and the
		// picker dialog update.
		checkedStatusInfo = new CheckedStatusInfo();
		mStatusInfo = checkedStatusInfo.getStatusInfos();

		// Energy types for the nengyuan picker. The second argument is the value saved to
		// UserInfo.energyType at submit, so position 2 (纯电动) saves 1.
		InsureTypeEntity entity16 = new InsureTypeEntity("燃油","0");
		InsureTypeEntity entity17 = new InsureTypeEntity("纯电动","1");
		InsureTypeEntity entity18 = new InsureTypeEntity("燃料电池","2");
		InsureTypeEntity entity19 = new InsureTypeEntity("插电式混合动力","3");
		InsureTypeEntity entity20 = new InsureTypeEntity("其他混合动力","4");

		mList6.add(entity16);
		mList6.add(entity17);
		mList6.add(entity18);
		mList6.add(entity19);
		mList6.add(entity20);

	}

	@Override
	protected void initResourceId() {

		mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line1);//车损险
		mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line1);//车损险复选框
		mTvLine_chesun = (TextView) findViewById(R.id.tv_line1);//车损险金额
		mLlPrice_chesun = (LinearLayout) findViewById(R.id.ll_price1);//车损险整体显示
		mTvPriceLine_chesun = (TextView) findViewById(R.id.tv_price_line1);//车损险价格

		mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line2);//三者险
		mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line2);//三者险金额
		mTvPriceLine_sanzhe = (TextView) findViewById(R.id.tv_price_line2);//三者险价格

		mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line3);//司机座位险
		mTvLine_siji = (TextView) findViewById(R.id.tv_line3);//司机座位险金额

		mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line4);//乘客座位险
		mTvLine_chengke = (TextView) findViewById(R.id.tv_line4);//乘客座位险金额

		mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line5);//盗抢险
		mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line5);//盗抢险复选框
		mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line5);//盗抢险金额
		mLlPrice_daoqiang = (LinearLayout) findViewById(R.id.ll_price5);//盗抢险整体显示
		mTvPriceLine_daoqiang = (TextView) findViewById(R.id.tv_price_line5);//盗抢险价格

		mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line6);//玻璃破碎险
		mTvLine_boli = (TextView) findViewById(R.id.tv_line6);//玻璃破碎险种类

		mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line7);//划痕险
		mIvLine_huahen = (ImageView) findViewById(R.id.iv_line7);//划痕险ico
		mTvLine_huahen = (TextView) findViewById(R.id.tv_line7);//划痕险金额

		mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line8);//涉水险
		mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line8);//涉水险复选框
		mTvLine_sheshui = (TextView) findViewById(R.id.tv_line8);//涉水险金额
		mLlPrice_sheshui = (LinearLayout) findViewById(R.id.ll_price8);//涉水险整体显示
		mTvPriceLine_sheshui = (TextView) findViewById(R.id.tv_price_line8);//涉水险价格

		mRlLine_ziran = (RelativeLayout) findViewById(R.id.rl_line9);//自燃损失险
		mCbLine_ziran = (CheckBox) findViewById(R.id.cb_line9);//自燃损失险复选框
		mTvLine_ziran = (TextView) findViewById(R.id.tv_line9);//自燃损失险金额
		mLlPrice_ziran = (LinearLayout) findViewById(R.id.ll_price9);//自燃损失险整体显示
		mTvPriceLine_ziran = (TextView) findViewById(R.id.tv_price_line9);//自燃损失险价格

		mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line10);//指定修理厂险
		mCbLine_zhiding = (CheckBox) findViewById(R.id.cb_line10);//指定修理厂险复选框
		mTvLine_zhiding = (TextView) findViewById(R.id.tv_line10);//指定修理厂险金额
		mLlPrice_zhiding = (LinearLayout) findViewById(R.id.ll_price10);//指定修理厂险整体布局
		mTvPriceLine_zhiding = (TextView) findViewById(R.id.tv_price_line10);//指定修理厂险价格

		mRlLine_jingshen = (RelativeLayout) findViewById(R.id.rl_line11);//精神损害抚慰金责任险
		mTvLine_jingshen = (TextView) findViewById(R.id.tv_line11);//精神损害抚慰金责任险金额

		mRlLine_chesun_bjmp = (RelativeLayout) findViewById(R.id.rl_line12);//车损险不计免赔
		mCbLine_chesun_bjmp = (CheckBox) findViewById(R.id.cb_line12);//车损险不计免赔复选框
		mTvLine_chesun_bjmp = (TextView) findViewById(R.id.tv_line12);//车损险不计免赔金额

		mRlLine_sanzhe_bjmp = (RelativeLayout) findViewById(R.id.rl_line13);//三者险不计免赔
		mCbLine_sanzhe_bjmp = (CheckBox) findViewById(R.id.cb_line13);//三者险不计免赔复选框
		mTvLine_sanzhe_bjmp = (TextView) findViewById(R.id.tv_line13);//三者险不计免赔金额

		mRlLine_daoqiang_bjmp = (RelativeLayout) findViewById(R.id.rl_line14);//盗抢险不计免赔
		mCbLine_daoqiang_bjmp = (CheckBox) findViewById(R.id.cb_line14);//盗抢险不计免赔复选框
		mTvLine_daoqiang_bjmp = (TextView) findViewById(R.id.tv_line14);//盗抢险不计免赔金额

		mRlLine_siji_bjmp = (RelativeLayout) findViewById(R.id.rl_line15);//司机座位险不计免赔
		mCbLine_siji_bjmp = (CheckBox) findViewById(R.id.cb_line15);//司机座位险不计免赔复选框
		mTvLine_siji_bjmp = (TextView) findViewById(R.id.tv_line15);//司机座位险不计免赔金额

		mRlLine_chengke_bjmp = (RelativeLayout) findViewById(R.id.rl_line16);//乘客座位险不计免赔
		mCbLine_chengke_bjmp = (CheckBox) findViewById(R.id.cb_line16);//乘客座位险不计免赔复选框
		mTvLine_chengke_bjmp = (TextView) findViewById(R.id.tv_line16);//乘客座位险不计免赔金额

		mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line17);//划痕险不计免赔
		mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line17);//划痕险不计免赔金额
		mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line17);//划痕险不计免赔复选框

		mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);//涉水险不计免赔
		mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line18);//涉水险不计免赔金额
		mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line18);//涉水险不计免赔复选框

		mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);//自燃损失险不计免赔
		mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line19);
		mTvFlag_ziran_bjmp = (TextView) findViewById(R.id.tv_flag19);
		mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line19);

		mRlLine_jingshen_bjmp = (RelativeLayout) findViewById(R.id.rl_line20);//精神损害抚慰金不计免赔
		mCbLine_jingshen_bjmp = (CheckBox) findViewById(R.id.cb_line20);
		mTvFlag_jingshen_bjmp = (TextView) findViewById(R.id.tv_flag20);
		mTvLine_jingshen_bjmp = (TextView) findViewById(R.id.tv_line20);

		mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line21);//交强车船税
		mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line21);
		mTvLine_jqcc = (TextView) findViewById(R.id.tv_line21);//交强车船税金额
		mTvFlag_jqcc = (TextView) findViewById(R.id.tv_flag21);

		mRlLine_nengyuan = (RelativeLayout) findViewById(R.id.rl_line22);//能源类型
		mIvLine_nengyuan = (ImageView) findViewById(R.id.iv_line22);//能源类型ico箭
		mTvFlag_nengyuan = (TextView) findViewById(R.id.tv_flag22);//能源类型特殊车型标识
		mTvLine_nengyuan = (TextView) findViewById(R.id.tv_line22);//能源类型类型

		mRlLine_gcfp = (RelativeLayout) findViewById(R.id.rl_line23);
		mIvLine_gcfp = (ImageView) findViewById(R.id.iv_line23);
		mTvLine_gcfp = (TextView) findViewById(R.id.tv_line23);

		mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line24);//特约险
		mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line24);//特约复选框
		mTvLine_teyue = (TextView) findViewById(R.id.tv_line24);//特约险金额
		mLlPrice_teyue = (LinearLayout) findViewById(R.id.ll_price24);//特约险整体显示
		mTvPriceLine_teyue = (TextView) findViewById(R.id.tv_price_line24);//特约险价格

		mLlSy = (LinearLayout) findViewById(R.id.ll_sy);//商业险布局
		mTvCommit = (TextView) findViewById(R.id.tv_commit);//提交

		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		//续保
		if (userInfo.isRenewal) {
			// 用于保存同一个险种的多组数据
			List<SaleDetailView> saleDetailList_transform = mTransmitEmsBx.getSaleDetailList();
			// Mirrors the parse in Yg1053. Amount lists are kept whole; for single-price risks
			// only the value of the second parsed entry is stored, so each of those data strings
			// needs at least two entries.
			yg_1053 = new OptionalInsureData();
			for (int i = 0; i < saleDetailList_transform.size(); i++) {
				SaleDetailView saleDetailView_transform = saleDetailList_transform.get(i);
				if (saleDetailView_transform.getKey().equals("036001")) {//车损险
					yg_1053.setmPrice1(insureDataUtil.parseStringToList(saleDetailView_transform.getData()).get(1).getValue());
				} else if (saleDetailView_transform.getKey().equals("036005")) {//盗抢险
					yg_1053.setmPrice10(insureDataUtil.parseStringToList(saleDetailView_transform.getData()).get(1).getValue());
				} else if (saleDetailView_transform.getKey().equals("036007")) {//自燃损失险
					yg_1053.setmPrice11(insureDataUtil.parseStringToList(saleDetailView_transform.getData()).get(1).getValue());
				} else if (saleDetailView_transform.getKey().equals("036022")) {//指定修理厂险
					yg_1053.setmPrice12(insureDataUtil.parseStringToList(saleDetailView_transform.getData()).get(1).getValue());
				} else if (saleDetailView_transform.getKey().equals("036012")) {//涉水险
					yg_1053.setmPrice21(insureDataUtil.parseStringToList(saleDetailView_transform.getData()).get(1).getValue());
				}
				else if (saleDetailView_transform.getKey().equals("036002")) {//三者险
					yg_1053.setmList1(insureDataUtil.parseStringToList(saleDetailView_transform.getData()));
					// The renewal's chosen value becomes a 1-based dialog position. For example, a
					// value matching the third entry gives 3, and checkSelectInsureTpye later
					// sends entry 2. An unmatched value keeps the default position 1.
					mCurrentPosition_sanzhe = positionOf(yg_1053.getmList1(), saleDetailView_transform.getValue(), mCurrentPosition_sanzhe);
				}else if (saleDetailView_transform.getKey().equals("036003")) {//司机座位险
					yg_1053.setmList10(insureDataUtil.parseStringToList(saleDetailView_transform.getData()));
					mCurrentPosition_siji = positionOf(yg_1053.getmList10(), saleDetailView_transform.getValue(), mCurrentPosition_siji);
				} else if (saleDetailView_transform.getKey().equals("036004")) {//乘客座位险
					yg_1053.setmList11(insureDataUtil.parseStringToList(saleDetailView_transform.getData()));
					mCurrentPosition_chengke = positionOf(yg_1053.getmList11(), saleDetailView_transform.getValue(), mCurrentPosition_chengke);
				} else if (saleDetailView_transform.getKey().equals("036006")) {//玻璃破碎险
					// The glass and mental-damage lists are stored without computing a position,
					// so those positions stay at 1.
					yg_1053.setmList12(insureDataUtil.parseStringToList(saleDetailView_transform.getData()));
				} else if (saleDetailView_transform.getKey().equals("036013")) {//划痕险
					yg_1053.setmList2(insureDataUtil.parseStringToList(saleDetailView_transform.getData()));
					mCurrentPosition_huahen = positionOf(yg_1053.getmList2(), saleDetailView_transform.getValue(), mCurrentPosition_huahen);
				} else if (saleDetailView_transform.getKey().equals("036036")) {//精神损害抚慰金
					yg_1053.setmList3(insureDataUtil.parseStringToList(saleDetailView_transform.getData()));
				}
			}
		}

		// Every row click goes to onClick, where checkRule decides whether the click takes effect.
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

		// The listeners are attached before the business-code block below. Its setChecked(true) on
		// the compulsory box therefore already runs onCheckedChanged and sets that row's text to
		// 投保.
		mCbLine_chesun.setOnCheckedChangeListener(this);
		mCbLine_daoqiang.setOnCheckedChangeListener(this);
		mCbLine_sheshui.setOnCheckedChangeListener(this);
		mCbLine_ziran.setOnCheckedChangeListener(this);
		mCbLine_zhiding.setOnCheckedChangeListener(this);//无不计免赔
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

		// Business code 11 keeps only the commercial block, 12 only the compulsory row, and 13
		// both; any other code leaves the layout's default visibility.
		if ("11".equals(userInfo.businessCode)) { //只有商业险
			mLlSy.setVisibility(View.VISIBLE);
			// 只有商业，交强险的布局隐藏
			mRlLine_jqcc.setVisibility(View.GONE);
		} else if ("12".equals(userInfo.businessCode)) { //只有交强险
			mLlSy.setVisibility(View.GONE);
			mRlLine_jqcc.setVisibility(View.VISIBLE);
			mCbLine_jqcc.setChecked(true);
		} else if ("13".equals(userInfo.businessCode)) { //商业险 交强险
			mLlSy.setVisibility(View.VISIBLE);
			mRlLine_jqcc.setVisibility(View.VISIBLE);
			mCbLine_jqcc.setChecked(true);
		}
	}

	//处理回显数据
	private void fillData() {
		// Two passes over the renewal's sale rows: the first rewrites raw values into display
		// text, and the second sets status and widgets from that text.
		List<SaleDetailView> saleDetailList_tool = mTransmitEmsBx.getSaleDetailList();
		//最后三项不做转换
		for (int i = 0; i < saleDetailList_tool.size() - 3; i++) {
			//值为0的显示不投保
			if (saleDetailList_tool.get(i).getValue().equals("0") ||
					saleDetailList_tool.get(i).getValue().equals("0.00")) {
				// The loop bound skips the last three rows, and with fewer than three rows the
				// loop runs zero times. Zero amounts (0 or 0.00) become 不投保, the text that the
				// second pass and submit compare against.
				saleDetailList_tool.get(i).setValue("不投保");
			}
			else {
				//值为1表示投保
				if (saleDetailList_tool.get(i).getValue().equals("1")) {
					// A value of 1 means insured, except for the four listed keys, whose 1 is kept
					// as the raw value. For glass (036006) the second pass matches that raw value
					// against the glass list.
					if (saleDetailList_tool.get(i).getKey().equals("036022")
							|| saleDetailList_tool.get(i).getKey().equals("036032")
							|| saleDetailList_tool.get(i).getKey().equals("036035")
							//玻璃破碎险
							|| saleDetailList_tool.get(i).getKey().equals("036006")) {
						continue;
					} else {
						saleDetailList_tool.get(i).setValue("投保");
					}
				} else {
					//金额以万为单位显示
					if (saleDetailList_tool.get(i).getValue().contains("0000")) {
						// Amounts containing 0000 are cut to ten-thousands: the rounded integer's
						// digit count minus four gives the prefix length. For example, 500000.00
						// rounds to 500000, which has six digits, so the first two characters give
						// 50万.
						saleDetailList_tool.get(i).setValue(saleDetailList_tool.get(i).getValue().substring(0,
								Integer.toString(Math.round(Float.valueOf(saleDetailList_tool.get(i).getValue()))).length() - 4) + "万");
					}
				}
			}
		}

		//数据回显
		for (int i = 0; i < saleDetailList_tool.size(); i++) {
			SaleDetailView saleDetailView_show = saleDetailList_tool.get(i);
			// Only codes already in the status map get a status. A code is checked when its data
			// does not say 不可投保 and its value is not 不投保.
			if (mStatusInfo.containsKey(saleDetailView_show.getKey())) {
				mStatusInfo = checkedStatusInfo.changeAndSave(!saleDetailView_show.getData().trim().contains("不可投保")
						&& !saleDetailView_show.getValue().trim().equals("不投保"), saleDetailView_show.getKey());
			}
			// For checkbox rows, setChecked fires onCheckedChanged, which fills the row's text and
			// price. A row whose data says 不可投保 is hidden instead.
			if (saleDetailView_show.getKey().equals("036001")) {//车损险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mRlLine_chesun.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						// setChecked notifies the listener only on an actual change, so unchecking
						// a box that is already unchecked leaves the row's text as the layout set
						// it.
						mCbLine_chesun.setChecked(false);
					} else {
						// Checking the main box also checks its exemption through
						// changeTextColorFromCheckBox. The exemption's own row sets that box again
						// from its saved value, so the final exemption state depends on which of
						// the two rows comes later in the list.
						mCbLine_chesun.setChecked(true);
					}
				}
			} else if (saleDetailView_show.getKey().equals("036002")) {//三者险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mRlLine_sanzhe.setVisibility(View.GONE);
				} else {
					// Amount rows show the display value, or, when not insured, the label of the
					// list's first entry in grey.
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mTvLine_sanzhe.setTextColor(getResources().getColor(R.color.colorDivider));
						mTvLine_sanzhe.setText(insureDataUtil.parseStringToList(saleDetailView_show.getData()).get(0).getLabel());
					} else {
						mTvLine_sanzhe.setTextColor(getResources().getColor(R.color.colorBlackFont));
						mTvLine_sanzhe.setText(saleDetailView_show.getValue());
					}
				}
			} else if (saleDetailView_show.getKey().equals("036003")) {//司机座位险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mTvLine_siji.setTextColor(getResources().getColor(R.color.colorDivider));
					mRlLine_siji.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mTvLine_siji.setTextColor(getResources().getColor(R.color.colorDivider));
						mTvLine_siji.setText(insureDataUtil.parseStringToList(saleDetailView_show.getData()).get(0).getLabel());
					} else {
						mTvLine_siji.setTextColor(getResources().getColor(R.color.colorBlackFont));
						mTvLine_siji.setText(saleDetailView_show.getValue());
					}
				}
			} else if (saleDetailView_show.getKey().equals("036004")) {//乘客座位险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mTvLine_chengke.setTextColor(getResources().getColor(R.color.colorDivider));
					mRlLine_chengke.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mTvLine_chengke.setTextColor(getResources().getColor(R.color.colorDivider));
						mTvLine_chengke.setText(insureDataUtil.parseStringToList(saleDetailView_show.getData()).get(0).getLabel());
					} else {
						mTvLine_chengke.setTextColor(getResources().getColor(R.color.colorBlackFont));
						mTvLine_chengke.setText(saleDetailView_show.getValue());
					}
				}
			}
			//盗抢险
			else if (saleDetailView_show.getKey().equals("036005")) {//盗抢险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_daoqiang.setChecked(false);
					mRlLine_daoqiang.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_daoqiang.setChecked(false);
					} else {
						mCbLine_daoqiang.setChecked(true);
					}
				}
			}
			//玻璃破碎险
			else if (saleDetailView_show.getKey().equals("036006")) {//玻璃破碎
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
					mRlLine_boli.setVisibility(View.GONE);
				} else {
					List<InsureTypeEntity> insureTypeEntities_glass = insureDataUtil.parseStringToList(saleDetailView_show.getData());
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
						mTvLine_boli.setText(insureTypeEntities_glass.get(0).getLabel());
					} else {
						mTvLine_boli.setTextColor(getResources().getColor(R.color.colorBlackFont));
						//服务器返回的是值,显示对应的玻璃种类
						for (int j = 0; j < insureTypeEntities_glass.size(); j++) {
							// The glass value is still raw here because the first pass leaves
							// 036006 alone unless it is 0. It is looked up by entry value and the
							// matching label is shown; with no match the text is not changed.
							if (insureTypeEntities_glass.get(j).getValue().equals(saleDetailView_show.getValue())) {
								mTvLine_boli.setText(insureTypeEntities_glass.get(j).getLabel());
								break;
							}
						}
					}
				}
			}
			//划痕险
			else if (saleDetailView_show.getKey().equals("036013")) {//划痕险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
					mRlLine_huahen.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
						mTvLine_huahen.setText(insureDataUtil.parseStringToList(saleDetailView_show.getData()).get(0).getLabel());
					} else {
						mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorBlackFont));
						mTvLine_huahen.setText(saleDetailView_show.getValue());
					}
				}
			}
			//涉水险
			else if (saleDetailView_show.getKey().equals("036012")) {//涉水险
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_sheshui.setChecked(false);
					mRlLine_sheshui.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_sheshui.setChecked(false);
					} else {
						mCbLine_sheshui.setChecked(true);
					}
				}
			}
			//自燃损失险
			else if (saleDetailView_show.getKey().equals("036007")) {//自燃损失
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_ziran.setChecked(false);
					mRlLine_ziran.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_ziran.setChecked(false);
					} else {
						mCbLine_ziran.setChecked(true);
					}
				}
			}
			//指定修理厂险
			else if (saleDetailView_show.getKey().equals("036022")) {//指定修理厂
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_zhiding.setChecked(false);
					mRlLine_zhiding.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_zhiding.setChecked(false);
					} else {
						mCbLine_zhiding.setChecked(true);
					}
				}
			}
			//精神损害抚慰金
			else if (saleDetailView_show.getKey().equals("036036")) {//精神损害抚慰金
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorDivider));
					mRlLine_jingshen.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorDivider));
						mTvLine_jingshen.setText(insureDataUtil.parseStringToList(saleDetailView_show.getData()).get(0).getLabel());
					} else {
						mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorBlackFont));
						mTvLine_jingshen.setText(saleDetailView_show.getValue());
					}
				}
			}
			//车损险不计免赔
			else if (saleDetailView_show.getKey().equals("036014")) {//车损不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_chesun_bjmp.setChecked(false);
					mRlLine_chesun_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_chesun_bjmp.setChecked(false);
					} else {
						mCbLine_chesun_bjmp.setChecked(true);
					}
				}
			}
			//三者险不计免赔
			else if (saleDetailView_show.getKey().equals("036015")) {//三者不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_sanzhe_bjmp.setChecked(false);
					mRlLine_sanzhe_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_sanzhe_bjmp.setChecked(false);
					} else {
						mCbLine_sanzhe_bjmp.setChecked(true);
					}
				}
			}
			//盗抢险不计免赔
			else if (saleDetailView_show.getKey().equals("036018")) {//盗抢险不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_daoqiang_bjmp.setChecked(false);
					mRlLine_daoqiang_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_daoqiang_bjmp.setChecked(false);
					} else {
						mCbLine_daoqiang_bjmp.setChecked(true);
					}
				}
			}
			//司机座位险不计免赔
			else if (saleDetailView_show.getKey().equals("036016")) {//司机座位险不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_siji_bjmp.setChecked(false);
					mRlLine_siji_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_siji_bjmp.setChecked(false);
					} else {
						mCbLine_siji_bjmp.setChecked(true);
					}
				}
			}
			//乘客座位险不计免赔
			else if (saleDetailView_show.getKey().equals("036017")) {//乘客座位险不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_chengke_bjmp.setChecked(false);
					mRlLine_chengke_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_chengke_bjmp.setChecked(false);
					} else {
						mCbLine_chengke_bjmp.setChecked(true);
					}
				}
			}
			//划痕险不计免赔
			else if (saleDetailView_show.getKey().equals("036023")) {//划痕险不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_huahen_bjmp.setChecked(false);
					mRlLine_huahen_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_huahen_bjmp.setChecked(false);
					} else {
						mCbLine_huahen_bjmp.setChecked(true);
					}
				}
			}
			//涉水险不计免赔
			else if (saleDetailView_show.getKey().equals("036025")) {//涉水险不计免赔
				if (saleDetailView_show.getData().trim().contains("不可投保")) {
					mCbLine_sheshui_bjmp.setChecked(false);
					mRlLine_sheshui_bjmp.setVisibility(View.GONE);
				} else {
					if (saleDetailView_show.getValue().trim().equals("不投保")) {
						mCbLine_sheshui_bjmp.setChecked(false);
					} else {
						mCbLine_sheshui_bjmp.setChecked(true);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 规则引擎校验
		if (checkRule(v)) {
			// checkRule has already run the rule engine and, except for rows that open a selection
			// dialog, toggled the status map for the clicked row. The switch below changes the UI
			// only when that returns true, so the map and the screen move together.
			switch (v.getId()) {
				// Amount rows open the picker with their yg_1053 list and current position. The
				// dialog, not this click, updates the status and the text.
				case R.id.rl_line2: //商业三者险的金额布局
					showSelectPriceDialog("请选择金额", yg_1053.getmList1(), mTvLine_sanzhe, mCurrentPosition_sanzhe);
					break;
				// Checkbox rows toggle their box, which runs onCheckedChanged to update the text,
				// the price and any linked exemptions.
				case R.id.rl_line10: //指定修理厂险
					changeCheckBoxState(mCbLine_zhiding);
					break;
				case R.id.rl_line21: //交强险
					changeCheckBoxState(mCbLine_jqcc);
					break;
				// The calendar row only displays the picked date; checkSelectInsureTpye does not
				// read it.
				case R.id.rl_line23: //日历选择
					showCalendarPopupDialog();
					break;
				// Submit always passes checkRule; the only refusal at submit comes from the
				// business code check in checkSelectInsureTpye.
				case R.id.tv_commit: //提交
					checkSelectInsureTpye();
					break;
				case R.id.iv_titleBar_left: //返回按钮
					finish();
					break;
				case R.id.rl_line1: //车损险
					changeCheckBoxState(mCbLine_chesun);
					break;
				case R.id.rl_line7: //划痕险
					showSelectPriceDialog("请选择金额", yg_1053.getmList2(), mTvLine_huahen, mCurrentPosition_huahen);
					break;
				case R.id.rl_line6: //玻璃破碎险
					showSelectPriceDialog("请选择玻璃种类", yg_1053.getmList12(), mTvLine_boli, mCurrentPosition_boli);
					break;
				case R.id.rl_line9: //自燃损失险
					changeCheckBoxState(mCbLine_ziran);
					break;
				case R.id.rl_line3: //司机座位险
					showSelectPriceDialog("请选择金额", yg_1053.getmList10(), mTvLine_siji, mCurrentPosition_siji);
					break;
				case R.id.rl_line4: //乘客座位险
					showSelectPriceDialog("请选择金额", yg_1053.getmList11(), mTvLine_chengke, mCurrentPosition_chengke);
					break;
				// Energy type reads the fixed mList6 built in initData instead of a yg_1053 list.
				case R.id.rl_line22://能源类型
					showSelectPriceDialog("能源类型", mList6, mTvLine_nengyuan, mCurrentPosition_nengyuan);
					break;
				case R.id.rl_line5: //盗抢险
					changeCheckBoxState(mCbLine_daoqiang);
					break;
				case R.id.rl_line11: //精神损害抚慰金责任险
					showSelectPriceDialog("请选择金额", yg_1053.getmList3(), mTvLine_jingshen, mCurrentPosition_jingshen);
					break;
				case R.id.rl_line12: //车损不计免赔
					changeCheckBoxState(mCbLine_chesun_bjmp);
					break;
				case R.id.rl_line13: //三者不计免赔
					changeCheckBoxState(mCbLine_sanzhe_bjmp);
					break;
				case R.id.rl_line18: //涉水险不计免赔
					changeCheckBoxState(mCbLine_sheshui_bjmp);
					break;
				case R.id.rl_line8: //涉水险
					changeCheckBoxState(mCbLine_sheshui);
					break;
				case R.id.rl_line17: //划痕险不计免赔
					changeCheckBoxState(mCbLine_huahen_bjmp);
					break;
				case R.id.rl_line20: //精神损害抚慰金不计免赔
					changeCheckBoxState(mCbLine_jingshen_bjmp);
					break;
				case R.id.rl_line19: //自燃损失险不计免赔
					changeCheckBoxState(mCbLine_ziran_bjmp);
					break;
				case R.id.rl_line14: //盗抢不计免赔
					changeCheckBoxState(mCbLine_daoqiang_bjmp);
					break;
				case R.id.rl_line15: //司机座位险不计免赔
					changeCheckBoxState(mCbLine_siji_bjmp);
					break;
				case R.id.rl_line16: //乘客座位险不计免赔
					changeCheckBoxState(mCbLine_chengke_bjmp);
					break;
				case R.id.rl_line24: //特殊约定
					changeCheckBoxState(mCbLine_teyue);
					break;
			}
		}
	}

	/**
	 * The 1-based picker position of the entry in list whose value is value, as the amount dialogs
	 * number their rows, or current when no entry has that value.
	 */
	private static int positionOf(List<InsureTypeEntity> list, String value, int current) {
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j).getValue().equals(value)) {
				// For example, values [0, 50000, 100000] with value 100000 match at j = 2 and
				// return 3.
				return j + 1;
			}
		}
		// On no match, including an empty list, the caller's current position comes back
		// unchanged.
		return current;
	}

	//提交,将选择的选项通过intent传递给确认界面
	private void checkSelectInsureTpye() {
		// Reset so the flag reflects only this submission; mForceInsureFlag is assigned in both
		// compulsory branches below.
		mInsureFlag = false;
		// 是否投保标识，至少商业险投了一个险种
		List<SaleDetailView> saleDetailViews = new ArrayList<>();
		// Each risk adds one SaleDetailView carrying its code and the vehicle's seat count, with
		// -1 marking not insured. The test is an exact match on 不投保, so any other row text counts
		// as insured.
		if ("不投保".equals(mTvLine_chesun.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036001");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036001");
			// Single-price risks send the price text that changeTextColorFromCheckBox copied from
			// yg_1053 when the box was checked.
			saleDetailView.setValue(mTvPriceLine_chesun.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_sanzhe.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036002");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036002");
			// Amount rows send the value of entry position-1 of their yg_1053 list; for example,
			// position 3 sends the value of entry 2.
			String value = yg_1053.getmList1().get(mCurrentPosition_sanzhe-1).getValue();
			//然后传递到服务器
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_siji.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036003");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036003");
			String value = yg_1053.getmList10().get(mCurrentPosition_siji-1).getValue();
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_chengke.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036004");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036004");
			String value = yg_1053.getmList11().get(mCurrentPosition_chengke-1).getValue();
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_daoqiang.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036005");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036005");
			saleDetailView.setValue(mTvPriceLine_daoqiang.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_boli.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036006");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036006");
			// Glass sends 0 when the text is 国产玻璃 and 1 for any other label.
			if("国产玻璃".equals(mTvLine_boli.getText().toString())){
				saleDetailView.setValue("0");
			}else{
				saleDetailView.setValue("1");
			}
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_ziran.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036007");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036007");
			saleDetailView.setValue(mTvPriceLine_ziran.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_huahen.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036013");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036013");
			String value = yg_1053.getmList2().get(mCurrentPosition_huahen-1).getValue();
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_zhiding.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036022");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036022");
			saleDetailView.setValue(mTvPriceLine_zhiding.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}

		if ("不投保".equals(mTvLine_sheshui.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036012");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036012");
			saleDetailView.setValue(mTvPriceLine_sheshui.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_teyue.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036024");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036024");
			saleDetailView.setValue(mTvPriceLine_teyue.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_jingshen.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036036");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036036");
			// Mental-damage cover sends its shown label with 万 turned back into 0000, so 15万
			// becomes 150000. This undoes the label conversion done in the picker dialog.
			String value = mTvLine_jingshen.getText().toString();
			if(value.contains("万")){
				value = value.replace("万","0000");
			}
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}

		if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036014");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036014");
			// Exemption rows send 0 when insured.
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036015");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036015");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036018");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036018");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036023");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036023");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036025");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036025");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036016");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036016");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036017");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036017");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_jingshen_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036037");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036037");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		if ("不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036019");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036019");
			saleDetailView.setValue("0");
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}

		// 是否投保标识，交强险
		if (!"不投保".equals(mTvLine_jqcc.getText().toString()) && mRlLine_jqcc.getVisibility() != View.GONE) {
			// Compulsory cover counts only while its row is visible, so business code 11, which
			// hides the row, always sends -1.
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036038");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mForceInsureFlag = true;
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			saleDetailView.setSuperType("036038");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
			mForceInsureFlag = false;
		}
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// Energy type is saved into the stored UserInfo as its list value; for example, the
		// default position 1 saves 0 (燃油).
		userInfo.energyType = mList6.get(mCurrentPosition_nengyuan-1).getValue();
		GlobalSettings.getInstance().saveUserInfo(userInfo);
		// Replaces the EmsBx's sale list with the submission list built above.
		mTransmitEmsBx.setSaleDetailList(saleDetailViews);
		// InsureTypeUtil maps the two flags to a business code and returns error for a combination
		// it rejects. In that case the popup asks the user to choose a risk type and nothing is
		// sent.
		if (InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag).equals("error")) {
			new ErrorPopupWindow(this, mTitleBar, "请选择险种类型！");
		} else {
			mTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag));
			// The quote screen receives the updated EmsBx and the name OptionalFragment.
			Intent intent = new Intent(MyApplication.getInstance(), YGInsureQuoteActivity.class);
			intent.putExtra("EmsBx", mTransmitEmsBx);
			intent.putExtra("FragmentName", "OptionalFragment");
			startActivity(intent);
		}
	}

	// 改变状态
	private void changeCheckBoxState(CheckBox checkBox) {
		// Flipping the box fires onCheckedChanged, so the text, the price and the linked boxes
		// follow.
		checkBox.setChecked(!checkBox.isChecked());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each handled box forwards its new state, with its row's text view, to
		// changeTextColorFromCheckBox. The status map is not touched here; checkRule, fillData and
		// the picker dialog keep it.
		switch (buttonView.getId()) {
			case R.id.cb_line1: //车损险复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_chesun, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_chesun, false);
				}
				break;
			case R.id.cb_line5://盗抢险复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_daoqiang, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_daoqiang, false);
				}
				break;
			case R.id.cb_line24://特殊约定复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_teyue, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_teyue, false);
				}
				break;
			case R.id.cb_line8://涉水险复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_sheshui, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_sheshui, false);
				}
				break;
			case R.id.cb_line9://自燃险复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_ziran, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_ziran, false);
				}
				break;
			case R.id.cb_line10://指定修理厂险复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_zhiding, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_zhiding, false);
				}
				break;
			case R.id.cb_line12://车损险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
				}
				break;
			case R.id.cb_line13://三者险不计免赔
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
				}
				break;
			case R.id.cb_line14://盗抢险不计免赔
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
				}
				break;
			case R.id.cb_line15://司机座位险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
				}
				break;
			case R.id.cb_line16://乘客座位险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
				}
				break;
			case R.id.cb_line17://划痕险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
				}
				break;
			case R.id.cb_line18://涉水险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
				}
				break;
			case R.id.cb_line19://自燃险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
				}
				break;
			case R.id.cb_line20://精神损害抚慰金责任险不计免赔复选框
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, false);
				}
				break;
			// The compulsory box has no price. Only its row text changes, and submit checks that
			// text together with the row's visibility.
			case R.id.cb_line21:
				if (isChecked) {
					changeTextColorFromCheckBox(mTvLine_jqcc, true);
				} else {
					changeTextColorFromCheckBox(mTvLine_jqcc, false);
				}
				break;
		}
	}

	//根据勾选状态改变文字和价格显示
	public void changeTextColorFromCheckBox(TextView view, boolean flag) {
		// Needs yg_1053 to be filled, by the renewal parse or the 105_3 reply, because checking a
		// priced risk copies its price from it.
		if (flag) {
			view.setText("投保");
			view.setTextColor(MyApplication.getInstance().getResources()
					.getColor(R.color.colorBlackFont));
			// Checking a main risk also checks its exemption box, which re-enters onCheckedChanged
			// and marks that row 投保 as well.
			if (view == mTvLine_chesun) { //车损险
				mLlPrice_chesun.setVisibility(View.VISIBLE);
				mTvPriceLine_chesun.setText(yg_1053.getmPrice1());
				mCbLine_chesun_bjmp.setChecked(true);
			} else if (view == mTvLine_daoqiang) { //盗抢险
				// Only the vehicle-damage price block is made visible. The others stay invisible
				// but still hold the price text that submit reads.
				mLlPrice_daoqiang.setVisibility(View.INVISIBLE);
				mTvPriceLine_daoqiang.setText(yg_1053.getmPrice10());
				mCbLine_daoqiang_bjmp.setChecked(true);
			} else if (view == mTvLine_sheshui) { //涉水险
				mLlPrice_sheshui.setVisibility(View.INVISIBLE);
				mTvPriceLine_sheshui.setText(yg_1053.getmPrice21());
				mCbLine_sheshui_bjmp.setChecked(true);
			} else if (view == mTvLine_ziran) { //自燃损失险
				mLlPrice_ziran.setVisibility(View.INVISIBLE);
				mTvPriceLine_ziran.setText(yg_1053.getmPrice11());
				mCbLine_ziran_bjmp.setChecked(true);
			} else if (view == mTvLine_zhiding) { //指定修理厂险
				mLlPrice_zhiding.setVisibility(View.INVISIBLE);
				// The repair-shop risk has no exemption box to check.
				mTvPriceLine_zhiding.setText(yg_1053.getmPrice12());
			}
		} else {
			view.setText("不投保");
			view.setTextColor(MyApplication.getInstance().getResources()
					.getColor(R.color.colorDivider));
			// Dropping vehicle damage clears every risk that depends on it, matching the codes
			// checkRule sets false for rl_line1. Each setChecked(false) re-enters onCheckedChanged
			// for its own row.
			if (view == mTvLine_chesun) { //车损险
				mLlPrice_chesun.setVisibility(View.GONE);
				mTvPriceLine_chesun.setText("");
				//不勾选车损不计免赔
				mCbLine_chesun_bjmp.setChecked(false);
				//不勾选涉水损失
				mCbLine_sheshui.setChecked(false);
				//不勾选自燃损失
				mCbLine_ziran.setChecked(false);
				//不勾选指定修理厂
				mCbLine_zhiding.setChecked(false);
				//不勾选特约
				mCbLine_teyue.setChecked(false);
				//不投保划痕险和玻璃破碎险
				mTvLine_huahen.setText("不投保");
				// Scratch and glass have no checkbox, so their text is set to 不投保 directly. Their
				// stored dialog positions are left as they are, and submit does not read them
				// while the text says 不投保.
				mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
				mTvLine_boli.setText("不投保");
				mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
				//不勾选划痕险不计免赔
				mCbLine_huahen_bjmp.setChecked(false);
				//不勾选自燃损失险不计免赔
				mCbLine_ziran_bjmp.setChecked(false);
				//不勾选涉水损失险不计免赔
				mCbLine_sheshui_bjmp.setChecked(false);
			} else if (view == mTvLine_daoqiang) { //盗抢险
				mLlPrice_daoqiang.setVisibility(View.GONE);
				mTvPriceLine_daoqiang.setText("");
				//不勾选盗抢不计免赔
				mCbLine_daoqiang_bjmp.setChecked(false);
			} else if (view == mTvLine_sheshui) { //涉水险
				mLlPrice_sheshui.setVisibility(View.GONE);
				mTvPriceLine_sheshui.setText("");
				//不勾选涉水损失险不计免赔
				mCbLine_sheshui_bjmp.setChecked(false);
			} else if (view == mTvLine_ziran) { //自燃损失险
				mLlPrice_ziran.setVisibility(View.GONE);
				mTvPriceLine_ziran.setText("");
				//不勾选自燃损失险不计免赔
				mCbLine_ziran_bjmp.setChecked(false);
			} else if (view == mTvLine_zhiding) { //指定修理厂险
				mLlPrice_zhiding.setVisibility(View.GONE);
				mTvPriceLine_zhiding.setText("");
			}
		}
	}

	// 弹出选择险种类型的对话框
	private void showSelectPriceDialog(String title, final List<InsureTypeEntity> list,
									   final TextView textview, int currentPosition) {
		LayoutInflater inflater = 
		        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View selectInsurePopup = inflater.inflate(R.layout.item_select_insure_type, null);
		TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
		tv_pinnedheader.setText(title);
		// 创建选择弹窗
		final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// Full screen and focusable. A background drawable is set because PopupWindow relies on it
		// to handle back presses and outside touches.
		mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
		// 动画效果 从底部弹起
		mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);

		ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup
				.findViewById(R.id.iv_cancel_selectinsuretype);
		iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectInsurePopup.dismiss();
			}
		});
		ListView lvSelect = (ListView) selectInsurePopup.findViewById(R.id.lv_select);
		// 此处加载的是popupwindow的父容器
		RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
		
		RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(
				MyApplication.getInstance(),
                list,
                currentPosition,
                title);

		// Both the cancel icon and the adapter's cancel callback close the popup without changing
		// anything.
		selectInsureAdapter.setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener() {
			@Override
			public void onCancelClick() {
				mSelectInsurePopup.dismiss();
			}
		});

		lvSelect.setAdapter(selectInsureAdapter);
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is ignored and keeps the popup open. Position p stands for list entry
				// p-1, and position 1 is handled as the not-insured choice.
				if (position != 0) {
					//第一项为不投保(能源类型为燃油)
					if (position == 1){
						// For the energy list the first entry is 燃油, a real choice, so it is shown
						// as such; for every other list, position 1 means 不投保.
						if (list.get(0).getLabel().contains("燃油")){
							textview.setText("燃油");
							textview.setTextColor(MyApplication.getInstance().getResources()
									.getColor(R.color.colorBlackFont));
						}else {
							textview.setText("不投保");
							textview.setTextColor(MyApplication.getInstance().getResources()
									.getColor(R.color.colorDivider));
						}
						switch (textview.getId()) {
							case R.id.tv_line2://三者险
								// Dropping third-party cover also drops its exemption,
								// mental-damage cover and that cover's exemption, both in the
								// widgets and in the status map.
								mCurrentPosition_sanzhe = position;
								//三者不计免赔
								mCbLine_sanzhe_bjmp.setChecked(false);
								//精神损害抚慰金不投保
								mTvLine_jingshen.setText("不投保");
								mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorDivider));
								//精神损害抚慰金不计免赔不勾选
								mCbLine_jingshen_bjmp.setChecked(false);
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036002", "036015", "036036", "036037");
								break;
							case R.id.tv_line6://玻璃破碎险
								mCurrentPosition_boli = position;
								mStatusInfo = checkedStatusInfo.changeAndSave(false, "036006");
								break;
							case R.id.tv_line3://司机座位险
								// Driver seat at not insured unticks its exemption and marks both
								// codes off. Passenger seat and scratch below do the same with
								// their own codes.
								mCurrentPosition_siji = position;
								//司机座位险不计免赔不勾选
								mCbLine_siji_bjmp.setChecked(false);
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003", "036016");
								break;
							case R.id.tv_line4://乘客座位险
								mCurrentPosition_chengke = position;
								//乘客座位险不计免赔不勾选
								mCbLine_chengke_bjmp.setChecked(false);
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004", "036017");
								break;
							case R.id.tv_line7://划痕险
								mCurrentPosition_huahen = position;
								//划痕险不计免赔不勾选
								mCbLine_huahen_bjmp.setChecked(false);
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036013", "036023");
								break;
							case R.id.tv_line11://精神损害抚慰金责任险
								mCurrentPosition_jingshen = position;
								//精神损害抚慰金不计免赔不勾选
								mCbLine_jingshen_bjmp.setChecked(false);
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036036", "036037");
								break;
							case R.id.tv_line22://能源类型
								// For energy type, position 1 (燃油) is stored like any other choice
								// and has no status code.
								mCurrentPosition_nengyuan = position;
								break;
						}
					}else {
						//将金额中的0000改为万
						if (list.get(position-1).getLabel().contains("0000")){
							String new_label = list.get(position - 1).getLabel().replace("0000", "万");
							list.get(position - 1).setLabel(new_label);
						}
						switch (textview.getId()) {
							// Third-party, driver-seat and passenger-seat amounts are accepted
							// without a rule check. Each also ticks its exemption and marks both
							// codes insured.
							case R.id.tv_line2://三者险
								mCurrentPosition_sanzhe = position;
								mCbLine_sanzhe_bjmp.setChecked(true);
								textview.setText(list.get(position - 1).getLabel());
								textview.setTextColor(MyApplication.getInstance().getResources()
										.getColor(R.color.colorBlackFont));
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002", "036015");
								break;
							case R.id.tv_line6://玻璃破碎险
								// The previous glass status is kept so that a rule failure can put
								// back exactly that. The choice is then discarded and the error
								// shown.
								boolean boli_checked = mStatusInfo.get("036006").getIsChecked();
								mStatusInfo = checkedStatusInfo.changeAndSave(true, "036006");
								String bbsc_error = YGRuleEngine.getInstance().runEngine(mStatusInfo);
								if (!bbsc_error.equals(NO_PROBLEM)) {
									//规则校验失败
									mStatusInfo = checkedStatusInfo.changeAndSave(boli_checked, "036006");
									new ErrorPopupWindow(getApplicationContext(), mTitleBar, bbsc_error);
								}else {
									mCurrentPosition_boli = position;
									textview.setText(list.get(position - 1).getLabel());
									textview.setTextColor(MyApplication.getInstance().getResources()
											.getColor(R.color.colorBlackFont));
								}
								break;
							case R.id.tv_line3://司机座位险
								mCurrentPosition_siji = position;
								mCbLine_siji_bjmp.setChecked(true);
								textview.setText(list.get(position - 1).getLabel());
								textview.setTextColor(MyApplication.getInstance().getResources()
										.getColor(R.color.colorBlackFont));

								mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
								break;
							case R.id.tv_line4://乘客座位险
								mCurrentPosition_chengke = position;
								mCbLine_chengke_bjmp.setChecked(true);
								textview.setText(list.get(position - 1).getLabel());
								textview.setTextColor(MyApplication.getInstance().getResources()
										.getColor(R.color.colorBlackFont));
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
								break;
							case R.id.tv_line7://划痕险
								// Scratch and mental-damage cover set the risk and its exemption
								// on and run the engine. On failure they flip both codes back; on
								// success they store the position and tick the exemption box.
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013", "036023");
								String huahen_error = YGRuleEngine.getInstance().runEngine(mStatusInfo);
								if (!huahen_error.equals(NO_PROBLEM)) {
									//规则校验失败  恢复状态
									mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
									new ErrorPopupWindow(YGSelectInsureTypeActivity.this, mTitleBar, huahen_error);
								}else {
									mCurrentPosition_huahen = position;
									//勾选划痕险不计免赔
									mCbLine_huahen_bjmp.setChecked(true);
									textview.setText(list.get(position - 1).getLabel());
									textview.setTextColor(MyApplication.getInstance().getResources()
											.getColor(R.color.colorBlackFont));
								}
								break;
							case R.id.tv_line11://精神损害抚慰金责任险
								mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036036", "036037");
								String shff_error = YGRuleEngine.getInstance().runEngine(mStatusInfo);
								if (!shff_error.equals(NO_PROBLEM)) {
									//规则校验失败  恢复状态
									mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036036", "036037");
									new ErrorPopupWindow(YGSelectInsureTypeActivity.this, mTitleBar, shff_error);
								}else {
									mCurrentPosition_jingshen = position;
									//勾选精神损害抚慰金不计免赔
									mCbLine_jingshen_bjmp.setChecked(true);
									textview.setText(list.get(position - 1).getLabel());
									textview.setTextColor(MyApplication.getInstance().getResources()
											.getColor(R.color.colorBlackFont));
								}
								break;
							case R.id.tv_line22://能源类型
								// Energy type has no status code; only its position and label
								// change.
								mCurrentPosition_nengyuan = position;
								textview.setText(list.get(position - 1).getLabel());
								textview.setTextColor(MyApplication.getInstance().getResources()
										.getColor(R.color.colorBlackFont));
								break;
						}
					}
					// The popup closes after any position other than 0, including after a rule
					// failure.
					mSelectInsurePopup.dismiss();
				}
			}
		});
		// Shown at the bottom of the inflated root and animated by the ImageExample style.
		mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
	}

	// 显示日历控件
	private void showCalendarPopupDialog() {
		calendarDialog = new CalendarDialog(YGSelectInsureTypeActivity.this);

		calendarDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The selection is read from CalendarDialog's static state and then
						// cleared, so the next dialog starts empty. An empty selection leaves the
						// row unchanged.
						mSelectDate = CalendarDialog.getSelectDate();
						CalendarDialog.clearDate();
						if (!TextUtils.isEmpty(mSelectDate)) {
							mTvLine_gcfp.setText(mSelectDate);
							mTvLine_gcfp.setTextColor(MyApplication
									.getInstance().getResources()
									.getColor(R.color.colorBlackFont));
						}
					}
				});

		calendarDialog.show();
	}

	@Override
	public void onRequestError(RequestBase request) {
		// A network failure only hides the loading dialog and shows the error text; the screen
		// stays open without the 105_3 data.
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
	}

	//1053接口返回
	@Override
	public void Yg1053(Yg1053Request request) {
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		// Any status other than 0000 shows the reply's error detail and closes the screen.
		if (!repEmsBx.getStatus().equals(NO_PROBLEM)) {
			ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
			finish();
		} else {
			//用于保存同一个险种的多组数据
			List<SaleDetailView> saleDetailList = repEmsBx.getSaleDetailList();
			// Rows go to the fields the row handlers read by key, as in the renewal parse
			// (InsureDataUtil.getYGInsureData pairs them by getDeclaredMethods() order, which Java
			// leaves unspecified).
			yg_1053 = new OptionalInsureData();
			for (SaleDetailView row : saleDetailList) {
				// Each row's data string is parsed once. Price codes keep the value of entry 1,
				// list codes keep the whole list, and other keys are ignored.
				List<InsureTypeEntity> data = insureDataUtil.parseStringToList(row.getData());
				switch (row.getKey()) {
					case "036001": yg_1053.setmPrice1(data.get(1).getValue()); break;//车损险
					case "036005": yg_1053.setmPrice10(data.get(1).getValue()); break;//盗抢险
					case "036007": yg_1053.setmPrice11(data.get(1).getValue()); break;//自燃损失险
					case "036022": yg_1053.setmPrice12(data.get(1).getValue()); break;//指定修理厂险
					case "036012": yg_1053.setmPrice21(data.get(1).getValue()); break;//涉水险
					case "036002": yg_1053.setmList1(data); break;//三者险
					case "036003": yg_1053.setmList10(data); break;//司机座位险
					case "036004": yg_1053.setmList11(data); break;//乘客座位险
					case "036006": yg_1053.setmList12(data); break;//玻璃破碎险
					case "036013": yg_1053.setmList2(data); break;//划痕险
					case "036036": yg_1053.setmList3(data); break;//精神损害抚慰金
				}
			}
		}
	}

	/**
	 * Applies a clicked row's change to the status map, vets it with YGRuleEngine, and returns
	 * true when onClick may go on to change the screen. A failed check undoes the change, shows
	 * the engine's message in an ErrorPopupWindow and returns false. An id with no case leaves
	 * pass false, so onClick ignores it.
	 */
	public boolean checkRule(View v) {
		boolean pass = false;
		String hint;
		switch (v.getId()) {
			case R.id.iv_titleBar_left: //返回按钮
				pass = true;
				break;
			case R.id.tv_commit: //提交
				pass = true;
				break;
			case R.id.rl_line1: //车损险
				// Vehicle damage toggles together with its exemption and skips the engine. Turning
				// it off also sets every dependent code off, the same set that
				// changeTextColorFromCheckBox clears in the UI.
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(),"036001","036014");
				//如果车损险变成不投保,相关险种也相应变为不投保
				if (!mStatusInfo.get("036001").getIsChecked()){
					mStatusInfo = checkedStatusInfo.multi_changeAndSave(mStatusInfo.get("036001").getIsChecked(), "036014",
							"036007", "036019", "036024", "036022",
							"036012","036025", "036006","036013",
							"036023");
				}
				pass = true;
				break;
			// The driver seat, passenger seat and theft rows skip the rule engine. Each toggles
			// itself together with its own exemption and always passes. The seat rows then restore
			// both, since their status is set when an amount is picked in the dialog.
			case R.id.rl_line3://司机座位险
				boolean siji_bjmp = mStatusInfo.get("036016").getIsChecked();
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036003").getIsChecked(), "036003",
						"036016");
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036003");
				mStatusInfo = checkedStatusInfo.changeAndSave(siji_bjmp, "036016");
				pass = true;
				break;
			case R.id.rl_line4://乘客座位险
				boolean chengke_bjmp = mStatusInfo.get("036017").getIsChecked();
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036004").getIsChecked(), "036004",
						"036017");
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036004");
				mStatusInfo = checkedStatusInfo.changeAndSave(chengke_bjmp, "036017");
				pass = true;
				break;
			case R.id.rl_line6://玻璃破碎险
				// Glass is flipped only to test whether the change would pass, and both branches
				// flip it back. The click therefore never changes the status; it only decides
				// whether the picker opens.
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					// The status is set when an entry is picked in the dialog.
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
					return true;
				}
			case R.id.rl_line7://划痕险
				// The exemption's status is saved first because the flip below changes it. After a
				// passing check the scratch code is flipped back and the exemption restored,
				// leaving the real change to the picker.
				boolean huahen_bjmp = mStatusInfo.get("036023").getIsChecked();
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036013").getIsChecked(), "036013",
						"036023");
				//每个不能独自成行的险种的启用,都要判断
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					// The status is set when an amount is picked in the dialog.
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036013");
					mStatusInfo = checkedStatusInfo.changeAndSave(huahen_bjmp, "036023");
					return true;
				}
			case R.id.rl_line8://涉水险
				// Water damage here, and spontaneous combustion below, set the risk and its
				// exemption to the negation of the risk's current status. They keep the change
				// when the engine passes.
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(),"036012","036025");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012", "036025");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line9://自燃损失险
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(),"036007","036019");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007", "036019");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line10://指定修理厂险
				// Single-code rows (repair shop, each exemption, special agreement) flip one code,
				// keep it when the engine passes and flip it back when it fails.
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line11://精神损害抚慰金责任险
				boolean jingshen_bjmp = mStatusInfo.get("036037").getIsChecked();
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036036").getIsChecked(),"036036","036037");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036036", "036037");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					// The status is set when an amount is picked in the dialog.
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036036");
					mStatusInfo = checkedStatusInfo.changeAndSave(jingshen_bjmp, "036037");
					return true;
				}
			case R.id.rl_line12://车损险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line13://三者险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line18://涉水损失险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line17://划痕险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line20://精神损害抚慰金不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line5://盗抢险
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(), "036005",
						"036018");
				pass = true;
				break;
			case R.id.rl_line14://盗抢不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line15://司机座位险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line16://乘客座位险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line19://自燃损失险不计免赔
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line24://特殊约定
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
				hint = YGRuleEngine.getInstance().runEngine(mStatusInfo);
				if (!hint.equals(NO_PROBLEM)) {
					//规则校验失败  恢复改变,提示用户
					mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
					new ErrorPopupWindow(this, mTitleBar, hint);
					return false;
				}else {
					return true;
				}
			case R.id.rl_line23://日历选择
				pass = true;
				break;
			// Third-party, compulsory and energy rows pass without touching the status; the
			// third-party picker and the submit step record those choices.
			case R.id.rl_line2:
				pass = true;
				break;
			case R.id.rl_line21:
				pass = true;
				break;
			case R.id.rl_line22:
				pass = true;
				break;
		}
		// Only the cases that set pass and break reach this line; the engine-checked cases return
		// directly.
		return pass;
	}
}
