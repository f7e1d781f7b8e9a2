/*
 * A single list screen, MyCommentActivity, serves three centre entries: the user's comments,
 * picture posts and collected goods. Each test opens one entry, waits for a first page of five
 * rows, loads more and waits for the full count. It then checks how the rows render, that taps
 * open the matching detail screen and that long presses open a popup with a type code and an id.
 * Deletions are sent to the server directly and seen after a pause and resume reloads the list.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.bean.Exactly;
import com.velnofen.propertymanage.bean.IUserRealPicListBean;
import com.velnofen.propertymanage.bean.ImagePicList;
import com.velnofen.propertymanage.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyCommentActivityTest extends CenterTestCase {

	/**
	 * rows is the total expected once the second page has arrived.
	 */
	private ActivityController<MyCommentActivity> openList(int entry, int rows) {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, entry);
		ActivityController<MyCommentActivity> controller = started(centre, MyCommentActivity.class);
		MyCommentActivity mine = controller.get();
		waitForRows(mine, R.id.mycomment_list, 5);
		((XListView) mine.findViewById(R.id.mycomment_list)).startLoadMore();
		waitForRows(mine, R.id.mycomment_list, rows);
		return controller;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The position is the index plus one, the same offset used with getItemAtPosition elsewhere,
	 * so index 0 is the first data row.
	 */
	private static void longClick(MyCommentActivity mine, int index) {
		ListView list = (ListView) mine.findViewById(R.id.mycomment_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, index + 1, index + 1);
	}

	@Test
	public void listsMyCommentsByWhatTheyAreOn() {
		MyCommentActivity mine = openList(R.id.my_evaluation, 8).get();
		// In the comments list, row 0 is a comment on a picture post and row 5 is a comment on
		// goods.
		View post = row(mine, R.id.mycomment_list, 0), rice = row(mine, R.id.mycomment_list, 5);
		assertEquals("【实景图片】", text(post, R.id.comment_type));
		assertEquals("小区门口的新咖啡店开业了", text(post, R.id.comment_content));
		assertEquals("【商品信息】", text(rice, R.id.comment_type));
		assertEquals("五常有机大米5kg", text(rice, R.id.comment_content));
		ListView riceComments = (ListView) rice.findViewById(R.id.mycomment_item_list);
		// The goods row has its own nested list, holding the user's two comments on that item.
		assertEquals(2, riceComments.getAdapter().getCount());
		assertEquals("第二次买了，依旧好吃。", riceComments.getAdapter().getItem(0));
		rice.findViewById(R.id.comment_layout).performClick();
		assertEquals(901, intentFor(mine, GoodsDetailsActivity.class).getIntExtra("goodsId", -1));
	}

	@Test
	public void listsMyPicturePostsAndDeletesOne() throws Exception {
		ActivityController<MyCommentActivity> controller = openList(R.id.my_image_layout, 8);
		MyCommentActivity mine = controller.get();
		View first = row(mine, R.id.mycomment_list, 2);
		assertEquals("发布时间：2026-11-28 16:20", text(first, R.id.image_date));
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.imageView3).getVisibility());
		// Tapping the second picture slot sends ID 1, the index of the tapped picture, along with
		// both pictures of the post.
		first.findViewById(R.id.imageView2).performClick();
		Intent photos = intentFor(mine, ClientPhotoActivity.class);
		assertEquals(1, photos.getIntExtra("ID", -1));
		assertEquals(2, ((Object[]) photos.getSerializableExtra("Photos")).length);
		((ListView) mine.findViewById(R.id.mycomment_list)).performItemClick(null, 3, 3);
		Intent post = intentFor(mine, ImageReleaseTextActivity.class);
		assertEquals("901", post.getStringExtra("realPicId"));
		assertEquals(2, post.getIntExtra("jump_type", -1));

		// A long press on a picture post opens the popup with type 12 and the post's id.
		longClick(mine, 2);
		Intent popup = intentFor(mine, RegisterPopupActivity.class);
		assertEquals(12, popup.getIntExtra("popup_type", -1));
		assertEquals("901", popup.getStringExtra("realPicId"));
		// The deletion goes straight to the server; the popup itself is never confirmed.
		post("realPicDelete", "userId", "1", "realPicId", "901");
		controller.pause().resume();
		// With one post gone, the reload's first page shows five rows. Position 3, which is data
		// row 2, is now post 902.
		waitForRows(mine, R.id.mycomment_list, 5);
		assertEquals("902", ((IUserRealPicListBean) ((ListView) mine.findViewById(R.id.mycomment_list))
				.getItemAtPosition(3)).realPicId);
	}

	@Test
	public void listsMyCollectedGoodsAndRemovesOne() throws Exception {
		ActivityController<MyCommentActivity> controller = openList(R.id.layou_top_bottom_lift, 6);
		MyCommentActivity mine = controller.get();
		View rice = row(mine, R.id.mycomment_list, 0);
		assertEquals("五常有机大米5kg", text(rice, R.id.excatly_title));
		assertEquals("￥59.9", text(rice, R.id.excatly_price));
		assertEquals("1280", text(rice, R.id.exactly_num));
		assertEquals(View.VISIBLE, rice.findViewById(R.id.cx).getVisibility());
		ListView list = (ListView) mine.findViewById(R.id.mycomment_list);
		// the row scrolled away is reused for goods without promotion
		View milk = list.getAdapter().getView(2, rice, list);
		assertEquals("纯牛奶250ml×12盒", text(milk, R.id.excatly_title));
		assertEquals(View.GONE, milk.findViewById(R.id.cx).getVisibility());
		// Position 1 is data row 0, goods 901.
		list.performItemClick(null, 1, 1);
		assertEquals(901, intentFor(mine, GoodsDetailsActivity.class).getIntExtra("goodsId", -1));

		longClick(mine, 1);
		Intent popup = intentFor(mine, RegisterPopupActivity.class);
		// Collected goods use popup type 13 and carry goodsId instead of realPicId.
		assertEquals(13, popup.getIntExtra("popup_type", -1));
		assertEquals(902, popup.getIntExtra("goodsId", -1));
		post("userCollectedGoodsDelete", "userId", "1", "goodsId", "902");
		controller.pause().resume();
		waitForRows(mine, R.id.mycomment_list, 5);
		((XListView) mine.findViewById(R.id.mycomment_list)).startLoadMore();
		// Six items minus one leave five, which fit on the first page. After load more and a 300
		// ms idle, the count must still be five.
		idle(300);
		assertEquals(5, rows(mine, R.id.mycomment_list));
		// Position 2 is data row 1, which is goods 903 now that 902 is gone.
		assertEquals(903, ((Exactly) list.getItemAtPosition(2)).goodsId.intValue());
	}
}
