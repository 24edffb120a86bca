// Stand-in server part: obfuscates a body the way the app's tool.Decrypt.DESDecrypt reads it back.
package com.drarono.k5.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

public class Obfuscation {

	private static final byte[] KEY = "DECRYPT_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	/** A random 32-character prefix, then Base64 of each byte plus the key byte, wrapped at 0xff. */
	public static String encode(String body) {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			int c = (bytes[i] & 0xff) + (KEY[i % KEY.length] & 0xff);
			out[i] = (byte) (c > 0xff ? c - 0xff : c);
		}
		StringBuilder prefix = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < 32; i++) {
			prefix.append((char) ('a' + random.nextInt(26)));
		}
		return prefix + Base64.getEncoder().encodeToString(out);
	}
}
