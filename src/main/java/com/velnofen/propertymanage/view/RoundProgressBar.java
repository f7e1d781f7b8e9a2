/*
 * A view that draws a grey ring, an arc over it clockwise from the top in proportion to progress,
 * and the percentage in the middle; setProgress clamps the value and schedules a redraw.
 */
package com.velnofen.propertymanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比。
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0 到 100，可在任意线程调用 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stroke width is 4dp in pixels: 8px at density 2.
		float width = getResources().getDisplayMetrics().density * 4;
		// With the stroke centred on the circle, subtracting a full width keeps it inside the
		// view: 100x80 at 8px gives radius 40 - 8 = 32.
		float radius = Math.min(getWidth(), getHeight()) / 2f - width;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0x2A, 0x9B, 0xD8));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Angle -90 starts at the top; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(radius / 2);
		String text = progress + "%";
		canvas.drawText(text, cx - paint.measureText(text) / 2,
				cy + paint.getTextSize() / 3, paint);
	}
}
