package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.velnofen.propertymanage.tabhost.TabActivity;

import org.junit.Test;

public class RegisterActivityTest extends AccountTestCase {

	@Test
	public void registersChoosesCommunityAndLandsHomeAsRegisteredUser() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.register);
		RegisterActivity register = next(login, RegisterActivity.class);
		fillRegisterForm(register, "wangxm01", "abc123");
		checkUserName(register);
		click(register, R.id.register);
		waitUntil("registered", () -> server.store.find("users", "userName", "wangxm01") != null);
		RegisterSelectCommunityActivity select = next(register, RegisterSelectCommunityActivity.class);
		assertEquals(Integer.valueOf(2), BaseActivity.user.role);
		assertEquals(Integer.valueOf(2), BaseActivity.user.sex);
		assertEquals("1992-01-01", BaseActivity.user.birthday);

		pickCityAndCommunity(select, "北京市", "翠湖苑");
		click(select, R.id.sure);
		waitUntil("community chosen", () -> select.isFinishing());
		TabActivity tabs = next(select, TabActivity.class);
		assertTrue(register.isFinishing());
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		assertEquals("北京市翠湖苑", text(main, R.id.header_htv_subtitle));
		assertEquals("2", server.store.find("users", "userName", "wangxm01").get("communityId").getAsString());

		BaseActivity.user = null;
		next(logIn("wangxm01", "abc123"), TabActivity.class);
		assertEquals("翠湖苑", BaseActivity.user.communityName);
	}
}
