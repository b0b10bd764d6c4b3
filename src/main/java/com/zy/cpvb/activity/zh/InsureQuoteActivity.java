/*
 * Requests a trial premium quote for the vehicle insurance chosen on the previous screen and lists
 * the returned quotes. initData reads the EmsBx passed under "EmsBx", and sendRequest builds a new
 * EmsBx from it and the global UserInfo, then hands it to RequestManager with this activity as
 * listener. A response whose status is "0000" is appended to mLists and a handler message rebuilds
 * the adapter. Any other status shows the error detail in a dialog, and a request error closes the
 * screen. Tapping a row expands or collapses it, and the adapter's commit callback sums that
 * quote's prices and opens InsurePayActivity.
 */
package com.zy.cpvb.activity.zh;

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
import com.zy.cpvb.adapter.InsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.AutoScrollTextView;
import com.zy.cpvb.mywidget.MyListView;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.insurance.GetInsureTrialCalculateRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 车险报价Activity
 */

public class InsureQuoteActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, InsureQuoteAdapter.CommitClickListener,
		GetInsureTrialCalculateRequest.GetInsureTrialCalculateRequestListener {
	/** 投保公司新相信息 */
	private List<SaleDetailView> mSaleDetailViews;
	/** 来自投保信息的数据结构 */
	private EmsBx mTransmitEmsBx;
	/** 报价列表 */
	private ListView mLvQuote;
	/** 底部封装的数据列表 */
	private List<EmsBx> mLists = new ArrayList<EmsBx>();
	/** 各个保险组合的保费价格 */
	private Double firstPrice;
	private Double secondPrice;
	private Double thirdPrice;
	private RotateAnimation mUpAnim;
	private RotateAnimation mDdownAnim;
	/**
	 * Rebuilt by the handler after each successful quote from mLists, so the positions it reports
	 * to commitClick index straight into mLists.
	 */
	private InsureQuoteAdapter insureQuoteAdapter;
	/** 传给报价列表的商业保险编码 */
	private String mInsureType;

	/**
	 * Created without a Looper argument, so it posts to the main thread that constructs the
	 * activity; adapter creation and setAdapter therefore run there whichever thread delivers the
	 * quote. The message's contents are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//设置报价adapter
			insureQuoteAdapter = new InsureQuoteAdapter(
					MyApplication.getInstance(), mLists, mInsureType);
			mLvQuote.setAdapter(insureQuoteAdapter);
			//回调方法传递保额
			insureQuoteAdapter.setOnCommitClickListener(InsureQuoteActivity.this);

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);
		setContentView(R.layout.activity_insure_quote);
	}

	@Override
	protected void initTitle() {
		ImageView mIvTitleBarLeft;
		ImageView mIvTitleBarRight;
		TextView mTvTitleBarTitle;

		mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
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
		//获取投保信息得到的数据
		mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
		// A missing "EmsBx" extra makes this throw NullPointerException; sendRequest appends to
		// the list fetched here.
		mSaleDetailViews = mTransmitEmsBx.getSaleDetailList();
		sendRequest();
	}

	/**
	 * Shows the loading dialog, which both result callbacks hide. It then fills the request body
	 * from UserInfo codes, a send time formatted as yyyy-MM-dd HH:mm:ss, the transmitted sale
	 * details plus one fixed item, and vehicle and owner data.
	 */
	private void sendRequest() {
		showLoadingDialog();

		// 获取全局构镶信息
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		// 创建请求参数
		EmsBx emsBx = new EmsBx();
		emsBx.setUserName("ECUser");
		emsBx.setPsw("YOUR_PASSWORD");
		emsBx.setCode(userInfo.businessCode);
		emsBx.setRequestType("1033");
		emsBx.setSellerId("006101");
		emsBx.setSessionId(userInfo.sessionId);

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String currentDate = dateFormat.format(System.currentTimeMillis());
		emsBx.setSendTime(currentDate);

		SaleDetailView saleDetailView3 = new SaleDetailView();
		saleDetailView3.setSeatNum("5");
		saleDetailView3.setSuperType("036012");
		saleDetailView3.setValue("-1");
		// Each call appends another copy of this fixed item to mSaleDetailViews; initData calls
		// sendRequest once.
		mSaleDetailViews.add(saleDetailView3);
		emsBx.setSaleDetailList(mSaleDetailViews);

		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.setCityCode(userInfo.cityCode);
		// An empty begin date is sent as an empty string, otherwise midnight is appended, so D
		// becomes "D 00:00:00"; the end date is derived from the raw value without the suffix. The
		// force dates below follow the same rule.
		vehicleInfo.setBizBeginDate(TextUtils.isEmpty(userInfo.bizBeginDate) ? "" : (userInfo.bizBeginDate + " 00:00:00"));
		vehicleInfo.setBizEndDate(DateUtils.addOneYear(userInfo.bizBeginDate));
		vehicleInfo.setBuyDate("2014-04-29");
		vehicleInfo.setForceBeginDate(TextUtils.isEmpty(userInfo.forceBeginDate) ? "" : (userInfo.forceBeginDate + " 00:00:00"));
		vehicleInfo.setForceEndDate(DateUtils
				.addOneYear(userInfo.forceBeginDate));
		vehicleInfo.setFuelType(userInfo.energyType);
		vehicleInfo.setYsFlag("0");
		// Needs the transmitted EmsBx to carry a VehicleInfo; only its real price is reused, the
		// other vehicle fields come from UserInfo or constants.
		vehicleInfo.setRealPrice(mTransmitEmsBx.getVehicleInfo().getRealPrice());
		vehicleInfo.setOwnerName(userInfo.ownerName);
		vehicleInfo.setIdNo(userInfo.ownerIdCard);
		emsBx.setVehicleInfo(vehicleInfo);
		SaleOrder saleOrder = new SaleOrder();
		saleOrder.setOrderId(userInfo.orderId);
		emsBx.setSaleOrder(saleOrder);
		emsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());

		GetInsureTrialCalculateRequest getInsureTrialCalculateRequest = new GetInsureTrialCalculateRequest(this);
		// 请求必传参数
		getInsureTrialCalculateRequest.reqCustomerId = userInfo.userId;
		getInsureTrialCalculateRequest.reqInsureType = "zhlh";
		getInsureTrialCalculateRequest.reqLicenseNumber = userInfo.licensePlate;
		getInsureTrialCalculateRequest.reqRequestType = "1033";
		getInsureTrialCalculateRequest.reqEmsBx = emsBx;
		getInsureTrialCalculateRequest.reqIdentify = "Android";    //获取标识符
		
		RequestManager.getInstance().sendRequest(getInsureTrialCalculateRequest);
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

	/**
	 * Expand state is read from the row's own ll_insure_content visibility, so the activity keeps
	 * none per position. The local mLvQuote is the row's nested MyListView and shadows the field.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		LinearLayout mLlInsureContent = (LinearLayout) view.findViewById(R.id.ll_insure_content);
		ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
		AutoScrollTextView view1 = (AutoScrollTextView) view.findViewById(R.id.tv_campaign);
		RelativeLayout mRlScoll = (RelativeLayout) view.findViewById(R.id.rl_scoll);
		MyListView mLvQuote = (MyListView)view.findViewById(R.id.lv_quote);

		if (mLlInsureContent.getVisibility() == View.VISIBLE) {
			//设置动画效果
			mLlInsureContent.setVisibility(View.GONE);
			mIvArrow.startAnimation(AnimationUtil.getDownAnim());
			mRlScoll.setVisibility(View.VISIBLE);
			mLvQuote.setVisibility(View.GONE);
		} else {
			mLlInsureContent.setVisibility(View.VISIBLE);
			mIvArrow.startAnimation(AnimationUtil.getUpAnim());
			mRlScoll.setVisibility(View.GONE);
			mLvQuote.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Expects the row's sale order list to hold at least three entries and sums those at indexes 0
	 * to 2. Empty prices count as 0.0; non-numeric text makes parseDouble throw
	 * NumberFormatException. BigDecimal keeps the decimal text exact: "100.5", "" and "20" give
	 * 100.5 + 0.0 + 20.0 = "120.5".
	 */
	@Override
	public void commitClick(int position) {
		if(TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(0).getRealPrice())) {
			firstPrice = 0.0;
		}else {
			firstPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(0).getRealPrice());
		}
		if(TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(1).getRealPrice())) {
			secondPrice = 0.0;
		}else {
			secondPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(1).getRealPrice());
		}
		if(TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(2).getRealPrice())) {
			thirdPrice = 0.0;
		}else {
			thirdPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(2).getRealPrice());
		}
		//总价
		String price = String.valueOf(BigDecimal.valueOf(firstPrice).add(BigDecimal.valueOf(secondPrice).add(BigDecimal.valueOf(thirdPrice))));

		Intent intent =new Intent(MyApplication.getInstance(), InsurePayActivity.class);
		// The pay screen gets the EmsBx this screen received, not the quote response, plus the
		// total under "Price".
		intent.putExtra("EmsBx", mTransmitEmsBx);
		intent.putExtra("Price", price);
		startActivity(intent);

	}

	/**
	 * A failed request toasts its error text and closes this screen.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
		finish();
	}

	/**
	 * status must be non-null. Any value but "0000" leaves mLists untouched and shows the error
	 * detail. On success mInsureType is set before messaging the handler, because the adapter is
	 * built with it.
	 */
	@Override
	public void GetInsureTrialCalculate(GetInsureTrialCalculateRequest request) {
		hideLoadingDialog();
		//返回报价信息
		EmsBx repEmsBx = request.repEmsBx;
		//接口请求错误信息返回
		String status = repEmsBx.getStatus();
		if(!status.equals("0000")) {
			MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
			myPromptBox.createConfirmDialog(repEmsBx.getErrorMsgDetail());
		}else {
			mLists.add(repEmsBx);
			
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			mInsureType = userInfo.businessCode;
			handler.sendEmptyMessage(0);
		}
	}

}
