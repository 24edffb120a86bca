/*
 * Builds the brand list from a JSON array of brand objects, with a fixed pseudo-entry (initial
 * "#", id "0", pv "0") always placed first in any list returned. Each array element goes through
 * build1, which skips unnamed brands and filters cover photo URLs through
 * StringFilter.filterBrandImage.
 */
package com.drarono.k5.parser;

import android.text.TextUtils;

import com.drarono.k5.db.model.Master;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.StringFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllMastersParser implements JsonParser<ArrayList<Master>> {

	public AllMastersParser() {
	}

	@Override
	public ArrayList<Master> parseJsonToResult(String json) throws Exception {
		ArrayList<Master> list = new ArrayList<Master>();
		// This leading entry is synthetic and comes from no server data, so its placeholder cover
		// photo and zero counts are constants.
		Master hotBrand = new Master();
		hotBrand.setName("热门品牌");
		hotBrand.setInitial("#");
		hotBrand.setCoverPhoto("http");
		hotBrand.setPv("0");
		hotBrand.setMasterId("0");
		list.add(hotBrand);
		Master brand = null;
		// Null input or an empty array returns null rather than a list holding only the leading
		// entry. Non-array text throws JSONException from the JSONArray constructor.
		if (json != null) {
			JSONArray array = new JSONArray(json);
			if (array != null) {
				int length = array.length();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						brand = build1(array.getJSONObject(i));
						if(brand == null){
						    continue;
						}
						list.add(brand);
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
		return list;
	}

	/**
	 * Returns null for a null object or a missing or empty "Name", and the caller skips those
	 * elements.
	 */
	private Master build1(JSONObject jObject) throws Exception {
		Master brand = null;
		if (jObject != null) {
			String name = jObject.optString("Name");
			if(TextUtils.isEmpty(name)){
			    return null;
			}
			brand = new Master();
			brand.setName(name);
			brand.setInitial(jObject.optString("Initial"));
			brand.setCoverPhoto(StringFilter.filterBrandImage(jObject.optString("CoverPhoto")));
			brand.setMasterId(jObject.optString("MasterID"));
			brand.setPv(jObject.optString("PV"));
		}
		return brand;
	}
}
