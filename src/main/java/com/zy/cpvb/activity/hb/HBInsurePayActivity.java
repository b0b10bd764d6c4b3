/*
 * Shows the order summary for an insurance purchase, lets the user upload identity and vehicle
 * documents and pick a delivery address, then submits an underwriting (核保) request. initData fills
 * the summary from the EmsBx passed in the intent and the global UserInfo. Each upload row opens a
 * child screen, and onActivityResult updates that row's status from the count the child returns,
 * while reDisplay_uploadInfo restores the same statuses from saved counts. The commit button
 * builds a new EmsBx with the address fields from this screen and sends it as an HB02Request;
 * HB02Request or onRequestError then handles the reply. The example popup and the page-change
 * callbacks share list, mDotLayout and currentPosition.
 */
package com.zy.cpvb.activity.hb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.InsureRecordActivity;
import com.zy.cpvb.activity.SelectAddressActivity;
import com.zy.cpvb.activity.zh.IDIdentifyActivity;
import com.zy.cpvb.activity.zh.OwnershipCertificationActivity1;
import com.zy.cpvb.activity.zh.OwnershipCertificationActivity2;
import com.zy.cpvb.activity.zh.PhotoOfVehicleandOwner;
import com.zy.cpvb.activity.zh.PolicyIdentifyActivity;
import com.zy.cpvb.adapter.PhotoExampleAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.F.HB02Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保支付页面
 *
 */
public class HBInsurePayActivity extends BaseActivity implements PhotoExampleAdapter.OnViewPagerOnClickListener, ViewPager.OnPageChangeListener, HB02Request.HB02RequestListener {
	
	/**
	 * These five values are used as request codes when the upload screens start, and
	 * onActivityResult compares them against resultCode, so each upload screen has to finish with
	 * its own constant as the result code for its row to update.
	 */
	public static final int ID_UPLOAD_INFO = 10;//证件上传的返回码
	public static final int OCA1_UPLOAD_INFO = 20;//行驶证上传的返回码
	public static final int OCA2_UPLOAD_INFO = 30;//驾驶证上传的返回码
	public static final int POVO_UPLOAD_INFO = 40;//人车合影上传的返回码
	public static final int PIA_UPLOAD_INFO = 50;//上一年保单上传的返回码
	
	/**
	 * showImageExamplePopupWindow picks its pictures by these values. No example type exists for
	 * the vehicle-and-owner photo.
	 */
	public static final int ID_CARD = 0;//身份证类型
	public static final int DRIVING_LICENSE = 1;//行驶证类型
	public static final int DRIVERS_LICENSE = 2;//驾驶证类型
	public static final int OLD_INSURE = 4;//上一年的保单
	
	private RelativeLayout mTitleBar;
	
	private RelativeLayout mRlUpload1;//证件上传
	private RelativeLayout mRlUpload2;//行驶证上传
	private RelativeLayout mRlUpload3;//驾驶证上传
	private RelativeLayout mRlUpload4;//人车合影上传
	private RelativeLayout mRlUpload5;//上一年份保单上传
	
	private TextView mTvOrderId;//订单号
	private TextView mTvOrderState;//订单状态
	private TextView mTvInsureName;//投保产品名称
	private TextView mTvInsurePrice;//投保产品价格
	private ImageView mIvPic1;//问号图片1
	private ImageView mIvPic2;//问号图片2
	private ImageView mIvPic3;//问号图片3
	private ImageView mIvPic5;//问号图片5
	private TextView mTvUpload1;//已上传1张
	private TextView mTvUpload2;//已上传1张
	private TextView mTvUpload3;//已上传1张
	private TextView mTvUpload4;//已上传1张
	private TextView mTvUpload5;//已上传1张
	private EditText mEtName;//收件人姓名
	private EditText mEtPhone;//收件人手机号
	private EditText mEtEmail;//收件人邮箱
	private EditText mEtAddressDetail;//收件人详细地址
	private TextView mTvAddress;//收件人地址
	
	private TextView mTvOwnerName;//车主
	private TextView mTvInsurerName;//投保人
	private TextView mTvInsuredName;//被投保人
	private TextView mTvLicenseNumber;//车牌号
	
	private RelativeLayout mRlAddress;
	
	private TextView mTvCommit;//提交按钮

	/**
	 * A new popup is built on every question-mark tap, so this only ever refers to the one most
	 * recently shown, which viewPagerOnClick dismisses.
	 */
	private PopupWindow mImageExamplePopup;//图片示例弹窗
	private ImageView mIvCheckUpload1;//证件上传完成的标识
	private ImageView mIvCheckUpload2;//行驶证上传完成的标识
	private ImageView mIvCheckUpload3;//驾驶证上传完成的标识
	private ImageView mIvCheckUpload4;//人车合影上传完成的标识
	private ImageView mIvCheckUpload5;//上一年份保单上传完成的标识
	/**
	 * Dot row of the latest popup; onPageSelected toggles its children by page index, so it must
	 * hold exactly one dot per example image.
	 */
	private LinearLayout mDotLayout;//轮播点的父控件
	
	/**
	 * Source of the order number, plan code, send time, session id and vehicle info for the
	 * request; the underwriting reply is also written back into it.
	 */
	private EmsBx mTransmitEmsBx;//外部传递过来的车辆信息
	
	/**
	 * Province, city and district picked on the address screen, in that order; the three ids stay
	 * null until that screen returns RESULT_OK.
	 */
	private List<Cityinfo> mReturnInfo;
	private String mProvinceId;
	private String mCityId;
	private String mTownId;
	
	private String price;
	private StringBuffer sb;

	/**
	 * Resource ids of the example images in the current popup, cleared and refilled on each
	 * showing.
	 */
	List<Integer> list = null;
	/**
	 * Index of the page whose dot is enabled; reset to 0 when a popup opens and updated by
	 * onPageSelected.
	 */
	private int currentPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views that initTitle and initResourceId look up by id come from this layout.
		setContentView(R.layout.activity_hb_insure_pay);
	}
	
	@Override
	protected void initTitle() {
		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
		TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
		ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
		mTvTitleBarTitle.setText("投保支付");//设置标题
		mIvTitleBarRight.setVisibility(View.GONE);
		
		// The back arrow is routed through onClick, where iv_titleBar_left finishes the activity.
		mIvTitleBarLeft.setOnClickListener(this);//设置标题栏的点击事件
	}


	@Override
	protected void initResourceId() {
		mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTvOrderState = (TextView) findViewById(R.id.tv_order_state);
		mTvInsureName = (TextView) findViewById(R.id.tv_insure_name);
		mTvInsurePrice = (TextView) findViewById(R.id.tv_insure_price);
		mIvPic1 = (ImageView) findViewById(R.id.iv_pic_1);
		mIvPic2 = (ImageView) findViewById(R.id.iv_pic_2);
		mIvPic3 = (ImageView) findViewById(R.id.iv_pic_3);
		mIvPic5 = (ImageView) findViewById(R.id.iv_pic_5);
		mTvUpload1 = (TextView) findViewById(R.id.tv_upload_1);
		mTvUpload2 = (TextView) findViewById(R.id.tv_upload_2);
		mTvUpload3 = (TextView) findViewById(R.id.tv_upload_3);
		mTvUpload4 = (TextView) findViewById(R.id.tv_upload_4);
		mTvUpload5 = (TextView) findViewById(R.id.tv_upload_5);
		mRlUpload1 = (RelativeLayout) findViewById(R.id.rl_upload_1);
		mRlUpload2 = (RelativeLayout) findViewById(R.id.rl_upload_2);
		mRlUpload3 = (RelativeLayout) findViewById(R.id.rl_upload_3);
		mRlUpload4 = (RelativeLayout) findViewById(R.id.rl_upload_4);
		mRlUpload5 = (RelativeLayout) findViewById(R.id.rl_upload_5);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtEmail = (EditText) findViewById(R.id.et_email);
		mEtAddressDetail = (EditText) findViewById(R.id.et_address_detail);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
		
		mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
		mTvInsurerName = (TextView) findViewById(R.id.tv_insurer_name);
		mTvInsuredName = (TextView) findViewById(R.id.tv_insured_name);
		mTvLicenseNumber = (TextView) findViewById(R.id.tv_license_number);
		
		mTvCommit = (TextView) findViewById(R.id.tv_commit);
		
		mIvCheckUpload1 = (ImageView) findViewById(R.id.iv_check_idupload1);
		mIvCheckUpload2 = (ImageView) findViewById(R.id.iv_check_idupload2);
		mIvCheckUpload3 = (ImageView) findViewById(R.id.iv_check_idupload3);
		mIvCheckUpload4 = (ImageView) findViewById(R.id.iv_check_idupload4);
		mIvCheckUpload5 = (ImageView) findViewById(R.id.iv_check_idupload5);
		
		//为图片设置点击事件
		mIvPic1.setOnClickListener(this);
		mIvPic2.setOnClickListener(this);
		mIvPic3.setOnClickListener(this);
		mIvPic5.setOnClickListener(this);
		
		//为上传加的RelativeLayout设置点击事件
		mRlUpload1.setOnClickListener(this);
		mRlUpload2.setOnClickListener(this);
		mRlUpload3.setOnClickListener(this);
		mRlUpload4.setOnClickListener(this);
		mRlUpload5.setOnClickListener(this);
		mRlAddress.setOnClickListener(this);
		
		mTvCommit.setOnClickListener(this);
		
		// Runs after all views are bound, because it writes into the upload TextViews and check
		// marks.
		reDisplay_uploadInfo();//重新显示上传信息
		
	}
	
	//再次重新显示上传信息
	private void reDisplay_uploadInfo() {
		//证件上传的完成的图片数量
		int have_uploaded_count_id = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 0);
		// For the ID card, 2 counts as complete and shows the check mark, 1 shows a partial count
		// without it, and any other value, 3 included, shows the upload hint.
		if(have_uploaded_count_id == 1) {
			mTvUpload1.setHint("");//取消提示信息
			mTvUpload1.setText("已上传1张");
			mIvCheckUpload1.setVisibility(View.GONE);//没有上传完成所以要隐藏掉
		}else if(have_uploaded_count_id == 2) {
			mTvUpload1.setHint("");//取消提示信息
			mTvUpload1.setText("已上传");
			mIvCheckUpload1.setVisibility(View.VISIBLE);
		}else {
			mTvUpload1.setHint("请上传身份证");
			mIvCheckUpload1.setVisibility(View.GONE);
		}
		
		//行驶证上传的完成的图片数量
		int uploadedcompletednum_oca1 = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA1", 0);
		// Any count of 1 or more marks the driving-permit row complete.
		if(uploadedcompletednum_oca1 >= 1) {
			mTvUpload2.setHint("");//取消提示信息
			mTvUpload2.setText("已上传");
			mIvCheckUpload2.setVisibility(View.VISIBLE);
		}else {
			mTvUpload2.setHint("请上传行驶证");
			mIvCheckUpload2.setVisibility(View.GONE);
		}
		
		//驾驶证上传的完成的图片数量
		int uploadedcompletednum_oca2 = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA2", 0);
		if(uploadedcompletednum_oca2 >= 1) {
			mTvUpload3.setHint("");//取消提示信息
			mTvUpload3.setText("已上传");
			mIvCheckUpload3.setVisibility(View.VISIBLE);
		}else {
			mTvUpload3.setHint("请上传驾驶证");
			mIvCheckUpload3.setVisibility(View.GONE);
		}
		
		//人车合影上传的完成的图片数量
		int uploadedcompletednum_povo = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_SUM_POVO", 0);
		// The vehicle-and-owner photo needs 6 pictures: 0 shows the hint, exactly 6 shows complete
		// with the check mark, and any other value shows the count, e.g. 4 gives "已上传4张" with no
		// check mark.
		if(uploadedcompletednum_povo == 0) {
			mTvUpload4.setHint("请上传人车合影");
			mIvCheckUpload4.setVisibility(View.GONE);
		}else if(uploadedcompletednum_povo == 6) {
			mTvUpload4.setHint("");//取消提示信息
			mTvUpload4.setText("已上传");
			mIvCheckUpload4.setVisibility(View.VISIBLE);
		}else {
			mTvUpload4.setHint("");//取消提示信息
			mTvUpload4.setText("已上传"+uploadedcompletednum_povo+"张");
			mIvCheckUpload4.setVisibility(View.GONE);
		}
		
		//上一年保单上传的完成的图片数量
		int uploadedcompletednum_pia = SharedPreferencesUtil.getInt(getApplicationContext(), "HAVE_UPLOADED_COUNT_PIA", 0);
		if(uploadedcompletednum_pia >= 1) {
			mTvUpload5.setHint("");//取消提示信息
			mTvUpload5.setText("已上传");
			mIvCheckUpload5.setVisibility(View.VISIBLE);
		}else {
			mTvUpload5.setHint("请上传上一年保单");
			mIvCheckUpload5.setVisibility(View.GONE);
		}
		
	}
	
	
	@Override
	protected void initData() {
		//传过来的产品的价格和emsBx对象
		Intent intent = getIntent();
		// The price comes as a serializable extra cast to String and is shown as is, with no
		// formatting.
		String price = (String) intent.getSerializableExtra("Price");
		mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
		
		// The insured names, product name and licence plate come from the global user info, not
		// from the intent, so that info must be set before this screen opens.
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		
		//为控件设值
		mTvInsureName.setText(userInfo.insureName);
		// The order number shown is the session id of the passed EmsBx, which
		// sendHBcertificateRequest also sends as the session id.
		mTvOrderId.setText(mTransmitEmsBx.getSessionId());
		mTvOwnerName.setText(userInfo.ownerName);
		mTvInsurerName.setText(userInfo.insurerName);
		mTvInsuredName.setText(userInfo.insuredName);
		mTvLicenseNumber.setText(userInfo.licensePlate);
		mTvInsurePrice.setText(price);
		
	}

	@Override
	public void onClick(View v) {
		// Upload rows start their screen for a result, question-mark icons open the example popup,
		// the address row opens the address picker, and the commit button sends the underwriting
		// request at once, with no check on uploads or recipient fields.
		switch (v.getId()) {
		case R.id.tv_commit://提交订单
			sendHBcertificateRequest();
			break;
		case R.id.rl_upload_1: // 证件上传
			Intent intent4 = new Intent(getApplicationContext(), IDIdentifyActivity.class);
			startActivityForResult(intent4, ID_UPLOAD_INFO);
			break;
		case R.id.iv_pic_1: // 证件上传的问号图片点击事件
			showImageExamplePopupWindow(ID_CARD);
			break;
		case R.id.rl_upload_2: // 行驶证上传
			Intent intent1 = new Intent(getApplicationContext(), OwnershipCertificationActivity1.class);
			startActivityForResult(intent1, OCA1_UPLOAD_INFO);
			break;
		case R.id.iv_pic_2: // 行驶证上传的问号图片点击事件
			showImageExamplePopupWindow(DRIVING_LICENSE);
			break;
		case R.id.rl_upload_3: // 驾驶证上传
			Intent intent2 = new Intent(getApplicationContext(), OwnershipCertificationActivity2.class);
			startActivityForResult(intent2, OCA2_UPLOAD_INFO);
			break;
		case R.id.iv_pic_3: // 驾驶证上传的问号图片点击事件
			showImageExamplePopupWindow(DRIVERS_LICENSE);
			break;
		case R.id.rl_upload_4: // 人车合影上传
			Intent intent3 = new Intent(getApplicationContext(), PhotoOfVehicleandOwner.class);
			startActivityForResult(intent3, POVO_UPLOAD_INFO);
			break;
		case R.id.rl_upload_5://上一年保单上传
			Intent intent5 = new Intent(getApplicationContext(), PolicyIdentifyActivity.class);
			startActivityForResult(intent5, PIA_UPLOAD_INFO);
			break;
		case R.id.iv_pic_5: // 上一年的保单上传的问号图片点击事件
			showImageExamplePopupWindow(OLD_INSURE);
			break;
		case R.id.rl_address: // 选择地址
			Intent intent = new Intent(MyApplication.getInstance(), SelectAddressActivity.class);
			// Request code 0; the result is recognised only by RESULT_OK in onActivityResult.
			startActivityForResult(intent,0);
			break;
		case R.id.iv_titleBar_left://点击返回
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Callers pass only ID_CARD, DRIVING_LICENSE, DRIVERS_LICENSE or OLD_INSURE, which fill list
	 * with two images for the ID card and one otherwise, so the dot at index 0 used below always
	 * exists.
	 */
	private void showImageExamplePopupWindow(int position) {
		//清空上次显示的示例图片
		if(list == null) {
			list = new ArrayList<Integer>();
		}
		// Clearing and resetting to page 0 keeps the dots and the adapter in step with the new
		// image set.
		list.clear();
		currentPosition = 0;
		
		if(position==ID_CARD){
			list.add(R.mipmap.idcard_is);
			list.add(R.mipmap.idcard_the);
		}
		//轮播图片id是在这里进行添加的
		if(position == DRIVING_LICENSE) {
			list.add(R.mipmap.vehiclelicense);
		}else if(position == DRIVERS_LICENSE) {
			list.add(R.mipmap.drivingicence);
		}else if(position == OLD_INSURE) {
			list.add(R.mipmap.insurancepolicy);
		}
		
		@SuppressLint("InflateParams") View imageExamplePopup = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_image_example_popup, null);
		// Full-screen and focusable, so touches go to the popup until viewPagerOnClick dismisses
		// it.
		mImageExamplePopup = new PopupWindow(imageExamplePopup, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 显示满屏
		// A background drawable is set on the popup before it is shown.
		mImageExamplePopup.setBackgroundDrawable(new ColorDrawable());
		mImageExamplePopup.setAnimationStyle(R.style.ImageExample);
		
		mDotLayout = (LinearLayout) imageExamplePopup.findViewById(R.id.ll_dot_layout);
		
		// pay_point is decoded only to size the dots; each dot is half its width and height, e.g.
		// a 40×40 bitmap gives 20×20 dots.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pay_point);
		for(int i=0; i<list.size(); i++) {
			ImageView bt = new ImageView(this);
			// Every dot after the first gets a 20-pixel left margin, so two dots sit 20 pixels
			// apart.
			LayoutParams params= new LayoutParams(bitmap.getWidth()/2, bitmap.getHeight()/2);
			if(i!=0){
				//动态显示线性布局每个点的左边距
				params.leftMargin = 20;
			}
			bt.setLayoutParams(params);
			bt.setImageResource(R.drawable.select_dot);
			bt.setEnabled(false);
			mDotLayout.addView(bt);
		}
		
		// All dots start disabled, and enabling index 0 marks the first image through the
		// select_dot selector.
		mDotLayout.getChildAt(currentPosition).setEnabled(true);//默认选中第一个点
		ViewPager mVpExample = (ViewPager) imageExamplePopup.findViewById(R.id.vp_photo_example);
		// The adapter gets the same list that built the dots, so page index and dot index match
		// one to one.
		PhotoExampleAdapter photoExampleAdapter = new PhotoExampleAdapter(MyApplication.getInstance(), list);
		mVpExample.setAdapter(photoExampleAdapter);
		
		photoExampleAdapter.setOnViewPagerOnClickListener(this);
		
		//给ViewPager加滑动监听
		mVpExample.setOnPageChangeListener(this);
		
		// The ViewPager is passed only as an anchor for its window token; with full-screen size
		// the position hardly matters.
		mImageExamplePopup.showAtLocation(mVpExample, Gravity.BOTTOM, 0, 0);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches below use resultCode, not requestCode: RESULT_OK means the address picker, and
		// the upload constants mean the matching upload screen.
		super.onActivityResult(requestCode, resultCode, data);
		//选择地址
		if(resultCode == RESULT_OK) {
			mReturnInfo = (List<Cityinfo>) data.getSerializableExtra("ReturnInfo");
			// Expects at least three entries in the returned list; indexes 0, 1 and 2 are read as
			// province, city and district.
			mProvinceId = mReturnInfo.get(0).xzqh;
			mCityId = mReturnInfo.get(1).xzqh;
			mTownId = mReturnInfo.get(2).xzqh;
			// The shown address is the three names joined with no separator; the xzqh codes go
			// with the recipient in the 核保 request.
			mTvAddress.setText(mReturnInfo.get(0).name+mReturnInfo.get(1).name+mReturnInfo.get(2).name);
		}
		//证件上传返回
		else if(resultCode == ID_UPLOAD_INFO) {
			// Same rule as reDisplay_uploadInfo: 2 is complete, 1 is partial, other values show
			// the hint.
			int uploadedcompletednum = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_ID");
			if(uploadedcompletednum == 1) {
				mTvUpload1.setHint("");//取消提示信息
				mTvUpload1.setText("已上传1张");
				mIvCheckUpload1.setVisibility(View.GONE);//没有上传完成所以要隐藏掉
			}else if(uploadedcompletednum == 2) {
				mTvUpload1.setHint("");//取消提示信息
				mTvUpload1.setText("已上传");
				mIvCheckUpload1.setVisibility(View.VISIBLE);
			}else {
				mTvUpload1.setHint("请上传身份证");
				mIvCheckUpload1.setVisibility(View.GONE);
			}
		}
		//行驶证上传返回
		else if(resultCode == OCA1_UPLOAD_INFO) {
			// Only exactly 1 marks the driving permit complete here; 0 or any other value shows
			// the hint.
			int uploadedcompletednum_oca1 = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_OCA1");
			if(uploadedcompletednum_oca1 == 1) {
				mTvUpload2.setHint("");//取消提示信息
				mTvUpload2.setText("已上传");
				mIvCheckUpload2.setVisibility(View.VISIBLE);
			}else {
				mTvUpload2.setHint("请上传行驶证");
				mIvCheckUpload2.setVisibility(View.GONE);
			}
		}
		//驾驶证上传返回
		else if(resultCode == OCA2_UPLOAD_INFO) {
			int uploadedcompletednum_oca2 = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_OCA2");
			if(uploadedcompletednum_oca2 == 1) {
				mTvUpload3.setHint("");//取消提示信息
				mTvUpload3.setText("已上传");
				mIvCheckUpload3.setVisibility(View.VISIBLE);
			}else {
				mTvUpload3.setHint("请上传驾驶证");
				mIvCheckUpload3.setVisibility(View.GONE);
			}
		}
		//人车合影上传返回
		else if(resultCode == POVO_UPLOAD_INFO) {
			// Here 6 or more counts as complete, 1 to 5 shows the count, and 0 shows the hint.
			int uploadedcompletednum_povo = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_POVO");
			if(uploadedcompletednum_povo == 0) {
				mTvUpload4.setHint("请上传人车合影");
				mIvCheckUpload4.setVisibility(View.GONE);
			}else if(uploadedcompletednum_povo >= 6) {
				mTvUpload4.setHint("");//取消提示信息
				mTvUpload4.setText("已上传");
				mIvCheckUpload4.setVisibility(View.VISIBLE);
			}else {
				mTvUpload4.setHint("");//取消提示信息
				mTvUpload4.setText("已上传"+uploadedcompletednum_povo+"张");
				mIvCheckUpload4.setVisibility(View.GONE);
			}
		}
		//上一年保单上传返回
		else if(resultCode == PIA_UPLOAD_INFO) {
			// Exactly 1 marks last year's policy complete; any other value shows the hint.
			int uploadedcompletednum_pia = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_PIA");
			if(uploadedcompletednum_pia == 1) {
				mTvUpload5.setHint("");//取消提示信息
				mTvUpload5.setText("已上传");
				mIvCheckUpload5.setVisibility(View.VISIBLE);
			}else {
				mTvUpload5.setHint("请上传上一年保单");
				mIvCheckUpload5.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void viewPagerOnClick() {
		// Called by the adapter when an example image is tapped, closing the popup.
		mImageExamplePopup.dismiss();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping from page 0 to 1 enables dot 1, disables dot 0 and stores 1, so only the newly
		// shown page's dot stays highlighted.
		int newPosition = position;
		// 给小圆点设置选中状态
		mDotLayout.getChildAt(newPosition).setEnabled(true);
		// 取消上一个点的选中状态
		mDotLayout.getChildAt(currentPosition).setEnabled(false);
		// 记录当前的位置
		currentPosition = newPosition;
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * 发送核保请求
	 */
	private void sendHBcertificateRequest() {
		// The loading dialog stays until HB02Request or onRequestError hides it.
		showLoadingDialog();
		
		UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
		
		// A new EmsBx is built rather than sending mTransmitEmsBx, so only the fields set below go
		// out, and the request type "02" marks it as underwriting.
		EmsBx emsBx = new EmsBx();
		emsBx.setPlanCode(mTransmitEmsBx.getPlanCode());
		emsBx.setRequestType("02");//设置请求的类型为核保
		//获取当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		@SuppressWarnings("unused")
		String time = dateFormat.format(System.currentTimeMillis());
		
		// Send time and session id are copied from the passed EmsBx, so the server sees the same
		// session as the earlier quote.
		emsBx.setSendTime(mTransmitEmsBx.getSendTime());
		emsBx.setSessionId(mTransmitEmsBx.getSessionId());
		// City code, city name and branch code from the user info are set on the vehicle info
		// before it is attached.
		VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
		vehicleInfo.setCityCode(userInfo.cityCode);//设置城市代码编码是大编码
		vehicleInfo.setCityName(userInfo.insureCity);//设置城市的名字
		vehicleInfo.setEmsCityCode(userInfo.cityBranchNo);//设置的城市的小智编码
		emsBx.setVehicleInfo(mTransmitEmsBx.getVehicleInfo());
		// 收件人和配送地址随核保提交，地址存为"省市区,详细地址"
		SalePostAddress salePostAddress = new SalePostAddress();
		// These ids are null if no address was picked.
		salePostAddress.setAddresseeProvinceId(mProvinceId);
		salePostAddress.setAddresseeCityId(mCityId);
		salePostAddress.setAddresseeTownId(mTownId);
		// Name, phone and e-mail are sent trimmed, with no format check; an empty field goes as an
		// empty string.
		salePostAddress.setAddresseeName(mEtName.getText().toString().trim());
		salePostAddress.setAddresseeMobile(mEtPhone.getText().toString().trim());
		salePostAddress.setEmail(mEtEmail.getText().toString().trim());
		// The picked region text and the detail text are joined with a comma, e.g. "AB区" and "1号"
		// give "AB区,1号"; with no region picked the part before the comma is the field's current
		// text.
		salePostAddress.setAddresseeDetails(mTvAddress.getText().toString() + "," + mEtAddressDetail.getText().toString());
		emsBx.setSalePostAddress(salePostAddress);
		
		// This activity is the listener, so the reply comes back through HB02Request or
		// onRequestError.
		HB02Request hb02Request = new HB02Request(this);
		hb02Request.reqCustomerId = userInfo.userId;
		hb02Request.reqInsureType = "hbbx";
		hb02Request.reqLicenseNumber = userInfo.licensePlate;
		hb02Request.reqRequestType = "02";
		hb02Request.reqEmsBx = emsBx;
		hb02Request.reqIdentify = "Android";
		
		// Sending is asynchronous; the method returns with the loading dialog still showing.
		RequestManager.getInstance().sendRequest(hb02Request);
		
		
	}

	@Override
	public void HB02Request(HB02Request request) {
		// Hides the loading dialog first, so it closes whether underwriting passed or failed.
		hideLoadingDialog();
		EmsBx repEmsBx = request.repEmsBx;
		// Status "0000" is success; anything else shows the server's error detail in a dialog and
		// leaves the stored order unchanged.
		if(!repEmsBx.getStatus().equals("0000")) {
			MyPromptBox myPromptBox = new MyPromptBox(HBInsurePayActivity.this, R.style.CustomUploadDialog);
			myPromptBox.createConfirmDialog(repEmsBx.getErrorMsgDetail());
		}
		else {
			// The order list, status code, transaction number and message are copied into the
			// passed EmsBx.
			mTransmitEmsBx.setSaleOrderList(repEmsBx.getSaleOrderList());
			mTransmitEmsBx.setCode(repEmsBx.getCode());//设置投保状态码, （3：核保成功；9：人工核保）
			mTransmitEmsBx.setNoticenoOut(repEmsBx.getNoticenoOut());//投保请求成功，返回交易流水号
			mTransmitEmsBx.setErrorMsgDetail(repEmsBx.getErrorMsgDetail());
			
			MyPromptBox myPromptBox = new MyPromptBox(HBInsurePayActivity.this, R.style.CustomUploadDialog);
			// Codes other than "9" and "3" leave title and content empty, but the dialog is still
			// shown.
			String content = "";
			String title = "";
			
			//人工核保
            if(mTransmitEmsBx.getCode().equals("9")) {
            	title="人工核保";
            	content="正在审核...审核通过后请到投保记录中查看交易流水号~";
            }else if (mTransmitEmsBx.getCode().equals("3")) {//核保成功
    			title="核保成功";
    			content="交易流水号: "+mTransmitEmsBx.getNoticenoOut();
    		}
			
			// The dialog is created before its OK listener is attached on the next line.
			myPromptBox.createConfirmDialog(title, content, true, "HB");
			// OK opens the insurance record screen without finishing this one, so Back returns
			// here.
			myPromptBox.setOnSelectOKItemListener(new MyPromptBox.OnSelectedOKItemListener() {
				//跳转到投保记录页面
				@Override
				public void selectOKItem() {
					Intent intent = new Intent(HBInsurePayActivity.this,InsureRecordActivity.class);
					startActivity(intent);
				}
			});
			}
		
	}

	@Override
	public void onRequestError(RequestBase request) {
		hideLoadingDialog();
		ToastUtil.show(MyApplication.getInstance(), request.errorString);
		// Any request error closes this screen after the toast, so the entered address and
		// recipient details are lost.
		finish();
	}

	

}
