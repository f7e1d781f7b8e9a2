/*
 * Each attempt by a user who is not a verified household is checked to end in the register popup,
 * across the community page, the photo wall, a single post and an activity. A user registered
 * through login gets popup type 2, asking for verification. A visitor set up by hand gets type 1,
 * asking for registration.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velnofen.propertymanage.bean.User;

import org.junit.Test;

/** Those who are not verified households are asked to register or verify before they post, comment or praise. */
public class RegisterFirstTest extends CommunityTestCase {

	private void askedToRegister(int popupType) {
		// Reads the latest RegisterPopupActivity intent and checks its type; -1 means the extra
		// was missing.
		assertEquals(popupType, started(RegisterPopupActivity.class).getIntExtra("popup_type", -1));
	}

	@Test
	public void aRegisteredUserIsAskedToVerifyFirst() {
		CommunityShareActivity page = communityPage("lisi0001");
		row(page, R.id.listView1, 0).findViewById(R.id.message_layout).performClick();
		askedToRegister(2);
		row(page, R.id.listView1, 0).findViewById(R.id.zan_layout).performClick();
		askedToRegister(2);

		ImageActivity wall = wall(page);
		click(wall, R.id.my_release);
		askedToRegister(2);
		tapRow(wall, R.id.image_listview, 0);
		ImageReleaseTextActivity post = open(ImageReleaseTextActivity.class);
		click(post, R.id.comment_botton);
		askedToRegister(2);
		click(post, R.id.zan_button);
		askedToRegister(2);
	}

	@Test
	public void aVisitorIsAskedToRegisterFirst() {
		// The visitor is built by hand as role 3 in community 1 instead of going through the login
		// screen.
		User visitor = new User();
		visitor.role = 3;
		visitor.communityId = 1;
		BaseActivity.user = visitor;
		ImageActivity wall = start(ImageActivity.class, new Intent().putExtra("jump_type", 1));
		// jump_type 1 shows the posts for everyone, and the wall waits until all five are in.
		waitUntil("the posts for everyone", () -> list(wall, R.id.image_listview).getCount() == 5);
		click(wall, R.id.my_release);
		askedToRegister(1);

		// realPicId 7 opens a single post directly, without going through the wall.
		ImageReleaseTextActivity post = start(ImageReleaseTextActivity.class, new Intent().putExtra("realPicId", "7"));
		click(post, R.id.comment_botton);
		askedToRegister(1);
		click(post, R.id.zan_button);
		askedToRegister(1);

		ActivitiesActivity activity = start(ActivitiesActivity.class, new Intent().putExtra("id", 1));
		click(activity, R.id.activities_man_my);
		askedToRegister(1);
		click(activity, R.id.comment);
		askedToRegister(1);
	}
}
