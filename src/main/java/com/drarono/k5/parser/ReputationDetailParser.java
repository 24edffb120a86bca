/*
 * Parses one reputation topic whether the reply is a bare JSON object or an array that holds the
 * topic first.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.ReputationDetail;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 口碑详情：与口碑列表同样的话题对象，直接给出或放在数组的第一个
 */
public class ReputationDetailParser implements JsonParser<ReputationDetail> {

	private static final String TOPICID = "topicid";
	private static final String TITLE = "title";
	private static final String URL = "url";
	private static final String UPDATED = "updated";
	private static final String AUTHOR = "author";
	private static final String LEVEL = "level";
	private static final String CONTENT = "content";
	private static final String POSTSUM = "postsum";

	@Override
	public ReputationDetail parseJsonToResult(String jsonString)
			throws Exception {
		JSONObject jObj;
		// Trimming matters because the first character picks the branch. Without it, text with
		// leading whitespace before "[" would go to the object branch and fail.
		String json = jsonString.trim();
		if (json.startsWith("[")) {
			// Only element 0 is used. An empty array, or a first element that is not an object,
			// makes optJSONObject return null, so the method returns null.
			jObj = new JSONArray(json).optJSONObject(0);
		} else {
			jObj = new JSONObject(json);
		}
		if (jObj == null) {
			return null;
		}
		return build(jObj);
	}

	/**
	 * Each key maps to the field of the same meaning except "topicid", which feeds id. Absent keys
	 * give empty strings.
	 */
	private ReputationDetail build(JSONObject jObj) {
		ReputationDetail detail = new ReputationDetail();
		detail.setId(jObj.optString(TOPICID));
		detail.setTitle(jObj.optString(TITLE));
		detail.setUrl(jObj.optString(URL));
		detail.setUpdated(jObj.optString(UPDATED));
		detail.setAuthor(jObj.optString(AUTHOR));
		detail.setLevel(jObj.optString(LEVEL));
		detail.setContent(jObj.optString(CONTENT));
		detail.setPostsum(jObj.optString(POSTSUM));
		return detail;
	}

}
