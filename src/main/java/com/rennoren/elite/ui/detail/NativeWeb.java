/*
 * A search screen with a native search bar above a web view that loads the "url" extra. A loading
 * dialog appears on creation and is dismissed in onPageFinisged. Tapping the search area passes
 * the trimmed input to the page's loadData function, and the back label finishes the activity.
 */
package com.rennoren.elite.ui.detail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.widget.StartDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 原生搜索页面
 */
public class NativeWeb extends BaseWebActivity implements View.OnClickListener {

    @ViewInject(R.id.act_search_one)
    private EditText edtSearch;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.ll_search)
    private LinearLayout llSearch;
    private Dialog dialog;//加载框
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Shown before the page load starts, so it covers the whole first load.
        dialog=StartDialog.initDialog(this,"");
        dialog.show();
        // Pre-fills the search box; a missing extra leaves the box empty.
        searchText=getIntent().getStringExtra("searchText");
        loadDefaultUrl();
        initView();

    }
    private void initView(){
        edtSearch.setText(searchText);
        llSearch.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }
    @Override
    protected int getContentLayoutRes() {
        return R.layout.act_search_common;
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
            dialog.dismiss();
        }
    @Override
    public Dialog getLoadingDialog() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_search:
                // Read again on every tap, with surrounding whitespace trimmed.
                searchText = edtSearch.getText().toString().trim();
                // escape the text so it stays a single JS string literal
                String escapedSearch = searchText.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added before
                // a quote is not doubled again: it's becomes it\'s and a\b becomes a\\b. The last
                // two arguments are the fixed strings '1' and 'true'.
                String searchUrl="javascript:loadData('"+ escapedSearch +"','1','true')";
                mWebview.loadUrl(searchUrl);
                    break;
            case R.id.tv_back:
                    finish();
                break;
        }
    }
}
