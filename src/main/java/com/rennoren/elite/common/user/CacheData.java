/*
 * Stores per-user and shared data in the app caches. The current car and a newest-first message
 * list go to the user cache, and weather background image paths go to the public cache, keyed by
 * the weather tag. Every user-cache read or write depends on CurrentUserManager having a logged-in
 * user. While logged out, writes are dropped and getCurrentCar returns null.
 */
package com.rennoren.elite.common.user;

import android.content.Context;
import android.text.TextUtils;

import com.rennoren.elite.common.cache.CacheManager;
import com.rennoren.elite.common.jpush.News;
import com.rennoren.elite.common.receiver.JPushController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheData {
	/** 我的车辆 */
	public static final String MY_CURR_CAR = "my_curr_car";
	/** 晴天标识 */
	public static final String SENERY_TAG_SUN = "晴";
	/** 雨天标识 */
	public static final String SENERY_TAG_RAIN = "雨";
	/** 雪天标识 */
	public static final String SENERY_TAG_SNOW = "雪";
	/** 阴天标识 */
	public static final String SENERY_TAG_CLOUDY = "阴";
	/** 用户消息 */
	public static final String USER_NEWS = "user_news";
	/***
	 * 添加车辆
	 * 
	 * @param car
	 */
	public static void putCurrentCar(Context context, UserInfo.Car car) {
		if (CurrentUserManager.getCurrentUser() != null) {
			CacheManager.getUserCache().putCache(MY_CURR_CAR, car);
		}
	}

	/**
	 * 获取当前车辆
	 */
	public static UserInfo.Car getCurrentCar() {
		return CurrentUserManager.getCurrentUser() != null ? (UserInfo.Car) CacheManager.getUserCache().getCache(MY_CURR_CAR) : null;
	}

	/***
	 * 删除当前车辆
	 * 
	 */
	public static void removeCurrentCar(Context context) {
		if (CurrentUserManager.getCurrentUser() != null) {
			CacheManager.getUserCache().remove(MY_CURR_CAR);
			// Removing the car also removes the car tag through JPushController.
			JPushController.removeCarTag(context);
		}
	}

	/** 添加天气背景 */
	public static void putSeneryImage(String senery, String imagePath) {
		CacheManager.getPublicDataCache().putCache(senery, imagePath);
	}

	/** 删除天气背景 */
	public static void removeSeneryImage(String senery) {
		// The path is read from the cache, so the file is deleted before the entry is removed.
		File f = new File(getSeneryImagePath(senery));
		f.delete();
		CacheManager.getPublicDataCache().remove(senery);
	}

	/** 获取天气背景 */
	public static String getSeneryImagePath(String senery) {
		String res = (String) CacheManager.getPublicDataCache().getCache(senery);
		// Missing or empty entries come back as an empty string, never null.
		return TextUtils.isEmpty(res) ? "" : res;
	}

	/**
	 * 添加消息
	 * 
	 * @param news
	 */
	public static void putCurrentNews(Context context, News news) {
		if (CurrentUserManager.getCurrentUser() != null) {
			List<News> news_list = new ArrayList<News>();
			// The cached list is changed in place and put back. Index 0 holds the newest message,
			// so after messages A then B the list is [B, A].
			List<News> newList = (List<News>) CacheManager.getUserCache().getCache(USER_NEWS);
			if (newList != null) {
				newList.add(0, news);
				news_list = newList;
			} else {
				news_list = new ArrayList<News>();
				news_list.add(0, news);
			}
			CacheManager.getUserCache().putCache(USER_NEWS, news_list);
		}
	}

	/**
	 * 删除所有消息
	 */
	public static void removeCurrentNews(Context context) {
		if (CurrentUserManager.getCurrentUser() != null) {
			CacheManager.getUserCache().remove(USER_NEWS);
		}
	}
}
