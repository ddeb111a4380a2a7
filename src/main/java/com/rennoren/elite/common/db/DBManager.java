package com.rennoren.elite.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rennoren.elite.common.application.GlobalVars;

public class DBManager {

	/**
	 * 用户数据库: each user has a database file of their own.
	 */
	public static SQLiteDatabase getUserDatabase(String uid) {
		return GlobalVars.getContext().openOrCreateDatabase("user_" + uid + ".db", Context.MODE_PRIVATE, null);
	}
}
