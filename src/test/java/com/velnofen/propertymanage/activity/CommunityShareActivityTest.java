/*
 * Tests the community page reached through the home screen's 社区 entry. It checks which posts each
 * user sees and in what order, and the promoted goods labels that open goods pages. It checks that
 * nothing opens when the promotions failed to load, that a post can be praised only once, and that
 * a post can be shared. contents joins the post texts with commas, so the order is checked in one
 * assertion. praiseIcon reads which drawable resource the praise icon's background came from, and
 * that is how praised and unpraised rows are told apart.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.velnofen.propertymanage.bean.CommunityShare;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

import java.util.List;

import org.junit.Test;

public class CommunityShareActivityTest extends CommunityTestCase {

	private static String contents(List<CommunityShare> posts) {
		StringBuilder contents = new StringBuilder();
		for (CommunityShare post : posts) {
			// The separator is skipped for the element that is identical to the last one.
			contents.append(post.content).append(post == posts.get(posts.size() - 1) ? "" : ", ");
		}
		return contents.toString();
	}

	private static int praiseIcon(View post) {
		return shadowOf(post.findViewById(R.id.zan_num_image).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheLatestPostsAndPromotedGoodsThatOpenTheirGoodsPage() {
		CommunityShareActivity page = communityPage("zhangsan01");
		assertEquals("阳光花园 1号楼1单元101", text(page, R.id.community_share_top_name) + " "
				+ text(page, R.id.community_share_top_ps));
		assertEquals("今天的晚霞, 会所的圣诞树装好了, 业主群里说的停车位, 孩子们在堆雪人, 第一场雪",
				contents(this.<CommunityShare> list(page, R.id.listView1).list));
		View post = row(page, R.id.listView1, 1);
		assertEquals("王五 会所的圣诞树装好了 2 7", text(post, R.id.image_name) + " " + text(post, R.id.image_text)
				+ " " + text(post, R.id.zan_num) + " " + text(post, R.id.message_num));
		assertEquals(View.VISIBLE, post.findViewById(R.id.image3).getVisibility());

		// The promoted goods load separately from the posts, so the test waits for the fourth
		// label.
		waitUntil("the promoted goods", () -> !text(page, R.id.advertisement4).isEmpty());
		assertEquals("花生油5L, 原木抽纸10包装, 五常有机大米5kg, 洗衣液3kg", String.join(", ",
				text(page, R.id.advertisement1), text(page, R.id.advertisement2),
				text(page, R.id.advertisement3), text(page, R.id.advertisement4)));
		click(page, R.id.advertisement2);
		// The second label's goods has id 903.
		assertEquals(903, started(GoodsDetailsActivity.class).getIntExtra("goodsId", -1));
	}

	@Test
	public void aPromotedGoodsLabelTappedWhenThePromotionsFailedOpensNothing() {
		MainActivity main = openTab(next(logIn("zhangsan01", "123456"), TabActivity.class), 0, MainActivity.class);
		click(main, R.id.shequ);
		TabContentActivity section = next(main, TabContentActivity.class);
		// Stopping the server before the tab opens makes the page's requests fail, so the labels
		// have no goods behind them.
		server.stop();
		CommunityShareActivity page = openTab(section, 0, CommunityShareActivity.class);
		toast("网络连接失败，请检查当前网络！");
		click(page, R.id.advertisement1);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aRegisteredUserSeesOnlyThePostsForEveryone() {
		CommunityShareActivity page = communityPage("lisi0001");
		// Another user gets a different set: one post is missing and an older one is listed
		// instead.
		assertEquals("今天的晚霞, 会所的圣诞树装好了, 孩子们在堆雪人, 第一场雪, 小区的银杏黄了",
				contents(this.<CommunityShare> list(page, R.id.listView1).list));
	}

	@Test
	public void aPostIsPraisedOnceAndSharedThroughTheShareChooser() {
		CommunityShareActivity page = communityPage("zhangsan01");
		assertEquals(R.drawable.zang_d, praiseIcon(row(page, R.id.listView1, 0)));
		// row() binds a fresh view each time, so each re-fetch shows the adapter's current data.
		row(page, R.id.listView1, 0).findViewById(R.id.zan_layout).performClick();
		toast("点赞成功");
		assertEquals("1", text(row(page, R.id.listView1, 0), R.id.zan_num));
		assertEquals(R.drawable.zang, praiseIcon(row(page, R.id.listView1, 0)));
		// A second praise is refused, and the count stays at 1.
		row(page, R.id.listView1, 0).findViewById(R.id.zan_layout).performClick();
		toast("您已经赞过了");
		assertEquals("1", text(row(page, R.id.listView1, 0), R.id.zan_num));

		row(page, R.id.listView1, 1).findViewById(R.id.share_layout).performClick();
		assertEquals("会所的圣诞树装好了", shared());
	}
}
