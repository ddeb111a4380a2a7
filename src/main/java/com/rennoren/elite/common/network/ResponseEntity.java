package com.rennoren.elite.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答: {"success": …, "data": {…}, "errorMessage": …}
 */
public class ResponseEntity {
	private String originalText;
	private JSONObject json;

	public ResponseEntity(String text) throws JSONException {
		originalText = text;
		json = new JSONObject(text);
	}

	public boolean isSuccess() {
		return json.optBoolean("success");
	}

	/**
	 * The answer's data, an empty object when it has none.
	 */
	public JSONObject getDataObject() {
		JSONObject data = json.optJSONObject("data");
		return data != null ? data : new JSONObject();
	}

	public String getErrorMessage() {
		return json.optString("errorMessage");
	}

	public String getOriginalText() {
		return originalText;
	}

	/**
	 * The server says the session is missing or expired.
	 */
	public boolean isSessionTimeout() {
		return "SESSION_TIMEOUT".equals(json.optString("errorCode"));
	}
}
