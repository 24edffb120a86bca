/*
 * Copies ten named keys from a flat JSON object into a Weather, each as a String. Absent keys
 * become empty strings.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.Weather;

import org.json.JSONObject;

public class WeatherParser implements JsonParser<Weather> {

	@Override
	public Weather parseJsonToResult(String jsonString) throws Exception {
		// A parse failure throws JSONException. All keys are read from the top level, with no
		// nested object.
		JSONObject root = new JSONObject(jsonString);
		if (root != null) {
			Weather weather = new Weather();
			weather.setWeatherId(root.optString("weatherId"));
			weather.setLocation(root.optString("location"));
			weather.setUpdateTime(root.optString("updateTime"));
			weather.setWeatherDescription(root.optString("weatherDescription"));
			weather.setTempRegion(root.optString("tempRegion"));
			weather.setWind(root.optString("wind"));
			weather.setWash(root.optString("wash"));
			weather.setWashDescription(root.optString("washDescription"));
			weather.setWashIndex(root.optString("washIndex"));
			weather.setPicture(root.optString("picture"));
			return weather;
		}
		return null;
	}

}
