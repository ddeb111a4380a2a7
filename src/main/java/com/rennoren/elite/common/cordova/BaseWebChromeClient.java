package com.rennoren.elite.common.cordova;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Full-screen video for a web screen: the page's video view goes into the play container while the title bar and
 * the page are hidden, and the screen is told through the Callback; leaving full screen undoes it.
 */
public class BaseWebChromeClient extends WebChromeClient {
	private WebView webView;
	private LinearLayout title;
	private LinearLayout play;
	private Callback callback;
	private View videoView;
	private CustomViewCallback videoCallback;

	public interface Callback {
		void enterFullscreenVideo();

		void exitFullscreenVideo();
	}

	public void init(WebView webView, LinearLayout title, LinearLayout play, Callback callback) {
		this.webView = webView;
		this.title = title;
		this.play = play;
		this.callback = callback;
		webView.setWebChromeClient(this);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
		// Only one video at a time: a second one is refused at once.
		if (videoView != null) {
			customViewCallback.onCustomViewHidden();
			return;
		}
		videoView = view;
		videoCallback = customViewCallback;
		play.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		title.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		callback.enterFullscreenVideo();
	}

	@Override
	public void onHideCustomView() {
		if (videoView == null) {
			return;
		}
		play.removeView(videoView);
		videoView = null;
		title.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
		videoCallback.onCustomViewHidden();
		callback.exitFullscreenVideo();
	}
}
