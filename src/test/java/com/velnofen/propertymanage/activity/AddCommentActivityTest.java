/*
 * Drives the order review flow from end to end: it opens the personal centre, then the first order
 * and its details screen, then the review screen that the details screen starts for a result.
 * Photos and text are added to each goods row, the form is submitted, and the stored reviews are
 * read back through the commentList API. addPhoto walks a row's photo grid through the add cell,
 * the popup's camera entry and a JPEG written to the path the activity reads. The first submit,
 * with one row empty, must be refused and leave the screen open.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.utils.GSONUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AddCommentActivityTest extends CenterTestCase {

	/** Picks a photo for the goods of the row: the grid's add cell, the camera, a photo taken. */
	private void addPhoto(AddCommentActivity review, int row, int color) throws Exception {
		GridView grid = (GridView) row(review, R.id.comment_list, row).findViewById(R.id.noScrollgridview);
		// The add cell is the grid's last position, so with n cells it is at n - 1.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_camera).performClick();
		Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
		// The camera result carries no data (null), so the activity can only find the photo at
		// this path; it must be written before the result is delivered.
		photo(AddCommentActivity.tempFileDic + "graw_temp.jpg", color);
		Thread.sleep(5);
		shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private List<ActivityComment> goodsComments(int goodsId) throws Exception {
		// The anonymous TypeToken subclass keeps the nested generic type, so Gson can build the
		// list of comments.
		return GSONUtils.fromJson(post("commentList", "commentType", "2", "goodsId", "" + goodsId),
				new TypeToken<Message<List<ActivityComment>>>() {
				}).body;
	}

	@Test
	public void reviewsEachGoodsOfAReceivedOrderWithTextAndPhotos() throws Exception {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, R.id.layou_center_bottom_4);
		MyOrderActivity orders = next(centre, MyOrderActivity.class);
		waitForRows(orders, R.id.order_list, 2);
		row(orders, R.id.order_list, 0).findViewById(R.id.layout).performClick();
		MyOrderDetailsActivity details = next(orders, MyOrderDetailsActivity.class);
		TextView yes = (TextView) details.findViewById(R.id.yes);
		// The label changes only once the details have loaded.
		waitUntil("order 905", () -> "去评论".equals(yes.getText().toString()));
		click(details, R.id.yes);
		Intent write = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals("905", write.getStringExtra("orderId"));
		AddCommentActivity review = start(AddCommentActivity.class, write);
		assertEquals(2, review.madapter.getCount());

		mediaStore();
		addPhoto(review, 0, Color.RED);
		addPhoto(review, 0, Color.GREEN);
		addPhoto(review, 1, Color.BLUE);
		((EditText) row(review, R.id.comment_list, 0).findViewById(R.id.content)).setText("米很香，煮粥也好");
		click(review, R.id.submit_comment);
		assertEquals("评论内容不能为空", lastToast());
		// Runs the looper a little longer, so a late finish after the refusal would be caught.
		idle(200);
		assertFalse(review.isFinishing());

		((EditText) row(review, R.id.comment_list, 1).findViewById(R.id.content)).setText("油很清亮");
		click(review, R.id.submit_comment);
		waitUntil("submitted", () -> review.isFinishing());
		assertEquals(2006, shadowOf(review).getResultCode());
		// Hands the review's result to the details screen, so the details can refresh the order's
		// state.
		shadowOf(details).receiveResult(write, 2006, shadowOf(review).getResultIntent());
		waitUntil("done", () -> "交易成功".equals(((TextView) details.findViewById(R.id.order_type)).getText().toString()));

		ActivityComment rice = goodsComments(901).get(0), oil = goodsComments(906).get(0);
		assertEquals("米很香，煮粥也好", rice.content);
		assertEquals("张先生", rice.nickName);
		// Row 0 got two photos (red and green) and row 1 got one.
		assertEquals(2, rice.picList.length);
		assertEquals("油很清亮", oil.content);
		assertEquals(1, oil.picList.length);
		assertTrue(oil.picList[0].thumbnailPath.startsWith(server.base()));
	}
}
