/*
 * Requests a quote for one vehicle, shows the reply as an expandable list, and passes the chosen
 * quote's total premium to the payment screen. initData reads the EmsBx from the launching Intent.
 * sendRequest merges it with the stored UserInfo into a new request and hands it to
 * RequestManager. On a reply with status "0000", the listener appends the reply to mLists, writes
 * order id and dates back into UserInfo, saves it, and messages the handler, which builds the
 * adapter; any other status shows a dialog. mTransmitEmsBx is the request source, receives the
 * reply's sale order list, and is forwarded to the payment screen.
 */
package com.zy.cpvb.activity.dd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.DDInsureQuoteAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.SaleOrder;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.AutoScrollTextView;
import com.zy.cpvb.mywidget.MyListView;
import com.zy.cpvb.mywidget.MyPromptBox;
import com.zy.cpvb.netrequest.I.DDPreciseCalculateRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 车险报价
 */
public class DDInsureQuoteActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        DDInsureQuoteAdapter.CommitClickListener, DDPreciseCalculateRequest.DDPreciseCalculateRequestListener {
    /**
     * Outer quote list; onItemClick declares a local of the same name for a list inside each row,
     * which hides this field there.
     */
    private ListView mLvQuote;
    /**
     * Each successful reply appends one EmsBx; the adapter renders this list and commitClick
     * indexes it by row position. Nothing in this class clears it.
     */
    private List<EmsBx> mLists = new ArrayList<>();
    private DDInsureQuoteAdapter insureQuoteAdapter;
    /**
     * Taken from the passed EmsBx and sent unchanged as the request's detail list.
     */
    private List<SaleDetailView> mSaleDetailViews;
    private EmsBx mTransmitEmsBx;
    /**
     * Null until a successful reply sets it from userInfo.businessCode; the adapter receives it
     * when the handler builds the list.
     */
    private String mInsureType;
    /** 第一项实收保费 */
    private Double firstRealPrice;
    /** 第二项实收保费 */
    private Double secondRealPrice;
    /** 第三项实收保费 */
    private Double thirdRealPrice;
    /** 向上的箭头动画 */
    private RotateAnimation mUpAnim;
    /** 向下的箭头动画 */
    private RotateAnimation mDdownAnim;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. The
     * message content is ignored, and each message creates a new adapter over the same mLists.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            insureQuoteAdapter = new DDInsureQuoteAdapter(MyApplication.getInstance(), mLists, mInsureType);
            mLvQuote.setAdapter(insureQuoteAdapter);
            // Routes each row's commit button to commitClick with that row's position.
            insureQuoteAdapter.setOnCommitClickListener(DDInsureQuoteActivity.this);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_quote);
    }

    @Override
    protected void initTitle() {
        ImageView mIvTitleBarLeft = (ImageView) this.findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) this.findViewById(R.id.iv_titleBar_right);
        TextView mTvTitleBarTitle = (TextView) this.findViewById(R.id.tv_titleBar_title);

        mTvTitleBarTitle.setText("车险报价");
        mIvTitleBarRight.setVisibility(View.GONE);

        // The left title icon reaches onClick, which closes the screen.
        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mLvQuote = (ListView) this.findViewById(R.id.lv_insure_quote);
        mLvQuote.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Precondition: the Intent must carry an EmsBx under the key EmsBx.class.getSimpleName();
        // the next line dereferences it.
        mTransmitEmsBx = (EmsBx) this.getIntent().getSerializableExtra(EmsBx.class.getSimpleName());
        mSaleDetailViews = mTransmitEmsBx.getSaleDetailList();
        this.sendRequest();
    }

    /**
     * 发送报价的请求
     */
    private void sendRequest() {
        // Hidden again in both the success callback and onRequestError.
        this.showLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx sendEmsBx = new EmsBx();
        sendEmsBx.setUserName("ECUser");
        sendEmsBx.setPsw("YOUR_PASSWORD");
        // The same businessCode later becomes mInsureType and chooses which dates are written back
        // after the reply.
        sendEmsBx.setCode(userInfo.businessCode);
        sendEmsBx.setRequestType("G0003");
        sendEmsBx.setSessionId(userInfo.sessionId);
        sendEmsBx.setSellerId("YOUR_SELLER_ID");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formateTimeString = format.format(System.currentTimeMillis());
        // Turns the space-separated timestamp into the form with a T between date and time.
        formateTimeString = formateTimeString.replace(' ', 'T');
        sendEmsBx.setSendTime(formateTimeString);
        sendEmsBx.setSaleDetailList(mSaleDetailViews);
        // Stored UserInfo values replace the vehicle's city, plate, registration, frame, engine
        // and fuel fields. The lines that set a field from its own getter leave it unchanged.
        VehicleInfo mTransmitVehicleInfo = mTransmitEmsBx.getVehicleInfo();
        mTransmitVehicleInfo.setCityCode(userInfo.cityCode);
        mTransmitVehicleInfo.setCityName(userInfo.insureCity);
        mTransmitVehicleInfo.setLicenseNo(userInfo.licensePlate);
        mTransmitVehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
        mTransmitVehicleInfo.setFirstRegisterDate(userInfo.registerDate);
        mTransmitVehicleInfo.setVehicleModelName(mTransmitVehicleInfo.getVehicleModelName());
        mTransmitVehicleInfo.setVehicleCodeId(mTransmitVehicleInfo.getVehicleCodeId());
        mTransmitVehicleInfo.setVehicleCodeName(mTransmitVehicleInfo.getVehicleCodeName());
        mTransmitVehicleInfo.setVehicleFrameNo(userInfo.frameNumber);
        mTransmitVehicleInfo.setEngineNo(userInfo.engineNumber);
        mTransmitVehicleInfo.setFuelType(userInfo.energyType);
        // A non-empty begin date gets " 00:00:00" appended and an empty one is sent as "". The end
        // date is computed by DateUtils.addOneYear from the raw date without that suffix.
        mTransmitVehicleInfo.setBizBeginDate(TextUtils.isEmpty(userInfo.bizBeginDate) ? "" : (userInfo.bizBeginDate + " 00:00:00"));
        mTransmitVehicleInfo.setBizEndDate(DateUtils.addOneYear(userInfo.bizBeginDate));
        mTransmitVehicleInfo.setForceBeginDate(TextUtils.isEmpty(userInfo.forceBeginDate) ? "" : (userInfo.forceBeginDate + " 00:00:00"));
        mTransmitVehicleInfo.setForceEndDate(DateUtils.addOneYear(userInfo.forceBeginDate));
        mTransmitVehicleInfo.setExtMsr(mTransmitVehicleInfo.getExtMsr());
        mTransmitVehicleInfo.setVehicleInfoPrice(mTransmitVehicleInfo.getVehicleInfoPrice());
        mTransmitVehicleInfo.setLoadPerson(mTransmitVehicleInfo.getLoadPerson());
        mTransmitVehicleInfo.setVehicleFamily(mTransmitVehicleInfo.getVehicleFamily());
        mTransmitVehicleInfo.setWholeWeight(mTransmitVehicleInfo.getWholeWeight());
        mTransmitVehicleInfo.setModelDesc(mTransmitVehicleInfo.getModelDesc());
        mTransmitVehicleInfo.setQueryModelNo(mTransmitVehicleInfo.getQueryModelNo());
        sendEmsBx.setVehicleInfo(mTransmitVehicleInfo);
        SaleOrder order = new SaleOrder();
        // The order id is the one saved from an earlier reply in DDPreciseCalculateRequest, so a
        // repeated quote sends it back.
        order.setOrderId(userInfo.orderId);
        sendEmsBx.setSaleOrder(order);
        sendEmsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());
        DDPreciseCalculateRequest request = new DDPreciseCalculateRequest(this);
        request.reqCustomerId = userInfo.userId;
        request.reqInsureType = "ddic";
        request.reqLicenseNumber = userInfo.licensePlate;
        request.reqRequestType = "G0003";
        request.reqEmsBx = sendEmsBx;
        request.reqIdentify = "Android";
        // The result arrives in either DDPreciseCalculateRequest or onRequestError.
        RequestManager.getInstance().sendRequest(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_titleBar_left:
            this.finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The expand state is read from the clicked row's own views, not from any field of the
        // activity.
        LinearLayout mLlInsureContent = (LinearLayout) view.findViewById(R.id.ll_insure_content);
        ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        AutoScrollTextView mTvCampaign = (AutoScrollTextView) view.findViewById(R.id.tv_campaign);
        RelativeLayout mRlScoll = (RelativeLayout) view.findViewById(R.id.rl_scoll);
        MyListView mLvQuote = (MyListView) view.findViewById(R.id.lv_quote);
        // Toggle: visible content is hidden, the scrolling campaign area is shown, the inner list
        // is hidden and the arrow plays the down animation; a hidden row gets the reverse.
        if (mLlInsureContent.getVisibility() == View.VISIBLE) {// 点击之前是显示的
            mLlInsureContent.setVisibility(View.GONE);
            mIvArrow.startAnimation(AnimationUtil.getDownAnim());
            mRlScoll.setVisibility(View.VISIBLE);
            mLvQuote.setVisibility(View.GONE);
        } else {// 点击之前是隐藏的
            mLlInsureContent.setVisibility(View.VISIBLE);
            mIvArrow.startAnimation(AnimationUtil.getUpAnim());
            mRlScoll.setVisibility(View.GONE);
            mLvQuote.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void commitClick(int position) {
        // Assumes the chosen reply has at least three sale orders; an empty realPrice counts as 0.
        if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(0).getRealPrice())) {
            firstRealPrice = 0d;
        } else {
            firstRealPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(0).getRealPrice());
        }
        if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(1).getRealPrice())) {
            secondRealPrice = 0d;
        } else {
            secondRealPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(1).getRealPrice());
        }
        if (TextUtils.isEmpty(mLists.get(position).getSaleOrderList().get(2).getRealPrice())) {
            thirdRealPrice = 0d;
        } else {
            thirdRealPrice = Double.parseDouble(mLists.get(position).getSaleOrderList().get(2).getRealPrice());
        }
        // BigDecimal.valueOf goes through Double.toString, so summing avoids binary rounding: 0.1
        // and 0.2 give "0.3". For example, "1000.5", "" and "950" give "1950.5".
        String price = BigDecimal.valueOf(firstRealPrice).add(BigDecimal.valueOf(secondRealPrice).add(BigDecimal.valueOf(thirdRealPrice))).toString();
        // mTransmitEmsBx already holds the reply's sale order list set after the successful quote;
        // the key "EmsBx" matches the simple class name used on input.
        Intent intent = new Intent(MyApplication.getInstance(), DDInsurePayActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        intent.putExtra("Price", price);
        startActivity(intent);
    }

    @Override
    public void onRequestError(RequestBase request) {
        // With no quote to show, the error text is toasted and the screen closes.
        this.hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
        this.finish();
    }

    @Override
    public void DDPreciseCalculateRequest(DDPreciseCalculateRequest request) {
        this.hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        // Any other status shows the reply's error detail in a confirm dialog; the screen stays
        // open with no adapter set.
        if (repEmsBx.getStatus().equals("0000")) {
            mLists.add(repEmsBx);
            mTransmitEmsBx.setSaleOrderList(repEmsBx.getSaleOrderList());
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            mInsureType = userInfo.businessCode;
            // Saved so the next sendRequest puts this order id into its SaleOrder.
            userInfo.orderId = repEmsBx.getVehicleInfo().getOrderId();
            // For "11", only bizBeginDate is updated from the reply. For "13", both dates are
            // updated, but only when the reply's bizBeginDate is non-empty. For any other code,
            // only forceBeginDate is updated. Each value passes through
            // DateUtils.deleteFormatHhMmSs.
            if ("11".equals(mInsureType)) {
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getBizBeginDate())) {
                    userInfo.bizBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo().getBizBeginDate());
                }
            } else if ("13".equals(mInsureType)) {
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getBizBeginDate())) {
                    userInfo.bizBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo().getBizBeginDate());
                    // For "13", forceBeginDate has no emptiness check of its own; it depends on
                    // the bizBeginDate check above.
                    userInfo.forceBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo().getForceBeginDate());
                }
            } else {
                if (!TextUtils.isEmpty(repEmsBx.getVehicleInfo().getForceBeginDate())) {
                    userInfo.forceBeginDate = DateUtils.deleteFormatHhMmSs(repEmsBx.getVehicleInfo().getForceBeginDate());
                }
            }
            // Persisting makes the updated order id and dates visible to the next sendRequest.
            GlobalSettings.getInstance().saveUserInfo(userInfo);
            // The adapter is built through the handler so list setup runs on the handler's thread.
            handler.sendEmptyMessage(0);
        } else {
            // 提示信息
            MyPromptBox promptBox = new MyPromptBox(this, R.style.CustomUploadDialog);
            promptBox.createConfirmDialog(repEmsBx.getErrorMsgDetail());
        }
    }

}
