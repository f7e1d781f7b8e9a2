/*
 * Builds a bottom tab bar from what subclasses supply. onCreate sets the layout and calls prepare,
 * so the subclass can fill its tab data first. Then, for each index below getTabItemCount, it
 * inflates a tab view, lets setTabItemTextView set up its label, and adds a tab whose id and
 * Intent come from the subclass.
 */
package com.velnofen.propertymanage.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;

/**
 * 底部标签栏的页面：子类在 prepare() 中准备各标签，每个标签打开一个页面。
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends android.app.TabActivity {

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.api_tab_host);
		prepare();
		mTabHost = getTabHost();
		for (int i = 0; i < getTabItemCount(); i++) {
			View tab = getLayoutInflater().inflate(R.layout.api_tab_item, null);
			setTabItemTextView((TextView) tab.findViewById(R.id.tab_item_tv), i);
			mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(tab)
					.setContent(getTabItemIntent(i)));
		}
	}

	/**
	 * Valid only after onCreate, since mTabHost is set there.
	 */
	protected void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	protected abstract void prepare();

	protected abstract void setTabItemTextView(TextView textView, int position);

	protected abstract String getTabItemId(int position);

	protected abstract Intent getTabItemIntent(int position);

	protected abstract int getTabItemCount();
}
