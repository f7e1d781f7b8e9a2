/*
 * The single test builds LoginActivity and prints its visible texts; with a login property it
 * types the name and password split at the colon, clicks login and idles the main looper. If that
 * started an activity, it builds the tab host from that intent and the home page from the current
 * tab's intent, then prints the home page once its answers have arrived.
 */
package com.velnofen.propertymanage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.LoginActivity;
import com.velnofen.propertymanage.activity.MainActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.tabhost.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (LoginActivity) under Robolectric against the server named by the system property
 * propertymanage.server and prints what the screen shows. With -Dlogin=name:password it logs in
 * and prints the home screen too. Not part of the test suite: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Without the property the run falls back to a local server address.
		if (System.getProperty("propertymanage.server") == null) {
			System.setProperty("propertymanage.server", "http://127.0.0.1:8080");
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		print("登录 LoginActivity", login);
		String account = System.getProperty("login");
		if (account == null) {
			return;
		}
		((EditText) login.findViewById(R.id.username)).setText(account.split(":")[0]);
		((EditText) login.findViewById(R.id.pwd)).setText(account.split(":")[1]);
		login.findViewById(R.id.login).performClick();
		settle(login);
		Intent next = shadowOf(login).getNextStartedActivity();
		// With no started activity the login screen is printed again, with its latest toast.
		if (next == null) {
			print("登录 LoginActivity", login);
			return;
		}
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
		Intent home = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		settle(main);
		print("首页 MainActivity", main);
	}

	/** Lets the server's answers arrive for a few seconds. */
	private static void settle(Activity activity) throws InterruptedException {
		// 100 rounds of 30ms give about three seconds, idling the main looper each round so
		// callbacks posted from network threads run.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("==== " + title);
		print(activity.getWindow().getDecorView(), "");
		// The latest toast of the whole run is printed, so a toast from login can also appear
		// under the home title.
		String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("[提示] " + toast);
		}
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Text wins; an empty field shows its hint in parentheses, and one with neither prints
			// nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
