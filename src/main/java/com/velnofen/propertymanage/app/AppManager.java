/*
 * Keeps a single list of live Activities that register themselves. Finishing by class or finishing
 * all walks over a copy of the list, because each finishActivity call removes from the original
 * while the loop is running.
 */
package com.velnofen.propertymanage.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的 Activity 栈，用于按类关闭页面和退出登录时全部关闭。
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final List<Activity> activityStack = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// Skips finish when the Activity is already finishing, e.g. when this is called from
		// onDestroy.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
