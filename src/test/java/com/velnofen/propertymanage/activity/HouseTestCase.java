package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

/** Helpers for the house services' tests: the way in, lists, pickers and photos. */
public abstract class HouseTestCase extends AppTestCase {

	/** Logs in as the household zhangsan01 and opens the home screen's 房屋 entry. */
	protected MenuHouseActivity openHouseMenu() {
		LoginActivity login = logIn("zhangsan01", "123456");
		MainActivity main = openTab(next(login, TabActivity.class), 0, MainActivity.class);
		click(main, R.id.fangwu);
		return openTab(next(main, TabContentActivity.class), 0, MenuHouseActivity.class);
	}

	/** Logs in as zhangsan01, leaving the home screen unstarted. */
	protected void signIn() {
		shadowOf(logIn("zhangsan01", "123456")).getNextStartedActivity();
	}

	/** The house menu's service in the given row. */
	protected <T extends Activity> T openService(int row, Class<T> type) {
		MenuHouseActivity menu = openHouseMenu();
		clickItem(menu, R.id.listView1, row);
		return next(menu, type);
	}

	protected void clickItem(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	/** Waits until the paged list (an XListView: header and footer rows) shows n rows. */
	protected ListView waitRows(Activity activity, int listId, int n) {
		ListView list = (ListView) activity.findViewById(listId);
		waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n + 2);
		return list;
	}

	/** The row's item, without the XListView's header. */
	@SuppressWarnings("unchecked")
	protected <T> T row(ListView list, int i) {
		return (T) list.getAdapter().getItem(i + 1);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Scrolls to the end of a paged list: it asks for the next page. */
	protected void scrollDown(Activity activity, int listId, int rowsThen) {
		ListView list = (ListView) activity.findViewById(listId);
		waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		((com.velnofen.propertymanage.view.xlist.XListView) list).startLoadMore();
		waitRows(activity, listId, rowsThen);
	}

	/** Clicks a tab while the list's second page is on its way; waits for the tab's first five rows. */
	protected ListView clickWhileLoading(Activity activity, int listId, int tabId) {
		ListView list = waitRows(activity, listId, 5);
		((com.velnofen.propertymanage.view.xlist.XListView) list).startLoadMore();
		click(activity, tabId);
		return waitRows(activity, listId, 5);
	}

	/** Picks a date or a time in the dialog the last click opened. */
	protected void pick(Consumer<Dialog> set) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		set.accept(dialog);
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The activity from started for a result: started for real, acted on, its result handed back. */
	protected <T extends Activity> T answer(Activity from, Class<T> type, Consumer<T> act) {
		Intent request = shadowOf(from).peekNextStartedActivity();
		T popup = next(from, type);
		act.accept(popup);
		assertTrue(popup.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		return popup;
	}

	/** Hands back the answer of a screen of another area, which the test does not start. */
	protected Intent answer(Activity from, Class<?> type, int resultCode, Intent result) {
		Intent request = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		shadowOf(from).receiveResult(request, resultCode, result);
		return request;
	}

	/** Takes a photo from the grid's add cell: the picker popup's camera writes a JPEG the test makes. */
	protected void takePhoto(Activity form, int gridId) throws Exception {
		mediaStore();
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(gridId);
		clickItem(form, gridId, grid.getAdapter().getCount() - 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
	}

	protected JsonObject row(String table, String key, Object value) {
		return server.store.find(table, key, value);
	}
}
