/*
 * Builds a flat list of comparison-table headers from a JSON array of groups, where each group has
 * a Name and a Fields array of Key/Title/Units objects. Each field becomes one CarParam tagged
 * with its group's Name, in source order. parseJsonToResult parses a string supplied by the caller
 * and lets JSON errors propagate. Parser2Object fetches the text itself from the url given to the
 * constructor, catches JSONException and returns whatever was collected up to that point.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 获取要比较车型的表头参数类目的解析
 *
 */
public class CarParamHeaderParser implements JsonParser<ArrayList<CarParam>> {
	private static final String KEY = "Key";
	private static final String TITLE = "Title";
	private static final String UNITS = "Units";
	/**
	 * Empty unless the one-argument constructor sets it, and read only by Parser2Object.
	 */
	private String url = "";

	public CarParamHeaderParser() {
	}

	public CarParamHeaderParser(String url) {
		this.url = url;
	}

	/**
	 * For example, a group named "A" with two fields yields two CarParam entries, both with name
	 * "A" and each with its own key, title and units. Missing keys become empty strings.
	 */
	private CarParam build(JSONObject jsonObject, String name) {
		CarParam carPara = new CarParam();
		carPara.setName(name);
		carPara.setKey(jsonObject.optString(KEY));
		carPara.setTitle(jsonObject.optString(TITLE));
		carPara.setUnits(jsonObject.optString(UNITS));
		return carPara;
	}

	@Override
	public ArrayList<CarParam> parseJsonToResult(String jsonString)
			throws Exception {
		JSONArray jArray = new JSONArray(jsonString);
		int length = jArray.length();
		ArrayList<CarParam> paraList = new ArrayList<CarParam>();

		String name;
		JSONArray fields;
		for (int i = 0; i < length; i++) {
			name = jArray.getJSONObject(i).optString("Name");
			// getJSONArray throws when a group has no Fields, and that aborts the whole parse
			// rather than skipping the group.
			fields = jArray.getJSONObject(i).getJSONArray("Fields");
			if (fields != null && fields.length() > 0) {
				for (int j = 0; j < fields.length(); j++) {
					CarParam carPara = build(fields.getJSONObject(j), name);
					paraList.add(carPara);
				}
			}

		}
		return paraList;
	}

	public ArrayList<CarParam> Parser2Object() {
		ArrayList<CarParam> paraList = new ArrayList<CarParam>();
		try {
			String str = ToolBox.getNetData(url);
			// A null or empty response skips parsing, and an empty list is returned.
			if (str != null && str.length() > 0) {
				JSONArray jArray = new JSONArray(str);

				String name;
				JSONArray fields;
				for (int i = 0; i < jArray.length(); i++) {
					name = jArray.getJSONObject(i).optString("Name");
					fields = jArray.getJSONObject(i).getJSONArray("Fields");
					if (fields != null && fields.length() > 0) {
						for (int j = 0; j < fields.length(); j++) {
							CarParam carPara = build(
									fields.getJSONObject(j), name);
							paraList.add(carPara);
						}
					}

				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught. Entries added before the failure stay in the returned
			// list.
			e.printStackTrace();
		}
		return paraList;
	}

}
