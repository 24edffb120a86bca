/*
 * Computes an MD5 digest and renders it as lowercase hex.
 */
package com.drarono.k5.tool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 32 位小写十六进制 MD5（UTF-8） */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// The high nibble comes first, then the low one. Masking with 0xf after the shift
				// strips sign extension, so byte 0xAB (-85) gives "ab".
				sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this exception wraps a case that should
			// not arise.
			throw new IllegalStateException(e);
		}
	}
}
