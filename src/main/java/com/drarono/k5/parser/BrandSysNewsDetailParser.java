/*
 * Turns a news detail object into a BrandSysNewsDetail holding header fields and a list of SysNews
 * pages read from "pageContent". parseJsonToResult gives an empty detail for null input and
 * otherwise returns whatever build produces.
 */
package com.drarono.k5.parser;

import com.drarono.k5.http.JsonParser;
import com.drarono.k5.model.BrandSysNewsDetail;
import com.drarono.k5.model.SysNews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandSysNewsDetailParser implements JsonParser<BrandSysNewsDetail> {

	public BrandSysNewsDetailParser() {
	}

	public BrandSysNewsDetail build(JSONObject obj) {
		BrandSysNewsDetail detail = new BrandSysNewsDetail();


		// A missing or non-array pageContent, or a page that is not an object, throws
		// JSONException here. The partly filled detail is then discarded and null is returned.
		try {
			detail.setTitle(obj.optString("title"));
			detail.setSource(obj.optString("source"));
			detail.setAuthor(obj.optString("author"));
			detail.setPublishtime(obj.optString("publishtime"));
			detail.setFacetitle(obj.optString("facetitle"));
			detail.setFilepath(obj.optString("filepath"));
			detail.setTemplate(obj.optString("template"));

			JSONArray jArray = obj.getJSONArray("pageContent");
			ArrayList<SysNews> mList = new ArrayList<SysNews>();

			if (jArray != null) {

				// Pages are kept in array order, and their pageIndex values are stored as given,
				// not used to sort them.
				for (int i = 0; i < jArray.length(); i++) {

					JSONObject jObject = jArray.getJSONObject(i);
					SysNews mSysNews = new SysNews();
					mSysNews.setPageIndex(jObject.optString("pageIndex"));
					mSysNews.setTagName(jObject.optString("tagName"));
					mSysNews.setTitle(jObject.optString("title"));
					mSysNews.setContent(jObject.optString("content"));

					mList.add(mSysNews);

				}
			}
			detail.setNews(mList);

		} catch (JSONException e) {
			e.printStackTrace();
			detail = null;
		}
		return detail;
	}

	@Override
	public BrandSysNewsDetail parseJsonToResult(String json) throws Exception {
		// This fresh detail is returned only for null input; otherwise build's result replaces it,
		// and that result can be null.
		BrandSysNewsDetail detail = new BrandSysNewsDetail();

		if (json != null) {
			JSONObject rootObj = new JSONObject(json);
			if (rootObj != null) {
				detail = build(rootObj);
			}
		}

		return detail;
	}

}
