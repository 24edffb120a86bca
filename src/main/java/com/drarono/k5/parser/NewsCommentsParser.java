/*
 * Parses a comment page whose root object holds a total commentCount and a comments object
 * wrapping the comment array, producing one BrandContentedDetail per comment. The total is read
 * once and build copies it into every entry. A missing root, comments object or array gives an
 * empty list, and invalid JSON throws.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentsParser implements JsonParser<ArrayList<BrandContentedDetail>> {

	private final static String TAG = "BrandContentedDetailParser";
	/**
	 * Key names for the nested layout of root, then comments, then the comment array. Within each
	 * comment, ip is itself an object holding area and value.
	 */
	private static final String COMMENT = "comment";
	private static final String AREA = "area";
	private static final String COMMENTCOUNT = "commentCount";
	private static final String COMMENTID = "commentid";
	private static final String COMMENTS = "comments";
	private static final String CONTENT = "content";
	private static final String IP = "ip";
	private static final String LOGO = "logo";
	private static final String ROOT = "root";
	private static final String STATUS = "status";
	private static final String TIME = "time";
	private static final String USERID = "userId";
	private static final String USERNAME = "userName";
	private static final String VALUE = "value";

	@Override
	public ArrayList<BrandContentedDetail> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<BrandContentedDetail> newsList = new ArrayList<BrandContentedDetail>();
		BrandContentedDetail brandNews;
		JSONObject root = new JSONObject(jsonString);
		JSONObject commentRoot = root.optJSONObject(ROOT);
		if (commentRoot != null) {
			// This is read before the loop so that each entry carries the page's total, not a
			// count of its own.
			String commentCount = commentRoot.optString(COMMENTCOUNT);
			JSONObject comments = commentRoot.optJSONObject(COMMENTS);
			if (comments != null) {
				JSONArray jsonArray = comments.optJSONArray(COMMENT);
				// An absent or non-array comment key counts as zero length, so the loop is
				// skipped.
				int length = jsonArray != null ? jsonArray.length() : 0;
				Logger.d(TAG, "length = " + length);
				for (int i = 0; i < length; i++) {
					brandNews = build(jsonArray.optJSONObject(i), commentCount);
					newsList.add(brandNews);
				}
			}
		}
		Logger.d(TAG, "newsList.size() = " + newsList.size());
		return newsList;
	}

	private BrandContentedDetail build(JSONObject jObj, String count) {
		BrandContentedDetail brandNews = new BrandContentedDetail();
		brandNews.setCommentCount(count);
		brandNews.setCommentid(jObj.optString(COMMENTID));
		// The comment text comes from the content key.
		brandNews.setComment(jObj.optString(CONTENT));
		JSONObject js = jObj.optJSONObject(IP);
		// Area and value stay unset when ip is absent or is not an object.
		if (js != null) {
			brandNews.setArea(js.optString(AREA));
			brandNews.setValue(js.optString(VALUE));
		}
		brandNews.setLogo(jObj.optString(LOGO));
		brandNews.setStatus(jObj.optString(STATUS));
		brandNews.setTime(jObj.optString(TIME));
		brandNews.setUserId(jObj.optString(USERID));
		brandNews.setUserName(jObj.optString(USERNAME));
		return brandNews;
	}

}
