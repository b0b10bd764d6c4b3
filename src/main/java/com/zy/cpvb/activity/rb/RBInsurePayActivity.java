/*
 * Shows an insurance order's summary, collects the mailing contact and address, tracks which
 * supporting photos have been uploaded, and submits the order through two chained server requests.
 * Order data comes from the starting Intent (price, two begin dates and a serialized EmsBx) and
 * from the global UserInfo. initData fills the views and prefills the contact fields when the
 * EmsBx carries an addressee name. Commit runs checkInfo, then send115CheckInfoRequest; Rb115
 * starts the 120 request only on status "0000", and Rb120 shows the reply message. Upload rows
 * open child activities whose result codes update the status text.
 */
package com.zy.cpvb.activity.rb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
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
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.C.Rb115Request;
import com.zy.cpvb.netrequest.C.Rb120Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保页面支付页面
 */
public class RBInsurePayActivity extends BaseActivity implements
        PhotoExampleAdapter.OnViewPagerOnClickListener, ViewPager.OnPageChangeListener,
        Rb115Request.Rb115RequestListener, Rb120Request.Rb120RequestListener {


    /**
     * Contact inputs; checkInfo validates name, phone and email with CompareUtil, and
     * send115CheckInfoRequest copies all four into the SalePostAddress it sends.
     */
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtEmail;
    private EditText mEtAddressDetail;
    /**
     * Holds the region as space-separated province, city and town names; send115CheckInfoRequest
     * both joins it with the detail text and parses the city name out of it.
     */
    private TextView mTvAddress;
    /**
     * Commit button; its click runs checkInfo.
     */
    private TextView mTvCommit;


    /**
     * Indicator dot container of the most recently opened sample popup; replaced on every
     * showImageExamplePopupWindow call and read by onPageSelected.
     */
    private LinearLayout mDotLayout;
    /**
     * Latest sample popup, dismissed from viewPagerOnClick when a sample page is tapped.
     */
    private PopupWindow mImageExamplePopup;

    /**
     * Flags for showImageExamplePopupWindow choosing which sample images to show; ID_CARD yields
     * two pages, each of the others one.
     */
    public static final int ID_CARD = 0;
    public static final int DRIVING_LICENSE = 1;
    public static final int DRIVERS_LICENSE = 2;
    public static final int OLD_INSURE = 4;

    // 添加页面提交成功标识(验证身份)
    public static final int ID_UPLOAD_INFO = 10;
    /**
     * 添加OCA1页面提交成功标识(上传行驶证)
     */
    public static final int OCA1_UPLOAD_INFO = 20;
    /**
     * 添加OCA2页面提交成功标识(上传驾驶证)
     */
    public static final int OCA2_UPLOAD_INFO = 30;
    /**
     * 添加POVO(上传人车合影照)
     */
    public static final int POVO_UPLOAD_INFO = 40;
    /**
     * 添加PIA(上传上一年保单)
     */
    public static final int PIA_UPLOAD_INFO = 50;


    /**
     * Region ids sent with the 115 request; set either from the prefilled address in initData or
     * from an address selection in onActivityResult, and null when neither has happened.
     */
    private String mProvinceId;
    private String mCityId;
    private String mTownId;

    /**
     * Anchor view for every ErrorPopupWindow raised by checkInfo.
     */
    private RelativeLayout mTitleBar;
    private TextView mTvOrderId;
    private TextView mTvOrderState;
    private TextView mTvInsureName;
    private TextView mTvInsurePrice;
    private TextView mTvOwnerName;
    private TextView mTvLicenseNumber;
    private TextView mTvInsurerName;
    private TextView mTvInsuredName;
    /**
     * Five upload rows, each opening a child activity; the matching mIvCheckUpload image is shown
     * only when that item counts as fully uploaded.
     */
    private RelativeLayout mRlUpload1;
    private RelativeLayout mRlUpload2;
    private RelativeLayout mRlUpload3;
    private RelativeLayout mRlUpload4;
    private RelativeLayout mRlUpload5;
    private ImageView mIvCheckUpload1;
    private ImageView mIvCheckUpload2;
    private ImageView mIvCheckUpload3;
    private ImageView mIvCheckUpload4;
    private ImageView mIvCheckUpload5;
    /**
     * Only four sample icons exist, so the vehicle-and-owner photo row has no sample popup.
     */
    private ImageView mIvPic1;
    private ImageView mIvPic2;
    private ImageView mIvPic3;
    private ImageView mIvPic5;
    private TextView mTvUpload1;
    private TextView mTvUpload2;
    private TextView mTvUpload3;
    private TextView mTvUpload4;
    private TextView mTvUpload5;
    private RelativeLayout mRlAddress; // 地址所在行

    /**
     * Drawable ids of the sample images for the current popup; reused and cleared on each
     * showImageExamplePopupWindow call and handed to its PhotoExampleAdapter.
     */
    List<Integer> list = null;

    /**
     * Last address selection; indexes 0, 1 and 2 hold province, city and town.
     */
    private List<Cityinfo> mReturnInfo;

    /**
     * Begin dates from the starting Intent, passed through unchanged into the 115 request's
     * SalePostAddress.
     */
    private String bizBeginDate;
    private String forceBeginDate;

    /**
     * EmsBx from the starting Intent; supplies the order code, vehicle info and owner list for the
     * 115 request and the code for the 120 request. initData dereferences it, so the Intent must
     * carry the "EmsBx" extra.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Index of the enabled indicator dot; reset to 0 for each popup and moved in onPageSelected.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookups and data filling live in the initTitle,
        // initResourceId and initData overrides of BaseActivity.
        setContentView(R.layout.activity_insure_pay);
    }

    @Override
    protected void initTitle() {

        // Kept in a field because checkInfo anchors its error popups to the title bar.
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        TextView tv = (TextView) findViewById(R.id.tv_titleBar_title);
        tv.setText("投保支付");
        ImageView ivRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        ivRight.setVisibility(View.GONE);

        // The back arrow is routed to onClick, which finishes the activity.
        ivLeft.setOnClickListener(this);

    }

    @Override
    protected void initResourceId() {
        mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
        mTvOrderState = (TextView) findViewById(R.id.tv_order_state);
        mTvInsureName = (TextView) findViewById(R.id.tv_insure_name);
        mTvInsurePrice = (TextView) findViewById(R.id.tv_insure_price);
        mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mTvLicenseNumber = (TextView) findViewById(R.id.tv_license_number);
        mTvInsurerName = (TextView) findViewById(R.id.tv_insurer_name);
        mTvInsuredName = (TextView) findViewById(R.id.tv_insured_name);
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
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mIvCheckUpload1 = (ImageView) findViewById(R.id.iv_check_idupload1);
        mIvCheckUpload2 = (ImageView) findViewById(R.id.iv_check_idupload2);
        mIvCheckUpload3 = (ImageView) findViewById(R.id.iv_check_idupload3);
        mIvCheckUpload4 = (ImageView) findViewById(R.id.iv_check_idupload4);
        mIvCheckUpload5 = (ImageView) findViewById(R.id.iv_check_idupload5);

        // All clickable views share this activity as listener; onClick dispatches on the view id.
        mIvPic1.setOnClickListener(this);
        mIvPic2.setOnClickListener(this);
        mIvPic3.setOnClickListener(this);
        mIvPic5.setOnClickListener(this);

        mRlUpload1.setOnClickListener(this);
        mRlUpload2.setOnClickListener(this);
        mRlUpload3.setOnClickListener(this);
        mRlUpload4.setOnClickListener(this);
        mRlUpload5.setOnClickListener(this);

        mRlAddress.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // Must run after every mTvUpload and mIvCheckUpload view has been found, since it writes
        // to them.
        reDisplay_uploadInfo();
    }


    //再次填充上传图片
    private void reDisplay_uploadInfo() {

        // 身份证
        int have_uploaded_count_id = SharedPreferencesUtil.getInt(this.getApplicationContext(), "HAVE_UPLOADED_COUNT_ID", 0);
        // Upload status is restored from counts kept in SharedPreferences, defaulting to 0. For
        // the ID card, 1 shows one photo uploaded with no check mark, 2 shows the check mark, and
        // any other value shows the prompt hint.
        if (have_uploaded_count_id == 1) {
            mTvUpload1.setHint("");
            mTvUpload1.setText("已上传1张");
            mIvCheckUpload1.setVisibility(View.GONE);
        } else if (have_uploaded_count_id == 2) {
            mTvUpload1.setHint("");
            mTvUpload1.setText("已上传");
            mIvCheckUpload1.setVisibility(View.VISIBLE);
        } else { // have_uploaded_count_id==0
            mTvUpload1.setHint("请上传身份证");
            mIvCheckUpload1.setVisibility(View.GONE);
        }


        // 行驶证
        int uploadedcompletednum_oca1 = SharedPreferencesUtil.getInt(RBInsurePayActivity.this.getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA1", 0);
        // Driving license row: any stored count of 1 or more counts as complete.
        if (uploadedcompletednum_oca1 >= 1) {
            mTvUpload2.setHint("");
            mTvUpload2.setText("已上传");
            mIvCheckUpload2.setVisibility(View.VISIBLE);
        } else {
            mTvUpload2.setHint("请上传行驶证");
            mIvCheckUpload2.setVisibility(View.GONE);
        }

        // 驾驶证
        int uploadedcompletednum_oca2 = SharedPreferencesUtil.getInt(RBInsurePayActivity.this.getApplicationContext(), "HAVE_UPLOADED_COUNT_OCA2", 0);
        // Driver's license row: any stored count of 1 or more counts as complete.
        if (uploadedcompletednum_oca2 >= 1) {
            mTvUpload3.setHint("");
            mTvUpload3.setText("已上传");
            mIvCheckUpload3.setVisibility(View.VISIBLE);
        } else {
            mTvUpload3.setHint("请上传驾驶证");
            mIvCheckUpload3.setVisibility(View.GONE);
        }

        //人车合影
        int uploadedcompletednum_povo = SharedPreferencesUtil.getInt(RBInsurePayActivity.this.getApplicationContext(), "HAVE_UPLOADED_COUNT_SUM_POVO", 0);
        // The vehicle-and-owner photo set is complete only at exactly 6; 0 shows the hint, and any
        // other count, such as 3, shows that number of uploaded photos without a check mark.
        if (uploadedcompletednum_povo == 0) {
            mTvUpload4.setHint("请上传人车合影");
            mIvCheckUpload4.setVisibility(View.GONE);
        } else if (uploadedcompletednum_povo == 6) {
            mTvUpload4.setHint("");
            mTvUpload4.setText("已上传");
            mIvCheckUpload4.setVisibility(View.VISIBLE);
        } else {
            mTvUpload4.setHint("");
            mTvUpload4.setText("已上传" + uploadedcompletednum_povo + "张");
            mIvCheckUpload4.setVisibility(View.GONE);
        }


        //上一年保单
        int uploadedcompletednum_pia = SharedPreferencesUtil.getInt(RBInsurePayActivity.this.getApplicationContext(), "HAVE_UPLOADED_COUNT_PIA", 0);
        // Previous-year policy row: any stored count of 1 or more counts as complete.
        if (uploadedcompletednum_pia >= 1) {
            mTvUpload5.setHint("");
            mTvUpload5.setText("已上传");
            mIvCheckUpload5.setVisibility(View.VISIBLE);
        } else {
            mTvUpload5.setHint("请上传上一年保单");
            mIvCheckUpload5.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Order name, session id and people names come from the global UserInfo; the session id is
        // what is shown as the order number.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTvInsureName.setText(userInfo.insureName);
        mTvOrderId.setText(userInfo.sessionId);

        Intent intent = getIntent();
        // The price is shown exactly as passed; both begin dates are only stored for the 115
        // request.
        String price = intent.getStringExtra("Price");
        bizBeginDate = intent.getStringExtra("BizBeginDate");
        forceBeginDate = intent.getStringExtra("ForceBeginDate");

        mTvInsurePrice.setText(price);
        mTvOwnerName.setText(userInfo.ownerName);
        mTvLicenseNumber.setText(userInfo.licensePlate);
        mTvInsurerName.setText(userInfo.insurerName);
        mTvInsuredName.setText(userInfo.insuredName);

        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
        // Prefill happens only when the EmsBx carries an address with a non-empty addressee name;
        // otherwise the contact fields start blank and the region ids stay null until an address
        // is picked.
        if (mTransmitEmsBx.getSalePostAddress() != null) {
            if (!TextUtils.isEmpty(mTransmitEmsBx.getSalePostAddress().getAddresseeName())) {
                mEtName.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeName());
                mEtPhone.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeMobile());
                mEtEmail.setText(mTransmitEmsBx.getSalePostAddress().getEmail());
                mProvinceId = mTransmitEmsBx.getSalePostAddress().getAddresseeProvinceId();
                mProvinceId = mTransmitEmsBx.getSalePostAddress().getAddresseeProvinceId();
                mCityId = mTransmitEmsBx.getSalePostAddress().getAddresseeCityId();
                mTownId = mTransmitEmsBx.getSalePostAddress().getAddresseeTownId();
                // The stored details are "province city town detail", the format
                // send115CheckInfoRequest writes, or "region,detail" as the other insurers store
                // them. The region is what comes before the last space or comma, the detail after.
                String details = mTransmitEmsBx.getSalePostAddress().getAddresseeDetails();
                // With neither separator, cut is -1: the region text becomes empty and the whole
                // string goes to the detail field. For "a,b c" the space at index 3 wins over the
                // comma at 1, giving region "a,b" and detail "c".
                int cut = Math.max(details.lastIndexOf(' '), details.lastIndexOf(','));
                mTvAddress.setText(details.substring(0, Math.max(cut, 0)));
                mEtAddressDetail.setText(details.substring(cut + 1));

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Upload rows use their own constants as request codes and the address picker uses 0, but
        // onActivityResult tells results apart by result code instead.
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.tv_commit:
                checkInfo();
                break;
            // The picker's choice comes back with RESULT_OK and a "ReturnInfo" list, handled in
            // onActivityResult.
            case R.id.rl_address:
                intent = new Intent(MyApplication.getInstance(), SelectAddressActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_pic_1:
                showImageExamplePopupWindow(ID_CARD);
                break;
            case R.id.iv_pic_2:
                showImageExamplePopupWindow(DRIVING_LICENSE);
                break;
            case R.id.iv_pic_3:
                showImageExamplePopupWindow(DRIVERS_LICENSE);
                break;
            case R.id.iv_pic_5:
                showImageExamplePopupWindow(OLD_INSURE);
                break;
            case R.id.rl_upload_1:
                intent = new Intent(this.getApplicationContext(), IDIdentifyActivity.class);//上传身份证
                startActivityForResult(intent, ID_UPLOAD_INFO);
                break;
            case R.id.rl_upload_2:
                intent = new Intent(this.getApplicationContext(), OwnershipCertificationActivity1.class);//上传行驶证
                startActivityForResult(intent, OCA1_UPLOAD_INFO);
                break;
            case R.id.rl_upload_3:
                intent = new Intent(this.getApplicationContext(), OwnershipCertificationActivity2.class);//上传驾驶证
                startActivityForResult(intent, OCA2_UPLOAD_INFO);
                break;
            case R.id.rl_upload_4:
                intent = new Intent(this.getApplicationContext(), PhotoOfVehicleandOwner.class);//人车合影
                startActivityForResult(intent, POVO_UPLOAD_INFO);
                break;
            case R.id.rl_upload_5:
                intent = new Intent(this.getApplicationContext(), PolicyIdentifyActivity.class);//上一年保单
                startActivityForResult(intent, PIA_UPLOAD_INFO);
                break;

        }
    }

    /**
     * Checks run in a fixed order (name, phone, email, address detail) and only the first failure
     * is reported, as a popup under the title bar; the request is sent only when all pass.
     */
    private void checkInfo() {
        if (!CompareUtil.ownerName(mEtName.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(),
                    mTitleBar, "请输入正确的姓名！");
        } else if (!CompareUtil.cellPhone(mEtPhone.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(),
                    mTitleBar, "请输入正确的手机号！");
        } else if (!CompareUtil.mailBox(mEtEmail.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(),
                    mTitleBar, "请输入正确的邮箱号！");
        } else {
            // Only the detail text must be non-empty; TextUtils.isEmpty lets a whitespace-only
            // entry pass.
            if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
                ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(),
                        mTitleBar, "请输入详细地址！");
            } else {
                send115CheckInfoRequest();
            }
        }
    }

    /**
     * Builds the 115 request from the contact fields, the region ids and text, and data carried
     * over from mTransmitEmsBx, then hands it to RequestManager. Called only from checkInfo once
     * every check passes.
     */
    private void send115CheckInfoRequest() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        // 需要发送的数据
        EmsBx emsBx = new EmsBx();
        // Fixed account, request type and seller fields; the code ties the request to the order
        // carried by mTransmitEmsBx.
        emsBx.setUserName("ECUser");
        emsBx.setPsw("EC100");
        emsBx.setCode(mTransmitEmsBx.getCode());
        emsBx.setRequestType("115");
        emsBx.setSessionId(userInfo.sessionId);
        emsBx.setSellerId("006101");
        // Send time uses the device clock and default time zone, formatted as year-month-day then
        // 24-hour time with seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String time = df.format(System.currentTimeMillis());
        emsBx.setSendTime(time);

        SalePostAddress salePostAddress = new SalePostAddress();
        salePostAddress.setAddresseeProvinceId(mProvinceId);
        salePostAddress.setAddresseeCityId(mCityId);
        salePostAddress.setAddresseeTownId(mTownId);
        // The saved details are the region text, a space and the detail, the form initData splits
        // again at the last space or comma.
        salePostAddress.setAddresseeDetails(mTvAddress.getText().toString() + " "
                + mEtAddressDetail.getText().toString());
        salePostAddress.setAddresseeMobile(mEtPhone.getText().toString());
        // The city name is the second space-separated part of the region text, without a trailing
        // "市". For "河北省 石家庄市 长安区" this gives "石家庄".
        String region = mTvAddress.getText().toString();
        // With no space in the region, cityStart is 0 and the whole text is taken; with one space,
        // as in "A B", the part after it is taken. An empty region, when no address was chosen,
        // gives an empty city name.
        int cityStart = region.indexOf(' ') + 1;
        int cityEnd = region.indexOf(' ', cityStart);
        String cityName = region.substring(cityStart, cityEnd < 0 ? region.length() : cityEnd);
        if (cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        salePostAddress.setAddresseeCityName(cityName);
        salePostAddress.setAddresseeName(mEtName.getText().toString());
        salePostAddress.setBizBeginDate(this.bizBeginDate);
        salePostAddress.setForceBeginDate(this.forceBeginDate);
        // Vehicle fields are copied from the transmitted vehicle info, while the special-car and
        // loan flags are always sent as "0".
        salePostAddress.setFirstRegisterDate(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate());
        salePostAddress.setSpecialCarFlag("0");
        salePostAddress.setSpecialCarDate(mTransmitEmsBx.getVehicleInfo().getSpecialCarDate());
        salePostAddress.setLoanFlag("0");
        salePostAddress.setLoanName(mTransmitEmsBx.getVehicleInfo().getLoanName());
        salePostAddress.setVehicleModelName(mTransmitEmsBx.getVehicleInfo().getVehicleModelName());
        emsBx.setSalePostAddress(salePostAddress);
        // The owner list is passed through from the transmitted EmsBx unchanged.
        emsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());

        // 请求数据
        Rb115Request rb115Request = new Rb115Request(this);
        // The request takes this activity as listener, so its reply is handled in Rb115.
        rb115Request.reqCustomerId = userInfo.userId;
        rb115Request.reqLicenseNumber = userInfo.licensePlate;
        rb115Request.reqRequestType = "115";
        rb115Request.reqEmsBx = emsBx;
        rb115Request.reqInsureType = "picc";
        rb115Request.reqIdentify = "Android";
        RequestManager.getInstance().sendRequest(rb115Request);
    }


    /**
     * Builds a fresh popup on each call: fills list for the flag, inflates the layout, adds one
     * indicator dot per image, and wires the ViewPager to this activity for page changes and taps.
     */
    private void showImageExamplePopupWindow(int flag) {

        // The list is created once and reused; clearing it keeps earlier pages out of the new
        // popup.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        // A new popup starts on its first page, so the first dot is the enabled one.
        currentPosition = 0;

        // ID_CARD adds two sample images; the else-if chain below adds one image for each of the
        // other three flags.
        if (flag == ID_CARD) {
            list.add(R.mipmap.idcard_is);
            list.add(R.mipmap.idcard_the);
        }

        if (flag == DRIVING_LICENSE) {
            list.add(R.mipmap.vehiclelicense);
        } else if (flag == DRIVERS_LICENSE) {
            list.add(R.mipmap.drivingicence);
        } else if (flag == OLD_INSURE) {
            list.add(R.mipmap.insurancepolicy);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageExamplePopup = inflater.inflate(R.layout.item_image_example_popup, null);

        // Full-screen, focusable popup over the whole window.
        mImageExamplePopup = new PopupWindow(imageExamplePopup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mImageExamplePopup.setBackgroundDrawable(new ColorDrawable());
        // 设置动画
        mImageExamplePopup.setAnimationStyle(R.style.ImageExample);
        mDotLayout = (LinearLayout) imageExamplePopup.findViewById(R.id.ll_dot_layout);

        // Dot size is half the pay_point bitmap's pixel size by integer division; a 31x31 bitmap
        // gives 15x15 dots, and every dot after the first gets a 20-pixel left margin.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pay_point);

        for (int i = 0; i < list.size(); i++) {
            ImageView bt = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
            if (i != 0) {
                params.leftMargin = 20;
            }
            bt.setLayoutParams(params);
            // The enabled state marks the current page's dot; all start disabled.
            bt.setImageResource(R.drawable.select_dot);
            bt.setEnabled(false);
            mDotLayout.addView(bt);
        }

        // Every caller in onClick passes one of the four flags, so the list holds one or two
        // images and child 0 exists.
        mDotLayout.getChildAt(currentPosition).setEnabled(true);

        ViewPager mVpExample = (ViewPager) imageExamplePopup.findViewById(R.id.vp_photo_example);
        PhotoExampleAdapter photoExampleAdapter = new PhotoExampleAdapter(MyApplication.getInstance(), list);
        mVpExample.setAdapter(photoExampleAdapter);
        photoExampleAdapter.setOnViewPagerOnClickListener(this);
        // Page changes go to onPageSelected, which moves the enabled dot; taps on a page go to
        // viewPagerOnClick.
        mVpExample.setOnPageChangeListener(this);

        mImageExamplePopup.showAtLocation(mVpExample, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by result code; RESULT_OK (-1) cannot collide with the upload
        // codes 10 to 50.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) { // 地址选择结果返回
            // Any RESULT_OK result is read as an address selection; the list must hold at least
            // three entries, and their names are joined with single spaces, the form
            // send115CheckInfoRequest parses.
            mReturnInfo = (List<Cityinfo>) data.getSerializableExtra("ReturnInfo");
            mProvinceId = mReturnInfo.get(0).xzqh;
            mCityId = mReturnInfo.get(1).xzqh;
            mTownId = mReturnInfo.get(2).xzqh;

            mTvAddress.setText(mReturnInfo.get(0).name + " " + mReturnInfo.get(1).name
                    + " " + mReturnInfo.get(2).name);

        } else if (resultCode == ID_UPLOAD_INFO) { // 添加页面提交成功标志
            // Counts come from the returned extras; the ID card uses the same 0, 1, 2 meaning as
            // reDisplay_uploadInfo.
            int uploadedcompletednum = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_ID");
            if (uploadedcompletednum == 1) {
                mTvUpload1.setHint("");
                mTvUpload1.setText("已上传1张");
                mIvCheckUpload1.setVisibility(View.GONE);
            } else if (uploadedcompletednum == 2) {
                mTvUpload1.setHint("");
                mTvUpload1.setText("已上传");
                mIvCheckUpload1.setVisibility(View.VISIBLE);
            } else { // uploadedcompletednum==0
                mTvUpload1.setHint("请上传身份证");
                mIvCheckUpload1.setVisibility(View.GONE);
            }
        } else if (resultCode == OCA1_UPLOAD_INFO) { // 添加OCA1页面提交成功标志
            // Here only a count of exactly 1 marks the driving license complete, unlike the
            // stored-count check, which accepts 1 or more.
            int uploadedcompletednum_oca1 = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_OCA1");
            if (uploadedcompletednum_oca1 == 1) {
                mTvUpload2.setHint("");
                mTvUpload2.setText("已上传");
                mIvCheckUpload2.setVisibility(View.VISIBLE);
            } else {
                mTvUpload2.setHint("请上传行驶证");
                mIvCheckUpload2.setVisibility(View.GONE);
            }
        } else if (resultCode == OCA2_UPLOAD_INFO) { // 添加OCA2页面提交成功标志
            // Exactly 1 marks the driver's license complete.
            int uploadedcompletednum_oca2 = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_OCA2");
            if (uploadedcompletednum_oca2 == 1) {
                mTvUpload3.setHint("");
                mTvUpload3.setText("已上传");
                mIvCheckUpload3.setVisibility(View.VISIBLE);
            } else {
                mTvUpload3.setHint("请上传驾驶证");
                mIvCheckUpload3.setVisibility(View.GONE);
            }
        } else if (resultCode == POVO_UPLOAD_INFO) { // 添加POVO页面提交成功标志
            // Here any count of 6 or more marks the photo set complete, while counts 1 to 5 show
            // the number uploaded.
            int uploadedcompletednum_povo = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_POVO");
            if (uploadedcompletednum_povo == 0) {
                mTvUpload4.setHint("请上传人车合影");
                mIvCheckUpload4.setVisibility(View.GONE);
            } else if (uploadedcompletednum_povo >= 6) {
                mTvUpload4.setHint("");
                mTvUpload4.setText("已上传");
                mIvCheckUpload4.setVisibility(View.VISIBLE);
            } else {
                mTvUpload4.setHint("");
                mTvUpload4.setText("已上传" + uploadedcompletednum_povo + "张");
                mIvCheckUpload4.setVisibility(View.GONE);
            }
        } else if (resultCode == PIA_UPLOAD_INFO) { // 添加PIA页面提交成功标志
            // Exactly 1 marks the previous-year policy as uploaded.
            int uploadedcompletednum_pia = data.getExtras().getInt("UPLOADEDCOMPLETEDNUM_PIA");
            if (uploadedcompletednum_pia == 1) {
                mTvUpload5.setHint("");
                mTvUpload5.setText("已上传");
                mIvCheckUpload5.setVisibility(View.VISIBLE);
            } else {
                mTvUpload5.setHint("请上传上一年保单");
                mIvCheckUpload5.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void viewPagerOnClick() {
        // Tapping any sample page closes the popup.
        mImageExamplePopup.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 切换页面时, 改变小圆点
    @Override
    public void onPageSelected(int position) {
        // Enables the new dot before disabling the previous one, then records the new index; dot
        // children match the adapter's pages one to one.
        int newPosition = position;
        //更改当前页面的点，显示已经被选中
        mDotLayout.getChildAt(newPosition).setEnabled(true);
        //取消上一页面点的显示状态
        mDotLayout.getChildAt(currentPosition).setEnabled(false);
        currentPosition = newPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestError(RequestBase request) {
        // Transport errors close the loading dialog and toast the request's error text.
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
    }

    @Override
    public void Rb115(Rb115Request request) {
        hideLoadingDialog();

        EmsBx repEmsBx = request.repEmsBx;
        // Status "0000" is treated as success; anything else shows the server's detailed message
        // in a confirm dialog and ends the chain there.
        if (!repEmsBx.getStatus().equals("0000")) { // 请求失败
            String errorMsgDetail = repEmsBx.getErrorMsgDetail();
            MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
            myPromptBox.createConfirmDialog(errorMsgDetail);
        } else { // 请求成功, 进行下一次请求
            // send120Request is called only here, so a 120 request always follows a 115 reply with
            // status "0000".
            send120Request();
        }
    }


    /**
     * Builds the follow-up request sent after a successful 115 reply.
     */
    private void send120Request() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();

        // 需要发送的数据
        EmsBx emsBx = new EmsBx();

        // Reuses the order code from mTransmitEmsBx and sends a fixed success status and message
        // along with the session id.
        emsBx.setCode(mTransmitEmsBx.getCode());
        emsBx.setErrorMsgDetail("成功");
        emsBx.setPsw("EC100");
        emsBx.setRequestType("120");
        emsBx.setSessionId(userInfo.sessionId);
        emsBx.setStatus("0000");
        emsBx.setUserName("ECUser");

        // 请求数据
        Rb120Request rb120Request = new Rb120Request(this);
        // Same customer, plate, insure type and identify values as the 115 request; only the
        // request type and EmsBx differ.
        rb120Request.reqCustomerId = userInfo.userId;
        rb120Request.reqLicenseNumber = userInfo.licensePlate;
        rb120Request.reqRequestType = "120";
        rb120Request.reqEmsBx = emsBx;
        rb120Request.reqInsureType = "picc";
        rb120Request.reqIdentify = "Android";
        RequestManager.getInstance().sendRequest(rb120Request);
    }

    @Override
    public void Rb120(Rb120Request request) {
        hideLoadingDialog();

        // Both branches show the reply's message in a confirm dialog, and the screen stays open
        // either way.
        EmsBx repEmsBx = request.repEmsBx;
        if (!repEmsBx.getStatus().equals("0000")) { // 请求失败
            String errorMsgDetail = repEmsBx.getErrorMsgDetail();
            MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
            myPromptBox.createConfirmDialog(errorMsgDetail);
        } else { // 请求成功
            String errorMsgDetail = repEmsBx.getErrorMsgDetail();
            MyPromptBox myPromptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
            myPromptBox.createConfirmDialog(errorMsgDetail);
        }
    }
}
