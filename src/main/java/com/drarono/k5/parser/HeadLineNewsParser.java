/*
 * Parses a top-level JSON array of headline items into News objects and drops any item whose
 * newsid is missing or empty. build returns null for such items and parseJsonToResult skips the
 * nulls, so the returned list can be shorter than the array.
 */
package com.drarono.k5.parser;

import android.text.TextUtils;

import com.drarono.k5.db.model.News;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadLineNewsParser implements JsonParser<ArrayList<News>>{

	private static final String AUTHOR = "author";
	private static final String CONTENT = "content";
	private static final String CREATETIME = "createtime";
	private static final String FILEPATH = "filepath";
	private static final String FIRSTPICURL = "firstPicUrl";
	private static final String NEWSID = "newsid";
	private static final String PICCOVER = "PicCover";
	private static final String TITLE = "title";
	private static final String TYPE = "type";
	/**
	 * This feed spells the key faceTitle, while the general news parser reads facetitle.
	 */
	private static final String FACETITLE = "faceTitle";
	private static final String SOURCEURL = "sourceUrl";
	
	private News build(JSONObject obj){
		// optString gives an empty string for a missing key, and TextUtils.isEmpty treats that as
		// empty, so an absent id and a blank id both reject the item.
		if(TextUtils.isEmpty(obj.optString(NEWSID))){
			return null;
		}
		News news=new News();
		news.setNewsid(obj.optString(NEWSID));
		news.setTitle(obj.optString(TITLE));
		news.setPicCover(obj.optString(PICCOVER));
		news.setAuthor(obj.optString(AUTHOR));
		news.setContent(obj.optString(CONTENT));
		news.setType(obj.optString(TYPE));
		news.setCreatetime(obj.optString(CREATETIME));
		// The publish time is filled from the same createtime value, so both fields hold the same
		// text.
		news.setPublishtime(obj.optString(CREATETIME));
		news.setFirstPicUrl(obj.optString(FIRSTPICURL));
		news.setFilepath(obj.optString(FILEPATH));
		news.setFaceTitle(obj.optString(FACETITLE));
		return news;
	}
	
	@Override
	public ArrayList<News> parseJsonToResult(String jsonString) throws Exception {
		ArrayList<News> list = new ArrayList<News>();
		JSONArray jArry = new JSONArray(jsonString);
		for (int i = 0; i < jArry.length(); i++) {
			// getJSONObject throws on an element that is not an object, which fails the whole
			// parse.
			News news = build(jArry.getJSONObject(i));
			if(news!=null){
				list.add(news);
			}
		}
		return list;
	}

}
