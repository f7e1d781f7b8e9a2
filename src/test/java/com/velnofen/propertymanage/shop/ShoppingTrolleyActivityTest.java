/*
 * Drives the cart screen from opening to settling: checking merchants and goods, changing
 * quantities, deleting rows through the confirm dialog, and refusing bad settlements. The helpers
 * find rows by the names shown in them, and only after layout, so each lookup reads the list as it
 * is drawn at that moment.
 */
package com.velnofen.propertymanage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.velnofen.propertymanage.activity.ExactlyActivity;
import com.velnofen.propertymanage.activity.OrderConfirmActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.ShoppingTrolleyActivity;
import com.velnofen.propertymanage.bean.ICartOrderConfirmInfo;
import com.velnofen.propertymanage.bean.IDeliveryFeeList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** wangwu01's cart holds 阳光超市's 海天酱油 ×2 and 抽纸 ×1, 鲜果坊's 香蕉 ×3, 邻家面包房's 吐司 ×4 and sold-out 牛角面包. */
@Config(qualifiers = "h2000dp")
public class ShoppingTrolleyActivityTest extends ShopTestCase {

	@Test
	public void changesTheCartAndSettlesTheCheckedGoods() {
		ShoppingTrolleyActivity cart = cart();
		assertEquals("我的购物车(5)", text(cart, R.id.header_htv_subtitle));

		check(merchant(cart, "阳光超市"), R.id.commodity_chaeck_all);
		// Checking a merchant checks all its goods: two 海天酱油 and one 抽纸 come to 70.00.
		assertCost(cart, "70.00");
		tap(item(cart, "海天酱油500ml"), R.id.commodity_num_add);
		assertEquals("3", text(item(cart, "海天酱油500ml"), R.id.commodity_num));
		// One more 海天酱油 adds 12.50, so 抽纸 costs 70.00 − 2 × 12.50 = 45.00.
		assertCost(cart, "82.50");
		check(item(cart, "海南香蕉3斤"), R.id.commodity_check);
		// Three 香蕉 add 47.40, which is 15.80 each.
		assertCost(cart, "129.90");
		tap(item(cart, "海南香蕉3斤"), R.id.commodity_num_reduction);
		// One 香蕉 fewer: 129.90 − 15.80 = 114.10.
		assertCost(cart, "114.10");

		delete(cart, "抽纸24包");
		// Deleting the checked 抽纸 takes its 45.00 off: 114.10 − 45.00 = 69.10.
		assertCost(cart, "69.10");
		// After a delete, the subtitle counts one good fewer and drops its 我的 prefix.
		assertEquals("购物车(4)", text(cart, R.id.header_htv_subtitle));
		check(item(cart, "海天酱油500ml"), R.id.commodity_check);
		// Two clicks uncheck and then check 海天酱油 again, so it is still settled below.
		check(item(cart, "海天酱油500ml"), R.id.commodity_check);
		delete(cart, "全麦吐司");
		// 全麦吐司 was never checked, so deleting it leaves the cost unchanged.
		assertCost(cart, "69.10");
		assertEquals("购物车(3)", text(cart, R.id.header_htv_subtitle));
		assertEquals(3, server.store.where("cartItems", "userId", "3").size());

		click(cart, R.id.settlement_of_accounts);
		waitUntil("settled", () -> cart.isFinishing());
		Intent confirm = started(cart);
		assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(1, confirm.getIntExtra("stype", -1));
		ICartOrderConfirmInfo info = (ICartOrderConfirmInfo) confirm.getSerializableExtra("icartorderconfirminfo");
		// Only checked goods are settled, as one entry per merchant with its own delivery fee: the
		// three 海天酱油 and the two remaining 香蕉.
		assertEquals(2, info.expStandardList.size());
		IDeliveryFeeList shop = info.expStandardList.get(0);
		assertEquals("阳光超市", shop.merchantName);
		assertEquals(3, shop.goodsList.get(0).goodsQty.intValue());
		assertEquals(5f, shop.deliveryFee, 0.001);
		assertEquals(2, info.expStandardList.get(1).goodsList.get(0).goodsQty.intValue());
		assertEquals(8f, info.expStandardList.get(1).deliveryFee, 0.001);
	}

	@Test
	public void refusesToSettleNothingOrWhatIsSoldOut() {
		ShoppingTrolleyActivity cart = cart();
		click(cart, R.id.settlement_of_accounts);
		// With nothing checked, settling only shows this toast.
		assertEquals("您还没有选择商品呢！", lastToast());
		View soldOut = item(cart, "牛角面包");
		assertEquals(View.VISIBLE, soldOut.findViewById(R.id.prompt).getVisibility());
		assertEquals(View.GONE, soldOut.findViewById(R.id.commodity_num_layout).getVisibility());
		check(merchant(cart, "邻家面包房"), R.id.commodity_chaeck_all);
		// Checking the merchant also checks the sold-out 牛角面包, next to the four 吐司.
		assertCost(cart, "39.60");
		click(cart, R.id.settlement_of_accounts);
		assertEquals("您选择了已经卖光的商品", lastToast());
		// A checked sold-out good blocks settling, so the cart stays open.
		assertTrue(!cart.isFinishing());
	}

	/** The cart, opened from the goods list's cart icon, with its merchants loaded. */
	private ShoppingTrolleyActivity cart() {
		ExactlyActivity list = goodsList("wangwu01");
		click(list, R.id.header_shopping);
		ShoppingTrolleyActivity cart = next(list, ShoppingTrolleyActivity.class);
		// The cart fills its list after it opens, so this waits for both the subtitle and the
		// three merchant rows.
		waitUntil("the cart", () -> text(cart, R.id.header_htv_subtitle).equals("我的购物车(5)")
				&& items(cart, R.id.listView_shopping) != null
				&& items(cart, R.id.listView_shopping).getCount() == 3);
		return cart;
	}

	/** The row of a merchant as shown now. */
	private View merchant(ShoppingTrolleyActivity cart, String name) {
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.listView_shopping);
		// Rows are read once no layout is pending, so the child views match the current data; the
		// h2000dp screen is tall enough for every row to be laid out.
		waitUntil("the cart laid out", () -> !list.isLayoutRequested());
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.merchants) != null && text(row, R.id.merchants).equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no merchant " + name);
	}

	/** The row of a goods in the cart as shown now. */
	private View item(ShoppingTrolleyActivity cart, String name) {
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.listView_shopping);
		waitUntil("the cart laid out", () -> !list.isLayoutRequested());
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup items = (ViewGroup) list.getChildAt(i).findViewById(R.id.merchants_list);
			// Goods rows sit in each merchant row's own merchants_list; a row without one is
			// skipped.
			for (int j = 0; items != null && j < items.getChildCount(); j++) {
				if (text(items.getChildAt(j), R.id.commodity_name).equals(name)) {
					return items.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no goods " + name);
	}

	private void check(View row, int box) {
		((CheckBox) row.findViewById(box)).performClick();
	}

	private void tap(View row, int button) {
		row.findViewById(button).performClick();
	}

	private void delete(ShoppingTrolleyActivity cart, String name) {
		int before = server.store.where("cartItems", "userId", "3").size();
		tap(item(cart, name), R.id.delete);
		// The row is removed only once the dialog's confirm button is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// This waits until exactly one server row is gone and the dialog has closed, so the next
		// step sees the new cart.
		waitUntil("deleted", () -> server.store.where("cartItems", "userId", "3").size() == before - 1
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	private void assertCost(ShoppingTrolleyActivity cart, String cost) {
		assertEquals(cost, text(cart, R.id.cost));
	}
}
