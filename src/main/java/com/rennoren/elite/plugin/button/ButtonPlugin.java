/*
 * Handles the web page's setNavButton call by parsing a JSON array of button specs. For each
 * right-side entry that has text, it places that text on the activity's title bar, and tapping it
 * runs the entry's onclick string as JavaScript in the web view. Each entry is handled in its own
 * task posted to the UI thread, so execute returns before the bar changes.
 */
package com.rennoren.elite.plugin.button;

import android.util.Log;
import android.view.View;

import com.rennoren.elite.R;
import com.rennoren.elite.common.utils.toobar.ToolBarView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonPlugin extends CordovaPlugin{

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        JSONArray result = null;
        boolean handled =false;


        // Any other action returns false, which Cordova reports as an unhandled action.
        if ("setNavButton".equals(action)){
            String jsonfile = args.optString(0);
            // The first argument is a JSON array encoded as a string, e.g.
            // [{"text":"Save","side":"R","onclick":"save()"}]; a malformed string throws
            // JSONException out of execute.
            result =new JSONArray(jsonfile);
            Log.d("dbg按钮",args.toString());
            for (int i = 0; i < result.length(); i++){
                JSONObject jsonObject = result.getJSONObject(i);
                final String btnText =jsonObject.optString("text");
                Log.d("dbgbtntext",btnText);
                final String onclick  = jsonObject.optString("onclick");
                final String btnSide =jsonObject.optString("side");
                // View changes must run on the UI thread; the values are held in finals so the
                // task can use them.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (btnSide){
                            // Left-side entries are accepted but change nothing.
                            case "L" :
                                break;
                            case "R":
                                if("".equals(btnText)||btnText==null){
                                }else {
                                    ToolBarView toobar = (ToolBarView) cordova.getActivity().findViewById(R.id.titlebarcommon);
                                    // Pages use one of two title bar ids, so the second is tried
                                    // when the first is absent.
                                    if (toobar == null) toobar = (ToolBarView) cordova.getActivity().findViewById(R.id.titleBar);
                                    toobar.showRightText(btnText, cordova.getActivity().getResources().getColor(R.color.title_bg),onclick==null?null:new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            Log.d("dbg点击","成功");
                                            // The onclick text is run as it stands, so save()
                                            // becomes javascript:save().
                                            webView.loadUrl("javascript:"+ onclick);

                                        }
                                    });
                                }

                                break;
                        }
                    }
                });

            }
            handled = true;



        }
        return handled;
    }
}
