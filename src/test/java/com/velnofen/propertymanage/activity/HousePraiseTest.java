/*
 * Exercises the praise and complaint screens: the submit form with its type and visibility popups
 * and photos, the public list and the user's own list, their detail pages, editing or cancelling a
 * pending entry, and the personal-centre lists. Popups from another area are never started; answer
 * hands back their result directly and returns the request so its extras can be checked. Each
 * submit, edit or cancel is checked twice: by the page finishing with a toast, and by the row the
 * test server's store holds afterwards.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.bean.PraiseTheComplaintMe;
import com.velnofen.propertymanage.bean.PraiseTheComplaintOurs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HousePraiseTest extends HouseTestCase {

	@Test
	public void submitsAComplaintWithTypeVisibilityAndPhotoThenAPraise() throws Exception {
		// Row 2 of the house menu opens the board as complaints. The second part of this test
		// shows that id 1 opens the same board as praise.
		PraiseTheComplaintActivity board = openService(2, PraiseTheComplaintActivity.class);
		click(board, R.id.me_complaint);
		ApplicationActivity form = next(board, ApplicationActivity.class);
		click(form, R.id.release);
		// Release checks the type first, with a toast, before it looks at the title.
		assertEquals("请选择投诉类型", lastToast());
		click(form, R.id.type);
		// The request's express value 1 selects the type list, and the answer picks the entry at
		// pos 1.
		Intent types = answer(form, PopListSmallActivity.class, 1001,
				new Intent().putExtra("repair_ptc", "环境卫生").putExtra("pos", 1));
		assertEquals(1, types.getIntExtra("express", -1));
		assertEquals("环境卫生", text(form, R.id.type_type));
		click(form, R.id.release);
		// Once a type is chosen, an empty title is reported on the field itself instead of by a
		// toast.
		assertNotNull(((EditText) form.findViewById(R.id.the_title)).getError());
		click(form, R.id.range_layout);
		Intent range = answer(form, PopListSmallActivity.class, 1001,
				new Intent().putExtra("repair_ptc", "当前小区业主可见").putExtra("pos", 1));
		// express 3 selects the visibility list. return carries the current choice, which is the
		// form's value until another is picked.
		assertEquals(3, range.getIntExtra("express", -1));
		assertEquals("仅自己可见", range.getStringExtra("return"));
		type(form, R.id.the_title, "单元门口积水");
		type(form, R.id.title_text, "下雨后单元门口积水很深");
		// Two photos are added through the grid's add cell, and both end up in picList.
		takePhoto(form, R.id.noScrollgridview);
		takePhoto(form, R.id.noScrollgridview);
		click(form, R.id.release);
		waitUntil("submitted", form::isFinishing);
		assertEquals("发布成功！", lastToast());
		JsonObject complaint = row("compraises", "title", "单元门口积水");
		// The store holds codes: type 1 marks a complaint, and for both popups the answer pos 1 is
		// stored as 2.
		assertEquals(1, complaint.get("type").getAsInt());
		assertEquals(2, complaint.get("complaintType").getAsInt());
		assertEquals(2, complaint.get("visibleType").getAsInt());
		assertEquals(2, complaint.getAsJsonArray("picList").size());

		// With id 1 the same activity acts as the praise board: its button reads 我要表扬 and the form
		// hides the type row.
		Intent praiseBoard = new Intent(board, PraiseTheComplaintActivity.class).putExtra("id", 1);
		PraiseTheComplaintActivity praise = start(PraiseTheComplaintActivity.class, praiseBoard);
		assertEquals("我要表扬", text(praise, R.id.me_complaint));
		click(praise, R.id.me_complaint);
		ApplicationActivity praiseForm = next(praise, ApplicationActivity.class);
		assertEquals(View.GONE, praiseForm.findViewById(R.id.type).getVisibility());
		type(praiseForm, R.id.the_title, "感谢夜班保安");
		// A praise is accepted with just a title, since no type is asked for.
		click(praiseForm, R.id.release);
		waitUntil("submitted", praiseForm::isFinishing);
		JsonObject praised = row("compraises", "title", "感谢夜班保安");
		assertEquals(2, praised.get("type").getAsInt());
		// No visibility was picked for the praise, so 3 is what the form sends by default.
		assertEquals(3, praised.get("visibleType").getAsInt());
	}

	@Test
	public void thePublicAndMyComplaintsPageAndOpenTheirPages() {
		PraiseTheComplaintActivity board = openService(2, PraiseTheComplaintActivity.class);
		// The public list has a first page of 5 rows, then a second page that brings it to 9.
		ListView list = waitRows(board, R.id.listView_ptc, 5);
		scrollDown(board, R.id.listView_ptc, 9);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			titles.add(this.<PraiseTheComplaintOurs>row(list, i).title);
		}
		assertEquals("夜间路灯不亮", titles.get(0));
		assertEquals("翠湖苑停车乱收费", titles.get(2));
		// None of these four titles may show in the public list, although other 翠湖苑 rows do.
		assertFalse(titles.contains("地库照明不足") || titles.contains("宠物粪便无人清理")
				|| titles.contains("翠湖苑水压不足") || titles.contains("浦江名邸门禁坏了"));
		// Position 3 is the third entry, 翠湖苑停车乱收费, counting the header at position 0.
		clickItem(board, R.id.listView_ptc, 3);
		DetailRepliedActivity entry = next(board, DetailRepliedActivity.class);
		waitUntil("entry", () -> text(entry, R.id.user).equals("王五"));
		assertEquals("投诉人", text(entry, R.id.user_text));
		assertEquals("翠湖苑", text(entry, R.id.community_name));
		assertEquals("其他", text(entry, R.id.complaintType));

		// The my tab replaces the rows in the same ListView, so list still refers to it.
		click(board, R.id.my_complaint);
		waitRows(board, R.id.listView_ptc, 5);
		scrollDown(board, R.id.listView_ptc, 6);
		// Row 3 of my complaints is a title that the public list left out.
		assertEquals("地库照明不足", this.<PraiseTheComplaintMe>row(list, 3).title);
		clickItem(board, R.id.listView_ptc, 5);
		DetailRepliedActivity mine = next(board, DetailRepliedActivity.class);
		// For the user's own handled entry, the test expects the title in community_name and the
		// author row hidden.
		waitUntil("entry", () -> text(mine, R.id.community_name).equals("电梯经常停运"));
		assertEquals("已处理", text(mine, R.id.details_image));
		assertEquals("设施维护", text(mine, R.id.complaintType));
		assertEquals("已联系电梯公司全面检修，并增加巡检频次。", text(mine, R.id.property_over));
		assertEquals(View.GONE, mine.findViewById(R.id.user_layout).getVisibility());
		clickItem(mine, R.id.replied_listView, 0);
		Intent viewer = shadowOf(mine).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the photo's path joined to the test server's base.
		assertEquals(server.base() + "/WGBServices/upload/compraise4_1.jpg",
				((Photo) ((Object[]) viewer.getSerializableExtra("Photos"))[0]).Path);
	}

	@Test
	public void myComplaintsPickedWhileAPublicPageIsLoadingShowTheirOwnRows() {
		PraiseTheComplaintActivity board = openService(2, PraiseTheComplaintActivity.class);
		// Loading the public second page while switching to the my tab must leave only the user's
		// rows, so row 3 is again the user's own title.
		ListView list = clickWhileLoading(board, R.id.listView_ptc, R.id.my_complaint);
		assertEquals("地库照明不足", this.<PraiseTheComplaintMe>row(list, 3).title);
	}

	@Test
	public void aSubmittedComplaintIsAddedToOrCancelled() throws Exception {
		PraiseTheComplaintActivity board = openService(2, PraiseTheComplaintActivity.class);
		waitRows(board, R.id.listView_ptc, 5);
		click(board, R.id.my_complaint);
		waitRows(board, R.id.listView_ptc, 5);
		// Position 2, the second of my complaints, opens the editable DetailsActivity.
		clickItem(board, R.id.listView_ptc, 2);
		DetailsActivity detail = next(board, DetailsActivity.class);
		waitUntil("entry", () -> text(detail, R.id.detail_num).equals("楼道堆放杂物"));
		assertEquals("安全秩序", text(detail, R.id.repair_type));
		type(detail, R.id.repair_ps, "纸箱已经堆到楼梯口了");
		takePhoto(detail, R.id.image_gridview);
		assertEquals(3, ((android.widget.GridView) detail.findViewById(R.id.image_gridview)).getAdapter().getCount());
		click(detail, R.id.repair_again);
		waitUntil("updated", detail::isFinishing);
		// The update replaces content and stores 3 pictures for complaint 12.
		JsonObject complaint = row("compraises", "compraiseId", 12);
		assertEquals("纸箱已经堆到楼梯口了", complaint.get("content").getAsString());
		assertEquals(3, complaint.getAsJsonArray("picList").size());

		shadowOf(board).receiveResult(new Intent(board, DetailsActivity.class), 2004, new Intent());
		waitRows(board, R.id.listView_ptc, 5);
		clickItem(board, R.id.listView_ptc, 1);
		DetailsActivity first = next(board, DetailsActivity.class);
		waitUntil("entry", () -> text(first, R.id.detail_num).equals("夜间路灯不亮"));
		click(first, R.id.repair_over);
		// Cancelling closes the page and sets complaint 13 to status 0 in the store.
		waitUntil("cancelled", first::isFinishing);
		assertEquals("取消成功！", lastToast());
		assertEquals(0, row("compraises", "compraiseId", 13).get("status").getAsInt());
	}

	@Test
	public void myPraiseAndComplaintsFromThePersonalCentre() {
		signIn();
		// id 1 shows my praise and id 2 my complaints, in the same activity.
		MyPraiseActivity praise = start(MyPraiseActivity.class, new Intent().putExtra("id", 1));
		assertEquals("我的表扬", text(praise, R.id.header_htv_subtitle));
		ListView list = waitRows(praise, R.id.listView_ptc, 2);
		assertEquals("表扬门岗大爷", this.<PraiseTheComplaintMe>row(list, 0).title);
		// The pending praise at position 1 is checked only as an intent with type 1. The handled
		// one at position 2 opens the read-only page, which hides the complaint type for a praise.
		clickItem(praise, R.id.listView_ptc, 1);
		Intent pending = shadowOf(praise).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), pending.getComponent().getClassName());
		assertEquals(1, pending.getIntExtra("type", -1));
		clickItem(praise, R.id.listView_ptc, 2);
		DetailRepliedActivity handled = next(praise, DetailRepliedActivity.class);
		waitUntil("entry", () -> text(handled, R.id.community_name).equals("感谢保安帮忙搬东西"));
		assertEquals(View.GONE, handled.findViewById(R.id.complaintType_layout).getVisibility());
		click(praise, R.id.button_praise);
		// The praise button opens a new form in type 1.
		assertEquals(1, next(praise, ApplicationActivity.class).getIntent().getIntExtra("type", -1));

		MyPraiseActivity complaints = start(MyPraiseActivity.class, new Intent().putExtra("id", 2));
		assertEquals("我的投诉", text(complaints, R.id.header_htv_subtitle));
		// My complaints must reach a second page, making 6 rows.
		scrollDown(complaints, R.id.listView_ptc, 6);
	}
}
