/*
 * Pager adapter that builds one View per object through a ViewPagerChild when it is constructed.
 * With type 3 it pages through those views once; any other type, including the array constructor's
 * default of 0, reports Integer.MAX_VALUE pages and maps each position onto the same views by
 * modulo. Because views are shared between positions, instantiateItem detaches a view from its old
 * parent before adding it, and destroyItem keeps views that a small endless pager still shows.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerAdapter<T> extends PagerAdapter {

	private List<View> listViews;
	private ViewPagerChild<T> viewPagerChild;
	private int type;

	public ViewPagerAdapter(T[] objs, Context context, ViewPagerChild<T> viewPagerChild) {
		this.viewPagerChild = viewPagerChild;
		init(Arrays.asList(objs), context);
	}

	public ViewPagerAdapter(List<T> ids, Context context, ViewPagerChild<T> viewPagerChild, int type) {
		this.viewPagerChild = viewPagerChild;
		this.type = type;
		init(ids, context);
	}

	private void init(List<T> objs, Context context) {
		listViews = new ArrayList<View>();
		for (int i = 0; i < objs.size(); i++) {
			listViews.add(viewPagerChild.crateView(objs.get(i), context));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, position 7 maps to view 1.
		position = position % listViews.size();
		// The same view can still be attached for another position, and adding a view that already
		// has a parent throws IllegalStateException.
		if (listViews.get(position).getParent() != null) {
			((ViewPager) listViews.get(position).getParent()).removeView(listViews.get(position));
		}
		((ViewPager) container).addView(listViews.get(position), 0);
		return listViews.get(position);
	}

	@Override
	public int getCount() {
		if (listViews.isEmpty()) return 0;
		// Returning 0 for an empty list keeps instantiateItem from taking a modulo by zero.
		return type == 3 ? listViews.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so identity comparison suffices.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// An endless pager of no more views than it keeps at once has just attached this view again
		// for a position it keeps, so the view stays.
		if (type != 3 && listViews.size() <= 2 * ((ViewPager) container).getOffscreenPageLimit() + 1) return;
		// In every other case the page's view is detached.
		container.removeView((View) object);

	}

	public interface ViewPagerChild<T> {
		/**
		 * Called once per object, in list order, when the adapter is built.
		 */
		public View crateView(T obj, Context context);
	}

}
