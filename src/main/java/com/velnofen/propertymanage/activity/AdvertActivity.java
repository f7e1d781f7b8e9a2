/*
 * Shows the page named by the intent's url extra in a WebView, with the app name as the title.
 */
package com.velnofen.propertymanage.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 广告详情：打开广告的链接页面。
 */
public class AdvertActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert);
		TextView title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(getString(R.string.app_name));
		initTitle();
		WebView webView = (WebView) findViewById(R.id.webview_player);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
