/*
 * Runs the profile edit round trip: the centre opens the profile, and its edit button starts the
 * edit form for a result. The form validates name and ID, takes a sex from a picker and an avatar
 * from the camera, then saves and returns result 2004. Feeding that result back makes the profile
 * reload. The saved user is then checked both in BaseActivity.user and in the JSON copy kept in
 * the PropertyManage preferences.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.GSONUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserInfoActivityTest extends CenterTestCase {

	/**
	 * Reads the text of a TextView found by id in the activity.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void editsTheProfileAndAvatarSoTheProfileAndTheMenuShowThem() throws Exception {
		MyCenterActivity centre = openCentre("zhangsan01").get();
		click(centre, R.id.layou_top_next);
		UserInfoActivity info = next(centre, UserInfoActivity.class);
		waitUntil("profile", () -> "张先生".equals(text(info, R.id.username)));
		// The sex field also shows an age, so only its pattern is checked.
		assertTrue(text(info, R.id.sex).matches("男 \\d+岁"));
		assertEquals("110101198005120011", text(info, R.id.id));
		assertEquals("13800000001", text(info, R.id.phone));

		click(info, R.id.editinfo);
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		// The edit form is started from the captured intent, so it gets the extras the profile
		// passed.
		EditInfoActivity form = start(EditInfoActivity.class, edit);
		assertEquals("张先生", text(form, R.id.username));
		// A name made only of a space is refused.
		type(form, R.id.username, " ");
		click(form, R.id.editinfo);
		assertNotNull(((EditText) form.findViewById(R.id.username)).getError());
		type(form, R.id.username, "老张");
		type(form, R.id.id, "1101011980");
		click(form, R.id.editinfo);
		assertNotNull(((EditText) form.findViewById(R.id.id)).getError());
		type(form, R.id.id, "110101198005120011");
		// After 200 ms idle the form is still open, so correcting a field does not submit by
		// itself.
		idle(200);
		assertFalse(form.isFinishing());

		click(form, R.id.sex);
		Intent sex = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(PopSexActivity.class.getName(), sex.getComponent().getClassName());
		assertEquals("男", sex.getStringExtra("range"));
		// The form takes result 1001 from PopSexActivity. The range extra carries the current sex
		// on the way out and the chosen one on the way back.
		shadowOf(form).receiveResult(sex, 1001, new Intent().putExtra("range", "女"));

		mediaStore();
		click(form, R.id.head_layout);
		// The avatar choice is a popup window, and its camera row starts the capture intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written to the file the form reads before the result arrives, since that
		// result carries no data.
		photo(EditInfoActivity.tempFileDic + "graw_temp.jpg", Color.RED);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

		click(form, R.id.editinfo);
		waitUntil("saved", () -> form.isFinishing());
		assertEquals("保存成功！", lastToast());
		// The form returns 2004, and passing that back to the profile makes it reload.
		assertEquals(2004, shadowOf(form).getResultCode());
		shadowOf(info).receiveResult(edit, 2004, shadowOf(form).getResultIntent());
		waitUntil("new profile", () -> "老张".equals(text(info, R.id.username)));
		assertTrue(text(info, R.id.sex).startsWith("女 "));

		// the side menu shows BaseActivity.user, or the one kept in the prefs
		User kept = GSONUtils.fromJson(info.getSharedPreferences("PropertyManage", 0).getString("user", null), User.class);
		for (User user : new User[] { BaseActivity.user, kept }) {
			assertEquals("老张", user.nickName);
			assertEquals(2, user.sex.intValue());
			// The avatar has become a URL under the server's upload path, so the photo was
			// uploaded on save; sex 2 is the value picked above.
			assertTrue(user.avatar, user.avatar.startsWith(server.base() + "/WGBServices/upload/"));
		}
	}
}
