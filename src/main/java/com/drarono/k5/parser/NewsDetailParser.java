/*
 * Maps one flat JSON object describing an article onto a NewsDetail, copying its text fields and
 * an optional list of image URLs. Missing text keys become empty strings, and invalid JSON throws.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.NewsDetail;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailParser implements JsonParser<NewsDetail> {

	private static final String TITLE = "title";
	private static final String SOURCE = "source";
	private static final String AUTHOR = "author";
	private static final String PUBLISHTIME = "publishtime";
	private static final String SERIALID = "serialid";
	private static final String FACETITLE = "facetitle";
	private static final String COMMENTCOUNT = "commentcount";
	private static final String FILEPATH = "filepath";
	private static final String CONTENT = "content";
	private static final String IMAGELIST = "imageList";
	private static final String TEMPLATE = "template";

	@Override
	public NewsDetail parseJsonToResult(String jsonString) throws Exception {
		JSONObject jObj = new JSONObject(jsonString);
		NewsDetail newsDetail = new NewsDetail();
		newsDetail.setTitle(jObj.optString(TITLE));
		newsDetail.setSource(jObj.optString(SOURCE));
		newsDetail.setAuthor(jObj.optString(AUTHOR));
		newsDetail.setPublishtime(jObj.optString(PUBLISHTIME));
		newsDetail.setSerialid(jObj.optString(SERIALID));
		newsDetail.setFacetitle(jObj.optString(FACETITLE));
		newsDetail.setCommentcount(jObj.optString(COMMENTCOUNT));
		newsDetail.setFilepath(jObj.optString(FILEPATH));
		newsDetail.setContent(jObj.optString(CONTENT));

		// When imageList is absent or is not an array, the image list is never set and keeps
		// whatever NewsDetail starts with. An empty array gives an empty list.
		JSONArray imageUrls = jObj.optJSONArray(IMAGELIST);
		if (imageUrls != null) {
			int length = imageUrls.length();
			ArrayList<String> imageList = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				// Each element is stored as text, whatever its JSON type.
				imageList.add(imageUrls.optString(i).toString());
			}
			newsDetail.setImageList(imageList);
		}

		newsDetail.setTemplate(jObj.optString(TEMPLATE));
		return newsDetail;
	}

}
