/*
 * Requests a car-insurance quote (request type "110") for the plan chosen on the previous screen
 * and lists the returned quote. initData uses "FragmentName" to pick which plan object the intent
 * carries. It copies the seat count from the passed EmsBx into every sale detail and then sends
 * the request. Rb110 either shows the response's error or appends the response to mLists and posts
 * to the handler, which removes some keys and builds the adapter. Tapping a row opens or closes
 * its details, and the adapter's commit button adds up the first three order prices and opens the
 * pay screen with them.
 */
package com.zy.cpvb.activity.rb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.RBInsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EconomicInsureData;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.LuxuryInsureData;
import com.zy.cpvb.entity.OptionalInsureData;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.AutoScrollTextView;
import com.zy.cpvb.mywidget.MyListView;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.C.Rb110Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RBInsureQuoteActivity extends BaseActivity implements AdapterView.OnItemClickListener,RBInsureQuoteAdapter.CommitClickListener,Rb110Request.Rb110RequestListener{
	
	private ListView mLvQuote;
	private List<SaleDetailView> mSaleDetailViews;
	/**
	 * Successful 110 responses in the order they arrive; commitClick reads prices from this list
	 * by the adapter position.
	 */
	private List<EmsBx> mLists = new ArrayList<EmsBx>();
	private RotateAnimation mUpAnim;
	private RotateAnimation mDdownAnim;
	private RBInsureQuoteAdapter insureQuoteAdapter;//适配器
	private String mInsureType;
	private EconomicInsureData economicInsureData;
	private LuxuryInsureData luxuryInsureData;
	private OptionalInsureData optionalInsureData;

	/**
	 * Scratch values, set again on every commit tap.
	 */
	private Double firstPrice,secondPrice,thirdPrice;
	private EmsBx emsBx;
	private EmsBx repEmsBx;
	private EmsBx mTransmitEmsBx;
	
	private String fragmentName;
	private boolean flag = false;
	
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
	}
	
	
	@Override
	protected void initData() {
		
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		fragmentName = intent.getStringExtra("FragmentName");
		// With no fragment name, nothing is loaded and no request is sent, so the list stays
		// empty.
		if (TextUtils.isEmpty(fragmentName)) {
			Log.e("RBInsureQuote", "未能获取到fragment名称");
		}else {
			// Any non-empty name other than the first two falls to the optional branch, which
			// expects the "optional105_4" extra.
			if (fragmentName.equals("EconomicFragment")) {
				economicInsureData = (EconomicInsureData) extras.get("economic105_4");
				mSaleDetailViews = economicInsureData.getmSaleDetailViews();
			}else if (fragmentName.equals("LuxuryFragment")) {
				luxuryInsureData = (LuxuryInsureData) extras.get("luxury105_4");
				mSaleDetailViews = luxuryInsureData.getmSaleDetailViews();
			}else {
				optionalInsureData = (OptionalInsureData) extras.get("optional105_4");
				mSaleDetailViews = optionalInsureData.getmSaleDetailViews();
			}
			// The passed EmsBx must carry a VehicleInfo; every sale detail gets the same
			// load-person count.
			mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
			for (int i = 0; i < mSaleDetailViews.size(); i++) {
				mSaleDetailViews.get(i).setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
			}
			
			send110Request();
			
		}
	}
	/**
	 * 110请求
	 */
	private void send110Request() {
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		
		// The request takes its code and owner list from the passed EmsBx and its business and
		// compulsory begin dates from the chosen plan, so the quote uses that plan's dates.
		emsBx = new EmsBx();
		emsBx.setUserName("ECUser");
		emsBx.setPsw("PASSWORD_PLACEHOLDER");
		emsBx.setCode(mTransmitEmsBx.getCode());
		emsBx.setRequestType("110");
		emsBx.setSellerId("006101");
		emsBx.setSessionId(userInfo.sessionId);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDate = dateFormat.format(System.currentTimeMillis());
		emsBx.setSendTime(currentDate);
		
		emsBx.setSaleDetailList(mSaleDetailViews);
		
		VehicleInfo vehicleInfo = new VehicleInfo();
		
		if (fragmentName.equals("EconomicFragment")) {
			vehicleInfo.setBizBeginDate(economicInsureData.getDate_bizbegin());
			vehicleInfo.setForceBeginDate(economicInsureData.getDate_forcebegin());
		}else if (fragmentName.equals("LuxuryFragment")) {
			vehicleInfo.setBizBeginDate(luxuryInsureData.getDate_bizbegin());
			vehicleInfo.setForceBeginDate(luxuryInsureData.getDate_forcebegin());
		}else {
			vehicleInfo.setBizBeginDate(optionalInsureData.getDate_bizbegin());
			vehicleInfo.setForceBeginDate(optionalInsureData.getDate_forcebegin());
		}
		emsBx.setVehicleInfo(vehicleInfo);
		emsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());
		
		// This activity is the listener, so the result arrives in Rb110 or onRequestError; both
		// hide the loading dialog opened above.
		Rb110Request rb110Request = new Rb110Request(this);
		rb110Request.reqCustomerId = userInfo.userId;
		rb110Request.reqLicenseNumber = userInfo.licensePlate;
		rb110Request.reqRequestType = "110";
		rb110Request.reqInsureType = "picc";
		rb110Request.reqEmsBx = emsBx;
		rb110Request.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(rb110Request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titleBar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Open or closed state lives only in the tapped row's view visibility; closing it shows
		// the scrolling campaign row and hides the inner quote list, and opening it does the
		// reverse.
		LinearLayout mLlInsureContent = (LinearLayout) view.findViewById(R.id.ll_insure_content);
		ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
		AutoScrollTextView view1 = (AutoScrollTextView) view.findViewById(R.id.tv_campaign);
		RelativeLayout mRlScoll = (RelativeLayout) view.findViewById(R.id.rl_scoll);
		MyListView mLvQuote = (MyListView) view.findViewById(R.id.lv_quote);
		if (mLlInsureContent.getVisibility() == View.VISIBLE) {
			mLlInsureContent.setVisibility(View.GONE);
			mIvArrow.startAnimation(AnimationUtil.getDownAnim());
			mRlScoll.setVisibility(View.VISIBLE);
			mLvQuote.setVisibility(View.GONE);
		}else {
			mLlInsureContent.setVisibility(View.VISIBLE);
			mIvArrow.startAnimation(AnimationUtil.getUpAnim());
			mRlScoll.setVisibility(View.GONE);
			mLvQuote.setVisibility(View.VISIBLE);
		} 
	}
	
	@Override
	public void commitClick(int position) {
		// Each response must have at least three sale orders. An empty price counts as 0, and a
		// non-numeric one makes parseDouble throw.
		String price = null;
		if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(0).getRealPrice())) {
			firstPrice = 0.00;
		}else {
			firstPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(0).getRealPrice());
		}
		if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(1).getRealPrice())) {
			secondPrice = 0.00;
		}else {
			secondPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(1).getRealPrice());
		}
		if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(2).getRealPrice())) {
			thirdPrice = 0.00;
		}else {
			thirdPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(2).getRealPrice());
		}
			
		// BigDecimal.valueOf goes through Double.toString, so prices 1200.5, 300 and empty give
		// 1200.5 + 300.0 + 0.0 = "1500.5".
		price = BigDecimal.valueOf(firstPrice).add(BigDecimal.valueOf(secondPrice).add(BigDecimal.valueOf(thirdPrice))).toString();
		Intent intent = new Intent(MyApplication.getInstance(),RBInsurePayActivity.class);
		intent.putExtra("EmsBx", mTransmitEmsBx);
		intent.putExtra("Price", price);
		// The begin dates come from the request that was sent, not from the response.
		intent.putExtra("BizBeginDate", emsBx.getVehicleInfo().getBizBeginDate());
		intent.putExtra("ForceBeginDate", emsBx.getVehicleInfo().getForceBeginDate());
		startActivity(intent);
	}


	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
		myPromptBox.createConfirmDialog(request.errorString);
	}

	@Override
	public void Rb110(Rb110Request request) {
		hideLoadingDialog();
		repEmsBx = request.repEmsBx;
		// Only status "0000" counts as success. Any other status shows the detail message and
		// leaves the list and adapter unset.
		if (!repEmsBx.getStatus().equals("0000")) {
			MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
			myPromptBox.createConfirmDialog(repEmsBx.getErrorMsgDetail());
			
		}else {
			mLists.add(repEmsBx);
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			mInsureType = userInfo.businessCode;
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created on the main thread as a field, so handleMessage runs there and can change the views
	 * whatever thread delivered Rb110.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			List<SaleDetailView> saleDetailList = new ArrayList<SaleDetailView>();
			for (int i = 0; i < mLists.size(); i++) {
				saleDetailList = mLists.get(i).getSaleDetailList();
				// Removes the filtered keys in place. Stepping j back re-checks the item that
				// moved into the freed slot; for example, with [bizFlag, forceFlag, X], both flags
				// are removed and X is kept.
				for (int j = 0; j < saleDetailList.size(); j++) {
					String key = saleDetailList.get(j).getKey();
					if (key.equals("bizFlag") || key.equals("forceTotalPremium") || key.equals("vehicleTotalPremium") || key.equals("forceFlag") || key.equals("036038")) {
						saleDetailList.remove(j);
						j--;
					}
				}
			}
			// After the loop, saleDetailList is the filtered list of the last entry in mLists.
			repEmsBx.setSaleDetailList(saleDetailList);
			
			List<EmsBx> mLists_fill = new ArrayList<EmsBx>();
			mLists_fill.add(repEmsBx);
			// The adapter always gets a one-row list holding only the latest response, together
			// with the user's business code.
			insureQuoteAdapter = new RBInsureQuoteAdapter(MyApplication.getInstance(), mLists_fill, mInsureType);
			mLvQuote.setAdapter(insureQuoteAdapter);
			insureQuoteAdapter.setOnCommitClickListener(RBInsureQuoteActivity.this);
			mLvQuote.setOnItemClickListener(RBInsureQuoteActivity.this);
		}
	};
}
