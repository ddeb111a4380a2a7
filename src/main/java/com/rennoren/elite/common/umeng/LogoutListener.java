/*
 * Callback with no arguments, used to signal a logout.
 */
package com.rennoren.elite.common.umeng;

/**
 * 注销回调接口
 * 
 *
 */
public interface LogoutListener {
	public void success();
}
