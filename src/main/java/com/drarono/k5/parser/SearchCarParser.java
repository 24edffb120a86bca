/*
 * Reads the "Count" value of a JSON object reply as a String. A missing key gives an empty string,
 * and text that is not an object throws.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

import org.json.JSONObject;

/**
 * 符合筛选条件的车系总数（与 CarTypeParser 同一个接口的 "Count"）
 */
public class SearchCarParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		return obj.optString("Count");
	}

}
