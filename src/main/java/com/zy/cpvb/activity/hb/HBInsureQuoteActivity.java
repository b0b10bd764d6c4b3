/*
 * Requests and shows a vehicle insurance quote. initData takes the EmsBx passed in the Intent, and
 * sendRequest builds a type "01" request from it plus the global UserInfo and hands it to
 * RequestManager. The HB01Request callback either shows the returned error detail in a dialog, or
 * appends the returned EmsBx to mLists and posts to the handler, which binds the adapter. Tapping
 * a row expands or collapses it. The adapter's commit callback sums that row's premiums and opens
 * HBInsurePayActivity with the total, and a request error shows a toast and closes the screen.
 */
package com.zy.cpvb.activity.hb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.HBInsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.AutoScrollTextView;
import com.zy.cpvb.mywidget.MyListView;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.F.HB01Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 车险报价Activity
 */
public class HBInsureQuoteActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, HBInsureQuoteAdapter.CommitClickListener, HB01Request.HB01RequestListener {

	/** ListView列表 */
	private ListView mLvQuote;
	/** 车险报价Adapter */
	private HBInsureQuoteAdapter insureQuoteAdapter;
	private RotateAnimation mDdownAnim;
	private RotateAnimation mUpAnim;
	/**
	 * Quote results backing the adapter; each successful response appends one entry, so a second
	 * success would add a second row.
	 */
	private List<EmsBx> mLists = new ArrayList<EmsBx>();
	private EmsBx mTransmitEmsBx;
	private String mInsureType;
	private List<SaleDetailView> mSaleDetailViews;
	/**
	 * Premiums of the committed row, overwritten on every commitClick; missing values count as
	 * 0.0.
	 */
	private Double firstPremium, secondPremium, thirdPremium;
	private String price;
	
	/**
	 * Built on the thread that constructs the activity, so the adapter is bound to mLvQuote
	 * through this handler rather than directly in the request callback; it needs initResourceId
	 * to have set mLvQuote and HB01Request to have set mInsureType first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A fresh adapter is created on each message, so it always reflects the whole current
			// mLists.
			insureQuoteAdapter = new HBInsureQuoteAdapter(MyApplication.getInstance(), mLists, mInsureType);
			mLvQuote.setAdapter(insureQuoteAdapter);
			insureQuoteAdapter.setOnCommitClickListener(HBInsureQuoteActivity.this);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insure_quote);
	}
	
	@Override
	protected void initTitle() {
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);

		mTvTitleBarTitle.setText("车险报价");
		
		mIvTitleBarRight.setVisibility(View.GONE);

		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mLvQuote = (ListView) findViewById(R.id.lv_insure_quote);
		mLvQuote.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// Requires the launching Intent to carry an "EmsBx" extra; the next line dereferences it.
		mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
		mSaleDetailViews = mTransmitEmsBx.getSaleDetailList();
		sendRequest();
	}

	private void sendRequest() {
		// The dialog opened here is closed in both HB01Request and onRequestError.
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		EmsBx emsBx = new EmsBx();
		emsBx.setCode(userInfo.businessCode);
		emsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());
		emsBx.setPlanCode(mTransmitEmsBx.getPlanCode());
		emsBx.setRequestType("01");
		emsBx.setRiskCode(mTransmitEmsBx.getRiskCode());
		emsBx.setSaleDetailList(mSaleDetailViews);
		emsBx.setSendTime(mTransmitEmsBx.getSendTime());
		emsBx.setSessionId(mTransmitEmsBx.getSessionId());

		VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
		vehicleInfo.setCityCode(userInfo.cityCode);
		vehicleInfo.setCityName(userInfo.insureCity);
		vehicleInfo.setEmsCityCode(userInfo.cityBranchNo);
		// An empty start date is sent as ""; otherwise midnight is appended, so a date D becomes
		// "D 00:00:00".
		vehicleInfo.setBizBeginDate(TextUtils.isEmpty(userInfo.bizBeginDate) ? "" : userInfo.bizBeginDate + " 00:00:00");
		vehicleInfo.setBizEndDate(DateUtils.addOneYearMinusOneSec(userInfo.bizBeginDate));
		// Unlike the insurance dates, the register date gets the time suffix even when it is
		// empty.
		vehicleInfo.setBuyDate(userInfo.registerDate + " 00:00:00");
		vehicleInfo.setComCode("379801D0");
		vehicleInfo.setForceBeginDate(TextUtils.isEmpty(userInfo.forceBeginDate) ? "" : userInfo.forceBeginDate + " 00:00:00");
		vehicleInfo.setForceEndDate(DateUtils.addOneYearMinusOneSec(userInfo.forceBeginDate));
		vehicleInfo.setFirstRegisterDate(userInfo.registerDate + " 00:00:00");
		vehicleInfo.setLicenseNo(userInfo.licensePlate);
		vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
		vehicleInfo.setSessionId(mTransmitEmsBx.getSessionId());
		vehicleInfo.setOwnerName(userInfo.ownerName);
		vehicleInfo.setIdNo(userInfo.ownerIdCard);
		vehicleInfo.setWholeWeight("0");
		emsBx.setVehicleInfo(vehicleInfo);
		
		HB01Request hb01Request = new HB01Request(this);
		hb01Request.reqCustomerId = userInfo.userId;
		hb01Request.reqInsureType = "hbbx";
		hb01Request.reqLicenseNumber = userInfo.licensePlate;
		hb01Request.reqRequestType = "01";
		hb01Request.reqEmsBx = emsBx;
		hb01Request.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(hb01Request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_titleBar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout mLlInsureContent = (LinearLayout) view.findViewById(R.id.ll_insure_content);
		ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
		AutoScrollTextView view1 = (AutoScrollTextView) view.findViewById(R.id.tv_campaign);
		RelativeLayout mRlScoll = (RelativeLayout) view.findViewById(R.id.rl_scoll);
		// This local is the row's nested list and shadows the activity's mLvQuote field.
		MyListView mLvQuote = (MyListView) view.findViewById(R.id.lv_quote);
		
		// Visibility of the content block is the only expand state, so each tap flips it: expanded
		// rows collapse, show the scrolling campaign bar and hide the nested list, and collapsed
		// rows do the reverse.
		if(mLlInsureContent.getVisibility() == View.VISIBLE){
			mLlInsureContent.setVisibility(View.GONE);
			mIvArrow.startAnimation(AnimationUtil.getDownAnim());
			mRlScoll.setVisibility(View.VISIBLE);
			mLvQuote.setVisibility(View.GONE);
		}else{
			mLlInsureContent.setVisibility(View.VISIBLE);
			mIvArrow.startAnimation(AnimationUtil.getUpAnim());
			mRlScoll.setVisibility(View.GONE);
			mLvQuote.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void commitClick(int position) {
		// Requires the row to have at least one sale order; an empty premium string counts as 0.0.
		if(TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(0).getTotalBasePremium())){
			firstPremium=0.0;
		}else{
			firstPremium=Double.parseDouble(mLists.get(position).getSaleOrderList().get(0).getTotalBasePremium());
		}
		// The second and third premiums are read only when there are exactly three orders; with
		// two orders, for example, only the first premium is summed.
		if(mLists.get(position).getSaleOrderList().size()==3){
		if(TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(1).getTotalBasePremium())){
			secondPremium=0.0;
		}else{
			secondPremium=Double.parseDouble(mLists.get(position).getSaleOrderList().get(1).getTotalBasePremium());
		}
		if(TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(2).getTotalBasePremium())){
			thirdPremium=0.0;
		}else{
			thirdPremium=Double.parseDouble(mLists.get(position).getSaleOrderList().get(2).getTotalBasePremium());
		}
		}else{
			secondPremium=0.0;
			thirdPremium=0.0;
		}
		// BigDecimal.valueOf goes through the double's decimal text, so 100.1 + 200.2 + 0.0 gives
		// "300.3" rather than the 300.29999999999995 that adding the doubles would give.
		BigDecimal premium1 = BigDecimal.valueOf(firstPremium);
		BigDecimal premium2 = BigDecimal.valueOf(secondPremium);
		BigDecimal premium3 = BigDecimal.valueOf(thirdPremium);
		price=premium1.add(premium2.add(premium3)).toString();
		Intent intent = new Intent(MyApplication.getInstance(), HBInsurePayActivity.class);
		// Forwards the EmsBx received from the caller, not the quote response, together with the
		// summed price string.
		intent.putExtra("EmsBx", mTransmitEmsBx);
		intent.putExtra("Price", price);
		startActivity(intent);
		
	}

	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		// On failure the screen closes after the toast, so there is no retry from here.
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
		finish();
	}

	@Override
	public void HB01Request(HB01Request request) {
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		// Any status other than "0000" is shown to the user as an error, and mLists stays
		// unchanged.
		if(!repEmsBx.getStatus().equals("0000")){
			MyPromptBox myDialog = new MyPromptBox(this, R.style.CustomUploadDialog);
			myDialog.createConfirmDialog(repEmsBx.getErrorMsgDetail());
		}else{
			mLists.add(repEmsBx);
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			// Must be set before posting, because the handler passes mInsureType to the adapter.
			mInsureType = userInfo.businessCode;
			handler.sendEmptyMessage(0);
		}
	}
}
