/*
 * City picker that returns one Cityinfo as the "selectCity" extra with RESULT_OK. A pinned-header
 * list shows three sections: the city name held in MyApplication, a fixed grid of hot cities, and
 * provinces from a GetProvinceInfoRequest. Picking the located city, a hot city or one of four
 * listed province names returns at once. Any other province sends a GetCityInfoRequest, and its
 * response fills the drawer with that province's cities behind a header row. Callbacks store
 * results and post to handler, which sets adapters and opens the drawer; each request shows a
 * loading dialog that every callback, error included, hides.
 */
package com.zy.cpvb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.adapter.HotCityAdapter;
import com.zy.cpvb.adapter.ProvinceCityAdapter;
import com.zy.cpvb.adapter.SectionedBaseAdapter;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.mywidget.MyGridView;
import com.zy.cpvb.mywidget.MyListView;
import com.zy.cpvb.mywidget.PinnedHeaderListView;
import com.zy.cpvb.netrequest.A.GetCityInfoRequest;
import com.zy.cpvb.netrequest.A.GetProvinceInfoRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.utils.DpUtils;
import com.zy.cpvb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        GetProvinceInfoRequest.GetProvinceInfoRequestListener, GetCityInfoRequest.GetCityInfoRequestListener {
    /**
     * Section header texts indexed by section number, so their order must match the cases in
     * MyAdapter.getItemView.
     */
    private String[] mTitles = {"定位城市", "热门城市", "省份城市"};

    private TextView mTvPinnedheader;
    private ListView mLvLeftDrawer;
    private PinnedHeaderListView mPslv;
    private RelativeLayout mRlPinnedheader;

    private DrawerLayout mDrawerLayout;
    private FrameLayout mLeftDrawer;

    private TextView tv_province;
    /**
     * Name of the province whose cities were last requested. It is set before the request and read
     * later as the drawer's header row and pinned-header text.
     */
    private String selectedCity;

    /**
     * Filled locally in initData. The other two lists are replaced wholesale by responses, and the
     * adapters read these fields directly.
     */
    private List<Cityinfo> mHotCitys = new ArrayList<>();
    private List<Cityinfo> mProvinceCitys = new ArrayList<>();
    private List<Cityinfo> mCitys = new ArrayList<>();

    private CitiesAdapter citiesAdapter;
    /**
     * Holds only the holder of the row most recently bound; getView resets it on every call.
     */
    private CitiesAdapter.ViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected void initTitle() {
        // 设置头部
        ImageView mIvTitleBarLeft = (ImageView) findViewById(R.id.iv_titleBar_left);
        ImageView mIvTitleBarRight = (ImageView) findViewById(R.id.iv_titleBar_right);
        TextView mTvTitleBarTitle = (TextView) findViewById(R.id.tv_titleBar_title);
        mTvTitleBarTitle.setText("城市选择");
        mIvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarLeft.setOnClickListener(this);
    }

    @Override
    protected void initResourceId() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLeftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        mLvLeftDrawer = (ListView) mLeftDrawer.findViewById(R.id.lv_leftdrawer);
        // Locked closed so the drawer can't be swiped open; it only opens from handler after a
        // city response.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mTvPinnedheader = (TextView) mLeftDrawer.findViewById(R.id.tv_pinnedheader);
        mPslv = (PinnedHeaderListView) findViewById(R.id.mlv_pslv);
        mRlPinnedheader = (RelativeLayout) findViewById(R.id.rl_pinnedheader);
        // Tapping the drawer's pinned header closes the drawer and returns to the province list.
        mRlPinnedheader.setOnClickListener(this);
        mLvLeftDrawer.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Hot cities are built here with a name and code and need no request; the grid in section
        // 1 shows them in this order.
        mHotCitys.add(new Cityinfo("北京", "110000"));
        mHotCitys.add(new Cityinfo("上海", "310000"));
        mHotCitys.add(new Cityinfo("广州", "440100"));
        mHotCitys.add(new Cityinfo("深圳", "440300"));
        mHotCitys.add(new Cityinfo("杭州", "330100"));
        mHotCitys.add(new Cityinfo("厦门", "350200"));
        mHotCitys.add(new Cityinfo("南京", "320100"));
        mHotCitys.add(new Cityinfo("成都", "510100"));
        mHotCitys.add(new Cityinfo("宁波", "330200"));
        mHotCitys.add(new Cityinfo("重庆", "500000"));
        mHotCitys.add(new Cityinfo("大连", "210200"));
        mHotCitys.add(new Cityinfo("青岛", "370200"));
        sendRequest();
    }

    private void sendRequest() {
        // The dialog shown here is hidden by GetProvinceInfo or onRequestError, whichever callback
        // arrives.
        showLoadingDialog();
        GetProvinceInfoRequest getProvinceInfoRequest = new GetProvinceInfoRequest(this);
        RequestManager.getInstance().sendRequest(getProvinceInfoRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pinnedheader:
                mDrawerLayout.closeDrawers();
                break;
            case R.id.iv_titleBar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_leftdrawer:
                // position 0 is the province header row, cities start at 1
                if (position == 0) {
                    mDrawerLayout.closeDrawers();
                } else {
                    Intent intentThree = new Intent();
                    intentThree.putExtra("selectCity", mCitys.get(position - 1));
                    setResult(Activity.RESULT_OK, intentThree);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Like sendRequest, it shows the loading dialog, which GetCityInfo or onRequestError hides.
     */
    private void getCityRequest(String selectCode) {
        showLoadingDialog();
        GetCityInfoRequest getCityInfoRequest = new GetCityInfoRequest(this);
        getCityInfoRequest.reqSelectCode = selectCode;
        RequestManager.getInstance().sendRequest(getCityInfoRequest);
    }

    /**
     * Three sections, each of exactly one row, where that row is a whole view (a text, a grid or a
     * list). getItem returns null and getItemId 0, so picks are handled by listeners set inside
     * each row.
     */
    private class MyAdapter extends SectionedBaseAdapter {

        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public int getCountForSection(int section) {
            return 1;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            switch (section) {
                case 0:
                    // Each call inflates a fresh row and ignores convertView, so the nested
                    // adapters and listeners are rebuilt on every bind.
                    convertView = View.inflate(MyApplication.getInstance(),
                            R.layout.item_select_city_two_adapter, null);
                    TextView mTvCity = (TextView) convertView.findViewById(R.id.tv_city);
                    // Shows the city name held by MyApplication (LocationService's), not a value
                    // from this screen's requests. Once located, it is picked like a hot city.
                    final String located = MyApplication.getInstance().getCity_name();
                    mTvCity.setText(located);
                    // With no name yet the text is empty and no listener is set, so the row can't
                    // be picked. Once picked, the result carries a null selectCode, so the
                    // receiver gets only the name.
                    if (located != null) {
                        mTvCity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentZero = new Intent();
                                intentZero.putExtra("selectCity", new Cityinfo(located, null));
                                setResult(Activity.RESULT_OK, intentZero);
                                finish();
                            }
                        });
                    }
                    break;
                case 1:
                    convertView = View.inflate(MyApplication.getInstance(),
                            R.layout.item_select_city_three_adapter, null);
                    MyGridView mGvHot = (MyGridView) convertView.findViewById(R.id.gv_hot_city);
                    mGvHot.setClickable(true);
                    mGvHot.setPressed(true);
                    mGvHot.setEnabled(true);
                    // The grid shares mHotCitys with its adapter, so the click position indexes
                    // the same list.
                    mGvHot.setAdapter(new HotCityAdapter(MyApplication.getInstance(), mHotCitys));
                    mGvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                                long arg3) {
                            Intent intentOne = new Intent();
                            intentOne.putExtra("selectCity", mHotCitys.get(position));
                            setResult(Activity.RESULT_OK, intentOne);
                            finish();
                        }
                    });
                    break;
                case 2:
                    convertView = View.inflate(MyApplication.getInstance(),
                            R.layout.item_select_city_foure_adapter, null);
                    MyListView mLlv = (MyListView) convertView.findViewById(R.id.mLLv);
                    // Built from mProvinceCitys as it is at bind time, which is why handler
                    // creates MyAdapter only after the province response.
                    mLlv.setAdapter(new ProvinceCityAdapter(MyApplication.getInstance(), mProvinceCitys));

                    mLlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Names equal to one of these four strings are returned as the
                            // selection itself with no city request. The match is exact, so a name
                            // spelled differently in the response falls to the city request.
                            if ("北京".equals(mProvinceCitys.get(position).name) || "上海".equals(mProvinceCitys.get(position).name) ||
                                    "天津".equals(mProvinceCitys.get(position).name)
                                    || "重庆市".equals(mProvinceCitys.get(position).name)) {
                                Intent intentTwo = new Intent();
                                intentTwo.putExtra("selectCity", mProvinceCitys.get(position));
                                setResult(Activity.RESULT_OK, intentTwo);
                                finish();
                            } else {
                                // Set before the request so the drawer header and the pinned
                                // header show this province once cities arrive.
                                selectedCity = mProvinceCitys.get(position).name;
                                getCityRequest(mProvinceCitys.get(position).selectCode);
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // Each call inflates a new header and takes its text from mTitles by section, so
            // sections 0 to 2 always get a title.
            View view = View.inflate(MyApplication.getInstance(),
                    R.layout.item_select_city_one_adapter, null);
            TextView mTvDes = (TextView) view.findViewById(R.id.tv_des);
            if (section == 0) {
                mTvDes.setText(mTitles[0]);
            } else if (section == 1) {
                mTvDes.setText(mTitles[1]);
            } else if (section == 2) {
                mTvDes.setText(mTitles[2]);
            }

            return view;
        }

    }

    @Override
    public void onRequestError(RequestBase request) {
        // Hides the loading dialog and shows the request's errorString. The lists stay as they
        // were.
        hideLoadingDialog();
        ToastUtil.show(MyApplication.getInstance(), request.errorString);
    }

    @Override
    public void GetProvinceInfo(GetProvinceInfoRequest request) {
        hideLoadingDialog();
        mProvinceCitys = request.repProvinceLists;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void GetCityInfo(GetCityInfoRequest request) {
        hideLoadingDialog();
        mCitys = request.repCityLists;
        handler.sendEmptyMessage(1);
    }

    /**
     * Created during activity construction, so it runs on the main thread. Code 0 builds MyAdapter
     * over the new provinces. Code 1 builds a new CitiesAdapter, re-registers the scroll listener
     * and opens the drawer.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mPslv.setAdapter(new MyAdapter());
                    break;
                case 1:
                    citiesAdapter = new CitiesAdapter();
                    mLvLeftDrawer.setAdapter(citiesAdapter);

                    listViewOnScroll();
                    // Opened in code on the right edge after each city response; the closed lock
                    // only blocks gestures.
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    break;
            }
        }
    };

    /**
     * Whenever the drawer list is scrolled to its top row, the pinned header shows the current
     * province name in black. Setting the listener again on each response replaces the earlier
     * one.
     */
    private void listViewOnScroll() {
        mLvLeftDrawer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mCitys != null && selectedCity != null) {
                    if (firstVisibleItem == 0) {
                        mTvPinnedheader.setText(selectedCity);
                        mTvPinnedheader.setTextColor(getResources().getColor(R.color.colorBlackFont));
                    }
                }
            }
        });
    }

    private class CitiesAdapter extends BaseAdapter {

        /**
         * Cities plus one header row at position 0. Example: 5 cities give 6 rows, and row 3 shows
         * mCitys.get(2).
         */
        public int getCount() {
            return mCitys.size() + 1;
        }

        public Object getItem(int position) {
            return mCitys.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            // The header is a fresh 50dp TextView with the province name on every call and is kept
            // in tv_province.
            if (position == 0) {
                tv_province = new TextView(MyApplication.getInstance());
                tv_province.setHeight(DpUtils.dipTopx(MyApplication.getInstance().getApplicationContext(), 50));
                tv_province.setText(selectedCity);
                view = tv_province;
            } else {
                viewHolder = null;
                // A recycled header TextView fails the LinearLayout check, so a content row is
                // inflated instead of reading a tag the header never set.
                if (convertView != null && convertView instanceof LinearLayout) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(MyApplication.getInstance(),
                            R.layout.item_city_content_adapter, null);
                    viewHolder.tv_city = (TextView) convertView.findViewById(R.id.mTvWord);
                    convertView.setTag(viewHolder);
                }
                // The minus one skips the header row, so row 1 shows the first city.
                viewHolder.tv_city.setText(mCitys.get(position - 1).name);
                view = convertView;
            }

            return view;
        }

        private class ViewHolder {
            TextView tv_city;
        }
    }

}
