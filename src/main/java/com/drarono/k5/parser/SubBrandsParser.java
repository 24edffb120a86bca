/*
 * Turns a JSON array of serial objects belonging to one brand into Serial entries in array order.
 * Each entry sets only the fields this reply carries, and the cover photo goes through
 * StringFilter.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.StringFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某一品牌下的车系
 */
public class SubBrandsParser implements JsonParser<ArrayList<Serial>> {

	@Override
	public ArrayList<Serial> parseJsonToResult(String json) throws Exception {
		ArrayList<Serial> list = new ArrayList<Serial>();
		// A null input yields an empty list instead of throwing, but an empty string still throws
		// from JSONArray.
		if (json != null) {
			JSONArray array = new JSONArray(json);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				list.add(build(array.getJSONObject(i)));
			}
		}
		return list;
	}

	// 只设置本接口给出的字段，不覆盖数据库中车系详情的其他字段
	private Serial build(JSONObject jObject) {
		Serial serial = new Serial();
		serial.setSerialID(jObject.optString("SerialID"));
		serial.setAliasName(jObject.optString("AliasName"));
		serial.setBrandName(jObject.optString("BrandName"));
		serial.setMasterID(jObject.optString("MasterID"));
		// CoverPhoto is passed through StringFilter.filterBrandImage, while Picture is stored as
		// received.
		serial.setCoverPhoto(StringFilter.filterBrandImage(jObject.optString("CoverPhoto")));
		serial.setPicture(jObject.optString("Picture"));
		serial.setDealerPrice(jObject.optString("DealerPrice"));
		serial.setPv(jObject.optString("PV"));
		return serial;
	}

}
