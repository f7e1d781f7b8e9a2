/*
 * Replaces the offered height with a huge AT_MOST spec, so the grid measures tall enough for every
 * row.
 */
package com.velnofen.propertymanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在可滚动页面中的 GridView：高度展开到显示全部行。
 */
public class GridViewNoScrollBars extends GridView {

	public GridViewNoScrollBars(Context context) {
		super(context);
	}

	public GridViewNoScrollBars(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewNoScrollBars(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within MeasureSpec's size bits; the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
