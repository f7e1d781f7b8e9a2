/*
 * Drives the personal centre's order list and order detail screens under Robolectric. It checks
 * what a loaded order shows and how the cancel, confirm-receipt and refund buttons hand the order
 * to RegisterPopupActivity. It also checks how paying hands an order to PayDemoActivity. Every
 * test reaches the list through openOrders, which waits for rows because the orders arrive
 * asynchronously. The server-side change a popup would make is replayed with post before the
 * popup's result is fed back, so what gets checked is the screen's own refresh.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.bean.OrderResult;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyOrderDetailsActivityTest extends CenterTestCase {

	/**
	 * Logs the user in through the centre, taps the given entry and returns the controller once
	 * the order list has at least one row. The entry decides which orders the list holds:
	 * layou_center_bottom_1 gives unpaid ones and layou_center_bottom_3 shipped ones. The
	 * controller is returned rather than the activity so a caller can pause and resume it.
	 */
	private ActivityController<MyOrderActivity> openOrders(int entry) {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, entry);
		ActivityController<MyOrderActivity> orders = started(centre, MyOrderActivity.class);
		waitUntil("orders", () -> rows(orders.get(), R.id.order_list) > 0);
		return orders;
	}

	/**
	 * Reads a TextView either inside a given row view or in an activity. Anything that is not a
	 * View is cast to Activity, so any other argument fails with ClassCastException, and an id
	 * that is not found fails with NullPointerException.
	 */
	private static String text(Object from, int id) {
		View view = from instanceof View ? (View) from : ((android.app.Activity) from).findViewById(id);
		return ((TextView) (from instanceof View ? view.findViewById(id) : view)).getText().toString();
	}

	@Test
	public void showsAnUnpaidOrderAndCancelsIt() throws Exception {
		MyOrderActivity orders = openOrders(R.id.layou_center_bottom_1).get();
		// The detail screen opens from the row's inner layout, not from a ListView item click.
		row(orders, R.id.order_list, 0).findViewById(R.id.layout).performClick();
		MyOrderDetailsActivity details = next(orders, MyOrderDetailsActivity.class);
		// Details load asynchronously, so the test waits for the status text before reading any
		// other field.
		waitUntil("order 901", () -> "待付款".equals(text(details, R.id.order_type)));
		assertEquals("20260090101", text(details, R.id.order_id));
		assertEquals("阳光便利店", text(details, R.id.shop_name));
		assertEquals("张三", text(details, R.id.username));
		assertEquals("商家配送", text(details, R.id.distribution_methods));
		assertEquals("支付宝", text(details, R.id.payment_methods));
		assertEquals("个人", text(details, R.id.invoice_title));
		assertEquals(2, ((ListView) details.findViewById(R.id.order_item_list)).getAdapter().getCount());
		// An unpaid order hides the yes button.
		assertEquals(View.GONE, details.findViewById(R.id.yes).getVisibility());

		click(details, R.id.cencel);
		Intent popup = intentFor(details, RegisterPopupActivity.class);
		assertEquals(4, popup.getIntExtra("popup_type", -1));
		assertEquals("901", popup.getStringExtra("orderId"));
		// what the popup does on 确定, then its result
		post("userOrderCancel", "userId", "1", "orderId", "901");
		// After result code 2006 comes back, the status turns to cancelled, so the detail screen
		// reloads the order on that result.
		shadowOf(details).receiveResult(popup, 2006, new Intent());
		waitUntil("cancelled", () -> "已取消".equals(text(details, R.id.order_type)));
		// A cancelled order hides its whole button row, not just one button.
		assertEquals(View.GONE, details.findViewById(R.id.button_layout).getVisibility());
	}

	/** 确认 tapped before the order is in (its loading box backed out of) does nothing; the order then shows. */
	@Test
	public void ignoresConfirmBeforeTheOrderIsIn() {
		logIn("zhangsan01", "123456");
		MyOrderDetailsActivity details;
		synchronized (server.store) {// the stand-in answers after the tap
			details = start(MyOrderDetailsActivity.class, new Intent().putExtra("orderId", "903"));
			click(details, R.id.yes);
		}
		// The early tap has no lasting effect: once the lock is released the order still loads and
		// shows its id.
		waitUntil("the order", () -> "20260090303".equals(text(details, R.id.order_id)));
	}

	@Test
	public void confirmsReceiptAndAsksARefundWithTheMerchantsPhone() throws Exception {
		ActivityController<MyOrderActivity> controller = openOrders(R.id.layou_center_bottom_3);
		MyOrderActivity orders = controller.get();
		View shipped = row(orders, R.id.order_list, 0);
		assertEquals("确认收货", text(shipped, R.id.action));
		shipped.findViewById(R.id.action).performClick();
		Intent popup = intentFor(orders, RegisterPopupActivity.class);
		assertEquals(5, popup.getIntExtra("popup_type", -1));
		assertEquals("904", popup.getStringExtra("orderId"));
		post("userOrderConfirm", "userId", "1", "orderId", "904");
		// Pausing and resuming plays the return from the popup: the list refetches and the
		// confirmed order leaves this filter, so it ends with zero rows.
		controller.pause().resume();
		waitForRows(orders, R.id.order_list, 0);
		// Each filter tap refetches the list, so waitForRows waits for the count that filter
		// should give.
		click(orders, R.id.evaluation);
		waitForRows(orders, R.id.order_list, 3);

		click(orders, R.id.send_the_goods);
		waitForRows(orders, R.id.order_list, 1);
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		list.performItemClick(null, 1, 1);
		MyOrderDetailsActivity details = next(orders, MyOrderDetailsActivity.class);
		waitUntil("order 903", () -> "待发货".equals(text(details, R.id.order_type)));
		assertEquals(View.GONE, details.findViewById(R.id.yes).getVisibility());
		// For an order awaiting shipment, the same cencel button asks for a refund with popup type
		// 6 and passes the merchant's phone in contactTel.
		click(details, R.id.cencel);
		Intent refund = intentFor(details, RegisterPopupActivity.class);
		assertEquals(6, refund.getIntExtra("popup_type", -1));
		assertEquals("010-66668888", refund.getStringExtra("contactTel"));
	}

	@Test
	public void paysAnUnpaidOrderButNotOneCancelledMeanwhile() throws Exception {
		MyOrderActivity orders = openOrders(R.id.layou_center_bottom_1).get();
		View first = row(orders, R.id.order_list, 0), second = row(orders, R.id.order_list, 1);
		assertEquals("去付款", text(first, R.id.action));
		first.findViewById(R.id.action).performClick();
		// The payment screen starts only after an asynchronous step, so the test waits until some
		// activity is queued before reading it.
		waitUntil("payment", () -> shadowOf(orders).peekNextStartedActivity() != null);
		OrderResult pay = (OrderResult) intentFor(orders, PayDemoActivity.class).getSerializableExtra("payinfo");
		assertEquals("20260090101", pay.out_trade_no);
		// total_fee is a float, so it is compared within 0.001.
		assertEquals(149.9f, pay.total_fee, 0.001f);
		assertEquals("五常有机大米5kg，纯牛奶250ml×12盒", pay.body);

		// The second order is cancelled on the server after the list loaded, so its row still
		// offers payment. The tap must re-check the status, refuse with a toast, and start
		// nothing.
		post("userOrderCancel", "userId", "1", "orderId", "902");
		second.findViewById(R.id.action).performClick();
		waitUntil("refusal", () -> "该订单不是待付款状态".equals(lastToast()));
		assertNull(shadowOf(orders).getNextStartedActivity());
	}
}
