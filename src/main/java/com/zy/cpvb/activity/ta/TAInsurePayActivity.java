/*
 * Collects the delivery contact and address for an order passed in as an EmsBx, checks the input,
 * sends an insure-confirmation request, and on success opens PaymentActivity with a form body to
 * post. initData fills the form from the order's saved post address, or from its "tbr" owner entry
 * when that address has no name. The region ids and names are kept in fields, set either by that
 * prefill or by the SelectAddressActivity result, and sendRequest copies them into a new
 * SalePostAddress. The address details are saved as region text and detail text joined by a comma,
 * and initData splits on that comma to restore them.
 */
package com.zy.cpvb.activity.ta;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.PaymentActivity;
import com.zy.cpvb.activity.SelectAddressActivity;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SalePostAddress;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.netrequest.H.TAInsureConfirmationRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Uses itself as the click listener for the title bar back icon, the address row and the commit
 * button, and as the listener for the confirmation request's reply.
 */
public class TAInsurePayActivity extends BaseActivity implements TAInsureConfirmationRequest.TAInsureConfirmationRequestListener {
    private RelativeLayout mTitleBar;
    private TextView mTvOrderId;
    private TextView mTvInsureCompany;
    private TextView mTvInsurePrice;
    private TextView mTvOwnerName;
    private TextView mTvLicenseNumber;
    private TextView mTvInsureName;
    private TextView mTvBeiInsureName;
    private EditText mEtName;
    private EditText mEtPhone;
    private RelativeLayout mRlAddress;
    private TextView mTvAddress;
    private EditText mEtAddressDetail;
    private TextView mTvCommit;
    /**
     * Last region list returned by SelectAddressActivity, expected to hold province, city and town
     * in that order.
     */
    private List<Cityinfo> mReturnInfo;
    /**
     * Region ids and names sent in the SalePostAddress; they stay null until the prefill or an
     * address selection sets them.
     */
    private String mProvinceId;
    private String mCityId;
    private String mTownId;
    private String mProvinceName;
    private String mCityName;
    private String mTownName;
    /**
     * Total price string from the quote screen, already formatted to two decimals there (for
     * example "2105.00"), and shown without change.
     */
    private String mPrice;
    /**
     * Order object received from the quote screen; sendRequest changes it in place before sending
     * it.
     */
    private EmsBx mTransmitEmsBx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_insure_pay);
    }

    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        TextView titleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        titleBarTitle.setText("投保支付");
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        mIvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mTvOrderId = (TextView) findViewById(R.id.tv_ta_order_id);
        mTvInsureCompany = (TextView) findViewById(R.id.tv_ta_insure_company);
        mTvInsurePrice = (TextView) findViewById(R.id.tv_ta_insure_price);
        mTvOwnerName = (TextView) findViewById(R.id.tv_ta_owner_name);
        mTvLicenseNumber = (TextView) findViewById(R.id.tv_ta_license_number);
        mTvInsureName = (TextView) findViewById(R.id.tv_ta_insure_name);
        mTvBeiInsureName = (TextView) findViewById(R.id.tv_ta_insured_name);
        mEtName = (EditText) findViewById(R.id.et_ta_name);
        mEtPhone = (EditText) findViewById(R.id.et_ta_phone);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_ta_address);
        mTvAddress = (TextView) findViewById(R.id.tv_ta_address);
        mEtAddressDetail = (EditText) findViewById(R.id.et_ta_address_detail);
        mTvCommit = (TextView) findViewById(R.id.tv_ta_commit);

        mRlAddress.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        //保险公司
        mTvInsureCompany.setText(userInfo.insureName);
        //订单编号
        mTvOrderId.setText(userInfo.sessionId);
        //保险价
        Intent intent = getIntent();
        // Both extras are read without a null check, so this screen must be started with "Price"
        // and "EmsBx", as TAInsureQuoteActivity.commitClick does.
        mPrice = intent.getStringExtra("Price");
        mTvInsurePrice.setText(mPrice);

        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
        // 收货人信息
        if (mTransmitEmsBx.getSalePostAddress() != null) {
            if (!TextUtils.isEmpty(mTransmitEmsBx.getSalePostAddress().getAddresseeName())) {
                mEtName.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeName());
                mEtPhone.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeMobile());
                mProvinceId = mTransmitEmsBx.getSalePostAddress().getAddresseeProvinceId();
                mCityId = mTransmitEmsBx.getSalePostAddress().getAddresseeCityId();
                mTownId = mTransmitEmsBx.getSalePostAddress().getAddresseeTownId();
                mProvinceName = mTransmitEmsBx.getSalePostAddress().getAddresseeProvinceName();
                mCityName = mTransmitEmsBx.getSalePostAddress().getAddresseeCityName();
                mTownName = mTransmitEmsBx.getSalePostAddress().getAddresseeTownName();
                // Splits the details written by sendRequest, for example "RegionText,Room 5" gives
                // region "RegionText" and detail "Room 5"; any text after a second comma is not
                // restored.
                String[] split = mTransmitEmsBx.getSalePostAddress().getAddresseeDetails().split(",");
                mTvAddress.setText(split[0]);
                if (split.length > 1)
                    mEtAddressDetail.setText(split[1]);
            } else {
                // Every entry is checked, so if several have type "tbr" the last one's name and
                // phone are the ones kept.
                for (int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {
                    if ("tbr".equals(mTransmitEmsBx.getOwnerInfoList().get(i).getType())) {
                        mEtName.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerName());
                        mEtPhone.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerMobile());
                    }
                }
            }
        }
        //车主姓名
        mTvOwnerName.setText(userInfo.ownerName);
        //车牌号
        mTvLicenseNumber.setText(userInfo.licensePlate);
        //投保人姓名
        mTvInsureName.setText(userInfo.insurerName);
        //被保险人姓名
        mTvBeiInsureName.setText(userInfo.insuredName);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.rl_ta_address:
                intent = new Intent(MyApplication.getInstance(), SelectAddressActivity.class);
                // Request code 0 is the only one started here, and onActivityResult does not check
                // it.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_ta_commit:
                checkInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply changes the address; a cancelled selection keeps the earlier
        // region values.
        if (resultCode == RESULT_OK) {
            mReturnInfo = (List<Cityinfo>) data.getSerializableExtra("ReturnInfo");
            // Indexes 0, 1 and 2 are read directly, so the returned list must have at least three
            // entries.
            mProvinceId = mReturnInfo.get(0).xzqh;
            mCityId = mReturnInfo.get(1).xzqh;
            mTownId = mReturnInfo.get(2).xzqh;
            mProvinceName = mReturnInfo.get(0).name;
            mCityName = mReturnInfo.get(1).name;
            mTownName = mReturnInfo.get(2).name;
            // The names are joined without a separator, and this text later becomes the first part
            // of the saved address details.
            mTvAddress.setText(mProvinceName + mCityName + mTownName);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows an error popup anchored to
     * the title bar; the request is sent only when the name, phone, region text and detail text
     * all pass.
     */
    private void checkInfo() {
        if (!CompareUtil.ownerName(mEtName.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的姓名！");
        } else if (!CompareUtil.cellPhone(mEtPhone.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的手机号！");
        } else if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择收货地址！");
        } else if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入详细地址！");
        } else {
            sendRequest();
        }
    }

    /**
     * Fills the shared order object with session data and the new post address, then sends it; the
     * reply arrives in TAInsureConfirmationRequest or onRequestError, and both hide the loading
     * dialog.
     */
    private void sendRequest() {
        showLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setCode(userInfo.businessCode);
        mTransmitEmsBx.setRequestType("insureConfirmation");
        // Send time is the current local time, for example "2024-05-01 14:30:00" in this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(System.currentTimeMillis());
        mTransmitEmsBx.setSendTime(currentTime);
        mTransmitEmsBx.setSessionId(userInfo.sessionId);
        mTransmitEmsBx.setProxyFlag(userInfo.proxyFlag);

        // 收货人信息
        SalePostAddress salePostAddress = new SalePostAddress();
        salePostAddress.setAddresseeName(mEtName.getText().toString().trim());
        salePostAddress.setAddresseeProvinceId(mProvinceId);
        salePostAddress.setAddresseeProvinceName(mProvinceName);
        salePostAddress.setAddresseeCityId(mCityId);
        salePostAddress.setAddresseeCityName(mCityName);
        salePostAddress.setAddresseeTownId(mTownId);
        salePostAddress.setAddresseeTownName(mTownName);
        salePostAddress.setAddresseeMobile(mEtPhone.getText().toString().trim());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Send date starts from today's date as yyyy-MM-dd and is passed through
        // DateUtils.addOndDay.
        salePostAddress.setSendDate(DateUtils.addOndDay(df.format(new Date())));
        // The comma join must match the split in initData so that a later visit can restore region
        // and detail apart.
        salePostAddress.setAddresseeDetails(mTvAddress.getText().toString().trim() + "," + mEtAddressDetail.getText().toString().trim());

        mTransmitEmsBx.setSalePostAddress(salePostAddress);

        // Passing this activity registers it as the callback target for the reply.
        TAInsureConfirmationRequest taInsureConfirmationRequest = new TAInsureConfirmationRequest(this);
        taInsureConfirmationRequest.reqCustomerId = userInfo.userId;
        taInsureConfirmationRequest.reqInsureType = "taic";
        taInsureConfirmationRequest.reqLicenseNumber = userInfo.licensePlate;
        taInsureConfirmationRequest.reqRequestType = "insureConfirmation";
        taInsureConfirmationRequest.reqEmsBx = mTransmitEmsBx;
        taInsureConfirmationRequest.reqIdentify = "Android";

        RequestManager.getInstance().sendRequest(taInsureConfirmationRequest);
    }

    @Override
    public void TAInsureConfirmationRequest(TAInsureConfirmationRequest request) {
        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // Any status other than "0000" is treated as failure and shows the server's detail
        // message; the user stays on this screen.
        if (!repEmsBx.getStatus().equals("0000")) {
            hideLoadingDialog();
            ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
        } else {
            // The payment page gets the session id as its only order reference, together with
            // fixed payType and identify values.
            String postData = "sessionId=" + userInfo.sessionId + "&payType=7&identify=Android";
            Intent intent = new Intent(TAInsurePayActivity.this, PaymentActivity.class);
            intent.putExtra("URL", "http://insurance.example:30006/taicpayment/taicpayment.action");
            intent.putExtra("POSTDATA", postData);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestError(RequestBase request) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
    }
}
