package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Helpers for the community screens' tests: the way in, lists, rows and started screens. */
public abstract class CommunityTestCase extends AppTestCase {

	/** As AppTestCase's, with more time: a run's first screens load many classes on a busy machine. */
	@Override
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in and opens the home screen's 社区 entry: the section's first tab, the community page. */
	protected CommunityShareActivity communityPage(String userName) {
		TabActivity tabs = next(logIn(userName, "123456"), TabActivity.class);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		click(main, R.id.shequ);
		TabContentActivity section = next(main, TabContentActivity.class);
		CommunityShareActivity page = openTab(section, 0, CommunityShareActivity.class);
		waitUntil("the latest posts", () -> list(page, R.id.listView1).getCount() > 0);
		return page;
	}

	/** The picture wall, opened from the community page's picture entry. */
	protected ImageActivity wall(String userName) {
		return wall(communityPage(userName));
	}

	protected ImageActivity wall(CommunityShareActivity page) {
		click(page, R.id.image_title_layout);
		ImageActivity wall = start(ImageActivity.class, startedForResult(page, ImageActivity.class, 2002));
		waitUntil("the posts", () -> list(wall, R.id.image_listview).getCount() == 5);
		return wall;
	}

	/** The activity started last (older ones are dropped), which must be of the type. */
	protected Intent started(Class<? extends Activity> type) {
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the older ones are done with
		}
		assertNotNull("expected " + (type == null ? "the share chooser" : type.getSimpleName()) + " to start", last);
		assertEquals(type == null ? null : type.getName(),
				last.getComponent() == null ? null : last.getComponent().getClassName());
		return last;
	}

	/** The text last handed to the share chooser. */
	protected String shared() {
		Intent chooser = started(null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	protected <T extends Activity> T open(Class<T> type) {
		return start(type, started(type));
	}

	/** The intent the activity last started for a result. */
	protected Intent startedForResult(Activity from, Class<? extends Activity> type, int requestCode) {
		IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
		while (shadowOf(from).getNextStartedActivityForResult() != null) {
			// the older ones are done with
		}
		assertNotNull("expected a screen to start for a result", last);
		assertEquals(requestCode, last.requestCode);
		if (type != null) {
			assertEquals(type.getName(), last.intent.getComponent().getClassName());
		}
		return last.intent;
	}

	/** Hands the finished screen's result back to the screen that started it. */
	protected void returnResult(Activity finished, Activity to, Intent request) {
		shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	protected <T> BaseListAdapter<T> list(Activity activity, int id) {
		Adapter adapter = ((AdapterView<?>) activity.findViewById(id)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (BaseListAdapter<T>) adapter;
	}

	/** A row of the list as the list shows it. */
	protected View row(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		return list(activity, id).getView(position, null, view);
	}

	/** Taps the row as the list passes the tap on (an XListView counts its header row). */
	protected void tapRow(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		int shift = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
		view.performItemClick(row(activity, id, position), position + shift, position);
	}

	/** Taps the XListView's footer (查看更多) and waits for the next page. */
	protected void loadMore(Activity activity, int id, int expected) {
		ListView view = (ListView) activity.findViewById(id);
		Adapter all = view.getAdapter();
		all.getView(all.getCount() - 1, null, view).performClick();
		waitUntil(expected + " rows", () -> list(activity, id).getCount() == expected);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Waits for a toast with the text. */
	protected void toast(String text) {
		waitUntil("toast " + text, () -> text.equals(lastToast()));
	}
}
