/*
 * Requests a premium quote for the vehicle in the EmsBx from the previous screen, lists the priced
 * items, and forwards the payload with a total price to PAInsurePayActivity. initData fires the
 * quote call at once. The listener callback either resends it with a corrected force begin date,
 * or parses the per-type prices, trims the sale orders to the user's business code and posts to
 * the handler, which builds the adapter. The three price fields are shared by the callback, the
 * adapter and commitClick, so they hold the values from the latest successful reply.
 */
package com.zy.cpvb.activity.pa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.PAInsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.netrequest.G.PAStandardCalculatePremiumRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener both for the quote request and for the commit button in the list rows.
 */
public class PAInsureQuoteActivity extends BaseActivity
		implements PAStandardCalculatePremiumRequest.PAStandardCalculatePremiumRequestListener,
		PAInsureQuoteAdapter.CommitClickListener {
	private ListView mLvQuote;

	private EmsBx mTransmitEmsBx;
	/**
	 * Copy of userInfo.businessCode taken on a successful reply; it selects which sale orders go
	 * forward and is passed to the adapter.
	 */
	private String mInsureType;
	private Double syxPrice = 0.0; // 商业险价格
	private Double jqxPrice = 0.0; // 机动车交强险
	private Double ccsPrice = 0.0; // 车船税
	/**
	 * Replaced by the reply's sale detail list; it starts empty so the field is not null before
	 * the first reply.
	 */
	private List<SaleDetailView> mLists = new ArrayList<SaleDetailView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa_insure_quote);
	}

	@Override
	protected void initTitle() {
		final ImageView mIvTitleBarLeft = (ImageView) this.findViewById(R.id.iv_titleBar_left);
		final ImageView mIvTitleBarRight = (ImageView) this.findViewById(R.id.iv_titleBar_right);
		final TextView mTvTitleBarTitle = (TextView) this.findViewById(R.id.tv_titleBar_title);
		mTvTitleBarTitle.setText("车险报价");
		mIvTitleBarRight.setVisibility(View.GONE);

		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mLvQuote = (ListView) this.findViewById(R.id.lv_insure_quote);
	}

	@Override
	protected void initData() {
		mTransmitEmsBx = (EmsBx) this.getIntent().getSerializableExtra("EmsBx");
		sendStandardCalculatePremiumRequest();
	}

	/**
	 * Rewrites the vehicle dates from the stored UserInfo on every call. This is how a resend
	 * after a "0002" reply picks up the newly saved force begin date.
	 */
	private void sendStandardCalculatePremiumRequest() {
		showLoadingDialog();
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

		mTransmitEmsBx.setCode(userInfo.businessCode);
		mTransmitEmsBx.setRequestType("standardCalculatePremium");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sendTime = formatter.format(System.currentTimeMillis());
		mTransmitEmsBx.setSendTime(sendTime);

		VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
		vehicleInfo.setBizBeginDate(userInfo.bizBeginDate);
		// Each end date is the matching begin date plus one year, via DateUtils.
		vehicleInfo.setBizEndDate(DateUtils.addOneYearYyMmDd(userInfo.bizBeginDate));
		vehicleInfo.setForceBeginDate(userInfo.forceBeginDate);
		vehicleInfo.setForceEndDate(DateUtils.addOneYearYyMmDd(userInfo.forceBeginDate));
		// The operation date is one day before the commercial begin date, or before the force
		// begin date when the commercial one is empty.
		vehicleInfo.setOperDate(DateUtils
				.deleteOndDay(TextUtils.isEmpty(userInfo.bizBeginDate) ? userInfo.forceBeginDate : userInfo.bizBeginDate));
		vehicleInfo.setFirstRegisterDate(userInfo.registerDate);
		vehicleInfo.setOwnerName(userInfo.ownerName);
		vehicleInfo.setIdNo(userInfo.ownerIdCard);
		vehicleInfo.setVehicleInfoPrice(userInfo.purchasePrice);

		PAStandardCalculatePremiumRequest request = new PAStandardCalculatePremiumRequest(this);
		request.reqCustomerId = userInfo.userId;
		request.reqInsureType = "paic";
		request.reqLicenseNumber = userInfo.licensePlate;
		request.reqRequestType = "standardCalculatePremium";
		request.reqEmsBx = mTransmitEmsBx;
		request.reqIdentify = "Android";
		RequestManager.getInstance().sendRequest(request);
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
	 * Branches on the status in three ways. "0002" saves the reply's force begin date and sends
	 * the quote again. "0000" fills the list. Anything else toasts the error and closes the
	 * screen.
	 */
	@Override
	public void PAStandardCalculatePremiumRequest(PAStandardCalculatePremiumRequest request) {
		hideLoadingDialog();
		EmsBx emsBx = request.repEmsBx;
		if (emsBx.getStatus().equals("0002")) {
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			userInfo.forceBeginDate = emsBx.getVehicleInfo().getForceBeginDate();
			GlobalSettings.getInstance().saveUserInfo(userInfo);

			sendStandardCalculatePremiumRequest();
		} else if (emsBx.getStatus().equals("0000")) {
			mLists = emsBx.getSaleDetailList();
			List<SaleOrder> saleOrderList = emsBx.getSaleOrderList();

			// An empty realPrice counts as 0.0. A type that never appears keeps its initial 0.0 or
			// the value from an earlier reply.
			for (int i = 0; i < saleOrderList.size(); i++) {
				if ("syx".equals(saleOrderList.get(i).getType())) {
					syxPrice = Double
							.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0"
									: saleOrderList.get(i).getRealPrice());
				} else if ("jqx".equals(saleOrderList.get(i).getType())) {
					jqxPrice = Double
							.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0"
									: saleOrderList.get(i).getRealPrice());
				} else if ("ccs".equals(saleOrderList.get(i).getType())) {
					ccsPrice = Double
							.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0"
									: saleOrderList.get(i).getRealPrice());
				}
			}

			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			mInsureType = userInfo.businessCode;

			// Code "13" keeps every order, "11" keeps only the syx order, and "12" keeps the jqx
			// and ccs orders. Any other code leaves the payload's sale orders untouched.
			if ("13".equals(mInsureType)) {
				mTransmitEmsBx.setSaleOrderList(saleOrderList);
			} else if ("11".equals(mInsureType)) {
				List<SaleOrder> mSaleOrderList = new ArrayList<>();
				for (int i = 0; i < saleOrderList.size(); i++) {
					if ("syx".equals(saleOrderList.get(i).getType())) {
						mSaleOrderList.add(saleOrderList.get(i));
					}
				}
				mTransmitEmsBx.setSaleOrderList(mSaleOrderList);
			} else if ("12".equals(mInsureType)) {
				List<SaleOrder> mSaleOrderList = new ArrayList<>();
				for (int i = 0; i < saleOrderList.size(); i++) {
					if ("jqx".equals(saleOrderList.get(i).getType())) {
						mSaleOrderList.add(saleOrderList.get(i));
					} else if ("ccs".equals(saleOrderList.get(i).getType())) {
						mSaleOrderList.add(saleOrderList.get(i));
					}
				}
				mTransmitEmsBx.setSaleOrderList(mSaleOrderList);
			}

			// Hands adapter creation to the handler, which reads the fields set just above.
			handler.sendEmptyMessage(0);
		} else {
			ToastUtil.show(MyApplication.getInstance(), emsBx.getErrorMsgDetail());
			finish();
		}
	}

	/**
	 * A transport failure closes the screen, since no quote is left to show.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
		finish();
	}

	/**
	 * Ignores the row position and always sums all three prices. BigDecimal.valueOf uses each
	 * double's string form, so 1000.5 + 200.0 + 0.0 gives "1200.5".
	 */
	@Override
	public void commitClick(int position) {
		BigDecimal price5 = BigDecimal.valueOf(syxPrice);
		BigDecimal price6 = BigDecimal.valueOf(jqxPrice);
		BigDecimal price7 = BigDecimal.valueOf(ccsPrice);

		String price = price5.add(price6.add(price7)).toString();
		Intent intent = new Intent(MyApplication.getInstance(), PAInsurePayActivity.class);
		intent.putExtra("EmsBx", mTransmitEmsBx);
		intent.putExtra("Price", price);
		startActivity(intent);
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that built the activity, where the
	 * list view may be touched. Any message rebuilds the adapter from the current fields.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PAInsureQuoteAdapter adapter = new PAInsureQuoteAdapter(MyApplication.getInstance(), mLists, syxPrice,
					jqxPrice, ccsPrice, mInsureType);
			mLvQuote.setAdapter(adapter);
			adapter.setOnCommitClickListener(PAInsureQuoteActivity.this);
		};
	};
}
