/*
 * Extracts traffic-violation records from the result.lists array of a reply and converts each
 * object into a Wzitem in order. Missing parts are tolerated rather than thrown on.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.Wzitem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 违章查询（聚合数据 v.juhe.cn）
 */
public class WeizhangParser implements JsonParser<ArrayList<Wzitem>> {

	@Override
	public ArrayList<Wzitem> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<Wzitem> list = new ArrayList<Wzitem>();
		JSONObject root = new JSONObject(jsonString);
		// A missing result, a missing lists array and entries that are not objects are all
		// skipped, so an error reply yields an empty list instead of an exception.
		JSONObject result = root.optJSONObject("result");
		if (result != null) {
			JSONArray jArray = result.optJSONArray("lists");
			if (jArray != null) {
				int length = jArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jObj = jArray.optJSONObject(i);
					if (jObj != null) {
						list.add(build(jObj));
					}
				}
			}
		}
		return list;
	}

	private Wzitem build(JSONObject jObj) {
		Wzitem item = new Wzitem();
		// "date" 为 "yyyy-MM-dd HH:mm:ss"，分为日期和时间
		String dateTime = jObj.optString("date").trim();
		int index = dateTime.indexOf(' ');
		// index > 0 requires text before the space; the earlier trim removes any leading space. A
		// value "A B" gives date "A" and time "B", while a value with no space becomes the date
		// with an empty time.
		if (index > 0) {
			item.setDate(dateTime.substring(0, index));
			item.setTime(dateTime.substring(index + 1).trim());
		} else {
			item.setDate(dateTime);
			item.setTime("");
		}
		// act, area, money and fen map to reason, location, penalty and points.
		item.setReason(jObj.optString("act"));
		item.setLocation(jObj.optString("area"));
		item.setPenalty(jObj.optString("money"));
		item.setPoints(jObj.optString("fen"));
		return item;
	}

}
