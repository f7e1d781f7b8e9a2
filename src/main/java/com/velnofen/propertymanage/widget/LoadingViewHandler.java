/*
 * Builds a spinner-style ProgressDialog with the given message and returns it unshown, leaving
 * showing and dismissing to the caller.
 */
package com.velnofen.propertymanage.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingViewHandler {

	/** 加载中的对话框，显示 msg */
	public static ProgressDialog creteProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		return dialog;
	}
}
