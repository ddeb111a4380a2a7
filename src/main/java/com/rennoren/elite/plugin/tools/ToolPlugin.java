/*
 * Answers the web page's calls to a Cordova plugin with four actions: reading the stored search
 * history for the "class" or "message" screen, clearing one of those histories, and switching the
 * video screen into or out of landscape full screen. The two history lists are stored as string
 * arrays in SharedPre under "searchHestoryArry" and "searchMessageHestory", the same keys
 * ActSearch.historySearch writes. Reading the history and both video actions run on the UI thread
 * and answer the page from there. Clearing runs on the calling thread. execute returns true for
 * every action, including unknown ones, which get no answer at all.
 */
package com.rennoren.elite.plugin.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.ui.detail.ActVideoDeail;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolPlugin extends CordovaPlugin{
    /**
     * Cached from cordova on the first execute call and reused by every later call.
     */
    private Activity mActivity;
    /**
     * Overwritten on every call. The Runnables below answer through the callbackContext parameter,
     * not through this field.
     */
    private CallbackContext mCallbackContext;
    /**
     * Holds the list most recently read from preferences, replaced on each getSearchHistory call.
     */
    private ArrayList<String> mList;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        mCallbackContext = callbackContext;
        if (null == mActivity) {
            mActivity = cordova.getActivity();
        }
        switch (action) {
            case "getSearchHistory":
                // optString returns "" when no argument is given, so type is never null. A value
                // other than "class" or "message" sends no answer.
                final String type = args.optString(0);
                final JSONObject object = new JSONObject();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("class")) {
                            mList = SharedPre.readPreferArray(mActivity, "searchHestoryArry", "");
                            // With no stored entries the page gets the plain string "false", not a
                            // JSON object.
                            if (mList.size() <= 0) {
                                try {
                                    object.put("success", "false");
                                    object.put("data", "");
                                    callbackContext.success("false");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // success is "true" once any entry is answered.
                                String success = null;
                                JSONArray array = new JSONArray();
                                // Example: ["a","","b"]. At i=0 "a" is added. At i=1 the empty
                                // entry is removed and i steps back to 0, so the loop's i++ lands
                                // on "b" instead of skipping it. The result is array ["a","b"]
                                // with success "true".
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).equals("")) {
                                        mList.remove(i--);
                                        success = array.length() > 0 ? "true" : "false";
                                    } else {
                                        array.put(mList.get(i));
                                        success = "true";
                                    }
                                }
                                try {
                                    object.put("success", success);
                                    // data holds the array serialised as a JSON string, so the
                                    // page must parse it a second time.
                                    object.put("data", array.toString());
                                    callbackContext.success(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (type.equals("message")) {
                            String success = null;
                            mList = SharedPre.readPreferArray(mActivity, "searchMessageHestory", "");
                            // The same logic as the "class" branch, applied to the message history
                            // key.
                            if (mList.size() <= 0) {
                                try {
                                    object.put("success", "false");
                                    object.put("data", "");
                                    callbackContext.success("false");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).equals("")) {
                                        mList.remove(i--);
                                        success = array.length() > 0 ? "true" : "false";
                                    } else {
                                        array.put(mList.get(i));
                                        success = "true";
                                    }
                                }
                                try {
                                    object.put("success", success);
                                    object.put("data", array.toString());
                                    callbackContext.success(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
            case "clearSearchHistory":
                JSONObject objectClear = new JSONObject();
                objectClear.put("success", "true");
                String key = args.optString(0);
                // Only the one preference for the chosen screen is removed. For any other key
                // nothing is cleared and the page gets no answer.
                if (key.equals("class")) {
                    SharedPre.RemovePreference(cordova.getActivity(), "searchHestoryArry");
                    callbackContext.success(objectClear);
                } else if (key.equals("message")) {
                    SharedPre.RemovePreference(cordova.getActivity(), "searchMessageHestory");
                    callbackContext.success(objectClear);
                }
                break;
            case "videoFullScreen":
                // Views and the window may only be touched on the UI thread, where the page is answered too.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 先判断当前屏幕方向
                        if (cordova.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            // 切换为横屏全屏
                            cordova.getActivity().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            // The title bar is reached through a static field of ActVideoDeail, so
                            // that screen must have set it before this runs.
                            ActVideoDeail.llTitle.setVisibility(View.GONE);
                            WindowManager.LayoutParams lp = cordova.getActivity().getWindow().getAttributes();
                            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            cordova.getActivity().getWindow().setAttributes(lp);
                            // FLAG_LAYOUT_NO_LIMITS is added here, but the close action below only
                            // clears FLAG_FULLSCREEN.
                            cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        }
                        callbackContext.success("123123");
                    }
                });
                break;
            case "videoCloseFullScreen":
                // Views and the window may only be touched on the UI thread, where the page is answered too.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only acts when landscape was requested, which is the state the
                        // full-screen action leaves behind.
                        if (cordova.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            // 切换为正常屏
                            cordova.getActivity().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            ActVideoDeail.llTitle.setVisibility(View.VISIBLE);
                            WindowManager.LayoutParams attr = cordova.getActivity().getWindow().getAttributes();
                            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            cordova.getActivity().getWindow().setAttributes(attr);
                        }
                        callbackContext.success("123123");
                    }
                });
                break;
        }
        return true;
    }

}
