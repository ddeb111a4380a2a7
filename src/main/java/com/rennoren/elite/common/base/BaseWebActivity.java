package com.rennoren.elite.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.cordova.MyAndroidChromeClient;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

/**
 * A screen hosting a Cordova page: its layout (or the plain web layout when getContentLayoutRes() is 0) holds the
 * web view, on which Cordova runs with config.xml's plugins. Page start and finish reach the hooks below.
 */
public abstract class BaseWebActivity extends BaseFragmentActivity {
	protected AndroidWebView mWebview;
	/**
	 * The preferences the web view runs with; "errorUrl" is the page shown when a page fails to load.
	 */
	protected CordovaPreferences mPreferences;
	/**
	 * How many earlier screens this one closed when it opened.
	 */
	protected int closeNum;
	/**
	 * "true" when the page is to reload after a screen it opened returns.
	 */
	protected String isRefresh;

	protected abstract int getContentLayoutRes();

	protected abstract String getUrl();

	protected abstract void onPageFinisged();

	public abstract Dialog getLoadingDialog();

	public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

	public abstract void onPageFinished(WebView view, String url);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayoutRes() != 0 ? getContentLayoutRes() : R.layout.act_simple_web);
		mWebview = (AndroidWebView) findViewById(R.id.webview);
		CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(this) {
			@Override
			public Object onMessage(String id, Object data) {
				if ("onReceivedError".equals(id)) {
					String errorUrl = mPreferences.getString("errorUrl", null);
					if (errorUrl != null && !errorUrl.equals(((JSONObject) data).optString("url"))) {
						mWebview.loadUrl(errorUrl);
					}
				}
				return super.onMessage(id, data);
			}
		};
		CordovaWebView cordovaWebView = startCordova(this, cordova, mWebview);
		mPreferences = cordovaWebView.getPreferences();
		mWebview.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()) {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				BaseWebActivity.this.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				BaseWebActivity.this.onPageFinished(view, url);
				onPageFinisged();
			}
		});
		mWebview.setWebChromeClient(new MyAndroidChromeClient(cordova, mWebview));
	}

	/**
	 * Runs Cordova, with the plugins and preferences of res/xml/config.xml, on the web view.
	 */
	static CordovaWebView startCordova(Activity activity, CordovaInterface cordova, AndroidWebView webView) {
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(activity);
		CordovaWebView cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
		cordovaWebView.init(cordova, parser.getPluginEntries(), parser.getPreferences());
		return cordovaWebView;
	}

	protected void loadDefaultUrl() {
		mWebview.loadUrl(getUrl());
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * @param colour a colour text such as "#ffffff"
	 */
	public void setWebViewBackground(String colour) {
		mWebview.setBackgroundColor(Color.parseColor(colour));
	}
}
