/*
 * Lets the user type a vehicle brand and model, asks the insurer named in the global user info for
 * matching car models, and shows them in a list. A tap on the search label or the refresh link
 * calls sendRequest, which checks the network and then picks one of seven send methods by
 * userInfo.insureName; each fills an EmsBx and hands a request to RequestManager with this
 * activity as listener. The matching callback checks the status, stores the returned list in
 * mVehicleInfoList and signals handler, which binds an insurer-tagged adapter. onItemClick then,
 * again by insurer, returns the picked vehicle as the activity result, sends a follow-up query, or
 * confirms in a dialog and opens the next screen. Search-bar animation state lives in the
 * shared-preference ints "status" and "status_et", so both are reset when the views are set up.
 */
package com.zy.cpvb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.dd.DDSelectInsureTypeActivity;
import com.zy.cpvb.activity.yg.YGSelectInsureTypeActivity;
import com.zy.cpvb.adapter.SelectCarEntityAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.netrequest.insurance.GetVehicleModelsRequest;
import com.zy.cpvb.netrequest.C.Rb100Request;
import com.zy.cpvb.netrequest.C.Rb1053Request;
import com.zy.cpvb.netrequest.D.Yg100Request;
import com.zy.cpvb.netrequest.E.YAC1Request;
import com.zy.cpvb.netrequest.F.HB03Request;
import com.zy.cpvb.netrequest.H.TAQueryCarModelRequest;
import com.zy.cpvb.netrequest.I.DDQueryCarRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.AnimationUtil;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.DpUtils;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that acts as listener for every car-model request it sends and for all its own clicks.
 * The insurer name is read from GlobalSettings again in sendRequest, onItemClick and handler, so
 * all three must see the same name for a result list to be shown and handled by the matching
 * branch.
 */
public class SelectCarModelActivity extends BaseActivity implements AdapterView.OnItemClickListener, GetVehicleModelsRequest.GetVehicleModelsRequestListener, View.OnClickListener,
        Rb100Request.Rb100RequestListener, Rb1053Request.Rb1053RequestListener, Yg100Request.Yg100RequestListener, YAC1Request.YAC1RequestListener, HB03Request.HB03RequestListener,
        TAQueryCarModelRequest.TAQueryCarModelRequestListener, DDQueryCarRequest.DDQueryCarRequestListener{
    private EditText mEtSelectModel;
    private ListView mLvSelectModel;
    private RelativeLayout mRlNoResultDisplayScma,mRlNoNetworkdDisplayScma;
    private LinearLayout mLlRefresh;
    private TextView mTvSearchText;
    /**
     * EmsBx received under the intent key "EmsBx". Most send methods change it in place, so fields
     * such as request type, send time and session id stay set between searches; several item-click
     * branches also attach the chosen VehicleInfo to it before passing it on.
     */
    private EmsBx mTransmitEmsBx;
    private RelativeLayout mRlHintDisplayScma;
    private RelativeLayout mRlSearchBar;
    /**
     * imageView is the search icon, built in code so it can be removed and re-added with other
     * margins as the bar compresses or stretches; imageView_cross is only ever removed from the
     * search bar here.
     */
    private ImageView imageView,imageView_cross;
    private ImageView mIvHint,mIvClear;
    /**
     * Replaced by the list from each successful response, empty lists included. The adapter is
     * built from this same list, so a list position in onItemClick indexes straight into it.
     */
    private List<VehicleInfo> mVehicleInfoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; the views are looked up in initResourceId, which has to run before
        // initData because initData writes into mEtSelectModel.
        setContentView(R.layout.activity_select_car_model);

    }

    @Override
    protected void initTitle() {
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText("选择车型");
        // The right title button is hidden; the left one is handled in onClick, where it closes
        // the keyboard and finishes the screen.
        mIvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mEtSelectModel = (EditText)findViewById(R.id.et_select_model);
        mLvSelectModel = (ListView)findViewById(R.id.lv_select_model);
        mRlNoResultDisplayScma = (RelativeLayout)findViewById(R.id.rl_noresultdisplay_scma);
        mRlNoNetworkdDisplayScma = (RelativeLayout)findViewById(R.id.rl_nonetworkdisplay_scma);
        mLlRefresh = (LinearLayout)findViewById(R.id.ll_refresh);
        mTvSearchText = (TextView)findViewById(R.id.tv_search_text);
        mRlHintDisplayScma = (RelativeLayout)findViewById(R.id.rl_hintdisplay_scma);
        mRlSearchBar = (RelativeLayout)findViewById(R.id.rl_searchbar);
        mIvHint = (ImageView)findViewById(R.id.iv_hint);
        mIvClear = (ImageView)findViewById(R.id.iv_clear);

        // The icon is created here rather than taken from the layout, so the animation methods can
        // detach it and attach it again with new LayoutParams.
        imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.search_icon);
        imageView_cross = new ImageView(this);
        imageView_cross.setImageResource(R.mipmap.down_icon3x);
        // myAddView1 gives the icon a 60 dp left margin, the position it has while the bar is
        // stretched and the hint is centred, before it joins the search bar.
        myAddView1(imageView);
        mRlSearchBar.addView(imageView);
        // Clearing the text also runs EditChangedListener with empty text, which hides this clear
        // button and switches the search label text.
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSelectModel.setText("");
                mRlSearchBar.removeView(imageView_cross);
            }
        });
        mTvSearchText.setOnClickListener(this);
        mRlHintDisplayScma.setOnClickListener(this);
        // The watcher receives the field and the search label so it can change the label text and
        // the clear button while the user types.
        mEtSelectModel.addTextChangedListener(new EditChangedListener(mEtSelectModel,mTvSearchText));
        mEtSelectModel.setOnClickListener(this);
        mLvSelectModel.setOnItemClickListener(this);
        mLlRefresh.setOnClickListener(this);
        // Both flags persist in shared preferences, so they are set to 0 here; otherwise values
        // left over from an earlier visit would change how the first tap on the field or the hint
        // area animates.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(),"status",0);
        SharedPreferencesUtil.putInt(MyApplication.getInstance(),"status_et",0);

    }







    @Override
    protected void initData() {

        // Any model name already on the vehicle is placed in the field and the bar is compressed
        // at once, so the screen opens ready for editing or searching.
        mTransmitEmsBx = (EmsBx)getIntent().getSerializableExtra("EmsBx");
        if(!(getVehicleModelName(mTransmitEmsBx).equals(""))){
            mEtSelectModel.setText(getVehicleModelName(mTransmitEmsBx));
            compressAnimation();
        }


    }

    /**
     * Shows the loading dialog first; the dialog is hidden again either at once when there is no
     * network, or later by a request callback or onRequestError.
     */
    private void sendRequest(){
        showLoadingDialog();
        // Without a network the no-network panel is shown and every other result view is hidden;
        // its refresh link calls this method again.
        if(!checkNetwork()){
            hideLoadingDialog();
            mRlNoNetworkdDisplayScma.setVisibility(View.VISIBLE);
            mIvHint.setVisibility(View.GONE);
            mRlNoResultDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
            closeKeyBoard();
        }else{
            // The list and the no-result panel stay hidden until a callback decides which of them
            // to show.
            mRlNoResultDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
            closeKeyBoard();

            // each insurer has its own car model query
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            // Dispatch by insurer name; a name outside these seven sends no request.
            if ("中华联合".equals(userInfo.insureName)) {
                sendZhRequest();
            }else if ("人保保险".equals(userInfo.insureName)) {
                sendRb100Request();
            }else if ("阳光保险".equals(userInfo.insureName)) {
                sendYg100Request();
            }else if ("永安保险".equals(userInfo.insureName)) {
                sendYARequest();
            }else if ("恒邦保险".equals(userInfo.insureName)){
                sendHBRequest();
            }else if ("天安保险".equals(userInfo.insureName)){
                sendTARequest();
            }else if ("大地保险".equals(userInfo.insureName)){
                sendDDRequest();
            }

        }
    }

    /**
     * Builds the query by changing mTransmitEmsBx in place and filling its vehicle with city,
     * plate, policy dates and the typed model name.
     */
    private void sendDDRequest() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("G0001");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = df.format(System.currentTimeMillis());
        // The space between date and time becomes a 'T', so the send time has the form
        // yyyy-MM-ddTHH:mm:ss; only this method changes the send time this way.
        sendTime = sendTime.replace(' ','T');
        mTransmitEmsBx.setSendTime(sendTime);
        mTransmitEmsBx.setCode(userInfo.businessCode);
        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        vehicleInfo.setCityCode(userInfo.cityCode);
        vehicleInfo.setCityName(userInfo.insureCity);
        vehicleInfo.setLicenseNo(userInfo.licensePlate);
        vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
        vehicleInfo.setFirstRegisterDate(vehicleInfo.getFirstRegisterDate());
        vehicleInfo.setVehicleModelName(mEtSelectModel.getText().toString().trim());
        // A begin date gets " 00:00:00" appended, and an empty one stays empty; the matching end
        // date comes from DateUtils.addOneYear applied to the bare begin date.
        vehicleInfo.setBizBeginDate(TextUtils.isEmpty(userInfo.bizBeginDate)?"":userInfo.bizBeginDate+" 00:00:00");
        vehicleInfo.setBizEndDate(DateUtils.addOneYear(userInfo.bizBeginDate));
        vehicleInfo.setForceBeginDate(TextUtils.isEmpty(userInfo.forceBeginDate)?"":userInfo.forceBeginDate+" 00:00:00");
        vehicleInfo.setForceEndDate(DateUtils.addOneYear(userInfo.forceBeginDate));
        // The flag is worked out again from the first register date and the send time: "0" when
        // DateUtils.isOldCar is true, else "1". It replaces the value copied from user info above
        // and is saved back into the global user info, so later screens read the derived flag.
        String noLicenseFlag =(DateUtils.isOldCar(vehicleInfo.getFirstRegisterDate(),sendTime)?"0":"1");
        vehicleInfo.setNoLicenseFlag(noLicenseFlag);
        userInfo.noLicenseFlag = noLicenseFlag;
        GlobalSettings.getInstance().saveUserInfo(userInfo);
        // The request fields repeat the request type set on the EmsBx, so the two stay equal.
        DDQueryCarRequest request = new DDQueryCarRequest(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "G0001";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "ddic";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }

    /**
     * Changes mTransmitEmsBx in place; the session id and proxy flag come from the stored user
     * info.
     */
    private void sendTARequest() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("queryCarModel");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = df.format(System.currentTimeMillis());
        mTransmitEmsBx.setSendTime(sendTime);
        mTransmitEmsBx.setSessionId(userInfo.sessionId);
        mTransmitEmsBx.setProxyFlag(userInfo.proxyFlag);
        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        // For this insurer the typed text goes into vehicleCodeId, not into the vehicle model
        // name.
        vehicleInfo.setVehicleCodeId(mEtSelectModel.getText().toString().trim());
        TAQueryCarModelRequest request = new TAQueryCarModelRequest(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "queryCarModel";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "taic";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }

    private void sendHBRequest() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("03");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = df.format(System.currentTimeMillis());
        mTransmitEmsBx.setSendTime(sendTime);
        // A new session id is made on every search from a fixed prefix plus the current
        // milliseconds; it is written to both the EmsBx and its vehicle so the two match.
        String hbbxSessionId = "HBBX0000024"+System.currentTimeMillis();
        mTransmitEmsBx.setSessionId(hbbxSessionId);
        VehicleInfo mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
        mVehicleInfo.setVehicleModelName(mEtSelectModel.getText().toString().trim());
        mVehicleInfo.setSessionId(hbbxSessionId);
        mVehicleInfo.setCityCode(userInfo.cityCode);
        mVehicleInfo.setCityName(userInfo.insureCity);
        mVehicleInfo.setEmsCityCode(userInfo.cityBranchNo);
        // The purchase date sent is the vehicle's first register date.
        mVehicleInfo.setBuyDate(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate());
        HB03Request request = new HB03Request(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "03";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "hbbx";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);

    }

    /**
     * Changes mTransmitEmsBx in place with city, plate and model name before the query is sent.
     */
    private void sendYARequest() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("C1");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = df.format(System.currentTimeMillis());
        mTransmitEmsBx.setSendTime(sendTime);
        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        vehicleInfo.setCityCode(userInfo.cityCode);
        vehicleInfo.setCityName(userInfo.insureCity);
        vehicleInfo.setNoLicenseFlag(userInfo.noLicenseFlag);
        vehicleInfo.setLicenseNo(userInfo.licensePlate);
        vehicleInfo.setVehicleModelName(mEtSelectModel.getText().toString().trim());
        // Same derivation as in sendDDRequest, but this send time keeps its space separator; the
        // flag is again saved into the global user info.
        String noLicenseFlag =(DateUtils.isOldCar(vehicleInfo.getFirstRegisterDate(),sendTime)?"0":"1");
        vehicleInfo.setNoLicenseFlag(noLicenseFlag);
        userInfo.noLicenseFlag = noLicenseFlag;
        GlobalSettings.getInstance().saveUserInfo(userInfo);
        YAC1Request request = new YAC1Request(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "C1";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "yaic";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }



    /**
     * Reuses the session id stored in user info, which is refreshed by successful responses from
     * other insurers; no send time is set here.
     */
    private void sendYg100Request() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("100");
        mTransmitEmsBx.setSessionId(userInfo.sessionId);
        VehicleInfo vehicleInfo = mTransmitEmsBx.getVehicleInfo();
        vehicleInfo.setVehicleModelName(mEtSelectModel.getText().toString().trim());
        Yg100Request request = new Yg100Request(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "100";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "sinosig";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }

    /**
     * Only the request type and the typed model name are changed; everything else on
     * mTransmitEmsBx is sent as received.
     */
    private void sendRb100Request() {
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        mTransmitEmsBx.setRequestType("100");
        VehicleInfo mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
        mVehicleInfo.setVehicleModelName(mEtSelectModel.getText().toString().trim());
        Rb100Request request = new Rb100Request(this);
        request.reqEmsBx = mTransmitEmsBx;
        request.reqRequestType = "100";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "picc";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }


    /**
     * Unlike the other send methods this one builds a fresh EmsBx, copying only the engine number,
     * frame number, owner name and first register date from mTransmitEmsBx, so the passed-in
     * object is left unchanged.
     */
    private void sendZhRequest(){
        final GetVehicleModelsRequest request = new GetVehicleModelsRequest(this);
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx mEmsBx = new EmsBx();
        mEmsBx.setUserName("ECUser");
        mEmsBx.setPsw("PASSWORD_PLACEHOLDER");
        mEmsBx.setRequestType("1031");
        mEmsBx.setCode(userInfo.businessCode);
        mEmsBx.setSellerId(("006101"));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = df.format(System.currentTimeMillis());
        mEmsBx.setSendTime(sendTime);
        VehicleInfo mVehicleInfo = new VehicleInfo();
        // When the application's test status is on, a fixed city code replaces the user's own city
        // code; the city name still comes from user info.
        if(MyApplication.getInstance().getTu().getZh_test_status()){
            mVehicleInfo.setCityCode("610100");
        }else{
            mVehicleInfo.setCityCode(userInfo.cityCode);
        }
        mVehicleInfo.setCityName(userInfo.insureCity);
        mVehicleInfo.setLicenseNo(GlobalSettings.getInstance().getUserInfo().licensePlate);
        mVehicleInfo.setEngineNo(mTransmitEmsBx.getVehicleInfo().getEngineNo());
        mVehicleInfo.setVehicleFrameNo(mTransmitEmsBx.getVehicleInfo().getVehicleFrameNo());
        mVehicleInfo.setVehicleModelName(mEtSelectModel.getText().toString().trim());
        mVehicleInfo.setOwnerName(mTransmitEmsBx.getVehicleInfo().getOwnerName());
        mVehicleInfo.setFirstRegisterDate(mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate());
        mEmsBx.setVehicleInfo(mVehicleInfo);


        request.reqCustomerId = userInfo.userId;
        request.reqInsureType = "zhlh";
        request.reqRequestType = "1031";
        request.reqIdentify = "Android";
        request.reqLicenseNumber = userInfo.licensePlate;
        request.reqEmsBx = mEmsBx;
        RequestManager.getInstance().sendRequest(request);
    }




    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_titleBar_left:
                closeKeyBoard();
                finish();
                break;
            case R.id.rl_hintdisplay_scma:
                // The hint area stretches the bar back only when "status" is non-zero, which
                // happens after a tap on the field compressed it; the flag is then reset so a
                // second tap does nothing.
                if(SharedPreferencesUtil.getInt(MyApplication.getInstance(),"status",0)!=0){
                    strechAnimation();
                    closeKeyBoard();

                }
                SharedPreferencesUtil.putInt(MyApplication.getInstance(),"status",0);
                break;
            case R.id.tv_search_text:
                // A blank field makes the search label act as cancel: the bar stretches and the
                // hint panel returns. Any non-blank text, for example "  x", starts a query.
                if(mEtSelectModel.getText().toString().trim().length()==0){
                    strechAnimation();
                    mLvSelectModel.setVisibility(View.GONE);
                    mRlHintDisplayScma.setVisibility(View.VISIBLE);
                    closeKeyBoard();


                }else{
                    sendRequest();
                }
                break;
            case R.id.et_select_model:
                // The field compresses the bar only while "status_et" is 0, so repeated taps on an
                // already compressed bar do not replay the animation; it also sets "status" so the
                // hint area can undo it.
                if(SharedPreferencesUtil.getInt(MyApplication.getInstance(),"status_et",0)==0){
                    compressAnimation();
                    SharedPreferencesUtil.putInt(MyApplication.getInstance(),"status",1);
                }
                break;
            case R.id.ll_refresh:
                // Retry from the no-network panel reruns the whole network check and dispatch.
                sendRequest();
                break;

        }

    }





    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The insurer is read again here and has to match the one used to build the list, because
        // each branch hands the picked VehicleInfo on in its own way.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        if ("中华联合".equals(userInfo.insureName)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The chosen vehicle goes back to the caller under "VehicleInfo" and this screen
            // closes.
            bundle.putSerializable("VehicleInfo",mVehicleInfoList.get(position));
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }else if ("人保保险".equals(userInfo.insureName)) {
            VehicleInfo vehicleInfo = mVehicleInfoList.get(position);
            // Returns nothing yet; a second query runs, and its callback Rb1053Request sets the
            // result and finishes.
            sendRb1053Request(vehicleInfo);
        }else if ("阳光保险".equals(userInfo.insureName)) {

            final VehicleInfo vehicleInfo = mVehicleInfoList.get(position);
            // The choice is attached to mTransmitEmsBx before the dialog appears, so it stays
            // attached even if the user cancels.
            mTransmitEmsBx.setVehicleInfo(vehicleInfo);
            new AlertDialog.Builder(this,3)
                    .setTitle("请确认：").setCancelable(false)
                    .setMessage(vehicleInfo.getVehicleCodeName())
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming opens the next screen with the updated EmsBx; this screen
                            // is not finished, so back returns to the list.
                            Intent intent = new Intent(getThis(),YGSelectInsureTypeActivity.class);
                            intent.putExtra("EmsBx",mTransmitEmsBx);
                            startActivity(intent);
                        }
                    }).setPositiveButton("取消",null).show();
        }else if ("永安保险".equals(userInfo.insureName)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("VehicleInfo", mVehicleInfoList.get(position));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else if ("恒邦保险".equals(userInfo.insureName)){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // This insurer gets the whole EmsBx back, with the chosen vehicle already set on it,
            // instead of only the vehicle.
            mTransmitEmsBx.setVehicleInfo(mVehicleInfoList.get(position));
            bundle.putSerializable("EmsBx", mTransmitEmsBx);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else if ("天安保险".equals(userInfo.insureName)){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("VehicleInfo", mVehicleInfoList.get(position));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else if ("大地保险".equals(userInfo.insureName)){
            // Same flow as the other confirm dialog, but the message shows the vehicle's name
            // together with its new-car purchase price.
            final VehicleInfo vehicleInfo = mVehicleInfoList.get(position);
            mTransmitEmsBx.setVehicleInfo(vehicleInfo);
            new AlertDialog.Builder(this,3)
                    .setTitle("请确认：").setCancelable(false)
                    .setMessage(vehicleInfo.getIndustryVehicleName() + ",新车购置价: " + vehicleInfo.getVehicleInfoPrice())
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getThis(),DDSelectInsureTypeActivity.class);
                            intent.putExtra("EmsBx",mTransmitEmsBx);
                            startActivity(intent);
                        }
                    }).setPositiveButton("取消",null).show();
        }
    }



    /**
     * Sends the selected vehicle in a new EmsBx with proxy flag "2", the session id from user
     * info, and the renewal data and owner list copied from mTransmitEmsBx.
     */
    private void sendRb1053Request(VehicleInfo vehicleInfo){
        showLoadingDialog();
        final Rb1053Request request = new Rb1053Request(this);
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx mEmsBx = new EmsBx();
        mEmsBx.setRequestType("105_3");
        mEmsBx.setSessionId(userInfo.sessionId);
        mEmsBx.setProxyFlag("2");
        mEmsBx.setRenewal(mTransmitEmsBx.getRenewal());
        mEmsBx.setOwnerInfoList(mTransmitEmsBx.getOwnerInfoList());
        mEmsBx.setVehicleInfo(vehicleInfo);

        request.reqEmsBx = mEmsBx;
        request.reqRequestType = "105_3";
        request.reqCustomerId = userInfo.userId;
        request.reqIdentify = "Android";
        request.reqInsureType = "picc";
        request.reqLicenseNumber = userInfo.licensePlate;
        RequestManager.getInstance().sendRequest(request);
    }

    private void closeKeyBoard(){
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void Rb1053Request(Rb1053Request request) {
        // The response status is not checked here; whatever EmsBx came back is returned to the
        // caller under "EmsBx" and the screen closes.
        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EmsBx",repEmsBx);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private  boolean checkNetwork() {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network getActiveNetworkInfo returns null and the method returns false.
        if (cwjManager.getActiveNetworkInfo() != null)
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
        return flag;
    }
    /**
     * Moves the bar into its editing state: the bar scales and the icon slides at once, and the
     * layout is finished in a runnable posted 250 ms later on this thread's looper.
     */
    public void compressAnimation() {
        AnimationUtil.scaleAnimRun(mRlSearchBar);
        mEtSelectModel.setHint("");
        AnimationUtil.translateAnimLong2(imageView,MyApplication.getInstance());

        // finish the layout change once the animation has run
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Text becomes left-aligned with a visible cursor, the search label appears, and
                // the icon is detached and attached again with myAddView2's 6 dp margin.
                mEtSelectModel.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                mIvHint.setVisibility(View.GONE);
                mEtSelectModel.setCursorVisible(true);
                mTvSearchText.setVisibility(View.VISIBLE);
                AnimationUtil.scaleAnimRunLengthenRevise(mEtSelectModel);
                mRlSearchBar.removeView(imageView);
                AnimationUtil.scaleAnimRunLengthenRevise(imageView);
                myAddView2(imageView);
                mRlSearchBar.addView(imageView);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);

            }
        }, 250);
        // The flag is set right away, not after the delay, so a tap during the 250 ms already
        // counts as compressed.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(),"status_et",1);
    }
    /**
     * Reverses compressAnimation: the cursor and the search label go away at once, and the centred
     * hint and hint icon come back after 250 ms.
     */
    public void strechAnimation() {
        AnimationUtil.scaleAnimRunLengthen(mRlSearchBar);
        mEtSelectModel.setCursorVisible(false);
        AnimationUtil.translateAnimRight3(imageView, MyApplication.getInstance());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.scaleAnimRunShortenRevise(mEtSelectModel);
                AnimationUtil.scaleAnimRunShortenRevise(imageView);
                mEtSelectModel.setGravity(Gravity.CENTER);
                mEtSelectModel.setHint("请输入完整车辆品牌型号");
                mIvHint.setVisibility(View.VISIBLE);
                mRlSearchBar.removeView(imageView_cross);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            }
        }, 250);


        mTvSearchText.setVisibility(View.GONE);
        // Cleared at once, so the next tap on the field compresses the bar again.
        SharedPreferencesUtil.putInt(MyApplication.getInstance(),"status_et",0);

    }
    public void myAddView1(ImageView i){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the left margin is converted from 60 dp to pixels; the other three margins are 12
        // raw pixels.
        lp.setMargins(DpUtils.dipTopx(MyApplication.getInstance(),60), 12, 12, 12);
        i.setLayoutParams(lp);

    }
    public void myAddView2(ImageView i){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same as myAddView1, but with a 6 dp left margin, the icon's place while the bar is
        // compressed.
        lp.setMargins(DpUtils.dipTopx(MyApplication.getInstance(),6), 12, 12, 12);
        i.setLayoutParams(lp);

    }
    public void myAddView3(ImageView i){
        // The size is a fixed 100×100 pixels; the margins are run through DpUtils.pxTodip.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 100);
        lp.setMargins(DpUtils.pxTodip(this, 580), DpUtils.pxTodip(this, 5), DpUtils.pxTodip(this, 5), DpUtils.pxTodip(this, 5));
        i.setLayoutParams(lp);

    }
    public void myRemoveView() {
        int count = mRlSearchBar.getChildCount();
        // walk backwards so removing a child does not skip the next one
        for (int i = count - 1; i >= 0; i--) {
            // Removes every ImageView child of the search bar, the search icon included.
            if (mRlSearchBar.getChildAt(i) instanceof android.widget.ImageView)
                mRlSearchBar.removeViewAt(i);

        }
    }



    @Override
    public void onRequestError(RequestBase request) {
        // Hides the loading dialog and shows the request's error text; the result views keep
        // whatever state they had.
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(),request.errorString);
    }

    @Override
    public void GetVehicleModels(GetVehicleModelsRequest request) {
        hideLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx repEmsBx = request.repEmsBx;
        // A status other than "0000" is a failure: the server's error detail is shown and the
        // no-result panel replaces the list.
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            // An empty list shows the same panels as a failure but without a toast;
            // mVehicleInfoList has still been replaced by the empty list.
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                // A non-empty result stores the returned session id in the global user info, and
                // message 0 lets handler bind the adapter.
                userInfo.sessionId = repEmsBx.getSessionId();
                GlobalSettings.getInstance().saveUserInfo(userInfo);
                handler.sendEmptyMessage(0);
            }
            // The hint icon is hidden after any "0000" response, whether or not models came back.
            mIvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void Rb100Request(Rb100Request request) {
        hideLoadingDialog();
        // Same three outcomes as GetVehicleModels; a successful non-empty reply also stores its
        // session id, which later searches and the follow-up vehicle query read from user info.
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx repEmsBx = request.repEmsBx;
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                userInfo.sessionId = repEmsBx.getSessionId();
                GlobalSettings.getInstance().saveUserInfo(userInfo);
                handler.sendEmptyMessage(0);
            }
            mIvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void Yg100Request(Yg100Request request) {
        hideLoadingDialog();
        GlobalSettings.getInstance().getUserInfo();
        EmsBx repEmsBx = request.repEmsBx;
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(0);
            }
            mIvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void YAC1Request(YAC1Request request) {
        hideLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx repEmsBx = request.repEmsBx;
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                userInfo.sessionId = repEmsBx.getSessionId();
                GlobalSettings.getInstance().saveUserInfo(userInfo);
                handler.sendEmptyMessage(0);
            }
            mIvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void HB03Request(HB03Request request) {
        hideLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx repEmsBx = request.repEmsBx;
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                userInfo.sessionId = repEmsBx.getSessionId();
                GlobalSettings.getInstance().saveUserInfo(userInfo);
                handler.sendEmptyMessage(0);
            }
            mIvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void TAQueryCarModelRequest(TAQueryCarModelRequest request) {
        hideLoadingDialog();
        EmsBx repEmsBx = request.repEmsBx;
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(0);
            }
            mIvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void DDQueryCarRequest(DDQueryCarRequest request) {
        hideLoadingDialog();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        EmsBx repEmsBx = request.repEmsBx;
        if(!repEmsBx.getStatus().equals("0000")){
            ToastUtil.show(MyApplication.getInstance(),repEmsBx.getErrorMsgDetail());
            mRlHintDisplayScma.setVisibility(View.VISIBLE);
            mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
            mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
            mLvSelectModel.setVisibility(View.GONE);
        }else{
            mVehicleInfoList = repEmsBx.getVehicleInfoList();
            if(mVehicleInfoList.size()==0){
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.VISIBLE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.GONE);
            }else{
                mRlHintDisplayScma.setVisibility(View.VISIBLE);
                mRlNoResultDisplayScma.setVisibility(View.GONE);
                mRlNoNetworkdDisplayScma.setVisibility(View.GONE);
                mLvSelectModel.setVisibility(View.VISIBLE);
                userInfo.sessionId = repEmsBx.getSessionId();
                GlobalSettings.getInstance().saveUserInfo(userInfo);
                handler.sendEmptyMessage(0);
            }
            mIvHint.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the search label and the clear button in step with the field's text.
     */
    class EditChangedListener implements TextWatcher{
        private EditText mEt;
        private TextView mTv;
        public EditChangedListener(EditText mEt,TextView mTv){
            this.mEt = mEt;
            this.mTv = mTv;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The decision uses trimmed text, so a field holding only spaces counts as empty.
            String string = mEt.getText().toString().trim();
            if(string.length()>0){
                mTv.setText("搜索");
                mIvClear.setVisibility(View.VISIBLE);
                if(imageView_cross.getParent()==null){
                    mIvClear.setVisibility(View.VISIBLE);
                }

            }else{
                mIvClear.setVisibility(View.GONE);
                mTv.setText("取消");
                // Whitespace-only text is wiped: for "  " the trimmed text is empty but the raw
                // text is not, so setText("") runs; that fires this method again with empty raw
                // text, and the second call stops here.
                if(!(mEt.getText().toString().equals(""))){
                    mEt.setText("");
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // fills the result list with an adapter matching the current insurer
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
            // The tag passed to the adapter matches the insurer name; with an unknown name the
            // adapter stays null and setAdapter(null) empties the list.
            SelectCarEntityAdapter mAdapter = null;
            if ("中华联合".equals(userInfo.insureName)) {
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"ZH");
            }else if ("人保保险".equals(userInfo.insureName)) {
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"RB");
            }else if ("阳光保险".equals(userInfo.insureName)) {
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"YG");
            }else if ("永安保险".equals(userInfo.insureName)) {
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"YA");
            }else if ("恒邦保险".equals(userInfo.insureName)){
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"HB");
            }else if ("天安保险".equals(userInfo.insureName)){
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"TA");
            }else if ("大地保险".equals(userInfo.insureName)){
                mAdapter = new SelectCarEntityAdapter(MyApplication.getInstance(),mVehicleInfoList,"DD");
            }
            mLvSelectModel.setAdapter(mAdapter);
            mLvSelectModel.setVisibility(View.VISIBLE);
        }
    };













}
