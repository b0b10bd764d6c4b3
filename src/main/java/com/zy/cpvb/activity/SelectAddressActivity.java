/*
 * Walks the user through a three-level address pick (province, then city, then county) on one
 * screen with three stacked lists, only one of which is shown at a time. initData asks for
 * provinces. Tapping a row records that choice in mReturnInfos at its level's index, swaps to the
 * next list and sends a request for the next level with the row's selectCode. Each request
 * callback stores the returned list and posts a code to handler, which builds the adapter for the
 * matching list. Picking a county returns the path as the "ReturnInfo" extra, while the back key
 * and title-bar arrow step one level up.
 */
package com.zy.cpvb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.SelectAddressAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.netrequest.A.GetCityInfoRequest;
import com.zy.cpvb.netrequest.A.GetCountyInfoRequest;
import com.zy.cpvb.netrequest.A.GetProvinceInfoRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener, GetCityInfoRequest.GetCityInfoRequestListener, GetCountyInfoRequest.GetCountyInfoRequestListener, GetProvinceInfoRequest.GetProvinceInfoRequestListener {

	private ListView mLvAddress1;

	private ListView mLvAddress2;

	private ListView mLvAddress3;

	/**
	 * Province rows. GetProvinceInfo replaces the whole list, and clicks index it by position, so
	 * it must be the same list the first adapter was built from.
	 */
	private List<Cityinfo> mProvinceCitys = new ArrayList<Cityinfo>();

	/**
	 * City rows for the last requested province. Null until the first city response, then replaced
	 * on each response.
	 */
	private List<Cityinfo> mCityInfos;

	private List<Cityinfo> mCounyInfos;

	private HashMap<String, List<Cityinfo>> mCityMap = new HashMap<String, List<Cityinfo>>();

	private HashMap<String, List<Cityinfo>> mCounyMap = new HashMap<String, List<Cityinfo>>();

	/**
	 * Chosen path: index 0 province, 1 city, 2 county. A level picked again after stepping back
	 * overwrites its slot instead of appending.
	 */
	private List<Cityinfo> mReturnInfos = new ArrayList<Cityinfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
	}

	@Override
	protected void initTitle() {
		// 设置头部
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		mTvTitleBarTitle.setText("选择地址");
		mIvTitleBarRight.setVisibility(View.GONE);
		mIvTitleBarLeft.setOnClickListener(this);
	}

	@Override
	protected void initResourceId() {
		mLvAddress1 = (ListView) findViewById(R.id.lv_select_address1);
		mLvAddress2 = (ListView) findViewById(R.id.lv_select_address2);
		mLvAddress3 = (ListView) findViewById(R.id.lv_select_address3);

		mLvAddress1.setOnItemClickListener(this);
		mLvAddress2.setOnItemClickListener(this);
		mLvAddress3.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
		GetProvinceInfoRequest getProvinceInfoRequest = new GetProvinceInfoRequest(this);
		RequestManager.getInstance().sendRequest(getProvinceInfoRequest);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_titleBar_left:
			judgeIfFinish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_select_address1:
			
			// Example: path [A, B], back twice, pick province C gives [C, B]. The stale city B
			// stays until a city is picked and set(1) replaces it.
			if (mReturnInfos.size()>=1) {
				mReturnInfos.set(0, mProvinceCitys.get(position));
			}else {
				mReturnInfos.add(mProvinceCitys.get(position));
			}
			
			GetCityInfoRequest(mProvinceCitys.get(position).selectCode);

			break;
		case R.id.lv_select_address2:
			
			if (mReturnInfos.size()>=2) {
				mReturnInfos.set(1, mCityInfos.get(position));
			}else {
				mReturnInfos.add(mCityInfos.get(position));
			}
			
			GetCountyInfoRequest(mCityInfos.get(position).selectCode);

			break;
		case R.id.lv_select_address3:
			if (mReturnInfos.size()>=3) {
				mReturnInfos.set(2, mCounyInfos.get(position));
			}else {
				mReturnInfos.add(mCounyInfos.get(position));
			}
			
			Intent intent = new Intent();
			// mReturnInfos is an ArrayList, so the cast holds, and the receiver reads the entries
			// in province, city, county order.
			intent.putExtra("ReturnInfo", (Serializable)mReturnInfos);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Steps back by whichever list is visible. From provinces the screen closes. From cities it
	 * shows provinces and gives the city list an empty adapter. From counties it shows cities and
	 * empties the county list. Emptying means the next forward step shows no old rows while its
	 * request is in flight. Any other visibility mix finishes.
	 */
	private void judgeIfFinish() {
		if (mLvAddress1.getVisibility() == View.VISIBLE) {
			finish();
		} else if (mLvAddress1.getVisibility() == View.GONE && mLvAddress2.getVisibility() == View.VISIBLE) {
			mLvAddress1.setVisibility(View.VISIBLE);
			mLvAddress2.setVisibility(View.GONE);
			mLvAddress3.setVisibility(View.GONE);
			List<Cityinfo> emptyCityInfos = new ArrayList<Cityinfo>();
			SelectAddressAdapter emptyCityAdapter = new SelectAddressAdapter(MyApplication.getInstance(), emptyCityInfos, true);
			mLvAddress2.setAdapter(emptyCityAdapter);

		} else if (mLvAddress1.getVisibility() == View.GONE && mLvAddress2.getVisibility() == View.GONE && mLvAddress3.getVisibility() == View.VISIBLE) {
			mLvAddress1.setVisibility(View.GONE);
			mLvAddress2.setVisibility(View.VISIBLE);
			mLvAddress3.setVisibility(View.GONE);

			List<Cityinfo> emptyCountyInfos = new ArrayList<Cityinfo>();
			SelectAddressAdapter emptyCountyAdapter = new SelectAddressAdapter(MyApplication.getInstance(), emptyCountyInfos, false);
			mLvAddress3.setAdapter(emptyCountyAdapter);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			judgeIfFinish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The list switch happens before the response, so the city list shows its previous adapter
	 * (empty after stepping back) until message 2 arrives.
	 */
	private void GetCityInfoRequest(String selectCode) {
		mLvAddress1.setVisibility(View.GONE);
		mLvAddress2.setVisibility(View.VISIBLE);

		GetCityInfoRequest getCityInfoRequest = new GetCityInfoRequest(this);
		getCityInfoRequest.reqSelectCode=selectCode;
		RequestManager.getInstance().sendRequest(getCityInfoRequest);

	}

	private void GetCountyInfoRequest(String selectCode) {

		mLvAddress2.setVisibility(View.GONE);
		mLvAddress3.setVisibility(View.VISIBLE);

		GetCountyInfoRequest getCountyInfoRequest = new GetCountyInfoRequest(this);
		getCountyInfoRequest.reqSelectCode=selectCode;
		RequestManager.getInstance().sendRequest(getCountyInfoRequest);

	}

	/**
	 * Created during activity construction, so it runs on the main thread. Callbacks only store a
	 * list and post code 1, 2 or 3, and the adapter for the matching ListView is built here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SelectAddressAdapter selectAddressAdapter = new SelectAddressAdapter(MyApplication.getInstance(), mProvinceCitys, true);
				mLvAddress1.setAdapter(selectAddressAdapter);

				break;
			case 2:
				SelectAddressAdapter selectAddressAdapter2 = new SelectAddressAdapter(MyApplication.getInstance(), mCityInfos, true);
				mLvAddress2.setAdapter(selectAddressAdapter2);
				break;
			case 3:
				SelectAddressAdapter selectAddressAdapter3 = new SelectAddressAdapter(MyApplication.getInstance(), mCounyInfos, false);
				mLvAddress3.setAdapter(selectAddressAdapter3);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Failures are ignored, so the list keeps whatever adapter it already had.
	 */
	@Override
	public void onRequestError(RequestBase request) {
		
	}

	@Override
	public void GetProvinceInfo(GetProvinceInfoRequest request) {
		
		List<Cityinfo> repProvinceLists = request.repProvinceLists;
		
		mProvinceCitys = repProvinceLists;
		
		handler.sendEmptyMessage(1);
	}

	@Override
	public void GetCityInfo(GetCityInfoRequest request) {
		
		List<Cityinfo> repCityLists = request.repCityLists;
		
		mCityInfos = repCityLists;
		
		handler.sendEmptyMessage(2);
	}

	@Override
	public void GetCountyInfo(GetCountyInfoRequest request) {
		
		List<Cityinfo> repCountyList = request.repCountyList;
		
		mCounyInfos = repCountyList;
		
		handler.sendEmptyMessage(3);
	}

}
