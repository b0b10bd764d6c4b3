/*
 * An Android screen that lists the signed-in user's insurance orders page by page, can filter them
 * by search text, and sends a tapped order on to payment, detail or a new quote. onResume,
 * pull-down, load-more, search and retry all go through sendRequest, and GetInsureRecord merges
 * each page into the shared list before posting to the handler that binds or refreshes the
 * adapter. A tapped order is chosen by its status string. The re-quote path chains a vehicle-info
 * request into an owner-info request, filling mEmsBx before opening InsureInfoActivity. One
 * payment branch reuses the owner-info request, and mIsPaPay tells GetOwnerInfo to open
 * PaymentActivity instead; mInsuranceOrder must be set before either request is sent.
 */
package com.zy.cpvb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.InsureRecordEntityAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.CarInfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.PostInsuranceOwnerinfo;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.RefreshListView;
import com.zy.cpvb.netrequest.A.GetInsureRecordRequest;
import com.zy.cpvb.netrequest.A.GetOwnerInfoRequest;
import com.zy.cpvb.netrequest.A.GetVehicleInfoRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;
import com.zy.cpvb.utils.DpUtils;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onRequestError serves the record, vehicle-info and owner-info requests, since all three
 * listeners report failures through it.
 */
public class InsureRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, GetInsureRecordRequest.GetInsureRecordRequestListener, View.OnClickListener, GetVehicleInfoRequest.GetVehicleInfoRequestListener, GetOwnerInfoRequest.GetOwnerInfoRequestListener {
	private RefreshListView mLvInsureRecord;
	private RelativeLayout mRlNoRecord;
	private RelativeLayout mRlNoNetwork;
	/**
	 * The adapter is built over this same list object, so every clear or addAll here changes what
	 * the list view shows once notifyDataSetChanged runs.
	 */
	private List<InsuranceOrder> list = new ArrayList<InsuranceOrder>();
	private InsureRecordEntityAdapter insureRecordEntityAdapter;
	private LinearLayout mLlRefresh;
	private RelativeLayout mRlSearchBar;
	private EditText mEtSelectModel;
	private TextView mTvSearchText;
	private ImageView mIvClear;
	/**
	 * Filled in two steps, vehicle and order data in GetVehicleInfo and people and address in
	 * GetOwnerInfo; the one instance is reused across taps, with its fields overwritten each time.
	 */
	private EmsBx mEmsBx = new EmsBx();
	/**
	 * One-based page number: load-more raises it, while pull-down, search and onResume reset it to
	 * 1. If a later page comes back empty it is stepped back, so after an empty page 3 it returns
	 * to 2 and the next load-more asks for 3 again.
	 */
	private int mPage = 1;
	private ImageView imageView;
	private ImageView imageView_cross;
	/**
	 * The last submitted search text, trimmed and upper-cased; refresh, retry and paging all
	 * resend it so they keep the current filter.
	 */
	private String mSelectInfo = "";
	/**
	 * Set to true only in the payment branch that requests owner info; GetOwnerInfo reads it to
	 * pick payment over the insure-info screen, and sendGetCarInfoRequest clears it.
	 */
	private boolean mIsPaPay = false;// 判断是否是平安付款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurerecord);
	}

	@Override
	protected void initTitle() {
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mTvTitleBarTitle.setText("投保记录");
		mIvTitleBarRight.setVisibility(View.GONE);

		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mLvInsureRecord = (RefreshListView) findViewById(R.id.lv_insure_record);// listview
		mRlNoRecord = (RelativeLayout) findViewById(R.id.rl_norecord);// 无记录界面
		mRlNoNetwork = (RelativeLayout) findViewById(R.id.rl_nonetwork);// 无网界面
		mLlRefresh = (LinearLayout) findViewById(R.id.ll_refresh);
		mRlSearchBar = (RelativeLayout) findViewById(R.id.rl_searchbar);
		mEtSelectModel = (EditText) findViewById(R.id.et_select_model);
		mTvSearchText = (TextView) findViewById(R.id.tv_search_text);
		mIvClear = (ImageView) findViewById(R.id.iv_clear);

		mLvInsureRecord.setOnItemClickListener(this);
		mLlRefresh.setOnClickListener(this);

		// The magnifier image is created in code and placed by myAddView1 with a 110 dp left
		// margin; compressAnimation later moves it to a 6 dp margin.
		imageView = new ImageView(this);// 放大镜图标控件
		imageView.setImageResource(R.mipmap.search_icon);
		imageView_cross = new ImageView(this);// 关闭放大镜控件
		imageView_cross.setImageResource(R.mipmap.down_icon3x);
		myAddView1(imageView);
		mRlSearchBar.addView(imageView);
		mIvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires EditChangedListener, which hides this clear button and
				// sets the label back to "取消".
				mEtSelectModel.setText("");
				mRlSearchBar.removeView(imageView_cross);
			}
		});
		mTvSearchText.setOnClickListener(this);
		mEtSelectModel.addTextChangedListener(new EditChangedListener(mEtSelectModel, mTvSearchText));
		mEtSelectModel.setOnClickListener(this);
		// Both flags are reset to 0 on setup so the search bar starts collapsed; the edit-text
		// click reads status_et to decide whether to expand.
		SharedPreferencesUtil.putInt(MyApplication.getInstance(), "status", 0);
		SharedPreferencesUtil.putInt(MyApplication.getInstance(), "status_et", 0);
		initRefreshListner();
	}

	private void initRefreshListner() {
		mLvInsureRecord.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onPullDown() {
				// A pull-down restarts from page 1; GetInsureRecord clears the list when page 1
				// returns rows, so the refresh replaces the rows instead of appending them.
				mPage = 1;
				sendRequest(mSelectInfo);
			}

			@Override
			public void onLoadingMore() {
				mPage++;
				sendRequest(mSelectInfo);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		// Each return to this screen drops the shown rows and reloads page 1 with the current
		// filter, so order statuses changed elsewhere show up fresh.
		list.clear();
		if (insureRecordEntityAdapter != null) {
			insureRecordEntityAdapter.notifyDataSetChanged();
		}
		mPage = 1;
		sendRequest(mSelectInfo);
		super.onResume();
	}

	private void sendRequest(String searchCode) {
		// The dialog is shown first. The offline branch hides it at once; otherwise
		// GetInsureRecord or onRequestError hides it.
		showLoadingDialog();
		// Offline shows only the no-network panel; its ll_refresh button retries through onClick.
		if (!checkNetwork()) {
			mRlNoNetwork.setVisibility(View.VISIBLE);
			mRlNoRecord.setVisibility(View.GONE);
			mLvInsureRecord.setVisibility(View.GONE);
			hideLoadingDialog();
		} else {
			mLvInsureRecord.setVisibility(View.VISIBLE);
			mRlNoNetwork.setVisibility(View.GONE);
			mRlNoRecord.setVisibility(View.GONE);

			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			GetInsureRecordRequest getInsureRecordRequest = new GetInsureRecordRequest(this);
			getInsureRecordRequest.reqCustomerId = userInfo.userId;
			// The page number is sent as a string, for example "1" for the first page.
			getInsureRecordRequest.reqPage = "" + mPage;
			getInsureRecordRequest.reqSearchCode = searchCode;
			RequestManager.getInstance().sendRequest(getInsureRecordRequest);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_select_model:
			// Expands the search bar only when the box is empty and status_et is 0, meaning it is
			// not already expanded; compressAnimation then sets status_et to 1.
			if (mEtSelectModel.getText().toString().trim().length() == 0 && SharedPreferencesUtil.getInt(MyApplication.getInstance(), "status_et", 0) == 0) {
				compressAnimation();
				SharedPreferencesUtil.putInt(MyApplication.getInstance(), "status", 1);
			}
			break;
		case R.id.tv_search_text:
			// Empty text makes the label act as cancel and collapse the bar. Any other text starts
			// a new search from page 1; whitespace-only text counts as non-empty here and searches
			// with an empty filter after trimming.
			if (mEtSelectModel.getText().toString().length() == 0) {
				strechAnimation();
				closeKeyBoard();
			} else {
				mPage = 1;
				list.clear();
				if (insureRecordEntityAdapter != null) {
					insureRecordEntityAdapter.notifyDataSetChanged();
				}
				mSelectInfo = mEtSelectModel.getText().toString().trim().toUpperCase();
				sendRequest(mSelectInfo);
			}
			break;
		case R.id.ll_refresh:
			// Retry keeps the current page and filter.
			sendRequest(mSelectInfo);
			break;
		case R.id.iv_titleBar_left:
			closeKeyBoard();
			finish();
			break;
		default:
			break;
		}
	}

	private void closeKeyBoard() {
		// peekDecorView can return null before the window is set up; in that case nothing is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one above list indexes here, so position 1 reads the order at index 0.
		String underwritingStatus = list.get(position - 1).underwritingStatus;
		// Status "2" goes to payment by company, "0" to a new quote, "-1" to a new quote after a
		// confirmation showing the order's errormessage, and "30" to the detail screen; "1", "20",
		// "10" and any other value do nothing.
		if ("2".equals(underwritingStatus)) {
			toPayActivity(position);// 支付
		} else if ("0".equals(underwritingStatus)) {
			mInsuranceOrder = list.get(position - 1);
			sendGetCarInfoRequest();
		} else if ("-1".equals(underwritingStatus)) {
			mInsuranceOrder = list.get(position - 1);
			AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
			// The negative button continues with the quote; the positive button has a null
			// listener, so it only dismisses.
			builder.setTitle("请确认：").setCancelable(false).setMessage(mInsuranceOrder.errormessage).setNegativeButton("继续投保", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendGetCarInfoRequest();
				}
			}).setPositiveButton("取消", null).show();
		} else if ("1".equals(underwritingStatus) || "20".equals(underwritingStatus)) {
			// 这些状态不做处理
		} else if ("30".equals(underwritingStatus)) {
			toInsureDetailActivity(position);
		}else if("10".equals(underwritingStatus)){
			// 这些状态不做处理
		}
	}

	private void toInsureDetailActivity(int position) {
		Intent intent = new Intent(MyApplication.getInstance(), InsureDetailActivity.class);
		// The order travels as an intent extra, so its type must be one putExtra accepts,
		// Serializable or Parcelable.
		intent.putExtra("InsuranceOrder", list.get(position - 1));
		startActivity(intent);
	}

	private void toPayActivity(int position) {
		// The company name picks the payment route. A name that matches no case does nothing, and
		// a null name makes the string switch throw NullPointerException.
		String insuranceCompany = list.get(position - 1).componyName;
		Intent intent = null;
		switch (insuranceCompany) {
		case "中华联合": {// zhlhbx
			mIsPaPay = false;
			UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
			// The order number is saved into the stored user info before payment and also posted
			// as orderNo.
			userInfo.orderId = list.get(position - 1).totalOrderNo;
			GlobalSettings.getInstance().saveUserInfo(userInfo);
			intent = new Intent(MyApplication.getInstance(), PaymentActivity.class);
			intent.putExtra("URL", "https://e.cic.cn/nsp/payment/wapPayment.do");
			intent.putExtra("POSTDATA", "orderNo=" + userInfo.orderId);
			startActivity(intent);
			break;
		}
		case "天安保险": {
			mIsPaPay = false;
			// For this company the order's sessionId is what gets posted as the payment key.
			String orderId = list.get(position - 1).sessionId;
			String URLl = "http://payment.example:30006/taicpayment/taicpayment.action";
			String POSTDATAl = "sessionId=" + orderId + "&payType=7&identify=Android";
			intent = new Intent(MyApplication.getInstance(), PaymentActivity.class);
			intent.putExtra("URL", URLl);
			intent.putExtra("POSTDATA", POSTDATAl);
			startActivity(intent);
			break;
		}
		case "永安保险": {
			mIsPaPay = false;
			intent = new Intent(MyApplication.getInstance(), PaymentActivity.class);
			intent.putExtra("URL", list.get(position - 1).payUrlApp);
			intent.putExtra("POSTDATA", "");
			startActivity(intent);
			break;
		}
		case "阳光保险": {
			mIsPaPay = false;
			String url = list.get(position - 1).payUrlApp;
			intent = new Intent(MyApplication.getInstance(), PaymentActivity.class);
			// Splits payUrlApp at "?": "a?b=1" gives URL "a" and POSTDATA "b=1", so the URL must
			// contain a "?" for index 1 to exist.
			String urlpost[] = url.split("\\?");
			intent.putExtra("URL", urlpost[0]);
			intent.putExtra("POSTDATA", urlpost[1]);
			startActivity(intent);
			break;
		}
		case "大地保险": {// dd
			mIsPaPay = false;
			String url = list.get(position - 1).payUrlApp;
			intent = new Intent(MyApplication.getInstance(), PaymentActivity.class);
			intent.putExtra("URL", url);// 支付地址
			intent.putExtra("POSTDATA", "");
			startActivity(intent);
			break;
		}
		case "人保保险": {// rb
			break;
		}
		case "平安保险": {
			// The payment data needs the applicant's name and phone, so the owner-info request is
			// sent with the flag set; GetOwnerInfo then opens the payment page.
			showLoadingDialog();
			mInsuranceOrder = list.get(position - 1);
			mIsPaPay = true;
			sendGetOwnerInfoRequest();
			break;
		}
		case "恒邦保险": {
			// Orders from this company open the detail screen rather than a payment page.
			toInsureDetailActivity(position);
			break;
		}
		}
	}

	private void sendGetCarInfoRequest() {
		mIsPaPay = false;// 续单-置false
		// The loading dialog stays up across the vehicle-info and owner-info requests and is
		// hidden in GetOwnerInfo or onRequestError.
		showLoadingDialog();
		GetVehicleInfoRequest getVehicleInfoRequest = new GetVehicleInfoRequest(this);
		// Both follow-up requests are keyed by the tapped order's sessionId, so mInsuranceOrder
		// must already be set.
		getVehicleInfoRequest.reqSessionId = mInsuranceOrder.sessionId;
		RequestManager.getInstance().sendRequest(getVehicleInfoRequest);
	}

	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		// Ends any pull-down or load-more state so the list can be pulled again after a failure.
		mLvInsureRecord.setOnLoadFinish();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
	}

	@Override
	public void GetInsureRecord(GetInsureRecordRequest request) {
		hideLoadingDialog();
		List<InsuranceOrder> repInsureRecordList = request.repInsureRecordList;
		// An empty page with nothing loaded shows the no-record panel; an empty later page undoes
		// the page increment and shows a toast.
		if (repInsureRecordList.size() == 0) {
			if (list.isEmpty()) {// 无数据
				mRlNoRecord.setVisibility(View.VISIBLE);
				mRlNoNetwork.setVisibility(View.GONE);
				mLvInsureRecord.setVisibility(View.GONE);
			} else {// 无更多数据
				mPage--;
				ToastUtil.show(MyApplication.getInstance(), "暂无数据!");
			}
		} else {
			if (list == null) {// 初始化
				list = repInsureRecordList;
			} else {// 有数据
				// Page 1 clears old rows first, so a refresh or new search replaces them; later
				// pages append.
				if (mPage == 1) {// 刷新
					list.clear();
				}
				list.addAll(repInsureRecordList);// 加载更多
			}
		}
		// The adapter update goes through the handler, which binds it on the first result and only
		// refreshes it afterwards.
		handler.sendEmptyMessage(0);
	}

	private InsuranceOrder mInsuranceOrder;

	@Override
	public void GetVehicleInfo(GetVehicleInfoRequest request) {
		// Plate, dates, city and policy dates come from the tapped order, while the frame, engine,
		// model and price data come from the vehicle-info response.
		CarInfo carInfo = request.repCarInfo;
		mEmsBx.setSessionId(mInsuranceOrder.sessionId);
		SaleOrder saleOrder = new SaleOrder();
		saleOrder.setOrderId(mInsuranceOrder.totalOrderNo);
		mEmsBx.setSaleOrder(saleOrder);
		VehicleInfo vehicleInfo = new VehicleInfo();
		vehicleInfo.setLicenseNo(mInsuranceOrder.hphm);
		vehicleInfo.setOperDate(mInsuranceOrder.operDate);
		vehicleInfo.setVehicleFrameNo(carInfo.vehicleFrameNo);
		vehicleInfo.setEngineNo(carInfo.engineNo);
		vehicleInfo.setFirstRegisterDate(carInfo.firstregisterdate);
		vehicleInfo.setVehicleModelName(carInfo.vehicleModelName);
		vehicleInfo.setVehicleCodeId(carInfo.vehicleCodeId);
		vehicleInfo.setVehicleCodeName(carInfo.modelName);
		vehicleInfo.setVehicleInfoPrice(carInfo.vehiclePrice);
		vehicleInfo.setLoadPerson(carInfo.loadPerson);
		vehicleInfo.setExtMsr(carInfo.engineCapacity);
		vehicleInfo.setVehicleFamily(carInfo.vehicleFamily);
		vehicleInfo.setImportFlag(carInfo.importFlag);
		vehicleInfo.setWholeWeight(carInfo.wholeWeight);
		vehicleInfo.setModelDesc(carInfo.modelDesc);
		vehicleInfo.setVehicleTonnage(carInfo.vehicleTonnage);
		vehicleInfo.setMarketTime(carInfo.marketTime);
		vehicleInfo.setCityName(mInsuranceOrder.cityName);
		vehicleInfo.setCityCode(mInsuranceOrder.cityCode);
		vehicleInfo.setBizBeginDate(mInsuranceOrder.bizBeginDate);
		vehicleInfo.setBizEndDate(mInsuranceOrder.bizendDate);
		vehicleInfo.setForceBeginDate(mInsuranceOrder.forceBeginDate);
		vehicleInfo.setForceEndDate(mInsuranceOrder.forceEndDate);
		mEmsBx.setVehicleInfo(vehicleInfo);
		// Chains straight into the owner-info request; the flow continues in GetOwnerInfo.
		sendGetOwnerInfoRequest();
	}

	private void sendGetOwnerInfoRequest() {
		GetOwnerInfoRequest getOwnerInfoRequest = new GetOwnerInfoRequest(this);
		getOwnerInfoRequest.reqSessionId = mInsuranceOrder.sessionId;
		RequestManager.getInstance().sendRequest(getOwnerInfoRequest);
	}

	@Override
	public void GetOwnerInfo(GetOwnerInfoRequest request) {
		hideLoadingDialog();
		PostInsuranceOwnerinfo repPostInsuranceOwnerinfo = request.repPostInsuranceOwnerinfo;
		// 人员信息
		List<OwnerInfo> ownerInfos = new ArrayList<OwnerInfo>();
		OwnerInfo act = new OwnerInfo();
		OwnerInfo act1 = new OwnerInfo();
		OwnerInfo act2 = new OwnerInfo();
		if (repPostInsuranceOwnerinfo != null) {// 投保人
			act.setAddress(repPostInsuranceOwnerinfo.appAddress);
			act.setOwnerEmail(repPostInsuranceOwnerinfo.appEmail);
			// A sex code equal to "1061" gives "男"; any other value, null included, gives "女".
			act.setOwnerGender("1061".equals(repPostInsuranceOwnerinfo.appSex) ? "男" : "女");
			act.setOwnerIdNo(repPostInsuranceOwnerinfo.appIdNo);
			act.setOwnerMobile(repPostInsuranceOwnerinfo.appTel);
			act.setOwnerName(repPostInsuranceOwnerinfo.appName);
			act.setType("tbr");
		}

		if (repPostInsuranceOwnerinfo != null) {// 被投保人
			act1.setAddress(repPostInsuranceOwnerinfo.insrntAddress);
			act1.setOwnerEmail(repPostInsuranceOwnerinfo.insrntEmail);
			act1.setOwnerGender("1061".equals(repPostInsuranceOwnerinfo.insrntSex) ? "男" : "女");
			act1.setOwnerIdNo(repPostInsuranceOwnerinfo.insrntIdNo);
			act1.setOwnerMobile(repPostInsuranceOwnerinfo.insrntTel);
			act1.setOwnerName(repPostInsuranceOwnerinfo.insrntName);
			act1.setType("btbr");
		}

		if (repPostInsuranceOwnerinfo != null) {// 车主
			act2.setAddress(repPostInsuranceOwnerinfo.ownerAddress);
			act2.setOwnerEmail(repPostInsuranceOwnerinfo.ownerEmail);
			act2.setOwnerGender("1061".equals(repPostInsuranceOwnerinfo.ownerSex) ? "男" : "女");
			act2.setOwnerIdNo(repPostInsuranceOwnerinfo.ownerIdNo);
			act2.setOwnerMobile(repPostInsuranceOwnerinfo.ownerTel);
			act2.setOwnerName(repPostInsuranceOwnerinfo.ownerName);
			act2.setType("cz");
			ownerInfos.add(act);
			ownerInfos.add(act1);
			ownerInfos.add(act2);
		}
		mEmsBx.setOwnerInfoList(ownerInfos);
		// The mailing address is copied from the tapped order's contact fields, not from the
		// owner-info response.
		SalePostAddress salePostAddress = new SalePostAddress();
		salePostAddress.setAddresseeName(mInsuranceOrder.cName);
		salePostAddress.setAddresseeMobile(mInsuranceOrder.cTel);
		salePostAddress.setEmail(mInsuranceOrder.email);
		salePostAddress.setAddresseeProvinceId(mInsuranceOrder.cProvince);
		salePostAddress.setAddresseeCityId(mInsuranceOrder.cCity);
		salePostAddress.setAddresseeTownId(mInsuranceOrder.cTown);
		salePostAddress.setAddresseeProvinceName(mInsuranceOrder.CProvinceName);
		salePostAddress.setAddresseeCityName(mInsuranceOrder.CCityName);
		salePostAddress.setAddresseeTownName(mInsuranceOrder.CTownName);
		salePostAddress.setAddresseeDetails(mInsuranceOrder.cAddress);
		mEmsBx.setSalePostAddress(salePostAddress);
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		// Stores the order's company name and blanks vehicleBrand in the saved user info before
		// the next screen opens.
		userInfo.insureName = mInsuranceOrder.componyName;
		userInfo.vehicleBrand = "";
		GlobalSettings.getInstance().saveUserInfo(userInfo);
		if (mIsPaPay) {
			// Payment needs the applicant fields, so a null response only shows a toast and stays
			// on this screen.
			if (repPostInsuranceOwnerinfo == null) {
				ToastUtil.show(MyApplication.getInstance(), "获取投保人信息失败");
				return;
			}
			String URLl = "http://payment.example:30006/paicpayment/paicpayment.action";
			// The applicant name and phone come from the response, while the business number and
			// amount come from the tapped order.
			String POSTDATAl = "customerName=" + repPostInsuranceOwnerinfo.appName + "&phoneNo=" + repPostInsuranceOwnerinfo.appTel + "&businessNo="
					+ mInsuranceOrder.noticenoOut + "&amount=" + mInsuranceOrder.payPrice + "&identify=Android";
			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra("URL", URLl);
			intent.putExtra("POSTDATA", POSTDATAl);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyApplication.getInstance(), InsureInfoActivity.class);
			// The re-quote path hands the fully assembled mEmsBx to the next screen.
			intent.putExtra("EmsBx", mEmsBx);
			startActivity(intent);
		}
	}

	/**
	 * Created in a field initializer with no Looper argument, so it is bound to the thread that
	 * builds the activity and handleMessage runs there. The adapter is made once over the shared
	 * list, later messages only notify it, and the list's loading state is always ended.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (insureRecordEntityAdapter == null) {
				insureRecordEntityAdapter = new InsureRecordEntityAdapter(MyApplication.getInstance(), list);
				mLvInsureRecord.setAdapter(insureRecordEntityAdapter);
			} else {
				insureRecordEntityAdapter.notifyDataSetChanged();
			}
			mLvInsureRecord.setOnLoadFinish();
		}
	};

	/**
	 * Returns true only when an active network exists and reports itself available; no active
	 * network means offline.
	 */
	private boolean checkNetwork() {
		boolean flag = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			flag = connManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * Collapses the search bar: it clears the text, hides the cursor and moves the magnifier back.
	 * It resets status_et to 0 so the next tap on the box expands it again.
	 */
	public void strechAnimation() {
		AnimationUtil.scaleAnimRunLengthen(mRlSearchBar);
		mEtSelectModel.setCursorVisible(false);
		mEtSelectModel.setText("");
		AnimationUtil.translateAnimRight3(imageView, MyApplication.getInstance());
		// These layout changes run 250 ms later, after the animations started above are under way.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AnimationUtil.scaleAnimRunShortenRevise(mEtSelectModel);
				AnimationUtil.scaleAnimRunShortenRevise(imageView);
				mEtSelectModel.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
				mEtSelectModel.setHint("搜索车牌号        ");
				mRlSearchBar.removeView(imageView_cross);
				mRlNoRecord.setVisibility(View.GONE);
				mRlNoNetwork.setVisibility(View.GONE);
			}
		}, 250);
		mTvSearchText.setVisibility(View.GONE);
		SharedPreferencesUtil.putInt(MyApplication.getInstance(), "status_et", 0);
	}

	/**
	 * Expands the search bar for typing and sets status_et to 1 so further taps on the box do not
	 * rerun it.
	 */
	public void compressAnimation() {
		AnimationUtil.scaleAnimRun(mRlSearchBar);
		mEtSelectModel.setHint("");
		AnimationUtil.translateAnimLong2(imageView, MyApplication.getInstance());
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mEtSelectModel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				mEtSelectModel.setCursorVisible(true);
				mTvSearchText.setVisibility(View.VISIBLE);
				AnimationUtil.scaleAnimRunLengthenRevise(mEtSelectModel);
				// The magnifier is removed before being re-added with new margins, because addView
				// throws IllegalStateException for a view that already has a parent.
				mRlSearchBar.removeView(imageView);
				AnimationUtil.scaleAnimRunLengthenRevise(imageView);
				myAddView2(imageView);
				mRlSearchBar.addView(imageView);
				mRlNoRecord.setVisibility(View.GONE);
				mRlNoNetwork.setVisibility(View.GONE);
			}
		}, 250);
		SharedPreferencesUtil.putInt(MyApplication.getInstance(), "status_et", 1);
	}

	public void myAddView1(ImageView imageView) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only the left margin is converted from dp; the other three margins are raw pixels.
		lp.setMargins(DpUtils.dipTopx(MyApplication.getInstance(), 110), 12, 12, 12);
		imageView.setLayoutParams(lp);
	}

	public void myAddView2(ImageView imageView) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DpUtils.dipTopx(MyApplication.getInstance(), 6), 12, 12, 12);
		imageView.setLayoutParams(lp);
	}

	/**
	 * 关键字搜索文本监听器
	 *
	 */
	class EditChangedListener implements TextWatcher {
		private EditText mEt;
		private TextView mTv;

		/**
		 * Keeps the label and the clear button in step with the typed text.
		 */
		public EditChangedListener(EditText et, TextView tv) {
			this.mEt = et;
			this.mTv = tv;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the EditText itself rather than s. Non-empty text shows "搜索" and the clear
			// button, while empty text shows "取消", which matches onClick treating empty text as
			// cancel.
			String s1 = mEt.getText().toString();
			if (s1.length() > 0) {
				mTv.setText("搜索");
				mIvClear.setVisibility(View.VISIBLE);
				if (imageView_cross.getParent() == null) {
					mIvClear.setVisibility(View.VISIBLE);
				}
			} else {
				mIvClear.setVisibility(View.GONE);
				mTv.setText("取消");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
