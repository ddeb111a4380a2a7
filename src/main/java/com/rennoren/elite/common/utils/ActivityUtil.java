/*
 * Handles logout and session expiry by clearing the cached user, broadcasting a change, closing
 * the database and showing the logged-out tip.
 */
package com.rennoren.elite.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.rennoren.elite.common.base.BaseFragmentActivity;
import com.rennoren.elite.common.db.DBHelper;
import com.rennoren.elite.common.dialog.CommonDialog;
import com.rennoren.elite.common.user.CurrentUserManager;

public class ActivityUtil {
	static CommonDialog mLogin;

	/***
	 * session过期处理
	 * 
	 * @param context
	 */
	public static void sessionTimeout(final Activity context) {
		// logout touches the UI, so it is posted to the UI thread. The activity must be a
		// BaseFragmentActivity because logout casts it.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logout(context);
			}
		});
	}

	/**
	 * 用户退出登录，已登录用户session过期，用户手动清除用户session
	 */
	public static void logout(Activity context) {
		// 1、清除缓存中的用户信息
		CurrentUserManager.clearCurrentUser();
		// 2、更新界面
		context.sendBroadcast(new Intent("cars_info_changed"));
		// 3、关闭数据库
		DBHelper.closeDbInstance();
		((BaseFragmentActivity) context).showUnLoginTip();
	}
}
