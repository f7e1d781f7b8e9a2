/*
 * Checks the insurance grid and the neighbour search screen, both started directly for a logged-in
 * user. The insurance test taps each product and checks the web page intent, whose URL is built
 * from the server base. The neighbour test narrows the query by nickname, then building, then
 * house; the house picker only works once a building is chosen. It ends by opening one neighbour's
 * posts.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velnofen.propertymanage.bean.Insurance;
import com.velnofen.propertymanage.bean.Neighborhood;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Insurance and neighbours, as the life menu and the personal centre open them. */
public class NeighborhoodActivityTest extends AccountTestCase {

	@Test
	public void listsInsuranceAndOpensEachProductsPage() {
		logIn("zhangsan01", "123456");
		InsuranceActivity insurance = start(InsuranceActivity.class, extra("jump_type", 2));
		// settle lets the product list arrive before the grid is read.
		settle();
		GridView grid = (GridView) insurance.findViewById(R.id.insurance_web);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("家庭财产险", text(grid.getAdapter().getView(0, null, grid)));
		// Only the first four products have a page. Each URL is checked both against the item's
		// url field and against the server path, whose last segment is the one-based index: i = 0
		// gives /insure/1.
		for (int i = 0; i < 4; i++) {
			Insurance product = (Insurance) grid.getAdapter().getItem(i);
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent page = shadowOf(insurance).getNextStartedActivity();
			assertEquals(PropertyWebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(server.base() + "/WGBServices/page/insure/" + (i + 1), page.getStringExtra("url"));
			assertEquals(product.url, page.getStringExtra("url"));
			assertEquals(1, page.getIntExtra("type", 0));
		}
		// The fifth product has no partner, so tapping it shows a toast instead of opening a page.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals("暂无合作商", lastToast());
	}

	/** The neighbour grid, which the screen puts in its list's header. */
	private static GridView grid(NeighborhoodActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.neighborhood_list);
		// Header views come first in the list adapter, so only positions below getHeaderViewsCount
		// are built and searched. A header without the gridView id returns null and is skipped.
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			GridView grid = (GridView) list.getAdapter().getView(i, null, list).findViewById(R.id.gridView);
			if (grid != null) {
				return grid;
			}
		}
		throw new AssertionError("no neighbour grid");
	}

	/** The nicknames the grid shows, after a query. */
	private String query(NeighborhoodActivity activity) {
		// Each call taps query again, so the result reflects the current nickname, building and
		// house fields. Every name is followed by a comma, so an empty grid gives the empty
		// string.
		click(activity, R.id.query);
		settle();
		StringBuilder names = new StringBuilder();
		ListAdapter adapter = grid(activity).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(((Neighborhood) adapter.getItem(i)).nickName).append(',');
		}
		return names.toString();
	}

	@Test
	public void findsNeighboursByBuildingHouseAndNickname() {
		logIn("zhangsan01", "123456");
		NeighborhoodActivity neighbours = start(NeighborhoodActivity.class, new Intent());
		String all = query(neighbours);
		assertTrue(all, all.contains("王五,") && all.contains("陈阿姨,") && all.contains("孙先生,"));
		assertFalse(all, all.contains("张先生") || all.contains("钱女士"));
		type(neighbours, R.id.nickname, "先生");
		// Nicknames match by substring: the two names containing the typed text come back.
		assertEquals("吴先生,孙先生,", query(neighbours));
		// Clearing the nickname makes the later queries filter only by building and house.
		type(neighbours, R.id.nickname, "");

		// The house picker refuses until a building has been picked.
		click(neighbours, R.id.house_number_layout);
		assertEquals("请选选择楼宇", lastToast());
		click(neighbours, R.id.building_layout);
		// The building picker is started for a result with express 3. The test runs that picker
		// screen itself and hands its result back with answer; pick below does the same round in
		// one call.
		IntentForResult request = requested(neighbours, PopListActivity.class);
		assertEquals(3, request.intent.getIntExtra("express", -1));
		PopListActivity buildings = start(PopListActivity.class, request.intent);
		tapRow((ListView) buildings.findViewById(R.id.pop_list), "2号楼");
		answer(neighbours, request, buildings);
		assertEquals("2号楼", text(neighbours, R.id.building));
		assertEquals("王五,周小姐,吴先生,", query(neighbours));
		click(neighbours, R.id.house_number_layout);
		pick(neighbours, PopListActivity.class, R.id.pop_list, "2号楼2单元202");
		assertEquals("2号楼2单元202", text(neighbours, R.id.house_number));
		assertEquals("周小姐,吴先生,", query(neighbours));

		GridView grid = grid(neighbours);
		// Position 1 of the narrowed grid is the second name of the last query. Its posts open
		// with jump_type 4 and that neighbour's userId.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent posts = shadowOf(neighbours).getNextStartedActivity();
		assertEquals(MyCommentActivity.class.getName(), posts.getComponent().getClassName());
		assertEquals(4, posts.getIntExtra("jump_type", 0));
		assertEquals("804", posts.getStringExtra("userId"));
	}
}
