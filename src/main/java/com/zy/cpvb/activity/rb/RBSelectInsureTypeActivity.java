/*
 * Renewal screen where the user picks which vehicle insurance items to buy before a quote.
 * onCreate takes an EmsBx from the intent and builds option lists from its sale detail list. For
 * renewal users it rewrites the stored values into display text and sets each row's checkbox or
 * label from them. A row click first goes through checkRule, which toggles the shared
 * CheckedStatusInfo map and runs RBRuleEngine, reverting the map if the engine objects; only then
 * does onClick flip the checkbox or open a selection popup, and onCheckedChanged updates the row
 * text and dependent rows. On confirm, checkSelectInsureTpye reads the row texts back into a new
 * SaleDetailView list, using fixed codes and list positions, and starts RBInsureQuoteActivity with
 * it.
 */
package com.zy.cpvb.activity.rb;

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
import com.zy.cpvb.netrequest.C.Rb1054Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.InsureDataUtil;
import com.zy.cpvb.utils.InsureTypeUtil;
import com.zy.cpvb.utils.RBRuleEngine;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click and checkbox listener and the callback for the 1054 request, so
 * every row view goes to onClick and every box to onCheckedChanged. A new row needs a case in
 * checkRule as well as in onClick, because checkRule returns false for any id it does not name and
 * onClick then ignores the click.
 */
public class RBSelectInsureTypeActivity extends BaseFragmentActivity
		implements CompoundButton.OnCheckedChangeListener,
		Rb1054Request.Rb1054RequestListener {
	/**
	 * These three option bundles are filled by getInsureDataByInsureType from the sale detail
	 * list. optionalInsureData supplies the lists shown in the popups for the sanzhe, siji,
	 * chengke, boli and jingshen rows, so it must be built before any of those rows is clicked.
	 */
	private LuxuryInsureData luxuryInsureData;
	private EconomicInsureData economicInsureData;
	private OptionalInsureData optionalInsureData;
	/**
	 * This is the sale detail list from the incoming EmsBx, or from a successful 1054 reply. Its
	 * fixed positions 0–21 give each item's seat number and parsed price data, so
	 * fillData_isRenewal, changeTextColorFromCheckBox and checkSelectInsureTpye all depend on that
	 * ordering.
	 */
	private List<SaleDetailView> saleDetailList;
	/**
	 * This view anchors every ErrorPopupWindow raised by rule-engine rejections and by the
	 * business-code check on confirm.
	 */
	private RelativeLayout mTitleBar;

	/**
	 * Each insurance row has a clickable RelativeLayout, often a CheckBox, a status TextView
	 * showing 投保/不投保 or a chosen amount, and sometimes a price block. Rows with a _bjmp suffix are
	 * the companion rows that changeTextColorFromCheckBox checks or clears together with the base
	 * row of the same suffix.
	 */
	private RelativeLayout mRlLine_chesun;
	private CheckBox mCbLine_chesun;
	private TextView mTvLine_chesun;
	private LinearLayout mLlPrice_chesun;
	private TextView mTvPriceLine_chesun;

	private RelativeLayout mRlLine_sanzhe;
	private TextView mTvLine_sanzhe;
	private TextView mTvPriceLine_sanzhe;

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
	private CheckBox mCbLine_huahen_bjmp;
	private TextView mTvLine_huahen_bjmp;

	private RelativeLayout mRlLine_sheshui_bjmp;
	private CheckBox mCbLine_sheshui_bjmp;
	private TextView mTvLine_sheshui_bjmp;

	private RelativeLayout mRlLine_ziran_bjmp;
	private CheckBox mCbLine_ziran_bjmp;
	private TextView mTvFlag_ziran_bjmp;
	private TextView mTvLine_ziran_bjmp;

	private RelativeLayout mRlLine_jingshen_bjmp;
	private CheckBox mCbLine_jingshen_bjmp;
	private TextView mTvFlag_jingshen_bjmp;
	private TextView mTvLine_jingshen_bjmp;

	private RelativeLayout mRlLine_jqcc;
	private CheckBox mCbLine_jqcc;
	private TextView mTvLine_jqcc;
	private TextView mTvFlag_jqcc;

	private RelativeLayout mRlLine_nengyuan;
	private ImageView mIvLine_nengyuan;
	private TextView mTvFlag_nengyuan;
	private TextView mTvLine_nengyuan;

	private RelativeLayout mRlLine_gcfp;
	private ImageView mIvLine19;
	private ImageView mIvLine_gcfp;
	private TextView mTvLine_gcfp;

	private RelativeLayout mRlLine_teyue;
	private CheckBox mCbLine_teyue;
	private TextView mTvLine_teyue;
	private LinearLayout mLlPrice_teyue;
	private TextView mTvPriceLine_teyue;

	/**
	 * These two sections are shown or hidden by the user's businessCode in
	 * initResourceId_isRenewal.
	 */
	private LinearLayout mLlSy;
	private LinearLayout mLlJq;

	private TextView mTvCommit;

	private CheckBox mCbLine2;
	private CheckBox mCbLine3;

	private EmsBx mTransmitEmsBx;
	/** 传入的emsbx，选择完成后传给报价页 */
	private EmsBx mRBTransmitEmsBx;

	private List<InsureTypeEntity> mList1 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList2 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList3 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList4 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList5 = new ArrayList<InsureTypeEntity>();
	private List<InsureTypeEntity> mList6 = new ArrayList<InsureTypeEntity>();

	/**
	 * Each field records the last list position picked in a selection popup. Position 0 is the
	 * header and is ignored, 1 means declined, and any p ≥ 2 shows list entry p − 1. onClick
	 * resets every one of them except the energy position to 1 before opening its popup.
	 */
	private int mCurrentPosition_sanzhe = 1;
	private int mCurrentPosition_siji = 1;
	private int mCurrentPosition_chengke = 1;
	private int mCurrentPosition_boli = 1;
	private int mCurrentPosition_jingshen = 1;
	private int mCurrentPosition_nengyuan = 1;

	/** 保险类型：交强险CI or 商业险VI */
	private boolean mInsureFlag = false;
	private boolean mBusinessInsureFlag = false;
	/**
	 * checkSelectInsureTpye sets this from the jqcc row alone. mInsureFlag becomes true once any
	 * commercial row is insured, and InsureTypeUtil.getBusinessCode turns the two flags into the
	 * EmsBx code.
	 */
	private boolean mForceInsureFlag = false;

	/**
	 * CheckedStatusInfo holds the checked state per item code. Its changeAndSave,
	 * multi_changeAndSave and reverseStatusAndSave calls return the updated map, and every call
	 * site stores that map back into mStatusInfo, so the rule engine always runs on the latest
	 * state.
	 */
	private CheckedStatusInfo checkedStatusInfo;
	/**
	 * This map is keyed by item codes such as 036001. checkRule reads getIsChecked from it for the
	 * car-damage, theft, huahen, sheshui and ziran rows, so those keys must be present from the
	 * start.
	 */
	private HashMap<String, SaleDetailView> mStatusInfo;

	private VehicleInfo mVehicleInfo;

	private String mOrderId;

	/**
	 * This is set to the activity in onCreate and is used for the error popup on confirm and for
	 * CalendarDialog.
	 */
	public Context context;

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
	 * This holds the date read from CalendarDialog after each dismissal. It may be empty, in which
	 * case the shown date is left alone.
	 */
	private String mSelectDate;
	private CalendarDialog calendarDialog;
	/**
	 * This object carries the sale list built on confirm. It is passed to the quote screen as the
	 * optional105_4 extra alongside the EmsBx.
	 */
	private OptionalInsureData isRenewalInsureData = new OptionalInsureData();

	/**
	 * The same four-character string has two jobs. It is the success result compared against
	 * RBRuleEngine's hint, and it is the run of zeros that fillData_isRenewal strips when turning
	 * amounts into 万 text.
	 */
	private static final String NO_PROBLEM = "0000";// 规则引擎的正常返回值
	private InsureDataUtil insureDataUtil;

	/**
	 * This requires an EmsBx extra: with no extras, getExtras() returns null and the cast line
	 * throws. getInsureDataByInsureType runs on the sale list before fillUI_isRenewal rewrites its
	 * values into display text, so the option bundles are built from the raw values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		Intent intent = getIntent();
		mRBTransmitEmsBx = (EmsBx) intent.getExtras().get("EmsBx");

		setContentView(R.layout.renewal_selectinsuretype);

		// 初始化
		checkedStatusInfo = new CheckedStatusInfo();
		mStatusInfo = checkedStatusInfo.getStatusInfos();

		// checkSelectInsureTpye later reads indices 0 to 21 of this list, so the incoming EmsBx
		// must carry at least 22 entries in the fixed order.
		saleDetailList = mRBTransmitEmsBx.getSaleDetailList();
		getInsureDataByInsureType(saleDetailList);

		// fillData_isRenewal sets the checked state of bound views, so initResourceId_isRenewal
		// must already have bound the fields by this point; otherwise the first setChecked throws.
		if (userInfo.isRenewal) {
			MyRenewalConfirmDialog myRenewalConfirmDialog = new MyRenewalConfirmDialog(
					RBSelectInsureTypeActivity.this,
					R.style.CustomUploadDialog);
			myRenewalConfirmDialog.createConfirmDialog();

			fillUI_isRenewal();
		} else {
			fillUI_notRenewal();
		}

	}

	private void fillUI_notRenewal() {

	}

	/**
	 * 查询之后的界面
	 */
	private void fillUI_isRenewal() {
		fillData_isRenewal();
	}

	/**
	 * 填充界面数据
	 */
	private void fillData_isRenewal() {
		// This works on the EmsBx's sale list and overwrites each value with display text. '0'
		// becomes 不投保, and '1' becomes 投保 except for three keys. Any other value containing 0000
		// is turned into a 万 amount. The loop ends seven short of the list size, so the last seven
		// entries keep their raw values.
		List<SaleDetailView> saleDetailList_tool = mRBTransmitEmsBx
				.getSaleDetailList();

		// 将续保查询到的可选险的数据依次填充到界面上
		for (int i = 0; i < saleDetailList_tool.size() - 7; i++) {
			// 当value为0时，显示不投保；当value为1时，显示投保
			if (saleDetailList_tool.get(i).getValue().equals("0")) {
				saleDetailList_tool.get(i).setValue("不投保");
			}
			else if (saleDetailList_tool.get(i).getValue().equals("1")) {
				// Values for keys 036022, 036032 and 036035 stay '1'. Because the checks below
				// compare only against 不投保, those rows still count as insured.
				if (!saleDetailList_tool.get(i).getKey().equals("036022")
						&& !saleDetailList_tool.get(i).getKey()
								.equals("036032")
						&& !saleDetailList_tool.get(i).getKey()
								.equals("036035")) {
					saleDetailList_tool.get(i).setValue("投保");
				}
			}
			else { // 如果Value的值有"0000"，则转成“**万”
				// The last four characters are stripped whenever 0000 appears anywhere in the
				// text. So '500000' becomes '50' + 万 = '50万', and '1000000' becomes '100万'.
				// checkSelectInsureTpye reverses this by replacing 万 with 0000.
				if (saleDetailList_tool.get(i).getValue().contains(NO_PROBLEM)) {
					saleDetailList_tool.get(i).setValue(
							saleDetailList_tool
									.get(i)
									.getValue()
									.substring(
											0,
											saleDetailList_tool.get(i)
													.getValue().length()
													- NO_PROBLEM.length())
									+ "万");

				}
			}
		}

		// 车损
		if (saleDetailList_tool.get(0).getValue().trim().equals("不投保")) {
			// setChecked fires onCheckedChanged only when the state actually changes, and that
			// updates the row text and cascades. Unchecking chesun clears sheshui, ziran, zhiding,
			// teyue and huahen before their own entries are read below. Checking chesun
			// auto-checks its companion, which index 12 then overrides. Because of this, the order
			// of these blocks affects intermediate states.
			mCbLine_chesun.setChecked(false);
		} else {
			mCbLine_chesun.setChecked(true);
		}

		// 三者险
		if (saleDetailList_tool.get(1).getValue().trim().equals("不投保")) {
			// Dropdown rows have no checkbox, so the converted text is shown directly. It is grey
			// when it reads 不投保 and black otherwise. The indices used here (1 sanzhe, 3 siji, 4
			// chengke, 6 boli, 11 jingshen) must match those checkSelectInsureTpye reads.
			mTvLine_sanzhe.setTextColor(getResources().getColor(
					R.color.colorGrayFont));
		} else {
			mTvLine_sanzhe.setTextColor(getResources().getColor(
					R.color.colorBlackFont));
		}
		mTvLine_sanzhe.setText(saleDetailList_tool.get(1).getValue().trim());

		// 司机险
		if (saleDetailList_tool.get(3).getValue().trim().equals("不投保")) {
			mTvLine_siji.setTextColor(getResources().getColor(
					R.color.colorGrayFont));

		} else {
			mTvLine_siji.setTextColor(getResources().getColor(
					R.color.colorBlackFont));

		}
		mTvLine_siji.setText(saleDetailList_tool.get(3).getValue().trim());

		// 乘客险
		if (saleDetailList_tool.get(4).getValue().trim().equals("不投保")) {
			mTvLine_chengke.setTextColor(getResources().getColor(
					R.color.colorGrayFont));

		} else {
			mTvLine_chengke.setTextColor(getResources().getColor(
					R.color.colorBlackFont));
		}
		mTvLine_chengke.setText(saleDetailList_tool.get(4).getValue().trim());

		// 盗抢险
		if (saleDetailList_tool.get(2).getValue().trim().equals("不投保")) {
			// The daoqiang data sits at index 2, ahead of siji and chengke, even though its layout
			// row is rl_line5.
			mCbLine_daoqiang.setChecked(false);
		} else {
			mCbLine_daoqiang.setChecked(true);
		}

		// 玻璃险
		if (saleDetailList_tool.get(6).getValue().trim().equals("不投保")) {
			mTvLine_boli.setTextColor(getResources().getColor(
					R.color.colorGrayFont));

		} else {
			mTvLine_boli.setTextColor(getResources().getColor(
					R.color.colorBlackFont));

		}
		mTvLine_boli.setText(saleDetailList_tool.get(6).getValue().trim());

		// 划痕险
		if (saleDetailList_tool.get(7).getValue().trim().equals("不投保")) {
			mCbLine_huahen.setChecked(false);
		} else {
			mCbLine_huahen.setChecked(true);
		}

		// 涉水险
		if (saleDetailList_tool.get(9).getValue().trim().equals("不投保")) {
			mCbLine_sheshui.setChecked(false);
		} else {
			mCbLine_sheshui.setChecked(true);
		}

		// 自燃险
		if (saleDetailList_tool.get(5).getValue().trim().equals("不投保")) {
			mCbLine_ziran.setChecked(false);
		} else {
			mCbLine_ziran.setChecked(true);
		}

		// 指定车修险
		if (saleDetailList_tool.get(8).getValue().trim().equals("不投保")) {
			mCbLine_zhiding.setChecked(false);
		} else {
			mCbLine_zhiding.setChecked(true);
		}

		// 精神损失险
		if (saleDetailList_tool.get(11).getValue().trim().equals("不投保")) {
			mTvLine_jingshen.setTextColor(getResources().getColor(
					R.color.colorGrayFont));

		} else {
			mTvLine_jingshen.setTextColor(getResources().getColor(
					R.color.colorBlackFont));

		}
		mTvLine_jingshen.setText(saleDetailList_tool.get(11).getValue().trim());

		// 特殊约定险
		if (saleDetailList_tool.get(10).getValue().trim().equals("不投保")) {
			mCbLine_teyue.setChecked(false);
		} else {
			mCbLine_teyue.setChecked(true);
		}

		// 不计免赔-车损险
		if (saleDetailList_tool.get(12).getValue().trim().equals("不投保")) {
			// Indices 12 to 20 feed the companion rows in a different order from the base rows. 12
			// is chesun, 13 sanzhe, 14 daoqiang, 15 huahen, 16 sheshui, 17 siji, 18 chengke, 19
			// jingshen and 20 ziran.
			mCbLine_chesun_bjmp.setChecked(false);
		} else {
			mCbLine_chesun_bjmp.setChecked(true);
		}

		// 不计免赔-三者险
		if (saleDetailList_tool.get(13).getValue().trim().equals("不投保")) {
			mCbLine_sanzhe_bjmp.setChecked(false);
		} else {
			mCbLine_sanzhe_bjmp.setChecked(true);
		}

		// 不计免赔-盗抢险
		if (saleDetailList_tool.get(14).getValue().trim().equals("不投保")) {
			mCbLine_daoqiang_bjmp.setChecked(false);
		} else {
			mCbLine_daoqiang_bjmp.setChecked(true);
		}

		// 不计免赔-司机险
		if (saleDetailList_tool.get(17).getValue().trim().equals("不投保")) {
			mCbLine_siji_bjmp.setChecked(false);
		} else {
			mCbLine_siji_bjmp.setChecked(true);
		}

		// 不计免赔-乘客险
		if (saleDetailList_tool.get(18).getValue().trim().equals("不投保")) {
			mCbLine_chengke_bjmp.setChecked(false);
		} else {
			mCbLine_chengke_bjmp.setChecked(true);
		}

		// 不计免赔-划痕险
		if (saleDetailList_tool.get(15).getValue().trim().equals("不投保")) {
			mCbLine_huahen_bjmp.setChecked(false);
		} else {
			mCbLine_huahen_bjmp.setChecked(true);
		}

		// 不计免赔-涉水险
		if (saleDetailList_tool.get(16).getValue().trim().equals("不投保")) {
			mCbLine_sheshui_bjmp.setChecked(false);
		} else {
			mCbLine_sheshui_bjmp.setChecked(true);
		}

		// 不计免赔-自燃险
		if (saleDetailList_tool.get(20).getValue().trim().equals("不投保")) {
			mCbLine_ziran_bjmp.setChecked(false);
		} else {
			mCbLine_ziran_bjmp.setChecked(true);
		}

		// 精神损失险—不计免赔
		if (saleDetailList_tool.get(19).getValue().trim().equals("不投保")) {
			mCbLine_jingshen_bjmp.setChecked(false);
		} else {
			mCbLine_jingshen_bjmp.setChecked(true);

		}
	}

	@Override
	protected void initTitle() {
		// Only the left icon gets a listener. Its click passes checkRule as iv_titleBar_left and
		// onClick then finishes the activity without building anything.
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);

		mTvTitleBarTitle.setText("选择险种");
		mIvTitleBarRight.setVisibility(View.GONE);

		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		initResourceId_isRenewal();
	}

	/**
	 * 绑定控件id
	 */
	protected void initResourceId_isRenewal() {
		// The number in each layout id is the row number that onClick and checkRule switch on, not
		// the sale list index. For example, rl_line5 is the daoqiang row, but daoqiang's data is
		// at index 2.
		mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line1);
		mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line1);
		mTvLine_chesun = (TextView) findViewById(R.id.tv_line1);
		mLlPrice_chesun = (LinearLayout) findViewById(R.id.ll_price1);
		mTvPriceLine_chesun = (TextView) findViewById(R.id.tv_price_line1);

		mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line2);
		mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line2);
		mTvPriceLine_sanzhe = (TextView) findViewById(R.id.tv_price_line2);

		mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line3);
		mTvLine_siji = (TextView) findViewById(R.id.tv_line3);

		mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line4);
		mTvLine_chengke = (TextView) findViewById(R.id.tv_line4);

		mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line5);
		mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line5);
		mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line5);
		mLlPrice_daoqiang = (LinearLayout) findViewById(R.id.ll_price5);
		mTvPriceLine_daoqiang = (TextView) findViewById(R.id.tv_price_line5);

		mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line6);
		mTvLine_boli = (TextView) findViewById(R.id.tv_line6);

		mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line7);
		mTvLine_huahen = (TextView) findViewById(R.id.tv_line7);
		mCbLine_huahen = (CheckBox) findViewById(R.id.cb_line7);
		mLlPrice_huahen = (LinearLayout) findViewById(R.id.ll_price7);
		mTvPriceLine_huahen = (TextView) findViewById(R.id.tv_price_line7);

		mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line8);
		mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line8);
		mTvLine_sheshui = (TextView) findViewById(R.id.tv_line8);
		mLlPrice_sheshui = (LinearLayout) findViewById(R.id.ll_price8);
		mTvPriceLine_sheshui = (TextView) findViewById(R.id.tv_price_line8);

		mRlLine_ziran = (RelativeLayout) findViewById(R.id.rl_line9);
		mCbLine_ziran = (CheckBox) findViewById(R.id.cb_line9);
		mTvLine_ziran = (TextView) findViewById(R.id.tv_line9);
		mLlPrice_ziran = (LinearLayout) findViewById(R.id.ll_price9);
		mTvPriceLine_ziran = (TextView) findViewById(R.id.tv_price_line9);

		mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line10);
		mCbLine_zhiding = (CheckBox) findViewById(R.id.cb_line10);
		mTvLine_zhiding = (TextView) findViewById(R.id.tv_line10);
		mLlPrice_zhiding = (LinearLayout) findViewById(R.id.ll_price10);
		mTvPriceLine_zhiding = (TextView) findViewById(R.id.tv_price_line10);

		mRlLine_jingshen = (RelativeLayout) findViewById(R.id.rl_line11);
		mTvLine_jingshen = (TextView) findViewById(R.id.tv_line11);

		mRlLine_chesun_bjmp = (RelativeLayout) findViewById(R.id.rl_line12);
		mCbLine_chesun_bjmp = (CheckBox) findViewById(R.id.cb_line12);
		mTvLine_chesun_bjmp = (TextView) findViewById(R.id.tv_line12);

		mRlLine_sanzhe_bjmp = (RelativeLayout) findViewById(R.id.rl_line13);
		mCbLine_sanzhe_bjmp = (CheckBox) findViewById(R.id.cb_line13);
		mTvLine_sanzhe_bjmp = (TextView) findViewById(R.id.tv_line13);

		mRlLine_daoqiang_bjmp = (RelativeLayout) findViewById(R.id.rl_line14);
		mCbLine_daoqiang_bjmp = (CheckBox) findViewById(R.id.cb_line14);
		mTvLine_daoqiang_bjmp = (TextView) findViewById(R.id.tv_line14);

		mRlLine_siji_bjmp = (RelativeLayout) findViewById(R.id.rl_line15);
		mCbLine_siji_bjmp = (CheckBox) findViewById(R.id.cb_line15);
		mTvLine_siji_bjmp = (TextView) findViewById(R.id.tv_line15);

		mRlLine_chengke_bjmp = (RelativeLayout) findViewById(R.id.rl_line16);
		mCbLine_chengke_bjmp = (CheckBox) findViewById(R.id.cb_line16);
		mTvLine_chengke_bjmp = (TextView) findViewById(R.id.tv_line16);

		mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line17);
		mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line17);
		mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line17);

		mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);
		mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line18);
		mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line18);

		mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);
		mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line19);
		mTvFlag_ziran_bjmp = (TextView) findViewById(R.id.tv_flag19);
		mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line19);

		mRlLine_jingshen_bjmp = (RelativeLayout) findViewById(R.id.rl_line20);
		mCbLine_jingshen_bjmp = (CheckBox) findViewById(R.id.cb_line20);
		mTvFlag_jingshen_bjmp = (TextView) findViewById(R.id.tv_flag20);
		mTvLine_jingshen_bjmp = (TextView) findViewById(R.id.tv_line20);

		mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line21);
		mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line21);
		mTvLine_jqcc = (TextView) findViewById(R.id.tv_line21);
		mTvFlag_jqcc = (TextView) findViewById(R.id.tv_flag21);

		mRlLine_nengyuan = (RelativeLayout) findViewById(R.id.rl_line22);
		mIvLine_nengyuan = (ImageView) findViewById(R.id.iv_line22);
		mTvFlag_nengyuan = (TextView) findViewById(R.id.tv_flag22);
		mTvLine_nengyuan = (TextView) findViewById(R.id.tv_line22);

		mRlLine_gcfp = (RelativeLayout) findViewById(R.id.rl_line23);
		mIvLine_gcfp = (ImageView) findViewById(R.id.iv_line23);
		mTvLine_gcfp = (TextView) findViewById(R.id.tv_line23);

		mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line24);
		mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line24);
		mTvLine_teyue = (TextView) findViewById(R.id.tv_line24);
		mLlPrice_teyue = (LinearLayout) findViewById(R.id.ll_price24);
		mTvPriceLine_teyue = (TextView) findViewById(R.id.tv_price_line24);

		mLlSy = (LinearLayout) findViewById(R.id.ll_sy);
		mLlJq = (LinearLayout) findViewById(R.id.ll_jq);

		mTvCommit = (TextView) findViewById(R.id.tv_commit);

		/** item的点击事件 */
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

		/** checkbox的选择事件 */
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

		/** 确认按钮 */
		mTvCommit.setOnClickListener(this);

		// 根据业务类型显示商业险和交强险区域
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// Code 11 shows only the commercial section, 12 only the jqcc section, and 13 both. Codes
		// 12 and 13 also pre-check jqcc, and because the listeners were attached above, that call
		// already runs onCheckedChanged and sets the row text to 投保. Any other code keeps the
		// layout's default visibility.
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
		initData_isRenewal();
	}

	/**
	 * 初始化需要的数据
	 */
	protected void initData_isRenewal() {
		// mList6 backs the energy popup opened from rl_line22. Its values '0' to '7' follow list
		// order, so mList6.get(i) has value i, and that value is what checkSelectInsureTpye stores
		// as userInfo.energyType.
		insureDataUtil = new InsureDataUtil();

		InsureTypeEntity insureTypeEntity1 = new InsureTypeEntity("汽油", "0");
		InsureTypeEntity insureTypeEntity2 = new InsureTypeEntity("柴油", "1");
		InsureTypeEntity insureTypeEntity3 = new InsureTypeEntity("混合", "2");
		InsureTypeEntity insureTypeEntity4 = new InsureTypeEntity("电力", "3");
		InsureTypeEntity insureTypeEntity5 = new InsureTypeEntity("天然气", "4");
		InsureTypeEntity insureTypeEntity6 = new InsureTypeEntity("液化石油气",
				"5");
		InsureTypeEntity insureTypeEntity7 = new InsureTypeEntity("甲醇", "6");
		InsureTypeEntity insureTypeEntity8 = new InsureTypeEntity("乙醇", "7");

		mList6.add(insureTypeEntity1);
		mList6.add(insureTypeEntity2);
		mList6.add(insureTypeEntity3);
		mList6.add(insureTypeEntity4);
		mList6.add(insureTypeEntity5);
		mList6.add(insureTypeEntity6);
		mList6.add(insureTypeEntity7);
		mList6.add(insureTypeEntity8);
	}

	@Override
	public void onClick(View v) {
		// checkRule runs first and may change the status map or refuse the click. A false result
		// drops the click entirely, so a rejected checkbox row never has its box flipped and the
		// map stays as it was before the click.
		if (checkRule(v)) {
			switch (v.getId()) {
			// 确认
			case R.id.tv_commit:
				checkSelectInsureTpye();
				break;
			// 返回
			case R.id.iv_titleBar_left:
				finish();
				break;
			case R.id.rl_line1:
				changeCheckBoxState(mCbLine_chesun);
				break;
			case R.id.rl_line2:
				// The position is reset to 1 before each open, so the adapter always receives 1 as
				// the current position rather than the previous pick.
				mCurrentPosition_sanzhe = 1;
				showSelectPriceDialog("请选择价钱",
						optionalInsureData.getmList2(), mTvLine_sanzhe,
						mCurrentPosition_sanzhe);
				break;
			case R.id.rl_line3:
				mCurrentPosition_siji = 1;
				showSelectPriceDialog("请选择价钱",
						optionalInsureData.getmList4(), mTvLine_siji,
						mCurrentPosition_siji);
				break;
			case R.id.rl_line4:
				mCurrentPosition_chengke = 1;
				showSelectPriceDialog("请选择价钱",
						optionalInsureData.getmList5(), mTvLine_chengke,
						mCurrentPosition_chengke);
				break;
			case R.id.rl_line5:
				changeCheckBoxState(mCbLine_daoqiang);
				break;
			case R.id.rl_line6:
				mCurrentPosition_boli = 1;
				showSelectPriceDialog("请选择玻璃种类",
						optionalInsureData.getmList7(), mTvLine_boli,
						mCurrentPosition_boli);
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
				mCurrentPosition_jingshen = 1;
				showSelectPriceDialog("请选择价钱",
						optionalInsureData.getmList12(), mTvLine_jingshen,
						mCurrentPosition_jingshen);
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
				// The energy position is not reset, so the adapter receives the position picked
				// the last time this popup was used.
				showSelectPriceDialog("能源类型", mList6, mTvLine_nengyuan,
						mCurrentPosition_nengyuan);
				break;
			case R.id.rl_line23:
				// The calendar's result only changes the rl_line23 row text; that date is not
				// written into the sale list on confirm.
				showCalendarPopupDialog();
				break;

			case R.id.rl_line24:
				changeCheckBoxState(mCbLine_teyue);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * This rebuilds the sale list from what the rows display. Each item gets its seat number from
	 * a fixed index of saleDetailList and a fixed code, with value -1 when its text is 不投保.
	 * mInsureFlag is cleared first and is set by any insured commercial row. The new list replaces
	 * the EmsBx's list before the business-code check, so it is stored even when the check fails
	 * and no screen opens.
	 */
	private void checkSelectInsureTpye() {
		List<SaleDetailView> saleDetailViews = new ArrayList<SaleDetailView>();
		mInsureFlag = false;

		// 车损
		if ("不投保".equals(mTvLine_chesun.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(0).getSeatNum());
			saleDetailView.setSuperType("036001");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(0).getSeatNum());
			saleDetailView.setSuperType("036001");
			// Checkbox rows send the price text that changeTextColorFromCheckBox loaded from the
			// item's data, not the status text. A row whose box was never checked in this session
			// sends whatever the price view holds.
			saleDetailView.setValue(mTvPriceLine_chesun.getText().toString());
			saleDetailViews.add(saleDetailView);

			mInsureFlag = true;
		}
		// 三者险
		if ("不投保".equals(mTvLine_sanzhe.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(1).getSeatNum());
			saleDetailView.setSuperType("036002");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(1).getSeatNum());
			saleDetailView.setSuperType("036002");
			String value = mTvLine_sanzhe.getText().toString();
			// Display amounts are turned back into digits, so '50万' becomes '500000'. Text without
			// 万 is sent unchanged.
			if (value.contains("万")) {
				value = value.replace("万", "0000");
			}
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 司机险
		if ("不投保".equals(mTvLine_siji.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(3).getSeatNum());
			saleDetailView.setSuperType("036003");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(3).getSeatNum());
			saleDetailView.setSuperType("036003");
			String value = mTvLine_siji.getText().toString();
			if (value.contains("万")) {
				value = value.replace("万", "0000");
			}
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;

		}
		// 乘客险
		if ("不投保".equals(mTvLine_chengke.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(4).getSeatNum());
			saleDetailView.setSuperType("036004");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(4).getSeatNum());
			saleDetailView.setSuperType("036004");
			String value = mTvLine_chengke.getText().toString();
			if (value.contains("万")) {
				value = value.replace("万", "0000");
			}
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 盗抢险
		if ("不投保".equals(mTvLine_daoqiang.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(2).getSeatNum());
			saleDetailView.setSuperType("036005");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(2).getSeatNum());
			saleDetailView.setSuperType("036005");
			saleDetailView.setValue(mTvPriceLine_daoqiang.getText().toString());
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 玻璃险
		if ("不投保".equals(mTvLine_boli.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(6).getSeatNum());
			saleDetailView.setSuperType("036006");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(6).getSeatNum());
			saleDetailView.setSuperType("036006");
			// Glass sends a type flag instead of an amount: '0' when the text is 国产玻璃 and '1' for
			// any other label chosen in the popup.
			if ("国产玻璃".equals(mTvLine_boli.getText().toString())) {
				saleDetailView.setValue("0");
			} else {
				saleDetailView.setValue("1");
			}
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 自燃险
		if ("不投保".equals(mTvLine_ziran.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(5).getSeatNum());
			saleDetailView.setSuperType("036007");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(5).getSeatNum());
			saleDetailView.setSuperType("036007");
			saleDetailView.setValue(mTvPriceLine_ziran.getText().toString());
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 划痕险
		if ("不投保".equals(mTvLine_huahen.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(7).getSeatNum());
			saleDetailView.setSuperType("036013");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(7).getSeatNum());
			saleDetailView.setSuperType("036013");
			saleDetailView.setValue(mTvPriceLine_huahen.getText().toString());
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 指定车修险
		if ("不投保".equals(mTvLine_zhiding.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(8).getSeatNum());
			saleDetailView.setSuperType("036022");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(8).getSeatNum());
			saleDetailView.setSuperType("036022");
			saleDetailView.setValue(mTvPriceLine_zhiding.getText().toString());
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 涉水险
		if ("不投保".equals(mTvLine_sheshui.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(9).getSeatNum());
			saleDetailView.setSuperType("036012");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(9).getSeatNum());
			saleDetailView.setSuperType("036012");
			saleDetailView.setValue(mTvPriceLine_sheshui.getText().toString());
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 特殊约定险
		if ("不投保".equals(mTvLine_teyue.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(10).getSeatNum());
			saleDetailView.setSuperType("036024");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(10).getSeatNum());
			saleDetailView.setSuperType("036024");
			saleDetailView.setValue(mTvPriceLine_teyue.getText().toString());
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 精神损失险
		if ("不投保".equals(mTvLine_jingshen.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(11).getSeatNum());
			saleDetailView.setSuperType("036036");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(11).getSeatNum());
			saleDetailView.setSuperType("036036");
			String value = mTvLine_jingshen.getText().toString();
			if (value.contains("万")) {
				value = value.replace("万", "0000");
			}
			saleDetailView.setValue(value);
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 不计免赔-车损险
		if ("不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(12).getSeatNum());
			saleDetailView.setSuperType("036014");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(12).getSeatNum());
			saleDetailView.setSuperType("036014");
			// Companion rows carry only on or off, so an insured companion always sends '1' and a
			// declined one '-1'.
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-三者险
		if ("不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(13).getSeatNum());
			saleDetailView.setSuperType("036015");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(13).getSeatNum());
			saleDetailView.setSuperType("036015");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-盗抢险
		if ("不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(14).getSeatNum());
			saleDetailView.setSuperType("036018");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(14).getSeatNum());
			saleDetailView.setSuperType("036018");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-划痕险
		if ("不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(15).getSeatNum());
			saleDetailView.setSuperType("036023");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(15).getSeatNum());
			saleDetailView.setSuperType("036023");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-涉水险
		if ("不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(16).getSeatNum());
			saleDetailView.setSuperType("036025");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(16).getSeatNum());
			saleDetailView.setSuperType("036025");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-司机险
		if ("不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(17).getSeatNum());
			saleDetailView.setSuperType("036016");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(17).getSeatNum());
			saleDetailView.setSuperType("036016");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-乘客险
		if ("不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(18).getSeatNum());
			saleDetailView.setSuperType("036017");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(18).getSeatNum());
			saleDetailView.setSuperType("036017");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-精神损失险
		if ("不投保".equals(mTvLine_jingshen_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(19).getSeatNum());
			saleDetailView.setSuperType("036037");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(19).getSeatNum());
			saleDetailView.setSuperType("036037");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}
		// 不计免赔-自燃险
		if ("不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(20).getSeatNum());
			saleDetailView.setSuperType("036019");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(20).getSeatNum());
			saleDetailView.setSuperType("036019");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mInsureFlag = true;
		}

		// 缴清车船税
		if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(21).getSeatNum());
			saleDetailView.setSuperType("036038");
			saleDetailView.setValue("-1");
			saleDetailViews.add(saleDetailView);
			// The jqcc row drives mForceInsureFlag only. It does not set mInsureFlag, so choosing
			// only jqcc leaves the commercial flag false.
			mForceInsureFlag = false;

		} else {
			SaleDetailView saleDetailView = new SaleDetailView();
			saleDetailView.setSeatNum(saleDetailList.get(21).getSeatNum());
			saleDetailView.setSuperType("036038");
			saleDetailView.setValue("1");
			saleDetailViews.add(saleDetailView);
			mForceInsureFlag = true;
		}

		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// The default or declined position 1 stores mList6.get(0). A later row p stores
		// mList6.get(p - 1), so row 4 stores mList6.get(3). The value is saved into the shared
		// UserInfo, not into the sale list.
		if (mCurrentPosition_nengyuan == 1) {
			userInfo.energyType = mList6.get(mCurrentPosition_nengyuan - 1)
					.getValue();
		} else {
			userInfo.energyType = mList6.get(mCurrentPosition_nengyuan - 1)
					.getValue();
		}
		GlobalSettings.getInstance().saveUserInfo(userInfo);

		mRBTransmitEmsBx.setSaleDetailList(saleDetailViews);
		isRenewalInsureData.setmSaleDetailViews(saleDetailViews);
		// getBusinessCode maps the two flags to a code string or to 'error'. It is called twice
		// with the same flags: once to test and once to set the EmsBx code.
		if (InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag)
				.equals("error")) {
			new ErrorPopupWindow(context, mTitleBar, "请选择险种类型！");
		} else {
			mRBTransmitEmsBx.setCode(InsureTypeUtil.getBusinessCode(
					mInsureFlag, mForceInsureFlag));
			// The quote screen receives the updated EmsBx, the sale list wrapper and the fragment
			// name OptionalFragment. This activity stays on the back stack.
			Intent intent = new Intent(MyApplication.getInstance(),
					RBInsureQuoteActivity.class);
			intent.putExtra("EmsBx", mRBTransmitEmsBx);
			intent.putExtra("optional105_4", isRenewalInsureData);
			intent.putExtra("FragmentName", "OptionalFragment");
			startActivity(intent);
		}
	}

	/**
	 * Flipping the box fires onCheckedChanged. onClick uses this only after checkRule has already
	 * toggled the same item in the status map, which keeps the map and the box in step.
	 */
	private void changeCheckBoxState(CheckBox checkBox) {
		checkBox.setChecked(!checkBox.isChecked());
	}

	/**
	 * Each of the 17 boxes given this listener maps to its own status TextView, and
	 * changeTextColorFromCheckBox does the work. A box left out of this switch would toggle
	 * without changing its row text, and checkSelectInsureTpye decides by that text.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 点击item选中checkbox，改变文本颜色
		switch (buttonView.getId()) {
		case R.id.cb_line20:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, false);
			}
			break;
		case R.id.cb_line5:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_daoqiang, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_daoqiang, false);
			}
			break;
		case R.id.cb_line8:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_sheshui, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sheshui, false);
			}
			break;
		case R.id.cb_line9:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_ziran, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_ziran, false);
			}
			break;
		case R.id.cb_line10:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_zhiding, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_zhiding, false);
			}
			break;
		case R.id.cb_line12:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
			}
			break;
		case R.id.cb_line13:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
			}
			break;
		case R.id.cb_line18:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
			}
			break;
		case R.id.cb_line21: // 缴清车船税
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_jqcc, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_jqcc, false);
			}
			break;
		case R.id.cb_line19:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
			}
			break;
		case R.id.cb_line14: // 不计免赔-盗抢险
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
			}
			break;
		case R.id.cb_line24: // 特殊约定险
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_teyue, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_teyue, false);
			}
			break;
		case R.id.cb_line1: // 车损险
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_chesun, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_chesun, false);
			}
			break;
		case R.id.cb_line15:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
			}
			break;
		case R.id.cb_line16:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
			}
			break;
		case R.id.cb_line17:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
			}
			break;
		case R.id.cb_line7:
			if (isChecked == true) {
				changeTextColorFromCheckBox(mTvLine_huahen, true);
			} else {
				changeTextColorFromCheckBox(mTvLine_huahen, false);
			}
			break;
		}
	}

	/**
	 * 帮助函数，是发生了checkbox改变后改变textview
	 * 
	 * @param view
	 * @param flag
	 */
	public void changeTextColorFromCheckBox(TextView view, boolean flag) {
		// The row is identified by comparing the passed view with the fields, so only the listed
		// status views get price or cascade handling; any other view just changes text and colour.
		// Checked rows take their price from entry 1 of the item's parsed data, so each item's
		// data must parse to at least two entries.
		if (flag) {
			view.setText("投保");
			view.setTextColor(MyApplication.getInstance().getResources()
					.getColor(R.color.colorBlackFont));
			InsureDataUtil insureDataUtil = new InsureDataUtil();

			if (view == mTvLine_chesun) {
				mLlPrice_chesun.setVisibility(View.VISIBLE);
				// Only the chesun row shows its price block; the others fill the price but keep
				// the block invisible. Checking chesun, daoqiang, huahen, sheshui or ziran also
				// checks the matching companion box. For clicks, checkRule has already set that
				// companion's code in the status map together with the base code.
				mTvPriceLine_chesun
						.setText(insureDataUtil
								.parseStringToList(
										saleDetailList.get(0).getData()).get(1)
								.getValue());
				// 选中车损险，不计免赔-车损险自动选中
				mCbLine_chesun_bjmp.setChecked(true);
			} else if (view == mTvLine_daoqiang) {
				mLlPrice_daoqiang.setVisibility(View.INVISIBLE);
				mTvPriceLine_daoqiang.setText(insureDataUtil
						.parseStringToList(saleDetailList.get(2).getData())
						.get(1).getValue());
				mCbLine_daoqiang_bjmp.setChecked(true);
			} else if (view == mTvLine_huahen) {
				mLlPrice_huahen.setVisibility(View.INVISIBLE);
				mTvPriceLine_huahen.setText(insureDataUtil
						.parseStringToList(saleDetailList.get(7).getData())
						.get(1).getValue());
				mCbLine_huahen_bjmp.setChecked(true);
			} else if (view == mTvLine_sheshui) {
				mLlPrice_sheshui.setVisibility(View.INVISIBLE);
				mTvPriceLine_sheshui.setText(insureDataUtil
						.parseStringToList(saleDetailList.get(9).getData())
						.get(1).getValue());
				mCbLine_sheshui_bjmp.setChecked(true);
			} else if (view == mTvLine_ziran) {
				mLlPrice_ziran.setVisibility(View.INVISIBLE);
				mTvPriceLine_ziran.setText(insureDataUtil
						.parseStringToList(saleDetailList.get(5).getData())
						.get(1).getValue());
				mCbLine_ziran_bjmp.setChecked(true);
			} else if (view == mTvLine_zhiding) {
				// The zhiding and teyue rows have no companion box, so checking them fills the
				// hidden price and nothing else.
				mLlPrice_zhiding.setVisibility(View.INVISIBLE);
				mTvPriceLine_zhiding.setText(insureDataUtil
						.parseStringToList(saleDetailList.get(8).getData())
						.get(1).getValue());
			} else if (view == mTvLine_teyue) { // 特殊约定险
				mLlPrice_teyue.setVisibility(View.INVISIBLE);
				mTvPriceLine_teyue.setText(insureDataUtil
						.parseStringToList(saleDetailList.get(10).getData())
						.get(1).getValue());
			}
		} else {
			// Unchecked rows use colorDivider here, while fillData_isRenewal greys declined
			// dropdown rows with colorGrayFont.
			view.setText("不投保");
			view.setTextColor(MyApplication.getInstance().getResources()
					.getColor(R.color.colorDivider));

			// Unchecking chesun clears every dependent box. Each setChecked(false) that changes a
			// state re-enters onCheckedChanged and this method, so the dependents' price blocks
			// are hidden and their companions cleared as well. Glass has no box, so its text is
			// reset directly. The status map side of this cascade is handled separately by
			// checkRule's rl_line1 case.
			if (view == mTvLine_chesun) {
				mLlPrice_chesun.setVisibility(View.GONE);
				mTvPriceLine_chesun.setText("");
				// 取消车损险，相应的附加险也取消，且文字颜色也改变
				mCbLine_chesun_bjmp.setChecked(false);
				mCbLine_sheshui.setChecked(false);
				mCbLine_sheshui_bjmp.setChecked(false);

				mCbLine_ziran.setChecked(false);
				mCbLine_ziran_bjmp.setChecked(false);

				mCbLine_zhiding.setChecked(false);
				mCbLine_teyue.setChecked(false);

				mCbLine_huahen.setChecked(false);
				mCbLine_huahen_bjmp.setChecked(false);

				// 玻璃险
				mTvLine_boli.setText("不投保");
				mTvLine_boli.setTextColor(getResources().getColor(
						R.color.colorDivider));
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
			} else if (view == mTvLine_teyue) { // 特殊约定险
				mLlPrice_teyue.setVisibility(View.GONE);
				mTvPriceLine_teyue.setText("");
			}
		}
	}

	/**
	 * 选择价格的弹窗
	 * 
	 * @param title
	 * @param list
	 * @param textview
	 * @param currentPosition
	 */
	private void showSelectPriceDialog(String title,
			final List<InsureTypeEntity> list, final TextView textview,
			final int currentPosition) {
		// This builds a full-screen, focusable popup that lists the options. The id of the
		// textview passed in decides which row a pick updates, and currentPosition is only handed
		// to the adapter. Every path except a tap on the header row dismisses the popup after
		// handling.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View selectInsurePopup = inflater.inflate(
				R.layout.item_select_insure_type, null);
		TextView tv_pinnedheader = (TextView) selectInsurePopup
				.findViewById(R.id.tv_pinnedheader);
		tv_pinnedheader.setText(title);
		final PopupWindow mSelectInsurePopup = new PopupWindow(
				selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A PopupWindow needs a background drawable to close on back or on a touch outside its
		// content.
		mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
		mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);

		// 初始化控件
		ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup
				.findViewById(R.id.iv_cancel_selectinsuretype);
		iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectInsurePopup.dismiss();
			}
		});

		final ListView lvSelect = (ListView) selectInsurePopup
				.findViewById(R.id.lv_select);
		final RelativeLayout mLl = (RelativeLayout) selectInsurePopup
				.findViewById(R.id.ll);
		// The adapter gets the options, the current position and the title. Its cancel callback
		// dismisses the popup just like the close icon.
		RBSelectInsureAdapter selectInsureAdapter = new RBSelectInsureAdapter(
				MyApplication.getInstance(), list, currentPosition, title);
		selectInsureAdapter
				.setOnCancelClickListener(new RBSelectInsureAdapter.OnCancelClickListener() {

					@Override
					public void onCancelClick() {
						mSelectInsurePopup.dismiss();
					}

				});
		lvSelect.setAdapter(selectInsureAdapter);
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on position 0, the header, returns before the dismiss call at the end, so
				// the popup stays open.
				if (position == 0) {
					// 标题行，不处理
					return;
				} else if (position == 1) {
					// 选择不投保
					textview.setText("不投保");
					textview.setTextColor(MyApplication.getInstance()
							.getResources().getColor(R.color.colorDivider));

					// Declining skips the rule engine and only clears status codes. For sanzhe it
					// also declines jingshen and both companions, clearing codes 036002, 036015,
					// 036036 and 036037 together, as the row text and boxes are cleared.
					switch (textview.getId()) {
					// 三者
					case R.id.tv_line2:
						mCurrentPosition_sanzhe = position;
						mCbLine_sanzhe_bjmp.setChecked(false); // 不计免赔
						// 三者没有了，精神损失险也没有了
						mTvLine_jingshen.setText("不投保");
						mTvLine_jingshen
								.setTextColor(getApplication().getResources()
										.getColor(R.color.colorDivider));
						mCbLine_jingshen_bjmp.setChecked(false);

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								false, "036002", "036015", "036036", "036037");
						break;
					// 司机
					case R.id.tv_line3:
						mCurrentPosition_siji = position;
						mCbLine_siji_bjmp.setChecked(false);

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								false, "036003", "036016");

						break;
					// 乘客
					case R.id.tv_line4:
						mCurrentPosition_chengke = position;
						mCbLine_chengke_bjmp.setChecked(false);

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								false, "036004", "036017");

						break;
					// 能源
					case R.id.tv_line22:
						// The energy row has no status code, so declining only records position 1
						// and shows 不投保.
						mCurrentPosition_nengyuan = position;
						break;
					// 玻璃
					case R.id.tv_line6:
						mCurrentPosition_boli = position;

						mStatusInfo = checkedStatusInfo.changeAndSave(false,
								"036006");

						break;
					// 精神险
					case R.id.tv_line11:
						mCurrentPosition_jingshen = position;
						mCbLine_jingshen_bjmp.setChecked(false);

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								false, "036036", "036037");

						break;
					}
				} else {
					String hint;
					switch (textview.getId()) {

					// 三者险
					case R.id.tv_line2:
						mCurrentPosition_sanzhe = position;
						// 不计免赔-三者同时选中
						mCbLine_sanzhe_bjmp.setChecked(true);

						// Position p shows list.get(p − 1); for example, position 2 shows
						// list.get(1)'s label. The sanzhe, siji and chengke picks are not
						// rule-checked: they set the base and companion codes true directly and
						// check the companion box.
						textview.setText(list.get(position - 1).getLabel());
						textview.setTextColor(MyApplication.getInstance()
								.getResources()
								.getColor(R.color.colorBlackFont));

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								true, "036002", "036015");
						break;
					// 司机
					case R.id.tv_line3:
						mCurrentPosition_siji = position;
						mCbLine_siji_bjmp.setChecked(true);
						textview.setText(list.get(position - 1).getLabel());
						textview.setTextColor(MyApplication.getInstance()
								.getResources()
								.getColor(R.color.colorBlackFont));

						// 不计免赔司机险也选中
						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								true, "036003", "036016");
						break;

					// 乘客
					case R.id.tv_line4:
						mCurrentPosition_chengke = position;
						mCbLine_chengke_bjmp.setChecked(true);
						textview.setText(list.get(position - 1).getLabel());
						textview.setTextColor(MyApplication.getInstance()
								.getResources()
								.getColor(R.color.colorBlackFont));

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								true, "036004", "036017");
						break;
					// 能源
					case R.id.tv_line22:
						mCurrentPosition_nengyuan = position;
						textview.setText(list.get(position - 1).getLabel());
						textview.setTextColor(MyApplication.getInstance()
								.getResources()
								.getColor(R.color.colorBlackFont));

						break;

					// 玻璃
					case R.id.tv_line6: {
						// Glass and jingshen picks are rule-checked. The codes are set true first
						// and the engine runs on the whole map. On any result other than 0000, the
						// codes are reverted and the hint is shown, and the row text and position
						// are left unchanged. The popup closes either way.
						mStatusInfo = checkedStatusInfo.changeAndSave(true,
								"036006");

						hint = RBRuleEngine.getInstance().runEngine(
								mStatusInfo);
						if (hint.equals(NO_PROBLEM)) {// 规则校验通过
							mCurrentPosition_boli = position;
							textview.setText(list.get(position - 1).getLabel());
							textview.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.colorBlackFont));

						} else {// 校验不通过，还原状态并提示
							mStatusInfo = checkedStatusInfo
									.reverseStatusAndSave("036006");

							new ErrorPopupWindow(
									RBSelectInsureTypeActivity.this,
									mTitleBar, hint);

						}

					}
						break;
					// 精神险
					case R.id.tv_line11:

						mStatusInfo = checkedStatusInfo.multi_changeAndSave(
								true, "036036", "036037");

						hint = RBRuleEngine.getInstance().runEngine(
								mStatusInfo);
						if (hint.equals(NO_PROBLEM)) {// 规则校验通过
							mCurrentPosition_jingshen = position;

							// 精神险不计免赔也选中
							mCbLine_jingshen_bjmp.setChecked(true);

							textview.setText(list.get(position - 1).getLabel());
							textview.setTextColor(MyApplication.getInstance()
									.getResources()
									.getColor(R.color.colorBlackFont));

						} else {// 校验不通过，还原状态并提示
							mStatusInfo = checkedStatusInfo
									.multi_reverseStatusAndSave("036036",
											"036037");
							new ErrorPopupWindow(getApplicationContext(),
									mTitleBar, hint);

						}

						break;
					}
				}
				mSelectInsurePopup.dismiss();
			}
		});
		mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示日历控件
	 */
	private void showCalendarPopupDialog() {
		// CalendarDialog keeps the picked date in a static field. On dismiss it is read and then
		// cleared so the next dialog starts empty. An empty result, from a dialog closed without a
		// pick, leaves the earlier date on screen.
		calendarDialog = new CalendarDialog(context);
		calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mSelectDate = CalendarDialog.getSelectDate();
				CalendarDialog.clearDate();
				if (!TextUtils.isEmpty(mSelectDate)) {
					mTvLine_gcfp.setText(mSelectDate);
					mTvLine_gcfp.setTextColor(MyApplication.getInstance()
							.getResources().getColor(R.color.colorBlackFont));
				}

			}
		});

		calendarDialog.show();
	}

	/**
	 * This splits the sale list into economic, luxury and optional bundles through a new
	 * InsureDataUtil. It must run before any dropdown popup opens, since onClick reads
	 * optionalInsureData's lists. It is called from onCreate and again after a successful 1054
	 * reply.
	 */
	public void getInsureDataByInsureType(List<SaleDetailView> saleDetailList) {
		InsureDataUtil insureDataUtil = new InsureDataUtil();
		insureDataUtil.getInsureDataByType(saleDetailList);
		economicInsureData = insureDataUtil.getEconomicInsureData();
		luxuryInsureData = insureDataUtil.getLuxuryInsureData();
		optionalInsureData = insureDataUtil.getOptionalInsureData();
	}

	/**
	 * 联网取价格
	 */
	private void send1054Request() {
		// The loading dialog is shown first and is hidden in both Rb1054 and onRequestError. The
		// request EmsBx carries code and insure type 100, request type 105_4, the session id, and
		// the current time formatted as yyyy-MM-dd HH:mm:ss. Only the LoadPerson value is copied
		// from the incoming vehicle info.
		showLoadingDialog();

		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		EmsBx emsBx = new EmsBx();
		emsBx.setCode("100");
		emsBx.setInsureType("100");
		emsBx.setRequestType("105_4");
		emsBx.setSessionId(userInfo.sessionId);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sendTime = sdf.format(Long.valueOf(System.currentTimeMillis()));
		emsBx.setSendTime(sendTime);
		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.setLoadPerson(mRBTransmitEmsBx.getVehicleInfo()
				.getLoadPerson());
		emsBx.setVehicleInfo(vehicleInfo);

		// The request carries the user id and licence plate from UserInfo plus fixed type and
		// identify strings. RequestManager sends it, and the answer arrives through Rb1054 or
		// onRequestError on this activity.
		Rb1054Request rb1054Request = new Rb1054Request(this);
		rb1054Request.reqCustomerId = userInfo.userId;
		rb1054Request.reqLicenseNumber = userInfo.licensePlate;
		rb1054Request.reqInsureType = "picc";
		rb1054Request.reqEmsBx = emsBx;
		rb1054Request.reqRequestType = "105_4";
		rb1054Request.reqIdentify = "Android";

		RequestManager.getInstance().sendRequest(rb1054Request);
	}

	@Override
	public void onRequestError(RequestBase request) {
		// Any request failure closes the screen after the error toast, so the user returns to the
		// previous screen.
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
		finish();
	}

	@Override
	public void Rb1054(Rb1054Request request) {
		// Success is detected by the error detail text being exactly 成功. The sale list and option
		// bundles are then replaced, but the rows are not refilled from the new data. Any other
		// detail is toasted and the screen closes.
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		if (repEmsBx.getErrorMsgDetail().equals("成功")) {
			saleDetailList = repEmsBx.getSaleDetailList();
			getInsureDataByInsureType(saleDetailList);

		} else {
			ToastUtil.show(MyApplication.getInstance(),
					repEmsBx.getErrorMsgDetail());
			finish();
		}
	}

	/**
	 * 点击前用规则引擎校验险种状态，校验不通过时还原状态并提示
	 * 
	 * @param v
	 * @return 是否允许继续处理点击
	 */
	public boolean checkRule(View v) {
		// This keeps the status map in step with a click before onClick acts. Ids listed first
		// need no rule check and pass unchanged. Rule-checked rows toggle their codes and run
		// RBRuleEngine on the whole map; on a hint other than 0000 they revert, show the hint and
		// return false so the box is not flipped.
		boolean pass = false;
		String hint;
		switch (v.getId()) {
		case R.id.tv_commit:
		case R.id.rl_line2:
		case R.id.rl_line3:
		case R.id.rl_line4:
		case R.id.rl_line6:
		case R.id.rl_line11:
		// The jqcc row has no code in the status map, so its box flips without any rule check.
		case R.id.rl_line21:
		case R.id.rl_line22:
		case R.id.rl_line23:
		case R.id.iv_titleBar_left:
			pass = true;
			break;
		// 车损险
		case R.id.rl_line1:
			// The chesun row toggles 036001 and 036014 together to the opposite of 036001's
			// current state, with no rule check. For example, if 036001 was checked, both become
			// false, and then every dependent code including 036006 for glass is set false. This
			// matches the boxes that changeTextColorFromCheckBox clears.
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(
					!mStatusInfo.get("036001").getIsChecked(), "036001",
					"036014");
			if (!mStatusInfo.get("036001").getIsChecked()) {
				// 取消车损险，依附于车损险的附加险一并取消
				mStatusInfo = checkedStatusInfo.multi_changeAndSave(
						mStatusInfo.get("036001").getIsChecked(), "036014",
						"036007", "036019", "036024", "036022", "036006",
						"036012", "036025", "036013", "036023");
			}
			pass = true;
			break;
		// 盗抢险
		case R.id.rl_line5:
			// The daoqiang row toggles 036005 together with 036018 and always passes, mirroring
			// the companion box that changeTextColorFromCheckBox checks or clears.
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(
					!mStatusInfo.get("036005").getIsChecked(), "036005",
					"036018");
			pass = true;
			break;
		// 划痕险
		case R.id.rl_line7:
			// For example, if 036013 is false, both 036013 and 036023 become true. If the engine
			// then returns a hint other than 0000, multi_reverseStatusAndSave flips both back, the
			// hint is shown, and the click is refused.
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(
					!mStatusInfo.get("036013").getIsChecked(), "036013",
					"036023");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave(
						"036013", "036023");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 涉水险
		case R.id.rl_line8:
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(
					!mStatusInfo.get("036012").getIsChecked(), "036012",
					"036025");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave(
						"036012", "036025");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 自燃险
		case R.id.rl_line9:
			mStatusInfo = checkedStatusInfo.multi_changeAndSave(
					!mStatusInfo.get("036007").getIsChecked(), "036007",
					"036019");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave(
						"036007", "036019");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 指定车修险
		case R.id.rl_line10:
			// Single-code rows call reverseStatusAndSave twice: once to toggle and once to undo on
			// failure. A refused click therefore leaves the code exactly as it was.
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-车损险
		case R.id.rl_line12:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-三者险
		case R.id.rl_line13:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-盗抢险
		case R.id.rl_line14:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-司机险
		case R.id.rl_line15:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-乘客险
		case R.id.rl_line16:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-划痕险
		case R.id.rl_line17:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-涉水险
		case R.id.rl_line18:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-自燃险
		case R.id.rl_line19:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 不计免赔-精神损失险
		case R.id.rl_line20:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		// 特殊约定险
		case R.id.rl_line24:
			mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
			hint = RBRuleEngine.getInstance().runEngine(mStatusInfo);
			if (!hint.equals(NO_PROBLEM)) {
				mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
				new ErrorPopupWindow(this, mTitleBar, hint);
				return false;
			}
			pass = true;
			break;
		default:
			break;
		}
		// pass stays false only for ids that no case names, and onClick treats that as a refused
		// click.
		return pass;
	}

}
