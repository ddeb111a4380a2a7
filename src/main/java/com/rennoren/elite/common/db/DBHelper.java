/*
 * Keeps one shared static database handle for the current user. openDbInstance opens it by uid
 * only if a user is set and no handle is open. closeDbInstance closes the handle and nulls it so
 * that the next open call reopens it.
 */
package com.rennoren.elite.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.rennoren.elite.common.user.CurrentUserManager;

public class DBHelper {
	protected static SQLiteDatabase mDbInstance;
	
	public static void openDbInstance() {
		if (CurrentUserManager.getCurrentUser() != null && mDbInstance == null) { // 登录用户的数据库可用
			
			mDbInstance = DBManager.getUserDatabase(CurrentUserManager.getCurrentUser().getUid());
		}
	}
	
	public static void closeDbInstance() {
		if (mDbInstance != null) {
			mDbInstance.close();
			mDbInstance = null;
		}
	}

}
