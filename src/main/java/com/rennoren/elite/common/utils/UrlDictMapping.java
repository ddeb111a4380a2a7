/*
 * Maps page aliases to HTML paths loaded once from www/url_dict.json, an array of objects with id
 * and url. A read or parse failure is printed and leaves the map with whatever entries were
 * already added.
 */
package com.rennoren.elite.common.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlDictMapping {

	private static Map<String, String> mapping = new HashMap<String, String>();
	
	static {
		try {
			String jsonFile = FileUtils.readTextFromAssets("www/url_dict.json");
			JSONArray arr = new JSONArray(jsonFile);
			for(int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				mapping.put(item.optString("id"), item.optString("url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getLocalHtml(String alias) {
		return "file:///android_asset/www" + getHtmlUrl(alias);
	}
	
	public static String getHtmlUrl(String alias) {
		return mapping.get(alias);
	}
}
