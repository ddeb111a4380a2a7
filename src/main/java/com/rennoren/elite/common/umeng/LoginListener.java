/*
 * Callback that receives the authorization result data as a map.
 */
package com.rennoren.elite.common.umeng;

import java.util.Map;

/**
 * 授权回调接口
 * 
 *
 */
public interface LoginListener {
	public void success(Map<String, Object> data);
}
