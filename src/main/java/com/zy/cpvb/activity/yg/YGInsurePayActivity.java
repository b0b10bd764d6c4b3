/*
 * Collects a delivery contact and address for a quoted insurance order, then submits the order and
 * opens payment. initData reads the user from GlobalSettings and reads the EmsBx and price that
 * YGInsureQuoteActivity put in the intent. It pre-fills the contact fields from the EmsBx's stored
 * post address or, when that has no addressee name, from the owner entry typed "tbr". The address
 * row starts SelectAddressActivity, whose result supplies the province, city and district ids. The
 * commit button runs checkInfo, then sendRequest writes the form into the shared EmsBx and sends a
 * Yg115Request. Its callback either shows a message or opens PaymentActivity with the returned pay
 * URL.
 */
package com.zy.cpvb.activity.yg;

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
import com.zy.cpvb.netrequest.D.Yg115Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.util.List;

/**
 * 投保支付页面
 */
public class YGInsurePayActivity extends BaseActivity implements Yg115Request.Yg115RequestListener {
    private TextView mTvOrderId;        //订单号
    private TextView mTvInsureCompany;  //投保公司
    private TextView mTvInsurePrice;    //保费预缴
    private TextView mTvOwnerName;      //机动车所有人
    private TextView mTvLicenseNumber;  //车牌号
    private TextView mTvInsureName;     //投保人
    private TextView mTvBeiInsureName;  //被保险人
    private RelativeLayout mRlAddress;  //选择地址
    private TextView mTvAddress;        //显示地址
    private EditText mEtAddressDetail;  //详细地址
    private TextView mTvCommit;         //下单支付
    private EditText mEtName;           //姓名
    private EditText mEtPhone;          //手机号
    private EditText mEtEmail;

    private List<Cityinfo> mReturnInfo; //选择地址后返回的信息

    /**
     * The three region ids come either from the stored post address in initData or from the
     * address picker in onActivityResult. sendRequest copies whatever values they hold at submit
     * time into the post address.
     */
    private String mProvinceId;         //省级
    private String mCityId;             //市级
    private String mTownId;             //区县级

    private RelativeLayout mTitleBar;

    /**
     * The same object is received in initData, modified by sendRequest and sent as the request
     * body, so changes made here travel with the order.
     */
    private EmsBx mTransmitEmsBx;       //提交下单数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yg_insure_pay);
    }

    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView leftImage = (ImageView) findViewById(R.id.iv_titleBar_left);
        TextView titleText = (TextView) findViewById(R.id.tv_titleBar_title);
        titleText.setText("投保支付");
        ImageView rightImage = (ImageView) findViewById(R.id.iv_titleBar_right);
        rightImage.setVisibility(View.GONE);

        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mTvOrderId = (TextView) findViewById(R.id.tv_yg_order_id);
        mTvInsureCompany = (TextView) findViewById(R.id.tv_yg_insure_company);
        mTvInsurePrice = (TextView) findViewById(R.id.tv_yg_insure_price);
        mTvOwnerName = (TextView) findViewById(R.id.tv_yg_owner_name);
        mTvLicenseNumber = (TextView) findViewById(R.id.tv_yg_license_number);
        mTvInsureName = (TextView) findViewById(R.id.tv_yg_insure_name);
        mTvBeiInsureName = (TextView) findViewById(R.id.tv_yg_insured_name);
        mEtName = (EditText) findViewById(R.id.et_yg_name);
        mEtPhone = (EditText) findViewById(R.id.et_yg_phone);
        mEtEmail = (EditText) findViewById(R.id.et_yg_email);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_yg_address);
        mTvAddress = (TextView) findViewById(R.id.tv_yg_address);
        mEtAddressDetail = (EditText) findViewById(R.id.et_yg_address_detail);
        mTvCommit = (TextView) findViewById(R.id.tv_yg_commit);

        mRlAddress.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserInfo info = GlobalSettings.getInstance().getUserInfo();
        mTvInsureCompany.setText(info.insureName);
        mTvOrderId.setText(info.sessionId);                 //接口返回的订单号
        mTvOwnerName.setText(info.ownerName);
        mTvLicenseNumber.setText(info.licensePlate);
        mTvInsureName.setText(info.insurerName);
        mTvBeiInsureName.setText(info.insuredName);

        Intent intent = getIntent();
        // "Price" is the sum of the three quote prices computed by the quote page, shown here as
        // received.
        String insurePrice = intent.getStringExtra("Price");
        mTvInsurePrice.setText(insurePrice);
        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
        if(mTransmitEmsBx.getSalePostAddress() != null){
            // A non-empty addressee name marks a previously saved delivery address. Without one,
            // contact fields fall back to the owner list and the region ids stay null until an
            // address is picked.
            if(!TextUtils.isEmpty(mTransmitEmsBx.getSalePostAddress().getAddresseeName())) {
                mEtName.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeName());
                mEtPhone.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeMobile());
                mEtEmail.setText(mTransmitEmsBx.getSalePostAddress().getEmail());

                mProvinceId = mTransmitEmsBx.getSalePostAddress().getAddresseeProvinceId();
                mCityId = mTransmitEmsBx.getSalePostAddress().getAddresseeCityId();
                mTownId = mTransmitEmsBx.getSalePostAddress().getAddresseeTownId();
                // The details string is stored by sendRequest as region text and detail joined by
                // a comma. For example, "AB C,No. 12" shows "AB C" in the address row and "No. 12"
                // in the detail box. Only the first two comma-separated parts are displayed.
                String[] temp = mTransmitEmsBx.getSalePostAddress().getAddresseeDetails().split(",");
                mTvAddress.setText(temp[0]);
                if(temp.length > 1){
                    mEtAddressDetail.setText(temp[1]);
                }
            } else {
                //无收件人时使用投保人信息
                for(int i = 0; i < mTransmitEmsBx.getOwnerInfoList().size(); i++) {
                    if("tbr".equals(mTransmitEmsBx.getOwnerInfoList().get(i).getType())) {
                        mEtName.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerName());
                        mEtPhone.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerMobile());
                        mEtEmail.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerEmail());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.rl_yg_address:
                Intent intent = new Intent(MyApplication.getInstance(), SelectAddressActivity.class);
                // The result arrives in onActivityResult, which checks only resultCode and not
                // this request code.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_yg_commit:
                checkInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The returned list is read as province, city and district at indexes 0, 1 and 2.
            // Their names are concatenated without separators for display, so "A", "B", "C" shows
            // as "ABC".
            mReturnInfo = (List<Cityinfo>) data.getSerializableExtra("ReturnInfo");
            mProvinceId = mReturnInfo.get(0).xzqh;
            mCityId = mReturnInfo.get(1).xzqh;
            mTownId = mReturnInfo.get(2).xzqh;
            mTvAddress.setText(mReturnInfo.get(0).name + mReturnInfo.get(1).name + mReturnInfo.get(2).name);
        }
    }

    /**
     * Checks run in order, and the first failure shows a popup anchored to the title bar and stops
     * there. The request is sent only when name, phone, region text and detail all pass. The email
     * field is not checked.
     */
    private void checkInfo() {
        if (!CompareUtil.ownerName(mEtName.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的姓名！");
        } else if (!CompareUtil.cellPhone(mEtPhone.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的手机号！");
        } else if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择收货地址！");
        } else if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入详细地址！");
        }else {
            sendRequest();
        }
    }

    private void sendRequest() {
        showLoadingDialog();
        UserInfo info = GlobalSettings.getInstance().getUserInfo();

        mTransmitEmsBx.setRequestType("115");

        // Reusing the existing address object keeps any fields this page does not set. A new one
        // is created only when the EmsBx has none.
        SalePostAddress salePostAddress = mTransmitEmsBx.getSalePostAddress();
        if(salePostAddress == null){
            salePostAddress = new SalePostAddress();
        }
        salePostAddress.setAddresseeProvinceId(mProvinceId);
        salePostAddress.setAddresseeCityId(mCityId);
        salePostAddress.setAddresseeTownId(mTownId);
        salePostAddress.setAddresseeName(mEtName.getText().toString().trim());
        salePostAddress.setAddresseeMobile(mEtPhone.getText().toString().trim());
        salePostAddress.setEmail(mEtEmail.getText().toString().trim());
        // The comma join is what initData splits on when the page is opened again with this EmsBx.
        salePostAddress.setAddresseeDetails(mTvAddress.getText().toString() + "," + mEtAddressDetail.getText().toString());
        mTransmitEmsBx.setSalePostAddress(salePostAddress);

        Yg115Request yg115Request = new Yg115Request(this);
        yg115Request.reqEmsBx = mTransmitEmsBx;
        yg115Request.reqCustomerId = info.userId;
        yg115Request.reqIdentify = "Android";
        yg115Request.reqInsureType = "sinosig";
        yg115Request.reqLicenseNumber = info.licensePlate;
        yg115Request.reqRequestType = "115";
        RequestManager.getInstance().sendRequest(yg115Request);
    }

    @Override
    public void Yg115Request(Yg115Request request) {
        hideLoadingDialog();
        EmsBx resultBx = request.repEmsBx;
        if (!resultBx.getStatus().equals("0000")) {
            ToastUtil.show(MyApplication.getInstance(), resultBx.getErrorMsgDetail());
        }else{
            if(resultBx.getErrorMsgDetail().contains("人工")){
                ToastUtil.show(MyApplication.getInstance(), resultBx.getErrorMsgDetail());
            } else {
                // The pay link is taken from the first "vehicleInfo" entry of the supplement map,
                // under key "payUrlApp".
                String url = resultBx.getSupplementCollectionMap().get("vehicleInfo").get(0).get("payUrlApp");
                Intent intent = new Intent(this, PaymentActivity.class);
                // The link is split at "?" into the base address and the query, which
                // PaymentActivity receives as URL and POSTDATA. For example, "p/pay?a=1&b=2" gives
                // URL "p/pay" and POSTDATA "a=1&b=2".
                String[] temp = url.split("\\?");
                intent.putExtra("URL", temp[0]);
                intent.putExtra("POSTDATA", temp[1]);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestError(RequestBase requestBase) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), requestBase.errorString);
    }
}
