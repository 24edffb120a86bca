/*
 * Fills in display values for a caller-supplied list of header CarParams from one car's JSON. Each
 * value is written into the header's units field in place, and the same list object is returned.
 * Only the first object of the first element's List is read. An empty array returns the headers
 * unchanged.
 */
package com.drarono.k5.parser;

import android.text.TextUtils;

import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarParamsParser implements JsonParser<ArrayList<CarParam>> {

	private ArrayList<CarParam> headers;

	public CarParamsParser(ArrayList<CarParam> headers) {
		this.headers = headers;
	}

	@Override
	public ArrayList<CarParam> parseJsonToResult(String jsonString)
			throws Exception {
		JSONArray jArry = new JSONArray(jsonString);
		int length = jArry.length();
		if (length > 0) {
			JSONObject jObj = jArry.getJSONObject(0);
			jObj = jObj.getJSONArray("List").getJSONObject(0);
			for (int i = 0; i < headers.size(); i++) {
				CarParam item = headers.get(i);
				final String key = item.getKey();
				String units = item.getUnits();
				// Treating null units as empty keeps the string concatenation below from inserting
				// the text "null".
				if (units == null) {
					units = "";
				}
				String name;
				// Headers with an empty key are left unchanged.
				if (!TextUtils.isEmpty(key)) {
					// 档位数和变速箱类型
					if ("UnderPan_ForwardGearNum,UnderPan_TransmissionType".equals(key)) {
						name = jObj.optString("UnderPan_ForwardGearNum")+ units
								+ jObj.optString("UnderPan_TransmissionType");

					} else {
						name = jObj.optString(key);
						// A missing or empty value shows the placeholder "待查" without units; any
						// other value has its units appended.
						if (TextUtils.isEmpty(name)) {
							name="待查";
						} else {
							name += units;
						}
					}
					item.setUnits(name);
				}

			}
		}
		return headers;
	}
}
