/*
 * Drives the payment step of an insurance order. It fills an order summary from the shared
 * UserInfo and the intent's "Price" and "EmsBx" extras, and lets the user pick self-pickup or mail
 * delivery. On submit it validates the mail fields and sends the EmsBx as a DDOrderRequest. After
 * a "0000" reply, the stored session id is polled with QueryCcicOrderBySessionIdRequest until the
 * underwriting status is "2", which opens PaymentActivity with the returned app pay URL. Non-ready
 * statuses and "正在核保" errors share one retry counter, and once it is used up the user is sent to
 * InsureRecordActivity instead.
 */
package com.zy.cpvb.activity.dd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.InsureRecordActivity;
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
import com.zy.cpvb.netrequest.I.DDOrderRequest;
import com.zy.cpvb.netrequest.I.QueryCcicOrderBySessionIdRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.CompareUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 投保支付页面 */
public class DDInsurePayActivity extends BaseActivity implements
        DDOrderRequest.DDOrderRequestListener,
        QueryCcicOrderBySessionIdRequest.QueryCcicOrderBySessionIdRequestListener{

    private RelativeLayout mTitleBar;

    private TextView mTvOrderId;//订单编号
    private TextView mTvInsureCompany;//投保公司
    private TextView mTvInsurePrice;//保费
    private TextView mTvOwnerName;//车主姓名
    private TextView mTvLicenseNumber;//车牌号
    private TextView mTvInsureName;//投保人
    private TextView mTvBeiInsureName;//被保人
    private RelativeLayout mRlSelectSince;//整个自取布局
    private RadioButton mRbSelectSince;//单选框自取
    private RelativeLayout mRlSelectSend;//整个邮寄布局
    private RadioButton mRbSelectSend;//单选框邮寄
    private LinearLayout mLlAddressDetail;//地址详细布局
    private EditText mEtName;//快递投递人姓名
    private EditText mEtPhone;//快递投递人手机号
    private RelativeLayout mRlAddress;//快递投递地址
    private TextView mTvAddress;//快递投递地址
    private EditText mEtAddressDetail;//地址详细
    private TextView mTvCommit;//提交

    private List<Cityinfo> mReturnInfo;//地址信息回参

    /**
     * The order object received through the "EmsBx" extra; sendRequest edits this same instance in
     * place before handing it to the order request.
     */
    private EmsBx mTransmitEmsBx;

    /**
     * Session id taken from the order reply; every status query reads it, so queries only make
     * sense after DDOrderRequest has stored it.
     */
    private String sessionId;

    /**
     * Shared by both retry branches, so together they allow three delayed re-queries: the failures
     * seen at count 0, 1 and 2 each schedule one, and the next failure, at count 3, opens the
     * record page.
     */
    private int count = 0;//查询次数

    /**
     * The next status query, which both retry paths post 3 seconds ahead on the main looper, so
     * the screen is not held while it waits.
     */
    private final Runnable mQueryAgain = new Runnable() {
        @Override
        public void run() {
            QueryCcicOrderBySessionIdSend();//继续请求
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_insure_pay);

    }

    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mTvTitleBarTitle.setText("投保支付");
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        mIvTitleBarRight.setVisibility(View.GONE);

        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {

        mTvOrderId = (TextView) findViewById(R.id.tv_ya_order_id);
        mTvInsureCompany = (TextView) findViewById(R.id.tv_ya_insure_company);
        mTvInsurePrice = (TextView) findViewById(R.id.tv_ya_insure_price);
        mTvOwnerName = (TextView) findViewById(R.id.tv_ya_owner_name);
        mTvLicenseNumber = (TextView) findViewById(R.id.tv_ya_license_number);
        mTvInsureName = (TextView) findViewById(R.id.tv_ya_insure_name);
        mTvBeiInsureName = (TextView) findViewById(R.id.tv_ya_insured_name);

        mRlSelectSince = (RelativeLayout) findViewById(R.id.rl_select_since);
        mRbSelectSince = (RadioButton) findViewById(R.id.rb_select_since);
        mRlSelectSend = (RelativeLayout) findViewById(R.id.rl_select_send);
        mRbSelectSend = (RadioButton) findViewById(R.id.rb_select_send);

        mLlAddressDetail = (LinearLayout) findViewById(R.id.ll_ya_address_detail);
        mEtName = (EditText) findViewById(R.id.et_ya_name);
        mEtPhone = (EditText) findViewById(R.id.et_ya_phone);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_ya_address);
        mTvAddress = (TextView) findViewById(R.id.tv_ya_address);
        mEtAddressDetail = (EditText) findViewById(R.id.et_ya_address_detail);

        mTvCommit = (TextView) findViewById(R.id.tv_ya_commit);

        mRlSelectSince.setOnClickListener(this);
        mRlSelectSend.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTvInsureCompany.setText(userInfo.insureName);
        mTvOrderId.setText(userInfo.sessionId);

        Intent intent = getIntent();
        String price = intent.getStringExtra("Price");
        mTvInsurePrice.setText(price);

        mTransmitEmsBx = (EmsBx) intent.getSerializableExtra("EmsBx");
        // A saved addressee name takes priority. Without one, the name and phone come from the
        // applicant's entry (type "tbr"). If several entries match, the last one wins.
        if(mTransmitEmsBx.getSalePostAddress() != null){//取送货上门地址
            if(!TextUtils.isEmpty(mTransmitEmsBx.getSalePostAddress().getAddresseeName())){
                mEtName.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeName());
                mEtPhone.setText(mTransmitEmsBx.getSalePostAddress().getAddresseeMobile());
                // The stored details hold the picked region and the typed detail joined by a
                // comma, as sendRequest writes them. So "A,B" restores "A" to the region and "B"
                // to the detail, "A,B,C" brings back only "B", and with no comma the detail stays
                // empty.
                String [] array = mTransmitEmsBx.getSalePostAddress().getAddresseeDetails().split(",");
                mTvAddress.setText(array[0]);
                if(array.length>1){//有第二个元素,给详细地址赋值
                    mEtAddressDetail.setText(array[1]);
                }
            }else{
                for(int i=0; i<mTransmitEmsBx.getOwnerInfoList().size(); i++){
                    if("tbr".equals(mTransmitEmsBx.getOwnerInfoList().get(i).getType())){
                        mEtName.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerName());
                        mEtPhone.setText(mTransmitEmsBx.getOwnerInfoList().get(i).getOwnerMobile());
                    }
                }
            }

        }

        mTvOwnerName.setText(userInfo.ownerName);
        mTvLicenseNumber.setText(userInfo.licensePlate);
        mTvInsureName.setText(userInfo.insurerName);
        mTvBeiInsureName.setText(userInfo.insuredName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_select_since://自取
                mLlAddressDetail.setVisibility(View.GONE);
                mRbSelectSince.setChecked(true);
                mRbSelectSend.setChecked(false);
                break;
            case R.id.rl_select_send://邮寄
                mLlAddressDetail.setVisibility(View.VISIBLE);
                mRbSelectSince.setChecked(false);
                mRbSelectSend.setChecked(true);
                break;
            case R.id.rl_ya_address:
                Intent intent = new Intent(MyApplication.getInstance(),SelectAddressActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_ya_commit:
                checkInfo();
                break;
            case R.id.iv_titleBar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 is Activity.RESULT_OK. The region text joins the names of the first
        // three ReturnInfo entries, so the picker must return at least three entries or get(2)
        // throws.
        if (resultCode == -1){
            mReturnInfo = (List<Cityinfo>) data.getSerializableExtra("ReturnInfo");
            mTvAddress.setText(mReturnInfo.get(0).name + mReturnInfo.get(1).name + mReturnInfo.get(2).name);
        }
    }

    /**
     * Mail delivery checks name, phone, region and detail in that order and stops at the first
     * failure, showing a popup anchored to the title bar; self-pickup skips every check and
     * submits directly.
     */
    private void checkInfo(){
        if(mRbSelectSend.isChecked()){
            if(!CompareUtil.ownerName(mEtName.getText().toString().trim())){
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的姓名！");
                return;
            }
            if(!CompareUtil.cellPhone(mEtPhone.getText().toString().trim())){
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入正确的手机号！");
                return;
            }
            if(TextUtils.isEmpty(mTvAddress.getText().toString().trim())){
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择收货地址！");
                return;
            }
            if(TextUtils.isEmpty(mEtAddressDetail.getText().toString().trim())){
                new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请输入详细地址！");
                return;
            }
        }
        sendRequest();
    }

    private void sendRequest(){
        // The loading dialog opened here stays up through the order reply and any status polling;
        // it is hidden only when a toast, the payment page or the record page ends the chain.
        showLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("D0004");
        mTransmitEmsBx.setSessionId(userInfo.sessionId);
        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss and then has its single space swapped
        // for 'T', giving the yyyy-MM-ddTHH:mm:ss form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(System.currentTimeMillis());
        date = date.replace(' ','T');
        mTransmitEmsBx.setSendTime(date);

        // The supplement collection is a one-entry list under the key "key", carrying the business
        // code as "type" and the order id from UserInfo.
        List<Map<String, String> > mapList = new ArrayList<Map<String, String>>();
        Map<String, String>map = new HashMap<String, String>();
        map.put("type" , userInfo.businessCode);
        map.put("orderId" , userInfo.orderId);
        mapList.add(map);
        Map<String , List<Map<String, String>> > supplementCollectionMap = new HashMap<String, List<Map<String, String>>>();
        supplementCollectionMap.put("key", mapList);
        mTransmitEmsBx.setSupplementCollectionMap(supplementCollectionMap);

        // Mail builds a fresh address from the validated fields. Its send date is today's
        // yyyy-MM-dd string passed through DateUtils.addOndDay, and its details join region and
        // detail with the comma that initData later splits on.
        if(mRbSelectSend.isChecked()){
            SalePostAddress salePostAddress = new SalePostAddress();
            salePostAddress.setAddresseeName(mEtName.getText().toString().trim());
            salePostAddress.setAddresseeMobile(mEtPhone.getText().toString().trim());
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            String sendTime = format2.format(new Date());
            salePostAddress.setSendDate(DateUtils.addOndDay(sendTime));
            salePostAddress.setAddresseeDetails(mTvAddress.getText().toString().trim() +
                    "," + mEtAddressDetail.getText().toString().trim());
            mTransmitEmsBx.setSalePostAddress(salePostAddress);
        }else if(mTransmitEmsBx.getSalePostAddress() != null){
            mTransmitEmsBx.setSalePostAddress(null);
        }
        DDOrderRequest request = new DDOrderRequest(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "D0004";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "ddic";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }

    @Override
    public void onRequestError(RequestBase request) {
        if(request.errorString.contains("正在核保")){
            if(count < 3){//还没超过查询次数
                count ++;
                new Handler().postDelayed(mQueryAgain, 3000);
            }else{//超过查询次数，跳到投保记录页面
                hideLoadingDialog();
                Intent intent = new Intent(this , InsureRecordActivity.class);
                startActivity(intent);
            }
        }else{
            hideLoadingDialog();
            ToastUtil.show(MyApplication.getInstance(), request.errorString);
        }
    }

    @Override
    public void DDOrderRequest(DDOrderRequest request) {
        EmsBx bx = request.repEmsBx;
        sessionId = bx.getSessionId();
        String status = bx.getStatus();
        if(!status.equals("0000") ){
            hideLoadingDialog();
            ToastUtil.show(MyApplication.getInstance(), bx.getErrorMsgDetail());
        }else{
            QueryCcicOrderBySessionIdSend();
        }
    }

    /**
     * Sends one status query for the stored session id; its reply or error returns to
     * QueryCcicOrderBySessionId or onRequestError, which decide whether to schedule the next one.
     */
    public void QueryCcicOrderBySessionIdSend(){
        QueryCcicOrderBySessionIdRequest request = new QueryCcicOrderBySessionIdRequest(this);
        request.reqSessionId = sessionId;
        RequestManager.getInstance().sendRequest(request);
    }

    @Override
    public void QueryCcicOrderBySessionId(QueryCcicOrderBySessionIdRequest request) {
        if(request.insuranceOrder.underwritingStatus.equals("2")){
            hideLoadingDialog();
            //加载支付url
            String ddPayUrl = request.insuranceOrder.payUrlApp;
            Intent intent = new Intent(MyApplication.getInstance(), PaymentActivity.class);
            intent.putExtra("URL", ddPayUrl);
            intent.putExtra("POSTDATA", "");
            startActivity(intent);
        }else{
            if(count < 3){//还没超过查询次数
                count ++;
                new Handler().postDelayed(mQueryAgain, 3000);
            }else{//超过查询次数，跳到投保记录
                hideLoadingDialog();
                Intent intent = new Intent(this , InsureRecordActivity.class);
                startActivity(intent);
            }
        }
    }
}
