/*
 * Covers the login screen. It is the app's launcher entry and checks name and password length
 * locally before asking the server. It reports a server rejection without leaving, and on success
 * opens the tab host, whose home tab shows the user's community. Remembered passwords and auto
 * login carry over to the next launch. The last test checks that the message dispatcher singleton
 * still delivers after it is cleared and a handler is registered again.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.app.MessageDispatcher;
import com.velnofen.propertymanage.tabhost.TabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void theAppStartsOnTheLoginScreen() {
		// The launcher query is limited to the app's own package, so the resolved activity has to
		// be this app's login screen.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

		LoginActivity login = start(LoginActivity.class, new Intent());
		// Only the presence of each control is checked, not its state.
		for (int id : new int[] { R.id.username, R.id.pwd, R.id.pwd_remember, R.id.auto_login,
				R.id.login, R.id.register, R.id.login_over }) {
			assertNotNull(login.findViewById(id));
		}
	}

	@Test
	public void logsInAndOpensTheHomeScreen() {
		LoginActivity login = logIn("zhangsan01", "123456");
		TabActivity tabs = next(login, TabActivity.class);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		TextView title = (TextView) main.findViewById(R.id.header_htv_subtitle);
		assertEquals("北京市阳光花园", title.getText().toString());
	}

	@Test
	public void refusesShortNamesAndWrongPasswords() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// "zhang" has 5 characters, one short of the 6 the name needs, so the server is never
		// asked.
		type(login, R.id.username, "zhang");
		type(login, R.id.pwd, "123456");
		click(login, R.id.login);
		assertEquals("用户名长度不能少于6位", lastToast());

		type(login, R.id.username, "zhangsan01");
		// A 5-character password fails the same minimum locally.
		type(login, R.id.pwd, "12345");
		click(login, R.id.login);
		assertEquals("密码长度不能少于6位", lastToast());

		// Both lengths are now valid, so the request reaches the server; the toast is waited for
		// because the answer arrives asynchronously.
		type(login, R.id.pwd, "654321");
		click(login, R.id.login);
		waitUntil("the server's answer", () -> "用户名或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		// A rejected login must start no other screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void remembersThePasswordAndLogsInByItselfNextTime() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.username, "zhangsan01");
		type(login, R.id.pwd, "123456");
		((CheckBox) login.findViewById(R.id.auto_login)).setChecked(true);
		// Once auto login is ticked, the remember box reads as checked without the test touching
		// it.
		assertTrue(((CheckBox) login.findViewById(R.id.pwd_remember)).isChecked());
		click(login, R.id.login);
		waitUntil("login", login::isFinishing);

		// Clearing the static user stands in for a fresh start, so the second screen can only fill
		// the password and log in from what was saved.
		BaseActivity.user = null;
		LoginActivity again = start(LoginActivity.class, new Intent());
		assertEquals("123456", ((TextView) again.findViewById(R.id.pwd)).getText().toString());
		// No click follows; the screen has to log in and finish by itself.
		waitUntil("auto login", again::isFinishing);
		next(again, TabActivity.class);
		assertEquals("zhangsan01", BaseActivity.user.userName);
	}

	@Test
	public void theScreensDispatcherStillDeliversOnceCleared() {
		MessageDispatcher dispatcher = MessageDispatcher.getMessageInstance();
		// The handler is registered on the instance fetched before clearing, and the message goes
		// through a new lookup, so the assertion needs both to reach the same handler.
		dispatcher.destory();
		List<Object> got = new ArrayList<Object>();
		dispatcher.registerHandler(7, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.obj);
			}
		});
		// Only the object "你好" is checked; what 7, arg1 1 and arg2 2 are passed along but not
		// asserted.
		MessageDispatcher.getMessageInstance().sendMessage(7, 1, 2, "你好");
		// Delivery is posted to the main looper, so it has to be idled before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("你好"), got);
		// The handler is unregistered so the singleton does not keep this test's handler.
		dispatcher.unregiestHandler(7);
	}
}
