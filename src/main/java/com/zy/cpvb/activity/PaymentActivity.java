/*
 * Shows a payment page in a WebView. initData reads the "URL" extra and the optional "POSTDATA"
 * extra, turns on JavaScript and DOM storage, and either loads the address or posts the form body
 * to it. Back walks the page history before it leaves the screen.
 */
package com.zy.cpvb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zy.cpvb.R;
import com.zy.cpvb.base.BaseActivity;

/**
 * 支付: the payment page of "URL" in a WebView, with the form body "POSTDATA" posted to it when
 * there is one.
 */
public class PaymentActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pa_select_car_model);
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initResourceId() {
		mWebView = (WebView) findViewById(R.id.wv_test);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		String payUrl = getIntent().getStringExtra("URL");
		String postData = getIntent().getStringExtra("POSTDATA");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		if (TextUtils.isEmpty(postData)) {
			mWebView.loadUrl(payUrl);
		} else {
			// getBytes uses the platform charset, which on Android is UTF-8.
			mWebView.postUrl(payUrl, postData.getBytes());
		}
	}

	@Override
	public void onBackPressed() {
		// A back press first steps through pages opened inside the payment flow; only on the first
		// page does it close the activity.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
