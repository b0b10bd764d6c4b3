/*
 * Lets the user pick coverage lines for a vehicle insurance quote, keeps a map of coverage-code
 * states in step with the rows, and passes the result on to the quote screen. Each row click first
 * goes through checkRule, which updates mStatusInfo and, for most toggle rows, asks PARuleEngine
 * to accept the new combination, undoing it and showing the reply when that is not "0000".
 * Accepted toggles flip a CheckBox whose listener rewrites the row text and cascades to the linked
 * bjmp rows, while amount rows open a popup list. On commit, each row not reading "不投保" becomes a
 * SaleDetailView on the EmsBx carried in and out under "EmsBx".
 */
package com.zy.cpvb.activity.pa;

import android.content.Intent;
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
import com.zy.cpvb.utils.PARuleEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 选择险种界面
public class PASelectInsureTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Anchor view for every ErrorPopupWindow this screen raises; it is assigned in initTitle, so
     * that hook must have run before any error can be shown.
     */
    private RelativeLayout mTitleBar;
    private RelativeLayout mRlLine_chesun;
    private RelativeLayout mRlLine_sanzhe;
    private RelativeLayout mRlLine_siji;
    private RelativeLayout mRlLine_chengke;
    private RelativeLayout mRlLine_daoqiang;
    private RelativeLayout mRlLine_boli;
    private RelativeLayout mRlLine_huahen;
    private RelativeLayout mRlLine_sheshui;
    private RelativeLayout mRlLine_ziran;
    private RelativeLayout mRlLine_zhiding;
    private RelativeLayout mRlLine_jingshen;
    private RelativeLayout mRlLine_teyue;
    private RelativeLayout mRlLine_chesun_bjmp;
    private RelativeLayout mRlLine_sanzhe_bjmp;
    private RelativeLayout mRlLine_siji_bjmp;
    private RelativeLayout mRlLine_chengke_bjmp;
    private RelativeLayout mRlLine_daoqiang_bjmp;
    private RelativeLayout mRlLine_huahen_bjmp;
    private RelativeLayout mRlLine_sheshui_bjmp;
    private RelativeLayout mRlLine_ziran_bjmp;
    private RelativeLayout mRlLine_jingshen_bjmp;
    private RelativeLayout mRlLine_jqcc;

    /**
     * Only some rows have a CheckBox: the rows filled from a popup list (sanzhe, siji, chengke,
     * boli, huahen, zhiding, jingshen) carry just a TextView, so their text and stored position
     * are the only record of the choice.
     */
    private CheckBox mCbLine_chesun;
    private CheckBox mCbLine_daoqiang;
    private CheckBox mCbLine_sheshui;
    private CheckBox mCbLine_ziran;
    private CheckBox mCbLine_teyue;
    private CheckBox mCbLine_chesun_bjmp;
    private CheckBox mCbLine_sanzhe_bjmp;
    private CheckBox mCbLine_siji_bjmp;
    private CheckBox mCbLine_chengke_bjmp;
    private CheckBox mCbLine_daoqiang_bjmp;
    private CheckBox mCbLine_huahen_bjmp;
    private CheckBox mCbLine_sheshui_bjmp;
    private CheckBox mCbLine_ziran_bjmp;
    private CheckBox mCbLine_jingshen_bjmp;
    private CheckBox mCbLine_jqcc;

    /**
     * Each row's TextView doubles as its state: checkSelectInsureTpye treats any text other than
     * "不投保" as selected, so the text must stay in step with the CheckBox or the stored popup
     * position.
     */
    private TextView mTvLine_chesun;
    private TextView mTvPrice_chesun;
    private TextView mTvLine_sanzhe;
    private TextView mTvLine_siji;
    private TextView mTvLine_chengke;
    private TextView mTvLine_daoqiang;
    private TextView mTvLine_boli;
    private TextView mTvLine_huahen;
    private TextView mTvLine_sheshui;
    private TextView mTvLine_ziran;
    private TextView mTvLine_zhiding;
    private TextView mTvLine_jingshen;
    private TextView mTvLine_teyue;
    private TextView mTvLine_chesun_bjmp;
    private TextView mTvLine_sanzhe_bjmp;
    private TextView mTvLine_siji_bjmp;
    private TextView mTvLine_chengke_bjmp;
    private TextView mTvLine_daoqiang_bjmp;
    private TextView mTvLine_huahen_bjmp;
    private TextView mTvLine_sheshui_bjmp;
    private TextView mTvLine_ziran_bjmp;
    private TextView mTvLine_jingshen_bjmp;
    private TextView mTvLine_jqcc;
    private TextView mTvCommit;

    /**
     * Option lists for the popup rows, filled once by initInsureData: mList1 feeds sanzhe, mList2
     * is shared by siji and chengke, mList3 feeds boli, mList4 huahen, mList5 jingshen and
     * mListZhiDing zhiding.
     */
    private List<InsureTypeEntity> mList1 = new ArrayList<>();
    private List<InsureTypeEntity> mList2 = new ArrayList<>();
    private List<InsureTypeEntity> mList3 = new ArrayList<>();
    private List<InsureTypeEntity> mList4 = new ArrayList<>();
    private List<InsureTypeEntity> mList5 = new ArrayList<>();
    private List<InsureTypeEntity> mListZhiDing = new ArrayList<>();

    /**
     * Last adapter position picked in each popup. Position 0 is the header row, 1 means "不投保" and
     * p of 2 or more maps to list entry p - 2, so the starting value 1 matches the not-insured
     * start; for example picking "50万" for sanzhe stores 7, and commit later reads mList1.get(5),
     * value "500000".
     */
    private int mCurrentPosition_sanzhe = 1;
    private int mCurrentPosition_siji = 1;
    private int mCurrentPosition_chengke = 1;
    private int mCurrentPosition_boli = 1;
    private int mCurrentPosition_zhiding = 1;
    private int mCurrentPosition_huahen = 1;
    private int mCurrentPosition_jingshen = 1;

    /**
     * Vehicle depreciation price taken from the incoming EmsBx; it is sent as the amount for
     * chesun, daoqiang, sheshui and ziran, and shown beside the chesun row while that row is
     * selected.
     */
    private String mPrice;
    private EmsBx mTransmitEmsBx;
    /**
     * Reset to false at the start of each commit and set by any selected row; if it is still false
     * afterwards, the commit shows an error instead of opening the quote screen.
     */
    private boolean mInsureFlag = false;
    /**
     * Map from coverage code, such as "036001", to a SaleDetailView whose getIsChecked gives that
     * code's state. Every checkedStatusInfo call returns the map that replaces this field, and
     * this map is what PARuleEngine.runEngine validates.
     */
    private HashMap<String, SaleDetailView> mStatusInfo;
    /**
     * Owner of the code-state map; initData creates it, so checkRule and the popup handlers need
     * initData to have run before the first click.
     */
    private CheckedStatusInfo checkedStatusInfo;
    /**
     * Sections shown or hidden in initData according to the user's business code.
     */
    private LinearLayout mLlSy;
    private LinearLayout mLlJq;

    /**
     * Reply from PARuleEngine.runEngine meaning the current combination is accepted; any other
     * reply string is shown to the user as the error text.
     */
    private final static String NO_PROBLEM = "0000";


    /**
     * Only sets the layout; view lookup and data setup happen in the initTitle, initResourceId and
     * initData overrides of BaseActivity hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_select_insure_type);
    }

    /**
     * Sets the caption, hides the right icon and routes the left icon to onClick, where its id
     * finishes the activity.
     */
    @Override
    protected void initTitle() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);

        mTvTitleBarTitle.setText("选择险种");
        mIvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarLeft.setOnClickListener(this);
    }

    /**
     * Binds the 22 numbered layout rows to fields, registers this activity as click listener on
     * rows 1 to 21 and on commit, and as checked-change listener on every CheckBox except
     * cb_line22. Rows 2, 3, 4, 6, 7, 10 and 11 have no CheckBox because they are chosen from a
     * popup.
     */
    @Override
    protected void initResourceId() {
        mLlSy = (LinearLayout) findViewById(R.id.ll_sy);
        mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line1);
        mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line1);
        mTvLine_chesun = (TextView) findViewById(R.id.tv_line1);
        mTvPrice_chesun = (TextView) findViewById(R.id.tv_price_line1);
        mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line2);
        mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line2);
        mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line3);
        mTvLine_siji = (TextView) findViewById(R.id.tv_line3);
        mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line4);
        mTvLine_chengke = (TextView) findViewById(R.id.tv_line4);
        mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line5);
        mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line5);
        mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line5);
        mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line6);
        mTvLine_boli = (TextView) findViewById(R.id.tv_line6);
        mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line7);
        mTvLine_huahen = (TextView) findViewById(R.id.tv_line7);
        mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line8);
        mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line8);
        mTvLine_sheshui = (TextView) findViewById(R.id.tv_line8);
        mRlLine_ziran = (RelativeLayout) findViewById(R.id.rl_line9);
        mCbLine_ziran = (CheckBox) findViewById(R.id.cb_line9);
        mTvLine_ziran = (TextView) findViewById(R.id.tv_line9);
        mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line10);
        mTvLine_zhiding = (TextView) findViewById(R.id.tv_line10);
        mRlLine_jingshen = (RelativeLayout) findViewById(R.id.rl_line11);
        mTvLine_jingshen = (TextView) findViewById(R.id.tv_line11);
        mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line12);
        mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line12);
        mTvLine_teyue = (TextView) findViewById(R.id.tv_line12);
        mRlLine_chesun_bjmp = (RelativeLayout) findViewById(R.id.rl_line13);
        mCbLine_chesun_bjmp = (CheckBox) findViewById(R.id.cb_line13);
        mTvLine_chesun_bjmp = (TextView) findViewById(R.id.tv_line13);
        mRlLine_sanzhe_bjmp = (RelativeLayout) findViewById(R.id.rl_line14);
        mCbLine_sanzhe_bjmp = (CheckBox) findViewById(R.id.cb_line14);
        mTvLine_sanzhe_bjmp = (TextView) findViewById(R.id.tv_line14);
        mRlLine_siji_bjmp = (RelativeLayout) findViewById(R.id.rl_line15);
        mCbLine_siji_bjmp = (CheckBox) findViewById(R.id.cb_line15);
        mTvLine_siji_bjmp = (TextView) findViewById(R.id.tv_line15);
        mRlLine_chengke_bjmp = (RelativeLayout) findViewById(R.id.rl_line16);
        mCbLine_chengke_bjmp = (CheckBox) findViewById(R.id.cb_line16);
        mTvLine_chengke_bjmp = (TextView) findViewById(R.id.tv_line16);
        mRlLine_daoqiang_bjmp = (RelativeLayout) findViewById(R.id.rl_line17);
        mCbLine_daoqiang_bjmp = (CheckBox) findViewById(R.id.cb_line17);
        mTvLine_daoqiang_bjmp = (TextView) findViewById(R.id.tv_line17);
        mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);
        mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line18);
        mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line18);
        mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);
        mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line19);
        mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line19);
        mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line20);
        mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line20);
        mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line20);
        mRlLine_jingshen_bjmp = (RelativeLayout) findViewById(R.id.rl_line21);
        mCbLine_jingshen_bjmp = (CheckBox) findViewById(R.id.cb_line21);
        mTvLine_jingshen_bjmp = (TextView) findViewById(R.id.tv_line21);
        mLlJq = (LinearLayout) findViewById(R.id.ll_jq);
        mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line22);
        mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line22);
        mTvLine_jqcc = (TextView) findViewById(R.id.tv_line22);

        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        // Row clicks reach onClick, which runs checkRule before flipping a box or opening a popup.
        mRlLine_chesun.setOnClickListener(this);
        mRlLine_sanzhe.setOnClickListener(this);
        mRlLine_siji.setOnClickListener(this);
        mRlLine_chengke.setOnClickListener(this);
        mRlLine_daoqiang.setOnClickListener(this);
        mRlLine_boli.setOnClickListener(this);
        mRlLine_huahen.setOnClickListener(this);
        mRlLine_sheshui.setOnClickListener(this);
        mRlLine_ziran.setOnClickListener(this);
        mRlLine_zhiding.setOnClickListener(this);
        mRlLine_jingshen.setOnClickListener(this);
        mRlLine_teyue.setOnClickListener(this);
        mRlLine_chesun_bjmp.setOnClickListener(this);
        mRlLine_sanzhe_bjmp.setOnClickListener(this);
        mRlLine_siji_bjmp.setOnClickListener(this);
        mRlLine_chengke_bjmp.setOnClickListener(this);
        mRlLine_daoqiang_bjmp.setOnClickListener(this);
        mRlLine_huahen_bjmp.setOnClickListener(this);
        mRlLine_sheshui_bjmp.setOnClickListener(this);
        mRlLine_ziran_bjmp.setOnClickListener(this);
        mRlLine_jingshen_bjmp.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // The checked-change listener keeps each row's text and the linked bjmp boxes in step with
        // the box, whether it was flipped by a row click or by setChecked from code.
        mCbLine_chesun.setOnCheckedChangeListener(this);
        mCbLine_daoqiang.setOnCheckedChangeListener(this);
        mCbLine_sheshui.setOnCheckedChangeListener(this);
        mCbLine_ziran.setOnCheckedChangeListener(this);
        mCbLine_teyue.setOnCheckedChangeListener(this);
        mCbLine_chesun_bjmp.setOnCheckedChangeListener(this);
        mCbLine_sanzhe_bjmp.setOnCheckedChangeListener(this);
        mCbLine_siji_bjmp.setOnCheckedChangeListener(this);
        mCbLine_chengke_bjmp.setOnCheckedChangeListener(this);
        mCbLine_daoqiang_bjmp.setOnCheckedChangeListener(this);
        mCbLine_huahen_bjmp.setOnCheckedChangeListener(this);
        mCbLine_sheshui_bjmp.setOnCheckedChangeListener(this);
        mCbLine_ziran_bjmp.setOnCheckedChangeListener(this);
        mCbLine_jingshen_bjmp.setOnCheckedChangeListener(this);
    }

    /**
     * The intent must carry an EmsBx under "EmsBx" with vehicle info, because the depreciation
     * price is read from it at once, and initResourceId must already have bound mLlSy and mLlJq.
     */
    @Override
    protected void initData() {
        mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
        mPrice = mTransmitEmsBx.getVehicleInfo().getVehicleDepreciationPrice();
        // The code-state map comes from a new CheckedStatusInfo, so its starting states are
        // whatever that class sets up.
        checkedStatusInfo = new CheckedStatusInfo();
        mStatusInfo = checkedStatusInfo.getStatusInfos();

        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // Business code "11" shows only ll_sy and hides ll_jq, "13" shows both, and any other code
        // leaves both sections as the layout declares them.
        if ("11".equals(userInfo.businessCode)) {
            mLlSy.setVisibility(View.VISIBLE);
            mLlJq.setVisibility(View.GONE);
        } else if ("13".equals(userInfo.businessCode)) {
            mLlSy.setVisibility(View.VISIBLE);
            mLlJq.setVisibility(View.VISIBLE);
        }
        // Appends to lists that start empty, so it must run only once per activity instance or the
        // popups would list every option twice.
        initInsureData();
    }

    /**
     * Pairs each label array with its value array by index into InsureTypeEntity objects; each
     * pair must keep the same length and order, because every loop indexes both arrays with one
     * counter.
     */
    private void initInsureData() {
        String[] list1Values = new String[]{"50000", "100000", "150000", "200000", "300000", "500000",
                "1000000", "1500000", "2000000"};
        String[] list1Labels = new String[]{"5万", "10万", "15万", "20万", "30万", "50万",
                "100万", "150万", "200万"};
        String[] list2Values = new String[]{"10000", "20000", "30000", "40000", "50000", "100000",
                "150000", "200000"};
        String[] list2Labels = new String[]{"1万", "2万", "3万", "4万", "5万", "10万", "15万", "20万"};
        // Scratch amounts have no separate labels: the loop below uses each value string as its
        // own label, so the popup shows "2000" rather than a formatted amount.
        String[] list4Values = new String[]{"2000", "5000", "10000", "20000"};
        // Glass and zhiding options both take their values from list3Values, so the first entry of
        // each is "1" and the second "2"; commit relies on this when it reads the zhiding choice
        // from mList3.
        String[] list3Labels = new String[]{"国产玻璃", "进口玻璃"};
        String[] zhiDingLabels = new String[]{"国产", "进口"};
        String[] list3Values = new String[]{"1", "2"};
        String[] list5Values = new String[]{"10000", "20000", "50000", "100000", "150000", "200000",
                "300000", "500000", "1000000"};
        String[] list5Labels = new String[]{"1万", "2万", "5万", "10万", "15万", "20万", "30万",
                "50万", "100万"};

        InsureTypeEntity insureTypeEntity;
        int i;
        for (i = 0; i < list1Values.length; i++) {
            insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(list1Labels[i]);
            insureTypeEntity.setValue(list1Values[i]);
            mList1.add(insureTypeEntity);
        }

        for (i = 0; i < list2Values.length; i++) {
            insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(list2Labels[i]);
            insureTypeEntity.setValue(list2Values[i]);
            mList2.add(insureTypeEntity);
        }

        // Loops run over the value array's length here and over the label array's length for the
        // two type lists, which works only while the paired arrays stay equal in length.
        for (i = 0; i < list4Values.length; i++) {
            insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(list4Values[i]);
            insureTypeEntity.setValue(list4Values[i]);
            mList4.add(insureTypeEntity);
        }

        for (i = 0; i < list3Labels.length; i++) {
            insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(list3Labels[i]);
            insureTypeEntity.setValue(list3Values[i]);
            mList3.add(insureTypeEntity);
        }

        for (i = 0; i < zhiDingLabels.length; i++) {
            insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(zhiDingLabels[i]);
            insureTypeEntity.setValue(list3Values[i]);
            mListZhiDing.add(insureTypeEntity);
        }

        for (i = 0; i < list5Values.length; i++) {
            insureTypeEntity = new InsureTypeEntity();
            insureTypeEntity.setLabel(list5Labels[i]);
            insureTypeEntity.setValue(list5Values[i]);
            mList5.add(insureTypeEntity);
        }
    }

    /**
     * Every click goes to checkRule first; a false result, given when the rule engine rejects the
     * change or the id has no case there, drops the click. Toggle rows then flip their box through
     * changeCheckBoxState, popup rows open showSelectPriceDialog and commit calls
     * checkSelectInsureTpye.
     */
    @Override
    public void onClick(View v) {
        if (checkRule(v)) {
            switch (v.getId()) {
                case R.id.iv_titleBar_left:
                    finish();
                    break;
                case R.id.rl_line1:
                    changeCheckBoxState(mCbLine_chesun);
                    break;
                case R.id.rl_line2:
                    // The current position is passed by value, so the popup sees the choice stored
                    // when it opens; the item handler writes the new choice back to the right
                    // field by switching on the TextView's id.
                    showSelectPriceDialog("请选择金额", mList1, mTvLine_sanzhe, mCurrentPosition_sanzhe);
                    break;
                case R.id.rl_line3:
                    showSelectPriceDialog("请选择金额", mList2, mTvLine_siji, mCurrentPosition_siji);
                    break;
                case R.id.rl_line4:
                    // siji and chengke share mList2 but keep separate position fields, so choosing
                    // for one leaves the other unchanged.
                    showSelectPriceDialog("请选择金额", mList2, mTvLine_chengke, mCurrentPosition_chengke);
                    break;
                case R.id.rl_line5:
                    changeCheckBoxState(mCbLine_daoqiang);
                    break;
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
                    showSelectPriceDialog("请选择种类", mListZhiDing, mTvLine_zhiding, mCurrentPosition_zhiding);
                    break;
                case R.id.rl_line11:
                    showSelectPriceDialog("请选择金额", mList5, mTvLine_jingshen, mCurrentPosition_jingshen);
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
                case R.id.rl_line21:
                    changeCheckBoxState(mCbLine_jingshen_bjmp);
                    break;
                case R.id.tv_commit:
                    checkSelectInsureTpye();
                    break;
                default:
                    break;
            }
        }
    }


    //汇总选中的险种并进入报价界面
    private void checkSelectInsureTpye() {
        // Walks the rows in fixed order and adds one SaleDetailView per row whose text is not
        // "不投保": seatNum is userInfo.seats, or the glass type for boli and zhiding; superType is
        // the row's coverage code; value is the picked amount, mPrice, or "0" for rows without an
        // amount of their own.
        List<SaleDetailView> saleDetailList = new ArrayList<>();
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // Cleared here so a repeated commit judges only the rows as they stand now.
        mInsureFlag = false;

        if (!"不投保".equals(mTvLine_chesun.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036001");
            saleDetailView.setValue(mPrice);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sanzhe.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036002");
            // The text check above relies on the popup handler writing a label only for positions
            // of 2 and up, so position - 2 is then a valid index into the list.
            saleDetailView.setValue(mList1.get(mCurrentPosition_sanzhe - 2).getValue());
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_siji.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036003");
            // Example: siji position 6 reads mList2.get(4), value "50000"; chengke below indexes
            // the same list with its own position.
            saleDetailView.setValue(mList2.get(mCurrentPosition_siji - 2).getValue());
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_chengke.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036004");
            saleDetailView.setValue(mList2.get(mCurrentPosition_chengke - 2).getValue());
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_daoqiang.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036005");
            saleDetailView.setValue(mPrice);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_boli.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            // For glass, the seat-number slot carries the glass type value and the amount is fixed
            // at "0"; picking "进口玻璃" stores position 3, so mList3.get(1) gives "2".
            saleDetailView.setSeatNum(mList3.get(mCurrentPosition_boli - 2).getValue());
            saleDetailView.setSuperType("036006");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_huahen.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036013");
            saleDetailView.setValue(mList4.get(mCurrentPosition_huahen - 2).getValue());
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sheshui.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036012");
            saleDetailView.setValue(mPrice);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_ziran.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036007");
            saleDetailView.setValue(mPrice);
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_zhiding.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            // The zhiding position indexes mList3, whose values line up entry for entry with
            // mListZhiDing, giving "1" or "2".
            saleDetailView.setSeatNum(mList3.get(mCurrentPosition_zhiding - 2).getValue());
            saleDetailView.setSuperType("036022");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_jingshen.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036036");
            // Example: jingshen position 5 reads mList5.get(3), value "100000".
            saleDetailView.setValue(mList5.get(mCurrentPosition_jingshen - 2).getValue());
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_teyue.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036024");
            // teyue and every bjmp row carry no amount of their own, so each sends "0" with its
            // code.
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_chesun_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036014");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sanzhe_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036015");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_siji_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036016");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_chengke_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036017");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_daoqiang_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036018");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_huahen_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036023");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_sheshui_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036025");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_ziran_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036019");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }
        if (!"不投保".equals(mTvLine_jingshen_bjmp.getText().toString())) {
            SaleDetailView saleDetailView = new SaleDetailView();
            saleDetailView.setSeatNum(userInfo.seats);
            saleDetailView.setSuperType("036037");
            saleDetailView.setValue("0");
            saleDetailList.add(saleDetailView);
            mInsureFlag = true;
        }

        // The list is stored on the EmsBx even when empty; only the flag below decides whether the
        // quote screen opens.
        mTransmitEmsBx.setSaleDetailList(saleDetailList);

        if (!mInsureFlag) {
            // Nothing was chosen, so the screen stays open and an error popup anchored at the
            // title bar asks for a coverage type.
            new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
        } else {
            // The same EmsBx, now holding the sale details, goes to PAInsureQuoteActivity under
            // "EmsBx", the key initData reads.
            Intent intent = new Intent(MyApplication.getInstance(), PAInsureQuoteActivity.class);
            intent.putExtra("EmsBx", mTransmitEmsBx);
            startActivity(intent);
        }
    }


    /**
     * The flip always changes state, so the registered listener fires onCheckedChanged, which
     * updates the row text and any linked rows.
     */
    private void changeCheckBoxState(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
    }


    /**
     * Maps each CheckBox id to its row TextView and forwards the new state to
     * changeTextColorFromCheckBox; ids without a case, such as cb_line22, change nothing else.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.cb_line1:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun, false);
                }
                break;
            case R.id.cb_line5:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang, false);
                }
                break;
            case R.id.cb_line8:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui, false);
                }
                break;
            case R.id.cb_line9:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran, false);
                }
                break;
            case R.id.cb_line12:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_teyue, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_teyue, false);
                }
                break;
            case R.id.cb_line13:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
                }
                break;
            case R.id.cb_line14:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
                }
                break;
            case R.id.cb_line15:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
                }
                break;
            case R.id.cb_line16:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
                }
                break;
            case R.id.cb_line17:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
                }
                break;
            case R.id.cb_line18:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
                }
                break;
            case R.id.cb_line19:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
                }
                break;
            case R.id.cb_line20:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
                }
                break;
            case R.id.cb_line21:
                if (isChecked) {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, true);
                } else {
                    changeTextColorFromCheckBox(mTvLine_jingshen_bjmp, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes "投保" in black or "不投保" in the divider colour, then applies the links: checking
     * chesun, daoqiang, sheshui or ziran also checks its bjmp box, and unchecking one clears it.
     * setChecked notifies only when the state really changes, so these calls re-enter
     * onCheckedChanged just for boxes that flip, which updates their texts in turn.
     */
    public void changeTextColorFromCheckBox(TextView view, boolean flag) {
        if (flag) {
            view.setText("投保");
            view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
            // Selecting chesun also shows "¥" followed by mPrice beside the row; unchecking clears
            // that text again.
            if (view == mTvLine_chesun) {
                mCbLine_chesun_bjmp.setChecked(true);
                mTvPrice_chesun.setText("\u00A5" + mPrice);
            } else if (view == mTvLine_daoqiang) {
                mCbLine_daoqiang_bjmp.setChecked(true);
            } else if (view == mTvLine_sheshui) {
                mCbLine_sheshui_bjmp.setChecked(true);
            } else if (view == mTvLine_ziran) {
                mCbLine_ziran_bjmp.setChecked(true);
            }
        } else {
            view.setText("不投保");
            view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
            // Unchecking chesun clears every row that depends on it: the daoqiang, sheshui, ziran
            // and teyue boxes with their bjmp boxes, and resets zhiding, huahen and boli to "不投保".
            // These are the same codes checkRule turned off for rl_line1, so the row texts and
            // mStatusInfo agree.
            if (view == mTvLine_chesun) {
                mCbLine_chesun_bjmp.setChecked(false);
                mTvPrice_chesun.setText("");
                mCbLine_daoqiang.setChecked(false);
                mCbLine_daoqiang_bjmp.setChecked(false);
                mCbLine_chesun_bjmp.setChecked(false);
                mCbLine_sheshui.setChecked(false);
                mCbLine_sheshui_bjmp.setChecked(false);
                mCbLine_ziran.setChecked(false);
                mCbLine_ziran_bjmp.setChecked(false);
                mCbLine_teyue.setChecked(false);

                //联动险种
                mTvLine_zhiding.setText("不投保");
                // zhiding, huahen and boli have no CheckBox, so they are reset by text alone;
                // their position fields are left as they were, and commit reads a position only
                // when the text is not "不投保".
                mTvLine_zhiding.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_huahen.setText("不投保");
                mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
                mTvLine_boli.setText("不投保");
                mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
                // Of these three rows only huahen has a bjmp box to clear.
                mCbLine_huahen_bjmp.setChecked(false);

            } else if (view == mTvLine_daoqiang) {
                mCbLine_daoqiang_bjmp.setChecked(false);
            } else if (view == mTvLine_sheshui) {
                mCbLine_sheshui_bjmp.setChecked(false);
            } else if (view == mTvLine_ziran) {
                mCbLine_ziran_bjmp.setChecked(false);
            }
        }
    }


    /**
     * Opens a full-screen popup listing the options under title, with the adapter told the stored
     * position. A pick writes the choice into textview, the matching position field and the code
     * map; boli, huahen, zhiding and jingshen run PARuleEngine first, and a rejected choice is
     * rolled back and leaves the row text as it was. The popup closes after any pick except the
     * header row, and on the cancel icon or the adapter's cancel callback.
     */
    private void showSelectPriceDialog(String title, final List<InsureTypeEntity> list, final TextView textview, final int currentPosition) {
        View selectInsurePopup = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_select_insure_type, null);
        TextView tv_pinnedheader = (TextView) selectInsurePopup.findViewById(R.id.tv_pinnedheader);
        tv_pinnedheader.setText(title);
        // Focusable and filling the screen, so it takes key and touch input while it is shown.
        final PopupWindow mSelectInsurePopup = new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set because PopupWindow on older platform versions needs one to
        // dismiss on outside touches and the back key.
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
        // The item handler below treats adapter position 0 as a header, 1 as "不投保" and p of 2 or
        // more as list entry p - 2, so the adapter must present its rows in that order.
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
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 第0项为标题行，不处理
                if (position == 0) {
                    // Returning here skips the dismiss at the end, so a header tap leaves the
                    // popup open.
                    return;
                } else if (position == 1) {
                    // "不投保" is written for every row before the switch, without a rule check; the
                    // switch then stores position 1 and clears any linked bjmp box and the row's
                    // codes.
                    textview.setText("不投保");
                    textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
                    switch (textview.getId()) {
                        case R.id.tv_line2:
                            mCurrentPosition_sanzhe = position;
                            mCbLine_sanzhe_bjmp.setChecked(false);
                            // Clearing sanzhe also clears jingshen, its bjmp box and codes 036036
                            // and 036037, so jingshen cannot stay selected once sanzhe is dropped.
                            mCurrentPosition_jingshen = position;
                            mTvLine_jingshen.setText("不投保");
                            mTvLine_jingshen.setTextColor(getResources().getColor(R.color.colorDivider));
                            mCbLine_jingshen_bjmp.setChecked(false);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036002", "036015", "036036", "036037");

                            break;
                        case R.id.tv_line3:
                            mCurrentPosition_siji = position;
                            mCbLine_siji_bjmp.setChecked(false);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003", "036016");

                            break;
                        case R.id.tv_line4:
                            mCurrentPosition_chengke = position;
                            mCbLine_chengke_bjmp.setChecked(false);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004", "036017");

                            break;
                        case R.id.tv_line6:
                            mCurrentPosition_boli = position;

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036006");

                            break;
                        case R.id.tv_line7:
                            mCurrentPosition_huahen = position;
                            mCbLine_huahen_bjmp.setChecked(false);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036013", "036023");

                            break;
                        case R.id.tv_line10:
                            mCurrentPosition_zhiding = position;

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036022");

                            break;
                        case R.id.tv_line11:
                            mCurrentPosition_jingshen = position;
                            mCbLine_jingshen_bjmp.setChecked(false);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036036", "036037");

                            break;
                    }

                } else {
                    // A real amount or type was picked, position 2 or more; the row shows list
                    // entry position - 2, so position 2 shows the first label.
                    switch (textview.getId()) {
                        case R.id.tv_line2:
                            mCurrentPosition_sanzhe = position;
                            // sanzhe, siji and chengke are set without asking PARuleEngine, and
                            // selecting one also checks its bjmp box together with the code pair.
                            mCbLine_sanzhe_bjmp.setChecked(true);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002", "036015");

                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            break;
                        case R.id.tv_line3:
                            mCurrentPosition_siji = position;
                            mCbLine_siji_bjmp.setChecked(true);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");

                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            break;
                        case R.id.tv_line4:
                            mCurrentPosition_chengke = position;
                            mCbLine_chengke_bjmp.setChecked(true);

                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");

                            textview.setText(list.get(position - 2).getLabel());
                            textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            break;
                        // Glass goes through the rule engine: the code is set first, then
                        // validated, and on rejection the code is reversed and the reply shown
                        // while the row text stays as it was.
                        case R.id.tv_line6:
                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.changeAndSave(true, "036006");
                            // runEngine reads the whole map, so its answer covers the glass code
                            // together with every code already chosen on this screen.
                            String errorMessage = PARuleEngine.getInstance().runEngine(mStatusInfo);
                            if (!errorMessage.equals(NO_PROBLEM)) {
                                //反转
                                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
                                new ErrorPopupWindow(getApplicationContext(), mTitleBar, errorMessage);
                            } else {
                                mCurrentPosition_boli = position;
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            }
                            break;
                        // Same set, check and undo pattern for huahen, with 036013 and 036023 set
                        // and reversed as a pair so the two codes move together.
                        case R.id.tv_line7:
                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013", "036023");
                            String errorMessage_huahen = PARuleEngine.getInstance().runEngine(mStatusInfo);
                            if (!errorMessage_huahen.equals(NO_PROBLEM)) {
                                //反转
                                mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
                                new ErrorPopupWindow(PASelectInsureTypeActivity.this, mTitleBar, errorMessage_huahen);
                            } else {
                                mCurrentPosition_huahen = position;
                                mCbLine_huahen_bjmp.setChecked(true);
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            }
                            break;
                        case R.id.tv_line10:
                            mCurrentPosition_zhiding = position;
                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.changeAndSave(true, "036022");
                            String errorMessage_zhiding = PARuleEngine.getInstance().runEngine(mStatusInfo);
                            if (!errorMessage_zhiding.equals(NO_PROBLEM)) {
                                //反转
                                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
                                new ErrorPopupWindow(PASelectInsureTypeActivity.this, mTitleBar, errorMessage_zhiding);
                            } else {
                                mCurrentPosition_zhiding = position;
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            }
                            break;
                        // jingshen pairs 036036 with 036037 and, once accepted, also checks its
                        // bjmp box.
                        case R.id.tv_line11:
                            //改变险种状态
                            mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036036", "036037");
                            String errorMessage_jingshen = PARuleEngine.getInstance().runEngine(mStatusInfo);
                            if (!errorMessage_jingshen.equals(NO_PROBLEM)) {
                                //反转
                                mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036036", "036037");
                                new ErrorPopupWindow(PASelectInsureTypeActivity.this, mTitleBar, errorMessage_jingshen);
                            } else {
                                mCurrentPosition_jingshen = position;
                                mCbLine_jingshen_bjmp.setChecked(true);
                                textview.setText(list.get(position - 2).getLabel());
                                textview.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
                            }
                            break;
                    }
                }
                // Runs after every branch except the header tap, including a rejected rule check,
                // so the popup closes once the error popup is raised.
                mSelectInsurePopup.dismiss();
            }
        });
        mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Decides whether onClick may proceed. Popup rows, back and commit pass straight through;
     * toggle rows change their codes in the map first, ask PARuleEngine.runEngine and, on any
     * reply other than NO_PROBLEM, reverse the change, show the reply and return false. Among the
     * toggle rows only rl_line1 skips the engine. The map changes before the CheckBox flips, so
     * mStatusInfo already holds the new state when onCheckedChanged runs.
     */
    public boolean checkRule(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBar_left:
                return true;
            case R.id.rl_line3:   //司机
                return true;
            case R.id.rl_line4:   //乘客
                return true;
            case R.id.rl_line1:   //车损
                // The new state is the opposite of 036001's current one, applied to both 036001
                // and 036014; if 036001 was checked, both become unchecked and the next step also
                // clears every code that depends on it.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(), "036001", "036014");
                // Passing the just-read false clears 036014 again along with the dependent codes
                // listed, the same rows changeTextColorFromCheckBox resets when chesun is
                // unchecked.
                if (!mStatusInfo.get("036001").getIsChecked()) {
                    mStatusInfo = checkedStatusInfo.multi_changeAndSave(mStatusInfo.get("036001").getIsChecked(), "036014", "036005", "036018", "036007", "036019", "036024", "036022", "036012", "036025", "036006", "036013", "036023");
                }
                return true;
            case R.id.rl_line2:   //三者
                return true;
            case R.id.rl_line7:     //划痕
                return true;
            case R.id.rl_line12:     //特约
                // teyue has no bjmp partner, so only 036024 is flipped; the same
                // reverseStatusAndSave call is repeated to undo it when the engine refuses.
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                String errorMessage_teyue = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!errorMessage_teyue.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
                    new ErrorPopupWindow(this, mTitleBar, errorMessage_teyue);
                    return false;
                } else {
                    return true;
                }

            case R.id.rl_line5:   //盗抢险
                // A main coverage with a bjmp partner sets both codes to the opposite of the main
                // code's state, mirroring how changeTextColorFromCheckBox checks and clears the
                // bjmp box with it; rejection reverses both.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(), "036005", "036018");
                String d2 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d2.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036005", "036018");
                    new ErrorPopupWindow(this, mTitleBar, d2);
                    return false;
                } else {
                    return true;
                }

            // A bjmp row flips only its own code, so the engine sees the bjmp code changed while
            // the main code keeps its state.
            case R.id.rl_line17:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                String errorMessage_daoqiang_bjmp = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!errorMessage_daoqiang_bjmp.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
                    new ErrorPopupWindow(this, mTitleBar, errorMessage_daoqiang_bjmp);
                    return false;
                } else {
                    return true;
                }

            case R.id.rl_line8:   //涉水
                // sheshui follows the paired pattern with 036012 and 036025.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(), "036012", "036025");
                String d3 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d3.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012", "036025");
                    new ErrorPopupWindow(this, mTitleBar, d3);
                    return false;
                } else {
                    return true;
                }

            case R.id.rl_line19:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                String d6 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d6.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
                    new ErrorPopupWindow(this, mTitleBar, d6);
                    return false;
                } else {
                    return true;
                }
            case R.id.rl_line9:   //自燃
                // ziran follows the paired pattern with 036007 and 036019.
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(), "036007", "036019");
                String d4 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d4.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007", "036019");
                    new ErrorPopupWindow(this, mTitleBar, d4);
                    return false;
                } else {
                    return true;
                }

            case R.id.rl_line20:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                String d7 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d7.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
                    new ErrorPopupWindow(this, mTitleBar, d7);
                    return false;
                } else {
                    return true;
                }
            // Popup rows return true here; their code changes and rule checks happen in
            // showSelectPriceDialog's item handler once a choice is made.
            case R.id.rl_line10:   //指定
                return true;
            case R.id.rl_line11:   //精神
                return true;
            case R.id.rl_line6:   //玻璃
                return true;
            case R.id.rl_line22:
                return true;
            case R.id.rl_line21:
                // jingshen's bjmp row flips 036037 alone, leaving 036036 as the popup last set it.
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
                String d9 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d9.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036037");
                    new ErrorPopupWindow(this, mTitleBar, d9);
                    return false;
                } else {
                    return true;
                }
            // bjmp rows 13 to 16 and 18 use the single-code pattern with 036014, 036015, 036016,
            // 036017 and 036023 respectively.
            case R.id.rl_line13:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                String d10 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d10.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
                    new ErrorPopupWindow(this, mTitleBar, d10);
                    return false;
                } else {
                    return true;
                }
            case R.id.rl_line14:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                String d11 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d11.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
                    new ErrorPopupWindow(this, mTitleBar, d11);
                    return false;
                } else {
                    return true;
                }
            case R.id.rl_line15:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                String d12 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d12.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
                    new ErrorPopupWindow(this, mTitleBar, d12);
                    return false;
                } else {
                    return true;
                }
            case R.id.rl_line16:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                String d13 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d13.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
                    new ErrorPopupWindow(this, mTitleBar, d13);
                    return false;
                } else {
                    return true;
                }
            case R.id.rl_line18:
                mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                String d8 = PARuleEngine.getInstance().runEngine(mStatusInfo);
                if (!d8.equals(NO_PROBLEM)) {
                    //反转
                    mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
                    new ErrorPopupWindow(this, mTitleBar, d8);
                    return false;
                } else {
                    return true;
                }
            case R.id.tv_commit:
                return true;
            default:
                // Unlisted ids are refused, so a new clickable view needs a case here or onClick
                // will ignore it.
                return false;
        }
    }
}
