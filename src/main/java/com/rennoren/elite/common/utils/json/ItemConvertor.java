/*
 * Converts one JSONObject into a T; jsonArrayToList calls it per element.
 */
package com.rennoren.elite.common.utils.json;

import org.json.JSONObject;

public interface ItemConvertor<T> {

	public T convert(JSONObject item);

}
