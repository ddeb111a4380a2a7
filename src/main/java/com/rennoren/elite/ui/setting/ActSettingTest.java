/*
 * Web screen for the bundled version-check page, on the same BaseWebActivity pattern and layout as
 * the feedback screen. Injection fills the title bar, initTitle sets its title and back action,
 * and then loadDefaultUrl runs. Every page callback is empty, and no loading dialog is returned.
 */
package com.rennoren.elite.ui.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActSettingTest extends BaseWebActivity {

	@ViewInject(R.id.titleBar)
	private ToolBarView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before initTitle, which dereferences the injected title bar.
		ViewUtils.inject(this);
		initTitle();
		loadDefaultUrl();
	}
	
	private void initTitle() {
		title.showCenterTitle("新版本检测");
		title.showLeftBack(this);
	}

	@Override
	protected int getContentLayoutRes() {

		return R.layout.act_mine_persion;
	}

	@Override
	protected void onPageFinisged() {
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
	}
	
	@Override
	protected String getUrl() {
		return "file:///android_asset/www/edition/edition.html";
	}

	@Override
	public Dialog getLoadingDialog() {
		return null;
	}
}
