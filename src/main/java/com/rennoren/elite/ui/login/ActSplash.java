/*
 * Launch screen that sends the first start to the guide and later starts to the main menu. A
 * preference flag marks the first start: unless it is "1", it is set to "1" and the guide opens.
 * Otherwise the layout fades in over 2.5 seconds while a background thread waits the same time,
 * opens the menu and finishes this screen.
 */
package com.rennoren.elite.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.rennoren.elite.R;
import com.rennoren.elite.common.ActivityManager;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.ui.menu.ActMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActSplash extends Activity {

	@ViewInject(R.id.fl_guid_cache)
	private FrameLayout rootLayout;

	private static int SLEEPTIME = 2500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_splash);
		ActivityManager.getInstance().pushActivity(this);

		if (!SharedPre.readPreference(this, "isfirst", "-1").equals("1")) {
			SharedPre.writePreference(this, "isfirst", "1");
			Intent intent = new Intent(ActSplash.this, ActGuide.class);
			startActivity(intent);
		} else {
			// Injection happens only on this branch, so rootLayout is set only when loadLayout
			// runs.
			ViewUtils.inject(this);
			loadLayout();
		}
	}

	private void loadLayout() {
		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(SLEEPTIME);
		rootLayout.startAnimation(aa);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getVersion();
				try {
					// The wait equals the fade length, so the menu opens as the animation ends. An
					// interrupt ends the wait early and still opens the menu.
					Thread.sleep(SLEEPTIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(ActSplash.this, ActMenu.class);
				startActivity(intent);
				ActSplash.this.finish();
			}
		}).start();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// Left empty so the back key cannot leave during the fade.
		return;
	}

	// 获取版本号
	private String getVersion() {
		// Returned when the package lookup throws; otherwise the installed versionName replaces
		// it.
		String st = "版本号错误";
		PackageManager pm = getPackageManager();
		PackageInfo packinfo;
		try {
			// getPackageName()是当前应用的包名
			packinfo = pm.getPackageInfo(getPackageName(), 0);
			st = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return st;
	}
}
