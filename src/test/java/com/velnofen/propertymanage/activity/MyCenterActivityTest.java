/*
 * Checks the personal centre. It shows the user's name and address, picks highlighted or plain
 * icons for each order state by whether orders exist, and shows badges for unread messages and
 * collected goods. Changes made on the server while the centre is open must show up after a pause
 * and resume.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyCenterActivityTest extends CenterTestCase {

	private static int background(MyCenterActivity centre, int id) {
		// Reads the resource id the background drawable was created from, so icons can be compared
		// with R.drawable constants.
		return shadowOf(((ImageView) centre.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheUserAndTheCountsFromTheServer() {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		// The evaluation icon turning highlighted marks the order summary's arrival; the other
		// state icons are then asserted directly.
		waitUntil("order summary", () -> background(centre, R.id.evaluation) == R.drawable.dpj_y);
		assertEquals("张先生", ((TextView) centre.findViewById(R.id.my_user_add)).getText().toString());
		assertEquals("北京市 阳光花园", ((TextView) centre.findViewById(R.id.my_user_add_add)).getText().toString());
		assertEquals(R.drawable.dfk_y, background(centre, R.id.pending_payment));
		assertEquals(R.drawable.dfh_y, background(centre, R.id.send_the_goods));
		assertEquals(R.drawable.dsh_y, background(centre, R.id.goods_receipt));
		// The badges come from separate answers, so the collect badge is waited on by itself.
		waitUntil("collect badge", () -> centre.findViewById(R.id.my_collect_ture).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.my_news_ture).getVisibility());
	}

	@Test
	public void highlightsOnlyTheStatesWithOrdersAndTheBadgesWithSomethingNew() throws Exception {
		ActivityController<MyCenterActivity> controller = openCentre("zhangsan01");
		MyCenterActivity centre = controller.get();
		waitUntil("order summary", () -> background(centre, R.id.pending_payment) == R.drawable.dfk_y);
		// both unpaid orders cancelled, all messages read, all collected goods removed meanwhile
		post("userOrderCancel", "userId", "1", "orderId", "901");
		post("userOrderCancel", "userId", "1", "orderId", "902");
		for (String msgId : new String[] { "901", "902", "904" }) {
			post("userMessageInfo", "userId", "1", "msgId", msgId);
		}
		// Removes goods ids 901 to 906 inclusive, six items.
		for (int goodsId = 901; goodsId <= 906; goodsId++) {
			post("userCollectedGoodsDelete", "userId", "1", "goodsId", "" + goodsId);
		}
		// Pausing and resuming makes the centre fetch its counts again.
		controller.pause().resume();
		waitUntil("plain unpaid icon", () -> background(centre, R.id.pending_payment) == R.drawable.dfk);
		// No shipping order was touched, so that icon stays highlighted.
		assertEquals(R.drawable.dfh_y, background(centre, R.id.send_the_goods));
		waitUntil("badges hidden", () -> centre.findViewById(R.id.my_news_ture).getVisibility() == View.GONE
				&& centre.findViewById(R.id.my_collect_ture).getVisibility() == View.GONE);
	}
}
