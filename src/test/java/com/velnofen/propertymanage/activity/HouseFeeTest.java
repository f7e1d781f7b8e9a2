/*
 * Drives the fee screens under Robolectric: property bills, parking spaces and their bills, the
 * pay-type popup, the payment screen and the result screens. Each test checks both what the pages
 * show and what the test server's store holds. The pay helper walks a loaded bill's page through
 * the popup to the payment screen, and paid then waits for the result page. In the tests without
 * the PaidPayTask shadow, a payment ends on the failure page with a retry. The one test configured
 * with the shadow reaches the paid result and reads back, through the shadow's static orderInfo,
 * what was sent to the SDK.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.bean.OrderResult;
import com.velnofen.propertymanage.bean.ParkingRateProperty;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class HouseFeeTest extends HouseTestCase {

	/** The payment SDK set to paid, by the tests alone. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		/**
		 * Static because Robolectric, not the test, makes the shadow instance; the paid test reads
		 * it after pay returns. Being static, it keeps the last order until another payment
		 * overwrites it, so it should only be read after a payment in the same test.
		 */
		static String orderInfo;

		@Implementation
		public String pay(String orderInfo) {
			PaidPayTask.orderInfo = orderInfo;
			// The test that installs this shadow expects this fixed reply to end as paid: the
			// result page shows the success text and hides the retry button.
			return "resultStatus={9000};memo={};result={success=\"true\"}";
		}
	}

	/** Opens the pay-type popup from a bill's page and pays with the payment SDK; the result page. */
	private PayResultActivity pay(Activity bill, int type) {
		// The pay button opens the popup. Its type extra tells the popup which fee kind is being
		// paid: 2 for property bills and 1 for parking in these tests.
		click(bill, R.id.parking_rate_go);
		PopPayActivity popup = next(bill, PopPayActivity.class);
		assertEquals(type, popup.getIntent().getIntExtra("type", -1));
		click(popup, R.id.alipay);
		// The popup starts the payment screen only after the order comes back, and not within the
		// click. Peeking leaves the started intent in place for next to take.
		waitUntil("order", () -> shadowOf(popup).peekNextStartedActivity() != null);
		assertTrue(popup.isFinishing() && bill.isFinishing());
		return paid(next(popup, PayDemoActivity.class));
	}

	private PayResultActivity paid(PayDemoActivity payment) {
		// The payment screen also answers later, so the test waits for its start before next looks
		// for the result page.
		waitUntil("payment", () -> shadowOf(payment).peekNextStartedActivity() != null);
		return next(payment, PayResultActivity.class);
	}

	@Test
	public void propertyBillsPageAndAnUnpaidOneIsPaidUnpaidWithItsRetry() {
		// Row 4 of the house menu opens the property bills on the unpaid tab. Its first row is the
		// same bill that is paid further down in this test.
		ParkingRateActivity bills = openService(4, ParkingRateActivity.class);
		assertEquals("物业费", text(bills, R.id.header_htv_subtitle));
		// Five rows make a full first page. The second page brings the list to 7 rows here, and to
		// 10 rows on the paid tab.
		ListView list = waitRows(bills, R.id.listView_PR, 5);
		scrollDown(bills, R.id.listView_PR, 7);
		assertEquals("WY202612-101", this.<ParkingRateProperty>row(list, 0).propFeeNo);
		click(bills, R.id.parking_rate_over);
		waitRows(bills, R.id.listView_PR, 5);
		scrollDown(bills, R.id.listView_PR, 10);
		// Position 1 is the first bill, because position 0 is the XListView header.
		clickItem(bills, R.id.listView_PR, 1);
		PropertyAndStopActivity paidBill = next(bills, PropertyAndStopActivity.class);
		// The bill page fills from the server after it opens, so the test waits on one field
		// before reading the others.
		waitUntil("bill", () -> text(paidBill, R.id.pay_num_time).equals("2026-05-05"));
		assertEquals("支付宝", text(paidBill, R.id.pay_type));
		assertEquals("已缴费", text(paidBill, R.id.parking_rate_no_image));
		assertEquals(View.GONE, paidBill.findViewById(R.id.comment_bottom).getVisibility());

		// Back on the unpaid tab, the first bill is WY202612-101 again, so the payment below
		// targets it.
		click(bills, R.id.parking_rate_no);
		waitRows(bills, R.id.listView_PR, 5);
		clickItem(bills, R.id.listView_PR, 1);
		PropertyAndStopActivity bill = next(bills, PropertyAndStopActivity.class);
		waitUntil("bill", () -> text(bill, R.id.pay_num_text).equals("WY202612-101"));
		assertEquals(View.GONE, bill.findViewById(R.id.gone_top_layout).getVisibility());
		assertEquals(3, ((ListView) bill.findViewById(R.id.listView_pas)).getAdapter().getCount());
		assertEquals("￥2.50", text(bill, R.id.property_charges_unit_price));
		assertEquals("￥223.75", text(bill, R.id.property_charges_money));

		// Without the shadow this payment ends as failed: jump_type is 4000, the retry text is
		// shown, and the store still holds fee 18 at status 0.
		PayResultActivity result = pay(bill, 2);
		assertEquals("4000", result.getIntent().getStringExtra("jump_type"));
		assertEquals("您本次的缴费支付失败，请重新支付。", text(result, R.id.pay_over_text));
		assertEquals("缴物业费", text(result, R.id.pay_my));
		assertEquals(0, row("propFees", "propFeeId", "18").get("status").getAsInt());
		// Retry goes straight to the payment screen without the popup, and the fee id comes along,
		// so the new result still knows bill 18.
		click(result, R.id.pay_again);
		PayResultActivity again = paid(next(result, PayDemoActivity.class));
		assertEquals("18", again.getIntent().getStringExtra("FeeId"));
		// The way back opens the bill again in state 0, with fee id 18.
		click(again, R.id.pay_my);
		Intent back = shadowOf(again).getNextStartedActivity();
		assertEquals(PropertyAndStopActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("18", back.getStringExtra("propFeeId"));
		assertEquals(0, back.getIntExtra("state", -1));
	}

	@Test
	public void aTabPickedWhileAPageIsLoadingShowsOnlyItsOwnBills() {
		// Loads the first page, starts loading the second, and switches to the paid tab meanwhile.
		// Every row having status 1 shows that no unpaid row from the late page got in.
		ParkingRateActivity bills = openService(4, ParkingRateActivity.class);
		ListView list = clickWhileLoading(bills, R.id.listView_PR, R.id.parking_rate_over);
		for (int i = 0; i < 5; i++) {
			assertEquals(1, (int) this.<ParkingRateProperty>row(list, i).status);
		}
	}

	@Test
	public void parkingSpacesTheirBillsAndAParkingPayment() {
		ParkingRateBillActivity spaces = openService(3, ParkingRateBillActivity.class);
		waitUntil("spaces", () -> text(spaces, R.id.proprietor_name).equals("张三"));
		assertEquals("1号楼1单元101", text(spaces, R.id.house_number));
		// This list has no header or footer rows: its count of 3 is the space count, and getView
		// positions are the spaces themselves.
		ListView list = (ListView) spaces.findViewById(R.id.park_listview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		// Building each row view straight from the adapter lets the test check three states
		// without scrolling: paid up, expired and new.
		View paidUp = adapter.getView(0, null, list);
		assertEquals(View.GONE, paidUp.findViewById(R.id.pay_expire_layout).getVisibility());
		assertEquals("2026-12-31", ((android.widget.TextView) paidUp.findViewById(R.id.spaces_num_text_date)).getText().toString());
		View unpaid = adapter.getView(1, null, list);
		// An expired space's link starts the register popup in mode 7, carrying the property phone
		// number.
		unpaid.findViewById(R.id.pay_expire_layout).performClick();
		Intent call = shadowOf(spaces).getNextStartedActivity();
		assertEquals(RegisterPopupActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(7, call.getIntExtra("popup_type", -1));
		assertEquals("010-88886666", call.getStringExtra("h_phone"));
		View fresh = adapter.getView(2, null, list);
		assertEquals("该车位属于新建车位，请联系物业进行缴费",
				((android.widget.TextView) fresh.findViewById(R.id.pay_expire)).getText().toString());

		// pay_look opens the parking bill list. Its unpaid tab holds only two rows, less than a
		// page.
		click(spaces, R.id.pay_look);
		ParkingRateActivity bills = next(spaces, ParkingRateActivity.class);
		waitRows(bills, R.id.listView_PR, 2);
		click(bills, R.id.parking_rate_over);
		waitRows(bills, R.id.listView_PR, 5);
		// The paid tab grows from 5 to 8 rows on its second page. Switching back to unpaid must
		// reset the list to its own two rows.
		scrollDown(bills, R.id.listView_PR, 8);
		click(bills, R.id.parking_rate_no);
		ListView rows = waitRows(bills, R.id.listView_PR, 2);
		assertEquals("B1-108", this.<ParkingRateProperty>row(rows, 0).spaceNo);
		clickItem(bills, R.id.listView_PR, 1);
		StopPayActivity bill = next(bills, StopPayActivity.class);
		waitUntil("bill", () -> text(bill, R.id.pay_num_text).equals("TC202610-2"));
		assertEquals("京B67890", text(bill, R.id.car_num));
		// The parking amount is shown as the float's own text, 600.0, not as a ￥ string like the
		// property bill's.
		assertEquals("600.0", text(bill, R.id.property_charges_money));

		PayResultActivity result = pay(bill, 1);
		assertEquals("缴停车费", text(result, R.id.pay_my));
		// The result of a parking payment links back to the parking bill, fee id 10.
		click(result, R.id.pay_my);
		StopPayActivity back = next(result, StopPayActivity.class);
		assertEquals("10", back.getIntent().getStringExtra("parkFeeId"));
		waitUntil("bill", () -> text(back, R.id.pay_num_text).equals("TC202610-2"));
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void aFeePaidByThePaymentSdkEndsOnThePaidResult() throws Exception {
		signIn();
		// Opening the bill page directly with fee 12 in state 0 skips the menu and the lists.
		PropertyAndStopActivity bill = start(PropertyAndStopActivity.class,
				new Intent().putExtra("propFeeId", "12").putExtra("state", 0));
		waitUntil("bill", () -> text(bill, R.id.pay_num_text).equals("WY202606-101"));
		PayResultActivity result = pay(bill, 2);
		assertTrue(text(result, R.id.pay_over_text).contains("支付成功"));
		assertEquals(View.GONE, result.findViewById(R.id.pay_again).getVisibility());
		// The order string sent to the SDK carries the amount as a quoted field between
		// ampersands.
		assertTrue(PaidPayTask.orderInfo.contains("&total_fee=\"223.75\"&"));
		OrderResult order = (OrderResult) result.getIntent().getSerializableExtra("payinfo");
		// The sign in the order result given to the result page must appear URL-encoded in UTF-8
		// inside the order string. This ties the page and the SDK call to the same order.
		assertTrue(PaidPayTask.orderInfo.contains("&sign=\"" + URLEncoder.encode(order.sign, "UTF-8") + "\""));
		click(result, R.id.pay_my);
		// After paying, the way back opens the bill in state 1 instead of 0.
		assertEquals(1, next(result, PropertyAndStopActivity.class).getIntent().getIntExtra("state", -1));
	}

	@Test
	public void aGoodsOrderEndsOnTheOrderResultWithItsRetry() {
		signIn();
		// A goods order is built by hand and handed straight to the payment screen, with no fee
		// behind it.
		OrderResult order = new OrderResult();
		order.subject = "阳光超市订单";
		order.body = "大米5kg";
		order.total_fee = 59.9f;
		order.sign = "c2lnbg==";
		PayDemoActivity payment = start(PayDemoActivity.class, new Intent().putExtra("payinfo", order));
		waitUntil("payment", () -> shadowOf(payment).peekNextStartedActivity() != null);
		PayOverActivity result = next(payment, PayOverActivity.class);
		assertEquals("4000", result.getIntent().getStringExtra("jump_type"));
		assertEquals("重新支付", text(result, R.id.continue_shopping));
		click(result, R.id.continue_shopping);
		Intent retry = shadowOf(result).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), retry.getComponent().getClassName());
		// The retry carries no FeeId, since this order was never a fee.
		assertNull(retry.getStringExtra("FeeId"));

		PopPayTypeActivity payType = start(PopPayTypeActivity.class, new Intent());
		click(payType, R.id.tenpay);
		// The separate pay-type popup answers with result code 1011 and the chosen name in
		// range_pay.
		assertEquals(1011, shadowOf(payType).getResultCode());
		assertEquals("财付通", shadowOf(payType).getResultIntent().getStringExtra("range_pay"));
	}

	@Test
	public void aBillPaidMeanwhileOrOfAnotherHouseholdIsRefused() {
		signIn();
		PropertyAndStopActivity bill = start(PropertyAndStopActivity.class,
				new Intent().putExtra("propFeeId", "12").putExtra("state", 0));
		waitUntil("bill", () -> text(bill, R.id.pay_num_text).equals("WY202606-101"));
		// Fee 12 is marked paid in the store after its page has loaded, so the click meets the
		// server's check and not the page's own state.
		row("propFees", "propFeeId", "12").addProperty("status", 1);
		click(bill, R.id.parking_rate_go);
		PopPayActivity popup = next(bill, PopPayActivity.class);
		click(popup, R.id.alipay);
		waitUntil("refused", () -> "该账单已缴费".equals(lastToast()));
		// On refusal the popup stays open and starts no payment.
		assertFalse(popup.isFinishing());
		assertNull(shadowOf(popup).peekNextStartedActivity());

		// Fee 11, which by the test's name belongs to another household, is answered as not
		// existing instead of being shown.
		start(StopPayActivity.class, new Intent().putExtra("parkFeeId", "11").putExtra("state", 0));
		waitUntil("refused", () -> "账单不存在".equals(lastToast()));
	}
}
