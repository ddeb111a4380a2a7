/*
 * Shows the search entry screen: a web page (the history page whose URL comes from the intent)
 * above a text box. On submit, non-empty text is added to the history list of the current mode and
 * stored under "SearchText" in the shared page parameters. ActSearchList is then opened with the
 * matching results page. The mode comes from the "searchType" extra. "class" and "message" each
 * select their own preference key and results page, and any other value does nothing after the
 * empty check.
 */
package com.rennoren.elite.ui.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.modle.JsonDataSet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class ActSearch extends BaseWebActivity {
    @ViewInject(R.id.act_search_one)
    private EditText edtSearch;
    @ViewInject(R.id.ll_search)
    private LinearLayout llSearch;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    private String searchType;
    private ArrayList<String> strArry;
    private String searchText;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.act_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // ActCourse passes "class" here.
        searchType = getIntent().getStringExtra("searchType");
        initView();
    }

    private void initView() {
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText = edtSearch.getText().toString().trim();
                if (searchText.equals("")) {
                    Toast.makeText(ActSearch.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else if (searchType.equals("class")) {
                    historySearch("searchHestoryArry");
                    // Backslashes are escaped before quotes so the backslash added before a quote
                    // is not doubled. Example: it's becomes {'Text':'it\'s'}.
                    JsonDataSet.getParamsForPagePlugin().put("SearchText", "{'Text':'" + searchText.replace("\\", "\\\\").replace("'", "\\'") + "'}");
                    Intent intent = new Intent(ActSearch.this, ActSearchList.class);
                    intent.putExtra("url", "file:///android_asset/www/classSearchList/classSearchList.html");
                    intent.putExtra("flag", "class");
                    intent.putExtra("text", searchText);
                    startActivity(intent);
                } else if (searchType.equals("message")) {
                    historySearch("searchMessageHestory");
                    JsonDataSet.getParamsForPagePlugin().put("SearchText", "{'Text':'" + searchText.replace("\\", "\\\\").replace("'", "\\'") + "'}");
                    Intent intent = new Intent(ActSearch.this, ActSearchList.class);
                    intent.putExtra("url", "file:///android_asset/www/messageSearchList/messageSearchList.html");
                    intent.putExtra("flag", "message");
                    intent.putExtra("text", searchText);
                    startActivity(intent);
                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Keeps the newest query last. Example, with fewer than 10 entries: ["a","","b"] and a search
     * for "a" give ["b","a"], because the empty entry and the earlier "a" are removed before the
     * new one is appended. With 10 or more entries the first one is dropped and the query is
     * appended, so a 10-entry list stays at 10.
     */
    private void historySearch(String key) {
        strArry = SharedPre.readPreferArray(ActSearch.this, key, "");
        if (strArry.size() < 10) {
            for (int i = 0; i < strArry.size(); i++) {
                if (strArry.get(i).equals("")) {
                    strArry.remove(i--);
                } else if (strArry.get(i).equals(searchText)) {
                    strArry.remove(i--);
                }
            }
            strArry.add(searchText);
        } else {
            strArry.remove(0);
            strArry.add(searchText);
        }
        SharedPre.writePreferArray(ActSearch.this, key, strArry);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is loaded on every resume, not only at creation. It is reloaded after returning
        // from ActSearchList, by which point a new history entry has been written.
        loadDefaultUrl();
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

    }
}
