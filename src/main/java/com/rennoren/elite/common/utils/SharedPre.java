/*
 * Stores and reads strings, ints and string lists in one private preferences file, which every
 * method opens through prefs. Writes go through apply, so they return at once and reach disk
 * later. A list is kept as the text of one JSON array under a single key.
 */
package com.rennoren.elite.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 本地存储: the app's shared preferences.
 */
public class SharedPre {
	/**
	 * Every key shares this one file, so renaming it would leave values stored earlier unreadable.
	 */
	private static final String NAME = "elite";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String readPreference(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int readPreference(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void writePreference(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void writePreference(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	/**
	 * A list stored as a JSON array text; empty when nothing (or no array) is stored.
	 */
	public static ArrayList<String> readPreferArray(Context context, String key, String defValue) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(readPreference(context, key, defValue));
			for (int i = 0; i < array.length(); i++) {
				// optString turns non-string elements into text, so a stored [1,2] reads back as
				// "1" and "2".
				list.add(array.optString(i));
			}
		} catch (JSONException e) {
			// nothing stored yet
		}
		return list;
	}

	public static void writePreferArray(Context context, String key, ArrayList<String> list) {
		// The whole list becomes one string, so each write replaces the earlier list under that
		// key.
		writePreference(context, key, new JSONArray(list).toString());
	}

	/**
	 * After removal, the read methods return the default value their caller passes in.
	 */
	public static void RemovePreference(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
