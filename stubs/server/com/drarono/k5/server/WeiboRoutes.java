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

	/** show.json: how source_id (by default the token's account) and target_id stand to each other. */
	private synchronized Response show(Request request) throws Exception {
		String self = account(request.get("access_token"));
		if (self == null) {
			return error(request, 21332, "invalid_access_token");
		}
		String source = request.get("source_id").isEmpty() ? self : request.get("source_id");
		String target = request.get("target_id");
		if (target.isEmpty()) {
			return error(request, 10016, "miss required parameter (target_id), see doc for more info.");
		}
		if (!users.containsKey(source) || !users.containsKey(target)) {
			return error(request, 20003, "User does not exists!");
		}
		return Response.json(new JSONObject()
				.put("target", relation(target, source))
				.put("source", relation(source, target)));
	}

	/** create.json (POST): the token's account follows uid; the answer is the followed account. */
	private synchronized Response create(Request request) throws Exception {
		if (!"POST".equals(request.method)) {
			return error(request, 10021, "HTTP method is not suported for this request!");
		}
		String self = account(request.get("access_token"));
		if (self == null) {
			return error(request, 21332, "invalid_access_token");
		}
		String target = request.get("uid");
		if (!users.containsKey(target)) {
			return error(request, 20003, "User does not exists!");
		}
		if (target.equals(self)) {
			return error(request, 20504, "Can not follow yourself!");
		}
		if (!following.get(self).add(target)) {
			return error(request, 20506, "Already followed!");
		}
		users.get(target).put("followers_count", users.get(target).getInt("followers_count") + 1);
		users.get(self).put("friends_count", users.get(self).getInt("friends_count") + 1);
		return Response.json(user(target).put("following", true).put("follow_me", following.get(target).contains(self)));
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

	private JSONObject relation(String uid, String other) throws Exception {
		return new JSONObject()
				.put("id", Long.parseLong(uid))
				.put("screen_name", users.get(uid).getString("screen_name"))
				.put("followed_by", following.get(other).contains(uid))
				.put("following", following.get(uid).contains(other))
				.put("notifications_enabled", false);
	}

	private JSONObject user(String uid) throws Exception {
		JSONObject record = users.get(uid);
		return new JSONObject()
				.put("id", Long.parseLong(uid))
				.put("idstr", uid)
				.put("screen_name", record.getString("screen_name"))
				.put("location", record.getString("location"))
				.put("description", record.getString("description"))
				.put("followers_count", record.getInt("followers_count"))
				.put("friends_count", record.getInt("friends_count"));
	}

	/** Weibo's error answer: HTTP 400 (403 for a bad token) with the error code and the request path. */
	private static Response error(Request request, int code, String message) throws Exception {
		String body = new JSONObject().put("error", message).put("error_code", code).put("request", request.path).toString();
		return new Response(code == 21332 ? 403 : 400, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
