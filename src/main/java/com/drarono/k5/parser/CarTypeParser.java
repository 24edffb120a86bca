/*
 * Converts a JSON object whose List array holds car series entries into Serial objects, one for
 * each entry and in the same order. Each Serial receives SerialID, Name (stored as the alias
 * name), Picture, DealerPrice and MasterID as strings.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTypeParser implements JsonParser<ArrayList<Serial>>{
	/** 名称 */
	private static final String NAME = "Name";
	/** 图片 */
	private static final String PICTURE = "Picture";
	/** 经销价格 */
	private static final String DEALERPRICE = "DealerPrice";
	
	private static final String SERIALID="SerialID";
	
	private static final String MASTERID = "MasterID";

	@Override
	public ArrayList<Serial> parseJsonToResult(String jsonString)
			throws Exception {
		
		ArrayList<Serial> list = new ArrayList<Serial>();
		// Null input gives an empty list. A missing List key or malformed JSON throws to the
		// caller.
		if((jsonString!=null)){
			JSONObject obj=new JSONObject(jsonString);
			JSONArray jArry = obj.getJSONArray("List");
			int length = jArry.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Serial carType = build(jArry.getJSONObject(i));
					// getJSONObject throws rather than returning null, so build always gets an
					// object and every entry is added.
					list.add(carType);
				}
			}
		}

		
		return list;
	}

	private Serial build(JSONObject jObj) {
		Serial carType = null;
		if (jObj != null) {
			carType = new Serial();
			carType.setSerialID(jObj.optString(SERIALID));
			// The JSON Name is stored through setAliasName, not a separate name field.
			carType.setAliasName(jObj.optString(NAME));
			carType.setPicture(jObj.optString(PICTURE));
			carType.setDealerPrice(jObj.optString(DEALERPRICE));
			carType.setMasterID(jObj.optString(MASTERID));
		}
		return carType;
	}

}
