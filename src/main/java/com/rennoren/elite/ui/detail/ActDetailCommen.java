/*
 * Loads the URL passed in the "url" intent extra into the base web view right after base setup,
 * using the act_web_common layout. Its page callbacks are empty and it supplies no loading dialog.
 */
package com.rennoren.elite.ui.detail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;

public class ActDetailCommen extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDefaultUrl();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.act_web_common;
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onPageFinisged() {

    }
    @Override
    public Dialog getLoadingDialog() {
        return null;
    }
}
