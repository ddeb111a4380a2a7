package com.rennoren.elite.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, newest last, so that they can be closed together.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// Screens that have closed since are dropped here, so the list holds open ones only.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
				activities.remove(i);
			}
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭所有界面
	 */
	public void popAllActivity() {
		closeMulActivity(activities.size());
	}

	/**
	 * Finishes the n most recent open screens.
	 */
	public void closeMulActivity(int n) {
		for (int i = activities.size() - 1; i >= 0 && n > 0; i--) {
			Activity activity = activities.remove(i);
			if (!activity.isFinishing()) {
				activity.finish();
				n--;
			}
		}
	}
}
