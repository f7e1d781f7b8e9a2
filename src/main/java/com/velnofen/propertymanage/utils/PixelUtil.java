/*
 * Converts dp to unrounded float pixels using the system display metrics, so no Context is needed.
 */
package com.velnofen.propertymanage.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtil {

	public static float dp2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}
}
