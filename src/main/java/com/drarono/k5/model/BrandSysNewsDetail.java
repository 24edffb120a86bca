/*
 * Extends the news detail with a list of SysNews pages, stored by reference exactly as set.
 */
package com.drarono.k5.model;

import com.drarono.k5.db.model.NewsDetail;

import java.util.ArrayList;

/**
 * 多页的品牌体系新闻：新闻详情加上各页
 */
public class BrandSysNewsDetail extends NewsDetail {

	private ArrayList<SysNews> news;

	public ArrayList<SysNews> getNews() {
		return news;
	}

	public void setNews(ArrayList<SysNews> news) {
		this.news = news;
	}
}
