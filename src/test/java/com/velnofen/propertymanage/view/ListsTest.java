/*
 * Checks two list behaviours the screens rely on. BaseListAdapter keeps and appends to the very
 * list it was given. XListView runs one load-more at a time and counts its header in item
 * positions.
 */
package com.velnofen.propertymanage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.view.xlist.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list rules the screens rest on: the adapter shares the screen's list, XListView pages. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Binds each string to a TextView, which is the least an adapter built on BaseListAdapter
	 * needs.
	 */
	private static class TextAdapter extends BaseListAdapter<String> {
		TextAdapter(Activity context, List<String> list) {
			super(context, list);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// A passed recycled TextView is reused; a new one is made only when none is passed.
			TextView text = convertView == null ? new TextView(mContext) : (TextView) convertView;
			text.setText(list.get(position));
			return text;
		}
	}

	@Test
	public void theAdapterAppendsToTheScreensOwnList() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<String> mList = new ArrayList<String>();
		TextAdapter adapter = new TextAdapter(activity, mList);
		adapter.addAll(Arrays.asList("a", "b"));
		// A null batch is ignored, which leaves a and b.
		adapter.addAll(null);
		adapter.addAll(Arrays.asList("c"));
		// The adapter holds the screen's own list object, so appending through it changes mList.
		assertSame(mList, adapter.list);
		assertEquals(Arrays.asList("a", "b", "c"), mList);
		assertEquals(3, adapter.getCount());

		// A null list gives an empty adapter rather than failing in getCount.
		adapter.setList(null);
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void xListViewLoadsPagesAndOffsetsRowsByItsHeader() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> mList = new ArrayList<String>();
		final TextAdapter adapter = new TextAdapter(activity, mList);
		final XListView list = new XListView(activity);
		final int[] loads = { 0 };
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads[0]++;
				adapter.addAll(Arrays.asList("page" + loads[0]));
			}
		});
		list.setAdapter(adapter);
		list.startLoadMore();
		// This second start comes while the first load is still running, so it is dropped.
		list.startLoadMore();
		assertEquals("no second load while one is running", 1, loads[0]);
		// Stopping ends the running load, so the next start loads page2.
		list.stopLoadMore();
		list.startLoadMore();
		assertEquals(Arrays.asList("page1", "page2"), mList);

		final String[] clicked = new String[1];
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so the row for list index i is at position i + 1.
				clicked[0] = mList.get(position - 1);
			}
		});
		// Position 2 maps to index 1, which is page2.
		list.performItemClick(null, 2, 0);
		assertEquals("page2", clicked[0]);
		// The header is kept even with pull-to-refresh turned off.
		assertEquals(1, list.getHeaderViewsCount());
	}
}
