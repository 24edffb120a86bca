/*
 * Reads price details for one car model from the first object of a JSON array into a CarPrice.
 * parseJsonToResult parses a string supplied by the caller, while paser2Object first fetches the
 * text from the constructor's url. Both rely on build, which catches JSONException and returns
 * null. Callers therefore receive null for null or empty input, an empty array or malformed JSON.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.CarPrice;
import com.drarono.k5.tool.ToolBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPriceParser implements JsonParser<CarPrice> {

	/**
	 * Set only by the one-argument constructor and read only by paser2Object.
	 */
	private String url;

	public CarPriceParser(String url) {
		this.url = url;
	}

	public CarPriceParser() {

	}
	@Override
	public CarPrice parseJsonToResult(String jsonString) throws Exception {
		CarPrice carPrice = null;
		if (jsonString != null) {
			carPrice = build(jsonString);
		}
		return carPrice;
	}

	public CarPrice paser2Object() {
		CarPrice carPrice = null;
		String data = ToolBox.getNetData(url);
		// A null or empty response skips parsing, and null is returned.
		if (data != null && data.length() > 0) {
			carPrice = build(data);
		}
		return carPrice;
	}

	private CarPrice build(String jsonString) {
		CarPrice carPrice = null;
		try {
			JSONArray jArray = new JSONArray(jsonString);
			if (jArray != null) {
				// On an empty array, getJSONObject(0) throws JSONException, which the catch turns
				// into a null result; elements after the first are ignored.
				JSONObject jObject = jArray.getJSONObject(0);
				if (jObject != null) {
					// The CarPrice is created only after the first object is read, so a parse
					// failure never returns a half-filled object.
					carPrice = new CarPrice();

					// 车型ID
					carPrice.setCarID(jObject.optString("CarID"));
					// MS最小价格
					carPrice.setMsMinPrice(jObject.optString("MsMinPrice"));
					// MS最大价格
					carPrice.setMsMaxPrice(jObject.optString("MsMaxPrice"));
					// 平均交易价
					carPrice.setReferSalePrice(jObject
							.optString("ReferSalePrice"));
					// 最低标价
					carPrice.setMinPrice(jObject.optString("MinPrice"));

					// 最高标价
					carPrice.setMaxPrice(jObject.optString("MaxPrice"));

					// 厂家限价
					carPrice.setReferPrice(jObject.optString("ReferPrice"));

					// 车型图片地址
					carPrice.setImg(jObject.optString("Img"));

					// 车型图片高度
					carPrice.setHeight(jObject.optString("Height"));

					// 车型图片宽度
					carPrice.setWidth(jObject.optString("Width"));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return carPrice;
	}

}
