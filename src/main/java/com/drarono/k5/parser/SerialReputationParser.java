/*
 * Turns a JSON array text into a list of BrandReputation records, one per array element and in
 * array order, by copying ten named string fields from each object. parseJsonToResult walks the
 * array and hands each object to build, which fills a fresh record. Text that is not a JSON array,
 * or an element that is not an object, raises JSONException out of parseJsonToResult.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerialReputationParser implements JsonParser<ArrayList<BrandReputation>> {

	private static final String TOPICID = "topicid";
	private static final String SERIALID = "serialid";
	private static final String AUTHOR = "author";
	private static final String CONTENT = "content";
	private static final String TITLE = "title";
	private static final String UPDATED = "updated";
	private static final String LEVEL = "level";
	private static final String CARNAME = "carname";
	private static final String CARID = "carid";
	private static final String URL = "url";

	@Override
	public ArrayList<BrandReputation> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<BrandReputation> list = new ArrayList<BrandReputation>();
		JSONArray jArry = new JSONArray(jsonString);
		int length = jArry.length();
		for (int i = 0; i < length; i++) {
			list.add(build(jArry.getJSONObject(i)));
		}
		return list;
	}

	private BrandReputation build(JSONObject jObj) {
		BrandReputation reputation = new BrandReputation();
		// optString gives "" for an absent key, so a missing field leaves an empty string rather
		// than null; the topicid key feeds the reputation ID.
		reputation.setReputationId(jObj.optString(TOPICID));
		reputation.setSerialid(jObj.optString(SERIALID));
		reputation.setAuthor(jObj.optString(AUTHOR));
		reputation.setContent(jObj.optString(CONTENT));
		reputation.setTitle(jObj.optString(TITLE));
		reputation.setUpdated(jObj.optString(UPDATED));
		reputation.setLevel(jObj.optString(LEVEL));
		reputation.setCarname(jObj.optString(CARNAME));
		reputation.setCarid(jObj.optString(CARID));
		reputation.setUrl(jObj.optString(URL));
		return reputation;
	}

}
