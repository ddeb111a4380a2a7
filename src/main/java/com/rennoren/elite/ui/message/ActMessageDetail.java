/*
 * Web screen that loads the messagePost.html asset into the act_mine_persion layout; it adds no
 * native controls, no loading dialog and no page callbacks.
 */
package com.rennoren.elite.ui.message;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;

public class ActMessageDetail extends BaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDefaultUrl();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.act_mine_persion;
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/www/messagePost/messagePost.html";
    }

    @Override
    public Dialog getLoadingDialog() {
        // Returning null leaves this screen without a loading dialog while the page loads.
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
}
