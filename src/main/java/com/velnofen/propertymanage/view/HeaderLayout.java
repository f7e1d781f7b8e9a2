/*
 * A title bar that builds its children in init: an image button, a centred title taking the
 * remaining width, and a second image button. init must run before any setter, because the setters
 * use the views it creates, and the HeaderStyle passed only decides whether both buttons show.
 * Each setter also replaces the title text.
 */
package com.velnofen.propertymanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的标题栏：标题，及按样式显示的左右按钮。
 */
public class HeaderLayout extends LinearLayout {

	public enum HeaderStyle {
		DEFAULT_TITLE, TITLE_DOUBLE_IMAGEBUTTON
	}

	public interface onLeftImageButtonClickListener {
		void onClick();
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}

	private ImageButton left;
	private TextView title;
	private ImageButton right;

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(HeaderStyle style) {
		// Clearing first lets init run again, for example to change style, without stacking a
		// second set of views.
		removeAllViews();
		setGravity(Gravity.CENTER_VERTICAL);
		left = new ImageButton(getContext());
		title = new TextView(getContext());
		title.setGravity(Gravity.CENTER);
		right = new ImageButton(getContext());
		addView(left);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(right);
		// DEFAULT_TITLE uses GONE, so the hidden buttons take no space and the title spans the
		// bar.
		int buttons = style == HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON ? View.VISIBLE : View.GONE;
		left.setVisibility(buttons);
		right.setVisibility(buttons);
	}

	public void setDefaultTitle(String titleName) {
		title.setText(titleName);
	}

	public void setTitleAndLeftImageButton(String titleName, int backgroundId,
			final onLeftImageButtonClickListener listener) {
		title.setText(titleName);
		left.setBackgroundResource(backgroundId);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}

	public void setTitleAndRightButton(String titleName, int backgroundId,
			String text, final onRightImageButtonClickListener listener) {
		title.setText(titleName);
		right.setBackgroundResource(backgroundId);
		// The text only becomes the button's content description; nothing draws it.
		right.setContentDescription(text);
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}
}
