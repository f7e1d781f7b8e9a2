/*
 * Shows a web page from the url extra, titled according to the type extra, with a progress layout
 * visible until the page finishes loading.
 */
package com.velnofen.propertymanage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnofen.propertymanage.utils.StringUtils;

/**
 * 网页详情：物业通知、保险（type 1）和商品详情（type 2）的页面
 */
public class PropertyWebActivity extends BaseActivity {

	private static final String TAG = "PropertyWebActivity";
	private TextView title;
	private WebView webview_player;
	private LinearLayout progressbar_layout;
	/** 页面地址 */
	private String url;
	/** 1保险，2商品详情，不传为物业通知 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_web);
		url = getIntent().getStringExtra("url");
		// Defaults to -1 when absent, which selects the property notice title.
		type = getIntent().getIntExtra("type", -1);
		Title();
		initWebView();
	}

	public void Title() {
		String TITLE;
		if (type == 1) {
			TITLE = getResources().getString(R.string.insurance);
		} else if (type == 2) {
			TITLE = getResources().getString(R.string.goods_details);
		} else {
			TITLE = getResources().getString(R.string.property_notice);
		}
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
		initAction();
	}

	private void initWebView() {
		webview_player = (WebView) findViewById(R.id.webview_player);
		progressbar_layout = (LinearLayout) findViewById(R.id.progressbar_layout);
		// Hides the progress layout whenever any page finishes loading, including pages reached by
		// navigation inside the view.
		webview_player.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 加载完成，去掉进度
				progressbar_layout.setVisibility(View.GONE);
			}
		});
		// When StringUtils reports the url empty, nothing is loaded, so the progress layout is
		// hidden right away instead of waiting for onPageFinished.
		if (StringUtils.isEmptyAll(url)) {
			progressbar_layout.setVisibility(View.GONE);
		} else {
			webview_player.loadUrl(url);
		}
	}
}
