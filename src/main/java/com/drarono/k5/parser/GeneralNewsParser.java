/*
 * Reads a news list response shaped as an object holding NewDataSet, which holds the listNews
 * array, and turns each array element into a News. parseJsonToResult does the navigation and build
 * copies fifteen string fields per item. Unlike the headline parser, no item is filtered out.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.News;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralNewsParser implements JsonParser<ArrayList<News>> {

	/**
	 * JSON key names for one news item. They are case sensitive, so keys such as PicCover and
	 * categoryId must match the feed exactly.
	 */
	private static final String AUTHOR = "author";
	private static final String CATEGORYID = "categoryId";
	private static final String CATEGORYNAME = "categoryname";
	private static final String CONTENT = "content";
	private static final String CREATETIME = "createtime";
	private static final String FILEPATH = "filepath";
	private static final String FIRSTPICURL = "firstPicUrl";
	private static final String MODIFYTIME = "modifytime";
	private static final String NEWSID = "newsid";
	private static final String PICCOVER = "PicCover";
	private static final String PICTURE = "picture";
	private static final String PUBLISHTIME = "publishtime";
	private static final String SUMMARY = "summary";
	private static final String TITLE = "title";
	private static final String FACETITLE = "facetitle";

	@Override
	public ArrayList<News> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<News> list = new ArrayList<News>();
		JSONObject jObj = new JSONObject(jsonString);

		// getJSONObject and getJSONArray throw if NewDataSet or listNews is missing or has the
		// wrong type, so such a response fails the whole parse instead of giving an empty list.
		JSONArray jArry = jObj.getJSONObject("NewDataSet").getJSONArray(
				"listNews");
		int length = jArry.length();
		for (int i = 0; i < length; i++) {
			// getJSONObject(i) also throws on an element that is not an object, so one bad entry
			// aborts the whole list.
			News news = build(jArry.getJSONObject(i));
			list.add(news);
		}
		return list;
	}

	/**
	 * optString returns an empty string for a missing key, so every News field is set and none is
	 * null.
	 */
	private News build(JSONObject jObj) {
		News news=new News();
		news.setAuthor(jObj.optString(AUTHOR));
		news.setCategoryId(jObj.optString(CATEGORYID));
		news.setCategoryname(jObj.optString(CATEGORYNAME));
		news.setContent(jObj.optString(CONTENT));
		news.setCreatetime(jObj.optString(CREATETIME));
		news.setFilepath(jObj.optString(FILEPATH));
		news.setFirstPicUrl(jObj.optString(FIRSTPICURL));
		news.setModifytime(jObj.optString(MODIFYTIME));
		news.setNewsid(jObj.optString(NEWSID));
		news.setPicCover(jObj.optString(PICCOVER));
		news.setPicture(jObj.optString(PICTURE));
		news.setPublishtime(jObj.optString(PUBLISHTIME));
		news.setSummary(jObj.optString(SUMMARY));
		news.setTitle(jObj.optString(TITLE));
		news.setFaceTitle(jObj.optString(FACETITLE));
		return news;
	}
}
