/*
 * Wraps one centre-cropped square ImageView in a centred vertical LinearLayout, sized for a
 * four-column grid.
 */
package com.velnofen.propertymanage.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageViewGridView extends LinearLayout {

	private ImageView image;
	
	public ImageViewGridView(Context context,int mScreenWidth) {
		super(context);
		// A quarter of the screen width less 20 px; a width of 1080 gives a 250x250 image.
		int width = mScreenWidth/4 - 20;
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		image = new ImageView(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image);
	}
	
	public ImageView getImage(){
		return image;
	}
}
