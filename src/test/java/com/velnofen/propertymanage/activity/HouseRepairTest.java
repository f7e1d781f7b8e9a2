/*
 * Checks the house menu and the repair screens: the menu's five entries, a new repair passing the
 * form's checks, pickers and photos, and a handled repair's read-only page. It also covers a
 * pending repair that is added to, then cancelled, and one that is refused once accepted. Each
 * step waits on what the app loads from the test server, then reads the server's store to see what
 * was saved. HouseTestCase's helpers deal with the lists' header and footer rows, the dialogs and
 * the camera.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.bean.Repair;

import org.junit.Test;

public class HouseRepairTest extends HouseTestCase {

	@Test
	public void theHouseMenuOpensEachService() {
		MenuHouseActivity menu = openHouseMenu();
		assertEquals("阳光花园", text(menu, R.id.house_user_add));
		assertEquals("1号楼1单元101", text(menu, R.id.house_user_add_add));
		// Rows 1 and 2 open the same board; only their id extra tells praise from complaint.
		Class<?>[] screens = {RepairActivity.class, PraiseTheComplaintActivity.class,
				PraiseTheComplaintActivity.class, ParkingRateBillActivity.class, ParkingRateActivity.class};
		for (int row = 0; row < screens.length; row++) {
			clickItem(menu, R.id.listView1, row);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[row].getName(), started.getComponent().getClassName());
			// Each started screen receives its menu row as id.
			assertEquals(row, started.getIntExtra("id", -1));
		}
	}

	@Test
	public void submitsARepairWithTwoPhotosAfterTheFormsChecks() throws Exception {
		RepairActivity repairs = openService(0, RepairActivity.class);
		waitRows(repairs, R.id.listView_repair, 5);
		click(repairs, R.id.repair);
		ApplicationPraiseActivity form = next(repairs, ApplicationPraiseActivity.class);

		click(form, R.id.release);
		// The form checks the type first, before the title.
		assertEquals("请选择报修类型", lastToast());
		click(form, R.id.type);
		// The repair type popup is started for real and clicked, and repair_3 is stored as
		// repairType 3.
		answer(form, PopRepairActivity.class, pop -> click(pop, R.id.repair_3));
		assertEquals("装饰项目", text(form, R.id.type_type));
		click(form, R.id.release);
		assertNotNull(((android.widget.EditText) form.findViewById(R.id.the_title)).getError());

		type(form, R.id.the_title, "卧室门关不上");
		type(form, R.id.title_text, "门框变形，门锁对不上");
		click(form, R.id.time_layout);
		// The time is set before the date, and release still asks for the date.
		pick(d -> ((TimePickerDialog) d).updateTime(10, 30));
		click(form, R.id.release);
		assertEquals("请选择预约上门日期", lastToast());
		click(form, R.id.range_layout);
		// DatePicker months count from 0, so 11 is December. Together with 10:30 this gives the
		// stored 2026-12-20 10:30.
		pick(d -> ((DatePickerDialog) d).updateDate(2026, 11, 20));
		takePhoto(form, R.id.noScrollgridview);
		takePhoto(form, R.id.noScrollgridview);
		click(form, R.id.release);
		waitUntil("submitted", form::isFinishing);
		assertEquals("发布成功！", lastToast());

		JsonObject repair = row("repairs", "title", "卧室门关不上");
		assertEquals("2026-12-20 10:30", repair.get("expectTime").getAsString());
		assertEquals(3, repair.get("repairType").getAsInt());
		assertEquals(2, repair.getAsJsonArray("picList").size());
		// The form's own result is handed back to the list, after which the list shows the new
		// repair first.
		shadowOf(repairs).receiveResult(new Intent(repairs, ApplicationPraiseActivity.class),
				shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ListView list = waitRows(repairs, R.id.listView_repair, 5);
		assertEquals("卧室门关不上", this.<Repair>row(list, 0).title);
	}

	@Test
	public void myRepairsPageAndAHandledOneShowsTheReplyAndPhotos() {
		RepairActivity repairs = openService(0, RepairActivity.class);
		waitRows(repairs, R.id.listView_repair, 5);
		// Seven repairs over two pages; position 7 is the last row, BX000001.
		scrollDown(repairs, R.id.listView_repair, 7);
		clickItem(repairs, R.id.listView_repair, 7);
		DetailRepliedRepairActivity detail = next(repairs, DetailRepliedRepairActivity.class);
		waitUntil("details", () -> text(detail, R.id.repair_num).equals("BX000001"));
		assertEquals("已完成", text(detail, R.id.details_image));
		assertEquals("电气项目", text(detail, R.id.repair_type));
		assertEquals("更换了损坏的镇流器，灯已正常", text(detail, R.id.execution));
		// Costs show as the float's text, 35.0.
		assertEquals("35.0", text(detail, R.id.repair_costs));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.over_layout).getVisibility());
		// The first reply photo opens the viewer with the photo's full server path.
		clickItem(detail, R.id.replied_listView, 0);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
		Photo photo = (Photo) ((Object[]) viewer.getSerializableExtra("Photos"))[0];
		assertEquals(server.base() + "/WGBServices/upload/repair1_1.jpg", photo.Path);
	}

	@Test
	public void aPendingRepairIsCancelledOrAddedTo() throws Exception {
		RepairActivity repairs = openService(0, RepairActivity.class);
		waitRows(repairs, R.id.listView_repair, 5);
		clickItem(repairs, R.id.listView_repair, 2);
		Intent open = shadowOf(repairs).peekNextStartedActivity();
		assertEquals(3, open.getIntExtra("type", -1));
		DetailsActivity detail = next(repairs, DetailsActivity.class);
		waitUntil("details", () -> text(detail, R.id.detail_num).equals("BX000006"));
		assertEquals("排水项目", text(detail, R.id.repair_date_date));
		assertEquals("2026-12-12 15:00", text(detail, R.id.repair_type));
		type(detail, R.id.repair_ps, "楼下邻居说天花板已经发霉");
		takePhoto(detail, R.id.image_gridview);
		takePhoto(detail, R.id.image_gridview);
		click(detail, R.id.repair_again);
		waitUntil("updated", detail::isFinishing);
		assertEquals("提交成功！", lastToast());
		JsonObject repair = row("repairs", "repairId", 6);
		// The added text replaces desc, and the two new photos bring picList to 4.
		assertEquals("楼下邻居说天花板已经发霉", repair.get("desc").getAsString());
		assertEquals(4, repair.getAsJsonArray("picList").size());

		// Position 2 opens repair 6 again, and this time it is cancelled to status 0.
		clickItem(repairs, R.id.listView_repair, 2);
		DetailsActivity other = next(repairs, DetailsActivity.class);
		// The test only waits for any number to appear, since the next checks read the store.
		waitUntil("details", () -> !text(other, R.id.detail_num).isEmpty());
		click(other, R.id.repair_over);
		waitUntil("cancelled", other::isFinishing);
		assertEquals("取消成功！", lastToast());
		assertEquals(0, row("repairs", "repairId", 6).get("status").getAsInt());
	}

	@Test
	public void aRepairAcceptedMeanwhileIsNeitherCancelledNorChanged() {
		RepairActivity repairs = openService(0, RepairActivity.class);
		waitRows(repairs, R.id.listView_repair, 5);
		clickItem(repairs, R.id.listView_repair, 1);
		DetailsActivity detail = next(repairs, DetailsActivity.class);
		waitUntil("details", () -> text(detail, R.id.detail_num).equals("BX000007"));
		// Status 3 is set in the store after the page has loaded, so both buttons meet the
		// server's refusal.
		row("repairs", "repairId", 7).addProperty("status", 3);
		click(detail, R.id.repair_over);
		waitUntil("refused", () -> "该报修已受理，不能取消".equals(lastToast()));
		type(detail, R.id.repair_ps, "补充");
		click(detail, R.id.repair_again);
		waitUntil("refused", () -> "该报修已受理，不能修改".equals(lastToast()));
		assertFalse(detail.isFinishing());
		assertEquals(3, row("repairs", "repairId", 7).get("status").getAsInt());
		// desc still begins with its stored text, so the added 补充 was not saved.
		assertTrue(row("repairs", "repairId", 7).get("desc").getAsString().startsWith("三楼"));
	}
}
