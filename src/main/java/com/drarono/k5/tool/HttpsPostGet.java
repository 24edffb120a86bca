/*
 * Sends GET or POST requests and returns the response body as a String. Both paths open the
 * connection with the same timeouts and read through the same method, which disconnects
 * afterwards.
 */
package com.drarono.k5.tool;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTPS GET/POST（新浪微博接口），返回响应文本；遵循 https.proxyHost/https.proxyPort
 */
public class HttpsPostGet {

	/**
	 * 20 seconds, applied to both connect and read.
	 */
	private static final int TIMEOUT = 20 * 1000;

	public static String getData(String url, String params) throws IOException {
		// params are appended after "?" exactly as given, so they must already be URL-encoded.
		// Null or empty params mean the plain url.
		return read(open(TextUtils.isEmpty(params) ? url : url + "?" + params));
	}

	public static String postData(String url, String body) throws IOException {
		// The body is encoded as UTF-8 up front so its byte length is known for fixed-length
		// streaming. A null body sends zero bytes.
		byte[] data = (body == null ? "" : body).getBytes("UTF-8");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// An error status makes getInputStream throw IOException. The disconnect runs either
			// way.
			return ToolBox.convertStreamToString(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
