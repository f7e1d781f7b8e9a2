/*
 * Exercises the order confirmation screen from both entries, buying one goods from its details and
 * settling the checked goods of the cart, together with its invoice, address, delivery and payment
 * popups. Popups are started for a result. request checks the request code; handBack, invoice and
 * address feed the popup's answer back with receiveResult. submit presses confirm, waits for the
 * screen to finish and returns the OrderResult handed to PayDemoActivity. placed then finds the
 * saved orders from the comma-joined numbers in out_trade_no. The class runs with the h2000dp
 * qualifier, a tall screen, which lets row reach order rows as laid-out children of the list.
 */
package com.velnofen.propertymanage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnofen.propertymanage.activity.ExactlyActivity;
import com.velnofen.propertymanage.activity.GoodsDetailsActivity;
import com.velnofen.propertymanage.activity.MyOrderActivity;
import com.velnofen.propertymanage.activity.OrderConfirmActivity;
import com.velnofen.propertymanage.activity.PayOverActivity;
import com.velnofen.propertymanage.activity.PopAddressActivity;
import com.velnofen.propertymanage.activity.PopEmsActivity;
import com.velnofen.propertymanage.activity.PopInvoiceActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.ShoppingTrolleyActivity;
import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.bean.ICartOrderConfirmInfo;
import com.velnofen.propertymanage.bean.IDeliveryFeeList;
import com.velnofen.propertymanage.bean.IDeliveryFeeListList;
import com.velnofen.propertymanage.bean.IOrderListBean;
import com.velnofen.propertymanage.bean.OrderResult;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@Config(qualifiers = "h2000dp")
public class OrderConfirmActivityTest extends ShopTestCase {

	@Test
	public void buysOneGoodsDirectly() {
		ExactlyActivity list = goodsList("zhangsan01");
		clickRow(list, R.id.exactly_listView, 2);
		GoodsDetailsActivity goods = next(list, GoodsDetailsActivity.class);
		click(goods, R.id.buy_now);
		OrderConfirmActivity order = next(goods, OrderConfirmActivity.class);
		waitUntil("the order", () -> text(order, R.id.username).equals("张三"));
		assertEquals("13800000001", text(order, R.id.phone));
		assertEquals("收货地址：北京市阳光花园1号楼1单元101", text(order, R.id.address_text));
		// Goods 1 at 35.00 plus 5.00 freight gives 40.00.
		assertEquals("40.00", text(order, R.id.cost));
		assertEquals("5.00", text(order, R.id.excluding_freight));
		row(order, 0).findViewById(R.id.commodity_num_add).performClick();
		// With quantity 2 the cost is 2 × 35 = 70.00 and the freight falls to 0.00.
		assertEquals("70.00", text(order, R.id.cost));
		assertEquals("0.00", text(order, R.id.excluding_freight));
		((EditText) row(order, 0).findViewById(R.id.message)).setText("请放门卫");

		invoice(order, true, "阳光物业公司");
		assertEquals("公司", text(order, R.id.invoice_info));
		click(order, R.id.distribution_methods_layout);
		// Request 1012 is the delivery popup. Its range_ems answer is saved as deliveryType 2.
		handBack(order, 1012, new Intent().putExtra("range_ems", "普通快递"));
		assertEquals("普通快递", text(order, R.id.distribution_methods));
		address(order, "张太太", "13900000009", "北京市阳光花园1号楼1单元101门卫");
		assertEquals("张太太", text(order, R.id.username));

		OrderResult pay = submit(order);
		JsonObject saved = placed(pay).get(0);
		assertEquals(1, saved.get("status").getAsInt());
		assertEquals(saved.get("orderNo").getAsString(), pay.out_trade_no);
		assertEquals(70f, pay.total_fee, 0.001);
		assertEquals(70f, saved.get("totalAmount").getAsFloat(), 0.001);
		assertEquals(0f, saved.get("deliveryFee").getAsFloat(), 0.001);
		assertEquals(2, saved.get("totalQty").getAsInt());
		assertEquals("张太太", saved.get("receiver").getAsString());
		assertEquals("北京市阳光花园1号楼1单元101门卫", saved.get("deliveryAddress").getAsString());
		// A company invoice is saved as invoiceType 2 with its title. dealPrice stays the unit
		// price of 35 while totalAmount is 70.
		assertEquals(2, saved.get("invoiceType").getAsInt());
		assertEquals("阳光物业公司", saved.get("invoiceTitle").getAsString());
		assertEquals(2, saved.get("deliveryType").getAsInt());
		assertEquals("请放门卫", saved.get("purchaserMsg").getAsString());
		assertEquals(35f, saved.getAsJsonArray("itemList").get(0).getAsJsonObject().get("dealPrice").getAsFloat(), 0.001);

		// the payment stand-in answers unpaid: the order waits among the unpaid ones
		PayDemoActivity payment = start(PayDemoActivity.class, new Intent().putExtra("payinfo", pay));
		// Wait until the payment screen starts its follow-up. That is PayOverActivity offering
		// 重新支付.
		waitUntil("the payment's answer", () -> shadowOf(payment).peekNextStartedActivity() != null);
		assertEquals("重新支付", text(next(payment, PayOverActivity.class), R.id.continue_shopping));
		MyOrderActivity unpaid = start(MyOrderActivity.class, new Intent().putExtra("status", 1));
		ListView orders = (ListView) unpaid.findViewById(R.id.order_list);
		// MyOrderActivity with status 1 lists unpaid orders. The new order is expected at position
		// 1 once more than two rows are shown.
		waitUntil("my unpaid orders", () -> orders.getCount() > 2);
		assertEquals(pay.out_trade_no, ((IOrderListBean) orders.getItemAtPosition(1)).orderNo);
	}

	@Test
	public void ordersTheCheckedGoodsOfTheCart() {
		ExactlyActivity list = goodsList("wangwu01");
		click(list, R.id.header_shopping);
		ShoppingTrolleyActivity cart = next(list, ShoppingTrolleyActivity.class);
		waitUntil("the cart", () -> items(cart, R.id.listView_shopping) != null
				&& items(cart, R.id.listView_shopping).getCount() == 3);
		// The merchant rows must be laid-out children before their check-all boxes can be clicked.
		waitUntil("laid out", () -> ((ViewGroup) cart.findViewById(R.id.listView_shopping)).getChildCount() > 3);
		ViewGroup merchants = (ViewGroup) cart.findViewById(R.id.listView_shopping);
		merchants.getChildAt(1).findViewById(R.id.commodity_chaeck_all).performClick();
		// Checking a merchant lays the list out again. Waiting lets the second merchant's box be
		// fetched from the new layout.
		waitUntil("laid out", () -> !merchants.isLayoutRequested());
		merchants.getChildAt(2).findViewById(R.id.commodity_chaeck_all).performClick();
		assertEquals("117.40", text(cart, R.id.cost));
		click(cart, R.id.settlement_of_accounts);
		waitUntil("settled", () -> cart.isFinishing());
		OrderConfirmActivity order = next(cart, OrderConfirmActivity.class);
		// The cart's 117.40 plus 8.00 freight gives 125.40 on the order screen.
		assertEquals("125.40", text(order, R.id.cost));
		assertEquals("8.00", text(order, R.id.excluding_freight));
		assertEquals("王五", text(order, R.id.username));
		click(order, R.id.confirm);
		// Confirm without an address only toasts 请输入收货地址, and the screen stays open.
		assertEquals("请输入收货地址", lastToast());
		address(order, "王五", "13800000003", "北京市阳光花园2号楼1单元201");
		((EditText) row(order, 1).findViewById(R.id.message)).setText("香蕉要熟一点");

		OrderResult pay = submit(order);
		// One payment covers both orders: 70 + 55.4 = 125.4, where 55.4 includes the 8.00 freight.
		assertEquals(125.4f, pay.total_fee, 0.001);
		List<JsonObject> saved = placed(pay);
		assertEquals(2, saved.size());
		assertEquals(70f, saved.get(0).get("totalAmount").getAsFloat(), 0.001);
		assertEquals("", saved.get(0).get("purchaserMsg").getAsString());
		assertEquals(55.4f, saved.get(1).get("totalAmount").getAsFloat(), 0.001);
		assertEquals(8f, saved.get(1).get("deliveryFee").getAsFloat(), 0.001);
		assertEquals("香蕉要熟一点", saved.get(1).get("purchaserMsg").getAsString());
		// out_trade_no joins the two order numbers with a comma, in the same order as the saved
		// orders.
		assertEquals(pay.out_trade_no, saved.get(0).get("orderNo").getAsString() + "," + saved.get(1).get("orderNo").getAsString());
		// Two of user 3's cart rows are left after ordering.
		assertEquals(2, server.store.where("cartItems", "userId", "3").size());
	}

	/** The invoice popup hands back the type chosen and, for a company only, its title; cancel keeps them. */
	@Test
	public void handsBackTheInvoiceAndRefusesWhatCannotBeOrdered() {
		logIn("zhangsan01", "123456");
		OrderConfirmActivity order = start(OrderConfirmActivity.class, new Intent().putExtra("goodsId", 4));
		// Called only to wait until the order list is laid out.
		row(order, 0);
		invoice(order, true, "阳光物业公司");
		click(order, R.id.invoice_info_layout);
		// Reopening the invoice popup keeps company and its title. Switching to personal returns
		// 个人 and an empty title.
		PopInvoiceActivity again = start(PopInvoiceActivity.class, request(order, 1001).intent);
		click(again, R.id.yes);
		assertEquals("公司", shadowOf(again).getResultIntent().getStringExtra("invoice"));
		assertEquals("阳光物业公司", shadowOf(again).getResultIntent().getStringExtra("invoicetitle"));
		click(again, R.id.personal);
		click(again, R.id.yes);
		assertEquals("个人", shadowOf(again).getResultIntent().getStringExtra("invoice"));
		assertEquals("", shadowOf(again).getResultIntent().getStringExtra("invoicetitle"));

		click(order, R.id.invoice_info_layout);
		Intent asked = request(order, 1001).intent;
		PopInvoiceActivity empty = start(PopInvoiceActivity.class, asked);
		type(empty, R.id.invoice_name, "");
		click(empty, R.id.yes);
		// An empty company title is refused: the popup stays open and the field shows an error.
		// Cancelling then leaves the order's invoice at 公司.
		assertFalse(empty.isFinishing());
		assertNotNull(((EditText) empty.findViewById(R.id.invoice_name)).getError());
		click(empty, R.id.pop_cancel);
		shadowOf(order).receiveResult(asked, 1001, shadowOf(empty).getResultIntent());
		assertEquals("公司", text(order, R.id.invoice_info));

		click(order, R.id.delivery_address_text_layout);
		PopAddressActivity blank = start(PopAddressActivity.class, request(order, 1004).intent);
		type(blank, R.id.delivery_man, " ");
		click(blank, R.id.yes);
		// A receiver name of a single space is refused the same way.
		assertFalse(blank.isFinishing());
		address(order, "张太太", "13900000009", "北京市阳光花园1号楼1单元101");
		assertEquals("张太太", text(order, R.id.username));

		click(order, R.id.payment_methods_layout);
		handBack(order, 1011, new Intent().putExtra("range_pay", "财付通"));
		click(order, R.id.confirm);
		// A 财付通 choice blocks confirm with a toast; switching to 支付宝 lets the order go through.
		assertEquals("财付通支付暂未开通", lastToast());
		click(order, R.id.payment_methods_layout);
		handBack(order, 1011, new Intent().putExtra("range_pay", "支付宝"));
		JsonObject saved = placed(submit(order)).get(0);
		assertEquals(2, saved.get("invoiceType").getAsInt());
		assertEquals("阳光物业公司", saved.get("invoiceTitle").getAsString());
		assertEquals("张太太", saved.get("receiver").getAsString());
		// The invoice and receiver chosen earlier reach the saved order, whose total is 33.9.
		assertEquals(33.9f, saved.get("totalAmount").getAsFloat(), 0.001);
	}

	/** Each merchant's message stays with that merchant, however often the rows are bound again. */
	@Test
	public void keepsEachMerchantsMessage() {
		logIn("wangwu01", "123456");
		ICartOrderConfirmInfo info = new ICartOrderConfirmInfo();
		info.receiver = "王五";
		info.receiverTel = "13800000003";
		info.address = "北京市阳光花园2号楼1单元201";
		info.expStandardList = java.util.Arrays.asList(merchant(1, "阳光超市", "1", 3), merchant(2, "鲜果坊", "3", 5));
		// stype 1 with a prepared ICartOrderConfirmInfo opens the screen as the cart would, with
		// two merchants of one goods each.
		OrderConfirmActivity order = start(OrderConfirmActivity.class,
				new Intent().putExtra("stype", 1).putExtra("icartorderconfirminfo", info));
		((EditText) row(order, 0).findViewById(R.id.message)).setText("请放门卫");
		// the list is laid out again, as when the keyboard opens: its rows are bound once more
		order.findViewById(R.id.listView_order).requestLayout();
		List<JsonObject> saved = placed(submit(order));
		assertEquals("请放门卫", saved.get(0).get("purchaserMsg").getAsString());
		assertEquals("", saved.get(1).get("purchaserMsg").getAsString());
	}

	private static IDeliveryFeeList merchant(int id, String name, String itemId, int goodsId) {
		// Builds one merchant with a single goods line at price 10, quantity 1 and no delivery
		// fee. itemId is a String and goodsId an int.
		IDeliveryFeeList merchant = new IDeliveryFeeList();
		merchant.merchantId = id;
		merchant.merchantName = name;
		merchant.deliveryFee = 0f;
		IDeliveryFeeListList goods = new IDeliveryFeeListList();
		goods.itemId = itemId;
		goods.goodsId = goodsId;
		goods.goodsPrice = 10f;
		goods.goodsQty = 1;
		merchant.goodsList = java.util.Arrays.asList(goods);
		return merchant;
	}

	/** The row of the order's list at the position, as shown once it is laid out. */
	private View row(OrderConfirmActivity order, int position) {
		ViewGroup list = (ViewGroup) order.findViewById(R.id.listView_order);
		// Waits for no pending layout and enough children, so the view returned is the row
		// currently bound to that position.
		waitUntil("the order's goods", () -> !list.isLayoutRequested() && list.getChildCount() > position);
		return list.getChildAt(position);
	}

	private ShadowActivity.IntentForResult request(Activity from, int code) {
		// Takes the next start-for-result and fails on a different request code, which ties each
		// popup to the click that opened it.
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(code, request.requestCode);
		return request;
	}

	private void handBack(OrderConfirmActivity order, int code, Intent data) {
		// Answers a popup without starting it. The request code doubles as the result code.
		shadowOf(order).receiveResult(request(order, code).intent, code, data);
	}

	/** Picks the invoice in its popup and hands it back. */
	private void invoice(OrderConfirmActivity order, boolean company, String title) {
		click(order, R.id.invoice_info_layout);
		ShadowActivity.IntentForResult request = request(order, 1001);
		PopInvoiceActivity popup = start(PopInvoiceActivity.class, request.intent);
		click(popup, company ? R.id.company : R.id.personal);
		type(popup, R.id.invoice_name, title);
		click(popup, R.id.yes);
		// The popup finishing shows it accepted the input before its result is read.
		assertTrue(popup.isFinishing());
		// Passes the popup's own result code and data, exactly as the popup set them.
		shadowOf(order).receiveResult(request.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** Edits the receiver in its popup and hands it back. */
	private void address(OrderConfirmActivity order, String name, String phone, String address) {
		click(order, R.id.delivery_address_text_layout);
		ShadowActivity.IntentForResult request = request(order, 1004);
		PopAddressActivity popup = start(PopAddressActivity.class, request.intent);
		type(popup, R.id.delivery_man, name);
		type(popup, R.id.phone, phone);
		type(popup, R.id.delivery_address, address);
		click(popup, R.id.yes);
		assertTrue(popup.isFinishing());
		shadowOf(order).receiveResult(request.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** The orders the payment request is for */
	private List<JsonObject> placed(OrderResult pay) {
		// Cart orders join their numbers with commas, so splitting yields one number per saved
		// order.
		List<String> numbers = java.util.Arrays.asList(pay.out_trade_no.split(","));
		return server.store.filter("orders", o -> numbers.contains(o.get("orderNo").getAsString()));
	}

	/** Submits the order and answers the payment request handed to PayDemoActivity. */
	private OrderResult submit(OrderConfirmActivity order) {
		click(order, R.id.confirm);
		// Confirm finishes the screen only after the order is placed. Waiting for that ensures
		// started returns the payment intent.
		waitUntil("the order", () -> order.isFinishing());
		Intent pay = started(order);
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		return (OrderResult) pay.getSerializableExtra("payinfo");
	}
}
