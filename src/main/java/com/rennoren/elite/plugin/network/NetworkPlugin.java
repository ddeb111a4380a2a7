/*
 * Exposes a post action that turns the web page's URL key and parameter object into a string map
 * and sends it through the app's asynchronous request helper. The response text is parsed as JSON
 * and returned to the page's success callback. Parse errors and request failures go to the error
 * callback with a message. The dialog and result fields are shared by every call on this plugin
 * instance.
 */
package com.rennoren.elite.plugin.network;

import android.app.Dialog;

import com.rennoren.elite.common.base.BaseFragmentActivity;
import com.rennoren.elite.common.network.RequestCallback;
import com.rennoren.elite.common.network.RequestHelper;
import com.rennoren.elite.common.network.ResponseEntity;
import com.rennoren.elite.widget.StartDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkPlugin extends CordovaPlugin{
    JSONObject result = null;
    private Dialog dialog;
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean handled =false;

        if ("post".equals(action)) {
            // url
            String urlKey = args.optString(0);
            // params
            Map<String ,String> params = new HashMap<String ,String>();
            // Parameters are optional; each value is converted to a string, so {"page":2} becomes
            // page="2".
            if (args.length() > 1) {
                JSONObject temp_params = args.optJSONObject(1) ;
                Iterator<String> iterator = temp_params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = temp_params.optString(key);
                    params.put(key, value);
                }
            }
            // The loading dialog is built for the current activity and dismissed in onComplete
            // once the request ends.
            dialog = StartDialog.initDialog(cordova.getActivity(),"");
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            // 调用网络请求工具
            RequestHelper.sendAsyncRequest((BaseFragmentActivity)cordova.getActivity(), urlKey, params, new RequestCallback() {
                @Override
                public void onSuccess(ResponseEntity resultObj) {
                    try {
                        // A body that is not a JSON object, such as a bare array, lands in the
                        // catch and reports failure.
                        result =  new JSONObject(resultObj.getOriginalText()) ;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error("请求失败");
                        return;
                    }
                    callbackContext.success(result);
                }
                @Override
                public void onFailure(Exception e) {
                    callbackContext.error("请检查网络连接");
                }
                @Override
                public void onComplete() {
                    dialog.dismiss ();
                }
            });

            handled = true;
        }
        return handled;
    }
}
