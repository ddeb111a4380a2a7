/*
 * Keeps the logged-in user in the global cache under one key. A null result from getCurrentUser is
 * how other classes, such as CacheData, tell that nobody is logged in.
 */
package com.rennoren.elite.common.user;

import com.rennoren.elite.common.cache.CacheManager;
import com.rennoren.elite.modle.userInfo;

public class CurrentUserManager {
	public static final String CACHE_KEY_CURRENT_USER = "current_user";
	
	/***
	 * 清空登录信息，用于用户退出登录
	 * 
	 */
	public static void clearCurrentUser() {
		CacheManager.getGlobalCache().remove(CACHE_KEY_CURRENT_USER);
	}

	/***
	 * 添加登录用户信息
	 * 
	 * @param user
	 * @return
	 */
	public static userInfo setCurrentUser(userInfo user) {
		CacheManager.getGlobalCache().putCache(CACHE_KEY_CURRENT_USER, user);
		return user;
	}

	/***
	 * 获取登录信息
	 * 
	 * @return
	 */
	public static userInfo getCurrentUser() {
		return (userInfo) CacheManager.getGlobalCache().getCache(CACHE_KEY_CURRENT_USER);
	}
}
