/*
 * Caches a row view's children in a SparseArray kept as its tag, so each id goes through
 * findViewById only once per row view.
 */
package com.velnofen.propertymanage.adapter.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 在行视图的 tag 中缓存子视图，避免重复 findViewById。
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must hold nothing else, or this cast throws.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
