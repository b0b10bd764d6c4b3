/*
 * Home screen shown after login: it labels the user's ID and stored location, runs a three-page
 * auto-advancing carousel with matching dots, and routes button taps to other activities. A
 * Handler advances the carousel every 3 s by rescheduling itself, while onPageSelected keeps
 * currentItem and the focused dot in step with manual swipes. Touching a page stops the loop, and
 * lifting the finger restarts it through roll. The city label is replaced by the
 * SelectCityActivity result, Back needs two presses within 3 s to close the screen, and onDestroy
 * clears pending carousel messages.
 */
package com.zy.cpvb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.cpvb.R;
import com.zy.cpvb.activity.ya.YAInsureInfoDetailActivity;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.base.BaseActivity;
import com.zy.cpvb.entity.Cityinfo;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 首页主界面显示
 */
public class MainActivity extends BaseActivity {
    private MyApplication instance;
    private Intent intent1;
    private Intent intent2;
    private Intent intent3;
    private TextView tv_weather_main;
    private String city_name;
    private RelativeLayout mRlSelectcityExpand;
    private LinearLayout main_ll_right;
    private TextView tv_userID_main;
    private Button btn_exit;
    private Button ibtn_database;
    private ImageButton ibtn_vehicleinsurance_main;
    private ViewPager vp_presentation_home;
    private View dot1_main;
    private View dot2_main;
    private View dot3_main;
    private View layout_mainviewpager_item1;
    private View layout_mainviewpager_item2;
    private View layout_mainviewpager_item3;
    //管理小圆点
    private ArrayList<View> list_dots = new ArrayList<>();
    //管理广告内容
    private ArrayList<View> list_items = new ArrayList<>();
    private int old_dot_Position = 0;
    private ViewPagerAdapter viewPagerAdapter;
    private int currentItem = 0;
    private Message message;
    //每3秒切换到下一页轮播
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentItem = (currentItem + 1) % list_items.size();
            vp_presentation_home.setCurrentItem(currentItem);
            sendEmptyMessageDelayed(0, 3000);
        }

    };
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = MyApplication.getInstance();

        if (instance == null) {
            Log.i("BaiduLocationApiDem", "instance为空");
        } else {
            Log.i("BaiduLocationApiDem", "instance不为空");
            // city_name is only logged in this class; the weather label takes its text from the
            // stored location value instead.
            city_name = instance.getCity_name();
            Log.i("BaiduLocationApiDem", "instance不为空，获取city_name为：" + city_name);
        }

        setContentView(R.layout.activity_main);

        // 校验地域信息
        UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
        // areaNo comes from the login response saved by LoginActivity; an empty value only
        // produces a toast, and the screen stays usable.
        if (TextUtils.isEmpty(userInfo.areaNo)) {
            ToastUtil.show(this, "未查询到地域信息，请联系管理员！");
        }
    }

    @Override
    protected void initTitle() {
    }


    /**
     * 初始化Activity布局控件
     */
    @Override
    protected void initResourceId() {
        ibtn_database = ((Button) findViewById(R.id.ibtn_database));
        ibtn_vehicleinsurance_main = (ImageButton) findViewById(R.id.ibtn_vehicleinsurance_main);
        tv_weather_main = ((TextView) findViewById(R.id.tv_weather_main));
        tv_userID_main = ((TextView) findViewById(R.id.tv_userID_main));
        // userId comes from the UserInfo stored at login.
        tv_userID_main.setText("工号"+GlobalSettings.getInstance().getUserInfo().userId);
        btn_exit = ((Button) findViewById(R.id.btn_exit));
        main_ll_right = ((LinearLayout) findViewById(R.id.main_ll_right));
        mRlSelectcityExpand = (RelativeLayout) findViewById(R.id.rl_selectcity_expand);


        ibtn_database.setOnClickListener(this);
        ibtn_vehicleinsurance_main.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        main_ll_right.setOnClickListener(this);
        mRlSelectcityExpand.setOnClickListener(this);
        tv_userID_main.setOnClickListener(this);

        if (city_name != null) {
            Log.i("BaiduLocationApiDem", city_name + "in MainActivity");
        } else {
            Log.i("BaiduLocationApiDem", "获取城市in MainActivity为空");
        }
        // Shows the location string kept in SharedPreferences, or nothing when none is stored; a
        // city picked in SelectCityActivity replaces it on screen only.
        tv_weather_main.setText(SharedPreferencesUtil.getString(getApplicationContext(), "location", ""));

        //将轮播介绍界面实现
        vp_presentation_home = (ViewPager) findViewById(R.id.vp_presentation_home);
        dot1_main = findViewById(R.id.dot1_main);
        dot2_main = findViewById(R.id.dot2_main);
        dot3_main = findViewById(R.id.dot3_main);

        // list_dots and list_items are filled in the same order, so index i of one belongs to
        // index i of the other; onPageSelected relies on this.
        list_dots.add(dot1_main);
        list_dots.add(dot2_main);
        list_dots.add(dot3_main);

        LayoutInflater lf = LayoutInflater.from(this);
        layout_mainviewpager_item1 = lf.inflate(R.layout.layout_mainviewpager_item1, null);
        layout_mainviewpager_item2 = lf.inflate(R.layout.layout_mainviewpager_item2, null);
        layout_mainviewpager_item3 = lf.inflate(R.layout.layout_mainviewpager_item3, null);

        list_items.add(layout_mainviewpager_item1);
        list_items.add(layout_mainviewpager_item2);
        list_items.add(layout_mainviewpager_item3);

        // Only the first dot starts focused, matching old_dot_Position 0.
        list_dots.get(0).setBackgroundResource(R.drawable.dot_focused);
        //根据position选中小圆点
        vp_presentation_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Fires for both automatic and manual page changes; storing position in currentItem
            // lets the timer continue from a page the user swiped to instead of jumping back.
            @Override
            public void onPageSelected(int position) {
                //将旧的小圆点设置为正常效果
                list_dots.get(old_dot_Position).setBackgroundResource(R.drawable.dot_normal);
                //设置选中效果
                list_dots.get(position).setBackgroundResource(R.drawable.dot_focused);
                old_dot_Position = position;
                currentItem = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts the 3 s auto-advance once the pages and the listener are in place.
        roll();

    }

    @Override
    protected void initData() {
    }

    /**
     * 处理轮播图的数据绑定
     */
    private void roll() {
        //解决被重复赋值的问题
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter();
            vp_presentation_home.setAdapter(viewPagerAdapter);
        } else {
            viewPagerAdapter.notifyDataSetChanged();
        }
        // Every call schedules a new message. The touch listener therefore clears all messages on
        // press before the release calls this again; otherwise two chains would run and advance
        // the pager twice as often.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 监听响应功能
     *
     * @param v 触发事件的View对象
     */
    @Override
    public void onClick(View v) {
        Intent intent0;
        switch (v.getId()) {
            case R.id.rl_selectcity_expand:
                intent0 = new Intent(getApplicationContext(), SelectCityActivity.class);
                startActivityForResult(intent0, 110);

                break;
            case R.id.btn_exit:
                // Logging out opens a new LoginActivity and finishes this one; the user data in
                // GlobalSettings is not touched here.
                Intent intent_logout = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent_logout);
                finish();
                break;

            case R.id.tv_userID_main:
                intent0 = new Intent(getApplicationContext(), YAInsureInfoDetailActivity.class);
                startActivity(intent0);
                break;
            case R.id.ibtn_vehicleinsurance_main://车险业务初始界面：查询信息
                intent2 = new Intent(getApplicationContext(), InsureInfoActivity.class);
                startActivity(intent2);
                break;
            case R.id.ibtn_database://投保记录查询系统
                intent1 = new Intent(MyApplication.getInstance(), InsureRecordActivity.class);
                startActivity(intent1);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断选择城市窗口的返回码
        if (resultCode == Activity.RESULT_OK) {
            Cityinfo city = (Cityinfo) data.getSerializableExtra("selectCity");
            tv_weather_main.setText(city.name);
        }
    }

    /**
     * 轮播图处理事件
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private int downX;
        private int downY;
        private int upX;
        private int upY;

        public ViewPagerAdapter() {

        }

        @Override
        public int getCount() {
            if (list_items != null) {
                return list_items.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its key.
            return view == object;
        }

        // 销毁条目
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes exactly the view instantiateItem added for this position; the views in
            // list_items are reused, not recreated.
            view.removeView(list_items.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(list_items.get(position));

            // The listener is set again each time the page is instantiated, replacing the previous
            // one on the same view.
            list_items.get(position).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //按下时暂停轮播，抬起或取消时恢复
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                            roll();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            roll();
                            break;
                        default:
                            break;
                    }
                    // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                    // listener, so the matching UP or CANCEL restarts the loop that DOWN removed.
                    return true;
                }
            });
            //返回当前被选中的item
            return list_items.get(position);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 3 s to leave. Every other key goes to default
        // handling.
        boolean isConsumed = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        // For Back, super.onKeyDown is never called, because the || short-circuits. The first
        // press sets isExit, and a one-off Handler clears it after 3000 ms; a second press inside
        // that window finishes the activity and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!isExit){
                isExit = true;
                ToastUtil.show(MyApplication.getInstance(),"再次点击退出程序");
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        isExit = false;
                    }
                }.sendEmptyMessageDelayed(0,3000);
            }else{
                finish();
                isConsumed = false;
            }

        }
        return isConsumed ;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending carousel message so the chain stops and no longer touches the pager
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
