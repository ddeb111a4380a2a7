/*
 * Web screen for the bundled feedback page, built on BaseWebActivity with layout act_mine_persion,
 * the page URL from getUrl and no loading dialog. onCreate injects the title bar before
 * configuring it. It then sets the bar's title, background color, back action and a right-hand
 * text button.
 */
package com.rennoren.elite.ui.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActSettingFeedback extends BaseWebActivity {

	@ViewInject(R.id.titleBar)
	private ToolBarView titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar field stays null until injection, so this call must come before
		// initToolBar.
		ViewUtils.inject(this);
		loadDefaultUrl();
		initToolBar();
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
		return "file:///android_asset/www/feedback/feedback.html";
	}

	@Override
	public Dialog getLoadingDialog() {
		return null;
	}
	
	private void initToolBar() {
		titleBar.showCenterTitle("意见反馈");
		// Both colors are read from resources, so the bar background and the right text follow the
		// persion color entries.
		titleBar.setBgColor(getResources().getColor(R.color.tool_persion_color));
		titleBar.showLeftBack(this);
		titleBar.showRightText("提交", getResources().getColor(R.color.right_persion_color), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
