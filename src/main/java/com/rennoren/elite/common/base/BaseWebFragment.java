package com.rennoren.elite.common.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennoren.elite.R;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * A fragment hosting a Cordova page in the web view of its layout; the plugins see the host activity.
 */
public abstract class BaseWebFragment extends Fragment {
	protected AndroidWebView mWebview;

	protected abstract int getContentLayoutRes();

	protected abstract String getUrl();

	protected abstract void onPageStarted(WebView view, String url, Bitmap favicon);

	protected abstract void onPageFinished(WebView view, String url);

	protected abstract void onPageFinisged();

	public abstract Dialog getLoadingDialog();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getContentLayoutRes(), container, false);
		mWebview = (AndroidWebView) view.findViewById(R.id.webview);
		CordovaWebView cordovaWebView = BaseWebActivity.startCordova(getActivity(), new CordovaInterfaceImpl(getActivity()), mWebview);
		mWebview.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()) {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				BaseWebFragment.this.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				BaseWebFragment.this.onPageFinished(view, url);
				onPageFinisged();
			}
		});
		return view;
	}

	protected void loadDefaultUrl() {
		mWebview.loadUrl(getUrl());
	}
}
