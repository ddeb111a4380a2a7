/*
 * Web screen for the user's question list, loading a bundled asset page through BaseWebActivity
 * with the shared web layout and a tinted toolbar whose left button goes back. It supplies no
 * loading dialog and ignores page start and finish events.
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

/**
 * 我的问题
 */
public class ActMineQusetion extends BaseWebActivity {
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
        // Same shared web layout as ActMineBuy, so both screens have the titlebarcommon toolbar.
        return R.layout.act_web_common;
    }

    @Override
    protected String getUrl() {
        // A bundled asset page. The profile screen opens this activity from its question entry
        // when isEnabled is true.
        return "file:///android_asset/www/questionList/questionList.html";
    }

    @Override
    public Dialog getLoadingDialog() {
        // Null means no loading dialog is supplied for this page.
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
