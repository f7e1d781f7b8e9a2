/*
 * A ViewPager that, once setNestedpParent has given it a parent, asks that parent not to intercept
 * touches while a finger is down or moving on it.
 */
package com.velnofen.propertymanage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在可滚动的父视图中的 ViewPager：手指在上面滑动时，不让父视图拦截。
 */
public class DecoratorViewPager extends ViewPager {

	private ViewGroup parent;

	public DecoratorViewPager(Context context) {
		super(context);
	}

	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup parent) {
		this.parent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parent != null) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			// Any other action, such as UP or CANCEL, passes false so the parent may intercept
			// again.
			parent.requestDisallowInterceptTouchEvent(
					action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
		}
		return super.dispatchTouchEvent(ev);
	}
}
