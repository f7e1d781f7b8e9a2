/*
 * Home screen with bottom tabs, built on TabContentActivity. It registers itself with AppManager
 * on create and removes itself on destroy, so finishAllActivity can close it.
 */
package com.velnofen.propertymanage.tabhost;

import android.content.Intent;
import android.os.Bundle;

import com.velnofen.propertymanage.activity.MainActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.app.AppManager;

/**
 * 登录后的首页：第一个标签是首页 MainActivity，其余标签与各分区相同。
 */
public class TabActivity extends TabContentActivity {

	@Override
	protected void prepare() {
		getIntent().putExtra("jump_type", 1);
		super.prepare();
		// Index 0 must already exist, so this runs only after super.prepare() has filled mItems.
		mItems.set(0, new TabItem(getString(R.string.main), R.drawable.home,
				R.drawable.tab_item_bg, new Intent(this, MainActivity.class)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
