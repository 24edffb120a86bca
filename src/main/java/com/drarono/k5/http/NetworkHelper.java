/*
 * Sends HTTP GET and POST requests through one lazily built, pooled client shared by every call,
 * and returns the body as UTF-8 text or hands it to a JsonParser. Each URL is first
 * percent-escaped by escapeUrl, then registered with the optional task before execute runs it.
 * execute reads the whole body, throws HttpResponseException for any status outside 200–299, and
 * closes the response on every path. Only the http scheme is registered in the client, so https
 * URLs fail.
 */
package com.drarono.k5.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求：HTTP GET/POST，返回 UTF-8 文本或交给 JsonParser 解析；遵循 http.proxyHost/http.proxyPort
 */
public class NetworkHelper {

	private static final String CHARSET = "UTF-8";
	private static final Charset UTF8 = Charset.forName(CHARSET);
	/**
	 * Twenty seconds, used for the connect timeout, the socket read timeout and the wait for a
	 * pooled connection alike.
	 */
	private static final int TIMEOUT = 20 * 1000;
	/**
	 * Limit per host route; the pool total is twice this, which is 20 connections.
	 */
	private static final int MAX_CONNECTIONS = 10;
	/**
	 * Printable ASCII characters that escapeUrl still encodes. % is listed because a percent sign
	 * not followed by two hex digits has to become %25.
	 */
	private static final String ILLEGAL_CHARS = "\"%<>[\\]^`{|}";
	/**
	 * Upper-case hex digits used when writing each byte as %XY.
	 */
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Built on first use by getClient and then reused by every request.
	 */
	private static CloseableHttpClient client;

	/**
	 * Network, HTTP status and parsing failures all reach the caller as exceptions.
	 */
	public static <T> T doGet(CancelableHttpTask task, String url, JsonParser<T> parser) throws Exception {
		return parser.parseJsonToResult(doGet(task, url));
	}

	public static String doGet(CancelableHttpTask task, String url) throws Exception {
		return execute(task, new HttpGet(escapeUrl(url)));
	}

	public static <T> T doPost(CancelableHttpTask task, String url, String requestBody, JsonParser<T> parser)
			throws Exception {
		HttpPost post = new HttpPost(escapeUrl(url));
		// A null body is sent as an empty form, and the content type names UTF-8 so the entity
		// text is encoded with it.
		post.setEntity(new StringEntity(requestBody == null ? "" : requestBody,
				ContentType.create("application/x-www-form-urlencoded", UTF8)));
		return parser.parseJsonToResult(execute(task, post));
	}

	/**
	 * Form-encodes a single value: "a b" becomes "a+b", and null becomes an empty string. UTF-8 is
	 * a charset every Java runtime must support.
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String execute(CancelableHttpTask task, HttpUriRequest request) throws IOException {
		// The request is handed to the task before it starts, so the task already holds it while
		// execute blocks on the network.
		if (task != null) {
			task.addRequest(request);
		}
		CloseableHttpResponse response = getClient().execute(request);
		try {
			HttpEntity entity = response.getEntity();
			// The body is read in full before the status is checked, which also uses up the entity
			// so the pooled connection can be reused.
			String body = entity == null ? "" : new String(EntityUtils.toByteArray(entity), UTF8);
			int status = response.getStatusLine().getStatusCode();
			// Any status outside 200–299, such as 404 or 500, throws with the request URI as the
			// message, and the body that was read is discarded.
			if (status < 200 || status >= 300) {
				throw new HttpResponseException(status, String.valueOf(request.getURI()));
			}
			return body;
		} finally {
			response.close();
		}
	}

	/**
	 * Synchronized so that two first calls running at the same time still build only one client.
	 */
	private static synchronized CloseableHttpClient getClient() {
		if (client == null) {
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT)
					.build();
			// 只注册 http：SSLConnectionSocketFactory 与 Android 自带的旧 org.apache.http.conn.ssl 类冲突（NoSuchFieldError INSTANCE）
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build();
			PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(registry);
			connManager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
			connManager.setMaxTotal(MAX_CONNECTIONS * 2);
			// useSystemProperties: 代理取自 http.proxyHost/http.proxyPort
			client = HttpClients.custom()
					.useSystemProperties()
					.setConnectionManager(connManager)
					.setDefaultRequestConfig(config)
					.setRetryHandler(new KssHttpRequestRetryHandler())
					.addInterceptorFirst(new HttpRequestInterceptor() {
						@Override
						public void process(HttpRequest request, HttpContext context) {
							// Records each request's start in the request context under
							// kss.connect_start. It uses elapsedRealtime, so changes to the wall
							// clock do not affect the value.
							context.setAttribute("kss.connect_start", Long.valueOf(SystemClock.elapsedRealtime()));
						}
					})
					.build();
		}
		return client;
	}

	/** 对 URL 中未转义的中文、空格等非法字符做 UTF-8 百分号编码，其余原样保留 */
	private static String escapeUrl(String url) {
		// Trimming first means leading and trailing spaces are dropped rather than encoded as %20.
		String s = url.trim();
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// An existing escape is copied unchanged so it is not encoded twice. For example, in
			// "a%2F" the % at index 1 passes because index 3, its last hex digit, is still inside
			// the string.
			if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				sb.append(c);
			} else if (c > ' ' && c < 0x7f && ILLEGAL_CHARS.indexOf(c) < 0) {
				sb.append(c);
			} else {
				// Everything else, including spaces, control characters and non-ASCII text, is
				// encoded one whole code point at a time. For example, a space becomes %20 and 中
				// becomes its three UTF-8 bytes, %E4%B8%AD.
				int cp = s.codePointAt(i);
				// For a character outside the BMP, charCount is 2, so this skips the low surrogate
				// and the pair is not encoded a second time.
				i += Character.charCount(cp) - 1;
				for (byte b : new String(Character.toChars(cp)).getBytes(UTF8)) {
					// The shift and mask give the two nibbles of a possibly negative byte. For
					// example, byte -28 (0xE4) gives E and then 4.
					sb.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts both cases, so %2f is kept unchanged just like %2F.
	 */
	private static boolean isHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}
}
