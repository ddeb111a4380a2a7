/*
 * Shows search results in a web page whose URL comes from the intent, with the search box
 * prefilled with the query from the "text" extra. A loading dialog is shown in onCreate and stays
 * up until the page-finished callback. A new search from this screen writes no history. It calls
 * the loaded page's loadData function directly instead of opening another activity.
 */
package com.rennoren.elite.ui.course;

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

import org.json.JSONObject;

/**
 * 搜索列表
 */
public class ActSearchList extends BaseWebActivity {
    @ViewInject(R.id.act_search_one)
    private EditText edtSearch;
    @ViewInject(R.id.tv_back)
    private TextView tvBack;
    @ViewInject(R.id.ll_search)
    private LinearLayout llSearch;
    private String searchText;
    private Dialog dialog;

    @Override
    protected int getContentLayoutRes() {
        // Reuses ActSearch's layout, so the same view ids are injected.
        return R.layout.act_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Shown before loadDefaultUrl so it covers the first page load. onPageFinisged dismisses
        // it.
        dialog = StartDialog.initDialog(this, "");
        dialog.show();
        searchText = getIntent().getStringExtra("text");
        loadDefaultUrl();
        initView();
    }

    private void initView() {
        edtSearch.setText(searchText);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the input  a"b  is trimmed to a"b and quoted, giving the call
                // javascript:loadData("a\"b",'1','true').
                String textSearch = edtSearch.getText().toString().trim();
                // 输入文本作为转义后的字符串字面量传给页面脚本
                String searchUrl = "javascript:loadData(" + JSONObject.quote(textSearch) + ",'1','true')";
                mWebview.loadUrl(searchUrl);
            }
        });
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public Dialog getLoadingDialog() {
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
        dialog.dismiss();
    }
}
