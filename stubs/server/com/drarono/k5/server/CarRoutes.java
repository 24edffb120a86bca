// Stand-in server part: the series' endpoints (models, series, photos, series news, promotions, owner reviews and replies).
package com.drarono.k5.server;

import com.drarono.k5.server.StandInServer.Request;
import com.drarono.k5.server.StandInServer.Response;
import com.drarono.k5.server.StandInServer.Route;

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

public class CarRoutes {

	private static final String IMG = "http://img.carsite.example/img/";
	/** Photo groups: 12 图解, 11 官方, 6 外观, 7 内饰, 8 空间, and the series field that counts each. */
	private static final String[][] GROUP_COUNTS = { { "12", "TjImgNum" }, { "11", "GfImgNum" }, { "6", "WgImgNum" },
			{ "7", "NsImgNum" }, { "8", "KjImgNum" } };

	private final JSONArray series;
	private final JSONArray models;
	private final JSONArray album;
	/** The series news, newest first. */
	private final List<JSONObject> news = new ArrayList<JSONObject>();
	/** The promotions, newest first. */
	private final List<JSONObject> promotions = new ArrayList<JSONObject>();
	/** The review topics, newest first. */
	private final List<JSONObject> reviews = new ArrayList<JSONObject>();
	/** The replies to the reviews; a posted one is added here. */
	private final List<JSONObject> posts = new ArrayList<JSONObject>();
	private int lastPostId;

	static void register(StandInServer server) {
		CarRoutes routes;
		try {
			routes = new CarRoutes();
		} catch (Exception e) {
			throw new IllegalStateException("car data", e);
		}
		server.route("/webapi/list.ashx", routes::list);
		server.route("/iphoneapi/v2/ext/album.aspx", routes::album);
		// sysnews/ with a carid is the series news; without one it stays the News tab's list
		final Route news = server.routeFor("/iphoneapi/v2/sysnews/");
		server.route("/iphoneapi/v2/sysnews/", request -> request.get("carid").isEmpty() && news != null
				? news.handle(request) : routes.sysnews(request));
		server.route("/iphoneapi/v2/ext/news.ashx", routes::sysnewsDetail);
		server.route("/webapi/dealernews.ashx", routes::dealernews);
		server.route("/webapi/reviewtopic.ashx", routes::reviewtopic);
		server.route("/webapi/reviewpost.ashx", routes::reviewpost);
	}

	private CarRoutes() throws Exception {
		series = StandInServer.records("car_series.json");
		models = StandInServer.records("car_models.json");
		album = StandInServer.records("car_album.json");
		add(news, StandInServer.records("car_sysnews.json"), "time");
		add(promotions, StandInServer.records("car_promotions.json"), "publishtime");
		add(reviews, StandInServer.records("car_reviews.json"), "updated");
		add(posts, StandInServer.records("car_review_posts.json"), "updated");
		for (JSONObject post : posts) {
			lastPostId = Math.max(lastPostId, post.getInt("postid"));
		}
	}

	/** The records, sorted by the field, newest first. */
	private static void add(List<JSONObject> to, JSONArray records, final String time) throws Exception {
		for (int i = 0; i < records.length(); i++) {
			to.add(records.getJSONObject(i));
		}
		Collections.sort(to, (a, b) -> b.optString(time).compareTo(a.optString(time)));
	}

	/** list.ashx: queryid 20 = the series' models, 7 = the series with its photo counts; both obfuscated. */
	private Response list(Request request) throws Exception {
		String serialId = request.get("serialid");
		JSONArray out = new JSONArray();
		if ("20".equals(request.get("queryid"))) {
			JSONArray found = StandInServer.where(models, "serialid", serialId);
			for (int i = 0; i < found.length(); i++) {
				JSONObject model = new JSONObject(found.getJSONObject(i).toString());
				model.remove("serialid");
				out.put(model);
			}
		} else if ("7".equals(request.get("queryid"))) {
			JSONArray found = StandInServer.where(series, "SerialID", serialId);
			for (int i = 0; i < found.length(); i++) {
				JSONObject serial = new JSONObject(found.getJSONObject(i).toString());
				for (String[] group : GROUP_COUNTS) {
					serial.put(group[1], String.valueOf(photos(serialId, group[0]).length()));
				}
				out.put(serial);
			}
		} else {
			return Response.notFound();
		}
		return Response.text("text/plain", Obfuscation.encode(out.toString()));
	}

	/** ext/album.aspx: the photos of one group; the app puts a size code (2, 3, 4) in {0}. */
	private Response album(Request request) throws Exception {
		JSONArray found = photos(request.get("serialid"), request.get("groupid"));
		JSONArray out = new JSONArray();
		for (int i = 0; i < found.length(); i++) {
			JSONObject photo = found.getJSONObject(i);
			out.put(new JSONObject()
					.put("id", photo.getString("id"))
					.put("name", photo.getString("name"))
					.put("url", IMG + photo.getString("image") + ".png?s={0}"));
		}
		return Response.json(new JSONObject().put("serialimage", out));
	}

	private JSONArray photos(String serialId, String groupId) {
		JSONArray out = new JSONArray();
		JSONArray ofSerial = StandInServer.where(album, "serialid", serialId);
		for (int i = 0; i < ofSerial.length(); i++) {
			if (ofSerial.optJSONObject(i).optString("groupid").equals(groupId)) {
				out.put(ofSerial.opt(i));
			}
		}
		return out;
	}

	/** sysnews/ with carid: the series' news for all cities and for the city, newest first, older than time. */
	private Response sysnews(Request request) throws Exception {
		String serialId = request.get("carid");
		String city = request.get("cityid");
		String time = request.get("time");
		if ("null".equals(time)) {
			time = "";
		}
		int size = request.getInt("pagesize", 10);
		int all = 0;
		JSONArray list = new JSONArray();
		for (JSONObject record : news) {
			String recordCity = record.getString("cityid");
			if (!record.getString("serialid").equals(serialId) || !recordCity.isEmpty() && !recordCity.equals(city)) {
				continue;
			}
			all++;
			if ((time.isEmpty() || record.getString("time").compareTo(time) < 0) && list.length() < size) {
				list.put(new JSONObject()
						.put("newsid", record.getString("newsid"))
						.put("title", record.getString("title"))
						.put("facetitle", record.getString("title"))
						.put("publishtime", record.getString("time"))
						.put("filepath", page(record))
						.put("content", record.getString("summary"))
						// the app fills in the thumbnail size: {0} and {1}
						.put("picAlbum", IMG + record.getString("image") + ".png?w={0}&h={1}"));
			}
		}
		JSONObject set = new JSONObject().put("listNews", list).put("newsAllCount", new JSONObject().put("allcount", String.valueOf(all)));
		return Response.json(new JSONObject().put("NewDataSet", set));
	}

	/** ext/news.ashx?type=12: one series article, its pages each with a tag and Base64 HTML. */
	private Response sysnewsDetail(Request request) throws Exception {
		if (!"12".equals(request.get("type"))) {
			return Response.notFound();
		}
		JSONObject record = find(news, "newsid", request.get("newsid"));
		if (record == null) {
			return Response.json(new JSONObject());
		}
		JSONArray pages = new JSONArray();
		JSONArray recordPages = record.getJSONArray("pages");
		for (int i = 0; i < recordPages.length(); i++) {
			JSONObject page = recordPages.getJSONObject(i);
			StringBuilder html = new StringBuilder("<h2>").append(page.getString("title")).append("</h2>");
			JSONArray body = page.getJSONArray("body");
			for (int j = 0; j < body.length(); j++) {
				html.append("<p>").append(body.getString(j)).append("</p>");
			}
			pages.put(new JSONObject()
					.put("pageIndex", String.valueOf(i + 1))
					.put("tagName", page.getString("tag"))
					.put("title", record.getString("title"))
					.put("content", Base64.getEncoder().encodeToString(html.toString().getBytes(StandardCharsets.UTF_8))));
		}
		return Response.json(new JSONObject()
				.put("title", record.getString("title"))
				.put("facetitle", record.getString("title"))
				.put("source", record.getString("source"))
				.put("author", record.getString("author"))
				.put("publishtime", record.getString("time"))
				.put("filepath", page(record))
				.put("template", "")
				.put("pageContent", pages));
	}

	/**
	 * dealernews.ashx: newsid = one promotion's HTML; dealerid = a dealer's promotions in the city (pagesize);
	 * otherwise the series' promotions in the city, paged by pageindex.
	 */
	private Response dealernews(Request request) throws Exception {
		if (!request.get("newsid").isEmpty()) {
			JSONObject record = find(promotions, "newsid", request.get("newsid"));
			if (record == null) {
				return Response.notFound();
			}
			StringBuilder html = new StringBuilder();
			JSONArray body = record.getJSONArray("body");
			for (int i = 0; i < body.length(); i++) {
				html.append("<p>").append(body.getString(i)).append("</p>");
			}
			html.append("<p>").append(record.getString("dealername")).append("</p>");
			return Response.html(html.toString());
		}
		String dealerId = request.get("dealerid");
		String city = request.get("cityid");
		String serialId = request.get("serialid");
		JSONArray found = new JSONArray();
		for (JSONObject record : promotions) {
			if (record.getString("cityid").equals(city) && (dealerId.isEmpty()
					? record.getString("serialid").equals(serialId) : record.getString("dealerid").equals(dealerId))) {
				found.put(record);
			}
		}
		JSONArray page = StandInServer.page(found, request.getInt("pageindex", 1), request.getInt("pagesize", 10));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject record = page.getJSONObject(i);
			out.put(new JSONObject()
					.put("newsid", record.getString("newsid"))
					.put("title", record.getString("title"))
					.put("cityid", record.getString("cityid"))
					.put("serialid", record.getString("serialid"))
					.put("dealerid", record.getString("dealerid"))
					.put("dealername", record.getString("dealername"))
					.put("publishtime", record.getString("publishtime"))
					.put("newsurl", "http://m.carsite.example/dealer/news/" + record.getString("newsid") + ".html"));
		}
		return Response.json(out);
	}

	/** reviewtopic.ashx?op=get: topicid = one review with its text and reply count; else the series' reviews of a level, paged. */
	private synchronized Response reviewtopic(Request request) throws Exception {
		if (!"get".equalsIgnoreCase(request.get("op"))) {
			return Response.notFound();
		}
		if (!request.get("topicid").isEmpty()) {
			JSONObject record = find(reviews, "topicid", request.get("topicid"));
			JSONArray out = new JSONArray();
			if (record != null) {
				StringBuilder html = new StringBuilder();
				JSONArray body = record.getJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					html.append("<p>").append(body.getString(i)).append("</p>");
				}
				out.put(topic(record).put("content", html.toString()));
			}
			return Response.json(out);
		}
		JSONArray found = new JSONArray();
		for (JSONObject record : reviews) {
			if (record.getString("serialid").equals(request.get("serialid")) && record.getString("level").equals(request.get("level"))) {
				found.put(record);
			}
		}
		JSONArray page = StandInServer.page(found, request.getInt("pageindex", 1), request.getInt("pagesize", 15));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			out.put(topic(page.getJSONObject(i)).put("content", ""));
		}
		return Response.json(out);
	}

	private JSONObject topic(JSONObject record) throws Exception {
		return new JSONObject()
				.put("topicid", record.getString("topicid"))
				.put("serialid", record.getString("serialid"))
				.put("carid", record.getString("carid"))
				.put("carname", record.getString("carname"))
				.put("title", record.getString("title"))
				.put("author", record.getString("author"))
				.put("updated", record.getString("updated"))
				.put("level", record.getString("level"))
				.put("url", "http://m.carsite.example/koubei/" + record.getString("topicid") + ".html")
				.put("postsum", String.valueOf(postsOf(record.getString("topicid")).size()));
	}

	/** reviewpost.ashx: op=add stores a reply and answers it; op=get = a review's first pagesize replies, newest first. */
	private synchronized Response reviewpost(Request request) throws Exception {
		String topicId = request.get("topicid");
		if ("add".equalsIgnoreCase(request.get("op"))) {
			String content = request.get("content").trim();
			JSONArray out = new JSONArray();
			if (!content.isEmpty() && find(reviews, "topicid", topicId) != null) {
				String author = request.get("author").trim();
				JSONObject post = new JSONObject()
						.put("postid", String.valueOf(++lastPostId))
						.put("topicid", topicId)
						.put("author", author.isEmpty() ? "起亚K5网友" : author)
						.put("content", content)
						.put("updated", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date()))
						.put("ip", request.get("ip"))
						.put("uid", request.get("uid"));
				posts.add(0, post);
				out.put(post);
			}
			return Response.json(out);
		}
		if (!"get".equalsIgnoreCase(request.get("op"))) {
			return Response.notFound();
		}
		List<JSONObject> found = postsOf(topicId);
		JSONArray all = new JSONArray(found);
		JSONArray page = StandInServer.page(all, request.getInt("pageindex", 1), request.getInt("pagesize", 20));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			out.put(new JSONObject(page.getJSONObject(i).toString()).put("count", String.valueOf(found.size())));
		}
		return Response.json(out);
	}

	/** A review's replies, newest first. */
	private List<JSONObject> postsOf(String topicId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject post : posts) {
			if (post.getString("topicid").equals(topicId)) {
				found.add(post);
			}
		}
		Collections.sort(found, (a, b) -> b.optString("updated").compareTo(a.optString("updated")));
		return found;
	}

	private static JSONObject find(List<JSONObject> records, String field, String value) throws Exception {
		for (JSONObject record : records) {
			if (record.getString(field).equals(value)) {
				return record;
			}
		}
		return null;
	}

	private static String page(JSONObject record) throws Exception {
		return "http://m.carsite.example/news/" + record.getString("newsid") + ".html";
	}
}
