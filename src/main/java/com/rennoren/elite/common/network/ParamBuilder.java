package com.rennoren.elite.common.network;

import java.util.HashMap;

/**
 * 请求参数构造
 */
public class ParamBuilder {
	private HashMap<String, String> params = new HashMap<String, String>();

	public static ParamBuilder buildParam(String key, String value) {
		return new ParamBuilder().append(key, value);
	}

	public ParamBuilder append(String key, String value) {
		params.put(key, value);
		return this;
	}

	public HashMap<String, String> toHashMap() {
		return params;
	}
}
