/*
 * Drives the community activities screens: the list reached from zhangsan01's community page, its
 * paging, and the detail pages of an open and of a finished activity. activities() and page() each
 * wait for their screen's data before returning, so every test begins with loaded content, and the
 * expected texts are those the running test server sends back.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.bean.ActivityDate;

import java.util.List;

import org.junit.Test;

public class ActivitiesActivityTest extends CommunityTestCase {

	private CommunityActivitiesActivity activities() {
		CommunityShareActivity page = communityPage("zhangsan01");
		click(page, R.id.community_layout);
		CommunityActivitiesActivity activities = open(CommunityActivitiesActivity.class);
		// Five rows is what the first page holds before any more are loaded.
		waitUntil("the activities", () -> list(activities, R.id.listView1).getCount() == 5);
		return activities;
	}

	private ActivitiesActivity page(CommunityActivitiesActivity activities, int position,
			Class<? extends ActivitiesActivity> type) {
		// The tap goes to the row's activities_item view rather than through the list's item
		// click.
		row(activities, R.id.listView1, position).findViewById(R.id.activities_item).performClick();
		// The expected class differs by activity, since the finished one opens
		// ActivitiesOverActivity.
		ActivitiesActivity page = open(type);
		waitUntil("the activity", () -> !text(page, R.id.activities_name).isEmpty()
				&& list(page, R.id.over_listView).getCount() > 0);
		return page;
	}

	@Test
	public void listsTheActivitiesOpenOnesFirstAndPages() {
		CommunityActivitiesActivity activities = activities();
		loadMore(activities, R.id.listView1, 6);
		// Each name is followed by its isOver value: the three with 1 come first, and row 4, with
		// 0, opens the finished-activity page in the last test.
		StringBuilder names = new StringBuilder();
		for (ActivityDate activity : this.<ActivityDate> list(activities, R.id.listView1).list) {
			names.append(activity.activityName).append(activity.isOver).append(' ');
		}
		assertEquals("元旦联欢会1 亲子手工课1 冬季防火宣传1 垃圾分类微博有奖转发0 中秋赏月晚会0 夏日游泳比赛0 ", names.toString());
		View first = row(activities, R.id.listView1, 0);
		// Count and its suffix text are joined without a space, giving 2人已报名.
		assertEquals("活动 元旦联欢会 2人已报名 小区会所 2026-12-31 19:00", String.join(" ",
				text(first, R.id.activities_type), text(first, R.id.activities_name), text(first, R.id.activities_num)
						+ text(first, R.id.activities_num_text), text(first, R.id.activities_ps),
				text(first, R.id.activities_time)));
	}

	@Test
	public void anOpenActivityIsAppliedForAndPraisedOnceAndTakesComments() {
		ActivitiesActivity page = page(activities(), 0, ActivitiesActivity.class);
		assertEquals("元旦联欢会 2026-12-31 19:00 小区会所 刘经理 010-88886666 2人已报名 1", String.join(" ",
				text(page, R.id.activities_name), text(page, R.id.activities_time), text(page, R.id.activities_ps),
				text(page, R.id.activities_man), text(page, R.id.activities_call),
				text(page, R.id.activities_man_num), text(page, R.id.zan_num)));
		assertEquals("我报名唱歌。", this.<ActivityComment> list(page, R.id.over_listView).list.get(0).content);

		click(page, R.id.activities_man_my);
		toast("报名成功");
		waitUntil("the count", () -> text(page, R.id.activities_man_num).equals("3人已报名"));
		// A second application must be refused with a toast, so the count rises only once, from 2
		// to 3.
		click(page, R.id.activities_man_my);
		toast("您已经报过名了");
		click(page, R.id.zan);
		toast("点赞成功");
		waitUntil("the praise", () -> text(page, R.id.zan_num).equals("2"));
		// Praising again is refused the same way, leaving the count at 2.
		click(page, R.id.zan);
		toast("您已经赞过了");

		click(page, R.id.comment);
		Intent request = startedForResult(page, ImageReleaseActivity.class, 2001);
		// Type 1 in the request is what the release screen is expected to receive for an activity
		// comment.
		assertEquals(1, request.getIntExtra("type", -1));
		ImageReleaseActivity comment = start(ImageReleaseActivity.class, request);
		type(comment, R.id.release_edit, "我也来");
		click(comment, R.id.release);
		waitUntil("the comment sent", comment::isFinishing);
		returnResult(comment, page, request);
		// The reloaded list puts the new comment first, under the logged-in user's nickname.
		waitUntil("the comments reloaded", () -> list(page, R.id.over_listView).getCount() == 3);
		ActivityComment added = this.<ActivityComment> list(page, R.id.over_listView).list.get(0);
		assertEquals("张先生 我也来", added.nickName + " " + added.content);
	}

	@Test
	public void aFinishedActivityShowsItsCommentsButTakesNoApplication() {
		CommunityActivitiesActivity activities = activities();
		ActivitiesActivity page = page(activities, 4, ActivitiesOverActivity.class);
		assertEquals("中秋赏月晚会", text(page, R.id.activities_name));
		assertFalse(page.findViewById(R.id.activities_man_my) instanceof Button);
		assertEquals("活动已结束", text(page, R.id.activities_man_my));

		// A comment's first image opens the photo viewer, which shows one picture as 1/1.
		row(page, R.id.over_listView, 0).findViewById(R.id.image1).performClick();
		CommentPhotoActivity photo = open(CommentPhotoActivity.class);
		assertEquals("1/1", text(photo, R.id.count));
	}
}
