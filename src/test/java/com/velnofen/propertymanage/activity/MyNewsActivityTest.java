/*
 * Tests the message list in the personal centre. It pages in messages, filters by a type picked on
 * ClassifyListActivity and keeps the filter when the picker is cancelled. Opening a message shows
 * it on NotiveActivity, and after a resume the message reads as read in the filtered list.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.bean.UserMessage;
import com.velnofen.propertymanage.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MyNewsActivityTest extends CenterTestCase {

	/**
	 * Looks up a TextView under either a row View or an Activity, so the same helper serves list
	 * rows and screens.
	 */
	private static String text(Object from, int id) {
		View view = from instanceof View ? ((View) from).findViewById(id) : ((android.app.Activity) from).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static UserMessage message(MyNewsActivity news, int index) {
		// Adds one to the index because data rows begin at list position 1.
		return (UserMessage) ((ListView) news.findViewById(R.id.news_list)).getItemAtPosition(index + 1);
	}

	/** Opens the type filter and picks the type at the position, or cancels it (-1). */
	private void filter(MyNewsActivity news, int position) {
		click(news, R.id.classify_layout);
		Intent pick = shadowOf(news).getNextStartedActivityForResult().intent;
		ClassifyListActivity types = start(ClassifyListActivity.class, pick);
		ListView list = (ListView) types.findViewById(R.id.classify_list);
		// A negative position cancels with back instead of picking a row.
		if (position < 0) {
			types.onBackPressed();
		} else {
			list.performItemClick(list.getChildAt(position), position, position);
		}
		assertTrue(types.isFinishing());
		// The picker's result code and data go back to the list screen whether the user picked or
		// cancelled.
		shadowOf(news).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
	}

	@Test
	public void listsMessagesByTypeAndReadsOne() {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, R.id.layou_top_bottom_right);
		ActivityController<MyNewsActivity> controller = started(centre, MyNewsActivity.class);
		MyNewsActivity news = controller.get();
		waitForRows(news, R.id.news_list, 5);
		View first = row(news, R.id.news_list, 0);
		assertEquals("报名活动", text(first, R.id.my_news_classify));
		assertEquals("元旦联欢会报名成功", text(first, R.id.my_news_title));
		// Status 0 marks an unread message.
		assertEquals(0, message(news, 0).status.intValue());
		((XListView) news.findViewById(R.id.news_list)).startLoadMore();
		waitForRows(news, R.id.news_list, 7);

		// Picking position 4 gives two messages, each of type 4.
		filter(news, 4);
		assertEquals("快递代收", text(news, R.id.select_classify));
		waitForRows(news, R.id.news_list, 2);
		assertEquals(4, message(news, 1).msgType.intValue());
		// Cancelling the picker leaves both the label and the filtered list unchanged.
		filter(news, -1);
		assertEquals("快递代收", text(news, R.id.select_classify));

		assertEquals(0, message(news, 0).status.intValue());
		((ListView) news.findViewById(R.id.news_list)).performItemClick(null, 1, 1);
		Intent open = intentFor(news, NotiveActivity.class);
		assertEquals("904", open.getStringExtra("msgid"));
		NotiveActivity notice = start(NotiveActivity.class, open);
		waitUntil("message", () -> "您有一个快递待领取".equals(text(notice, R.id.title_name)));
		assertEquals("阳光物业服务中心", text(notice, R.id.property_user));
		assertTrue(text(notice, R.id.text_main).contains("取件码8821"));

		controller.pause().resume();
		// After the reload the filter still gives two rows, and the message just opened now has
		// status 1.
		waitUntil("read", () -> rows(news, R.id.news_list) == 2 && message(news, 0).status == 1);
	}
}
