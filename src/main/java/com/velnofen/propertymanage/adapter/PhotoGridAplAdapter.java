/*
 * Passes both lists straight to PhotoGridAdapter and adds no behavior of its own.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 表扬与投诉页面的照片网格，与 PhotoGridAdapter 相同。
 */
public class PhotoGridAplAdapter extends PhotoGridAdapter {

	public PhotoGridAplAdapter(Context context, List<Bitmap> bitmaps, List<String> paths) {
		super(context, bitmaps, paths);
	}
}
