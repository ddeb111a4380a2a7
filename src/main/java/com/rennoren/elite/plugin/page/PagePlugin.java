/*
 * Dispatches page-level actions sent from web content: opening screens, toasts, title bar text, a
 * loading dialog, closing the activity, background color, and a key/value store shared between
 * pages through JsonDataSet. All work is posted to the UI thread. execute returns true for every
 * action, including unknown ones, before that work runs. The dialog field links showLoading to a
 * later hideLoading on the same plugin instance.
 */
package com.rennoren.elite.plugin.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.rennoren.elite.R;
import com.rennoren.elite.common.base.BaseWebActivity;
import com.rennoren.elite.common.utils.UrlDictMapping;
import com.rennoren.elite.common.utils.toobar.ToolBarView;
import com.rennoren.elite.modle.JsonDataSet;
import com.rennoren.elite.ui.detail.ActVideoDeail;
import com.rennoren.elite.ui.detail.NativeWeb;
import com.rennoren.elite.ui.menu.ActMenu;
import com.rennoren.elite.ui.message.ActMessageSend;
import com.rennoren.elite.widget.StartDialog;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagePlugin extends CordovaPlugin {
	private String url ;

	/**
	 * Request code passed with startActivityForResult when opening the video detail screen, so the
	 * caller can match the result.
	 */
	public  static final int CODE_FOR_CHINAELITE =102;
	public Dialog dialog;
	@Override
	public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch(action) {
					/**
					 * 	本APP页面跳转功能：
					 */
					case "showWebActivity":
					{
						// Argument 0 selects the mode: 1 opens the detail screen, while 0 and
						// other values do nothing. Index 2 is not read.
						int click_state = args.optInt(0);
						String urlKey = args.optString(1);
						String refreshPages = args.optString(3);
						String  isRef= args.optString(4);
						// A JSON null arrives from optString as the text "null", so it is mapped
						// to "0" before being passed as the close count.
						if("null".equalsIgnoreCase(refreshPages)){
							refreshPages="0";
						}
						if(click_state==0){

						}else if(click_state==1){
							// UrlDictMapping maps the key to a local HTML address before launch.
							url  = UrlDictMapping.getLocalHtml(urlKey);
							Intent intent = new Intent(cordova.getActivity(), ActVideoDeail.class);
							intent.putExtra("url", url);
							intent.putExtra("isRef", isRef);
							intent.putExtra("closeNum", refreshPages);
							cordova.getActivity().startActivityForResult(intent, CODE_FOR_CHINAELITE);
						}
					}
					break;

					/**
					 *  快速显示信息卡
					 */
					case "showTxtInfo":
					{
						Toast.makeText(cordova.getActivity(), args.optString(0), Toast.LENGTH_SHORT).show();
					}
					break;

					/**
					 * 设置标题栏文字
					 */
					case "setNavTitle":
					{
						ToolBarView toobar = (ToolBarView) cordova.getActivity().findViewById(R.id.titlebarcommon);
						if (toobar == null) toobar = (ToolBarView) cordova.getActivity().findViewById(R.id.titleBar);
						String title = args.optString(0);
						// An empty title clears the center text and leaves the back button as it
						// was; a non-empty one also shows the back button.
						if(title==null||title.equals("")){
							toobar.showCenterTitle("");
						}else {
							toobar.showCenterTitle(title);
							toobar.showLeftBack(cordova.getActivity());
						}

					}
					break;

					/**
					 * 页面传递参数
					 */
					case "setPageParams":
					{
						String key = args.optString(0);
						String value = args.optString(1);
						// Empty keys are rejected with "false"; an existing key is overwritten.
						if(!key.isEmpty()){
							JsonDataSet.getParamsForPagePlugin().put(key, value);
							callbackContext.success("true");
						}else{
							callbackContext.success("false");
						}
					}
					break;

					/**
					 * 获取页面传递的参数
					 */
					case "getPageParams":
					{
						String key = args.optString(0);
						String isDel =  args.optString(1);
						// This break leaves the action switch, so nothing else runs for an empty
						// key.
						if(key.isEmpty()){
							callbackContext.success("false");
							break;
						}
						// A stored value is returned as {"success":"true","data":value}. Passing
						// "true" as the second argument also removes it, so a later read gets
						// "false".
						if(JsonDataSet.getParamsForPagePlugin().get(key)!=null){
							String value = JsonDataSet.getParamsForPagePlugin().get(key);
							if("true".equals(isDel)){
								JsonDataSet.getParamsForPagePlugin().remove(key);
							}
							JSONObject result = new JSONObject();
							try {
								result.put("success","true");
								result.put("data", value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							callbackContext.success(result);
						}else{
							callbackContext.success("false");
						}

					}
					break;


					/**
					 * showLoading：显示正在加载提示窗
					 */
					case "showLoading":
					{
						// Each call builds a new dialog and keeps only the latest, so hideLoading
						// dismisses only the most recent one.
						dialog = StartDialog.initDialog(cordova.getActivity(), args.optString(0));
						dialog.show();

					}
					break;
					/**
					 * hideLoading：隐藏正在加载提示窗
					 */
					case "hideLoading":
					{
						// Skipped when showLoading has not yet run on this instance.
						if(dialog != null){
							dialog.dismiss();
						}
					}
					break;

					/**
					 * 跳转Native页面：
					 */
					case "showNativeActivity":
					{
						String activity = args.optString(0);
						Intent aIntent =  new Intent();
						// Only two screen names are recognized; any other name does nothing and
						// sends no callback.
						if("PostMessage".equals(activity)){
							aIntent.setClass(cordova.getActivity(), ActMessageSend.class);
							cordova.getActivity().startActivity(aIntent);
						}else if ("LoginController".equals(activity)){
							// Switches the main menu to its mine tab and closes this activity. It
							// then enables only the mine tab's icon and label and disables home,
							// message and course.
							ActMenu.tabHost.setCurrentTabByTag(ActMenu.TABMINE);
							cordova.getActivity().finish();
							ActMenu.ivMine.setEnabled(true);
							ActMenu.tvMine.setEnabled(true);

							ActMenu.ivMessage.setEnabled(false);
							ActMenu.tvMessage.setEnabled(false);
							ActMenu.tvHome.setEnabled(false);
							ActMenu.ivHome.setEnabled(false);
							ActMenu.ivCourse.setEnabled(false);
							ActMenu.tvCourse.setEnabled(false);
						}

					}
					break;

					/**
					 * closeActivity : 关闭当前Activity页面
					 */
					case "closeActivity":
					{
						boolean isReload = args.optBoolean(0);
						// RESULT_OK is set only when a reload is requested; otherwise the caller
						// receives the default result from finish.
						if(isReload){
							cordova.getActivity().setResult(Activity.RESULT_OK);
						}

						cordova.getActivity().finish();
						callbackContext.success();
					}
					break;

					case "showNativeWebActivity":
					{
						String activityName  = args.optString(0);
						String webviewUrl=  UrlDictMapping.getLocalHtml(args.optString(1));
						switch(activityName) {
							case "ClassSearchListController":

									try {
										// Reads the search entry stored earlier with
										// setPageParams, e.g. {"Text":"java"} gives "java". If the
										// key is missing, get returns null, the concatenation
										// yields "null", parsing throws, and the catch reports
										// false.
										JSONObject jsonObject = new JSONObject(JsonDataSet.getParamsForPagePlugin().get("SearchText") + "");
										String searchText = jsonObject.optString("Text");
										Intent intent = new Intent(cordova.getActivity(), NativeWeb.class);
										intent.putExtra("url", webviewUrl);
										intent.putExtra("searchText", searchText);
										cordova.getActivity().startActivity(intent);
									} catch (JSONException e) {
										e.printStackTrace();
										callbackContext.success("{\"success\":\"false\"}");
										// Returning here skips the success reply below, so the
										// page gets exactly one callback.
										return;
									}

								break;
						}
						// Success, unless the search text could not be read above; an unknown name opens nothing.
						String resultStr= "{\"success\":\"true\"}";
						callbackContext.success(resultStr);


					}
					break;
					case "setWebBackgroundColor":
					{
						/*
							背景色设置：
						 */
						String color = args.optString(0);
						if(!StringUtils.isEmpty(color)){
							// The hosting activity must be a BaseWebActivity. An empty color
							// leaves the background unchanged but still reports success.
							BaseWebActivity activity = (BaseWebActivity) cordova.getActivity();
							activity.setWebViewBackground(color);
						}
						String resultStr= "{\"success\":\"true\"}";
						callbackContext.success(resultStr);
					}
					break;
				}
			}
		});

		return true;
	}

}
