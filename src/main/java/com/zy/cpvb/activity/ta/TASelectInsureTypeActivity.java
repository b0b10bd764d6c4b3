/*
 * Lets the user pick which commercial vehicle-insurance types go on a policy, then passes the
 * choices on to a quote screen. Each row click first goes through checkRule, which writes the
 * intended state into a status map of insurance codes held by CheckedStatusInfo and, for many
 * rows, asks TARuleEngine to validate it; only when that passes does onClick flip a checkbox or
 * open a selection popup. Checkbox changes flow into changeTextColorFromCheckBox, which sets each
 * row's text and cascades to dependent rows, while popup picks store a list position per row. On
 * submit, checkSelectInsureTpye reads row texts, positions and checkboxes back into SaleDetailView
 * entries on the EmsBx received through the intent and forwards it.
 */
package com.zy.cpvb.activity.ta;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.SelectInsureAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.CheckedStatusInfo;
import com.zy.cpvb.entity.EmsBx;
import com.zy.cpvb.entity.InsureTypeEntity;
import com.zy.cpvb.entity.SaleDetailView;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.utils.TARuleEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投保单界面商业险勾选类
 */
public class TASelectInsureTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The only runEngine result treated as acceptance; any other returned string is shown to the
     * user as the error text in an ErrorPopupWindow.
     */
    private static final String NO_PROBLEM = "0000";
    /**
     * Section holding the commercial rows; initData shows it for businessCode "11" or "13" and
     * leaves the layout's own visibility for any other code.
     */
    private LinearLayout mLlSy;
    /**
     * Each insurance row uses up to three views: the RelativeLayout is the click target routed
     * through onClick, the optional CheckBox holds the on/off state for rows without an amount
     * list, and the TextView shows "投保", "不投保" or the chosen label; checkSelectInsureTpye decides
     * whether a row is insured solely from that TextView text.
     */
    private RelativeLayout mRlLine_chesun;
    private CheckBox mCbLine_chesun;
    private TextView mTvLine_chesun;
    /**
     * Shows "¥" followed by mPrice while 车损险 is insured and is emptied when it is dropped.
     */
    private TextView mTvPrice_chesun;
    private RelativeLayout mRlLine_sanzhe;
    private TextView mTvLine_sanzhe;
    private RelativeLayout mRlLine_siji;
    private TextView mTvLine_siji;
    private RelativeLayout mRlLine_chengke;
    private TextView mTvLine_chengke;
    private RelativeLayout mRlLine_daoqiang;
    private CheckBox mCbLine_daoqiang;
    private TextView mTvLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private TextView mTvLine_boli;
    private RelativeLayout mRlLine_huahen;
    private TextView mTvLine_huahen;
    private RelativeLayout mRlLine_sheshui;
    private CheckBox mCbLine_sheshui;
    private TextView mTvLine_sheshui;
    private RelativeLayout mRlLine_ziran;
    private CheckBox mCbLine_ziran;
    private TextView mTvLine_ziran;
    private RelativeLayout mRlLine_zhiding;
    private TextView mTvLine_zhiding;
    private CheckBox mCbLine_zhiding;
    private RelativeLayout mRlLine_teyue;
    private CheckBox mCbLine_teyue;
    private TextView mTvLine_teyue;
    /**
     * The _bjmp rows carry only a checkbox whose state becomes the kindFlag of the matching main
     * row at submit ("1" when checked, "0" otherwise); checking a main row, or picking an accepted
     * amount for it, checks its _bjmp box automatically.
     */
    private RelativeLayout mRlLine_chesun_bjmp;
    private CheckBox mCbLine_chesun_bjmp;
    private TextView mTvLine_chesun_bjmp;
    private RelativeLayout mRlLine_sanzhe_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private TextView mTvLine_sanzhe_bjmp;
    private RelativeLayout mRlLine_siji_bjmp;
    private CheckBox mCbLine_siji_bjmp;
    private TextView mTvLine_siji_bjmp;
    private RelativeLayout mRlLine_chengke_bjmp;
    private CheckBox mCbLine_chengke_bjmp;
    private TextView mTvLine_chengke_bjmp;
    private RelativeLayout mRlLine_daoqiang_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private TextView mTvLine_daoqiang_bjmp;
    private RelativeLayout mRlLine_huahen_bjmp;
    private CheckBox mCbLine_huahen_bjmp;
    private TextView mTvLine_huahen_bjmp;
    private RelativeLayout mRlLine_sheshui_bjmp;
    private CheckBox mCbLine_sheshui_bjmp;
    private TextView mTvLine_sheshui_bjmp;
    private RelativeLayout mRlLine_ziran_bjmp;
    private CheckBox mCbLine_ziran_bjmp;
    private TextView mTvLine_ziran_bjmp;
    /**
     * Section for the 交强险 rows; initData shows it only for businessCode "13" and hides it for
     * "11".
     */
    private LinearLayout mLlJq;
    private RelativeLayout mRlLine_jqcc;
    private CheckBox mCbLine_jqcc;
    private TextView mTvLine_jqcc;
    /**
     * Submit button; its click passes checkRule unconditionally and runs checkSelectInsureTpye.
     */
    private TextView mTvCommit;
    /**
     * Options for the 三者险 popup: labels are shown to the user and values are sent as the sum
     * insured, e.g. label "10万" carries value "100000".
     */
    private List<InsureTypeEntity> mList1 = new ArrayList<>();
    /**
     * Shared option list for both 司机险 and 乘客险; the two rows keep separate stored positions, so a
     * pick in one does not change the other.
     */
    private List<InsureTypeEntity> mList2 = new ArrayList<>();
    /**
     * 玻璃险 options, whose values come from values3, so 国产玻璃 and 合资玻璃 both send "1" and 进口玻璃 sends
     * "2".
     */
    private List<InsureTypeEntity> mList3 = new ArrayList<>();
    /**
     * 划痕险 options, where the label string doubles as the value, e.g. "5000" sends "5000".
     */
    private List<InsureTypeEntity> mList4 = new ArrayList<>();
    /**
     * Never passed to a popup here; changeTextColorFromCheckBox only searches it to turn the
     * vehicle's import flag into zhiding_value.
     */
    private List<InsureTypeEntity> mList5 = new ArrayList<>();
    /**
     * These are popup ListView positions, not list indexes: position 0 is ignored, 1 is the
     * not-insured row and any position p of 2 or more stands for list entry p − 2, which
     * checkSelectInsureTpye reads back.
     */
    private int mCurrentPosition_sanzhe = 1;// 当前已选择的三者险的位置，默认为不投保(第一位)
    private int mCurrentPosition_siji = 1;// 当前已选择的司机险的位置，默认为不投保(第一位)
    private int mCurrentPosition_chengke = 1;// 当前已选择的乘客险的位置，默认为不投保(第一位)
    private int mCurrentPosition_boli = 1;// 当前已选择的玻璃险的位置，默认为不投保(第一位)
    private int mCurrentPosition_zhiding = 1;// 当前已选择的指定专修厂的位置，默认为不投保(第一位)
    private int mCurrentPosition_huahen = 1;// 当前已选择的划痕险的位置，默认为不投保(第一位)
    /**
     * Vehicle real price as a string from the incoming EmsBx, reused as the value for 车损险, 盗抢险 and
     * 自燃损失险 and in the ¥ label.
     */
    private String mPrice;
    /**
     * Stays null until 指定专修厂 is checked for a vehicle whose import flag matches a mList5 label;
     * then it holds "1" or "2".
     */
    private String zhiding_value; //指定专修厂对应车系的取值
    /**
     * Anchor view for every ErrorPopupWindow raised on this screen.
     */
    private RelativeLayout mTitleBar;
    /**
     * The EmsBx received under the "EmsBx" extra; its sale detail list is replaced on each submit
     * and the same object is forwarded to TAInsureQuoteActivity.
     */
    private EmsBx mTransmitEmsBx;
    /**
     * Reset to false at the start of each submit, so only rows read in that pass count.
     */
    private boolean mInsureFlag = false;//是否已选择任一商业险
    /**
     * Owns the status map keyed by insurance codes such as "036001"; every status change on this
     * screen goes through its changeAndSave, multi_changeAndSave or reverse methods.
     */
    private CheckedStatusInfo checkedStatusInfo;
    /**
     * The map as last returned by checkedStatusInfo; it is reassigned after every call, and
     * checkRule reads current states from it to choose the next flip, so it has to stay in step
     * with the checkboxes.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;

    /**
     * Only the layout is set here; view lookup and data setup sit in the initTitle, initResourceId
     * and initData overrides, which rely on this layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_select_insure_type);
    }

    //初始化标题栏
    @Override
    protected void initTitle() {
        // mTitleBar is kept in a field because every error popup anchors to it; the left icon
        // routes through onClick, where checkRule passes iv_titleBar_left and finish() closes the
        // screen.
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mTvTitleBarTitle.setText("选择险种");
        mIvTitleBarRight.setVisibility(View.GONE);
        //返回按钮监听
        mIvTitleBarLeft.setOnClickListener(this);
    }

    /**
     * Binds each row's views by the numbered ids rl_lineN, cb_lineN and tv_lineN, then registers
     * this activity as click listener on every row except rl_line22 and on the submit button, and
     * as checked-change listener on every bound checkbox except cb_line22.
     */
    @Override
    protected void initResourceId() {
        mLlSy = (LinearLayout) findViewById(R.id.ll_sy);
        //车损险
        mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line1);// 布局
        // Rows with a CheckBox are toggled directly; the box, not the click, drives the row text
        // through onCheckedChanged.
        mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line1);// 复选框
        mTvLine_chesun = (TextView) findViewById(R.id.tv_line1);// 投保
        //价格
        mTvPrice_chesun = (TextView) findViewById(R.id.tv_price_line1);
        //三者险
        mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line2);// 布局
        // 三者险 has no checkbox: its TextView holds the label picked in the popup, or "不投保".
        mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line2);// 投保
        //司机险
        mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line3);// 布局
        mTvLine_siji = (TextView) findViewById(R.id.tv_line3);// 投保
        //乘客险
        mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line4);// 布局
        mTvLine_chengke = (TextView) findViewById(R.id.tv_line4);// 投保
        //盗抢险
        mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line5);// 布局
        mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line5);// 复选框
        mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line5);// 投保
        //玻璃险
        mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line6);// 布局
        mTvLine_boli = (TextView) findViewById(R.id.tv_line6);// 投保
        //划痕险
        mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line7);// 布局
        mTvLine_huahen = (TextView) findViewById(R.id.tv_line7);// 内容
        //涉水行驶损失险
        mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line8);// 布局
        mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line8);// 复选框
        mTvLine_sheshui = (TextView) findViewById(R.id.tv_line8);// 投保
        //自燃损失险
        mRlLine_ziran = (RelativeLayout) findViewById(R.id.rl_line9);// 布局
        mCbLine_ziran = (CheckBox) findViewById(R.id.cb_line9);// 复选框
        mTvLine_ziran = (TextView) findViewById(R.id.tv_line9);// 投保
        //指定专修厂
        mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line10);// 布局
        mTvLine_zhiding = (TextView) findViewById(R.id.tv_line10);// 投保
        // The 指定专修厂 checkbox; when checked, its TextView shows the vehicle's import flag rather
        // than "投保".
        mCbLine_zhiding = (CheckBox) findViewById(R.id.cb_line10);
        //车身划痕特约险
        mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line12);// 布局
        mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line12);// 复选框
        mTvLine_teyue = (TextView) findViewById(R.id.tv_line12);// 投保
        //车损险
        mRlLine_chesun_bjmp = (RelativeLayout) findViewById(R.id.rl_line13);// 布局
        // From here the _bjmp rows: each checkbox only relabels its own row, and its state is read
        // at submit.
        mCbLine_chesun_bjmp = (CheckBox) findViewById(R.id.cb_line13);// 复选框
        mTvLine_chesun_bjmp = (TextView) findViewById(R.id.tv_line13);// 投保
        //三者险
        mRlLine_sanzhe_bjmp = (RelativeLayout) findViewById(R.id.rl_line14);// 布局
        mCbLine_sanzhe_bjmp = (CheckBox) findViewById(R.id.cb_line14);// 复选框
        mTvLine_sanzhe_bjmp = (TextView) findViewById(R.id.tv_line14);// 投保
        //司机险
        mRlLine_siji_bjmp = (RelativeLayout) findViewById(R.id.rl_line15);// 布局
        mCbLine_siji_bjmp = (CheckBox) findViewById(R.id.cb_line15);// 复选框
        mTvLine_siji_bjmp = (TextView) findViewById(R.id.tv_line15);// 投保
        //乘客险
        mRlLine_chengke_bjmp = (RelativeLayout) findViewById(R.id.rl_line16);// 布局
        mCbLine_chengke_bjmp = (CheckBox) findViewById(R.id.cb_line16);// 复选框
        mTvLine_chengke_bjmp = (TextView) findViewById(R.id.tv_line16);// 投保
        //盗抢险
        mRlLine_daoqiang_bjmp = (RelativeLayout) findViewById(R.id.rl_line17);// 布局
        mCbLine_daoqiang_bjmp = (CheckBox) findViewById(R.id.cb_line17);// 复选框
        mTvLine_daoqiang_bjmp = (TextView) findViewById(R.id.tv_line17);// 投保
        //划痕险
        mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);// 布局
        mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line18);// 复选框
        mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line18);// 投保
        //涉水行驶损失险
        mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);// 布局
        mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line19);// 复选框
        mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line19);// 投保
        //自燃损失险
        mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line20);// 布局
        mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line20);// 复选框
        mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line20);// 投保
        //交强险布局
        mLlJq = (LinearLayout) findViewById(R.id.ll_jq);
        //车船税
        mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line22);// 布局
        mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line22);// 复选框
        // Listener wiring follows: the click listener runs checkRule before any change, and the
        // checked-change listener keeps text and dependent rows in step with each box.
        mTvLine_jqcc = (TextView) findViewById(R.id.tv_line22);// 投保
        //商业险提交
        mTvCommit = (TextView) findViewById(R.id.tv_commit);// 下一步
        //车损险
        mRlLine_chesun.setOnClickListener(this);
        //三者险
        mRlLine_sanzhe.setOnClickListener(this);
        //司乘险
        mRlLine_siji.setOnClickListener(this);
        //乘客险
        mRlLine_chengke.setOnClickListener(this);
        //盗抢险
        mRlLine_daoqiang.setOnClickListener(this);
        //玻璃险
        mRlLine_boli.setOnClickListener(this);
        //划痕险
        mRlLine_huahen.setOnClickListener(this);
        //涉水行驶损失险
        mRlLine_sheshui.setOnClickListener(this);
        // 自燃损失险
        mRlLine_ziran.setOnClickListener(this);
        //指定专修厂
        mRlLine_zhiding.setOnClickListener(this);
        //车身划痕特约险
        mRlLine_teyue.setOnClickListener(this);
        //车损险
        mRlLine_chesun_bjmp.setOnClickListener(this);
        //三者险
        mRlLine_sanzhe_bjmp.setOnClickListener(this);
        //司机险
        mRlLine_siji_bjmp.setOnClickListener(this);
        //乘客险
        mRlLine_chengke_bjmp.setOnClickListener(this);
        //盗抢险
        mRlLine_daoqiang_bjmp.setOnClickListener(this);
        //划痕险
        mRlLine_huahen_bjmp.setOnClickListener(this);
        //涉水行驶损失险
        mRlLine_sheshui_bjmp.setOnClickListener(this);
        //自燃损失险
        mRlLine_ziran_bjmp.setOnClickListener(this);
        //提交
        mTvCommit.setOnClickListener(this);
        //车损险(车间的状态控制)
        mCbLine_chesun.setOnCheckedChangeListener(this);
        //盗抢险(车间的状态控制)
        mCbLine_daoqiang.setOnCheckedChangeListener(this);
        //涉水行驶损失险(车间的状态控制)
        mCbLine_sheshui.setOnCheckedChangeListener(this);
        //自燃损失险(车间的状态控制)
        mCbLine_ziran.setOnCheckedChangeListener(this);
        //指定专修厂(车间的状态控制)
        mCbLine_zhiding.setOnCheckedChangeListener(this);
        //车身划痕特约险(车间的状态控制)
        mCbLine_teyue.setOnCheckedChangeListener(this);
        //车损险(车与保额的状态控制)
        mCbLine_chesun_bjmp.setOnCheckedChangeListener(this);
        //三者险(车与保额的状态控制)
        mCbLine_sanzhe_bjmp.setOnCheckedChangeListener(this);
        //司机险(车与保额的状态控制)
        mCbLine_siji_bjmp.setOnCheckedChangeListener(this);
        //乘客险(车与保额的状态控制)
        mCbLine_chengke_bjmp.setOnCheckedChangeListener(this);
        //盗抢险(车与保额的状态控制)
        mCbLine_daoqiang_bjmp.setOnCheckedChangeListener(this);
        //划痕险(车与保额的状态控制)
        mCbLine_huahen_bjmp.setOnCheckedChangeListener(this);
        //涉水行驶损失险(车与保额的状态控制)
        mCbLine_sheshui_bjmp.setOnCheckedChangeListener(this);
        //自燃损失险(车与保额的状态控制)
        mCbLine_ziran_bjmp.setOnCheckedChangeListener(this);

    }

    /**
     * Builds the status map, reads the incoming EmsBx and the vehicle price, picks which sections
     * to show from the logged-in user's businessCode and fills the popup lists; checkRule and the
     * popups use the fields set here, so this must run before the first click.
     */
    @Override
    protected void initData() {
        //规则控制初始化
        checkedStatusInfo = new CheckedStatusInfo();
        // Fetched once here; later calls replace it with the map each CheckedStatusInfo call
        // returns.
        mStatusInfo = checkedStatusInfo.getStatusInfos();
        // getSerializableExtra returns null when the "EmsBx" extra is absent, and the next line
        // would then throw, so the starting screen has to pass it.
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        mPrice = mTransmitEmsBx.getVehicleInfo().getRealPrice();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // "11" shows only the commercial section and "13" shows both; any other code leaves both
        // sections at the visibility the layout declares.
        if("11".equals(userInfo.businessCode)){
        	//商业险
        	mLlSy.setVisibility(View.VISIBLE);
        	mLlJq.setVisibility(View.GONE);
        }else if("13".equals(userInfo.businessCode)){
        	// 全部
        	mLlSy.setVisibility(View.VISIBLE);
        	mLlJq.setVisibility(View.VISIBLE);
        }
        // initInsureData appends to the lists without clearing them, so it has to run once per
        // activity or every popup would show each option twice.
        initInsureData();
    }

    //初始化list数据
    private void initInsureData() {
        //三者险
        String[] labels = new String[]{"5万", "10万", "15万", "20万", "30万", "50万", "100万"};
        String[] values = new String[]{"50000","100000","150000","200000","300000","500000","1000000"};
        //司机险，乘客险
        String[] labels2 = new String[]{"1万", "2万", "3万", "5万", "10万", "20万"};
        String[] values2 = new String[]{"10000","20000","30000","50000","100000","200000"};
        //划痕险
        String[] labels5 = new String[]{"2000", "5000", "10000", "20000"};
        //玻璃险
        String[] labels3 = new String[]{"国产玻璃", "合资玻璃", "进口玻璃"};
        //指定专修厂
        String[] labels4 = new String[]{"国产车", "合资车", "进口车"},
                values3 = {"1","1","2"};

        // Each option list pairs labels[i] with values[i]; the value array must be at least as
        // long as the label array and in the same order, or the loop throws or sends the wrong
        // sum.
        for (int i = 0; i < labels.length; i++) {
            InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(labels[i]);
            insureTypeEntity.setValue(values[i]);
            mList1.add(insureTypeEntity);
        }
        // Built once and shared by the 司机险 and 乘客险 popups, e.g. "5万" sends "50000".
        for (int i = 0; i < labels2.length; i++) {
            InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(labels2[i]);
            insureTypeEntity.setValue(values2[i]);
            mList2.add(insureTypeEntity);
        }


        // For 划痕险 the label is also the value, so the amount sent equals the text shown.
        for (int i = 0; i < labels5.length; i++) {
            InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(labels5[i]);
            insureTypeEntity.setValue(labels5[i]);
            mList4.add(insureTypeEntity);
        }
        
        // Glass types reuse values3 by index: 国产玻璃 gives "1", 合资玻璃 gives "1", 进口玻璃 gives "2".
        for (int i = 0; i < labels3.length; i++) {
            InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(labels3[i]);
            insureTypeEntity.setValue(values3[i]);
            mList3.add(insureTypeEntity);
        }
        // mList5 also reuses values3, giving 国产车 "1", 合资车 "1" and 进口车 "2"; its labels must equal
        // the strings getImportFlag() returns for the lookup in changeTextColorFromCheckBox to
        // find a value.
        for (int i = 0; i < labels4.length; i++) {
            InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(labels4[i]);
            insureTypeEntity.setValue(values3[i]);
            mList5.add(insureTypeEntity);
        }
    }

    /**
     * checkRule runs first and may already have written to the status map; a false result means
     * the rule engine rejected the change or the id is not handled, and then nothing in the switch
     * runs.
     */
    @Override
    public void onClick(View v) {
        if (checkRule(v)) {
            switch (v.getId()) {
                // Checkbox rows only flip their box here; row text, the price label and dependent
                // rows follow through onCheckedChanged.
                case R.id.rl_line1:
                    changeCheckBoxState(mCbLine_chesun);
                    break;
                case R.id.rl_line2:
                    // The stored position is passed, so the dialog marks the row chosen last.
                    showSelectPriceDialog("请选择金额", mList1, mTvLine_sanzhe, mCurrentPosition_sanzhe);
                    break;
                // 司机险 and 乘客险 share mList2 but pass their own stored positions, so each popup
                // marks its own earlier choice.
                case R.id.rl_line3:
                    showSelectPriceDialog("请选择金额", mList2, mTvLine_siji, mCurrentPosition_siji);
                    break;
                case R.id.rl_line4:
                    showSelectPriceDialog("请选择金额", mList2, mTvLine_chengke, mCurrentPosition_chengke);
                    break;
                case R.id.rl_line5:
                    changeCheckBoxState(mCbLine_daoqiang);
                    break;
                // Glass gets a different popup title because its options are types rather than
                // amounts.
                case R.id.rl_line6:
                    showSelectPriceDialog("请选择种类", mList3, mTvLine_boli, mCurrentPosition_boli);
                    break;
                case R.id.rl_line7:
                    showSelectPriceDialog("请选择金额", mList4, mTvLine_huahen, mCurrentPosition_huahen);
                    break;
                case R.id.rl_line8:
                    changeCheckBoxState(mCbLine_sheshui);
                    break;
                case R.id.rl_line9:
                    changeCheckBoxState(mCbLine_ziran);
                    break;
                case R.id.rl_line10:
                    changeCheckBoxState(mCbLine_zhiding);
                    break;
                case R.id.rl_line12:
                    changeCheckBoxState(mCbLine_teyue);
                    break;
                case R.id.rl_line13:
                    changeCheckBoxState(mCbLine_chesun_bjmp);
                    break;
              
                case R.id.rl_line14:
                    changeCheckBoxState(mCbLine_sanzhe_bjmp);
                    break;
                case R.id.rl_line15:
                    changeCheckBoxState(mCbLine_siji_bjmp);
                    break;
                case R.id.rl_line16:
                    changeCheckBoxState(mCbLine_chengke_bjmp);
                    break;

                case R.id.rl_line17:
                    changeCheckBoxState(mCbLine_daoqiang_bjmp);
                    break;

                case R.id.rl_line18:
                    changeCheckBoxState(mCbLine_huahen_bjmp);
                    break;
                case R.id.rl_line19:
                    changeCheckBoxState(mCbLine_sheshui_bjmp);
                    break;
                case R.id.rl_line20:
                    changeCheckBoxState(mCbLine_ziran_bjmp);
                    break;

                // Submit builds and forwards the policy detail list, or shows an error when
                // nothing is insured.
                case R.id.tv_commit://下一步
                    checkSelectInsureTpye();
                    break;

                // Back finishes without touching mTransmitEmsBx, since its sale detail list is
                // written only on submit.
                case R.id.iv_titleBar_left://返回上一层
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns the current screen state into SaleDetailView entries: a row counts as insured whenever
     * its TextView text is anything other than "不投保", its value comes from mPrice, a popup list,
     * zhiding_value or an empty string, and its kindFlag from the paired _bjmp checkbox. The list
     * always replaces the one on mTransmitEmsBx; with at least one entry the EmsBx goes to
     * TAInsureQuoteActivity, otherwise an error popup asks for a type.
     */
    private void checkSelectInsureTpye() {
        //用于判断用户的选择险种有无错误
        //判断到任何一个险种需要投保，就置位mInsureFlag
        mInsureFlag = false;
        // Indexed by the _bjmp checkbox state, so a checked box yields "1" and an unchecked one
        // "0"; rows without a _bjmp box send a fixed "0" instead.
        String[] kindFla = new String[]{"0","1"};
        List<SaleDetailView> saleDetailList = new ArrayList<SaleDetailView>();
        //车损险
        if (!"不投保".equals(mTvLine_chesun.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036001");
            // 车损险 is valued at the vehicle price taken from the EmsBx in initData, sent as is.
            saleDetailView.setValue(mPrice);
            saleDetailView.setKindFlag(kindFla[mCbLine_chesun_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //三者险
        if (!"不投保".equals(mTvLine_sanzhe.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036002");
            // The stored popup position is two above the list index: choosing "10万" stored
            // position 3, so mList1.get(1) sends "100000"; the popup sets the text and the
            // position together, which keeps this index in range whenever the text shows a label.
            saleDetailView.setValue(mList1.get(mCurrentPosition_sanzhe - 2).getValue());
            saleDetailView.setKindFlag(kindFla[mCbLine_sanzhe_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //司机险
        if (!"不投保".equals(mTvLine_siji.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            // 司机险 always covers one seat.
            saleDetailView.setSeatNum("1");// 司机险：
            saleDetailView.setSuperType("036003");
            saleDetailView.setValue(mList2.get(mCurrentPosition_siji - 2).getValue());
            saleDetailView.setKindFlag(kindFla[mCbLine_siji_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //乘客险
        if (!"不投保".equals(mTvLine_chengke.getText().toString())) {
        	 // 乘客险 takes its seat count straight from the vehicle's loadPerson value in the EmsBx.
        	 SaleDetailView saleDetailView = new SaleDetailView();
        	// 乘客险：
        	saleDetailView.setSeatNum(mTransmitEmsBx.getVehicleInfo().getLoadPerson());
        	saleDetailView.setSuperType("036004");
        	saleDetailView.setValue(mList2.get(mCurrentPosition_chengke-2).getValue());
        	saleDetailView.setKindFlag(kindFla[mCbLine_chengke_bjmp.isChecked()?1:0]);//不计免赔标志
        	saleDetailList.add(saleDetailView);
        	mInsureFlag = true;     
        }
        //盗抢险
        if (!"不投保".equals(mTvLine_daoqiang.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036005");
            // 盗抢险, like 车损险, is valued at the vehicle price.
            saleDetailView.setValue(mPrice);
            saleDetailView.setKindFlag(kindFla[mCbLine_daoqiang_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //玻璃险
        if (!"不投保".equals(mTvLine_boli.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            // Glass sends its type value ("1" or "2") with a fixed kindFlag "0", since it has no
            // _bjmp row.
            saleDetailView.setValue(mList3.get(mCurrentPosition_boli-2).getValue());
            saleDetailView.setSuperType("036006");
            saleDetailView.setKindFlag("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //划痕险
        if (!"不投保".equals(mTvLine_huahen.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036013");
            // For 划痕险 the value is the label itself, e.g. stored position 4 reads mList4.get(2)
            // and sends "10000".
            saleDetailView.setValue(mList4.get(mCurrentPosition_huahen-2).getValue());
            saleDetailView.setKindFlag(kindFla[mCbLine_huahen_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //涉水行驶损失险
        if (!"不投保".equals(mTvLine_sheshui.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036012");
            // 涉水行驶损失险 carries no amount, so an empty value is sent while its kindFlag still
            // follows its _bjmp box.
            saleDetailView.setValue("");// 涉水险：无（-）
            saleDetailView.setKindFlag(kindFla[mCbLine_sheshui_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        //自燃损失险
        if (!"不投保".equals(mTvLine_ziran.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue(mPrice);
            saleDetailView.setKindFlag(kindFla[mCbLine_ziran_bjmp.isChecked()?1:0]);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
      //指定专修厂
        if(!"不投保".equals(mTvLine_zhiding.getText().toString())){
      	 SaleDetailView saleDetailView = new SaleDetailView();
          // zhiding_value was set when the box was checked; it stays null if the vehicle's import
          // flag matched no mList5 label.
          saleDetailView.setValue(zhiding_value);
          saleDetailView.setSuperType("036022");
          saleDetailView.setKindFlag("0");
          saleDetailList.add(saleDetailView);
          mInsureFlag = true;
        }
        //车身划痕特约险
        if (!"不投保".equals(mTvLine_teyue.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSuperType("036024");
            // 划痕特约险 sends an empty value and a fixed kindFlag "0".
            saleDetailView.setValue("");// 划痕特约险：无（-）
            saleDetailView.setKindFlag("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        
        // Set before the flag check, so even an empty list overwrites any earlier one on the
        // EmsBx.
        mTransmitEmsBx.setSaleDetailList(saleDetailList);
        // No commercial row read as insured, so the user stays on this screen with an error shown
        // under the title bar.
        if (!mInsureFlag) {//空投保单提醒
            ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar,
                    "请选择商业险险种类型！");
        } else {
            // The whole EmsBx, now carrying the sale detail list, is passed on under the same
            // "EmsBx" key.
            Intent intent = new Intent(MyApplication.getInstance(), TAInsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            startActivity(intent);
        }

    }

    /**
     * Flips the box; CompoundButton calls onCheckedChanged only when the state really changes, and
     * that callback is what updates the row text and runs the cascades.
     */
    private void changeCheckBoxState(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
    }
    /**
     * Maps each registered checkbox to its row TextView and hands the new state to
     * changeTextColorFromCheckBox; it does not touch the status map, which checkRule has already
     * updated.
     */
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_line1://车损险
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_chesun,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_chesun,false);
			}
			break;
		case R.id.cb_line5://盗抢险
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_daoqiang,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_daoqiang,false);
			}
			break;
		case R.id.cb_line8://涉水行驶损失险
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_sheshui,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sheshui,false);
			}
			break;
		case R.id.cb_line9://自燃损失险
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_ziran,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_ziran,false);
			}
			break;
		case R.id.cb_line10://指定专修厂
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_zhiding,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_zhiding,false);
			}
			break;
		case R.id.cb_line12://车身划痕特约险
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_teyue,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_teyue,false);
			}
			break;
		
		// The _bjmp cases only relabel their own row; their checked state is read later in
		// checkSelectInsureTpye.
		case R.id.cb_line13://车损险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_chesun_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_chesun_bjmp,false);
			}
			break;
		case R.id.cb_line14:// 三责险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp,false);
			}
			break;
		case R.id.cb_line15://司机险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_siji_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_siji_bjmp,false);
			}
			break;
		case R.id.cb_line16://乘客险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_chengke_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_chengke_bjmp,false);
			}
			break;
		case R.id.cb_line17://盗抢险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp,false);
			}
			break;
		case R.id.cb_line18://划痕险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_huahen_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_huahen_bjmp,false);
			}
			break;
		case R.id.cb_line19://涉水损失险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_sheshui_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_sheshui_bjmp,false);
			}
			break;
		case R.id.cb_line20://自燃损失险保额控制
			if (isChecked) {
				changeTextColorFromCheckBox(mTvLine_ziran_bjmp,true);
			} else {
				changeTextColorFromCheckBox(mTvLine_ziran_bjmp,false);
			}
			break;

		default:
			break;
		}

	}
    /**
     * Sets a row to "投保" in black or "不投保" in the divider colour, then applies per-row follow-ups.
     * Checking a main row checks its _bjmp box, and dropping 车损险 clears every dependent row; each
     * setChecked that changes a box re-enters onCheckedChanged, so these cascades pass back
     * through this method for the affected rows.
     */
    public void changeTextColorFromCheckBox(TextView view,boolean flag) {
        if (flag) {
        	view.setText("投保");
        	view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
        		//车损险
    			if (view == mTvLine_chesun) {
    				// Auto-checking the _bjmp box fires onCheckedChanged for cb_line13, which
    				// labels that row; checkRule has already set 036014 together with 036001, so
    				// the status map agrees.
    				mCbLine_chesun_bjmp.setChecked(true);//不计免赔
    				// Shows the price only while 车损险 is on; the unchecked branch empties it.
    				mTvPrice_chesun.setText("¥" + mPrice);// 显示车价
    				//盗抢险
    			} else if (view == mTvLine_daoqiang) {
    				// 盗抢险 likewise defaults its _bjmp box on; checkRule set 036018 together with
    				// 036005.
    				mCbLine_daoqiang_bjmp.setChecked(true);
    				//指定专修厂
    			}else if (view == mTvLine_zhiding) {
    				// The generic "投保" text set above is replaced by the vehicle's import flag,
    				// e.g. a vehicle flagged 进口车 shows 进口车.
    				mTvLine_zhiding.setText(mTransmitEmsBx.getVehicleInfo().getImportFlag());// 显示车系
    				mTvLine_zhiding.setTextColor(Color.BLACK);
    				 // Looks the import flag up in mList5 to get the value sent at submit: 国产车 or
    				 // 合资车 give "1", 进口车 gives "2"; with no match zhiding_value keeps whatever it
    				 // held before.
    				 for(int i=0;i<mList5.size();i++){
    				 if(mList5.get(i).getLabel().equals(mTransmitEmsBx.getVehicleInfo().getImportFlag())){
    					 zhiding_value = mList5.get(i).getValue();
    				 }
    				 }
    				//涉水行驶损失险
    			}else if(view == mTvLine_sheshui){
    				// 涉水行驶损失险 and 自燃损失险 also default their _bjmp boxes on; checkRule set their
    				// pairs 036012/036025 and 036007/036019 before the box flipped.
    				mCbLine_sheshui_bjmp.setChecked(true);
    				//自燃损失险
    			}else if (view == mTvLine_ziran) {
    				mCbLine_ziran_bjmp.setChecked(true);
    			}
        } else {
        	view.setText("不投保");
        	view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
    		//车损险
    		if (view == mTvLine_chesun) {
    			// Dropping 车损险 clears the rows whose codes checkRule's rl_line1 case also switched
    			// off in the status map: boxed rows are unchecked, firing their own handlers,
    			// while 划痕险 and 玻璃险 have no box and get their text reset directly.
    			mCbLine_chesun_bjmp.setChecked(false);//不计免赔
    			mTvPrice_chesun.setText("");// 清空车价
    			mCbLine_chesun_bjmp.setChecked(false);//不计免赔
    			mCbLine_sheshui.setChecked(false); // 车损险不投保，需把所有高级险种去掉
				mCbLine_sheshui_bjmp.setChecked(false);
				mCbLine_ziran.setChecked(false);
				mCbLine_ziran_bjmp.setChecked(false);
				mCbLine_zhiding.setChecked(false);
				mTvLine_zhiding.setText("不投保");
				mTvLine_zhiding.setTextColor(this.getResources().getColor(R.color.colorDivider));								
				mCbLine_teyue.setChecked(false);
				// Only the text is reset for 划痕险 and 玻璃险; their stored positions remain, but
				// submit skips any row whose text is "不投保".
				mTvLine_huahen.setText("不投保");
				mTvLine_huahen.setTextColor(this.getResources().getColor(R.color.colorDivider));
				mCbLine_huahen_bjmp.setChecked(false);
				mTvLine_boli.setText("不投保");
				mTvLine_boli.setTextColor(this.getResources().getColor(R.color.colorDivider));
    			//盗抢险
    		}else if (view == mTvLine_daoqiang) {
    			// Dropping 盗抢险 clears its _bjmp box, which relabels that row through
    			// onCheckedChanged.
    			mCbLine_daoqiang_bjmp.setChecked(false);
    			//涉水行驶损失险
    		}else if (view == mTvLine_sheshui) {
    			mCbLine_sheshui_bjmp.setChecked(false);
    			//指定专修厂
    		}else if (view == mTvLine_zhiding) {
				mTvLine_zhiding.setText("不投保");// 重置为不投保
				mTvLine_zhiding.setTextColor(this.getResources().getColor(R.color.colorDivider));
				//自燃损失险不投保
			}else if (view == mTvLine_ziran) {
				mCbLine_ziran_bjmp.setChecked(false);
			}
        }
    }
    /**
     * Shows a full-screen popup listing options for a row with no checkbox. Position 0 does
     * nothing, position 1 marks the row not insured, and a position p of 2 or more picks list
     * entry p − 2; 玻璃险 and 划痕险 picks are first checked by TARuleEngine, while 三者险, 司机险 and 乘客险
     * picks are accepted directly. The chosen position is stored per row so the next popup and the
     * submit step both find it.
     */
    private void showSelectPriceDialog(String title, final List<InsureTypeEntity> list, final TextView textview, final int currentPosition) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View selectInsurePopup = inflater.inflate(R.layout.item_select_insure_type, null);
        TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
        tv_pinnedheader.setText(title);
        // The final true makes the popup focusable, so it takes key and touch input, including the
        // back key, while shown.
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A PopupWindow needs a background drawable before outside touches or the back key
        // reliably dismiss it; an empty ColorDrawable draws nothing.
        mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
        mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);
        ImageView iv_cancel_selectinsuretype = (ImageView) selectInsurePopup.findViewById(R.id.iv_cancel_selectinsuretype);
        iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectInsurePopup.dismiss();
            }
        });
        ListView lvSelect = (ListView) selectInsurePopup.findViewById(R.id.lv_select);
        RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);
        // currentPosition is captured when the popup opens, and the adapter's own cancel callback
        // dismisses the popup just like the cancel icon.
        SelectInsureAdapter selectInsureAdapter = new SelectInsureAdapter(this, list, currentPosition, title);
        selectInsureAdapter.setOnCancelClickListener(new SelectInsureAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mSelectInsurePopup.dismiss();
            }
        });
        lvSelect.setAdapter(selectInsureAdapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and the popup stays open.
                if (position == 0) {
                    return ;
                } else {
                    // Not-insured path: the stored position goes back to 1, the _bjmp box is
                    // cleared and the codes for the row and its _bjmp are set false, with no rule
                    // check.
                    if (position == 1) {//点击不投保
                        textview.setText("不投保");
                        textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
                        switch (textview.getId()) {
                            case R.id.tv_line2://点击三者险不投保
                                mCurrentPosition_sanzhe = position;
                                mCbLine_sanzhe_bjmp.setChecked(false);//取消不计免赔
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036002","036015");
                                break;
                            case R.id.tv_line3://点击司机险不投保
                                mCurrentPosition_siji = position;
                                mCbLine_siji_bjmp.setChecked(false);//取消不计免赔
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003","036016");
                                break;
                            case R.id.tv_line4://点击乘客险不投保
                                mCurrentPosition_chengke = position;
                                mCbLine_chengke_bjmp.setChecked(false);//取消不计免赔
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004","036017");
                                break;
                            case R.id.tv_line6://点击玻璃险不投保
                                mCurrentPosition_boli = position;
                                // 玻璃险 has no _bjmp box, so only its own code 036006 is set false.
                                mStatusInfo = checkedStatusInfo.changeAndSave(false, "036006");
                                break;
                            case R.id.tv_line7://点击划痕险不投保
                                mCurrentPosition_huahen = position;
                                mCbLine_huahen_bjmp.setChecked(false);//取消不计免赔
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036013","036023");
                                break;

                            default:
                                break;
                        }
                    } else {
                        // result is filled only by the rule-checked cases below.
                        String result = "";
                        switch (textview.getId()) {
                            case R.id.tv_line2://点击三者险
                                mCurrentPosition_sanzhe = position;
                                // These three rows accept any amount without consulting
                                // TARuleEngine; the _bjmp box is checked by default and both codes
                                // are set true.
                                mCbLine_sanzhe_bjmp.setChecked(true);//选择时,默认不计免赔
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002","036015");
                                break;
                            case R.id.tv_line3://点击司机险
                                mCurrentPosition_siji = position;
                                mCbLine_siji_bjmp.setChecked(true);//选择时,默认不计免赔
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003","036016");
                                break;
                            case R.id.tv_line4://点击乘客险
                                mCurrentPosition_chengke = position;
                                mCbLine_chengke_bjmp.setChecked(true);//选择时,默认不计免赔
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004","036017");
                                break;
                            case R.id.tv_line6://点击玻璃险
                                // 036006 is set true first so the engine judges the map as if
                                // glass were already chosen.
                                mStatusInfo = checkedStatusInfo.changeAndSave(true, "036006");
                                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                                // On rejection reverseStatusAndSave is called for 036006 and the
                                // message shown, while the stored position and text keep the
                                // earlier choice; the break still reaches the dismiss below.
                                if (!result.equals(NO_PROBLEM)) {
                                    //先关闭已被打开的险
                                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
                                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(getApplicationContext(), mTitleBar, result);
                                    break;
                                } else {
                                    // Only an accepted pick updates the stored position and label.
                                    mCurrentPosition_boli = position;
                                    textview.setText(list.get(position - 2).getLabel());
                                    textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                    break;
                                }
                            case R.id.tv_line7://点击划痕险
                                // 划痕险 and its _bjmp code 036023 are set together so the engine
                                // sees both.
                                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013","036023");
                                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                                if (!result.equals(NO_PROBLEM)) {
                                    //先关闭已被打开的险
                                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013","036023");
                                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this, mTitleBar, result);
                                    break;
                                } else {
                                    mCurrentPosition_huahen = position;
                                    // The _bjmp box is checked only after acceptance, so a
                                    // rejected pick leaves it as it was.
                                    mCbLine_huahen_bjmp.setChecked(true);//选择时,默认不计免赔
                                    textview.setText(list.get(position - 2).getLabel());
                                    textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                                    break;
                                }
                            default:
                                break;

                        }
                    }
                    // Any click on position 1 or above, accepted or rejected, closes the popup.
                    mSelectInsurePopup.dismiss();
                }
            }
        });
        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Pre-checks a click before onClick acts and returns true to let it through. Rows with a
     * checkbox first write the intended new state into the status map; many then run TARuleEngine
     * and, on a result other than NO_PROBLEM, call the matching reverse method and show the
     * message, returning false so the box is not flipped. Popup rows pass here and write their own
     * status in the popup, and unlisted ids return false.
     */
    public boolean checkRule(View v) {
        boolean pass = false;//true不拦截 false 拦截
        String result = "";
        switch (v.getId()) {
            case R.id.tv_commit://下一步
                pass = true;
                break;

            // Flips 036001 and its _bjmp code 036014 to the opposite of 036001's current state,
            // with no rule check, so 车损险 can always be toggled.
            case R.id.rl_line1://车损险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(),"036001","036014");
                // When 车损险 has just turned off, ten dependent codes are set false too, matching
                // the rows that changeTextColorFromCheckBox clears on the view side; e.g. turning
                // 车损险 off while 036012 is on also switches 036012 and 036025 off.
                if (!mStatusInfo.get("036001").getIsChecked()) {
                    mStatusInfo = checkedStatusInfo.multi_changeAndSave(mStatusInfo.get("036001").getIsChecked(),
                            "036014", "036024","036022","036006","036007","036019","036012","036025","036013","036023");// 车损险不选情况下,必不勾选不计免赔
                }
                pass = true;
                break;
            // Popup rows pass straight through; their status codes are written when an option is
            // picked.
            case R.id.rl_line2://三者险
                pass = true;
                break;

            case R.id.rl_line3://司机险
                pass = true;
                break;

            case R.id.rl_line4://乘客险
                pass = true;
                break;

            // 盗抢险 and 036018 flip together like 车损险, without a rule check.
            case R.id.rl_line5://盗抢险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(),"036005","036018");
                pass = true;
                break;

            case R.id.rl_line6://玻璃险
                pass = true;
                break;

            case R.id.rl_line7://划痕险
                pass = true;
                break;

            // Both codes flip to the opposite of 036012's state, then the engine judges the whole
            // map; on rejection multi_reverseStatusAndSave is called for both and the click is
            // blocked.
            case R.id.rl_line8://涉水行驶损失险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(),"036012","036025");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                // 检测失败则说明违规
                if(!result.equals(NO_PROBLEM)){
                    //先关闭已被打开的险
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012","036025");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;

            // Listed as passing, although initResourceId registers no click listener on rl_line22.
            case R.id.rl_line22://车船税, 无视
                pass = true;
                break;

            // Same pattern as 涉水行驶损失险, applied to 036007 and 036019.
            case R.id.rl_line9://自燃损失险
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(),"036007","036019");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//违规,取消所有
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007","036019");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
			break;
            // Single-code rows call reverseStatusAndSave on their own code, run the engine and
            // call it a second time on the same code when the result is rejected.
            case R.id.rl_line10://指定专修厂
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line12://车身划痕特约险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            // Only 036014 flips here; 036001 keeps the state rl_line1 gave it.
            case R.id.rl_line13://车损险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line18://划痕险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line19://涉水行驶险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line14://三者险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line15://司机险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line16://乘客险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line17://盗抢险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;
            case R.id.rl_line20://自燃险
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                result = TARuleEngine.getInstance().runEngine(mStatusInfo);
                if(!result.equals(NO_PROBLEM)){//有问题
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                    ErrorPopupWindow errorPopupWindow = new ErrorPopupWindow(TASelectInsureTypeActivity.this,mTitleBar,result);
                }else{
                    pass = true;
                }
                break;

            // Back is always allowed.
            case R.id.iv_titleBar_left:
                pass = true;
                break;
            // Any other id is blocked, so onClick ignores it.
            default:
                break;
        }
        return pass;

    }
}
