/*
 * Tests the side menu opened from the home tab's menu button. A password change goes through local
 * checks and a server check, then forces a fresh login. The logged-in menu shows the nickname and
 * avatar, checks the version, opens the about page and logs out. A visitor with role 3 gets login
 * and register instead.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.tabhost.TabActivity;

import org.junit.Test;

public class MenuActivityTest extends AccountTestCase {

	/**
	 * The helper opens the menu from any screen that has the menu button.
	 */
	private MenuActivity openMenu(BaseActivity from) {
		click(from, R.id.meun);
		return next(from, MenuActivity.class);
	}

	@Test
	public void changesThePasswordFromTheMenu() {
		TabActivity tabs = next(logIn("zhangsan01", "123456"), TabActivity.class);
		MenuActivity menu = openMenu(openTab(tabs, 0, MainActivity.class));
		click(menu, R.id.right_update_pwd);
		ChangePasswordActivity change = next(menu, ChangePasswordActivity.class);
		type(change, R.id.old_pwd, "123456");
		type(change, R.id.new_pwd, "654321");
		type(change, R.id.pwd_confirm, "654322");
		click(change, R.id.release);
		// Confirmation "654322" differs from "654321", and the error is placed on the new password
		// field.
		assertEquals("两次输入的密码不一致", String.valueOf(error(change, R.id.new_pwd)));
		// Confirmation "65432" both differs and is short; the expected error is the length one, on
		// the confirmation field.
		type(change, R.id.pwd_confirm, "65432");
		click(change, R.id.release);
		assertEquals("长度不能少于6位", String.valueOf(error(change, R.id.pwd_confirm)));
		// A wrong old password with matching new ones passes the local checks, so only the server
		// can refuse it and the screen stays open.
		type(change, R.id.old_pwd, "1234567");
		type(change, R.id.pwd_confirm, "654321");
		click(change, R.id.release);
		settle();
		assertEquals("原密码错误", lastToast());
		assertFalse(change.isFinishing());

		type(change, R.id.old_pwd, "123456");
		click(change, R.id.release);
		// Success finishes the change screen and the tab host and opens login with jump_type 1.
		waitUntil("changed", () -> change.isFinishing());
		assertEquals("修改成功！", lastToast());
		assertTrue(tabs.isFinishing());
		LoginActivity login = next(change, LoginActivity.class);
		assertEquals(1, login.getIntent().getIntExtra("jump_type", 0));
		type(login, R.id.username, "zhangsan01");
		type(login, R.id.pwd, "123456");
		// The old password must now be refused, and the new one accepted.
		click(login, R.id.login);
		settle();
		assertEquals("用户名或密码错误", lastToast());
		next(logIn("zhangsan01", "654321"), TabActivity.class);
	}

	@Test
	public void menuShowsTheUserAndLogsOut() {
		TabActivity tabs = next(logIn("zhangsan01", "123456"), TabActivity.class);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		MenuActivity menu = openMenu(main);
		assertEquals("张先生", text(menu, R.id.nickname));
		// the avatar is being loaded into the header, or has been
		String avatar = server.base() + "/WGBServices/upload/avatar1.jpg";
		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) menu.findViewById(R.id.menu_header));
		// Because && binds tighter than ||, this passes if a load for the avatar URI is pending on
		// the header view or a bitmap for it is already in the memory cache, so the result does
		// not depend on load timing.
		assertTrue(loading != null && loading.startsWith(avatar) || !MemoryCacheUtils.findCachedBitmapsForImageUri(
				avatar, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		assertEquals(View.GONE, menu.findViewById(R.id.right_login).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.right_register).getVisibility());

		click(menu, R.id.right_version);
		assertEquals("您已是最新版本！", lastToast());
		// The menu is reopened from the home tab before each further item, so every click starts
		// from a fresh menu.
		menu = openMenu(main);
		click(menu, R.id.right_about);
		AboutActivity about = next(menu, AboutActivity.class);
		assertEquals("关于我们", text(about, R.id.header_htv_subtitle));
		assertTrue(text(about, R.id.title).contains("1.0"));

		menu = openMenu(main);
		click(menu, R.id.right_login_off);
		assertEquals("退出成功", lastToast());
		// Logging out must finish both the home tab and the tab host.
		assertTrue(main.isFinishing() && tabs.isFinishing());
		next(menu, LoginActivity.class);
	}

	@Test
	public void visitorMenuOffersLoginAndRegister() {
		// The visitor is built in place and set as the static user without any login; role 3 is
		// what hides the profile header and account items.
		User visitor = new User();
		visitor.role = 3;
		visitor.communityId = 1;
		BaseActivity.user = visitor;
		MenuActivity menu = start(MenuActivity.class, new Intent());
		assertEquals(View.GONE, menu.findViewById(R.id.head_layout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.right_update_pwd).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.right_login_off).getVisibility());
		click(menu, R.id.right_register);
		next(menu, RegisterActivity.class);
		// A fresh menu is started because the register click left the first one.
		menu = start(MenuActivity.class, new Intent());
		click(menu, R.id.right_login);
		assertEquals(1, next(menu, LoginActivity.class).getIntent().getIntExtra("jump_type", 0));
	}

	private static CharSequence error(BaseActivity activity, int id) {
		// Returns the field's error text, which may be null; String.valueOf in the callers turns
		// null into "null".
		return ((android.widget.EditText) activity.findViewById(id)).getError();
	}
}
