/*
 * Holds one static string map, shared across the process, which the page plugin writes and reads
 * to pass values between web pages.
 */
package com.rennoren.elite.modle;

import java.util.HashMap;
import java.util.Map;

public class JsonDataSet {
	
	public static void init() {
	
	}
	
	// 页面插件 - 传参插件存储
	private static Map<String ,String> paramsForPagePlugin = new HashMap<String ,String>();

	public static Map<String, String> getParamsForPagePlugin() {
		return paramsForPagePlugin;
	}

	/**
	 * Although this is an instance method, it replaces the static map that every caller sees.
	 */
	public void setParamsForPagePlugin(Map<String, String> paramsForPagePlugin) {
		JsonDataSet.paramsForPagePlugin = paramsForPagePlugin;
	}
	
}
