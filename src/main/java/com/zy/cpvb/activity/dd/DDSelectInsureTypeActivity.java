/*
 * Lets the user pick motor insurance coverages for the vehicle in the incoming EmsBx, then builds
 * a SaleDetailView list from those picks and passes the EmsBx on to DDInsureQuoteActivity. Each
 * row is either a checkbox, toggled by tapping the row, or a label filled from a popup list of
 * amounts or types. The label text ("投保", "不投保" or a chosen amount) is what the submit step reads.
 * Every tap first goes through checkRule, which updates a per-code status map in CheckedStatusInfo
 * and asks DDRuleEngine to validate it; if the engine does not return "0000", the change is undone
 * and an error is shown. The user's businessCode decides which sections are visible and whether a
 * submit may go on.
 */
package com.zy.cpvb.activity.dd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zy.cpvb.entity.VehicleInfo;
import com.zy.cpvb.globalsettings.GlobalConstants;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.CalendarDialog;
import com.zy.cpvb.mywidget.ErrorPopupWindow;
import com.zy.cpvb.utils.DDRuleEngine;
import com.zy.cpvb.utils.DateUtils;
import com.zy.cpvb.utils.InsureTypeUtil;
import com.zy.cpvb.utils.PriceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DDSelectInsureTypeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

  /**
   * 信息布局
   */
  private LinearLayout mLlSy;
  /**
   * Shown with or without mLlSy depending on businessCode in initResourceId; "12" and "13" show it
   * and also pre-check mCbLine_jqcc.
   */
  private LinearLayout mLlJq;

  /**
   * 商业险Layout布局
   */
  private RelativeLayout mRlLine_sanzhe;
  private RelativeLayout mRlLine_chesun;
  private RelativeLayout mRlLine_daoqiang;
  private RelativeLayout mRlLine_boli;
  private RelativeLayout mRlLine_ziran;
  private RelativeLayout mRlLine_siji;
  private RelativeLayout mRlLine_chengke;
  private RelativeLayout mRlLine_zhiding;
  private RelativeLayout mRlLine_chesun_bjmp;
  private RelativeLayout mRlLine_sanzhe_bjmp;
  private RelativeLayout mRlLine_daoqiang_bjmp;
  private RelativeLayout mRlLine_siji_bjmp;
  private RelativeLayout mRlLine_chengke_bjmp;
  private RelativeLayout mRlLine_jqcc;
  /**
   * 能源Layout和车辆购置发票日期布局
   */
  private RelativeLayout mRlLine_nengyuan;
  private RelativeLayout mRlLine_gcfp;

  private RelativeLayout mRlLine_huahen;
  private RelativeLayout mRlLine_huahen_bjmp;
  private RelativeLayout mRlLine_ziran_bjmp;
  private RelativeLayout mRlLine_sheshui;
  private RelativeLayout mRlLine_sheshui_bjmp;

  //特约
  private RelativeLayout mRlLine_teyue;

  /**
   * Anchor view for the ErrorPopupWindow shown after each rule failure and each failed submit
   * check.
   */
  private RelativeLayout mTitleBar;


  private TextView mTvLine_sanzhe;
  private TextView mTvLine_chesun;
  private TextView mTvLine_daoqiang;
  private TextView mTvLine_boli;
  private TextView mTvLine_ziran;
  private TextView mTvLine_siji;
  private TextView mTvLine_chengke;
  private TextView mTvLine_zhiding;
  private TextView mTvLine_chesun_bjmp;
  private TextView mTvLine_sanzhe_bjmp;
  private TextView mTvLine_daoqiang_bjmp;
  private TextView mTvLine_siji_bjmp;
  private TextView mTvLine_chengke_bjmp;
  /**
   * Its text is set through the cb_line14 listener and is the only input that decides
   * mForceInsureFlag at submit.
   */
  private TextView mTvLine_jqcc;
  private TextView mTvLine_huahen;
  private TextView mTvLine_huahen_bjmp;
  private TextView mTvLine_nengyuan;
  //车辆购置发票日期
  private TextView mTvLine_gcfp;
  private TextView mTvLine_ziran_bjmp;
  private TextView mTvLine_sheshui;
  private TextView mTvLine_sheshui_bjmp;
  private TextView mTvLine_teyue;

  private CheckBox mCbLine_chesun;
  private CheckBox mCbLine_daoqiang;
  private CheckBox mCbLine_ziran;
  private CheckBox mCbLine_zhiding;
  private CheckBox mCbLine_chesun_bjmp;
  private CheckBox mCbLine_sanzhe_bjmp;
  private CheckBox mCbLine_daoqiang_bjmp;
  private CheckBox mCbLine_siji_bjmp;
  private CheckBox mCbLine_chengke_bjmp;
  private CheckBox mCbLine_jqcc;
  private CheckBox mCbLine_huahen_bjmp;
  private CheckBox mCbLine_ziran_bjmp;
  private CheckBox mCbLine_sheshui;
  private CheckBox mCbLine_sheshui_bjmp;
  private CheckBox mCbLine_teyue;


  private TextView mTvCommit;
  /**
   * Shows "¥" plus the vehicle's real price while the chesun checkbox is checked, and is emptied
   * when it is unchecked.
   */
  private TextView mTvPriceLine_chensun;
  private TextView mTvPriceLine_daoqiang;
  private TextView mTvPriceLine_ziran;
  private TextView mTvPriceLine_zhiding;
  private TextView mTvPriceLine_sheshui;

  private TextView mTvPriceLine_boli;
  private TextView mTvPriceLine_teyue;

  //声明选择发票日期对话框
  private CalendarDialog calendarDialog;

  /**
   * Amount lists for the popup rows. inflateInsureData fills them with labels only, so their
   * entries carry no value. In the popup, list entry i sits at position i + 2: position 0 is
   * ignored by the item listener and position 1 stands for "不投保".
   */
  private List<InsureTypeEntity> mList_sanzhe = new ArrayList<>();
  private List<InsureTypeEntity> mList_siji = new ArrayList<>();
  private List<InsureTypeEntity> mList_chengke = new ArrayList<>();
  /**
   * Glass types built in initData. Unlike the amount lists, these entries carry a code through
   * getValue, which submit sends as the value type.
   */
  private List<InsureTypeEntity> mList_boli = new ArrayList<>();
  /**
   * Energy types built in initData. On submit, the chosen entry's value is saved to
   * UserInfo.energyType; when nothing was picked, the first entry is saved.
   */
  private List<InsureTypeEntity> mList_nengyuan = new ArrayList<>();
  private List<InsureTypeEntity> mList6 = new ArrayList<>();
  private List<InsureTypeEntity> mList_huahen = new ArrayList<>();

  //record positions
  private int mCurrentPosition_sanzhe = 1;     //记录sanzhe位置
  /**
   * Every position field holds a popup row index, not a list index. 1 is the start value and also
   * what the "不投保" row stores; a value p of 2 or more selects list entry p - 2.
   */
  private int mCurrentPosition_siji = 1;       //记录siji险种位置
  private int mCurrentPosition_chengke = 1;    //记录chengke险种位置
  private int mCurrentPosition_boli = 1;       //记录boli位置
  private int mCurrentPosition_nengyuan = 1;   //记录能源类型位置
  private int mCurrentPosition6 = 1;
  private int mCurrentPosition_huahen = 1;

  //默认值
  private static final String NO_PROBLEM = "0000";
  /**
   * Seat count and unit amount sent for coverages valued on the whole vehicle; only the siji and
   * chengke rows send other values.
   */
  private static final String DEFAULT_SEAT_NUM = "0";
  private static final String DEFAULT_UNIT_AMOUNT = "0";

  /**
   * Read from the intent in initData. It is handed to the quote screen with its sale detail list,
   * code and buy date filled in.
   */
  private EmsBx mTransmitEmsBx;
  /**
   * Supplies the real price used as the coverage value for several rows, and the load person count
   * used by the chengke row.
   */
  private VehicleInfo mVehicleInfo;
  private CheckedStatusInfo checkedStatusInfo;//声明选中状态对象

  /**
   * Set true by submit when at least one commercial row is not "不投保". Business codes "11" and "13"
   * refuse to continue while it is false.
   */
  private boolean mInsureFlag = false;
  private boolean mBusinessInsureFlag = false;
  /**
   * True when the jqcc label is not "不投保". It is passed with mInsureFlag to
   * InsureTypeUtil.getBusinessCode.
   */
  private boolean mForceInsureFlag = false;

  /**
   * The same map that checkedStatusInfo owns. Every change call returns the map; the result is
   * stored back here and handed to DDRuleEngine.
   */
  private HashMap<String, SaleDetailView> mStatusInfo;//声明选中状态集合

  private String mSelectDate;//保存选择的发票时间

  /**
   * Only sets the layout. The init overrides below look up views by id in this layout, so it must
   * be in place before they run.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dd_select_insure_type);
  }

  /**
   * Hides the right title icon and routes the left icon to onClick, where checkRule passes
   * iv_titleBar_left and the activity finishes.
   */
  @Override protected void initTitle() {
    mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
    ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
    ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
    TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
    mTvTitleBarTitle.setText("选择险种");
    mIvTitleBarRight.setVisibility(View.GONE);
    mIvTitleBarLeft.setOnClickListener(this);//监听标题栏左按钮，返回上一活动。
  }

  /**
   * 返回本界面时重置投保标志
   */
  @Override protected void onResume() {
    // checkSelectInsureTpye recomputes mInsureFlag on each submit. Without this reset, a commercial
    // choice made before opening the quote screen would still count after every row is set back to
    // "不投保".
    mInsureFlag = false;
    mForceInsureFlag = false;
    super.onResume();
  }

  /**
   * Binds every row, checkbox and price view and registers this activity as their click and check
   * listener. It then shows the sections for the user's businessCode. The listeners are attached
   * before the businessCode block, so setChecked(true) on mCbLine_jqcc there already runs
   * onCheckedChanged.
   */
  @Override protected void initResourceId() {
    mRlLine_sanzhe = (RelativeLayout) findViewById(R.id.rl_line1);
    mTvLine_sanzhe = (TextView) findViewById(R.id.tv_line1);
    mRlLine_chesun = (RelativeLayout) findViewById(R.id.rl_line2);
    mCbLine_chesun = (CheckBox) findViewById(R.id.cb_line2);
    mTvLine_chesun = (TextView) findViewById(R.id.tv_line2);
    mTvPriceLine_chensun = (TextView) findViewById(R.id.tv_price_line2);
    mRlLine_daoqiang = (RelativeLayout) findViewById(R.id.rl_line3);
    mCbLine_daoqiang = (CheckBox) findViewById(R.id.cb_line3);
    mTvLine_daoqiang = (TextView) findViewById(R.id.tv_line3);
    mTvPriceLine_daoqiang = (TextView) findViewById(R.id.tv_price_line3);
    mRlLine_boli = (RelativeLayout) findViewById(R.id.rl_line4);
    mTvLine_boli = (TextView) findViewById(R.id.tv_line4);

    mRlLine_ziran = (RelativeLayout) findViewById(R.id.rl_line5);
    mCbLine_ziran = (CheckBox) findViewById(R.id.cb_line5);
    mTvLine_ziran = (TextView) findViewById(R.id.tv_line5);
    mTvPriceLine_ziran = (TextView) findViewById(R.id.tv_price_line5);
    mRlLine_siji = (RelativeLayout) findViewById(R.id.rl_line6);
    mTvLine_siji = (TextView) findViewById(R.id.tv_line6);
    mRlLine_chengke = (RelativeLayout) findViewById(R.id.rl_line7);
    mTvLine_chengke = (TextView) findViewById(R.id.tv_line7);

    //附加险
    mCbLine_zhiding = (CheckBox) findViewById(R.id.cb_line8);
    mTvLine_zhiding = (TextView) findViewById(R.id.tv_line8);
    mRlLine_zhiding = (RelativeLayout) findViewById(R.id.rl_line8);
    mTvPriceLine_zhiding = (TextView) findViewById(R.id.tv_price_line8);
    mCbLine_chesun_bjmp = (CheckBox) findViewById(R.id.cb_line9);
    mTvLine_chesun_bjmp = (TextView) findViewById(R.id.tv_line9);
    mRlLine_chesun_bjmp = (RelativeLayout) findViewById(R.id.rl_line9);
    mCbLine_sanzhe_bjmp = (CheckBox) findViewById(R.id.cb_line10);
    mTvLine_sanzhe_bjmp = (TextView) findViewById(R.id.tv_line10);
    mRlLine_sanzhe_bjmp = (RelativeLayout) findViewById(R.id.rl_line10);
    mCbLine_daoqiang_bjmp = (CheckBox) findViewById(R.id.cb_line11);
    mTvLine_daoqiang_bjmp = (TextView) findViewById(R.id.tv_line11);
    mRlLine_daoqiang_bjmp = (RelativeLayout) findViewById(R.id.rl_line11);
    mCbLine_siji_bjmp = (CheckBox) findViewById(R.id.cb_line12);
    mTvLine_siji_bjmp = (TextView) findViewById(R.id.tv_line12);
    mRlLine_siji_bjmp = (RelativeLayout) findViewById(R.id.rl_line12);
    mCbLine_chengke_bjmp = (CheckBox) findViewById(R.id.cb_line13);
    mTvLine_chengke_bjmp = (TextView) findViewById(R.id.tv_line13);
    mRlLine_chengke_bjmp = (RelativeLayout) findViewById(R.id.rl_line13);
    mCbLine_jqcc = (CheckBox) findViewById(R.id.cb_line14);
    mTvLine_jqcc = (TextView) findViewById(R.id.tv_line14);
    mRlLine_jqcc = (RelativeLayout) findViewById(R.id.rl_line14);
    mTvLine_nengyuan = (TextView) findViewById(R.id.tv_line15);
    mRlLine_nengyuan = (RelativeLayout) findViewById(R.id.rl_line15);
    //车辆购置发票日期
    mTvLine_gcfp = (TextView) findViewById(R.id.tv_line16);
    mRlLine_gcfp = (RelativeLayout) findViewById(R.id.rl_line16);
    mRlLine_huahen = (RelativeLayout) findViewById(R.id.rl_line17);
    mTvLine_huahen = (TextView) findViewById(R.id.tv_line17);
    mRlLine_huahen_bjmp = (RelativeLayout) findViewById(R.id.rl_line18);
    mTvLine_huahen_bjmp = (TextView) findViewById(R.id.tv_line18);
    mCbLine_huahen_bjmp = (CheckBox) findViewById(R.id.cb_line18);

    mRlLine_ziran_bjmp = (RelativeLayout) findViewById(R.id.rl_line19);
    mCbLine_ziran_bjmp = (CheckBox) findViewById(R.id.cb_line19);
    mTvLine_ziran_bjmp = (TextView) findViewById(R.id.tv_line19);
    mRlLine_sheshui = (RelativeLayout) findViewById(R.id.rl_line20);
    mCbLine_sheshui = (CheckBox) findViewById(R.id.cb_line20);
    mTvLine_sheshui = (TextView) findViewById(R.id.tv_line20);
    mTvPriceLine_sheshui = (TextView) findViewById(R.id.tv_price_line20);
    mRlLine_sheshui_bjmp = (RelativeLayout) findViewById(R.id.rl_line21);
    mTvLine_sheshui_bjmp = (TextView) findViewById(R.id.tv_line21);
    mCbLine_sheshui_bjmp = (CheckBox) findViewById(R.id.cb_line21);
    mTvCommit = (TextView) findViewById(R.id.tv_commit);

    //特约
    mRlLine_teyue = (RelativeLayout) findViewById(R.id.rl_line22);
    mTvLine_teyue = (TextView) findViewById(R.id.tv_line22);
    mCbLine_teyue = (CheckBox) findViewById(R.id.cb_line22);
    mTvPriceLine_teyue = (TextView) findViewById(R.id.tv_price_line22);

    //信息布局
    mLlSy = (LinearLayout) findViewById(R.id.ll_sy);
    mLlJq = (LinearLayout) findViewById(R.id.ll_jq);

    // Row clicks go to onClick, which runs checkRule first. Checkbox changes, including ones made
    // from code, go to onCheckedChanged.
    mRlLine_sanzhe.setOnClickListener(this);
    mRlLine_chesun.setOnClickListener(this);
    mRlLine_daoqiang.setOnClickListener(this);
    mRlLine_boli.setOnClickListener(this);
    mRlLine_ziran.setOnClickListener(this);
    mRlLine_siji.setOnClickListener(this);
    mRlLine_chengke.setOnClickListener(this);
    mRlLine_zhiding.setOnClickListener(this);
    mRlLine_chesun_bjmp.setOnClickListener(this);
    mRlLine_sanzhe_bjmp.setOnClickListener(this);
    mRlLine_daoqiang_bjmp.setOnClickListener(this);
    mRlLine_siji_bjmp.setOnClickListener(this);
    mRlLine_chengke_bjmp.setOnClickListener(this);
    mRlLine_jqcc.setOnClickListener(this);
    mRlLine_nengyuan.setOnClickListener(this);
    //车辆购置发票日期
    mRlLine_gcfp.setOnClickListener(this);

    mRlLine_huahen.setOnClickListener(this);
    mRlLine_huahen_bjmp.setOnClickListener(this);
    mRlLine_ziran_bjmp.setOnClickListener(this);
    mRlLine_sheshui.setOnClickListener(this);
    mRlLine_sheshui_bjmp.setOnClickListener(this);

    mRlLine_teyue.setOnClickListener(this);

    mCbLine_chesun.setOnCheckedChangeListener(this);
    mCbLine_daoqiang.setOnCheckedChangeListener(this);
    mCbLine_ziran.setOnCheckedChangeListener(this);
    mCbLine_zhiding.setOnCheckedChangeListener(this);
    mCbLine_chesun_bjmp.setOnCheckedChangeListener(this);
    mCbLine_sanzhe_bjmp.setOnCheckedChangeListener(this);
    mCbLine_daoqiang_bjmp.setOnCheckedChangeListener(this);
    mCbLine_siji_bjmp.setOnCheckedChangeListener(this);
    mCbLine_chengke_bjmp.setOnCheckedChangeListener(this);
    mCbLine_jqcc.setOnCheckedChangeListener(this);
    mCbLine_huahen_bjmp.setOnCheckedChangeListener(this);
    mCbLine_ziran_bjmp.setOnCheckedChangeListener(this);
    mCbLine_sheshui.setOnCheckedChangeListener(this);
    mCbLine_sheshui_bjmp.setOnCheckedChangeListener(this);

    //特约
    mCbLine_teyue.setOnCheckedChangeListener(this);

    mTvCommit.setOnClickListener(this);

    //根据业务类型显示商业险/交强险布局
    UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
    // "11" shows only mLlSy, "12" only mLlJq, and "13" both. Any other value leaves both sections
    // as the layout defines them and does not pre-check jqcc.
    if ("11".equals(userInfo.businessCode)) {
      mLlSy.setVisibility(View.VISIBLE);
      mLlJq.setVisibility(View.GONE);
    } else if ("12".equals(userInfo.businessCode)) {
      mLlSy.setVisibility(View.GONE);
      mLlJq.setVisibility(View.VISIBLE);
      // The listener is already attached, so this runs onCheckedChanged for cb_line14.
      // mTvLine_jqcc then reads "投保" and submit sets mForceInsureFlag without any tap.
      mCbLine_jqcc.setChecked(true);
    } else if ("13".equals(userInfo.businessCode)) {
      mLlSy.setVisibility(View.VISIBLE);
      mLlJq.setVisibility(View.VISIBLE);
      mCbLine_jqcc.setChecked(true);
    }
    //隐藏部分价格显示
    mTvPriceLine_daoqiang.setVisibility(View.GONE);
    mTvPriceLine_ziran.setVisibility(View.GONE);
    mTvPriceLine_zhiding.setVisibility(View.GONE);
  }

  /**
   * Reads the EmsBx the previous screen stored under "EmsBx", creates the status map, and fills
   * the energy, glass and amount lists. It must run before any dialog opens, because the dialogs
   * and submit index these lists by the stored positions.
   */
  @Override
  protected void initData() {
    //接收数据
    mTransmitEmsBx = (EmsBx) getIntent().getSerializableExtra("EmsBx");
    mVehicleInfo = mTransmitEmsBx.getVehicleInfo();
    //保存所有险种是否被选中的集合
    checkedStatusInfo = new CheckedStatusInfo();
    // mStatusInfo starts as this object's map and is later replaced by the return value of each
    // change call on the same object.
    mStatusInfo = checkedStatusInfo.getStatusInfos();

    //能源类型
    InsureTypeEntity entity1 = new InsureTypeEntity("燃油", "0");
    InsureTypeEntity entity2 = new InsureTypeEntity("纯电动", "1");
    InsureTypeEntity entity3 = new InsureTypeEntity("燃料电池", "2");
    InsureTypeEntity entity4 = new InsureTypeEntity("插电式混合动力", "3");
    InsureTypeEntity entity5 = new InsureTypeEntity("其他混合动力", "4");
    // Energy codes "0" to "4" follow list order; entry 0 ("0") is the one saved when no energy
    // type is chosen.
    mList_nengyuan.add(entity1);
    mList_nengyuan.add(entity2);
    mList_nengyuan.add(entity3);
    mList_nengyuan.add(entity4);
    mList_nengyuan.add(entity5);
    //玻璃类型
    InsureTypeEntity entity_boli_1 = new InsureTypeEntity("国产玻璃", "1");
    InsureTypeEntity entity_boli_2 = new InsureTypeEntity("进口玻璃", "2");
    InsureTypeEntity entity_boli_3 = new InsureTypeEntity("国产玻璃(特殊材质)", "3");
    InsureTypeEntity entity_boli_4 = new InsureTypeEntity("进口玻璃(特殊材质)", "4");
    // With stored position p, submit sends the code of entry p - 2. For example, p = 2 sends "1"
    // and p = 5 sends "4".
    mList_boli.add(entity_boli_1);
    mList_boli.add(entity_boli_2);
    mList_boli.add(entity_boli_3);
    mList_boli.add(entity_boli_4);

    // Adds the amount lists for sanzhe, siji, chengke and huahen, which the dialogs need before
    // they can show any amount.
    inflateInsureData();

  }


  /**
   * checkRule both validates and updates the status map. Only when it returns true does the click
   * toggle a checkbox, open a dialog or submit, so a rejected toggle leaves the checkbox and its
   * label as they were.
   */
  @Override
  public void onClick(View v) {
    //先按规则检查本次操作是否允许
    if (checkRule(v)) {
      switch (v.getId()) {
        case R.id.tv_commit:
          // Builds the sale details and may navigate; every validation message is shown from
          // inside it.
          checkSelectInsureTpye();
          break;
        case R.id.rl_line2:
          // Toggling the checkbox runs onCheckedChanged. That sets the label submit reads and
          // checks or clears the related bjmp and dependent rows.
          changeCheckBoxState(mCbLine_chesun);
          break;
        case R.id.rl_line1:
          // The stored position is kept when the dialog opens. It is set again only when a
          // row other than 0 is picked.
          showSelectPriceDialog("请选择金额", mList_sanzhe, mTvLine_sanzhe, mCurrentPosition_sanzhe);
          break;
        case R.id.rl_line6:
          showSelectPriceDialog("请选择金额", mList_siji, mTvLine_siji, mCurrentPosition_siji);
          break;
        case R.id.rl_line7:
          showSelectPriceDialog("请选择金额", mList_chengke, mTvLine_chengke, mCurrentPosition_chengke);
          break;
        case R.id.rl_line3:
          changeCheckBoxState(mCbLine_daoqiang);
          break;
        case R.id.rl_line4:       //玻璃类型
          showSelectPriceDialog("请选择玻璃类型", mList_boli, mTvLine_boli, mCurrentPosition_boli);
          break;
        case R.id.rl_line17:
          showSelectPriceDialog("请选择金额", mList_huahen, mTvLine_huahen, mCurrentPosition_huahen);
          break;
        case R.id.rl_line20:
          changeCheckBoxState(mCbLine_sheshui);
          break;
        case R.id.rl_line5:
          changeCheckBoxState(mCbLine_ziran);
          break;
        case R.id.rl_line8:
          changeCheckBoxState(mCbLine_zhiding);
          break;

        case R.id.rl_line22:
          changeCheckBoxState(mCbLine_teyue);
          break;
        case R.id.rl_line9:
          changeCheckBoxState(mCbLine_chesun_bjmp);
          break;
        case R.id.rl_line10:
          changeCheckBoxState(mCbLine_sanzhe_bjmp);
          break;
        case R.id.rl_line11:
          changeCheckBoxState(mCbLine_daoqiang_bjmp);
          break;
        case R.id.rl_line12:
          changeCheckBoxState(mCbLine_siji_bjmp);
          break;
        case R.id.rl_line13:
          changeCheckBoxState(mCbLine_chengke_bjmp);
          break;
        case R.id.rl_line18:
          changeCheckBoxState(mCbLine_huahen_bjmp);
          break;
        case R.id.rl_line21:
          changeCheckBoxState(mCbLine_sheshui_bjmp);
          break;
        case R.id.rl_line19:
          changeCheckBoxState(mCbLine_ziran_bjmp);
          break;
        case R.id.rl_line15:      //能源类型
          showSelectPriceDialog("能源类型", mList_nengyuan, mTvLine_nengyuan, mCurrentPosition_nengyuan);
          break;
        case R.id.rl_line16:        //车辆购置发票日期
          // The chosen date appears on mTvLine_gcfp when the calendar closes, and submit reads it
          // back from that label.
          showCalendarPopupDialog();
          break;
        case R.id.iv_titleBar_left:
          finish();
          break;
        default:
          break;
      }
    }
  }

  /**
   * 收集所选险种，校验后跳转报价界面
   */
  private void checkSelectInsureTpye() {
    // Each commercial row adds one SaleDetailView when its label is not "不投保". The label, not a
    // checkbox, is the test, so dialog rows and checkbox rows are read the same way. The list is
    // rebuilt from empty on every submit.
    List<SaleDetailView> saleDetailViews = new ArrayList<>();
    // Reset here so that only the rows included in this pass count toward the flag.
    mInsureFlag = false;
    // Used only by the chengke row, where it is parsed as a double; it must be a numeric string
    // whenever that row is included.
    final String loadPerson = mVehicleInfo.getLoadPerson();
    //车损险
    if (!"不投保".equals(mTvLine_chesun.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036001");
      saleDetailView.setValue(mVehicleInfo.getRealPrice());
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      // kindFlag is "1" when the matching bjmp checkbox is checked, otherwise "0". The glass,
      // zhiding and teyue rows always send "0".
      saleDetailView.setKindFlag(mCbLine_chesun_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //三者险
    if (!"不投保".equals(mTvLine_sanzhe.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036002");
      // The label shows an amount only after the dialog stored a position of 2 or more, so p - 2
      // is a valid index. With p = 3 the entry is "10万", which PriceUtil.ch2num converts.
      saleDetailView.setValue(PriceUtil.ch2num(mList_sanzhe.get(mCurrentPosition_sanzhe - 2).getLabel()));
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag(mCbLine_sanzhe_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //车上人员责任险(司机)
    if (!"不投保".equals(mTvLine_siji.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036003");
      saleDetailView.setValue(PriceUtil.ch2num(mList_siji.get(mCurrentPosition_siji - 2).getLabel()));
      // The driver row covers one seat, so its value and unit amount are the same converted
      // amount.
      saleDetailView.setSeatNum("1");
      saleDetailView.setUnitAmount(PriceUtil.ch2num(mList_siji.get(mCurrentPosition_siji - 2).getLabel()));
      saleDetailView.setKindFlag(mCbLine_siji_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //车上责任险(乘客)
    if (!"不投保".equals(mTvLine_chengke.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036004");
      // The value is the per-seat amount times (load count - 1). If ch2num gives "10000" and
      // loadPerson is "5", the product is 40000.0 and the value string is "40000.0".
      // Integer.parseInt throws unless ch2num returns plain digits.
      saleDetailView.setValue(String.valueOf(Integer.parseInt(
          PriceUtil.ch2num(mList_chengke.get(mCurrentPosition_chengke - 2).getLabel())) * (Double.parseDouble(loadPerson) - 1)));
      // For loadPerson "5" this is "4.0". Cutting at the dot gives the seat number "4", so the
      // seat count drops the fractional part.
      String s_raw = String.valueOf(Double.parseDouble(loadPerson) - 1);
      //乘客座位数只保留整数部分，去掉后面的.0
      saleDetailView.setSeatNum(s_raw.substring(0, s_raw.indexOf(".")));
      saleDetailView.setUnitAmount(PriceUtil.ch2num(mList_chengke.get(mCurrentPosition_chengke - 2).getLabel()));
      saleDetailView.setKindFlag(mCbLine_chengke_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //盗抢损失
    if (!"不投保".equals(mTvLine_daoqiang.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036005");
      saleDetailView.setValue(mVehicleInfo.getRealPrice());
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag(mCbLine_daoqiang_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //玻璃单独破碎险
    if (!"不投保".equals(mTvLine_boli.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036006");
      // Glass cover sends no amount: the value is "0.0", and the chosen glass code goes into
      // valueType.
      saleDetailView.setValue("0.0");
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setValueType(mList_boli.get(mCurrentPosition_boli - 2).getValue());
      saleDetailView.setKindFlag("0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //自燃损失险
    if (!"不投保".equals(mTvLine_ziran.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036007");
      //保额value=车辆实际价格
      saleDetailView.setValue(mVehicleInfo.getRealPrice());
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag(mCbLine_ziran_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //指定修理厂
    if (!"不投保".equals(mTvLine_zhiding.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      // Zhiding sends only its code, with a zero value and kindFlag "0".
      saleDetailView.setSuperType("036022");
      saleDetailView.setValue("0.0");
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag("0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //划痕险
    if (!"不投保".equals(mTvLine_huahen.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      // Position p picks be_hh entry p - 2; for example, p = 3 picks "5000". The ch2num result is
      // parsed as an int and turned back into a string.
      saleDetailView.setSuperType("036013");
      //保额
      saleDetailView.setValue(String.valueOf(Integer.parseInt(
          PriceUtil.ch2num(mList_huahen.get(mCurrentPosition_huahen - 2).getLabel()))));
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag(mCbLine_huahen_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }
    //涉水险
    if (!"不投保".equals(mTvLine_sheshui.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      saleDetailView.setSuperType("036012");
      //保额value=车辆实际价格
      saleDetailView.setValue(mVehicleInfo.getRealPrice());
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag(mCbLine_sheshui_bjmp.isChecked() ? "1" : "0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }

    //特约
    if (!"不投保".equals(mTvLine_teyue.getText().toString())) {
      SaleDetailView saleDetailView = new SaleDetailView();
      // Teyue uses the vehicle's real price as its value and always sends kindFlag "0".
      saleDetailView.setSuperType("036024");
      saleDetailView.setValue(mVehicleInfo.getRealPrice());
      saleDetailView.setSeatNum(DEFAULT_SEAT_NUM);
      saleDetailView.setUnitAmount(DEFAULT_UNIT_AMOUNT);
      saleDetailView.setKindFlag("0");
      saleDetailViews.add(saleDetailView);
      mInsureFlag = true;
    }

    //交强险
    if ("不投保".equals(mTvLine_jqcc.getText().toString())) {
      //没有勾选交强险
      mForceInsureFlag = false;
    } else {
      //勾选交强险
      mForceInsureFlag = true;
    }
    //保存能源类型code
    UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
    // Position 1 is both the start value and what the "不投保" row stores, so either case saves entry
    // 0. A position p of 2 or more saves entry p - 2.
    if (mCurrentPosition_nengyuan == 1) {      //未选择时取第一项
      userInfo.energyType = mList_nengyuan.get(mCurrentPosition_nengyuan - 1).getValue();
    } else {
      userInfo.energyType = mList_nengyuan.get(mCurrentPosition_nengyuan - 2).getValue();
    }
    // UserInfo and the sale detail list on mTransmitEmsBx are updated before the date check below,
    // so they stay changed even when that check stops the submit.
    GlobalSettings.getInstance().saveUserInfo(userInfo);
    mTransmitEmsBx.setSaleDetailList(saleDetailViews);

    //新车必须填写购车发票日期
    final String sDR = mTransmitEmsBx.getVehicleInfo().getFirstRegisterDate().trim();
    final String sBD = mTvLine_gcfp.getText().toString().trim();
    // A vehicle first registered fewer than GlobalConstants.newCarDate days before today must have
    // an invoice date. An empty registration date skips this check.
    if (!sDR.isEmpty()) {
      // Today as a yyyy-MM-dd string, passed with the registration date to
      // DateUtils.getDistanceDays.
      final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
      final String rDR = day.format(new Date());
      //初次登记日期距今的天数
      final long d = DateUtils.getDistanceDays(sDR, rDR);
      // Returning here skips navigation; the user stays on this screen with the error showing.
      if (d < GlobalConstants.newCarDate && sBD.equals("")) {
        new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "新车必须选择购车发票日期！");
        return;
      }
    }
    //已选购车日期时保存到车辆信息
    if (!sBD.equals("")) {
      // A chosen invoice date is written into the vehicle info that travels with the EmsBx. With
      // no date, the buy date is left untouched.
      final VehicleInfo vI = mTransmitEmsBx.getVehicleInfo();
      vI.setBuyDate(sBD);
      mTransmitEmsBx.setVehicleInfo(vI);
    }

    //按业务类型跳转报价界面
    if ("11".equals(userInfo.businessCode)) {
      // For "11" and "13", at least one commercial row is required before the quote screen opens.
      // Otherwise only the error is shown and the business code is not stored.
      if (!mInsureFlag) {
        new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
      } else {
        //存值业务险code
        String businessCode = InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag);
        mTransmitEmsBx.setCode(businessCode);
        //跳转报价界面
        Intent intent = new Intent(MyApplication.getInstance(), DDInsureQuoteActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        startActivity(intent);
      }
    } else if ("12".equals(userInfo.businessCode)) {
      //存值业务险code
      String businessCode = InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag);
      // For "12", the code from InsureTypeUtil.getBusinessCode is stored and the quote screen
      // opens whatever mInsureFlag is.
      mTransmitEmsBx.setCode(businessCode);
      Intent intent = new Intent(MyApplication.getInstance(), DDInsureQuoteActivity.class);
      intent.putExtra("EmsBx", mTransmitEmsBx);
      startActivity(intent);
    } else if ("13".equals(userInfo.businessCode)) {
      if (!mInsureFlag) {
        new ErrorPopupWindow(MyApplication.getInstance(), mTitleBar, "请选择商业险险种类型！");
      } else {
        //存值业务险code
        String businessCode = InsureTypeUtil.getBusinessCode(mInsureFlag, mForceInsureFlag);
        mTransmitEmsBx.setCode(businessCode);
        //跳转报价界面
        Intent intent = new Intent(MyApplication.getInstance(), DDInsureQuoteActivity.class);
        intent.putExtra("EmsBx", mTransmitEmsBx);
        startActivity(intent);
      }
    }
  }

  /**
   * Flips the checkbox. The change reaches onCheckedChanged, which updates the row label and
   * linked rows.
   */
  private void changeCheckBoxState(CheckBox checkBox) {
    checkBox.setChecked(!checkBox.isChecked());
  }

  /**
   * 给checkbox设置监听,根据checkbox的选中状态修改textView文字和颜色
   *
   * @param buttonView checkbox View
   * @param isChecked checkbox是否被选中
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Each case passes the new state and the row label to changeTextColorFromCheckBox. Checkboxes
    // checked or cleared from code there come back through this switch, so one chesun change can
    // cascade into several rows.
    switch (buttonView.getId()) {
      case R.id.cb_line2:
        if (isChecked) {
          // Besides setting the label and auto-checking bjmp, this case fills the price line with
          // the real price, the same value submit sends for this row.
          changeTextColorFromCheckBox(mTvLine_chesun, true);
          //显示车辆实际价格
          mTvPriceLine_chensun.setText("¥" + mVehicleInfo.getRealPrice());
        } else {
          changeTextColorFromCheckBox(mTvLine_chesun, false);
          mTvPriceLine_chensun.setText("");
        }
        break;
      case R.id.cb_line3:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_daoqiang, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_daoqiang, false);
        }
        break;
      case R.id.cb_line20:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_sheshui, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_sheshui, false);
        }
        break;
      case R.id.cb_line5:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_ziran, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_ziran, false);
        }
        break;
      case R.id.cb_line8:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_zhiding, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_zhiding, false);
        }
        break;
      case R.id.cb_line22:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_teyue, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_teyue, false);
        }
        break;
      case R.id.cb_line9:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_chesun_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_chesun_bjmp, false);
        }
        break;
      case R.id.cb_line10:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_sanzhe_bjmp, false);
        }
        break;
      case R.id.cb_line11:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_daoqiang_bjmp, false);
        }
        break;
      case R.id.cb_line12:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_siji_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_siji_bjmp, false);
        }
        break;
      case R.id.cb_line13:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_chengke_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_chengke_bjmp, false);
        }
        break;
      case R.id.cb_line18:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_huahen_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_huahen_bjmp, false);
        }
        break;
      case R.id.cb_line21:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_sheshui_bjmp, false);
        }
        break;
      case R.id.cb_line19:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_ziran_bjmp, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_ziran_bjmp, false);
        }
        break;
      // This case is what turns the jqcc label to "投保" when initResourceId pre-checks the box for
      // business codes "12" and "13".
      case R.id.cb_line14:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_jqcc, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_jqcc, false);
        }
        break;
      case R.id.cb_line17:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_huahen, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_huahen, false);
        }
        break;
      case R.id.cb_line4:
        if (isChecked) {
          changeTextColorFromCheckBox(mTvLine_boli, true);
        } else {
          changeTextColorFromCheckBox(mTvLine_boli, false);
        }
        break;
    }
  }

  /**
   * 根据投保状态修改险种文字和颜色，并联动相关险种
   *
   * @param view 险种对应的TextView
   * @param flag 是否投保
   */
  public void changeTextColorFromCheckBox(TextView view, boolean flag) {
    // Labels are compared by reference to pick the linked rows. Checking a main row also checks
    // its bjmp box. checkRule already set the bjmp code in the status map together with the main
    // code, so the map and the boxes agree without running the rule engine again.
    if (flag) {
      view.setText("投保");
      view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
      //投保时勾选对应的不计免赔
      if (view == mTvLine_chesun) {
        mCbLine_chesun_bjmp.setChecked(true);
      } else if (view == mTvLine_daoqiang) {
        mCbLine_daoqiang_bjmp.setChecked(true);
      } else if (view == mTvLine_boli) {
      } else if (view == mTvLine_ziran) {
        mCbLine_ziran_bjmp.setChecked(true);
      } else if (view == mTvLine_zhiding) {

      } else if (view == mTvLine_sheshui) {
        mCbLine_sheshui_bjmp.setChecked(true);
      } else if (view == mTvLine_teyue) {

      }
    } else {
      view.setText("不投保");
      // The divider colour marks the row as not insured; submit reads only the "不投保" text, not the
      // colour.
      view.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.colorDivider));
      //取消投保，则相关险种为不投保状态
      if (view == mTvLine_chesun) {
        // Clearing chesun clears every row whose codes checkRule reset for it. Checkbox rows are
        // cleared through setChecked(false), which calls this method again for each of them. Boli
        // and huahen have no main checkbox, so their labels are set directly.
        mTvPriceLine_chensun.setText("");
        mCbLine_chesun_bjmp.setChecked(false);
        mCbLine_sheshui.setChecked(false);
        mCbLine_sheshui_bjmp.setChecked(false);
        mCbLine_ziran.setChecked(false);
        mCbLine_ziran_bjmp.setChecked(false);
        mCbLine_zhiding.setChecked(false);
        mCbLine_teyue.setChecked(false);
        // Only the labels change here; mCurrentPosition_boli and mCurrentPosition_huahen keep
        // their old values, which submit does not read while the label is "不投保".
        mTvLine_boli.setText("不投保");
        mTvLine_boli.setTextColor(getResources().getColor(R.color.colorDivider));
        mTvLine_huahen.setText("不投保");
        mTvLine_huahen.setTextColor(getResources().getColor(R.color.colorDivider));
        mCbLine_huahen_bjmp.setChecked(false);
      } else if (view == mTvLine_daoqiang) {
        mTvPriceLine_daoqiang.setText("");
        mCbLine_daoqiang_bjmp.setChecked(false);
      } else if (view == mTvLine_boli) {

      } else if (view == mTvLine_ziran) {
        mTvPriceLine_ziran.setText("");
        mCbLine_ziran_bjmp.setChecked(false);
      } else if (view == mTvLine_zhiding) {
        mTvPriceLine_zhiding.setText("");
      } else if (view == mTvLine_sheshui) {
        mTvPriceLine_sheshui.setText("");
        mCbLine_sheshui_bjmp.setChecked(false);
      } else if (view == mTvLine_teyue) {
        mTvPriceLine_teyue.setText("");
      }
    }
  }

  /**
   * 显示金额选择对话框
   *
   * @param title 标题
   * @param list 金额list
   * @param tvLineInsuranceLabels 存放用户点击的选项（金额）为TextView
   * @param currentPosition 当前选择位置
   */
  private void showSelectPriceDialog(String title, List<InsureTypeEntity> list,
      final TextView tvLineInsuranceLabels, int currentPosition) {
    // Inflates a full-screen popup for one dialog-driven row. The position argument is a copy, so
    // the row's own position field changes only in the item listener, chosen by the label's id.
    View selectInsurePopup =
        ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.item_select_insure_type, null);
    // The last argument makes the popup focusable, so it takes key and touch input while shown.
    final PopupWindow mSelectInsurePopup =
        new PopupWindow(selectInsurePopup, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);

    mSelectInsurePopup.setBackgroundDrawable(new ColorDrawable());
    mSelectInsurePopup.setAnimationStyle(R.style.ImageExample);
    ImageView iv_cancel_selectinsuretype =
        (ImageView) selectInsurePopup.findViewById(R.id.iv_cancel_selectinsuretype);
    iv_cancel_selectinsuretype.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mSelectInsurePopup.dismiss();
      }
    });//取消
    ListView lvSelect = (ListView) selectInsurePopup.findViewById(R.id.lv_select);
    RelativeLayout mLl = (RelativeLayout) selectInsurePopup.findViewById(R.id.ll);

    //加载价格
    final SelectInsureAdapter selectInsureAdapter =
        new SelectInsureAdapter(this, list, currentPosition, title);

    // Both the cancel icon and the adapter's cancel callback only dismiss, leaving the label, the
    // position and the status map as they were.
    selectInsureAdapter.setOnCancelClickListener(new SelectInsureAdapter.OnCancelClickListener() {
      @Override
      public void onCancelClick() {
        mSelectInsurePopup.dismiss();
      }
    });
    lvSelect.setAdapter(selectInsureAdapter);
    // Position 0 is ignored and the popup stays open. Position 1 means "不投保", and position p of 2
    // or more picks list entry p - 2; after either of those, the popup closes.
    lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {//不取消
          if (position == 1) {//不投保
            tvLineInsuranceLabels.setText("不投保");
            tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                .getResources()
                .getColor(R.color.colorDivider));//选中状态是黑色的，未选中是灰色
            // Choosing "不投保" stores position 1, clears the row's bjmp box where it has one, and
            // marks its codes false without running the rule engine. The energy row only stores
            // its position.
            switch (tvLineInsuranceLabels.getId()) {
              case R.id.tv_line1:
                mCurrentPosition_sanzhe = position;
                mCbLine_sanzhe_bjmp.setChecked(false);
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036002", "036015");
                break;
              case R.id.tv_line6:
                mCurrentPosition_siji = position;
                mCbLine_siji_bjmp.setChecked(false);
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036003", "036016");
                break;
              case R.id.tv_line7:
                mCurrentPosition_chengke = position;
                mCbLine_chengke_bjmp.setChecked(false);
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036004", "036017");
                break;
              case R.id.tv_line4:
                mCurrentPosition_boli = position;
                mStatusInfo = checkedStatusInfo.changeAndSave(false, "036006");
                break;
              case R.id.tv_line17:
                mCurrentPosition_huahen = position;
                mCbLine_huahen_bjmp.setChecked(false);
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036013", "036023");
                break;
              case R.id.tv_line15:
                mCurrentPosition_nengyuan = position;
                break;
            }
          } else {
            // The energy row has no status code. Sanzhe, siji and chengke accept any amount and
            // set their codes true without a rule check. Boli and huahen set their codes first,
            // run DDRuleEngine, and undo with the matching reverse call when it does not return
            // NO_PROBLEM.
            switch (tvLineInsuranceLabels.getId()) {
              case R.id.tv_line1:
                mCurrentPosition_sanzhe = position;
                mCbLine_sanzhe_bjmp.setChecked(true);
                tvLineInsuranceLabels.setText(list.get(position - 2).getLabel());//显示选中的项
                tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                    .getResources()
                    .getColor(R.color.colorBlackFont));
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036002", "036015");
                break;
              case R.id.tv_line6:
                mCurrentPosition_siji = position;
                mCbLine_siji_bjmp.setChecked(true);
                tvLineInsuranceLabels.setText(list.get(position - 2).getLabel());
                tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                    .getResources()
                    .getColor(R.color.colorBlackFont));
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036003", "036016");
                break;
              case R.id.tv_line7:
                mCurrentPosition_chengke = position;
                mCbLine_chengke_bjmp.setChecked(true);
                tvLineInsuranceLabels.setText(list.get(position - 2).getLabel());
                tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                    .getResources()
                    .getColor(R.color.colorBlackFont));
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036004", "036017");
                break;
              case R.id.tv_line4:
                // Example: picking "进口玻璃" at p = 3 sets 036006 true. If the engine accepts,
                // position 3 and the label are kept, and submit later sends code "2".
                mStatusInfo = checkedStatusInfo.changeAndSave(true, "036006");
                String hint = DDRuleEngine.getInstance().runEngine(mStatusInfo);
                if (!hint.equals(NO_PROBLEM)) {
                  //规则不通过时恢复原状态
                  mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036006");
                  new ErrorPopupWindow(DDSelectInsureTypeActivity.this, mTitleBar, hint);
                } else {
                  mCurrentPosition_boli = position;
                  tvLineInsuranceLabels.setText(list.get(position - 2).getLabel());
                  tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                      .getResources()
                      .getColor(R.color.colorBlackFont));
                }
                break;
              case R.id.tv_line17:
                mStatusInfo = checkedStatusInfo.multi_changeAndSave(true, "036013", "036023");
                String hint1 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
                // On failure both huahen codes are flipped back. The label, position and bjmp box
                // stay as before, but the popup still closes below.
                if (!hint1.equals(NO_PROBLEM)) {
                  mStatusInfo =
                      checkedStatusInfo.multi_reverseStatusAndSave("036013", "036023");
                  new ErrorPopupWindow(DDSelectInsureTypeActivity.this, mTitleBar, hint1);
                } else {
                  mCurrentPosition_huahen = position;
                  mCbLine_huahen_bjmp.setChecked(true);
                  tvLineInsuranceLabels.setText(list.get(position - 2).getLabel());
                  tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                      .getResources()
                      .getColor(R.color.colorBlackFont));
                }
                break;
              case R.id.tv_line15:
                mCurrentPosition_nengyuan = position;
                tvLineInsuranceLabels.setText(list.get(position - 2).getLabel());
                tvLineInsuranceLabels.setTextColor(MyApplication.getInstance()
                    .getResources()
                    .getColor(R.color.colorBlackFont));
                break;
            }
          }
          // Reached for every position but 0, including choices the rule engine rejected.
          mSelectInsurePopup.dismiss();
        }
      }
    });
    // Shown at the bottom, anchored on a view inside the popup's own layout.
    mSelectInsurePopup.showAtLocation(mLl, Gravity.BOTTOM, 0, 0);
  }

  /**
   * Opens a new CalendarDialog on each tap. When it closes, a non-empty selected date replaces the
   * gcfp label; an empty one leaves the earlier text in place. The date is read before clearDate
   * is called.
   */
  private void showCalendarPopupDialog() {
    calendarDialog = new CalendarDialog(this);
    // 设置dialog消失时将所选日期显示
    calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        mSelectDate = calendarDialog.getSelectDate();
        calendarDialog.clearDate();
        if (!TextUtils.isEmpty(mSelectDate)) {
          mTvLine_gcfp.setText(mSelectDate);
          mTvLine_gcfp.setTextColor(
              MyApplication.getInstance().getResources().getColor(R.color.colorBlackFont));
        }
      }
    });
    calendarDialog.show();
  }

  /**
   * 初始化界面的数据
   */
  public void inflateInsureData() {
    // Third-party amounts, per-seat amounts shared by siji and chengke, and huahen amounts. Array
    // order is the order shown in the dialog, starting at position 2.
    String[] be_sz =
        { "5万", "10万", "15万", "20万", "30万", "50万", "100万", "150万", "200万", "250万", "300万", "350万", "400万", "450万", "500万" };
    String[] be_sjck = { "1万", "2万", "3万", "4万", "5万", "10万", "15万", "20万" };
    String[] be_hh = { "2000", "5000", "10000", "20000" };
    int i;
    // Entries get labels only; submit converts each label with PriceUtil.ch2num when building the
    // sale detail.
    for (i = 0; i < be_sz.length; i++) {      //设置三者险金额数据源;
      InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
      insureTypeEntity.setLabel(be_sz[i]);
      mList_sanzhe.add(insureTypeEntity);
    }
    // Each entry object is added to both mList_siji and mList_chengke, so the two lists share the
    // same instances.
    for (i = 0; i < be_sjck.length; i++) {    //设置司机和乘客每座金额数据源
      InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
      insureTypeEntity.setLabel(be_sjck[i]);
      mList_siji.add(insureTypeEntity);
      mList_chengke.add(insureTypeEntity);
    }
    for (i = 0; i < be_hh.length; i++) {      //设置划痕险金额数据源
      InsureTypeEntity insureTypeEntity = new InsureTypeEntity();
      insureTypeEntity.setLabel(be_hh[i]);
      mList_huahen.add(insureTypeEntity);
    }
  }

  /**
   * 对选中险种操作进行路由规则的检查
   */
  public boolean checkRule(View v) {
    // pass defaults to false, so an id with no case is rejected and onClick ignores it. Checkbox
    // rows flip their codes in the status map here, before onClick flips the checkbox. Dialog rows
    // and navigation pass without touching the map.
    boolean pass = false;
    switch (v.getId()) {
      case R.id.tv_commit:
        pass = true;
        break;
      case R.id.rl_line2:
        // Chesun flips 036001 and its bjmp code 036014 together, based on the current state of
        // 036001, without a rule check.
        mStatusInfo =
            checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036001").getIsChecked(), "036001",
                "036014");
        // When chesun is now off, the dependent codes are forced false.
        // changeTextColorFromCheckBox then clears the matching rows on screen once onClick toggles
        // the checkbox.
        if (!mStatusInfo.get("036001").getIsChecked()) {
          //车损险取消 相关险种变默认状态
          mStatusInfo = checkedStatusInfo.multi_changeAndSave(false, "036012", "036025", "036013",
              "036023", "036022", "036024", "036006", "036007", "036019");
        }
        pass = true;
        break;
      case R.id.rl_line1:
        pass = true;
        break;
      case R.id.rl_line6:
        // The status is set to true or false in showSelectPriceDialog once a row other than 0 is
        // picked, so closing the dialog without a choice leaves it as it was.
        pass = true;
        break;
      case R.id.rl_line7:
        pass = true;
        break;
      case R.id.rl_line3:
        // Daoqiang flips 036005 and 036018 together, with no rule check.
        mStatusInfo =
            checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036005").getIsChecked(), "036005",
                "036018");
        pass = true;
        break;
      case R.id.rl_line4:
        pass = true;
        break;
      case R.id.rl_line17:
        pass = true;
        break;
      case R.id.rl_line20:
        // The pair is flipped, and the engine runs on the whole map. On any hint other than
        // NO_PROBLEM, the same pair is flipped back and the hint is shown. pass stays false, so
        // the checkbox does not change.
        mStatusInfo =
            checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036012").getIsChecked(), "036012",
                "036025");
        String hint7 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint7.equals(NO_PROBLEM)) {
          //规则不通过时恢复原状态
          mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036012", "036025");
          new ErrorPopupWindow(this, mTitleBar, hint7);
        } else pass = true;
        break;
      case R.id.rl_line5:
        mStatusInfo =
            checkedStatusInfo.multi_changeAndSave(!mStatusInfo.get("036007").getIsChecked(), "036007",
                "036019");
        String hint8 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint8.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.multi_reverseStatusAndSave("036007", "036019");
          new ErrorPopupWindow(this, mTitleBar, hint8);
        } else pass = true;
        break;
      case R.id.rl_line8:
        // Single-code rows call reverseStatusAndSave twice: once to apply the toggle, and once
        // more to undo it when the engine rejects the new map.
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
        String hint9 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint9.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036022");
          new ErrorPopupWindow(this, mTitleBar, hint9);
        } else pass = true;
        break;

      case R.id.rl_line22:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
        String hint18 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint18.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036024");
          new ErrorPopupWindow(this, mTitleBar, hint18);
        } else pass = true;
        break;

      case R.id.rl_line9:
        // Bjmp rows are validated on their own code only, here 036014. Their main coverage code is
        // left as it is.
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
        String hint10 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint10.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036014");
          new ErrorPopupWindow(this, mTitleBar, hint10);
        } else pass = true;
        break;
      case R.id.rl_line10:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
        String hint11 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint11.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036015");
          new ErrorPopupWindow(this, mTitleBar, hint11);
        } else pass = true;
        break;
      case R.id.rl_line11:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
        String hint12 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint12.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036018");
          new ErrorPopupWindow(this, mTitleBar, hint12);
        } else pass = true;
        break;
      case R.id.rl_line12:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
        String hint13 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint13.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036016");
          new ErrorPopupWindow(this, mTitleBar, hint13);
        } else pass = true;
        break;
      case R.id.rl_line13:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
        String hint14 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint14.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036017");
          new ErrorPopupWindow(this, mTitleBar, hint14);
        } else pass = true;
        break;
      case R.id.rl_line18:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
        String hint15 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint15.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036023");
          new ErrorPopupWindow(this, mTitleBar, hint15);
        } else pass = true;
        break;
      case R.id.rl_line21:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
        String hint16 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint16.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036025");
          new ErrorPopupWindow(this, mTitleBar, hint16);
        } else pass = true;
        break;
      case R.id.rl_line19:
        mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
        String hint17 = DDRuleEngine.getInstance().runEngine(mStatusInfo);
        if (!hint17.equals(NO_PROBLEM)) {
          mStatusInfo = checkedStatusInfo.reverseStatusAndSave("036019");
          new ErrorPopupWindow(this, mTitleBar, hint17);
        } else pass = true;
        break;
      case R.id.rl_line14:
        pass = true;
        break;
      case R.id.rl_line15:
        pass = true;
        break;
      case R.id.rl_line16:
        pass = true;
        break;
      case R.id.iv_titleBar_left:
        pass = true;
        break;
    }
    // True lets onClick carry out the action for this id; false drops the tap entirely.
    return pass;
  }
}
