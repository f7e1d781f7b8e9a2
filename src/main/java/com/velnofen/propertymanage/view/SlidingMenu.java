/*
 * A plain FrameLayout with no behaviour beyond the constructor used when inflating from layout
 * XML.
 */
package com.velnofen.propertymanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧滑菜单的容器（BaseActivity 只留了字段，菜单由 MenuActivity 显示）。
 */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
