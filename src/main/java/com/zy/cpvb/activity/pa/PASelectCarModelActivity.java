/*
 * Shows a web page for choosing a vehicle model, loaded by POSTing the intent's "POSTDATA" body to
 * its "URL", and stores the chosen model in the shared user info. Every link followed inside the
 * page is posted again with the same body. After a page finishes loading, a model name passed in
 * the intent is typed into the page's search box, once only. The page reports back through a
 * JavaScript bridge named "ZYCF", whose back callback saves the choice and closes the screen.
 */
package com.zy.cpvb.activity.pa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zy.cpvb.R;
import com.zy.cpvb.application.MyApplication;
import com.zy.cpvb.entity.UserInfo;
import com.zy.cpvb.globalsettings.GlobalSettings;
import com.zy.cpvb.utils.ToastUtil;

/**
 * 车型
 *
 */
public class PASelectCarModelActivity extends Activity {
	/**
	 * Replaced in onCreate by the intent extra, which may be null; onPageFinished checks for both
	 * null and empty.
	 */
	private String m_sVehicleModelName = "";
	private WebView mWebView;
	private String mPayUrl, mPostData;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa_select_car_model);
		mWebView = (WebView) findViewById(R.id.wv_test);
		mPayUrl = getIntent().getStringExtra("URL");
		mPostData = getIntent().getStringExtra("POSTDATA");
		m_sVehicleModelName = getIntent().getStringExtra("vehicleModelName");
		final WebSettings webSettings = mWebView.getSettings();

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.requestFocusFromTouch();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The "POSTDATA" extra must be present, since getBytes is called on it here and on every
		// navigation; the bytes use the platform default charset.
		mWebView.postUrl(mPayUrl, mPostData.getBytes());

		// Adds DOM storage to the earlier settings.
		WebSettings webSettings2 = mWebView.getSettings();
		webSettings2.setJavaScriptEnabled(true);
		webSettings2.setUseWideViewPort(true);
		webSettings2.setLoadWithOverviewMode(true);
		webSettings2.setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new WebViewClient() {

			// 每个跳转都带上POST数据
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true cancels the WebView's own GET load, so each link is loaded as a
				// POST with the original body instead.
				view.postUrl(url, mPostData.getBytes());
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Backslashes are doubled before quotes are escaped, so the backslash added for a
				// quote is not doubled again; for example, A'B becomes A\'B and stays inside the
				// JavaScript string. The name is cleared afterwards, so only the first finished
				// page is filled.
				if (m_sVehicleModelName != null
						&& !m_sVehicleModelName.equals("")) {
					// 转义后填入搜索框
					String escapedName = m_sVehicleModelName.replace("\\", "\\\\").replace("'", "\\'");
					mWebView.loadUrl("javascript:$(\"#search\").val('"
							+ escapedName + "');");
					mWebView.loadUrl("javascript:$(\".searchbar-cancel\").html('搜索');");
					m_sVehicleModelName = "";
				}
			}
		});
		// 添加client与js交互
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			// sdk17版本以上加上注解
			public void YgSelectVehicleError(String error) {
				ToastUtil.show(MyApplication.getInstance(), error);
			}

			@JavascriptInterface
			public void YgSelectVehicleBack(String autoModelCode,
					String purchasePrice, String seats, String autoModelName) {
				// Overwrites the model code, price, seats and name on the shared UserInfo, saves
				// it, then closes this screen.
				UserInfo userInfo = GlobalSettings.getInstance().getUserInfo();
				userInfo.vehicleCodeId = autoModelCode;
				userInfo.purchasePrice = purchasePrice;
				userInfo.seats = seats;
				userInfo.vehicleBrand = autoModelName;

				GlobalSettings.getInstance().saveUserInfo(userInfo);
				PASelectCarModelActivity.this.finish();
			}
		}, "ZYCF");

	}

}
