package com.velnofen.propertymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velnofen.propertymanage.activity.BaseActivity;
import com.velnofen.propertymanage.activity.LoginActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wgbservices.StubServer;

/**
 * Starts the backend stand-in for each test and points the app at it; helpers to drive screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0).start();
		System.setProperty("propertymanage.server", server.base());
		BaseActivity.user = null;
		TabContentActivity.user = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, or fails after ten seconds. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts an activity with the intent, through its whole start-up. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity the given one started last, started for real. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}

	/** Selects a tab and starts its page as the tab host would. */
	@SuppressWarnings("deprecation")
	protected <T extends Activity> T openTab(android.app.TabActivity tabs, int index, Class<T> type) {
		tabs.getTabHost().setCurrentTab(index);
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		shadowOf(view).checkedPerformClick();
	}

	/** Logs in from the login screen and waits for the home screen to be started. */
	protected LoginActivity logIn(String userName, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.username, userName);
		type(login, R.id.pwd, password);
		click(login, R.id.login);
		waitUntil("login", () -> login.isFinishing());
		return login;
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
