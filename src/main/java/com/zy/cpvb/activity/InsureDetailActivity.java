/*
 * Shows one insurance order passed in the launching Intent: header rows are filled at once, and
 * the per-coverage premium lists are filled either from the order itself or from two chained
 * server requests. initData picks the path by the order's company name. One name fills everything
 * from the Intent and posts to the handler directly; any other sends GetInsuranceRequest, whose
 * callback fills the three SaleDetailView lists and then sends GetOwnerInfoRequest. That second
 * callback fills the insured person's fields and posts to the handler, which binds the lists to
 * their MyListView views.
 */
package com.zy.cpvb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.InsureTypeAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.InsuranceOrder;
import com.zy.cpvb.entity.InsuranceOrderPay;
import com.zy.cpvb.entity.PostInsuranceOwnerinfo;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.mywidget.MyListView;
import com.zy.cpvb.netrequest.A.GetInsuranceRequest;
import com.zy.cpvb.netrequest.A.GetOwnerInfoRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投保明细
 */
public class InsureDetailActivity extends BaseActivity implements GetInsuranceRequest.GetInsuranceRequestListener, GetOwnerInfoRequest.GetOwnerInfoRequestListener {
    /**
     * Order-number rows whose visibility initData or preProcessHB sets from the business code.
     */
    private RelativeLayout mRlSyOrderId, mRlJqOrderId;
    private TextView mTvSyOrderId, mTvJqOrderId, mTvOrderState, mTvOrderPrice, mTvInsureCompany, mTvBeiInsureName, mTvIdCard, mTvPhone, mTvCommit;
    private MyListView mLvInsureSyDetail, mLvInsureBjmpDetail, mLvInsureJqDetail;

    /**
     * Read from the Intent in initData; both requests take its sessionId, and the handler reads
     * its company name.
     */
    private InsuranceOrder mInsuranceOrder;
    private String mBusinessCode;
    /**
     * Filled only by GetInsurance and read by the handler methods; nothing in this class clears
     * them, so each call appends further rows.
     */
    private List<SaleDetailView> mSyxLists = new ArrayList<>();
    private List<SaleDetailView> mBjmpLists = new ArrayList<>();
    private List<SaleDetailView> mJqxLists = new ArrayList<>();

    /**
     * Set in GetInsurance and read only by YAprocess, which appends it as an extra row.
     */
    private String bjmpxTotalPrm;

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity;
     * handleMessage runs later on that thread, after the posting callback returns. The message's
     * what value is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null order falls back to noYAprocess, as does any company name other than the
            // literal below.
            if (mInsuranceOrder == null) {
                noYAprocess();
            } else if ("永安保险".equals(mInsuranceOrder.componyName)) {
                YAprocess();
            } else {
                noYAprocess();
            }
        }
    };

    /**
     * Binds two of the three lists; mBjmpLists is never given to a view on this path. Instead a
     * single total row may be added to the first list.
     */
    private void YAprocess() {
        if (mSyxLists.size() != 0) {
            // For example, with two rows in mSyxLists and bjmpxTotalPrm "150", the adapter gets
            // three rows and the last one carries "150". A null or empty total adds nothing. The
            // row goes into the shared list, so a second handler message would append another
            // total row.
            if (!TextUtils.isEmpty(bjmpxTotalPrm)) {
                SaleDetailView saleDetailView = new SaleDetailView();
                saleDetailView.setName("不计免赔共计金额");
                saleDetailView.setValue(bjmpxTotalPrm);
                mSyxLists.add(saleDetailView);
            }
            mLvInsureSyDetail.setFocusable(false);
            mLvInsureSyDetail.setAdapter(new InsureTypeAdapter(MyApplication.getInstance(), mSyxLists, "商业险"));
        }
        if (mJqxLists.size() != 0) {
            mLvInsureJqDetail.setFocusable(false);
            mLvInsureJqDetail.setAdapter(new InsureTypeAdapter(MyApplication.getInstance(), mJqxLists, "交强险、车船税"));
        }
    }

    /**
     * Gives each non-empty list its own view and section label; an empty list leaves its view
     * without an adapter.
     */
    private void noYAprocess() {
        if (mSyxLists.size() != 0) {
            mLvInsureSyDetail.setFocusable(false);
            mLvInsureSyDetail.setAdapter(new InsureTypeAdapter(MyApplication.getInstance(), mSyxLists, "商业险"));
        }
        if (mBjmpLists.size() != 0) {
            mLvInsureBjmpDetail.setFocusable(false);
            mLvInsureBjmpDetail.setAdapter(new InsureTypeAdapter(MyApplication.getInstance(), mBjmpLists, "不计免赔"));
        }
        if (mJqxLists.size() != 0) {
            mLvInsureJqDetail.setFocusable(false);
            mLvInsureJqDetail.setAdapter(new InsureTypeAdapter(MyApplication.getInstance(), mJqxLists, "交强险、车船税"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up in initTitle and initResourceId come from this layout, so those
        // lookups only work after this call.
        setContentView(R.layout.activity_insure_detail);
    }

    @Override
    protected void initTitle() {
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mTvTitleBarTitle.setText("投保详情");
        mIvTitleBarRight.setVisibility(View.GONE);
        // Clicks on the back arrow reach onClick, whose iv_titleBar_left case just finishes the
        // activity.
        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mRlSyOrderId = (RelativeLayout) findViewById(R.id.rl_sy_order_id);
        mRlJqOrderId = (RelativeLayout) findViewById(R.id.rl_jq_order_id);
        mTvSyOrderId = (TextView) findViewById(R.id.tv_sy_order_id);
        mTvJqOrderId = (TextView) findViewById(R.id.tv_jq_order_id);
        mTvOrderState = (TextView) findViewById(R.id.tv_order_state);
        mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvInsureCompany = (TextView) findViewById(R.id.tv_insure_company);
        mTvBeiInsureName = (TextView) findViewById(R.id.tv_bei_insure_name);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);

        mLvInsureSyDetail = (MyListView) findViewById(R.id.lv_insure_sy_detail);
        mLvInsureBjmpDetail = (MyListView) findViewById(R.id.lv_insure_bjmp_detail);
        mLvInsureJqDetail = (MyListView) findViewById(R.id.lv_insure_jq_detail);

        mTvCommit = (TextView) findViewById(R.id.tv_word);
        // This view's click closes this screen and opens MainActivity (see onClick).
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses the views bound in initResourceId, so it must run after that method. The
        // "InsuranceOrder" extra must be present, because its fields are read straight away.
        Intent intent = getIntent();
        mInsuranceOrder = (InsuranceOrder) intent.getSerializableExtra("InsuranceOrder");
        String Price = (String) intent.getSerializableExtra("Price");
        mBusinessCode = mInsuranceOrder.businessCode;

        // For this company literal no request is sent; everything shown comes from the order
        // object. equals is called on componyName, so that field must be non-null.
        if (mInsuranceOrder.componyName.equals("恒邦保险")) {
            preProcessHB(intent, Price);
        } else {
            // Code "11" shows only the first order-number row, "12" only the second, and "13"
            // both. Any other code leaves both rows as the layout declares them, with no number
            // text set.
            if ("11".equals(mBusinessCode)) {
                mRlSyOrderId.setVisibility(View.VISIBLE);
                mRlJqOrderId.setVisibility(View.GONE);
                mTvSyOrderId.setText(mInsuranceOrder.policyNo);
            } else if ("12".equals(mBusinessCode)) {
                mRlSyOrderId.setVisibility(View.GONE);
                mRlJqOrderId.setVisibility(View.VISIBLE);
                mTvJqOrderId.setText(mInsuranceOrder.policyNo1);
            } else if ("13".equals(mBusinessCode)) {
                mRlSyOrderId.setVisibility(View.VISIBLE);
                mRlJqOrderId.setVisibility(View.VISIBLE);
                mTvSyOrderId.setText(mInsuranceOrder.policyNo);
                mTvJqOrderId.setText(mInsuranceOrder.policyNo1);
            }
            // Price and insured-person fields stay blank here until the two request callbacks fill
            // them.
            mTvOrderState.setText("已支付");
            mTvInsureCompany.setText(mInsuranceOrder.componyName);

            sendRequest();
        }
    }

    /**
     * Uses the same code-to-row mapping as initData, but it takes the proposal numbers instead of
     * the policy numbers. No request runs on this path, so the three lists are still empty when
     * the handler runs, and it sets no adapters.
     */
    private void preProcessHB(Intent intent, String Price) {
        if ("11".equals(mBusinessCode)) {
            mRlSyOrderId.setVisibility(View.VISIBLE);
            mRlJqOrderId.setVisibility(View.GONE);
            mTvSyOrderId.setText(mInsuranceOrder.bizProposalNo);
        } else if ("12".equals(mBusinessCode)) {
            mRlSyOrderId.setVisibility(View.GONE);
            mRlJqOrderId.setVisibility(View.VISIBLE);
            mTvJqOrderId.setText(mInsuranceOrder.forceProposalNo);
        } else if ("13".equals(mBusinessCode)) {
            mRlSyOrderId.setVisibility(View.VISIBLE);
            mRlJqOrderId.setVisibility(View.VISIBLE);
            mTvSyOrderId.setText(mInsuranceOrder.bizProposalNo);
            mTvJqOrderId.setText(mInsuranceOrder.forceProposalNo);
        }
        mTvOrderState.setText("未支付");
        mTvBeiInsureName.setText(mInsuranceOrder.customerName);
        mTvIdCard.setText(mInsuranceOrder.identityCode);
        mTvPhone.setText(mInsuranceOrder.mobile);
        mTvOrderPrice.setText(mInsuranceOrder.payPrice);
        mTvInsureCompany.setText("恒邦保险");
        // Posting rather than calling the handler methods directly defers the binding until after
        // initData returns.
        handler.sendEmptyMessage(0);
    }

    /**
     * The loading dialog shown here is hidden only in GetOwnerInfo or onRequestError, so it stays
     * up across both chained requests.
     */
    private void sendRequest() {
        showLoadingDialog();
        GetInsuranceRequest getInsuranceRequest = new GetInsuranceRequest(this);
        // The session id ties the server response to this order.
        getInsuranceRequest.reqSessionId = mInsuranceOrder.sessionId;
        RequestManager.getInstance().sendRequest(getInsuranceRequest);

    }

    @Override
    public void onClick(View v) {
        // Both cases finish this activity; tv_word also opens MainActivity afterwards.
        switch (v.getId()) {
            case R.id.tv_word:
                finish();
                Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_titleBar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Turns each non-empty premium field of the response into a labelled row. The order of the
     * checks is the order the rows appear. Null or empty fields are skipped because
     * TextUtils.isEmpty treats both as empty.
     */
    @Override
    public void GetInsurance(GetInsuranceRequest request) {
        InsuranceOrderPay repInsuranceOrderPay = request.repInsuranceOrderPay;
        // Replaces any price text already set with the response's standard premium.
        mTvOrderPrice.setText(repInsuranceOrderPay.standardpremiumDetail);
        bjmpxTotalPrm = repInsuranceOrderPay.bjmpxTotalPrm;
        if (!TextUtils.isEmpty(repInsuranceOrderPay.clssbxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("车辆损失险");
            saleDetailView.setValue(repInsuranceOrderPay.clssbxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.dszzrxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("第三者责任险");
            saleDetailView.setValue(repInsuranceOrderPay.dszzrxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.csryzrbxSjDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("司机责任险");
            saleDetailView.setValue(repInsuranceOrderPay.csryzrbxSjDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.csryzrbxCkDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("乘客责任险");
            saleDetailView.setValue(repInsuranceOrderPay.csryzrbxCkDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.qcdqxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("全车盗抢险");
            saleDetailView.setValue(repInsuranceOrderPay.qcdqxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.blddpsxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("玻璃单独破碎险");
            saleDetailView.setValue(repInsuranceOrderPay.blddpsxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.cshhssxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("车身划痕险");
            saleDetailView.setValue(repInsuranceOrderPay.cshhssxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.ssfdjshxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("发动机涉水险");
            saleDetailView.setValue(repInsuranceOrderPay.ssfdjshxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.zrssxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("自然损失险");
            saleDetailView.setValue(repInsuranceOrderPay.zrssxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.zdxlcxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("指定专修厂险");
            saleDetailView.setValue(repInsuranceOrderPay.zdxlcxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.wfzddsftyxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("机动车损失保险无法找到第三方特约险");
            saleDetailView.setValue(repInsuranceOrderPay.wfzddsftyxDetailPrm);
            mSyxLists.add(saleDetailView);
        }
        // From here, rows go to mBjmpLists and reuse labels from the block above. The section
        // label passed to the adapter later tells the two lists apart on screen.
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxCsDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("车辆损失险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxCsDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxSzxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("第三者责任险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxSzxDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxJdcdqxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("全车盗抢险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxJdcdqxDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxCsryzrxSjDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("司机责任险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxCsryzrxSjDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxCsryzrxCkDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("乘客责任险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxCsryzrxCkDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmqxCshhssxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("车身划痕险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmqxCshhssxDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxSsfdjshxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("发动机涉水险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxSsfdjshxDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.bjmpxZrssxDetailPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("自燃损失险");
            saleDetailView.setValue(repInsuranceOrderPay.bjmpxZrssxDetailPrm);
            mBjmpLists.add(saleDetailView);
        }
        // Only the exact string "0" is skipped besides empty values; a value such as "0.00" is not
        // equal to "0" and still produces a row.
        if (!TextUtils.isEmpty(repInsuranceOrderPay.NTraffRealPrm) && !"0".equals(repInsuranceOrderPay.NTraffRealPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("交强险");
            saleDetailView.setValue(repInsuranceOrderPay.NTraffRealPrm);
            mJqxLists.add(saleDetailView);
        }
        if (!TextUtils.isEmpty(repInsuranceOrderPay.NTaxRealPrm) && !"0".equals(repInsuranceOrderPay.NTraffRealPrm)) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setName("车船税");
            saleDetailView.setValue(repInsuranceOrderPay.NTaxRealPrm);
            mJqxLists.add(saleDetailView);
        }
        // The second request starts only after the lists are built, so the handler never sees
        // partly filled lists.
        sendGetOwnerInfoRequest();
    }

    private void sendGetOwnerInfoRequest() {
        GetOwnerInfoRequest request = new GetOwnerInfoRequest(this);
        request.reqSessionId = mInsuranceOrder.sessionId;
        RequestManager.getInstance().sendRequest(request);
    }

    /**
     * Both requests report failures here. If the first fails, the owner request is never sent and
     * the handler is never posted, so no list is bound.
     */
    @Override
    public void onRequestError(RequestBase request) {
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
    }

    @Override
    public void GetOwnerInfo(GetOwnerInfoRequest request) {
        // Closes the dialog opened in sendRequest; this is the normal end of the request chain.
        hideLoadingDialog();
        PostInsuranceOwnerinfo repPostInsuranceOwnerinfo = request.repPostInsuranceOwnerinfo;
        mTvBeiInsureName.setText(repPostInsuranceOwnerinfo.insrntName);
        mTvIdCard.setText(repPostInsuranceOwnerinfo.insrntIdNo);
        mTvPhone.setText(repPostInsuranceOwnerinfo.insrntTel);
        // Posted last, after the insured-person fields are set, so the handler binds the lists
        // only once both responses have arrived.
        handler.sendEmptyMessage(0);
    }
}
