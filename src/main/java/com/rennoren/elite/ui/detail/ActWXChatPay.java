/*
 * Shows the act_pay_confirm layout around the base web view, which loads the "url" extra. onCreate
 * injects the annotated views, starts the page load, reads the "pageNum" JSON entry from the
 * shared JsonDataSet map into jsonData, and registers the confirm area's click listener.
 */
package com.rennoren.elite.ui.detail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.modle.JsonDataSet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ActWXChatPay extends BaseWebActivity implements View.OnClickListener{
    @ViewInject(R.id.rl_confirmPay)
    private RelativeLayout rlPayConfirm;
    @ViewInject(R.id.tv_pay_num)
    private TextView tvPayNum;
    private JSONObject jsonData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; it has to come before initView, which uses rlPayConfirm.
        ViewUtils.inject(this);
        loadDefaultUrl();
        initView();
    }

    private void initView(){
        getData();
        rlPayConfirm.setOnClickListener(this);
    }

    private void getData() {

        try {

            // jsonData stays null when the shared map has no "pageNum" entry. Malformed JSON is
            // only logged, with the same result.
            if (JsonDataSet.getParamsForPagePlugin().get("pageNum") != null) {
                Log.d("dev取值", JsonDataSet.getParamsForPagePlugin().get("pageNum") + "空");
                jsonData = new JSONObject(JsonDataSet.getParamsForPagePlugin().get("pageNum"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.act_pay_confirm;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_confirmPay:

                break;
        }

    }
}
