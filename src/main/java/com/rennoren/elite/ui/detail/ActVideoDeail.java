/*
 * Plays a course video in the base web view with native fullscreen handling. onCreate loads the
 * URL from the "url" extra and binds the title and player containers. It may close a number of
 * earlier activities given by "closeNum", then passes those containers to a BaseWebChromeClient
 * whose callback switches the window between fullscreen landscape and normal portrait. Returning
 * from a PagePlugin screen reloads the page, and a static flag lets onResume report a fixed result
 * to PayPlugin.
 */
package com.rennoren.elite.ui.detail;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rennoren.elite.R;
import com.rennoren.elite.common.ActivityManager;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.cordova.BaseWebChromeClient;
import com.rennoren.elite.plugin.page.PagePlugin;
import com.rennoren.elite.plugin.pay.PayPlugin;

import org.apache.commons.lang.StringUtils;

/**
 * 视频详情
 */

public class ActVideoDeail extends BaseWebActivity {
    private LinearLayout llPlay;
    /**
     * Static, so these views stay reachable from other classes and outlive this instance.
     */
    public static LinearLayout llParent;
    public static LinearLayout llTitle;
    private String title;
    /**
     * While true, every resume sends the fixed payload to PayPlugin.result.
     */
    public static boolean isFist = false;
    private BaseWebChromeClient chromeClient =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title receives the same "url" extra that getUrl returns.
        title = getIntent().getStringExtra("url");
        loadDefaultUrl();
        // Must run before videoFull, which hands llTitle and llPlay to the chrome client; in the
        // reverse order both would still be null on first launch.
        initToolBar();
        if(getIntent().hasExtra("closeNum")){
            String num=getIntent().getStringExtra("closeNum");
            // A missing or empty extra counts as 0, and "2" closes two activities; non-numeric
            // text makes parseInt throw.
            if (StringUtils.isEmpty(num)){
                num="0";
            }
            closeNum= Integer.parseInt(num);
            if (closeNum>0) {
                ActivityManager.getInstance().closeMulActivity(closeNum);
            }
        }
        // Kept for onActivityResult, which reloads on other result codes only when this is "true".
        isRefresh=getIntent().getStringExtra("isRef");
        videoFull();
    }

    private void videoFull() {
        llParent = (LinearLayout) findViewById(R.id.video_parent);
        chromeClient = new BaseWebChromeClient();
        chromeClient.init(mWebview,llTitle,llPlay,new BaseWebChromeClient.Callback(){


            @Override
            public void enterFullscreenVideo() {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Sets fullscreen and keep-screen-on by OR-ing the flags, dims the system bars
                    // on API 14 and up, then forces landscape.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void exitFullscreenVideo() {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // Clears the same two flags with AND NOT, restores visible system bars and returns
                // to portrait.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's state into the same bundle as the activity state.
        mWebview.saveState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the payload reaches PayPlugin before the base resume
        // logic.
        if (isFist){
            PayPlugin.result("{\"success\":\"false\",\"data\":\"-100\"}");
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==PagePlugin.CODE_FOR_CHINAELITE){
            // Canceled and OK both reload; any other result code reloads only when isRefresh is
            // "true".
            if (resultCode==RESULT_CANCELED){
                reloadPage();
            }else if (resultCode==RESULT_OK){
                reloadPage();
            }else if ("true".equals(isRefresh)){
                reloadPage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then lets the default back handling run.
        this.finish();
        super.onBackPressed();
    }
    private void reloadPage(){
        loadDefaultUrl();
    }


    @Override
    public Dialog getLoadingDialog() {
        return null;
    }

    private void initToolBar(){

        llPlay = (LinearLayout) findViewById(R.id.ll_video_play);
        llTitle= (LinearLayout) findViewById(R.id.ll_video_title);
    }

}
