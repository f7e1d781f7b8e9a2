/*
 * Full-screen popup offering camera, choose and cancel rows from the pop_showavator layout.
 * Constructing it inflates the layout and immediately shows it at the bottom of the given parent
 * view, so creating the object is what opens it. Each row's click runs the matching listener set
 * through setCameraOnclick, setChooseOnclick or setCancelOnclick, if one is set, and then
 * dismisses the popup. The listeners are read at click time, so they can be set after the
 * constructor has already shown the window.
 */
package com.velnofen.propertymanage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velnofen.propertymanage.activity.R;

public class PhotoPopupWindows extends PopupWindow {
	private Context mContext;
	/**
	 * Anchor view for showAtLocation; its window is the one the popup appears over.
	 */
	private View mParent;
	private RelativeLayout layout_camera;
	private RelativeLayout layout_choose;
	private RelativeLayout layout_cancel;
	private View.OnClickListener cameraOnclick;
	private View.OnClickListener chooseOnclick;
	private View.OnClickListener cancelOnclick;

	public PhotoPopupWindows(Context context, View parent) {
		mContext = context;
		mParent = parent;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.pop_showavator, null);

		layout_choose = (RelativeLayout) view.findViewById(R.id.layout_choose);
		layout_camera = (RelativeLayout) view.findViewById(R.id.layout_camera);
		layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_cancel);
		// 设置popupwindow的宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// An empty BitmapDrawable gives the window a background without drawing anything, which
		// the outside-touch dismissal below needs.
		this.setBackgroundDrawable(new BitmapDrawable());
		// popup window的背景必须为非 null
		this.setFocusable(true);
		// 点击外部区域可关闭
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// Shown before the animation style is set; update() then applies the later settings to the
		// already visible window.
		this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
		this.setAnimationStyle(R.style.Animations_GrowFromBottom);
		this.update();

		layout_camera.setOnClickListener(GetCameraOnclickListener());
		layout_choose.setOnClickListener(GetChooseOnclickListener());
		layout_cancel.setOnClickListener(GetCancelOnclickListener());
	}

	private View.OnClickListener GetCameraOnclickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OnCameraOnclick always returns true, so every tap on this row dismisses the
				// popup after the callback runs.
				if (OnCameraOnclick()) {
					PhotoPopupWindows.this.dismiss();
				}
			}
		};
	}

	/**
	 * Returns true whether or not a callback is set; that return value is what lets the tap close
	 * the popup.
	 */
	private boolean OnCameraOnclick() {
		if (cameraOnclick != null) {
			cameraOnclick.onClick(layout_camera);
		}

		return true;
	}

	private View.OnClickListener GetChooseOnclickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (OnChooseOnclick()) {
					PhotoPopupWindows.this.dismiss();
				}
			}
		};
	}

	/**
	 * Same pattern as OnCameraOnclick: runs the optional callback, then always allows dismissal.
	 */
	private boolean OnChooseOnclick() {
		if (chooseOnclick != null) {
			chooseOnclick.onClick(layout_choose);
		}

		return true;
	}

	private View.OnClickListener GetCancelOnclickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (OnCancelOnclick()) {
					PhotoPopupWindows.this.dismiss();
				}
			}
		};
	}

	/**
	 * Cancel also only runs an optional callback; the dismissal itself happens in the click
	 * handler.
	 */
	private boolean OnCancelOnclick() {
		if (cancelOnclick != null) {
			cancelOnclick.onClick(layout_cancel);
		}

		return true;
	}

	/**
	 * May be called after construction; takes effect on the next tap.
	 */
	public void setCameraOnclick(View.OnClickListener cameraOnclick) {
		this.cameraOnclick = cameraOnclick;
	}

	public void setChooseOnclick(View.OnClickListener chooseOnclick) {
		this.chooseOnclick = chooseOnclick;
	}

	public void setCancelOnclick(View.OnClickListener cancelOnclick) {
		this.cancelOnclick = cancelOnclick;
	}
}
