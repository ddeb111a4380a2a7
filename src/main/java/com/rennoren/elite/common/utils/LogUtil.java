/*
 * Thin wrappers over Android Log: null string messages are skipped, and throwables are logged with
 * their full stack trace.
 */
package com.rennoren.elite.common.utils;

import android.util.Log;

import org.apache.commons.lang.exception.ExceptionUtils;

public class LogUtil {
	public static void error(String className,Throwable th){
		Log.e(className, ExceptionUtils.getFullStackTrace(th));
	}
	public static void error(String className,String msg){
		if(msg!=null){
			Log.e(className, msg);}
	}
	public static void info(String className,String msg){
		if(msg!=null){
			Log.i(className, msg);
		}
	}
	public static void debug(String className,String msg){
		if(msg!=null){
			Log.d(className, msg);
		}
	}
}
