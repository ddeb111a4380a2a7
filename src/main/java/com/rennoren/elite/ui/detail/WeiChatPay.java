/*
 * Sends a wxPay order-payment request when a button is tapped. It sets the activity_main layout,
 * finds the btn_test_pay button, and on each tap sends an asynchronous request carrying the order
 * number held in orderNo. A successful response only logs its data object, while failure and
 * completion do nothing. The base-class hooks return 0, null or nothing.
 */
package com.rennoren.elite.ui.detail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.network.ParamBuilder;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;

/**
 * 微信支付
 */
public class WeiChatPay extends BaseWebActivity {
    private Button btnPay;
    /**
     * Sent unchanged as the "orderNo" parameter on every tap.
     */
    private String orderNo="16041300001371";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so btn_test_pay is looked up in activity_main.
        setContentView(R.layout.activity_main);
        btnPay= (Button) findViewById(R.id.btn_test_pay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method query in the path selects wxPay, and orderNo goes in the parameter
                // map built by ParamBuilder.
                RequestHelper.sendAsyncRequest("/rest/business/order/payment.do?method=wxPay",
                        ParamBuilder.buildParam("orderNo", orderNo).toHashMap(), new RequestCallback() {
                            @Override
                            public void onSuccess(ResponseEntity responseEntity) {
                                // Logs only responses that report success, as the string form of
                                // their data object.
                                if (responseEntity.isSuccess()) {
                                    Log.d("devJSON", responseEntity.getDataObject().toString());
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
            }
        });


    }

    @Override
    protected int getContentLayoutRes() {
        // Returns 0, and getUrl returns null; the button on screen comes from the layout set in
        // onCreate.
        return 0;
    }

    @Override
    protected String getUrl() {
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

    @Override
    public Dialog getLoadingDialog() {
        return null;
    }
}
