/*
 * Drives the shop's goods list (ExactlyActivity) against the test server's store: it picks a
 * category through the category screen's result, then covers sorting, paging, the promotion
 * filter, search, the advert header and the promotion-only mode opened with jump_type 1. Three
 * tests reach the list through goodsList, which logs in and walks the home and life menus. The
 * other three log in and start the activity directly with a jump_type extra. Pages and adverts
 * arrive in the background, so every check first waits with waitLoaded or waitUntil.
 */
package com.velnofen.propertymanage.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnofen.propertymanage.activity.ExactlyActivity;
import com.velnofen.propertymanage.activity.GoodsDetailsActivity;
import com.velnofen.propertymanage.activity.GoodsTypeActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.bean.Exactly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ExactlyActivityTest extends ShopTestCase {

	@Test
	public void picksACategoryThenItsGoods() {
		// The category picker is a round trip: the list starts GoodsTypeActivity for a result, the
		// picked row finishes it with the same request code, and receiveResult hands that answer
		// back to the list.
		ExactlyActivity list = goodsList("zhangsan01");
		assertEquals("商品列表", text(list, R.id.header_htv_subtitle));
		click(list, R.id.exactly_menu);
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(1008, request.requestCode);
		GoodsTypeActivity types = start(GoodsTypeActivity.class, request.intent);
		// items returns null until the category list has an adapter, so the null test keeps
		// getCount from being called too early.
		waitUntil("the categories", () -> items(types, R.id.goods_type) != null && items(types, R.id.goods_type).getCount() == 5);
		clickRow(types, R.id.goods_type, 1);
		assertEquals(true, types.isFinishing());
		assertEquals(1008, shadowOf(types).getResultCode());
		shadowOf(list).receiveResult(request.intent, 1008, shadowOf(types).getResultIntent());
		waitLoaded(list, R.id.exactly_listView);
		// Row 1, the second category, narrows the list to exactly these three goods.
		assertEquals(Arrays.asList("红富士苹果5斤", "海南香蕉3斤", "智利车厘子1kg"), goods(list));

		ListView rows = (ListView) list.findViewById(R.id.exactly_listView);
		// clickRow counts header rows, so headerViewsCount + 1 is the second goods (海南香蕉3斤), which
		// must open with goodsId 5.
		clickRow(list, R.id.exactly_listView, rows.getHeaderViewsCount() + 1);
		Intent goods = started(list);
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(5, goods.getIntExtra("goodsId", -1));
	}

	@Test
	public void sortsShowsPromotionsSearchesAndPages() {
		ExactlyActivity list = goodsList("zhangsan01");
		Adapter all = items(list, R.id.exactly_listView);
		assertEquals(View.VISIBLE, all.getView(0, null, null).findViewById(R.id.cx).getVisibility());
		// The second row is built with the first row's view as convertView, so this also checks
		// that a recycled row hides a badge left visible.
		assertEquals(View.GONE, all.getView(1, all.getView(0, null, null), null).findViewById(R.id.cx).getVisibility());

		// sortBy requires the whole list to equal the five names, so a sort resets the list to one
		// page of five. One nextPage then gives 10, which makes the pages five long.
		sortBy(list, R.id.sales_volume, "销量↓", "原木抽纸10包装", "五常有机大米5kg", "新鲜鸡蛋30枚", "纯牛奶250ml×12盒", "海天酱油500ml");
		nextPage(list, R.id.exactly_listView);
		assertEquals(10, goods(list).size());
		nextPage(list, R.id.exactly_listView);
		nextPage(list, R.id.exactly_listView);
		assertEquals(Arrays.asList("智利车厘子1kg", "不锈钢保温杯"), goods(list).subList(16, 18));
		// Pressing the same button again flips the direction to ascending and again shows only the
		// first five.
		sortBy(list, R.id.sales_volume, "销量↑", "不锈钢保温杯", "智利车厘子1kg", "奶油蛋糕6寸", "海南香蕉3斤", "红富士苹果5斤");
		sortBy(list, R.id.price, "价格↓", "智利车厘子1kg", "鲁花花生油5L", "花生油5L", "奶油蛋糕6寸", "五常有机大米5kg");
		// Switching to price sorting puts the sales button back to its plain label, without an
		// arrow.
		assertEquals("销量", text(list, R.id.sales_volume));
		sortBy(list, R.id.price, "价格↑", "牛角面包", "全麦吐司", "海天酱油500ml", "海南香蕉3斤", "新鲜鸡蛋30枚");

		click(list, R.id.promotion);
		waitLoaded(list, R.id.exactly_listView);
		// The filter keeps only promoted goods: five rows, each with isPromotion 1.
		assertEquals(5, goods(list).size());
		for (int i = 0; i < 5; i++) {
			assertEquals(1, ((Exactly) items(list, R.id.exactly_listView).getItem(i)).isPromotion.intValue());
		}
		click(list, R.id.promotion);
		assertEquals("全部", text(list, R.id.promotion));
		waitLoaded(list, R.id.exactly_listView);
		// Turning the filter off keeps the last sort, price ascending, so 牛角面包 leads again.
		assertEquals("牛角面包", goods(list).get(0));

		// Each of the four expected names contains 油, so the spaces around the keyword must not
		// stop the match.
		type(list, R.id.exactly_input, " 油 ");
		click(list, R.id.exactly_seach);
		waitLoaded(list, R.id.exactly_listView);
		assertEquals(Arrays.asList("海天酱油500ml", "奶油蛋糕6寸", "鲁花花生油5L", "花生油5L"), goods(list));
	}

	/** The discount adverts rotate in the header; tapping one logs the click and opens its goods. */
	@Test
	public void showsTheDiscountAdverts() {
		ExactlyActivity list = goodsList("zhangsan01");
		ViewPager adverts = (ViewPager) list.findViewById(R.id.vp);
		waitUntil("the adverts", () -> adverts.getAdapter() != null);
		assertEquals(3, adverts.getAdapter().getCount());
		// A tap on the first advert page starts the goods screen. Its goodsId must match the
		// goodsId stored on the advert whose click was logged.
		adverts.getChildAt(0).performClick();
		int goodsId = started(list).getIntExtra("goodsId", -1);
		// The click log is written by a background request, so wait until advertClicks has exactly
		// one row.
		waitUntil("the click log", () -> server.store.table("advertClicks").size() == 1);
		JsonObject click = server.store.table("advertClicks").get(0);
		assertEquals(goodsId, server.store.find("adverts", "adId", click.get("adId")).get("goodsId").getAsInt());
		assertEquals(2, click.get("adType").getAsInt());
	}

	/** A sort pressed while the first page is still on its way lists the goods in that order alone. */
	@Test
	public void sortsWhileAPageLoads() {
		logIn("zhangsan01", "123456");
		ExactlyActivity list;
		// The expected list is the sales-descending order alone, five rows. The unsorted first
		// page must not be added to it or shown after it.
		synchronized (server.store) {// the stand-in answers once the sort is pressed
			list = start(ExactlyActivity.class, new Intent().putExtra("jump_type", 2));
			click(list, R.id.sales_volume);
		}
		waitLoaded(list, R.id.exactly_listView);
		assertEquals(Arrays.asList("原木抽纸10包装", "五常有机大米5kg", "新鲜鸡蛋30枚", "纯牛奶250ml×12盒", "海天酱油500ml"), goods(list));
	}

	/** Six adverts that come after the slider's first turn still slide on, each page selectable. */
	@Test
	public void slidesSixAdvertsThatComeLate() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			// Three copies of advert 11 join the three adverts shown in the previous test, which
			// makes six.
			JsonObject advert = server.store.find("adverts", "adId", 11).deepCopy();
			server.store.insert("adverts", "adId", advert);
		}
		logIn("zhangsan01", "123456");
		ExactlyActivity list;
		synchronized (server.store) {// the adverts come after the slider's first turn, a second in
			list = start(ExactlyActivity.class, new Intent().putExtra("jump_type", 2));
			// The sleep keeps the lock held for 1500 ms, longer than the slider's first turn.
			Thread.sleep(1500);
		}
		ViewPager adverts = (ViewPager) list.findViewById(R.id.vp);
		waitUntil("the adverts", () -> adverts.getAdapter() != null);
		assertEquals(6, adverts.getAdapter().getCount());
		// The slider moving to item 1 shows it still turns after the late adverts.
		// setCurrentItem(5) shows the last of the six can be reached.
		waitUntil("the slider's turn", () -> adverts.getCurrentItem() == 1);
		adverts.setCurrentItem(5);
		assertEquals(5, adverts.getCurrentItem());
	}

	/** The community page opens the list in promotion mode (jump_type 1). */
	@Test
	public void listsOnlyPromotionsFromTheCommunityPage() {
		logIn("zhangsan01", "123456");
		ExactlyActivity list = start(ExactlyActivity.class, new Intent().putExtra("jump_type", 1));
		waitLoaded(list, R.id.exactly_listView);
		assertEquals("优惠活动", text(list, R.id.header_htv_subtitle));
		// In this mode the subtitle reads 优惠活动, the promotion toggle is hidden and only the
		// promoted goods are listed.
		assertEquals(View.GONE, list.findViewById(R.id.promotion).getVisibility());
		assertEquals(Arrays.asList("金龙鱼大米5kg", "红富士苹果5斤", "智利车厘子1kg", "奶油蛋糕6寸", "洗衣液3kg"), goods(list));
	}

	/**
	 * Clicks a sort button, checks that its label shows the direction, waits for the reload and
	 * requires the full list to equal the names given. Each call therefore also proves the sort
	 * dropped any pages loaded earlier.
	 */
	private void sortBy(ExactlyActivity list, int button, String label, String... first) {
		click(list, button);
		assertEquals(label, text(list, button));
		waitLoaded(list, R.id.exactly_listView);
		assertEquals(Arrays.asList(first), goods(list));
	}

	private List<String> goods(ExactlyActivity list) {
		// items unwraps HeaderViewListAdapter, so index 0 is the first goods, with no header or
		// footer offset.
		Adapter adapter = items(list, R.id.exactly_listView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((Exactly) adapter.getItem(i)).goodsName);
		}
		return names;
	}
}
