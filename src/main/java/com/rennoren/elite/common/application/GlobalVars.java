package com.rennoren.elite.common.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.rennoren.elite.R;

/**
 * The application (named in the manifest): keeps its context and answers the app-wide settings.
 */
public class GlobalVars extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 应用服务地址, from the app_server_url setting.
	 */
	public static String getAppServerUrl() {
		return context.getString(R.string.app_server_url);
	}

	/**
	 * The manifest's versionCode, or 0 if the package can't be read.
	 */
	public static int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
