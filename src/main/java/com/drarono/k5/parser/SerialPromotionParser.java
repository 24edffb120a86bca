/*
 * Turns a JSON array of promotion objects into BrandPromotion entries in array order. Both serial
 * promotion lists and dealer promotion lists use this same parsing.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促销列表（车系促销与经销商促销共用）
 */
public class SerialPromotionParser implements JsonParser<ArrayList<BrandPromotion>> {

	/**
	 * The keys are lowercase, and NEWSID feeds the promotion id.
	 */
	private static final String NEWSID = "newsid";
	private static final String TITLE = "title";
	private static final String CITYID = "cityid";
	private static final String SERIALID = "serialid";
	private static final String DEALERID = "dealerid";
	private static final String DEALERNAME = "dealername";
	private static final String PUBLISHTIME = "publishtime";
	private static final String NEWSURL = "newsurl";

	@Override
	public ArrayList<BrandPromotion> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<BrandPromotion> list = new ArrayList<BrandPromotion>();
		// The reply must be a top-level JSON array, and each element must be an object. Otherwise
		// getJSONObject throws and the whole parse fails.
		JSONArray jArry = new JSONArray(jsonString);
		int length = jArry.length();
		for (int i = 0; i < length; i++) {
			list.add(build(jArry.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Every value is read with optString, so a missing key gives an empty string and a numeric id
	 * such as 1024 becomes "1024".
	 */
	private BrandPromotion build(JSONObject jObj) {
		BrandPromotion promotion = new BrandPromotion();
		promotion.setPromotionID(jObj.optString(NEWSID));
		promotion.setTitle(jObj.optString(TITLE));
		promotion.setCityID(jObj.optString(CITYID));
		promotion.setSerialID(jObj.optString(SERIALID));
		promotion.setDealerID(jObj.optString(DEALERID));
		promotion.setDealerName(jObj.optString(DEALERNAME));
		promotion.setPublishTime(jObj.optString(PUBLISHTIME));
		promotion.setNewsUrl(jObj.optString(NEWSURL));
		return promotion;
	}

}
