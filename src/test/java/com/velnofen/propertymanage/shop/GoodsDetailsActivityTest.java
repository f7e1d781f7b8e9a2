/*
 * Checks the goods details screen and the screens it leads to against the server store: price,
 * stock and sales, the latest comment and the paged comment list, collecting, adding to the cart
 * within the stock, and the buttons that start the phone popup, the web page, the cart and
 * ordering. The first test reaches goods 1 through row 2 of the goods list. The second starts
 * GoodsDetailsActivity directly through the goods helper. Effects on the server are read back from
 * the cartItems and collections tables after a wait, because the requests finish in the
 * background. BaseActivity.user is static, so replacing it with a visitor changes what every
 * screen opened after that allows.
 */
package com.velnofen.propertymanage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.BaseActivity;
import com.velnofen.propertymanage.activity.ExactlyActivity;
import com.velnofen.propertymanage.activity.GoodsDetailsActivity;
import com.velnofen.propertymanage.activity.OrderConfirmActivity;
import com.velnofen.propertymanage.activity.PropertyWebActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.RegisterPopupActivity;
import com.velnofen.propertymanage.activity.ShoppingCommentActivity;
import com.velnofen.propertymanage.activity.ShoppingTrolleyActivity;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.User;

import org.junit.Test;

import wgbservices.Store;
import org.robolectric.shadows.ShadowToast;

public class GoodsDetailsActivityTest extends ShopTestCase {

	@Test
	public void showsCollectsAndAddsAGoodsToTheCart() {
		ExactlyActivity list = goodsList("zhangsan01");
		clickRow(list, R.id.exactly_listView, 2);
		GoodsDetailsActivity goods = next(list, GoodsDetailsActivity.class);
		// Waits for both the count label and the single latest-comment row, so none of the checks
		// below runs before the loading is done.
		waitUntil("the goods and its latest comment", () -> text(goods, R.id.comment).equals("评论(7)")
				&& items(goods, R.id.listView1).getCount() == 1);
		assertEquals("金龙鱼大米5kg", text(goods, R.id.goods_title));
		assertEquals("￥35.00", text(goods, R.id.price));
		assertEquals(View.VISIBLE, goods.findViewById(R.id.price).getVisibility());
		assertEquals("￥39.90", text(goods, R.id.original_cost));
		TextView original = (TextView) goods.findViewById(R.id.original_cost);
		// The original price must be drawn struck through; masking the paint flags with
		// STRIKE_THRU_TEXT_FLAG tests just that bit.
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("50", text(goods, R.id.stock));
		assertEquals("320", text(goods, R.id.sold));
		assertEquals("阳光超市", text(goods, R.id.business));
		assertEquals("性价比高，推荐。", ((ActivityComment) items(goods, R.id.listView1).getItem(0)).content);

		// For user 1 the cart badge starts hidden, so it becoming visible later proves an add.
		assertEquals(View.GONE, goods.findViewById(R.id.gwc_shop_ture).getVisibility());
		click(goods, R.id.more_comment);
		ShoppingCommentActivity comments = next(goods, ShoppingCommentActivity.class);
		assertEquals("评论(7)", text(comments, R.id.header_htv_subtitle));
		waitLoaded(comments, R.id.listView_shopping);
		assertEquals(5, items(comments, R.id.listView_shopping).getCount());
		// Comments page in fives: the first page shows 5 of the 7, and one more page shows all 7.
		nextPage(comments, R.id.listView_shopping);
		assertEquals(7, items(comments, R.id.listView_shopping).getCount());
		click(comments, R.id.shopping_cart);
		waitUntil("the cart badge", () -> comments.findViewById(R.id.gwc_shop_ture).getVisibility() == View.VISIBLE);
		// The add from the comments screen creates user 1's cart row with quantity 1.
		assertEquals(1, server.store.where("cartItems", "userId", "1").get(0).get("goodsQty").getAsInt());
		click(comments, R.id.buy_now);
		assertEquals(1, started(comments).getIntExtra("goodsId", -1));

		click(goods, R.id.sc);
		waitUntil("collected", () -> text(goods, R.id.collect).equals("已收藏"));
		assertEquals(1, server.store.filter("collections", c -> Store.same(c, "userId", "1") && Store.same(c, "goodsId", 1)).size());
		click(goods, R.id.sc);
		// A second collect must be refused with a toast and still leave exactly one collection
		// row.
		waitUntil("refused", () -> "您已经收藏过了".equals(lastToast()));
		assertEquals(1, server.store.filter("collections", c -> Store.same(c, "userId", "1") && Store.same(c, "goodsId", 1)).size());

		click(goods, R.id.shopping_cart);
		waitUntil("added again", () -> "宝贝已成功加入购物车！".equals(lastToast()));
		// Adding again from the details screen raises the same row from 1 to 2. The size check of
		// 1 below shows no second row was made.
		assertEquals(2, server.store.where("cartItems", "userId", "1").get(0).get("goodsQty").getAsInt());
		waitUntil("the cart badge", () -> goods.findViewById(R.id.gwc_shop_ture).getVisibility() == View.VISIBLE);
		assertEquals(1, server.store.where("cartItems", "userId", "1").size());

		click(goods, R.id.phone);
		Intent call = started(goods);
		assertEquals(RegisterPopupActivity.class.getName(), call.getComponent().getClassName());
		// The phone button opens the popup as type 7 and passes the merchant's phone as h_phone.
		assertEquals(7, call.getIntExtra("popup_type", -1));
		assertEquals("010-88881111", call.getStringExtra("h_phone"));
		click(goods, R.id.details);
		Intent web = started(goods);
		assertEquals(PropertyWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(2, web.getIntExtra("type", -1));
		// Only the end of the url is checked, so the server address it starts with does not
		// matter.
		assertTrue(web.getStringExtra("url").endsWith("/WGBServices/page/goods/1"));
		click(goods, R.id.header_shopping);
		assertEquals(ShoppingTrolleyActivity.class.getName(), started(goods).getComponent().getClassName());
		click(goods, R.id.buy_now);
		assertEquals(1, started(goods).getIntExtra("goodsId", -1));
	}

	/** A second add counts up to the stock; what is sold out is refused, and visitors only look. */
	@Test
	public void refusesWhatIsSoldOutAndVisitors() {
		logIn("zhangsan01", "123456");
		GoodsDetailsActivity soldOut = goods(9);
		waitUntil("the goods", () -> text(soldOut, R.id.stock).equals("0"));
		// Goods 9 has stock 0: its buy button is made unclickable, and an add is refused without
		// creating a cart row.
		assertFalse(soldOut.findViewById(R.id.buy_now).isClickable());
		click(soldOut, R.id.shopping_cart);
		waitUntil("refused", () -> "商品库存不足".equals(lastToast()));
		assertEquals(0, server.store.where("cartItems", "userId", "1").size());

		GoodsDetailsActivity cake = goods(8);
		for (int i = 1; i <= 6; i++) {
			// The toast count is read before each click and must grow, so each add is answered
			// before the next one. Of six adds the sixth is refused, leaving quantity 5, the stock
			// of goods 8.
			int shown = ShadowToast.shownToastCount();
			click(cake, R.id.shopping_cart);
			waitUntil("answered", () -> ShadowToast.shownToastCount() > shown);
		}
		assertEquals("商品库存不足", lastToast());
		assertEquals(5, server.store.where("cartItems", "userId", "1").get(0).get("goodsQty").getAsInt());

		User visitor = new User();
		visitor.role = 3;
		visitor.communityId = 1;
		// A role-3 user placed in the static field makes the next screen act for a visitor: the
		// cart badge is hidden, and cart or collect open the register popup as type 1.
		BaseActivity.user = visitor;
		GoodsDetailsActivity look = goods(1);
		waitUntil("the goods", () -> text(look, R.id.goods_title).equals("金龙鱼大米5kg"));
		assertEquals(View.GONE, look.findViewById(R.id.gwc_shop).getVisibility());
		click(look, R.id.shopping_cart);
		click(look, R.id.sc);
		Intent register = started(look);
		assertEquals(RegisterPopupActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(1, register.getIntExtra("popup_type", -1));
		long clicked = System.currentTimeMillis();
		// The 300 ms wait gives any cart request the click might have sent time to arrive before
		// the check that none did.
		waitUntil("a moment", () -> System.currentTimeMillis() - clicked > 300);
		assertEquals(0, server.store.where("cartItems", "goodsId", 1).size());
	}

	private GoodsDetailsActivity goods(int goodsId) {
		return start(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", goodsId));
	}
}
