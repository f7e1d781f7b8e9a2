package com.velnofen.propertymanage.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.AppTestCase;
import com.velnofen.propertymanage.activity.ExactlyActivity;
import com.velnofen.propertymanage.activity.LoginActivity;
import com.velnofen.propertymanage.activity.MainActivity;
import com.velnofen.propertymanage.activity.MenuLifeActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.tabhost.TabContentActivity;

/** Helpers for the shopping tests: the way in from the home screen, lists and rows. */
public abstract class ShopTestCase extends AppTestCase {

	/** Logs in and opens the life menu from the home screen's 生活 entry. */
	protected MenuLifeActivity lifeMenu(String userName) {
		LoginActivity login = logIn(userName, "123456");
		TabActivity tabs = next(login, TabActivity.class);
		MainActivity main = openTab(tabs, 0, MainActivity.class);
		click(main, R.id.shenghuo);
		TabContentActivity life = next(main, TabContentActivity.class);
		return openTab(life, 0, MenuLifeActivity.class);
	}

	/** The goods list, opened from the life menu's 购物 row, with its first page loaded. */
	protected ExactlyActivity goodsList(String userName) {
		MenuLifeActivity menu = lifeMenu(userName);
		clickRow(menu, R.id.listView1, 5);
		ExactlyActivity list = next(menu, ExactlyActivity.class);
		waitLoaded(list, R.id.exactly_listView);
		return list;
	}

	/** The 查看更多 footer of an XListView. */
	protected View footer(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** Waits until the XListView's page request has finished (its footer no longer says 正在加载). */
	protected void waitLoaded(Activity activity, int listId) {
		TextView hint = (TextView) footer(activity, listId).findViewById(R.id.xlistview_footer_hint_textview);
		waitUntil("a page", () -> hint.getText().toString().equals("查看更多"));
	}

	/** Taps the XListView's 查看更多 footer and waits for the page. */
	protected void nextPage(Activity activity, int listId) {
		footer(activity, listId).performClick();
		waitLoaded(activity, listId);
	}

	/** Taps the row at the position of the list (headers included), as a user would. */
	protected void clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		Adapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	/** The list's own adapter, without its header and footer rows. */
	protected Adapter items(Activity activity, int listId) {
		ListAdapter adapter = ((AdapterView<ListAdapter>) activity.findViewById(listId)).getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The activity started last by the given one, without starting it. */
	protected Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}
}
