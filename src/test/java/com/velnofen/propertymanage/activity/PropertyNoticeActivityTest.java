/*
 * Opens the notices list from the community page and checks that scrolling loads it in pages,
 * growing from five rows to ten to twelve. It checks that the notice with the later publish date
 * comes first, and that tapping a row opens that notice's web page under the server base.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velnofen.propertymanage.bean.PropertyNotice;

import java.util.List;

import org.junit.Test;

public class PropertyNoticeActivityTest extends CommunityTestCase {

	@Test
	public void theNoticesPageAsTheListScrollsAndANoticeOpensItsPage() {
		CommunityShareActivity page = communityPage("zhangsan01");
		click(page, R.id.property_notice_layout);
		PropertyNoticeActivity notices = open(PropertyNoticeActivity.class);
		waitUntil("the first page", () -> list(notices, R.id.property_listView).getCount() == 5);
		// Each loadMore scrolls to the end and waits for the given total. The third step adds only
		// two notices, so the list ends at twelve.
		loadMore(notices, R.id.property_listView, 10);
		loadMore(notices, R.id.property_listView, 12);
		List<PropertyNotice> shown = this.<PropertyNotice> list(notices, R.id.property_listView).list;
		assertEquals("元旦活动报名 2026-12-13", shown.get(0).title + " " + shown.get(0).publishDate);
		assertEquals("绿化带修剪通知 2026-11-20", shown.get(11).title + " " + shown.get(11).publishDate);
		// A row shows the notice type, its title and the publisher, checked together as one
		// string.
		assertEquals("活动 元旦活动报名 阳光物业", text(row(notices, R.id.property_listView, 0), R.id.notice_title) + " "
				+ text(row(notices, R.id.property_listView, 0), R.id.notice_name) + " "
				+ text(row(notices, R.id.property_listView, 0), R.id.property_man));

		// Row 1 is the second notice, and its page is notice 6 on the server.
		tapRow(notices, R.id.property_listView, 1);
		PropertyWebActivity web = open(PropertyWebActivity.class);
		assertEquals("物业通知", text(web, R.id.header_htv_subtitle));
		assertEquals(server.base() + "/WGBServices/page/notice/6",
				shadowOf((WebView) web.findViewById(R.id.webview_player)).getLastLoadedUrl());
	}
}
