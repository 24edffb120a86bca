/*
 * Parses a brand news page under NewDataSet into BrandNews items. Each item takes its own fields
 * from a listNews entry plus the shared total count from newsAllCount. Null input gives an empty
 * list, and the array length and final list size are logged.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.http.JsonParser;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandNewsParser implements JsonParser<ArrayList<BrandNews>> {

	private static final String TAG = "BrandNewsParser";

	/**
	 * These are key names read from each listNews entry, except ALLCOUNT, which is read from
	 * newsAllCount.
	 */
	private static final String NEWSID = "newsid";
	private static final String PUBLISHTIME = "publishtime";
	private static final String TITLE = "title";
	private static final String FILEPATH = "filepath";
	private static final String CONTENT = "content";
	private static final String FACETITLE = "facetitle";
	private static final String ALLCOUNT = "allcount";
	public BrandNewsParser() {
	}

	@Override
	public ArrayList<BrandNews> parseJsonToResult(String json) throws Exception {
		ArrayList<BrandNews> newsList = new ArrayList<BrandNews>();

		BrandNews brandNews;

		if (json != null) {
			
			JSONObject rootObj = new JSONObject(json);
			// NewDataSet must be present, because mainObj is dereferenced on the next line without
			// a check.
			JSONObject mainObj = rootObj.optJSONObject("NewDataSet");
			
			JSONArray jArry = mainObj.optJSONArray("listNews");
			// newsAllCount is read once and passed to every build call, so all items carry the
			// same allcount. It must be present whenever listNews has entries, since build reads
			// it without a check.
			JSONObject secondObj = mainObj.optJSONObject("newsAllCount");
			if (jArry != null) {
				int length = jArry.length();
			
				Logger.d(TAG, "length = " + length);
				// Every entry is added, because build never returns null. A non-object element
				// throws from getJSONObject.
				for (int i = 0; i < length; i++) {
					
					JSONObject jObj = jArry.getJSONObject(i);
					brandNews = build(jObj, secondObj);
					newsList.add(brandNews);
				}
			}
			Logger.d(TAG, "newsList.size() = " + newsList.size());

		}

		return newsList;
	}

	/**
	 * allcount comes from secondObj while all other fields come from the entry itself.
	 */
	private BrandNews build(JSONObject jObj, JSONObject secondObj) {
		BrandNews brandNews = new BrandNews();

		brandNews.setNewsid(jObj.optString(NEWSID));
		brandNews.setPublishtime(jObj.optString(PUBLISHTIME));
		brandNews.setTitle(jObj.optString(TITLE));
		brandNews.setFilepath(jObj.optString(FILEPATH));
		brandNews.setFacetitle(jObj.optString(FACETITLE));
		brandNews.setContent(jObj.optString(CONTENT));
		brandNews.setAllcount(secondObj.optString(ALLCOUNT));
		brandNews.setPicAlbum(jObj.optString("picAlbum"));
		return brandNews;
	}

}
