/*
 * Decodes a server string by dropping its first 32 characters, Base64-decoding the rest and
 * subtracting a repeating key byte by byte, then reading the result as UTF-8; null, empty or
 * failing input yields null.
 */
package com.drarono.k5.tool;

public class Decrypt {

	// 解密用的key
	private static final String KEY = "DECRYPT_KEY_PLACEHOLDER";

	public static String DESDecrypt(String src) {
		String _decyrptedString = null;
		try {
			if (src == null || "".equals(src)) {
				return _decyrptedString;
			}
			src = src.trim();

			// Base64 去掉前32位的随机key
			src = src.substring(32, src.length());
			byte[] _bytes = Base64.decode(src.toCharArray());
			byte[] _keybytes = KEY.getBytes();
			byte[] _decrypted = new byte[_bytes.length];
			for (int i = 0, j = 0; i < _bytes.length && j < _keybytes.length; i++, j++) {
				int a = (_bytes[i] & 0xff);
				int b = (_keybytes[j] & 0xff);
				// Negative differences get 0xff added: data byte 10 minus key byte 20 gives -10,
				// which is stored as 245.
				int c = a - b;
				if (c < 0) {
					c = c + 0xff;
				}
				_decrypted[i] = (byte) c;
				if (j + 1 == _keybytes.length) {// j作为key的循环下标，如果达到数组上限就置为-1
					j = -1;
				}
			}

			_decyrptedString = new String(_decrypted, "UTF-8");
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return _decyrptedString;
	}

}
