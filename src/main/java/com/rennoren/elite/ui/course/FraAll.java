/*
 * Shows the "all courses" tab: the classList page in a web view wrapped in a pull-to-refresh
 * layout. Pulling down calls the page's getData(1) after 500 ms. Pulling up re-reads the "pageNum"
 * entry of JsonDataSet's page parameters, a JSON string holding a function name ("method") and a
 * page value ("value"). After 200 ms it either shows the no-more toast, when value is "1", or
 * calls that function with the value. num and method are shared between getH5data and loadMore,
 * and every pull path ends with refreshComplete so the layout leaves its refreshing state.
 */
package com.rennoren.elite.ui.course;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebFragment;
import com.rennoren.elite.modle.JsonDataSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类别
 */
public class FraAll extends BaseWebFragment {
    private PtrClassicFrameLayout mPtrLayout;
    /**
     * Null until a "pageNum" entry has been parsed once. After that it keeps the last value read.
     */
    private String num;
    private String method;
    private JSONObject jsonData;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fra_course_all;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrLayout = (PtrClassicFrameLayout) view
                .findViewById(R.id.refresh_fraall);
        loadDefaultUrl();
        // Reads whatever "pageNum" entry is already stored. The page just started loading here may
        // store a newer one later.
        getH5data();
        setListener();
    }

    private void getH5data() {
        try {
            // When no entry exists, num and method keep their previous values.
            if (JsonDataSet.getParamsForPagePlugin().get("pageNum") != null) {
                Log.d("fra取值", JsonDataSet.getParamsForPagePlugin().get("pageNum") + "空");
                jsonData = new JSONObject(JsonDataSet.getParamsForPagePlugin().get("pageNum"));
                method = jsonData.optString("method") == null ? "" : jsonData.optString("method");
                num = jsonData.optString("value") == null ? "" : jsonData.optString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mPtrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadMore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        mPtrLayout.setResistance(1.7f);
        mPtrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrLayout.setDurationToClose(200);
        mPtrLayout.setDurationToCloseHeader(1000);
        mPtrLayout.setPullToRefresh(false);
        mPtrLayout.setKeepHeaderWhenRefresh(true);
    }

    private void refreshData() {
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header closes right after the call is queued, without waiting for the page
                // to reload its data.
                mWebview.loadUrl("javascript:getData(1)");
                mPtrLayout.refreshComplete();
            }
        }, 500);
    }

    private void loadMore() {
        try {
            if (JsonDataSet.getParamsForPagePlugin().get("pageNum") != null) {
                jsonData = new JSONObject(JsonDataSet.getParamsForPagePlugin().get("pageNum"));
                method = jsonData.optString("method") == null ? "" : jsonData.optString("method");
                num = jsonData.optString("value") == null ? "" : jsonData.optString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both are null only if no "pageNum" entry has ever been read. In that case the
                // footer just closes.
                if (num != null && method != null) {
                    if (num.equals("1")) {
                        Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                        mPtrLayout.refreshComplete();
                    } else {
                        // Example: {"method":"getData","value":"3"} gives javascript:getData(3).
                        // The value is inserted unquoted.
                        mWebview.loadUrl("javascript:" + method + "(" + num + ")");
                        mPtrLayout.refreshComplete();
                    }
                } else {
                    mPtrLayout.refreshComplete();
                }
            }
        }, 200);
    }

    /**
     * Does nothing when no refresh or load-more is running.
     */
    public void endRefresh() {
        if (mPtrLayout.isRefreshing()) {
            mPtrLayout.refreshComplete();
        }
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/www/classList/classList.html";
    }

    @Override
    public Dialog getLoadingDialog() {
        return null;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {

    }


    @Override
    protected void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onPageFinisged() {

    }
}
