/*
 * Requests price quotes for the vehicle in the "EmsBx" intent extra, lists them, and passes the
 * chosen quote's total to YAInsurePayActivity. initData reads that extra and calls sendRequest,
 * which builds a new "C2" EmsBx from the global UserInfo plus the incoming vehicle, owner and
 * sale-detail data. On a successful YaC2Request callback, the response is added to mLists, its
 * sale orders are copied into mTransmitEmsBx, start dates are written back to UserInfo, and the
 * handler rebuilds the list adapter. Tapping a row expands or collapses it; the adapter's commit
 * callback adds three prices and starts the payment screen.
 */
package com.zy.cpvb.activity.ya;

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
import com.zy.cpvb.adapter.YAInsureQuoteAdapter;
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
import com.zy.cpvb.netrequest.E.YaC2Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class YAInsureQuoteActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, YAInsureQuoteAdapter.CommitClickListener,
		YaC2Request.YaC2RequestListener {
	private RotateAnimation mUpAnim;
	private RotateAnimation mDdownAnim;
	private EmsBx mTransmitEmsBx;
	private List<SaleDetailView> mSaleDetailViews;
	/**
	 * Holds successful quote responses in arrival order; adapter positions index into this list in
	 * commitClick.
	 */
	private List<EmsBx> mLists = new ArrayList<EmsBx>();
	/**
	 * Each price is parsed from the matching sale order in commitClick; an empty string counts as
	 * 0.00.
	 */
	private Double price1;
	private Double price2;
	private Double price3;
	/**
	 * Business code copied from UserInfo on success; it selects which start dates are saved and is
	 * passed to the adapter.
	 */
	private String mInsureType;

	private ListView mLvQuote;
	private YAInsureQuoteAdapter insureQuoteAdapter;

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
		// The order is read once here; later sale orders are attached to it so the pay screen
		// receives them.
		mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
		mSaleDetailViews = mTransmitEmsBx.getSaleDetailList();
		sendRequest();
	}

	/**
	 * The request body is a fresh EmsBx rather than the incoming one: identity and dates come from
	 * UserInfo, and model data comes from the incoming vehicle.
	 */
	private void sendRequest() {
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		EmsBx transmitEmsBx = new EmsBx();
		transmitEmsBx.setUserName("ECUser");
		transmitEmsBx.setPsw("YOUR_PASSWORD");
		transmitEmsBx.setCode(userInfo.businessCode);
		transmitEmsBx.setRequestType("C2");
		transmitEmsBx.setSessionId(userInfo.sessionId);
		transmitEmsBx.setSellerId("006101");
		// 以下是传输的时间戳
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String str = formatter.format(System.currentTimeMillis());
		transmitEmsBx.setSendTime(str);
		transmitEmsBx.setSaleDetailList(mSaleDetailViews);
		VehicleInfo mTransmitVehicleInfo = mTransmitEmsBx.getVehicleInfo();
		VehicleInfo vi = new VehicleInfo();
		vi.setCityCode(userInfo.cityCode);
		vi.setCityName(userInfo.insureCity);
		vi.setLicenseNo(userInfo.licensePlate);
		vi.setNoLicenseFlag(userInfo.noLicenseFlag);
		vi.setFirstRegisterDate(userInfo.registerDate);
		vi.setVehicleModelName(mTransmitVehicleInfo.getVehicleModelName());
		vi.setVehicleCodeId(mTransmitVehicleInfo.getVehicleCodeId());
		vi.setVehicleCodeName(mTransmitVehicleInfo.getVehicleCodeName());
		vi.setVehicleFrameNo(userInfo.frameNumber);
		vi.setEngineNo(userInfo.engineNumber);
		vi.setFuelType(userInfo.energyType);
		// An empty start date is sent as ""; otherwise midnight is appended, so a yyyy-MM-dd value
		// becomes "yyyy-MM-dd 00:00:00".
		vi.setBizBeginDate(TextUtils.isEmpty(userInfo.bizBeginDate) ? ""
				: userInfo.bizBeginDate + " 00:00:00");
		// The end date is derived from the raw UserInfo start string, not from the value with the
		// time appended.
		vi.setBizEndDate(DateUtils.addOneYear(userInfo.bizBeginDate));
		vi.setForceBeginDate(TextUtils.isEmpty(userInfo.forceBeginDate) ? ""
				: userInfo.forceBeginDate + " 00:00:00");
		vi.setForceEndDate(DateUtils.addOneYear(userInfo.forceBeginDate));
		vi.setExtMsr(mTransmitVehicleInfo.getExtMsr());
		vi.setVehicleInfoPrice(mTransmitVehicleInfo.getVehicleInfoPrice());
		vi.setLoadPerson(mTransmitVehicleInfo.getLoadPerson());
		vi.setVehicleFamily(mTransmitVehicleInfo.getVehicleFamily());
		vi.setWholeWeight(mTransmitVehicleInfo.getWholeWeight());
		vi.setModelDesc(mTransmitVehicleInfo.getModelDesc());
		vi.setQueryModelNo(mTransmitVehicleInfo.getQueryModelNo());
		transmitEmsBx.setVehicleInfo(vi);
		SaleOrder saleOrder = new SaleOrder();
		saleOrder.setOrderId(userInfo.orderId);
		transmitEmsBx.setSaleOrder(saleOrder);
		transmitEmsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());

		YaC2Request yaRequest = new YaC2Request(this);
		yaRequest.reqCustomerId = userInfo.userId;
		yaRequest.reqInsureType = "yaic";
		yaRequest.reqLicenseNumber = userInfo.licensePlate;
		yaRequest.reqRequestType = "C2";
		yaRequest.reqEmsBx = transmitEmsBx;
		yaRequest.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(yaRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titleBar_left:
			finish();
			break;
		}
	}

	/**
	 * The row's own view visibility is the only record of whether it is expanded; expanding hides
	 * the scrolling campaign strip and shows the inner quote list, and collapsing does the
	 * reverse.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LinearLayout mLlInsureContent = (LinearLayout) view
				.findViewById(R.id.ll_insure_content);
		ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
		AutoScrollTextView tvCampaign = (AutoScrollTextView) view
				.findViewById(R.id.tv_campaign);
		RelativeLayout mRlScoll = (RelativeLayout) view
				.findViewById(R.id.rl_scoll);
		MyListView mLvQuote = (MyListView) view.findViewById(R.id.lv_quote);
		if (mLlInsureContent.getVisibility() == View.VISIBLE) {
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

	@Override
	public void commitClick(int position) {
		if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(0)
				.getRealPrice())) {
			price1 = 0.00;
		} else {
			price1 = Double.parseDouble(mLists.get(position).getSaleOrderList()
					.get(0).getRealPrice());
		}

		if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(1)
				.getRealPrice())) {
			price2 = 0.00;
		} else {
			price2 = Double.parseDouble(mLists.get(position).getSaleOrderList()
					.get(1).getRealPrice());
		}
		if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(2)
				.getRealPrice())) {
			price3 = 0.00;
		} else {
			price3 = Double.parseDouble(mLists.get(position).getSaleOrderList()
					.get(2).getRealPrice());
		}
		String price = BigDecimal.valueOf(price1)
				.add(BigDecimal.valueOf(price2
						).add(BigDecimal.valueOf(price3))).toString();
		Intent intent = new Intent(MyApplication.getInstance(),
				YAInsurePayActivity.class);
		// The whole order, including the sale orders added in YaC2Request, goes with the total.
		intent.putExtra("EmsBx", mTransmitEmsBx);
		intent.putExtra("Price", price);
		startActivity(intent);
	}

	/**
	 * Failure also closes the screen, because there is nothing to list without a quote.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
		YAInsureQuoteActivity.this.finish();
	}

	@Override
	public void YaC2Request(YaC2Request request) {
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		// A status other than "0000" shows the error in a dialog, leaves the list empty and keeps
		// the screen open.
		if (!repEmsBx.getStatus().equals("0000")) {
			MyPromptBox myPromptBox = new MyPromptBox(this,
					R.style.CustomUploadDialog);
			myPromptBox.createConfirmDialog(repEmsBx.getErrorMsgDetail());
		} else {
			mLists.add(repEmsBx);
			mTransmitEmsBx.setSaleOrderList(repEmsBx.getSaleOrderList());
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			mInsureType = userInfo.businessCode;
			// Code "11" saves only the business start date, "13" saves both dates when the
			// business date is present, and any other code saves only the compulsory start date;
			// the time portion is removed before saving.
			if ("11".equals(mInsureType)) {
				if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo()
						.getBizBeginDate())) {
					userInfo.bizBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo()
							.getBizBeginDate());
				} 
			} else if ("13".equals(mInsureType)) {
				if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo()
						.getBizBeginDate())) {
					userInfo.bizBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo()
							.getBizBeginDate());
					userInfo.forceBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo()
							.getForceBeginDate());
				} 
			} else {
				if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo()
						.getForceBeginDate())) {
					userInfo.forceBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo()
							.getForceBeginDate());
				} 
			}
			// Saving keeps the updated start dates, so a later sendRequest builds its dates from
			// them.
			GlobalSettings.getInstance().saveUserInfo(userInfo);
			// The adapter is rebuilt from all of mLists each time, not updated in place.
			handler.sendEmptyMessage(0);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			insureQuoteAdapter = new YAInsureQuoteAdapter(
					MyApplication.getInstance(), mLists, mInsureType);
			mLvQuote.setAdapter(insureQuoteAdapter);
			insureQuoteAdapter.setOnCommitClickListener(YAInsureQuoteActivity.this);
		};
	};
}
