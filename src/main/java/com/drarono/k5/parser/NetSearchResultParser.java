/*
 * Turns the sugforapp array of a search suggestion response into Serial entries that carry only a
 * name, stored as the alias name, and an id. getJSONArray throws when sugforapp is missing, while
 * a null input gives an empty list.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetSearchResultParser implements JsonParser<ArrayList<Serial>>{
	private String TAG="NetSearchResultParser";
	@Override
	public ArrayList<Serial> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<Serial> arrayList = new ArrayList<Serial>();
		if (jsonString != null) {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jArray = jsonObject.getJSONArray("sugforapp");
			if (jArray != null) {
				int size = jArray.length();
				for (int i = 0; i < size; i++) {
					Serial carType = build(jArray.optJSONObject(i));
					if (carType != null) {
						arrayList.add(carType);
					}
				}
			}
		}
		Logger.v(TAG, arrayList.size()+"99");
		return arrayList;
	}
	
	/**
	 * Only these two fields are filled, and every other Serial field keeps its default.
	 */
	private Serial build(JSONObject obj) {
		Serial serial = new Serial();
		serial.setAliasName(obj.optString("name"));
		serial.setSerialID(obj.optString("id"));
		return serial;
	}

}
