package com.rennoren.elite.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.rennoren.elite.common.ActivityManager;

/**
 * Base of the app's screens: each joins ActivityManager once created, so that it can be closed with the others.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActivityManager.getInstance().pushActivity(this);
	}

	/**
	 * Tells the user that they are no longer logged in (ActivityUtil.logout).
	 */
	public void showUnLoginTip() {
		Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
	}
}
