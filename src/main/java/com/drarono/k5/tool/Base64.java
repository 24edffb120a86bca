/*
 * Wraps android.util.Base64 for char arrays. encode produces one unbroken line, and decode uses
 * the DEFAULT flags.
 */
package com.drarono.k5.tool;

/**
 * Base64 编解码（标准字母表，带补位，不换行），基于 char 数组
 */
public class Base64 {

	public static char[] encode(byte[] in) {
		// NO_WRAP keeps the output free of line breaks.
		return android.util.Base64.encodeToString(in, android.util.Base64.NO_WRAP).toCharArray();
	}

	/** 忽略空白和换行；补位错误时抛出 IllegalArgumentException */
	public static byte[] decode(char[] in) {
		return android.util.Base64.decode(new String(in), android.util.Base64.DEFAULT);
	}
}
