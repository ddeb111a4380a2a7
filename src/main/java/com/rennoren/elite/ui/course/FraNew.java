/*
 * Shows the new-course list as a local HTML page inside a pull-to-refresh layout, talking to the
 * page only through JavaScript URLs. Creating the view writes a "VideoType" marker into the shared
 * JsonDataSet map and installs the pull handlers. Resuming reloads the default page. A pull-down
 * calls getData(1) after a delay, and a pull-up parses the "pageNum" JSON entry from the shared
 * map to build the next call.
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

public class FraNew extends BaseWebFragment {

    private PtrClassicFrameLayout mPtrLayout;
    private Dialog dialog;
    /**
     * Function name and argument for the next page; they persist across pulls until a new entry is
     * parsed.
     */
    private String num,method;
    private JSONObject jsonData;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up before setListener, which needs the layout.
        mPtrLayout= (PtrClassicFrameLayout) view.findViewById(R.id.refresh_fraall);
        getH5data();
        setListener();

    }

    private void getH5data(){
        // Uses key "VideoType", while FraHot uses "VideoTypeHot", so the two markers do not
        // overwrite each other.
        JsonDataSet.getParamsForPagePlugin().put("VideoType", "newCourse");
    }

    private void setListener(){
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
        // Content moves with 1.7 resistance, a refresh needs a pull of 1.2 header heights, and the
        // header closes in 200 ms normally or 1000 ms after a refresh. It refreshes on release and
        // stays visible while refreshing.
        mPtrLayout.setResistance(1.7f);
        mPtrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrLayout.setDurationToClose(200);
        mPtrLayout.setDurationToCloseHeader(1000);
        mPtrLayout.setPullToRefresh(false);
        mPtrLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the page, including returns from other screens.
        loadDefaultUrl();
    }

    private void refreshData(){
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the pull, and the indicator is ended straight after the call
                // rather than when the page has loaded data.
                mWebview.loadUrl("javascript:getData(1)");
                mPtrLayout.refreshComplete();
            }
        }, 500);
    }

    private void loadMore(){

        try {
            // When the map has no entry, nothing is parsed; the delayed task then uses the
            // previous values, or just ends the indicator if none exist yet.
            if (JsonDataSet.getParamsForPagePlugin().get("pageNum")!=null){
                Log.d("dev取值",JsonDataSet.getParamsForPagePlugin().get("pageNum")+"空");
                // For {"method":"next","value":"4"}, method becomes "next" and num "4"; a missing
                // key gives "" through optString.
                jsonData = new JSONObject(JsonDataSet.getParamsForPagePlugin().get("pageNum"));
                method = jsonData.optString("method")==null?"":jsonData.optString("method");
                num= jsonData.optString("value")==null?"":jsonData.optString("value");
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the earlier values stay in place.
            e.printStackTrace();
        }
        mPtrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (num!= null&&method!=null) {
                    // Value "1" shows a no-more toast; otherwise the example above loads
                    // javascript:next(4).
                    if (num.equals("1")) {
                        Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                        mPtrLayout.refreshComplete();
                    } else {
                        mWebview.loadUrl("javascript:"+method+"("+num+")");
                        mPtrLayout.refreshComplete();
                    }
                }else{
                    mPtrLayout.refreshComplete();
                }

            }
        }, 200);

    }
    @Override
    protected int getContentLayoutRes() {
        return R.layout.fra_course_all;
    }

    @Override
    protected String getUrl() {
        return "file:///android_asset/www/classList/classListNew.html";
    }

    @Override
    protected void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onPageStarted(WebView view, String url,
                                 Bitmap favicon) {

    }

    @Override
    protected void onPageFinisged() {


    }

    @Override
    public Dialog getLoadingDialog() {
        return null;
    }
}
