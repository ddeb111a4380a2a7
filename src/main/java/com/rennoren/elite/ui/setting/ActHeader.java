package com.rennoren.elite.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennoren.elite.R;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.rennoren.elite.widget.StartDialog;

/**
 * Shows the company site in a WebView behind a loading dialog that stays up until a page finishes
 * loading.
 */
public class ActHeader extends Activity{
	
	private static final String APPHEADERPATH = "http://www.company.example/";
	private WebView mWebView;
	private ToolBarView titleBar;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_header);
		dialog = StartDialog.initDialog(this,"");
		dialog.show();
		titleBar = (ToolBarView) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.nomal_webview);
		mWebView.loadUrl(APPHEADERPATH);
		titleBar.showLeftBack(this);
		titleBar.showCenterTitle("示例科技");
		if(mWebView != null){
			mWebView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished ( WebView view, String url){
					// The dialog is shown before the load starts; page finish dismisses it, as
					// does leaving the screen.
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// A page still loading leaves its dialog up; it closes with the screen.
		dialog.dismiss();
		super.onDestroy();
	}
	
}
