package com.rennoren.elite.common.utils;

import android.content.Context;

import org.json.JSONObject;

public class Tools {

	public static int Dp2Px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The value as text, "" when the key is missing.
	 */
	public static String getJsonString(JSONObject json, String key) {
		return json.optString(key);
	}
}
