/*
 * Checks the home tab after login. The advert pager fills from the server, the scrolling notice
 * view fills its static list, and the pager reaches a sixth advert when the server holds six.
 * Tapping an advert opens AdvertActivity with the advert's page URL and records one click on the
 * server.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.view.VerticalScrollTextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

	private MainActivity home() {
		return openTab(next(logIn("zhangsan01", "123456"), TabActivity.class), 0, MainActivity.class);
	}

	@Test
	public void showsTheAdvertsAndTheLatestNotices() throws Exception {
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		waitUntil("adverts", () -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());

		// The notices sit in a static field that is read through reflection. Entries alternate
		// title and date, so 10 entries are five notices and the first four entries are two of
		// them.
		Field notices = VerticalScrollTextView.class.getDeclaredField("vn_list_notice");
		notices.setAccessible(true);
		waitUntil("notices", () -> {
			try {
				return ((List<?>) notices.get(null)).size() == 10;
			} catch (IllegalAccessException e) {
				// The checked reflection exception is rethrown as an assertion failure, so the
				// wait lambda can return a plain boolean.
				throw new AssertionError(e);
			}
		});
		assertEquals(Arrays.asList("元旦活动报名", "2026-12-13", "物业费缴纳提醒", "2026-12-11"),
				((List<?>) notices.get(null)).subList(0, 4));
	}

	@Test
	public void aSixthAdvertIsPagedTo() {
		for (int i = 0; i < 3; i++) {
			// Copies of the first three index-type adverts are added, so the server holds six.
			server.store.insert("adverts", "adId", server.store.where("adverts", "type", "index").get(i).deepCopy());
		}
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		waitUntil("six adverts", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
		// Index 5 is the last of six pages.
		pager.setCurrentItem(5);
		assertEquals(5, pager.getCurrentItem());
	}

	@Test
	public void tappingAnAdvertLogsTheClickAndOpensItsPage() {
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		// The wait is on the pager's child views rather than its adapter, because a child has to
		// exist before it can be clicked.
		waitUntil("adverts", () -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();

		Intent advert = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(AdvertActivity.class.getName(), advert.getComponent().getClassName());
		assertEquals(server.base() + "/WGBServices/page/advert/1", advert.getStringExtra("url"));
		// The click is logged asynchronously, so the table is polled until it holds one row.
		waitUntil("the click log", () -> server.store.table("advertClicks").size() == 1);
		assertEquals(1, server.store.table("advertClicks").get(0).get("adId").getAsInt());
	}
}
