/*
 * Keeps the last toast in a static field and cancels it before showing the next, so rapid messages
 * replace each other rather than queue.
 */
package com.velnofen.propertymanage.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息。服务器未给出内容时显示通用的失败提示。
 */
public class AppToast {

	private static Toast toast;

	public static void toastShortMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void toastLongMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String message, int duration) {
		if (message == null) {
			message = "操作失败，请稍后重试";
		}
		if (toast != null) {
			toast.cancel();
		}
		// Uses the application context, so the static toast does not keep an Activity alive.
		toast = Toast.makeText(context.getApplicationContext(), message, duration);
		toast.show();
	}
}
