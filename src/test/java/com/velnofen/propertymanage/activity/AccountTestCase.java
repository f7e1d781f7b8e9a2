package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.utils.HttpUtil;

import java.lang.reflect.Field;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Helpers for the account and parcel/insurance/neighbour tests. */
public abstract class AccountTestCase extends AppTestCase {

	/** The pool the app's requests run on in this test, counting them. */
	private Counting requests;

	/** Waits until every request sent so far is answered and its callback has run. */
	protected void settle() {
		waitUntil("requests", () -> requests.pending.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Has the app's HTTP client run this test's requests on a new pool that counts them. */
	@Before
	public void countRequests() throws ReflectiveOperationException {
		Field field = HttpUtil.class.getDeclaredField("client");
		field.setAccessible(true);
		requests = new Counting();
		((AsyncHttpClient) field.get(null)).setThreadPool(requests);
	}

	private static class Counting extends ThreadPoolExecutor {
		final AtomicInteger pending = new AtomicInteger();

		Counting() {
			super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable command) {
			pending.incrementAndGet();
			super.execute(command);
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			pending.decrementAndGet();
		}
	}

	/** All the text shown in a view and its children. */
	protected static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
			}
		}
		return text.toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** The texts of a list's rows (headers and footers left out), joined by "|". */
	protected static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.append(text(adapter.getView(i, null, list)).trim()).append('|');
		}
		return rows.toString();
	}

	/** Taps the row of the list whose text starts with the label, once the list holds it. */
	protected void tapRow(ListView list, String label) {
		waitUntil("row " + label, () -> rows(list).contains(label));
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (text(row).trim().startsWith(label)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		fail("no row " + label + " in " + rows(list));
	}

	/** The activity from started for a result, checked to be of the type, and its request. */
	protected IntentForResult requested(Activity from, Class<?> type) {
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		if (request == null || !type.getName().equals(request.intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " for a result, got " + (request == null ? null : request.intent));
		}
		shadowOf(from).getNextStartedActivity();
		return request;
	}

	/** Hands the picker's answer back to the activity that asked for it. */
	protected void answer(Activity from, IntentForResult request, Activity picker) {
		assertEquals(true, picker.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** Starts the list picker from asked for, taps the row showing label and answers from. */
	protected void pick(Activity from, Class<? extends Activity> type, int listId, String label) {
		IntentForResult request = requested(from, type);
		Activity picker = start(type, request.intent);
		tapRow((ListView) picker.findViewById(listId), label);
		answer(from, request, picker);
	}

	/** Chooses city, then community (the screen opens the community list by itself). */
	protected void pickCityAndCommunity(Activity from, String city, String community) {
		click(from, R.id.city_layout);
		pick(from, CityListActivity.class, R.id.listview, city);
		pick(from, CommunityListActivity.class, R.id.mycomment_list, community);
	}

	/** Fills the registration form (sex 女 by its picker, birthday by the date dialog). */
	protected void fillRegisterForm(RegisterActivity register, String userName, String password) {
		type(register, R.id.username, userName);
		type(register, R.id.pwd, password);
		type(register, R.id.pwd_confirm, password);
		type(register, R.id.nickname, "小王");
		type(register, R.id.realname, "王小明");
		type(register, R.id.id, "110101199201010055");
		type(register, R.id.phone, "13900000009");
		click(register, R.id.sex_layout);
		IntentForResult request = requested(register, PopSexActivity.class);
		assertEquals("a", request.intent.getStringExtra("range"));
		PopSexActivity sex = start(PopSexActivity.class, request.intent);
		((RadioButton) sex.findViewById(R.id.woman)).setChecked(true);
		answer(register, request, sex);
		click(register, R.id.birthday_layout);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1992, 0, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
	}

	/** Moves the focus off the user name, which checks it on the server, and waits for the answer. */
	protected void checkUserName(RegisterActivity register) {
		register.findViewById(R.id.username).requestFocus();
		register.findViewById(R.id.pwd).requestFocus();
		settle();
	}

	/** The popup the activity started, started. */
	protected RegisterPopupActivity popup(Activity from, int popupType) {
		RegisterPopupActivity popup = next(from, RegisterPopupActivity.class);
		assertEquals(popupType, popup.getIntent().getIntExtra("popup_type", -1));
		return popup;
	}

	protected static Intent extra(String key, int value) {
		return new Intent().putExtra(key, value);
	}
}
