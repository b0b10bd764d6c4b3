/*
 * Login screen that sends the trimmed username and password as a LoginRequest and, on success,
 * stores the returned user data and opens MainActivity. The overridden setContentView, called from
 * onCreate, binds views, restores the saved remember-username and show-password choices from
 * SharedPreferences, and wires listeners before anything else runs. A login tap first checks
 * connectivity, then shows a delayed loading dialog; LoginCheckLogin or onRequestError hides it
 * again and writes the login_status flag. Each of the two toggles counts taps and uses the parity
 * to choose its state, saving every change at once.
 */
package com.zy.cpvb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zy.cpvb.R;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.mywidget.LoadingDialog;
import com.zy.cpvb.mywidget.MyToast;
import com.zy.cpvb.netrequest.A.LoginRequest;
import com.zy.cpvb.netrequest.RequestBase;
import com.zy.cpvb.netrequest.RequestManager;
import com.zy.cpvb.service.LocationService;
import com.zy.cpvb.utils.SharedPreferencesUtil;
import com.zy.cpvb.utils.TestUtil;

/**
 * 展现登陆页面
 */
public class LoginActivity extends Activity implements LoginRequest.LoginRequestListener,View.OnFocusChangeListener,View.OnClickListener {
    //根据点击次数决定显示或隐藏密码
    private int count_show = 0;
    //显示是否登陆成功
    private boolean LOGIN_SUCCESS = true;
    //密码是否显示？用户设置
    private boolean PSW_SHOW_FLAG = false;
    //是否记住用户名？用户设置
    private boolean REMEMBER_FLAG = true;
    //根据点击次数决定记住或不记住用户名
    private int count = 0;
    //网络是否连接？true:连接，false:没有连接
    private boolean INTERNET_CONNECTED = true;
    //网络是否连接？true:连接，false:没有连接
    private boolean INTERNET_DISCONNECTED = false;
    //页面静态控件
    private EditText et_username;
    private EditText et_password;
    private Button btn_click;
    private ImageButton iv_showornot_login;
    private ImageButton ibtn_rememberornot;
    private ImageView iv_delete;
    private TextView mTvChangePassword;
    //用户输入的字符串
    private String username;
    private String password;
    private String yhxm;
    private String yhzh;
    private String sjhm;
    private String login_code;
    //登陆等待对话框
    private ProgressDialog progressDialog;
    //Handler 实现progressDialog
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
        }
    };
    private LoadingDialog mLoadDialog;
    private DialogHandler mDialogHandler;
    private Toast logintoast;
    //登陆请求类
    private LoginRequest loginRequest;
    //异常提示信息
    private String error_msg;

    //添加判断点击的是哪一个EditText
    EditText tv_username_focus;
    EditText tv_password_focus;
    String hint_username = "请输入员工编号";
    String hint_password = "请输入密码";

    /**
     * 加载页面相关数据
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TestUtil tu = MyApplication.getInstance().getTu();
        // Test modes are switched off before setContentView, because setContentView runs initData,
        // which reads the test flags.
        tu.shut_test_mode_all();
        setContentView(R.layout.activity_login);
        // checkNetwork returns false when there is no active network, so any result other than
        // INTERNET_CONNECTED (true) means offline, and the location service is stopped.
        if (checkNetwork() != INTERNET_CONNECTED) {
            //无网络时关闭定位服务
            Intent intent_stopLocationService = new Intent(getApplicationContext(), LocationService.class);
            stopService(intent_stopLocationService);
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Views exist only after the layout is inflated, so binding, test data and title setup run
        // here, in this order; initData fills et_password, which initResourceId must have found
        // first.
        super.setContentView(layoutResID);

        initResourceId();
        initData();
        initTitle();
    }

    /**
     * 登陆事件处理程序
     */
    private void login() {
        // Both values are trimmed, so leading or trailing spaces never reach the request; empty
        // fields are not rejected here and are sent as empty strings.
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();
        myRequest();
    }

    private void myRequest() {
        // The dialog is requested before the request is sent, so a response can hide it through
        // hideLoadingDialog, which also cancels a show that is still pending.
        showLoadingDialog();
        loginRequest = new LoginRequest(this);
        loginRequest.reqUserName = username;
        loginRequest.reqPassword = password;
        loginRequest.reqPageSize="10";
        // This activity was passed to the LoginRequest as its listener, so the reply comes back
        // through LoginCheckLogin on success or onRequestError on failure.
        RequestManager.getInstance().sendRequest(loginRequest);
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        if (mDialogHandler == null) {
            mDialogHandler = new DialogHandler();
        }

        // A show with no dialog built yet waits 100 ms. That covers the first show and every show
        // after a hide, since hiding nulls the dialog. If the request finishes inside those 100
        // ms, hideLoadingDialog removes message 0 and no dialog ever appears.
        if (mLoadDialog == null){
            //如果为空 延迟0.1s显示
            mDialogHandler.sendEmptyMessageDelayed(0,100);
        } else {
            mDialogHandler.sendEmptyMessage(0);
        }
    }

    public void hideLoadingDialog() {
        // Nothing happens if no show was ever requested. Removing message 0 drops a show still
        // waiting out its delay, and nulling mLoadDialog makes the next show build a fresh dialog.
        if (mDialogHandler != null) {
            mDialogHandler.removeMessages(0);
            if (mLoadDialog != null) {
                mLoadDialog.dismiss();
                mLoadDialog = null;
            }
        }
    }

    /**
     * Builds the dialog lazily when message 0 arrives. It is made non-cancelable so that Back
     * presses and outside touches cannot close it while the request runs.
     */
    private class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
                if (mLoadDialog == null){
                    mLoadDialog = LoadingDialog.createDialog(LoginActivity.this);
                    mLoadDialog.setCancelable(false);
                    mLoadDialog.setCanceledOnTouchOutside(false);
                }
            mLoadDialog.show();
        }
    }

    /**
     * 记住用户的登录名（手机号码）,判断其登录状态，若为true执行，false不执行
     */
    public void remember_user() {
        //login_status为上次登陆的状态，true:登陆成功，false：登陆失败
        boolean login_status = SharedPreferencesUtil.getBoolean(getApplicationContext(), "login_status", false);
        // LoginCheckLogin writes login_status true just before calling this. The username is
        // stored regardless of REMEMBER_FLAG; that flag only decides whether initResourceId puts
        // it back into the field on the next launch.
        if (login_status) {
            //保存用户名
            SharedPreferencesUtil.putString(getApplicationContext(), "username", et_username.getText().toString().trim());
        }
    }

    protected void initTitle() {
    }

    /**
     * 初始化数据值与Activity的绑定
     */
    protected void initResourceId() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_click = (Button) findViewById(R.id.btn_click);
        iv_showornot_login = (ImageButton) findViewById(R.id.iv_showornot_login);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ibtn_rememberornot = (ImageButton) findViewById(R.id.ibtn_rememberornot);
        mTvChangePassword= (TextView) findViewById(R.id.tv_change_password);
        mTvChangePassword.setOnClickListener(this);
        // 为editText的焦点监听设置监听器
        et_username.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        //从SharedPreference中取值并在控件中显示
        //判断是否需要记住用户名？
        if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "REMEMBER_FLAG",false)) {
            et_username.setText(SharedPreferencesUtil.getString(getApplicationContext(),"username",""));
            ibtn_rememberornot.setBackgroundResource(R.mipmap.saved2x);
            count = 1;
        } else {
            ibtn_rememberornot.setBackgroundResource(R.mipmap.unsaved2x);
        }
        //密码是否显示？
        if(SharedPreferencesUtil.getBoolean(getApplicationContext(),"PSW_SHOW_FLAG",false)){

            iv_showornot_login.setBackgroundResource(R.mipmap.showed3x);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT);
            count_show = 1;
        }else {
            iv_showornot_login.setBackgroundResource(R.mipmap.unshow2x);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        }
        btn_click.setOnClickListener(this);
        //选择是否记住用户名
        ibtn_rememberornot.setOnClickListener(new View.OnClickListener() {
            // The parity of the running tap count selects the state. From the unsaved start, count
            // 0 becomes 1 on the first tap, which is odd, so the saved icon and REMEMBER_FLAG true
            // are applied; the next tap makes 2 and reverts. Each tap writes the flag to
            // SharedPreferences at once.
            @Override
            public void onClick(View v) {
                //若当次点击使得点击总数count为奇数，则记住；
                //若当次点击使得点击总数count为偶数，则取消记住；
                count++;
                // count starts at 1 when remembering was stored on, so the first tap turns it off.
                if (count % 2 != 0) {
                    ibtn_rememberornot.setBackgroundResource(R.mipmap.saved2x);
                    REMEMBER_FLAG = true;
                } else {
                    ibtn_rememberornot.setBackgroundResource(R.mipmap.unsaved2x);
                    REMEMBER_FLAG = false;
                }
                //保存是否记住REMEMBER_FLAG
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "REMEMBER_FLAG", REMEMBER_FLAG);
            }
        });
        //选择是否显示密码
        iv_showornot_login.setOnClickListener(new View.OnClickListener() {
            // count_show parity works the same way: even hides the password, odd shows it, and the
            // choice is saved as PSW_SHOW_FLAG on every tap.
            @Override
            public void onClick(View v) {
                count_show++;
                // count_show likewise starts at 1 when the password was stored as shown.
                if (count_show % 2 == 0) {
                    //若点击使得点击总数count为偶数，则不显示密码；
                    iv_showornot_login.setBackgroundResource(R.mipmap.unshow2x);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                    PSW_SHOW_FLAG = false;
                } else {
                    //否则显示密码
                    iv_showornot_login.setBackgroundResource(R.mipmap.showed3x);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    PSW_SHOW_FLAG = true;
                }
                //保存密码是否显示PSW_SHOW_FLAG
                SharedPreferencesUtil.putBoolean(getApplicationContext(), "PSW_SHOW_FLAG", PSW_SHOW_FLAG);

            }
        });
        iv_delete.setOnClickListener(this);

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        // The label reads V followed by the package versionName; if the lookup fails,
        // getVerisonName returns an empty string and only V is shown.
        tvVersion.setText("V"+getVerisonName());

    }

    /**
     * 从包信息类中获取版本名称
     * @return String
     */
    private String getVerisonName() {
        PackageManager pm = getPackageManager();
        String versionName="";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 测试模式下填入默认密码
     */
    protected void initData() {
        TestUtil tu = MyApplication.getInstance().getTu();
        // Any test status that TestUtil reports as true pre-fills the password field; otherwise
        // the field keeps whatever the layout set.
        if(tu.getYg_test_status()||tu.getZh_test_status()||tu.getZh_test_status())
        {
            et_password.setText("123456");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                et_username.setText("");
                break;
            case R.id.tv_change_password:
                // Changing the password needs a username. It is passed on trimmed as "phoneNumber",
                // the same as login sends it.
                if (!TextUtils.isEmpty(et_username.getText().toString())){
                    Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                    intent.putExtra("phoneNumber",et_username.getText().toString().trim());
                    startActivity(intent);
                }else{
                    MyToast.getInstance("请输入用户名，否则无法修改密码").show();

                }
                break;
            case R.id.btn_click:
                // Connectivity is checked on every tap; when offline, a toast is shown and neither
                // a request nor a dialog is started.
                if (checkNetwork() == INTERNET_CONNECTED) {
                    login();
                } else {
                    MyToast.getInstance("没有联网").show();
                }
                break;
            default:
                break;
        }

    }

    private boolean checkNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network yields false; otherwise the result is that network's isAvailable
        // flag.
        return connManager.getActiveNetworkInfo() != null ? connManager.getActiveNetworkInfo().isAvailable() : false;
    }

    @Override
    public void LoginCheckLogin(LoginRequest request) {
        // Success callback: the dialog is hidden first, then login_status is stored as true before
        // remember_user, which reads it.
        hideLoadingDialog();
        // 如果登陆成功
        LOGIN_SUCCESS = true;
        //保存登陆状态信息
        SharedPreferencesUtil.putBoolean(getApplicationContext(), "login_status", LOGIN_SUCCESS);
        //记住该用户的登陆名
        remember_user();

        // The ids from the response are kept in GlobalSettings; MainActivity later reads userId
        // for its label and areaNo to warn when it is empty.
        UserInfo userInfo = new UserInfo();
        userInfo.userId = request.repId;
        userInfo.cityBranchNo = request.repCityBranchNo;
        userInfo.areaNo = request.repAreaNo;

        GlobalSettings.getInstance().saveUserInfo(userInfo);

        // On success, the server text carried in errorString is still shown as a toast.
        Toast instance = MyToast.getInstance(request.errorString);
        instance.show();

        //统计登录用户
        MobclickAgent.onProfileSignIn(userInfo.userId);
        // finish removes the login screen, so leaving MainActivity does not come back here.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestError(RequestBase request) {
        // Failure path: login_status is stored as false and the request's errorString is shown;
        // the user stays on this screen and can tap login again.
        hideLoadingDialog();
        LOGIN_SUCCESS = false;
        //保存登陆状态信息
        SharedPreferencesUtil.putBoolean(getApplicationContext(), "login_status", LOGIN_SUCCESS);
        //屏幕提示错误
        error_msg = request.errorString;
        Toast instance = MyToast.getInstance(error_msg);
        instance.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获得焦点时隐藏提示文字，失去焦点时恢复
        switch (v.getId()){
            case R.id.et_username:
                // On focus, the current hint is parked in the view's tag and cleared; on blur, it
                // is read back from the tag. A blur therefore depends on an earlier focus event
                // having stored the tag and set tv_username_focus.
                if (hasFocus) {
                    tv_username_focus = ((EditText) v);
                    hint_username = tv_username_focus.getHint().toString();
                    tv_username_focus.setTag(hint_username);
                    tv_username_focus.setHint("");
                } else {
                    //恢复提示文字
                    hint_username = tv_username_focus.getTag().toString();
                    tv_username_focus.setHint(hint_username);
                }
                break;
            case R.id.et_password:
                // The password field gets the same handling, using tv_password_focus and
                // hint_password.
                if (hasFocus) {
                    tv_password_focus = ((EditText) v);
                    hint_password = tv_password_focus.getHint().toString();
                    tv_password_focus.setTag(hint_password);
                    tv_password_focus.setHint("");
                } else {
                    //恢复提示文字
                    hint_password = tv_password_focus.getTag().toString();
                    tv_password_focus.setHint(hint_password);
                }
                break;
            default:
                break;
        }

    }
}
