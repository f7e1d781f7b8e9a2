/*
 * Checks the tabs of the section screen that the home entries open. Each section has four tabs,
 * and each tab's title and target activity are read from its spec without launching that activity.
 * A logged-in user gets the profile and message screens in the last two tabs, while a visitor gets
 * the go-register screens there.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

public class TabContentActivityTest extends CommunityTestCase {

	/** Each tab's title and the screen it opens, without starting the screens. */
	private String tabs(TabContentActivity section) {
		// Each tab is selected in turn so the shadow can read its current spec. Title and short
		// class name are joined, with commas between tabs and none after the last; tab 0 of the
		// community section gives "首页 .CommunityShareActivity, ".
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			section.getTabHost().setCurrentTab(i);
			ShadowTabSpec tab = shadowOf(shadowOf(section.getTabHost()).getCurrentTabSpec());
			tabs.append(text(tab.getIndicatorAsView(), R.id.tab_item_tv)).append(' ')
					.append(tab.getContentAsIntent().getComponent().getShortClassName()).append(i < 3 ? ", " : "");
		}
		return tabs.toString();
	}

	@Test
	public void eachHomeEntryOpensItsSectionWithFourTabs() {
		TabActivity home = next(logIn("zhangsan01", "123456"), TabActivity.class);
		MainActivity main = openTab(home, 0, MainActivity.class);
		// Only the first tab differs between the three sections.
		String[] first = { "CommunityShareActivity", "MenuHouseActivity", "MenuLifeActivity" };
		int[] entries = { R.id.shequ, R.id.fangwu, R.id.shenghuo };
		for (int i = 0; i < 3; i++) {
			click(main, entries[i]);
			assertEquals("首页 ." + first[i] + ", 小区 .CommunityActivity, 资料 .UserInfoActivity, 消息 .MyNewsActivity",
					tabs(next(main, TabContentActivity.class)));
		}
	}

	@Test
	public void aVisitorsDataAndMessageTabsAskToRegisterFirst() {
		User visitor = new User();
		visitor.role = 3;
		visitor.communityId = 1;
		visitor.cityName = "北京市";
		visitor.communityName = "阳光花园";
		BaseActivity.user = visitor;
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.shequ);
		assertEquals("首页 .CommunityShareActivity, 小区 .CommunityActivity, 资料 .GoRegisterActivity, "
				+ "消息 .GoRegisterNewActivity", tabs(next(main, TabContentActivity.class)));
	}
}
