/*
 * Walks the account flows that start at the login screen: registering and choosing a community,
 * the form's field checks, and visitors who pick a community without an account. It also covers
 * full registration with a house, retries after a refused or failed request, and a registered
 * user's owner verification. Results are checked in three places: the fields' errors and toasts,
 * the static BaseActivity.user, and the rows in server.store. Some tests set BaseActivity.user to
 * null before logging in again, so the check reads what the login returns rather than what
 * registration left behind.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class RegisterActivityTest extends AccountTestCase {

	@Test
	public void registersChoosesCommunityAndLandsHomeAsRegisteredUser() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.register);
		RegisterActivity register = next(login, RegisterActivity.class);
		// fillRegisterForm enters the form for the given name and password, and checkUserName runs
		// the check made on leaving the name field.
		fillRegisterForm(register, "wangxm01", "abc123");
		checkUserName(register);
		// The register button leads to the community choice, while next leads to the house form
		// used in fullRegistrationMakesAHousehold.
		click(register, R.id.register);
		settle();
		RegisterSelectCommunityActivity select = next(register, RegisterSelectCommunityActivity.class);
		// BaseActivity.user is filled as soon as registration succeeds, before any community is
		// chosen, with role 2. That is the role the other tests give a registered but unverified
		// user.
		assertEquals(Integer.valueOf(2), BaseActivity.user.role);
		assertEquals(Integer.valueOf(2), BaseActivity.user.sex);
		assertEquals("1992-01-01", BaseActivity.user.birthday);

		// pickCityAndCommunity runs both pickers; the header later shows city and community joined
		// with no space.
		pickCityAndCommunity(select, "北京市", "翠湖苑");
		click(select, R.id.sure);
		waitUntil("community chosen", () -> select.isFinishing());
		TabActivity tabs = next(select, TabActivity.class);
		// Choosing the community also finishes the register screen behind it.
		assertTrue(register.isFinishing());
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		assertEquals("北京市翠湖苑", text(main, R.id.header_htv_subtitle));
		// The choice is saved on the server as communityId 2, which the later login reads back.
		assertEquals("2", server.store.find("users", "userName", "wangxm01").get("communityId").getAsString());

		BaseActivity.user = null;
		next(logIn("wangxm01", "abc123"), TabActivity.class);
		assertEquals("翠湖苑", BaseActivity.user.communityName);
	}

	@Test
	public void formChecksAndTakenNamesAreRefused() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		fillRegisterForm(register, "wang", "abc123");
		click(register, R.id.register);
		// The name needs at least six characters, so a four-letter name gets a field error before
		// anything is sent.
		assertEquals("用户名长度不能少于6位", error(register, R.id.username));
		type(register, R.id.username, "wangxm02");
		type(register, R.id.pwd_confirm, "abc124");
		// The next button runs the same password check as register.
		click(register, R.id.next);
		assertEquals("两次输入的密码不一致", error(register, R.id.pwd_confirm));
		type(register, R.id.pwd_confirm, "abc123");
		// A ten-digit ID is refused; the accepted ID used later has eighteen digits.
		type(register, R.id.id, "1101011992");
		click(register, R.id.register);
		assertEquals("身份证号长度不正确", error(register, R.id.id));

		// A fresh screen with every field filled except sex shows that the sex check reports
		// through a toast, not a field error.
		RegisterActivity noSex = start(RegisterActivity.class, new Intent());
		type(noSex, R.id.username, "wangxm02");
		type(noSex, R.id.pwd, "abc123");
		type(noSex, R.id.pwd_confirm, "abc123");
		type(noSex, R.id.nickname, "小王");
		type(noSex, R.id.realname, "王小明");
		type(noSex, R.id.id, "110101199201010055");
		click(noSex, R.id.register);
		assertEquals("请选择性别", lastToast());

		// a taken name: the check on leaving the field keeps both buttons from going on
		RegisterActivity taken = start(RegisterActivity.class, new Intent());
		fillRegisterForm(taken, "zhangsan01", "abc123");
		checkUserName(taken);
		assertEquals("用户名已存在", error(taken, R.id.username));
		click(taken, R.id.register);
		click(taken, R.id.next);
		assertEquals("用户名已存在", error(taken, R.id.username));
		assertNull(shadowOf(taken).getNextStartedActivity());
		// a name taken after a free one was checked passes that check, and the server refuses it
		type(register, R.id.id, "110101199201010055");
		type(register, R.id.username, "lisi0001");
		click(register, R.id.register);
		settle();
		// The store still holds a single lisi0001 row, so the refused request added no duplicate.
		assertNull(shadowOf(register).getNextStartedActivity());
		assertEquals(1, server.store.where("users", "userName", "lisi0001").size());
	}

	@Test
	public void visitorChoosesCommunityAndIsAskedToRegister() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// login_over enters as a visitor, without an account.
		click(login, R.id.login_over);
		RegisterSelectCommunityActivity select = next(login, RegisterSelectCommunityActivity.class);
		click(select, R.id.community_layout);
		// Asking for a community before a city opens popup type 8 with that hint.
		assertEquals("请先选择城市", text(popup(select, 8), R.id.register_popup));
		pickCityAndCommunity(select, "上海市", "浦江名邸");
		click(select, R.id.sure);
		TabActivity tabs = next(select, TabActivity.class);
		assertTrue(login.isFinishing());
		// A visitor is role 3 with no userId.
		assertEquals(Integer.valueOf(3), BaseActivity.user.role);
		assertNull(BaseActivity.user.userId);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		assertEquals("上海市浦江名邸", text(main, R.id.header_htv_subtitle));

		// Each visitor entry point ends at the register screen: the house entry through popup type
		// 1, and the data and message tabs through their go_register buttons.
		click(main, R.id.fangwu);
		RegisterPopupActivity popup = popup(main, 1);
		assertEquals(register().getString(R.string.first_register), text(popup, R.id.register_popup));
		click(popup, R.id.go_register);
		next(popup, RegisterActivity.class);
		GoRegisterActivity mine = openTab(tabs, 2, GoRegisterActivity.class);
		click(mine, R.id.go_register);
		next(mine, RegisterActivity.class);
		click(openTab(tabs, 3, GoRegisterNewActivity.class), R.id.go_register);
		// RegisterPopActivity, started directly, shows the same first_register text.
		RegisterPopActivity ask = start(RegisterPopActivity.class, new Intent());
		assertEquals(register().getString(R.string.first_register), text(ask, R.id.register_popup));
		click(ask, R.id.go_register);
		next(ask, RegisterActivity.class);
	}

	@Test
	public void aVisitorOpensTheCommunityPageAndSeesItsPosts() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.login_over);
		RegisterSelectCommunityActivity select = next(login, RegisterSelectCommunityActivity.class);
		pickCityAndCommunity(select, "北京市", "阳光花园");
		click(select, R.id.sure);
		MainActivity main = openTab(next(select, TabActivity.class), 0, MainActivity.class);
		click(main, R.id.shequ);
		CommunityShareActivity page = openTab(next(main, TabContentActivity.class), 0, CommunityShareActivity.class);
		ListView posts = (ListView) page.findViewById(R.id.listView1);
		waitUntil("the latest posts", () -> posts.getAdapter().getCount() > 0);
		// A row's text joins author, time and content.
		assertTrue(rows(posts).contains("张先生 2026-12-12 17:20 今天的晚霞"));
	}

	@Test
	public void fullRegistrationMakesAHousehold() {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		fillRegisterForm(register, "zhoujie01", "abc123");
		checkUserName(register);
		// next goes to the house form instead of the community choice.
		click(register, R.id.next);
		RegisterNextActivity house = next(register, RegisterNextActivity.class);
		click(house, R.id.houseid_layout);
		// Asking for a house before a community opens popup type 9.
		assertEquals("请先选择小区", text(popup(house, 9), R.id.register_popup));
		pickCityAndCommunity(house, "北京市", "阳光花园");
		pick(house, CommunityListActivity.class, R.id.mycomment_list, "1号楼1单元102");
		type(house, R.id.nickname, "周杰");
		// On this form realname holds the ID number and id holds the phone, so the ID length error
		// lands on realname.
		type(house, R.id.realname, "1101011980");
		click(house, R.id.register);
		assertEquals("身份证号长度不正确", error(house, R.id.realname));
		type(house, R.id.realname, "110101198001010066");
		type(house, R.id.id, "13900000010");
		click(house, R.id.register);
		waitUntil("registered", () -> house.isFinishing());
		next(house, TabActivity.class);
		// Full registration with a house makes a role-1 household at once, and the login
		// afterwards keeps that role.
		assertEquals(Integer.valueOf(1), BaseActivity.user.role);
		assertEquals("1号楼1单元102", BaseActivity.user.houseNo);
		assertEquals("阳光花园", BaseActivity.user.communityName);
		// The nickname typed on the house form is saved on the server as ownerName.
		assertEquals("周杰", server.store.find("users", "userName", "zhoujie01").get("ownerName").getAsString());
		BaseActivity.user = null;
		next(logIn("zhoujie01", "abc123"), TabActivity.class);
		assertEquals(Integer.valueOf(1), BaseActivity.user.role);
	}

	@Test
	public void aRefusedOrFailedRequestKeepsTheScreenForAnotherTry() {
		// a name edited to a taken one after its check: the full registration refuses it and keeps the
		// house and owner entries
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		fillRegisterForm(register, "zhoujie02", "abc123");
		checkUserName(register);
		// Editing the name after its check sends the taken name to the server, which refuses it.
		type(register, R.id.username, "lisi0001");
		click(register, R.id.next);
		RegisterNextActivity house = next(register, RegisterNextActivity.class);
		fillOwnerForm(house, "1号楼1单元102", "周杰", "110101198001010066", "13900000010");
		click(house, R.id.register);
		settle();
		assertEquals("用户名已存在", lastToast());
		// The house screen stays open with the house it picked, ready for another try.
		assertFalse(house.isFinishing());
		assertEquals("1号楼1单元102", text(house, R.id.house_number));

		// the server cannot be reached while a new account chooses its community
		RegisterActivity account = start(RegisterActivity.class, new Intent());
		fillRegisterForm(account, "wangxm03", "abc123");
		checkUserName(account);
		click(account, R.id.register);
		settle();
		RegisterSelectCommunityActivity select = next(account, RegisterSelectCommunityActivity.class);
		pickCityAndCommunity(select, "北京市", "翠湖苑");
		// The server base is the propertymanage.server system property. Switching it mid-test to a
		// path that fails makes the next request fail without restarting anything.
		String base = System.getProperty("propertymanage.server");
		System.setProperty("propertymanage.server", base + "/unreachable");
		click(select, R.id.sure);
		settle();
		assertEquals("网络连接失败，请检查当前网络！", lastToast());
		assertFalse(select.isFinishing());
		// With the base restored, a second tap on the same screen succeeds.
		System.setProperty("propertymanage.server", base);
		click(select, R.id.sure);
		waitUntil("community chosen", () -> select.isFinishing());
		next(select, TabActivity.class);

		// nor does an application for a house elsewhere that fails change the account's community
		RegisterCheckActivity check = start(RegisterCheckActivity.class,
				new Intent().putExtra("userId", BaseActivity.user.userId));
		fillOwnerForm(check, "1号楼1单元101", "王小明", "110101199201010055", "13900000009");
		System.setProperty("propertymanage.server", base + "/unreachable");
		click(check, R.id.register);
		settle();
		assertFalse(check.isFinishing());
		// The failed application leaves the community chosen earlier, communityId 2.
		assertEquals("翠湖苑", BaseActivity.user.communityName);
		assertEquals(Integer.valueOf(2), BaseActivity.user.communityId);
	}

	@Test
	public void registeredUserAppliesForVerificationAndThenWaits() {
		// lisi0001 is a registered account, so the house entry shows popup type 2, the prompt to
		// verify.
		MainActivity main = openTab(next(logIn("lisi0001", "123456"), TabActivity.class), 0, MainActivity.class);
		click(main, R.id.fangwu);
		RegisterPopupActivity popup = popup(main, 2);
		click(popup, R.id.go_register);
		RegisterCheckActivity check = next(popup, RegisterCheckActivity.class);
		click(check, R.id.community_layout);
		popup(check, 8);
		pickCityAndCommunity(check, "北京市", "阳光花园");
		pick(check, CommunityListActivity.class, R.id.mycomment_list, "2号楼2单元202");
		click(check, R.id.register);
		// The owner name is checked first; on this form it is entered in the nickname field.
		assertEquals("业主姓名不能为空", error(check, R.id.nickname));
		type(check, R.id.nickname, "李四");
		type(check, R.id.realname, "110101199008010022");
		type(check, R.id.id, "13800000002");
		click(check, R.id.register);
		waitUntil("applied", () -> check.isFinishing());
		assertEquals("申请成功！", lastToast());
		// A successful application sets audit 1 both on the local user and on the server row. The
		// house entry then shows popup type 3 with the pending message.
		assertEquals(Integer.valueOf(1), BaseActivity.user.audit);
		assertEquals("lisi0001", BaseActivity.user.userName);
		assertEquals("1", server.store.find("users", "userId", "2").get("audit").getAsString());

		click(main, R.id.fangwu);
		assertEquals("您的业主认证正在审核中，如有疑问请致电物业：010-88886666。",
				text(popup(main, 3), R.id.register_popup));
		// a pending user cannot apply again
		RegisterCheckActivity again = start(RegisterCheckActivity.class, new Intent().putExtra("userId", "2"));
		fillOwnerForm(again, "2号楼2单元202", "李四", "110101199008010022", "13800000002");
		click(again, R.id.register);
		settle();
		// The server refuses a second application: the role stays 2 and the house entry still
		// shows the pending popup.
		assertEquals("申请失败！", lastToast());
		assertFalse(again.isFinishing());
		assertEquals(Integer.valueOf(2), BaseActivity.user.role);
		click(main, R.id.fangwu);
		popup(main, 3);
	}

	/**
	 * Fills the owner form the way fullRegistrationMakesAHousehold does: community, then house,
	 * then name, ID and phone in the nickname, realname and id fields.
	 */
	private void fillOwnerForm(android.app.Activity form, String house, String name, String idCard, String phone) {
		pickCityAndCommunity(form, "北京市", "阳光花园");
		pick(form, CommunityListActivity.class, R.id.mycomment_list, house);
		type(form, R.id.nickname, name);
		type(form, R.id.realname, idCard);
		type(form, R.id.id, phone);
	}

	/**
	 * Returns null when the field has no error, so tests can compare the result directly.
	 */
	private static String error(android.app.Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * The application context, used to read string resources.
	 */
	private static android.content.Context register() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
