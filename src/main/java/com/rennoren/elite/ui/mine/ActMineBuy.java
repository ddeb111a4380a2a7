/*
 * Web screen that loads the bundled myClass page through BaseWebActivity, using the shared web
 * layout and a tinted toolbar whose left button goes back. The base class takes its layout and URL
 * from the overridden hooks; no loading dialog is supplied, and page start and finish events are
 * ignored.
 */
package com.rennoren.elite.ui.mine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActMineBuy extends BaseWebActivity {
	@ViewInject(R.id.titlebarcommon)
	private ToolBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initToolBar, which reads titleBar.
		ViewUtils.inject(this);
		loadDefaultUrl(); 
		initToolBar();
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.act_web_common;
	}

	@Override
	protected String getUrl() {
		return "file:///android_asset/www/myClass/myClass.html";
	}

	@Override
	public Dialog getLoadingDialog() {
		// Null means this screen provides no loading dialog.
		return null;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	protected void onPageFinisged() {
	}

	private void initToolBar() {
		titleBar.setBgColor(getResources().getColor(
				R.color.tool_persion_color));
		titleBar.showLeftBack(this);
	}

}
