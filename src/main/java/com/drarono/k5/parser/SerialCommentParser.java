/*
 * Reuses GeneralNewsParser for the shared news-list format, then maps each News into a
 * BrandComent, keeping the same order.
 */
package com.drarono.k5.parser;

import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.db.model.News;
import com.drarono.k5.http.JsonParser;

import java.util.ArrayList;

/**
 * 试驾评价：与 GeneralNewsParser 同样的 NewDataSet.listNews 格式，转换为 BrandComent
 */
public class SerialCommentParser implements JsonParser<ArrayList<BrandComent>> {

	@Override
	public ArrayList<BrandComent> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<BrandComent> list = new ArrayList<BrandComent>();
		// Any exception from GeneralNewsParser passes straight out of this method.
		ArrayList<News> newsList = new GeneralNewsParser()
				.parseJsonToResult(jsonString);
		for (News news : newsList) {
			list.add(build(news));
		}
		return list;
	}

	/**
	 * Copies field by field from News to BrandComent. Several names differ, such as publishtime to
	 * mPushtime, picCover to mPicUrl and firstPicUrl to mFristUrl, so a rename on either side must
	 * be matched here.
	 */
	private BrandComent build(News news) {
		BrandComent coment = new BrandComent();
		coment.setmNewId(news.getNewsid());
		coment.setmTitle(news.getTitle());
		coment.setmPushtime(news.getPublishtime());
		coment.setmFaceTitle(news.getFaceTitle());
		coment.setmFilePath(news.getFilepath());
		coment.setmAuthor(news.getAuthor());
		coment.setmPicUrl(news.getPicCover());
		coment.setmContent(news.getContent());
		coment.setmFristUrl(news.getFirstPicUrl());
		coment.setmSummary(news.getSummary());
		return coment;
	}

}
