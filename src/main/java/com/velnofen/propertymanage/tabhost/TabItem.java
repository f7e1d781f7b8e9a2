/*
 * Fixed once built: holds one tab's title, its icon and background resource ids, and the Intent
 * opened as that tab's content.
 */
package com.velnofen.propertymanage.tabhost;

import android.content.Intent;

/**
 * 底部标签栏的一项：标题、图标、背景和打开的页面。
 */
public class TabItem {

	private final String title;
	private final int icon;
	private final int bg;
	private final Intent intent;

	public TabItem(String title, int icon, int bg, Intent intent) {
		this.title = title;
		this.icon = icon;
		this.bg = bg;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getBg() {
		return bg;
	}

	public Intent getIntent() {
		return intent;
	}
}
