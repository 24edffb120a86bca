/*
 * Parses one car serial from a reply that may be plain or encrypted, and as an object or an array.
 * It builds on HotBrandsParser's serial fields and adds brand, master id, cover photo and PV.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.Decrypt;
import com.drarono.k5.tool.StringFilter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单一车系的信息，车系对象与 HotBrandsParser 的相同
 */
public class SingleSerialParser implements JsonParser<Serial> {

	@Override
	public Serial parseJsonToResult(String jsonString) throws Exception {
		String json = jsonString.trim();
		// list.ashx 的数据可能是加密的（同 BrandTypeParser）
		if (!json.startsWith("[") && !json.startsWith("{")) {
			// Text starting with neither "[" nor "{" goes through Decrypt.DESDecrypt before
			// parsing.
			json = Decrypt.DESDecrypt(json);
		}
		JSONObject jObj;
		if (json != null && json.startsWith("{")) {
			jObj = new JSONObject(json);
		} else {
			// Anything not starting with "{" is parsed as an array and only element 0 is used. An
			// empty array gives null.
			jObj = new JSONArray(json).optJSONObject(0);
		}
		if (jObj == null) {
			return null;
		}
		return build(jObj);
	}

	private Serial build(JSONObject jObj) {
		// HotBrandsParser supplies the shared fields first, and the lines after it add or
		// overwrite four more.
		Serial serial = new HotBrandsParser().build(jObj);
		serial.setBrandName(jObj.optString("BrandName"));
		serial.setMasterID(jObj.optString("MasterID"));
		serial.setCoverPhoto(StringFilter.filterBrandImage(jObj.optString("CoverPhoto")));
		serial.setPv(jObj.optString("PV"));
		return serial;
	}

}
