/*
 * An ImageView whose touches feed two gesture detectors that keep the zoom matrix and scale in
 * step. Pinch and double tap change the zoom, drags pan it while zoomed in, and every change ends
 * in apply, which either returns to FIT_CENTER at scale 1 or sets the fitted image followed by the
 * zoom as the image matrix.
 */
package com.velnofen.propertymanage.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大或还原、放大后拖动；单击仍交给点击监听。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private final Matrix zoom = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The factor is clamped so scale stays within 1 to MAX_SCALE: at scale 2 a
						// pinch factor of 2 becomes 1.5, reaching 3.
						float factor = Math.max(1f / scale,
								Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
						scale *= factor;
						zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						apply();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return performClick();
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (scale > 1f) {
							zoom.reset();
							scale = 1f;
						} else {
							zoom.postScale(2f, 2f, e.getX(), e.getY());
							scale = 2f;
						}
						apply();
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						if (scale > 1f) {
							// dx and dy are the distance scrolled, opposite to the finger, so
							// negating them moves the image with the finger.
							zoom.postTranslate(-dx, -dy);
							apply();
						}
						return true;
					}
				});
	}

	private void apply() {
		if (scale <= 1f) {
			zoom.reset();
			scale = 1f;
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		setScaleType(ScaleType.MATRIX);
		// fit reproduces the FIT_CENTER placement, so the zoom works on the centred image.
		Matrix fit = new Matrix();
		if (getDrawable() != null) {
			fit.setRectToRect(
					new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(),
							getDrawable().getIntrinsicHeight()),
					new android.graphics.RectF(0, 0, getWidth(), getHeight()),
					Matrix.ScaleToFit.CENTER);
		}
		fit.postConcat(zoom);
		setImageMatrix(fit);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
