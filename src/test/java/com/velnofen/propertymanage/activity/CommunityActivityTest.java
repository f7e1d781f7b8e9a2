/*
 * Tests the community tab and the endless pager behind its pictures. The first test logs in and
 * opens tab 1. It waits for the community's details to load and compares all the info fields in
 * one joined string. It then taps the second floor plan and checks that ApartmentActivity opens
 * its pager on that plan, with the matching dot focused. endlessPager builds a DecoratorViewPager
 * with ViewPagerProduce inside a laid-out 300 by 200 layout on a bare Activity. timers() takes a
 * snapshot of the threads running a ScheduledThreadPoolExecutor, so a test can check that the
 * threads a pager started end when its screen is destroyed.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.view.DecoratorViewPager;
import com.velnofen.propertymanage.view.ViewPagerProduce;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommunityActivityTest extends CommunityTestCase {

	@Test
	public void theCommunityTabShowsItsInformationAndAFloorPlanOpensItsPictures() {
		TabActivity home = next(logIn("zhangsan01", "123456"), TabActivity.class);
		CommunityActivity community = openTab(home, 1, CommunityActivity.class);
		// The data arrives asynchronously, so this polls while idling the main looper, for up to
		// CommunityTestCase's 30 seconds.
		waitUntil("the community", () -> text(community, R.id.community_name).equals("阳光花园"));
		assertEquals("6.5万平方米 18万平方米 3栋 860个 阳光置业有限公司 北京市朝阳区阳光路88号 阳光物业 010-88886666 刘经理",
				String.join(" ", text(community, R.id.apartment_area), text(community, R.id.apartment_building),
						text(community, R.id.apartment_num), text(community, R.id.apartment_car),
						text(community, R.id.apartment_merchant), text(community, R.id.apartment_date),
						text(community, R.id.apartment_property), text(community, R.id.apartment_property_num),
						text(community, R.id.apartment_property_man)));
		GridView plans = (GridView) community.findViewById(R.id.GridView1);
		assertEquals(3, plans.getAdapter().getCount());
		assertEquals("B户型", text(plans.getAdapter().getView(1, null, plans), R.id.image_apartment_text));

		// Position 1 is the second plan, the one whose label was just checked; open() takes the
		// intent that this tap started.
		plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
		ApartmentActivity plan = open(ApartmentActivity.class);
		ViewPager pager = (ViewPager) plan.findViewById(R.id.vp);
		// The pager gets its adapter only once the plans have loaded.
		waitUntil("the floor plans", () -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager opens on the tapped plan, not on the first one.
		assertEquals(1, pager.getCurrentItem());
		ViewGroup dots = (ViewGroup) plan.findViewById(R.id.pointGroup);
		assertEquals(R.drawable.dot_focused,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// Instantiates page 1 directly, because the pager's children are not ordered by position.
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals("B户型 (三室两厅) 126平方米 朝南", String.join(" ", text(page, R.id.apartment_type),
				text(page, R.id.apartment_type_type), text(page, R.id.apartment_type_area), text(page, R.id.orientation)));
	}

	/** An endless pager of the given pages on a screen of its own, laid out at 300 by 200. */
	private DecoratorViewPager endlessPager(Activity screen, String... pages) {
		LinearLayout layout = new LinearLayout(screen);
		DecoratorViewPager pager = new DecoratorViewPager(screen);
		layout.addView(pager, new LinearLayout.LayoutParams(300, 200));
		screen.setContentView(layout);
		new ViewPagerProduce<String>(pager, layout, screen, Arrays.asList(pages), 0, (page, context) -> {
			TextView view = new TextView(context);
			view.setText(page);
			return view;
		});
		// ViewPager creates its page views during measure and layout, so an exact 300 by 200 pass
		// is needed before any child can be counted.
		layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 300, 200);
		return pager;
	}

	private static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// The threads are matched by their stack text, because they carry no name the test can
			// rely on.
			if (Arrays.toString(thread.getValue()).contains("ScheduledThreadPoolExecutor")) {
				timers.add(thread.getKey());
			}
		}
		return timers;
	}

	@Test
	public void anEndlessPagerOfNoPagesShowsNone() {
		DecoratorViewPager pager = endlessPager(Robolectric.setupActivity(Activity.class));
		// With no pages, the pager has no children at all.
		assertEquals(0, pager.getChildCount());
	}

	@Test
	public void anEndlessPagerOfThreePagesKeepsThemWhenSwipedBackAndStopsItsTimerWithItsScreen() {
		Set<Thread> before = timers();
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		DecoratorViewPager pager = endlessPager(screen.get(), "甲", "乙", "丙");
		// Steps back from the starting item without animation; the wrapped pages must still all be
		// present.
		pager.setCurrentItem(pager.getCurrentItem() - 1, false);
		assertEquals(3, pager.getChildCount());

		screen.pause().stop().destroy();
		// Passes once every timer thread that is now alive was already alive before this test's
		// screen started.
		waitUntil("the timer stopped", () -> before.containsAll(timers()));
	}

	@Test
	public void aFloorPlanOfAnotherCommunityIsRefused() {
		logIn("zhangsan01", "123456");
		// Layout 4 does not belong to the user's community, so the screen must refuse it with a
		// toast.
		start(ApartmentActivity.class, new Intent().putExtra("layoutId", 4).putExtra("pos", 0));
		toast("户型不存在");
	}
}
