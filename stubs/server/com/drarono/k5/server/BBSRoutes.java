// Stand-in server part: the forum hosts' endpoints (hot topics, topic lists, city forums, topic page, posting, image
// upload) and the user accounts (user.ashx: register, login, user info).
package com.drarono.k5.server;

import com.drarono.k5.server.StandInServer.Request;
import com.drarono.k5.server.StandInServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBSRoutes {

	private static final String IMG = "http://img.carsite.example/img/";
	private static final String UPLOAD = "http://m.carforum.example/upload/";
	private static final String PAGE = "http://m.carforum.example/g/topic.aspx?forumid=";
	/** The car forum (APPConfig.FROUMID); the city forums come from bbs_areas.json. */
	private static final String CAR_FORUM = "123";

	private final List<JSONObject> topics = new ArrayList<JSONObject>();
	private final List<JSONObject> replies = new ArrayList<JSONObject>();
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final JSONArray areas;
	/** Uploaded images by file name. */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int lastTid;
	private int lastUid;

	static void register(StandInServer server) {
		BBSRoutes routes;
		try {
			routes = new BBSRoutes();
		} catch (Exception e) {
			throw new IllegalStateException("bbs data", e);
		}
		server.route("/webapi/forum.ashx", routes::hot);
		server.route("/iphoneapi/v2/bbs_topiclist2/", routes::topicList);
		server.route("/iphoneapi/v2/bbs_arealist/", request -> Response.json(new JSONObject().put("tablelist",
				new JSONObject().put("Table", routes.areas))));
		server.route("/g/topic.aspx", routes::page);
		server.route("/iphoneapi/v2/ext/file.ashx", routes::upload);
		server.route("/upload/", routes::uploaded);
		server.route("/iphoneapi/v2/ext/forum.aspx", routes::post);
		server.route("/webapi/user.ashx", routes::user);
	}

	private BBSRoutes() throws Exception {
		add(topics, StandInServer.records("bbs_topics.json"));
		add(replies, StandInServer.records("bbs_replies.json"));
		add(users, StandInServer.records("bbs_users.json"));
		areas = StandInServer.records("bbs_areas.json");
		for (JSONObject topic : topics) {
			lastTid = Math.max(lastTid, topic.getInt("tid"));
		}
		for (JSONObject user : users) {
			lastUid = Math.max(lastUid, user.getInt("uid"));
		}
	}

	private static void add(List<JSONObject> to, JSONArray records) throws Exception {
		for (int i = 0; i < records.length(); i++) {
			to.add(records.getJSONObject(i));
		}
	}

	/** forum.ashx: type=focuslist (the five focus topics) or type=hotlist (the hot topics, paged), in their order. */
	private synchronized Response hot(Request request) throws Exception {
		String type = request.get("type");
		boolean focus = "focuslist".equals(type);
		if (!focus && !"hotlist".equals(type)) {
			return Response.notFound();
		}
		final String key = focus ? "focus" : "hot";
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject topic : topics) {
			if (topic.optInt(key) > 0) {
				found.add(topic);
			}
		}
		Collections.sort(found, (a, b) -> a.optInt(key) - b.optInt(key));
		JSONArray page = focus ? new JSONArray(found)
				: StandInServer.page(new JSONArray(found), request.getInt("pageindex", 1), request.getInt("pagesize", 15));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject topic = page.getJSONObject(i);
			out.put(new JSONObject()
					.put("OrderID", String.valueOf(topic.getInt(key)))
					.put("ForumID", topic.getString("fgid"))
					.put("TopicID", topic.getString("tid"))
					.put("Title", topic.getString("title"))
					.put("Content", summary(topic))
					.put("ImageUrl", picture(topic))
					.put("TopicUrl", PAGE + topic.getString("fgid") + "&topicid=" + topic.getString("tid")));
		}
		return Response.json(out);
	}

	/** bbs_topiclist2/: the topics of forum bbsid in category cate (-2 = all), latest post first, count a page. */
	private synchronized Response topicList(Request request) throws Exception {
		String forum = request.get("bbsid");
		String cate = request.get("cate");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject topic : topics) {
			if (topic.getString("fgid").equals(forum) && ("-2".equals(cate) || topic.getString("cate").equals(cate))) {
				found.add(topic);
			}
		}
		Collections.sort(found, (a, b) -> lastPost(b).optString("time").compareTo(lastPost(a).optString("time")));
		JSONArray page = StandInServer.page(new JSONArray(found), request.getInt("pageindex", 1), request.getInt("count", 15));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject topic = page.getJSONObject(i);
			JSONObject last = lastPost(topic);
			String avatar = IMG + "bbs_avatar.png";
			String picture = picture(topic);
			out.put(new JSONObject()
					.put("tid", topic.getString("tid"))
					.put("fid", topic.getString("fgid"))
					.put("FGid", topic.getString("fgid"))
					.put("poster", topic.getString("poster"))
					.put("posterid", topic.getString("posterid"))
					.put("title", topic.getString("title"))
					.put("postdatetime", topic.getString("time"))
					.put("lastpost", last.getString("time"))
					.put("lastposter", last.getString("poster"))
					.put("lastposterid", last.getString("posterid"))
					.put("views", topic.getString("views"))
					.put("replies", String.valueOf(repliesOf(topic.getString("tid")).size()))
					.put("digest", topic.getString("digest"))
					.put("UserAvatar30", avatar)
					.put("UserAvatar60", avatar)
					.put("UserAvatar120", avatar)
					// an uploaded picture as it is; ours take the app's size: {0} and {1}
					.put("picUrl", picture.isEmpty() || picture.startsWith(UPLOAD) ? picture : picture + "?w={0}&h={1}")
					.put("isdigest", topic.getString("digest"))
					.put("displayorder", topic.getString("displayorder"))
					.put("summary", summary(topic)));
		}
		return Response.json(new JSONObject().put("topics", new JSONObject().put("topic", out)));
	}

	/** g/topic.aspx: the page of a topic of the forum, its replies below it, oldest first. */
	private synchronized Response page(Request request) throws Exception {
		JSONObject topic = topic(request.get("topicid"));
		if (topic == null || !topic.getString("fgid").equals(request.get("forumid"))) {
			return Response.notFound();
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/><title>")
				.append(escape(topic.getString("title"))).append("</title></head><body><h1>")
				.append(escape(topic.getString("title"))).append("</h1><div class=\"post\"><p class=\"author\">")
				.append(escape(topic.getString("poster"))).append(" ").append(topic.getString("time")).append("</p>");
		JSONArray body = topic.getJSONArray("body");
		for (int i = 0; i < body.length(); i++) {
			html.append("<p>").append(escape(body.getString(i))).append("</p>");
		}
		images(html, topic.optJSONArray("images"));
		if (!topic.optString("pic").isEmpty()) {
			html.append("<p><img src=\"").append(IMG).append(topic.getString("pic")).append(".png\"/></p>");
		}
		html.append("</div>");
		List<JSONObject> list = repliesOf(topic.getString("tid"));
		for (int i = 0; i < list.size(); i++) {
			JSONObject reply = list.get(i);
			html.append("<div class=\"reply\"><p class=\"author\">").append(i + 1).append("楼 ")
					.append(escape(reply.getString("poster"))).append(" ").append(reply.getString("time"))
					.append("</p><p>").append(escape(reply.getString("message"))).append("</p>");
			images(html, reply.optJSONArray("images"));
			html.append("</div>");
		}
		return Response.html(html.append("</body></html>").toString());
	}

	private static void images(StringBuilder html, JSONArray images) throws Exception {
		for (int i = 0; images != null && i < images.length(); i++) {
			html.append("<p><img src=\"").append(escape(images.getString(i))).append("\"/></p>");
		}
	}

	/** ext/file.ashx: stores the posted picture (Base64 JPEG or PNG) and answers the URL that then serves it. */
	private synchronized Response upload(Request request) throws Exception {
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(request.get("file"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
		boolean png = image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
		if (!jpeg && !png) {
			return Response.json(new JSONObject().put("imageurl", "").put("error", "图片格式不正确"));
		}
		String name = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date()) + "_" + (uploads.size() + 1)
				+ (jpeg ? ".jpg" : ".png");
		uploads.put(name, image);
		return Response.json(new JSONObject().put("imageurl", UPLOAD + name));
	}

	private synchronized Response uploaded(Request request) {
		byte[] image = uploads.get(request.path.substring(request.path.lastIndexOf('/') + 1));
		return image == null ? Response.notFound()
				: new Response(200, request.path.endsWith(".png") ? "image/png" : "image/jpeg", image);
	}

	/** ext/forum.aspx: a reply to topic tid, or without tid a new topic in forum fgid; only for a known user. */
	private synchronized Response post(Request request) throws Exception {
		JSONObject user = userById(request.get("uid"));
		String message = request.get("message").trim();
		String title = request.get("title").trim();
		String tid = request.get("tid");
		String error = null;
		JSONObject topic = tid.isEmpty() ? null : topic(tid);
		if (user == null) {
			error = "请先登录";
		} else if (!tid.isEmpty() && topic == null) {
			error = "帖子不存在";
		} else if (tid.isEmpty() && !isForum(request.get("fgid"))) {
			error = "版块不存在";
		} else if (tid.isEmpty() && title.isEmpty()) {
			error = "标题不能为空";
		} else if (message.isEmpty()) {
			error = "内容不能为空";
		}
		if (error != null) {
			return Response.json(new JSONObject().put("status", "0").put("error", error));
		}
		JSONArray images = new JSONArray();
		for (String url : request.get("image").split("\\|")) {
			if (!url.trim().isEmpty()) {
				images.put(url.trim());
			}
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		if (topic != null) {
			replies.add(new JSONObject().put("tid", tid).put("poster", user.getString("uname"))
					.put("posterid", user.getString("uid")).put("time", now).put("message", message).put("images", images));
		} else {
			topics.add(new JSONObject().put("tid", String.valueOf(++lastTid)).put("fgid", request.get("fgid"))
					.put("cate", "0").put("title", title).put("poster", user.getString("uname"))
					.put("posterid", user.getString("uid")).put("time", now).put("views", "0").put("digest", "0")
					.put("displayorder", "0").put("pic", "").put("images", images)
					.put("body", new JSONArray().put(message)));
		}
		return Response.json(new JSONObject().put("status", "1").put("error", ""));
	}

	/** user.ashx: op=reg, op=login (by account or name; the credentials only from the form body), op=get (token = the uid login answered). */
	private synchronized Response user(Request request) throws Exception {
		String op = request.get("op");
		if ("reg".equals(op)) {
			String account = request.field("uauth").trim();
			String name = request.field("uname").trim();
			String password = request.field("upass");
			String error = null;
			if (account.isEmpty() || name.isEmpty() || password.isEmpty()) {
				error = "注册信息不完整";
			} else if (find("uauth", account) != null) {
				error = "该账号已注册";
			} else if (find("uname", name) != null) {
				error = "用户名已存在";
			}
			if (error != null) {
				return Response.json(new JSONObject().put("status", "0").put("msg", error).put("uid", "0").put("uname", ""));
			}
			JSONObject user = new JSONObject().put("uid", String.valueOf(++lastUid)).put("uauth", account).put("uname", name)
					.put("upass", password).put("grade", "新手上路").put("money", "0").put("avatar", "bbs_avatar");
			users.add(user);
			return Response.json(new JSONObject().put("status", "1").put("msg", "注册成功").put("uid", user.getString("uid"))
					.put("uname", name));
		}
		if ("login".equals(op)) {
			String name = request.field("uname").trim();
			JSONObject user = find("uauth", name);
			if (user == null) {
				user = find("uname", name);
			}
			if (user == null || !user.getString("upass").equals(request.field("upass"))) {
				return Response.json(new JSONObject().put("status", "0").put("msg", "用户名或密码错误").put("uid", "").put("uname", ""));
			}
			return Response.json(new JSONObject().put("status", "3").put("msg", "登录成功").put("uid", user.getString("uid"))
					.put("uname", user.getString("uname")));
		}
		if ("get".equals(op)) {
			JSONObject user = userById(request.get("token"));
			if (user == null) {
				return Response.json(new JSONObject().put("status", "0"));
			}
			return Response.json(new JSONObject().put("status", "1")
					.put("userid", user.getString("uid"))
					.put("username", user.getString("uname"))
					.put("usergrade", user.getString("grade"))
					.put("money", user.getString("money"))
					.put("postcount", String.valueOf(postCount(user.getString("uid"))))
					.put("useravatar", IMG + user.getString("avatar") + ".png"));
		}
		return Response.notFound();
	}

	private JSONObject find(String field, String value) {
		for (JSONObject user : users) {
			if (user.optString(field).equalsIgnoreCase(value)) {
				return user;
			}
		}
		return null;
	}

	private JSONObject userById(String uid) {
		return uid.isEmpty() ? null : find("uid", uid);
	}

	/** The user's topics and replies. */
	private int postCount(String uid) {
		int count = 0;
		for (JSONObject post : topics) {
			count += post.optString("posterid").equals(uid) ? 1 : 0;
		}
		for (JSONObject post : replies) {
			count += post.optString("posterid").equals(uid) ? 1 : 0;
		}
		return count;
	}

	private boolean isForum(String fgid) {
		return CAR_FORUM.equals(fgid) || StandInServer.where(areas, "FGid", fgid).length() > 0;
	}

	private JSONObject topic(String tid) {
		for (JSONObject topic : topics) {
			if (topic.optString("tid").equals(tid)) {
				return topic;
			}
		}
		return null;
	}

	private List<JSONObject> repliesOf(String tid) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject reply : replies) {
			if (reply.optString("tid").equals(tid)) {
				found.add(reply);
			}
		}
		Collections.sort(found, (a, b) -> a.optString("time").compareTo(b.optString("time")));
		return found;
	}

	/** The topic's last post: its last reply, or the topic itself. */
	private JSONObject lastPost(JSONObject topic) {
		List<JSONObject> list = repliesOf(topic.optString("tid"));
		return list.isEmpty() ? topic : list.get(list.size() - 1);
	}

	private static String summary(JSONObject topic) throws Exception {
		String first = topic.getJSONArray("body").getString(0);
		return first.length() > 40 ? first.substring(0, 40) : first;
	}

	/** The topic's picture: ours, or the first one uploaded with it; "" without. */
	private static String picture(JSONObject topic) {
		if (!topic.optString("pic").isEmpty()) {
			return IMG + topic.optString("pic") + ".png";
		}
		JSONArray images = topic.optJSONArray("images");
		return images != null && images.length() > 0 ? images.optString(0) : "";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
