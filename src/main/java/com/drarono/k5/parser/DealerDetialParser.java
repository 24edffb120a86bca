/*
 * Returns AutoSiteDomain from the first vendorinfo entry of a JSON object, or an empty string for
 * null input.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerDetialParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String jsonString) throws Exception {
		JSONArray jsonArray;
		JSONObject dealerobj;
		String AutoSiteDomain = "";
		if (jsonString != null) {
			JSONObject jsonObject = new JSONObject(jsonString);
			jsonArray = jsonObject.getJSONArray("vendorinfo");
			// A missing or empty vendorinfo array throws JSONException to the caller.
			dealerobj = jsonArray.getJSONObject(0);
			if (dealerobj != null) {
				AutoSiteDomain = dealerobj.optString("AutoSiteDomain");
			}
		}
		return AutoSiteDomain;
	}

}
