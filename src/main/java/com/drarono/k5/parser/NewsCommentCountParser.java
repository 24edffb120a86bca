/*
 * Reads the comment count string under the root object of a response. It gives null when there is
 * no root object and an empty string when root lacks commentCount.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

import org.json.JSONObject;

public class NewsCommentCountParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String jsonString) throws Exception {
		JSONObject root = new JSONObject(jsonString);
		JSONObject commentRoot = root.optJSONObject("root");
		return commentRoot != null ? commentRoot.optString("commentCount") : null;
	}

}
