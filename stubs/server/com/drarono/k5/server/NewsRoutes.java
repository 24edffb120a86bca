// Stand-in server part: the news hosts' endpoints (headlines, news by category, article and template, comments).
package com.drarono.k5.server;

import com.drarono.k5.server.StandInServer.Request;
import com.drarono.k5.server.StandInServer.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRoutes {

	private static final String IMG = "http://img.carsite.example/img/";
	private static final String TEMPLATE = "http://api.autoapp.example/file/news7.html?ver-201307191725";

	/** Every article, newest first. */
	private final List<JSONObject> news = new ArrayList<JSONObject>();
	/** Every published comment. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** The posted comments, held for review: answered only to join=<their id>. */
	private final List<JSONObject> held = new ArrayList<JSONObject>();
	private int lastCommentId;

	static void register(StandInServer server) {
		NewsRoutes routes;
		try {
			routes = new NewsRoutes();
		} catch (Exception e) {
			throw new IllegalStateException("news data", e);
		}
		server.route("/webapi/query.ashx", routes::query);
		server.route("/iphoneapi/v2/sysnews/", routes::sysnews);
		server.route("/webapi/news2013.ashx", routes::detail);
		server.route("/file/news7.html", request -> Response.file(new File("src/main/assets/news.html")));
		server.route("/iphoneapi/v2/ext/comment.aspx", routes::comments);
	}

	private NewsRoutes() throws Exception {
		add(news, StandInServer.records("news.json"));
		Collections.sort(news, (a, b) -> b.optString("time").compareTo(a.optString("time")));
		add(comments, StandInServer.records("news_comments.json"));
		for (JSONObject comment : comments) {
			lastCommentId = Math.max(lastCommentId, comment.getInt("commentid"));
		}
	}

	private static void add(List<JSONObject> to, JSONArray records) throws Exception {
		for (int i = 0; i < records.length(); i++) {
			to.add(records.getJSONObject(i));
		}
	}

	/** query.ashx: queryid 25 = the headline focus pictures (type 1), 26 = the headline list; paged by pageindex. */
	private Response query(Request request) throws Exception {
		String queryId = request.get("queryid");
		boolean focus = "25".equals(queryId);
		if (!focus && !"26".equals(queryId)) {
			return Response.notFound();
		}
		JSONArray found = new JSONArray();
		for (JSONObject record : news) {
			if ("headline".equals(record.getString("list")) && (!focus || record.optBoolean("focus") && "1".equals(request.get("type")))) {
				found.put(record);
			}
		}
		JSONArray page = StandInServer.page(found, request.getInt("pageindex", 1), request.getInt("pagesize", 25));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject record = page.getJSONObject(i);
			String picture = picture(record, 0);
			out.put(new JSONObject()
					.put("newsid", record.getString("newsid"))
					.put("title", record.getString("title"))
					.put("faceTitle", record.getString("title"))
					.put("author", record.getString("author"))
					.put("content", record.getString("summary"))
					.put("type", focus ? "1" : "0")
					.put("createtime", record.getString("time"))
					// the app fills in the size: {0} and {1}
					.put("firstPicUrl", picture + "?w={0}&h={1}")
					.put("PicCover", picture)
					.put("filepath", page(record)));
		}
		return Response.json(out);
	}

	/** sysnews/: the news of one category, newest first, older than time (the last item the app holds). */
	private Response sysnews(Request request) throws Exception {
		String category = request.get("categoryid");
		String time = request.get("time");
		if ("null".equals(time)) {
			time = "";
		}
		int all = 0;
		JSONArray list = new JSONArray();
		int size = request.getInt("pagesize", 25);
		for (JSONObject record : news) {
			if (!category.equals(record.getString("list"))) {
				continue;
			}
			all++;
			if ((time.isEmpty() || record.getString("time").compareTo(time) < 0) && list.length() < size) {
				String picture = picture(record, 0);
				list.put(new JSONObject()
						.put("newsid", record.getString("newsid"))
						.put("title", record.getString("title"))
						.put("facetitle", record.getString("title"))
						.put("author", record.getString("author"))
						.put("categoryId", category)
						.put("categoryname", record.getString("category"))
						.put("content", record.getString("summary"))
						.put("summary", record.getString("summary"))
						.put("createtime", record.getString("time"))
						.put("modifytime", record.getString("time"))
						.put("publishtime", record.getString("time"))
						.put("filepath", page(record))
						.put("firstPicUrl", picture)
						.put("PicCover", picture)
						.put("picture", picture));
			}
		}
		JSONObject set = new JSONObject().put("listNews", list).put("newsAllCount", new JSONObject().put("allcount", String.valueOf(all)));
		return Response.json(new JSONObject().put("NewDataSet", set));
	}

	/** news2013.ashx: one article, its body as Base64 HTML whose pictures link to image://newsid/index. */
	private Response detail(Request request) throws Exception {
		JSONObject record = find(request.get("newsid"));
		if (record == null) {
			return Response.json(new JSONObject());
		}
		StringBuilder html = new StringBuilder();
		JSONArray body = record.getJSONArray("body");
		JSONArray images = new JSONArray();
		for (int i = 0; i < Math.max(body.length(), record.getJSONArray("images").length()); i++) {
			if (i < body.length()) {
				html.append("<p>").append(body.getString(i)).append("</p>");
			}
			if (i < record.getJSONArray("images").length()) {
				images.put(picture(record, i));
				html.append("<p><a href=\"image://").append(record.getString("newsid")).append('/').append(i)
						.append("\"><img src=\"").append(picture(record, i)).append("\"/></a></p>");
			}
		}
		JSONObject out = new JSONObject()
				.put("title", record.getString("title"))
				.put("facetitle", record.getString("title"))
				.put("source", "起亚K5资讯")
				.put("author", record.getString("author"))
				.put("publishtime", record.getString("time"))
				.put("serialid", "")
				.put("commentcount", String.valueOf(commentsOf(record.getString("newsid")).size()))
				.put("filepath", page(record))
				.put("content", Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8)))
				.put("imageList", images)
				.put("template", TEMPLATE);
		return Response.json(out);
	}

	/** ext/comment.aspx: op=add posts a comment, held for review; otherwise an article's published comments and their count, the held one named by join first. */
	private synchronized Response comments(Request request) throws Exception {
		String newsId = request.get("id");
		if ("add".equalsIgnoreCase(request.get("op"))) {
			String message = request.get("message").trim();
			if (message.isEmpty() || find(newsId) == null) {
				return Response.json(new JSONObject().put("status", "0").put("commentid", ""));
			}
			String name = request.get("uname").trim();
			JSONObject comment = new JSONObject()
					.put("commentid", String.valueOf(++lastCommentId))
					.put("newsid", newsId)
					.put("userName", name.isEmpty() ? "起亚K5网友" : name)
					.put("content", message)
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
					.put("area", "本地")
					.put("ip", "127.0.0.x");
			held.add(comment);
			return Response.json(new JSONObject().put("status", "3").put("commentid", comment.getString("commentid")));
		}
		List<JSONObject> found = commentsOf(newsId);
		JSONObject root = new JSONObject().put("commentCount", String.valueOf(found.size()));
		String join = request.get("join");
		JSONArray list = new JSONArray();
		for (JSONObject comment : held) {
			if (comment.getString("commentid").equals(join)) {
				list.put(comment);
			}
		}
		JSONArray page = StandInServer.page(new JSONArray(found), request.getInt("pageindex", 1), request.getInt("pagesize", 20));
		for (int i = 0; i < page.length(); i++) {
			list.put(page.get(i));
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject comment = list.getJSONObject(i);
			out.put(new JSONObject()
					.put("commentid", comment.getString("commentid"))
					.put("content", comment.getString("content"))
					.put("ip", new JSONObject().put("area", comment.getString("area")).put("value", comment.getString("ip")))
					.put("logo", IMG + "news_avatar.png")
					.put("status", "1")
					.put("time", comment.getString("time"))
					.put("userId", "")
					.put("userName", comment.getString("userName")));
		}
		if (out.length() > 0) {
			root.put("comments", new JSONObject().put("comment", out));
		}
		return Response.json(new JSONObject().put("root", root));
	}

	/** The article's comments, newest first. */
	private List<JSONObject> commentsOf(String newsId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			if (comment.getString("newsid").equals(newsId)) {
				found.add(comment);
			}
		}
		Collections.sort(found, (a, b) -> b.optString("time").compareTo(a.optString("time")));
		return found;
	}

	private JSONObject find(String newsId) throws Exception {
		for (JSONObject record : news) {
			if (record.getString("newsid").equals(newsId)) {
				return record;
			}
		}
		return null;
	}

	private static String picture(JSONObject record, int index) throws Exception {
		return IMG + record.getJSONArray("images").getString(index) + ".png";
	}

	private static String page(JSONObject record) throws Exception {
		return "http://m.carsite.example/news/" + record.getString("newsid") + ".html";
	}
}
