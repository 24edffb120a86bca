/*
 * Static wrapper over one SharedPreferences file. Reads go straight to the preferences, while
 * writes queue on a single shared Editor until commit.
 */
package com.drarono.k5.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：所有 put/remove 写入同一个 Editor，调用 commit() 后生效
 */
public class PreferenceTool {

	private static final String NAME = "homeofbrands";

	/**
	 * This state is static, so initialize must run before any get, put, remove or commit, or those
	 * calls throw NullPointerException.
	 */
	private static SharedPreferences mPreferences;

	private static SharedPreferences.Editor mEditor;

	public static void initialize(Context ctx) {
		mPreferences = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// One Editor is shared by all callers. Pending puts and removes from any caller are
		// invisible to get until commit runs.
		mEditor = mPreferences.edit();
	}

	public static String get(String key) {
		return get(key, "");
	}

	public static String get(String key, String def) {
		return mPreferences.getString(key, def);
	}

	public static boolean get(String key, boolean def) {
		return mPreferences.getBoolean(key, def);
	}

	public static long get(String key, long def) {
		return mPreferences.getLong(key, def);
	}

	public static void put(String key, String value) {
		mEditor.putString(key, value);
	}

	public static void put(String key, boolean value) {
		mEditor.putBoolean(key, value);
	}

	public static void put(String key, long value) {
		mEditor.putLong(key, value);
	}

	public static void remove(String key) {
		mEditor.remove(key);
	}

	public static void commit() {
		// commit writes synchronously and returns a success flag that this method does not pass
		// on.
		mEditor.commit();
	}
}
