/*
 * Tests the parcel screen opened with jump_type 2. It covers paging by scrolling, filtering by
 * status, company and number, a query pressed while a page is still loading, and confirming a
 * parcel from its details through a popup. count subtracts the XListView's header and footer from
 * the adapter's count, so only parcel rows are counted. Each query taps the button and then
 * settles. A status pick is fed back as result 1001 with the label under repair_ptc and its index
 * under pos.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import com.velnofen.propertymanage.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ExpressActivityTest extends AccountTestCase {

	/** Logs the household in and opens 代收快递 as the life menu does. */
	private ActivityController<ExpressActivity> openParcels() {
		logIn("zhangsan01", "123456");
		// Returns the controller so that a test can pause and resume the screen.
		return Robolectric.buildActivity(ExpressActivity.class, extra("jump_type", 2)).setup();
	}

	private static int count(XListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private void query(ExpressActivity express) {
		click(express, R.id.express_query);
		settle();
	}

	@Test
	public void listsPagesAndFiltersParcels() {
		ExpressActivity express = openParcels().get();
		XListView list = (XListView) express.findViewById(R.id.express_list);
		settle();
		assertEquals(5, count(list));
		assertTrue(rows(list).startsWith("SF1001200500 已代收 顺丰速运 2026-12-07 12:00"));
		// Each scroll to the end loads one more page: 5 rows become 10, then 12; the last round
		// stays at 12 because there is nothing more to load.
		for (int expected : new int[] {10, 12, 12}) {
			// the user scrolls to the end of the list
			for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
				// Scrolls by at most ten half-heights, and stops early once the last row is
				// visible.
				list.scrollListBy(list.getHeight() / 2);
			}
			// The idle scroll state is what triggers the next page load.
			list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			settle();
			assertEquals(expected, count(list));
		}

		click(express, R.id.express_type_layout);
		IntentForResult status = requested(express, PopListSmallActivity.class);
		// The status popup is told which list to show through the express extra, here 2.
		assertEquals(2, status.intent.getIntExtra("express", -1));
		String[] labels = express.getResources().getStringArray(R.array.Express);
		shadowOf(express).receiveResult(status.intent, 1001,
				new Intent().putExtra("repair_ptc", labels[3]).putExtra("pos", 3));
		query(express);
		assertEquals("已签收", text(express, R.id.express_type));
		assertEquals(3, count(list));
		// With limit -1, split keeps the trailing empty parts, so n matches give n + 1 parts; this
		// counts 3.
		assertEquals(3, rows(list).split("已签收", -1).length - 1);

		click(express, R.id.express_company_layout);
		pick(express, PopListActivity.class, R.id.pop_list, "顺丰速运");
		query(express);
		// Each row ends with "|", and only one row is left.
		assertEquals("SF1001200301 已签收 顺丰速运 2026-11-20 09:12|", rows(list));

		click(express, R.id.express_type_layout);
		shadowOf(express).receiveResult(requested(express, PopListSmallActivity.class).intent, 1001,
				new Intent().putExtra("repair_ptc", labels[0]).putExtra("pos", 0));
		// The spaces and the partial number must still find the full number SF1001200388.
		type(express, R.id.express_id, " 1200388 ");
		query(express);
		assertEquals("SF1001200388 已通知 顺丰速运 2026-11-28 11:15|", rows(list));
	}

	/** A query pressed while a page is still on its way lists what the query asks for, and only that. */
	@Test
	public void queriesWhileAPageLoads() {
		logIn("zhangsan01", "123456");
		ExpressActivity express;
		// While the lock is held, the first page's request cannot be answered, so the query is
		// pressed before that page arrives; the list must then hold only the filtered rows.
		synchronized (server.store) {// the stand-in answers once the query is pressed
			express = Robolectric.buildActivity(ExpressActivity.class, extra("jump_type", 2)).setup().get();
			click(express, R.id.express_type_layout);
			shadowOf(express).receiveResult(requested(express, PopListSmallActivity.class).intent, 1001,
					new Intent().putExtra("repair_ptc", "已签收").putExtra("pos", 3));
			click(express, R.id.express_query);
		}
		settle();
		XListView list = (XListView) express.findViewById(R.id.express_list);
		assertEquals(3, count(list));
		assertEquals(3, rows(list).split("已签收", -1).length - 1);
	}

	@Test
	public void confirmsAParcelOnce() {
		ActivityController<ExpressActivity> controller = openParcels();
		ExpressActivity express = controller.get();
		type(express, R.id.express_id, "SF1001200500");
		query(express);
		XListView list = (XListView) express.findViewById(R.id.express_list);
		tapRow(list, "SF1001200500");
		ExpressDetailsActivity details = next(express, ExpressDetailsActivity.class);
		settle();
		assertEquals("顺丰速运", text(details, R.id.express_company));
		assertEquals("生鲜，请当天领取", text(details, R.id.remarks));
		assertEquals("2026-12-07 12:00", text(details, R.id.collect_date) + " " + text(details, R.id.collect_time));
		// The sign date is empty until the parcel is confirmed.
		assertEquals("", text(details, R.id.sign_date));

		click(details, R.id.sign_buton);
		IntentForResult request = requested(details, RegisterPopupActivity.class);
		RegisterPopupActivity popup = start(RegisterPopupActivity.class, request.intent);
		assertEquals("确认已经领取该快递吗？", text(popup, R.id.register_popup));
		click(popup, R.id.go_register);
		settle();
		assertEquals("确认签收成功！", lastToast());
		// Hands the popup's result back, so the details screen can show the sign date.
		answer(details, request, popup);
		settle();
		assertFalse(text(details, R.id.sign_date).isEmpty());
		// Once the parcel is signed, the button no longer takes taps.
		assertFalse(details.findViewById(R.id.sign_buton).isClickable());

		// Pausing and resuming makes the list load again, which shows the new status.
		controller.pause().resume();
		settle();
		assertTrue(rows(list).startsWith("SF1001200500 已签收"));

		// A second confirmation of collection 12, started directly with popup_type 11.
		RegisterPopupActivity again = start(RegisterPopupActivity.class,
				extra("popup_type", 11).putExtra("collectionId", "12"));
		click(again, R.id.go_register);
		settle();
		assertEquals("该快递已签收，不能重复签收", lastToast());
		// The refused confirmation leaves the popup open.
		assertFalse(again.isFinishing());
	}
}
