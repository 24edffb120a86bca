/*
 * Times a span of code: startAnalysis records the current milliseconds under a tag, and
 * endAnalysis logs the difference.
 */
package com.drarono.k5.tool;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 调试用计时：startAnalysis/endAnalysis 成对调用，耗时用 Logger.d 输出
 */
public class TimeAnalysis {

	private static final String TAG = "TimeAnalysis";

	private static final ConcurrentHashMap<String, Long> START_TIMES = new ConcurrentHashMap<String, Long>();

	public static void startAnalysis(String tag) {
		START_TIMES.put(String.valueOf(tag), System.currentTimeMillis());
	}

	public static void endAnalysis(String tag) {
		// Removing the entry means each start is logged at most once. An end with no matching
		// start logs nothing, and a null tag is keyed as "null".
		Long start = START_TIMES.remove(String.valueOf(tag));
		if (start != null) {
			Logger.d(TAG, tag + " : " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
