/*
 * A web container activity built on BaseWebActivity. It takes its URL from the launching intent,
 * stores an error page path, and wires the back button to finish. It then loads the URL and may
 * show a loading dialog. The dialog is created lazily and reused, and it is closed shortly after a
 * page finishes loading.
 */
package com.rennoren.elite.common.web;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.dialog.LoadingDialog;
import com.rennoren.elite.common.utils.LogUtil;

/**
 * 简单网页容器
 *
 */
public class SimpleWebActivity extends BaseWebActivity {

    private static final String TAG = "SimpleWebActivity";
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getContentLayoutRes() {
        return 0;
    }

    @Override
    protected String getUrl() {
        // Null when the intent has no url extra.
        return getIntent().getStringExtra(INTENT_KEY_URL);
    }

    @Override
    protected void onPageFinisged() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before loadDefaultUrl runs.
        mPreferences.set("errorUrl", "file:///android_asset/www/404/404.html");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadDefaultUrl();

        // Shown only after loading has begun. onPageFinished is what closes it.
        if (getIntent().getBooleanExtra(INTENT_KEY_SHOW_LOADING_ON_START, false)) {
            getLoadingDialog().show();
        }
    }

    @Override
    public Dialog getLoadingDialog() {
        // Created once and reused, so show and dismiss act on the same dialog instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        return mLoadingDialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.info(TAG, "onPageStarted >>> url: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.info(TAG, "onPageFinished >>> url: " + url);
        // Only a dialog still showing when the page finishes gets a dismissal. Each finished page
        // schedules its own dismiss.
        if (getLoadingDialog().isShowing()) {  // 稍微延迟一下再关闭加载框
            // The back button is used only to post onto the UI thread. The dismiss runs 500 ms
            // later.
            findViewById(R.id.btn_back).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog().dismiss();
                }
            }, 500);
        }
    }
}
