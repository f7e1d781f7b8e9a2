package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.tabhost.TabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the personal centre's tests: the centre opened as a user reaches it, lists, photos. */
public abstract class CenterTestCase extends AppTestCase {

	/** Logs in and opens the personal centre from the home screen's 用户 entry. */
	protected ActivityController<MyCenterActivity> openCentre(String userName) {
		TabActivity tabs = next(logIn(userName, "123456"), TabActivity.class);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		click(main, R.id.yonghu);
		return started(main, MyCenterActivity.class);
	}

	/** Like next, but keeps the controller, to pause and resume the activity. */
	protected <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The intent the activity started last, checked to be for the given class. */
	protected Intent intentFor(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the main looper for a while, for what should not happen. */
	protected void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Rows of the list's adapter, without the XListView's header and footer. */
	protected int rows(Activity activity, int listId) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		return adapter == null ? 0 : adapter.getCount() - ((ListView) activity.findViewById(listId)).getHeaderViewsCount()
				- ((ListView) activity.findViewById(listId)).getFooterViewsCount();
	}

	/** Waits until the list has the rows and its footer shows no page loading. */
	protected void waitForRows(Activity activity, int listId, int count) {
		waitUntil(count + " rows", () -> {
			ListView list = (ListView) activity.findViewById(listId);
			View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			return rows(activity, listId) == count
					&& footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE;
		});
	}

	/** The bound view of a row (0 = first data row) of an XListView. */
	protected View row(Activity activity, int listId, int index) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** Posts to the stand-in as another screen would, answering the body of the answer. */
	protected String post(String api, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL(server.base() + "/WGBServices/api/" + api).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		http.getOutputStream().write(form.toString().getBytes("UTF-8"));
		try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** Writes a small JPEG photo to the path, as a camera would. */
	protected static void photo(String path, int color) throws IOException {
		new File(path).getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

}
