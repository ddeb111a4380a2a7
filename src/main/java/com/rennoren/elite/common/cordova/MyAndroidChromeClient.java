/*
 * Passes the web view's title and loading progress on to views of the Cordova activity, after
 * AndroidChromeClient has handled each callback. Each update is posted with runOnUiThread. The
 * target view is looked up inside the posted Runnable, so a layout without header_text or
 * myProgressBar simply ignores the update.
 */
package com.rennoren.elite.common.cordova;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennoren.elite.R;

import org.apache.cordova.AndroidChromeClient;
import org.apache.cordova.AndroidWebView;
import org.apache.cordova.CordovaInterface;

/**
 * WebChromeClient for the web view: shows the page title in the header text
 * and the loading progress in the progress bar of the current activity.
 */
public class MyAndroidChromeClient extends AndroidChromeClient {

    public MyAndroidChromeClient(CordovaInterface ctx, AndroidWebView app) {
        super(ctx, app);
    }

    @Override
	public void onReceivedTitle(WebView view, final String title) {
        super.onReceivedTitle(view, title);
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view is looked up on every title change rather than cached, so whichever
				// header the activity shows at that moment receives the title.
				TextView txtHeader = (TextView) cordova.getActivity().findViewById(R.id.header_text);
				if(txtHeader !=null){
					txtHeader.setText(title);
				}
			}
		});
    }

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	@Override
	public void onProgressChanged(WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
		if(cordova.getActivity() != null){
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ProgressBar mProgressBar = (ProgressBar) cordova.getActivity().findViewById(R.id.myProgressBar);
					if(mProgressBar !=null){
						// At 100 the bar is hidden. Any lower value makes a hidden bar visible
						// again and sets it. For example, 30 after an earlier 100 turns the gone
						// bar visible at 30, so each new page load brings the bar back.
						if(newProgress == 100){
							mProgressBar.setVisibility(View.GONE);
						}else{
							if (View.GONE == mProgressBar.getVisibility()) {
								mProgressBar.setVisibility(View.VISIBLE);
							}
							mProgressBar.setProgress(newProgress);
						}

					}
				}
			});
		}
	}
}
