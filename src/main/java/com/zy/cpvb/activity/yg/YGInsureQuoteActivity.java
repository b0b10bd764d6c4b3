/*
 * Requests a quote for the EmsBx passed from the previous page as soon as initData runs, then
 * shows the priced items. On status "0000", the Yg110Request callback stores the detail list,
 * labels the quote type from its code and reads the business, compulsory and vessel-tax prices
 * from the sale orders. It shows their sum, then posts a handler message that builds the list
 * adapter and reveals the commit bar. A failure status or a request error shows the message and
 * closes the page. The commit button forwards the same EmsBx and the recomputed sum to
 * YGInsurePayActivity.
 */
package com.zy.cpvb.activity.yg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.Yg2InsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.MyListViewScroll;
import com.zy.cpvb.netrequest.D.Yg110Request;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 报价信息页
 */
public class YGInsureQuoteActivity extends BaseActivity implements Yg110Request.Yg110RequestListener, AdapterView.OnItemClickListener {

    private MyListViewScroll mLvTal;        //代替listview
    /**
     * This list is replaced by the response's detail list before the adapter is built.
     */
    private List<SaleDetailView> mLists = new ArrayList<>();
    private Yg2InsureQuoteAdapter insureQuoteAdapter;
    private RelativeLayout mRlCommit;
    private TextView mTvInsureType;         //险种类型
    private TextView mTvCommitPrice;        //综合价格
    private TextView mTvCommit;             //去投保

    private EmsBx mTransmitEmsBx;           //上一页传送的数据
    private String code;                    //险种类型
    /**
     * The prices start at 0.0, so a type missing from the response adds nothing to the total. A
     * type may also keep a value from an earlier response.
     */
    private Double businessPrice = 0.0;     //商业险价格
    private Double compulsoryPrice = 0.0;    //交强险价格
    private Double vesselTaxPrice = 0.0;    //车船税价格
    private String mStr;                    //优惠信息
    private String mInsureType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yg_insure_quote);
    }

    @Override
    protected void initTitle() {
        ImageView leftImage = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView rightImage = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView titleText = (TextView) findViewById(R.id.tv_titleBar_title);
        titleText.setText("车险报价");
        rightImage.setVisibility(View.GONE);

        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mLvTal = (MyListViewScroll) findViewById(R.id.lv_tbl);
        mRlCommit = (RelativeLayout) findViewById(R.id.rl_commit);
        mTvInsureType = (TextView) findViewById(R.id.tv_commit_insure_type);
        mTvCommitPrice = (TextView) findViewById(R.id.tv_commit_price);
        mTvCommit = (TextView) findViewById(R.id.tv_rb_commit);

        mTvCommit.setOnClickListener(this);
        mLvTal.setOnItemClickListener(this);
        // The listener flips two flags: the first scroll clears flag1 and sets flag2, and the next
        // finger-up restores flag1 and clears flag2. Each pair of events causes at most one flip
        // each way.
        mLvTal.setOnScrollListener(new MyListViewScroll.OnScrollListener() {

            @Override
            public void onScroll() {
                if(flag1) {
                    flag1 = false;
                    flag2 = true;
                }
            }

            @Override
            public void onActionUp() {
                if(flag2) {
                    flag2 = false;
                    flag1 = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
        //初始化发送报价请求
        sendRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.tv_rb_commit:
                Intent intent = new Intent(this, YGInsurePayActivity.class);
                intent.putExtra("EmsBx", mTransmitEmsBx);
                // BigDecimal.valueOf uses each double's shortest decimal form, so the sum avoids
                // binary rounding noise. For example, 0.1 + 0.2 gives "0.3" rather than
                // 0.30000000000000004, and 1000.5 + 950.0 + 300.0 gives "2250.5".
                intent.putExtra("Price", "" + BigDecimal.valueOf(businessPrice.doubleValue())
                        .add(BigDecimal.valueOf(compulsoryPrice.doubleValue()).add(BigDecimal.valueOf(vesselTaxPrice.doubleValue()))));
                startActivity(intent);
                break;
        }
    }

    private void sendRequest(){
        showLoadingDialog();
        UserInfo info = GlobalSettings.getInstance().getUserInfo();

        Yg110Request yg110Request = new Yg110Request(this);
        // The fuel type from the user profile is written into the vehicle info before the quote is
        // requested, so it overrides whatever the previous page set.
        mTransmitEmsBx.getVehicleInfo().setFuelType(info.energyType);

        mTransmitEmsBx.setRequestType("110");

        yg110Request.reqEmsBx = mTransmitEmsBx;
        yg110Request.reqCustomerId = info.userId;
        yg110Request.reqIdentify = "Android";
        yg110Request.reqInsureType = "sinosig";
        yg110Request.reqLicenseNumber = info.licensePlate;
        yg110Request.reqRequestType = "110";
        RequestManager.getInstance().sendRequest(yg110Request);
    }

    @Override
    public void Yg110Request(Yg110Request request) {
        hideLoadingDialog();
        EmsBx resultBx = request.repEmsBx;
        // Any status other than "0000" shows the server's message and closes the quote page.
        if (!resultBx.getStatus().equals("0000")) {
            ToastUtil.show(MyApplication.getInstance(), resultBx.getErrorMsgDetail());
            finish();
        }else{
            mLists = resultBx.getSaleDetailList();
            // Codes 11, 12 and 13 select the label for which cover types the quote includes. Any
            // other code leaves the label as it was.
            if("11".equals(resultBx.getCode())){
                mTvInsureType.setText("(商业险)");
            }else if("12".equals(resultBx.getCode())){
                mTvInsureType.setText("(交强险/车船税)");
            }else if("13".equals(resultBx.getCode())){
                mTvInsureType.setText("(商业险/交强险/车船税)");
            }
            code = resultBx.getCode();
            List<SaleOrder> saleOrderList = resultBx.getSaleOrderList();

            // Each sale order sets the price for its type ("syx" business, "jqx" compulsory, "ccs"
            // vessel tax). An empty realPrice counts as 0.0, and a repeated type keeps the last
            // value.
            for(int i = 0; i < saleOrderList.size(); i++){
                if("syx".equals(saleOrderList.get(i).getType())){
                    businessPrice = Double.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0" : saleOrderList.get(i).getRealPrice());
                } else if("jqx".equals(saleOrderList.get(i).getType())){
                    compulsoryPrice = Double.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0" : saleOrderList.get(i).getRealPrice());
                } else if("ccs".equals(saleOrderList.get(i).getType())){
                    vesselTaxPrice = Double.parseDouble(TextUtils.isEmpty(saleOrderList.get(i).getRealPrice()) ? "0.0" : saleOrderList.get(i).getRealPrice());
                }
            }
            mTvCommitPrice.setText("" + BigDecimal.valueOf(businessPrice.doubleValue())
                    .add(BigDecimal.valueOf(compulsoryPrice.doubleValue()).add(BigDecimal.valueOf(vesselTaxPrice.doubleValue()))));

            //vehicleInfo.giftInfo
            mStr = resultBx.getSupplementCollectionMap().get("vehicleInfo").get(0).get("giftInfo");

            //从个人信息获取
            UserInfo info = GlobalSettings.getInstance().getUserInfo();
            mInsureType = info.businessCode;
            // Building the adapter is deferred to the handler, which runs it as a message on its
            // thread after this callback returns.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onRequestError(RequestBase requestBase) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), requestBase.errorString);
        finish();
    }

    /**
     * The message's content is ignored, so any message rebuilds the adapter from the current field
     * values and shows the commit bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            insureQuoteAdapter = new Yg2InsureQuoteAdapter(MyApplication.getInstance(), mLists, businessPrice, compulsoryPrice, vesselTaxPrice, mStr, code, mInsureType);
            mLvTal.setAdapter(insureQuoteAdapter);
            mRlCommit.setVisibility(View.VISIBLE);
        }
    };

    private boolean flag1 = true;
    private boolean flag2 = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row at position 1 reacts. When its arrow is visible, each tap inverts the
        // visibility of both header layouts, so if exactly one is showing, the two swap.
        switch (position){
            case 1:
                RelativeLayout rlTitlejs1 = (RelativeLayout) view.findViewById(R.id.rl_title);
                RelativeLayout rlTitlejs1Hide = (RelativeLayout) view.findViewById(R.id.rl_title_hide);
                ImageView iv1 = (ImageView) view.findViewById(R.id.iv_arrow);
                if(iv1.getVisibility() == View.VISIBLE) {
                    rlTitlejs1.setVisibility(rlTitlejs1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    rlTitlejs1Hide.setVisibility(rlTitlejs1Hide.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }
}
