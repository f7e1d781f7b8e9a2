/*
 * Checks the life menu's seven rows. Rows 0 to 3 only toast that the feature is not out yet. Rows
 * 4 to 6 start the express, shopping and insurance screens with jump_type 2, unless the user's
 * audit or role sends them to the register popup. The second test changes the static
 * BaseActivity.user between clicks, so each block depends on the field values set before it.
 */
package com.velnofen.propertymanage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.velnofen.propertymanage.activity.BaseActivity;
import com.velnofen.propertymanage.activity.ExactlyActivity;
import com.velnofen.propertymanage.activity.ExpressActivity;
import com.velnofen.propertymanage.activity.InsuranceActivity;
import com.velnofen.propertymanage.activity.MenuLifeActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.RegisterPopupActivity;
import com.velnofen.propertymanage.bean.User;

import org.junit.Test;

public class MenuLifeActivityTest extends ShopTestCase {

	@Test
	public void opensEachEntryOfTheLifeMenu() {
		MenuLifeActivity menu = lifeMenu("zhangsan01");
		// The two address labels show zhangsan01's community and room.
		assertEquals("阳光花园", text(menu, R.id.life_user_add));
		assertEquals("1号楼1单元101", text(menu, R.id.life_user_add_add));
		assertEquals(7, items(menu, R.id.listView1).getCount());
		for (int row = 0; row < 4; row++) {
			clickRow(menu, R.id.listView1, row);
			assertEquals("功能尚未推出，敬请期待", lastToast());
		}
		// screens is indexed by row - 4, so row 4 is express, row 5 shopping and row 6 insurance.
		Class<?>[] screens = { ExpressActivity.class, ExactlyActivity.class, InsuranceActivity.class };
		for (int row = 4; row < 7; row++) {
			clickRow(menu, R.id.listView1, row);
			Intent intent = started(menu);
			assertEquals(screens[row - 4].getName(), intent.getComponent().getClassName());
			assertEquals(2, intent.getIntExtra("jump_type", -1));
		}
	}

	/** Registered users and visitors may only shop; the other entries ask them to register. */
	@Test
	public void asksToRegisterWhereTheCodeSays() {
		MenuLifeActivity menu = lifeMenu("lisi0001");
		// For lisi0001 shopping (row 5) opens straight away, while express (row 4) asks for
		// registration with popup type 2.
		clickRow(menu, R.id.listView1, 5);
		assertEquals(ExactlyActivity.class.getName(), started(menu).getComponent().getClassName());
		clickRow(menu, R.id.listView1, 4);
		assertPopup(started(menu), 2);

		// audit 1 makes insurance ask with type 3. audit 2 then opens the popup with no popup_type
		// extra at all.
		BaseActivity.user.audit = 1;
		clickRow(menu, R.id.listView1, 6);
		assertPopup(started(menu), 3);

		BaseActivity.user.audit = 2;
		clickRow(menu, R.id.listView1, 4);
		Intent intent = started(menu);
		assertEquals(RegisterPopupActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("popup_type"));

		User visitor = BaseActivity.user;
		// As a visitor (role 3), rows 4 and 6 ask with type 1, and row 5 still opens the shop.
		visitor.role = 3;
		for (int row : new int[] { 4, 6 }) {
			clickRow(menu, R.id.listView1, row);
			assertPopup(started(menu), 1);
		}
		clickRow(menu, R.id.listView1, 5);
		assertEquals(ExactlyActivity.class.getName(), started(menu).getComponent().getClassName());
	}

	private void assertPopup(Intent intent, int type) {
		assertEquals(RegisterPopupActivity.class.getName(), intent.getComponent().getClassName());
		// The default -1 means that a missing popup_type extra fails the check.
		assertEquals(type, intent.getIntExtra("popup_type", -1));
	}
}
