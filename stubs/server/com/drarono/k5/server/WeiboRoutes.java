// Stand-in server part: the Sina Weibo API the About screen calls (api.weibo.com/2/friendships/show.json and
// create.json, reached over HTTPS through ConnectProxy); who follows whom is kept in memory.
package com.drarono.k5.server;

import com.drarono.k5.server.StandInServer.Request;
import com.drarono.k5.server.StandInServer.Response;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboRoutes {

	/** The accounts by uid. */
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** The uids each account follows. */
	private final Map<String, Set<String>> following = new LinkedHashMap<String, Set<String>>();

	static void register(StandInServer server) {
		WeiboRoutes routes;
		try {
			routes = new WeiboRoutes();
		} catch (Exception e) {
			throw new IllegalStateException("weibo data", e);
		}
		server.route("/2/friendships/show.json", routes::show);
		server.route("/2/friendships/create.json", routes::create);
	}

	private WeiboRoutes() throws Exception {
		JSONArray records = StandInServer.records("weibo_users.json");
		for (int i = 0; i < records.length(); i++) {
			JSONObject user = records.getJSONObject(i);
			users.put(user.getString("id"), user);
			Set<String> follows = new LinkedHashSet<String>();
			JSONArray ids = user.getJSONArray("following");
			for (int j = 0; j < ids.length(); j++) {
				follows.add(ids.getString(j));
			}
			following.put(user.getString("id"), follows);
		}
	}

	/** show.json: whether source_id (by default the token's account) follows target_id. */
	private synchronized Response show(Request request) throws Exception {
		String self = account(request.get("access_token"));
		if (self == null) {
			return error(403, "invalid_access_token");
		}
		String source = request.get("source_id").isEmpty() ? self : request.get("source_id");
		String target = request.get("target_id");
		if (!users.containsKey(source) || !users.containsKey(target)) {
			return error(400, "User does not exists!");
		}
		return Response.json(new JSONObject()
				.put("source", new JSONObject().put("following", following.get(source).contains(target))));
	}

	/** create.json (POST): the token's account follows uid; the answer is the followed account. */
	private synchronized Response create(Request request) throws Exception {
		if (!"POST".equals(request.method)) {
			return error(400, "HTTP method is not suported for this request!");
		}
		String self = account(request.get("access_token"));
		if (self == null) {
			return error(403, "invalid_access_token");
		}
		String target = request.get("uid");
		if (!users.containsKey(target)) {
			return error(400, "User does not exists!");
		}
		if (target.equals(self)) {
			return error(400, "Can not follow yourself!");
		}
		if (!following.get(self).add(target)) {
			return error(400, "Already followed!");
		}
		return Response.json(new JSONObject().put("id", Long.parseLong(target)).put("following", true));
	}

	/** The uid whose token this is, or null. */
	private String account(String token) throws Exception {
		for (JSONObject user : users.values()) {
			if (!token.isEmpty() && token.equals(user.optString("access_token"))) {
				return user.getString("id");
			}
		}
		return null;
	}

	/** Weibo's error answer: the HTTP status with the error. */
	private static Response error(int status, String message) throws Exception {
		String body = new JSONObject().put("error", message).toString();
		return new Response(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
