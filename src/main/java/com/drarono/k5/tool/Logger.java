/*
 * Forwards each call to android.util.Log at the matching level, but only while DEBUGABLE is true.
 * The flag starts false and nothing in this class changes it, so every call here prints nothing.
 */
package com.drarono.k5.tool;

import android.util.Log;

/**
 * 日志类
 */
public class Logger {
	//调试标识
	private static boolean DEBUGABLE = false;
		
	//设置日志级别
	private final static int VERBOSE = 1;
	private final static int DEBUG = 2;
	private final static int INFO = 3;
	private final static int WARN = 4;
	private final static int ERROR = 5;
	private final static int LEVER = 6;
		
	public static void v(String tag, String msg){
		if (DEBUGABLE) {
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag, String msg){
		if (DEBUGABLE) {
			Log.d(tag, msg);
		}
	}
	
	public static void i(String tag, String msg){
		if (DEBUGABLE) {
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if (DEBUGABLE) {
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if (DEBUGABLE) {
			Log.e(tag, msg);
		}
	}
	
}
