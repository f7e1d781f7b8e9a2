/*
 * Tests the order list opened from the personal centre. It pages through all orders and filters by
 * state through radio tabs. An entry from the centre arrives with its tab preselected. It searches
 * by goods name or, after a field chosen on SelectListActivity, by order number. One test checks
 * that switching tab while a page is still loading leaves only the new tab's orders.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnofen.propertymanage.bean.IOrderListBean;
import com.velnofen.propertymanage.view.xlist.XListView;

import org.junit.Test;

public class MyOrderActivityTest extends CenterTestCase {

	private MyOrderActivity openOrders(int entry) {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, entry);
		return next(centre, MyOrderActivity.class);
	}

	private static IOrderListBean order(MyOrderActivity orders, int index) {
		// Data rows start at list position 1, so the index is shifted by one.
		return (IOrderListBean) ((ListView) orders.findViewById(R.id.order_list)).getItemAtPosition(index + 1);
	}

	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsAllOrdersPageByPageAndEachState() {
		MyOrderActivity orders = openOrders(R.id.my_order_layout);
		waitForRows(orders, R.id.order_list, 5);
		android.view.View first = row(orders, R.id.order_list, 0);
		// The first order is unpaid, has 3 items across 2 product lines and totals 149.90.
		assertEquals("20260090101", text(first, R.id.order_id));
		assertEquals("待付款", text(first, R.id.order_type));
		assertEquals("共3件商品", text(first, R.id.num));
		assertEquals("￥149.90", text(first, R.id.money));
		assertEquals(2, ((ListView) first.findViewById(R.id.order_item_list1)).getAdapter().getCount());
		((XListView) orders.findViewById(R.id.order_list)).startLoadMore();
		waitForRows(orders, R.id.order_list, 8);
		assertEquals("20260090808", order(orders, 7).orderNo);

		// Each tab filters by status: shipping gives status 2, evaluation gives 4 and the unpaid
		// tab gives 1.
		click(orders, R.id.send_the_goods);
		waitForRows(orders, R.id.order_list, 1);
		assertEquals(2, order(orders, 0).status.intValue());
		click(orders, R.id.evaluation);
		waitForRows(orders, R.id.order_list, 2);
		assertEquals(4, order(orders, 1).status.intValue());

		// The unpaid entry on the centre opens the list with the unpaid tab already checked.
		MyOrderActivity unpaid = openOrders(R.id.layou_center_bottom_1);
		assertTrue(((RadioButton) unpaid.findViewById(R.id.pending_payment)).isChecked());
		waitForRows(unpaid, R.id.order_list, 2);
		assertEquals(1, order(unpaid, 1).status.intValue());
	}

	/** A tab pressed while the last tab's page is still on its way lists that tab's orders alone. */
	@Test
	public void switchesTabWhileAPageLoads() {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, R.id.my_order_layout);
		MyOrderActivity orders;
		// Both steps run while this thread holds server.store's monitor, so the all-orders request
		// made on opening is still unanswered when the tab changes.
		synchronized (server.store) {// the stand-in answers once the tab is pressed
			orders = next(centre, MyOrderActivity.class);
			click(orders, R.id.send_the_goods);
		}
		waitForRows(orders, R.id.order_list, 1);
		// The idle gives the late all-orders answer time to land; the list must still hold only
		// the shipping order.
		idle(300);
		assertEquals(1, rows(orders, R.id.order_list));
		assertEquals(2, order(orders, 0).status.intValue());
	}

	@Test
	public void searchesByGoodsNameAndByOrderNumber() {
		MyOrderActivity orders = openOrders(R.id.my_order_layout);
		waitForRows(orders, R.id.order_list, 5);
		// Searching by goods name finds orders 902 and 907.
		type(orders, R.id.editText1, "鸡蛋");
		click(orders, R.id.seach);
		waitForRows(orders, R.id.order_list, 2);
		assertEquals("902", order(orders, 0).orderId);
		assertEquals("907", order(orders, 1).orderId);

		click(orders, R.id.goods_name);
		Intent pick = shadowOf(orders).getNextStartedActivityForResult().intent;
		SelectListActivity select = start(SelectListActivity.class, pick);
		ListView choices = (ListView) select.findViewById(R.id.classify_list);
		// Picking row 1 must end the picker with code 1002, which the test passes back as the
		// result.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		assertEquals(1002, shadowOf(select).getResultCode());
		shadowOf(orders).receiveResult(pick, 1002, shadowOf(select).getResultIntent());
		// The label is read through the decor view because this class's text helper takes a View,
		// not an Activity.
		assertEquals("订单号", text(orders.getWindow().getDecorView(), R.id.goods_name));
		type(orders, R.id.editText1, "20260090303");
		click(orders, R.id.seach);
		// Order numbers match exactly, so only order 903 should remain.
		waitUntil("order 903 alone", () -> rows(orders, R.id.order_list) == 1 && "903".equals(order(orders, 0).orderId));
	}
}
