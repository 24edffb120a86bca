/*
 * Returns the search address template. Text starting with "http" comes back trimmed as is;
 * otherwise the "search" value of a JSON object is returned.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

import org.json.JSONObject;

/**
 * 关键字搜索的地址模板（含 {0}）
 */
public class SerachCarParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String json) throws Exception {
		String str = json.trim();
		if (str.startsWith("http")) {
			return str;
		}
		JSONObject obj = new JSONObject(str);
		return obj.optString("search");
	}

}
