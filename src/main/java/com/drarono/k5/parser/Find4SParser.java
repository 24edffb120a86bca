/*
 * Turns a JSON array of dealer records into a list of Dealer objects, one per array slot and in
 * array order. parseJsonToResult walks the array and hands each element to buildDealer, which
 * copies string fields across. A null input gives null, and malformed JSON throws.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Find4SParser implements JsonParser<ArrayList<Dealer>>{
	
	@Override
	public ArrayList<Dealer> parseJsonToResult(String jsonString) throws Exception {
		if (jsonString != null) {
			JSONArray jsonArray = new JSONArray(jsonString);
			if (jsonArray != null) {
				int length = jsonArray.length();
				ArrayList<Dealer> appliances = new ArrayList<Dealer>();
				for (int i = 0; i < length; i++) {
					// An element that is not a JSON object makes buildDealer return null, and that
					// null is still added, so the list length always equals the array length.
					appliances.add(buildDealer(jsonArray.optJSONObject(i)));
				}
					return appliances;
			}
		}
		return null;
	}
	/**
	 * Every field is read with optString, so a missing key becomes an empty string, and the map
	 * coordinates stay as text rather than numbers.
	 */
	private Dealer buildDealer(JSONObject jsonObject) {
		if (jsonObject != null) {
			Dealer dealer=new Dealer();
			dealer.setVendorID(jsonObject.optString("vendorID"));
			dealer.setVendorName(jsonObject.optString("vendorName"));
			dealer.setVendorFullName(jsonObject.optString("vendorFullName"));
			dealer.setVendorTel(jsonObject.optString("vendorTel"));
			dealer.setVendorSaleAddr(jsonObject.optString("vendorSaleAddr"));
			dealer.setCallCenterNumber(jsonObject.optString("CallCenterNumber"));
			dealer.setWebsite(jsonObject.optString("Vendorsite"));
			dealer.setLatitude(jsonObject.optString("GoogleMapLat"));
			dealer.setLongitude(jsonObject.optString("GoogleMapLng"));
			dealer.setWeighing(jsonObject.optString("weighing"));
			return dealer;
		}
		return null;
	}

}
