// Stand-in server: answers every host the app names (content hosts, images, WebView pages) from the records in
// stubs/server/data, reached through the JVM's http.proxyHost/http.proxyPort settings, which start() sets (and
// https.proxyHost/https.proxyPort with javax.net.ssl.trustStore for api.weibo.com, through ConnectProxy).
package com.drarono.k5.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	/** Where the records live, relative to the project root (the tests' working directory). */
	public static final File DATA = new File("stubs/server/data");

	public interface Route {
		Response handle(Request request) throws Exception;
	}

	private static StandInServer instance;

	private final HttpServer server;
	private final ConnectProxy proxy;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	/** Starts the server once for the whole JVM and points the app's proxy settings at it. */
	public static synchronized StandInServer start() throws IOException {
		if (instance == null) {
			instance = new StandInServer();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(instance.proxy.port()));
		System.setProperty("javax.net.ssl.trustStore", ConnectProxy.KEYSTORE.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", ConnectProxy.PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return instance;
	}

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		}));
		route("/img/", request -> Response.file(new File(DATA, "img/" + request.path.substring(request.path.lastIndexOf('/') + 1))));
		DealerRoutes.register(this);
		NewsRoutes.register(this);
		BBSRoutes.register(this);
		CarRoutes.register(this);
		ToolRoutes.register(this);
		WeiboRoutes.register(this);
		server.start();
		proxy = new ConnectProxy(port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Registers a handler for one path (any host, any case); a path ending in '/' also takes what lies below it. */
	public void route(String path, Route route) {
		routes.put(path.toLowerCase(Locale.ROOT), route);
	}

	/** The handler registered for a path (any case), or null; lets an area hand on the requests it does not answer. */
	public Route routeFor(String path) {
		return find(path.toLowerCase(Locale.ROOT));
	}

	private Route find(String path) {
		Route route = routes.get(path);
		for (String key = path; route == null && key.length() > 1; ) {
			key = key.substring(0, key.lastIndexOf('/', key.length() - 2) + 1);
			Route prefix = routes.get(key);
			if (prefix != null && key.endsWith("/")) {
				route = prefix;
			}
		}
		return route;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = new Request(exchange);
			Route route = find(request.path);
			response = route == null ? Response.notFound() : route.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			response = new Response(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", response.type);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response.body);
		out.close();
	}

	/** One request: its lower-cased path, its query and form parameters (names in any case), its form fields alone, its raw body. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		public final Map<String, String> form = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		public final byte[] body;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
			parse(exchange.getRequestURI().getRawQuery(), params);
			body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), form);
				params.putAll(form);
			}
		}

		private static void parse(String query, Map<String, String> params) {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty()) {
					continue;
				}
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				return s;
			}
		}

		/** The parameter, or "" when it is absent. */
		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The field of the form body, or "" when it is absent (a query parameter of that name does not count). */
		public String field(String name) {
			String value = form.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	public static class Response {
		public final int status;
		public final String type;
		public final byte[] body;

		public Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Response json(Object json) {
			return text("application/json", json.toString());
		}

		public static Response html(String html) {
			return text("text/html", html);
		}

		public static Response text(String type, String text) {
			return new Response(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Response file(File file) throws IOException {
			if (!file.isFile()) {
				return notFound();
			}
			String name = file.getName().toLowerCase(Locale.ROOT);
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=utf-8";
			return new Response(200, type, Files.readAllBytes(file.toPath()));
		}

		public static Response notFound() {
			return new Response(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The records of one data file. */
	public static JSONArray records(String name) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
	}

	public static JSONObject object(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
	}

	/** The records whose field equals the value. */
	public static JSONArray where(JSONArray records, String field, String value) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record != null && record.optString(field).equals(value)) {
				out.put(record);
			}
		}
		return out;
	}

	/** Page pageIndex (from 1) of pageSize records. */
	public static JSONArray page(JSONArray records, int pageIndex, int pageSize) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < records.length() && out.length() < pageSize; i++) {
			out.put(records.opt(i));
		}
		return out;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
