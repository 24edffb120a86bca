/*
 * Turns a JSON array of reply objects into a list of ReputationContented, one per element in array
 * order. An empty array yields an empty list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.ReputationContented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReputationCommentsParser implements JsonParser<ArrayList<ReputationContented>> {

	private static final String AUTHOR = "author";
	private static final String CONTENT = "content";
	private static final String UPDATED = "updated";
	private static final String COUNT = "count";

	@Override
	public ArrayList<ReputationContented> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<ReputationContented> list = new ArrayList<ReputationContented>();
		// The input must be a top-level JSON array; an object or malformed text throws
		// JSONException to the caller.
		JSONArray jArry = new JSONArray(jsonString);
		int length = jArry.length();
		for (int i = 0; i < length; i++) {
			// getJSONObject throws if an element is not an object, so one bad element fails the
			// whole list.
			list.add(build(jArry.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * optString turns a missing key into an empty string, and a number such as 12 into "12".
	 */
	private ReputationContented build(JSONObject jObj) {
		ReputationContented contented = new ReputationContented();
		contented.setAuthor(jObj.optString(AUTHOR));
		contented.setContent(jObj.optString(CONTENT));
		contented.setUpdated(jObj.optString(UPDATED));
		contented.setCount(jObj.optString(COUNT));
		return contented;
	}

}
