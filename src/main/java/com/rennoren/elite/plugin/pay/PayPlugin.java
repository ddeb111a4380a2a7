package com.rennoren.elite.plugin.pay;

import android.app.Activity;

import com.rennoren.elite.common.base.BaseFragmentActivity;
import com.rennoren.elite.common.network.ParamBuilder;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.common.pay.WXPayManger;
import com.rennoren.elite.constant.ConstantPref;
import com.rennoren.elite.constant.ConstantUrl;
import com.rennoren.elite.ui.detail.ActVideoDeail;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件: "wxPay" [orderNo] gets the order's WeChat parameters from the server and starts the WeChat payment; the
 * page waits for result(), which answers it with {"success": …, "data": …}.
 */
public class PayPlugin extends CordovaPlugin {
    private static CallbackContext waitingPage;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!"wxPay".equals(action)) {
            return false;
        }
        waitingPage = callbackContext;
        final Activity activity = cordova.getActivity();
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) activity, ConstantUrl.WEICHATPAY,
                ParamBuilder.buildParam("orderNo", args.optString(0)).toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject data = response.getDataObject();
                            // Back on the screen, ActVideoDeail answers the page while this is set.
                            ActVideoDeail.isFist = true;
                            WXPayManger.getInstance(activity).sendWXPay(ConstantPref.APP_ID, data.optString("partnerId"),
                                    data.optString("prepayId"), data.optString("timeStamp"), ConstantPref.API_KEY);
                        } else {
                            result(response.getOriginalText());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        result("{\"success\":\"false\",\"data\":\"请检查网络连接\"}");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return true;
    }

    /**
     * Answers the page waiting for its payment with the outcome, a JSON object text, and ends the wait.
     */
    public static void result(String json) {
        ActVideoDeail.isFist = false;
        if (waitingPage != null) {
            try {
                waitingPage.success(new JSONObject(json));
            } catch (JSONException e) {
                waitingPage.error(json);
            }
            waitingPage = null;
        }
    }
}
