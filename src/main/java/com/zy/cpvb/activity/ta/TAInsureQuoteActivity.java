/*
 * Requests a premium quote for the order passed in as an EmsBx, fills in the request metadata and
 * vehicle data from the global UserInfo, and shows the result in a list through
 * TAInsureQuoteAdapter. The sale orders in the response are scanned by type to keep three prices,
 * and the list is filled through a Handler message after the callback. When the adapter reports a
 * commit click, the three prices are added up and formatted to two decimals, then passed with the
 * same EmsBx, now holding the calculation number from the response, to TAInsurePayActivity. A
 * failed request or a non-"0000" status shows a toast and closes the screen.
 */
package com.zy.cpvb.activity.ta;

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
import com.zy.cpvb.adapter.TAInsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.OwnerInfo;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.netrequest.H.TAPremiumAccurateRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TAInsureQuoteActivity extends BaseActivity implements TAPremiumAccurateRequest.TAPremiumAccurateRequestListener, TAInsureQuoteAdapter.CommitClickListener {
    private ListView mLvQuote;
    private String mInsureType;
    private List<SaleDetailView> mLists = new ArrayList<>();
    /**
     * The three prices default to 0.0, so a sale order type missing from the response adds nothing
     * to the total.
     */
    private Double commercialPrice = 0.0;
    private Double compulsoryPrice = 0.0;
    private Double vehicleTaxPrice = 0.0;
    /**
     * Order object received from the previous screen; sendRequest and the reply both change it
     * before it is passed on to payment.
     */
    private EmsBx mTransmitEmsBx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_insure_quote);
    }

    @Override
    protected void initTitle() {
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView titleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        titleBarTitle.setText("车险报价");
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
        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
        // The quote is requested as soon as data is set up, with no user action.
        sendRequest();
    }

    private void sendRequest() {
        showLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("premiumAccurate");
        mTransmitEmsBx.setCode(userInfo.businessCode);
        mTransmitEmsBx.setSessionId(userInfo.sessionId);
        mTransmitEmsBx.setProxyFlag(userInfo.proxyFlag);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(System.currentTimeMillis());
        mTransmitEmsBx.setSendTime(currentTime);

        // The owner entry of type "cz" becomes the main owner info; if several match the last one
        // wins, and if none match it stays unchanged.
        List<OwnerInfo> ownerInfoList = mTransmitEmsBx.getOwnerInfoList();
        for (int i = 0; i < ownerInfoList.size(); i++) {
            if ("cz".equals(ownerInfoList.get(i).getType())) {
                mTransmitEmsBx.setOwnerInfo(ownerInfoList.get(i));
            }
        }

        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        vehicleInfo.setCityCode(userInfo.cityCode);
        vehicleInfo.setCityName(userInfo.insureCity);
        vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
        vehicleInfo.setBizBeginDate(userInfo.insureDate);
        // The business end date comes from the insure date through DateUtils.addOneYearYyMmDd, so
        // both come from the same UserInfo value.
        vehicleInfo.setBizEndDate(DateUtils.addOneYearYyMmDd(userInfo.insureDate));
        vehicleInfo.setLicenseNo(userInfo.licensePlate);
        vehicleInfo.setEngineNo(userInfo.engineNumber);
        vehicleInfo.setVehicleFrameNo(userInfo.frameNumber);
        vehicleInfo.setVehicleModelName(userInfo.vehicleBrand);
        vehicleInfo.setFirstRegisterDate(userInfo.registerDate);

        TAPremiumAccurateRequest taPremiumAccurateRequest = new TAPremiumAccurateRequest(this);
        taPremiumAccurateRequest.reqCustomerId = userInfo.userId;
        taPremiumAccurateRequest.reqInsureType = "taic";
        taPremiumAccurateRequest.reqLicenseNumber = userInfo.licensePlate;
        taPremiumAccurateRequest.reqRequestType = "premiumAccurate";
        taPremiumAccurateRequest.reqEmsBx = mTransmitEmsBx;
        taPremiumAccurateRequest.reqIdentify = "Android";

        RequestManager.getInstance().sendRequest(taPremiumAccurateRequest);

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
     * TAIC报价信息回调
     *
     * @param request
     */
    @Override
    public void TAPremiumAccurateRequest(TAPremiumAccurateRequest request) {
        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        if (!repEmsBx.getStatus().equals("0000")) {
            ToastUtil.show(MyApplication.getInstance(), repEmsBx.getErrorMsgDetail());
            finish();
        } else {
            // The detail list from the response replaces the empty initial list and is handed to
            // the adapter.
            mLists = repEmsBx.getSaleDetailList();
            List<SaleOrder> saleOrderList = repEmsBx.getSaleOrderList();
            for (int i = 0; i < saleOrderList.size(); i++) {
                if ("syx".equals(saleOrderList.get(i).getType())) {
                    // An empty realPrice is read as "0.0", while a non-numeric one makes
                    // parseDouble throw.
                    commercialPrice = Double.parseDouble((TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0" : saleOrderList.get(i).getRealPrice()));
                } else if ("jqx".equals(saleOrderList.get(i).getType())) {
                    compulsoryPrice = Double.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0" : saleOrderList.get(i).getRealPrice());
                } else if ("ccs".equals(saleOrderList.get(i).getType())) {
                    vehicleTaxPrice = Double.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0" : saleOrderList.get(i).getRealPrice());
                }
            }
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            mInsureType = userInfo.businessCode;
            // The calculation number is copied onto the outgoing order so the confirmation request
            // sent later from the pay screen carries it.
            mTransmitEmsBx.setCarPremiumCaculateNo(repEmsBx.getCarPremiumCaculateNo());
            // List setup runs in the handler rather than directly in this callback.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 请求失败回调
     *
     * @param request
     */
    @Override
    public void onRequestError(RequestBase request) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
        finish();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter gets the detail rows, the three prices and the business code, and it
            // reports commits back through commitClick.
            TAInsureQuoteAdapter taInsureQuoteAdapter = new TAInsureQuoteAdapter(MyApplication.getInstance(), mLists, commercialPrice, compulsoryPrice, vehicleTaxPrice, mInsureType);
            mLvQuote.setAdapter(taInsureQuoteAdapter);
            taInsureQuoteAdapter.setOnCommitClickListener(TAInsureQuoteActivity.this);
        }
    };

    @Override
    public void commitClick(int position) {
        //保险价
        String price = BigDecimal.valueOf(commercialPrice)
                .add(BigDecimal.valueOf(compulsoryPrice)
                        .add(BigDecimal.valueOf(vehicleTaxPrice))).toString();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (!TextUtils.isEmpty(price)) {
            price = decimalFormat.format(new BigDecimal(price));
        }

        // The pay screen reads exactly these two extras, "EmsBx" and "Price", without null checks.
        Intent intent = new Intent(MyApplication.getInstance(), TAInsurePayActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        intent.putExtra("Price", price);
        startActivity(intent);
    }
}
