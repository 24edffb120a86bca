/*
 * Parses a CityValueSet.CityItem structure into City objects that hold each entry's id and name.
 * CityItem may be an array or a single object. The array path is tried first, and any exception
 * there falls back to reading CityItem as a single object. createCity replaces the ids of four
 * named cities with fixed values.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.City;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityParser implements JsonParser<ArrayList<City>> {
	
	private static final String CITYID = "CityId";
	private static final String CITYNAME = "CityName";

	public static ArrayList<City> parseJsonToData(String str) {
		JSONObject jObj;
		ArrayList<City> list = null;
		JSONArray jArr;
		JSONObject jO;
		City city;

		try {
			// The list exists before parsing, but the outer catch sets it to null, so any failure,
			// including a failed fallback, returns null rather than a partial list.
			list = new ArrayList<City>();
			jObj = new JSONObject(str);
			if (jObj != null) {
				try {
					jArr = jObj.getJSONObject("CityValueSet").getJSONArray(
							"CityItem");
					if (jArr.length() > 0) {
						for (int i = 0; i < jArr.length(); i++) {
							city = createCity(jArr.getJSONObject(i));
							// On the array path, entries whose id is "0" after createCity are left
							// out; the single-object fallback adds its city without this check.
							if (city != null&&!city.getCityId().equals("0")){
								list.add(city);
							}
						}
					}
				} catch (Exception e) {
					// CityItem 只有一个城市时是对象而不是数组
					jO = jObj.getJSONObject("CityValueSet").getJSONObject(
							"CityItem");
					// If the array path failed partway, CityItem is still an array, so
					// getJSONObject throws here and the whole result becomes null.
					city = createCity(jO);
					list.add(city);
				}

			}
		} catch (Exception ex) {
			list = null;
			ex.printStackTrace();
		}
		return list;
	}



	public static City createCity(JSONObject obj) {
		City city = new City();
		city.setCityId(obj.optString(CITYID));
		city.setCityName(obj.optString(CITYNAME));
		//北京，上海，天津，重庆4个城市的CITY_ID都予以重新赋值
		if ("北京".equals(city.getCityName())) {  
			city.setCityId("201");
		} else if ("上海".equals(city.getCityName())) {
			city.setCityId("2401");
		} else if ("天津".equals(city.getCityName())) {
			city.setCityId("2601");
		} else if ("重庆".equals(city.getCityName())) {
			city.setCityId("3101");
		}
		return city;
	}

	@Override
	public ArrayList<City> parseJsonToResult(String str) throws Exception {
		return parseJsonToData(str);
	}

}
