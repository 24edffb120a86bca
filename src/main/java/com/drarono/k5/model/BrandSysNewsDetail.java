package com.drarono.k5.model;

import java.util.ArrayList;

/**
 * 多页的品牌体系新闻
 */
public class BrandSysNewsDetail {

	private String title;
	private String source;
	private String author;
	private String publishtime;
	private String facetitle;
	private String filepath;
	private String template;
	private ArrayList<SysNews> news;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getFacetitle() {
		return facetitle;
	}

	public void setFacetitle(String facetitle) {
		this.facetitle = facetitle;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public ArrayList<SysNews> getNews() {
		return news;
	}

	public void setNews(ArrayList<SysNews> news) {
		this.news = news;
	}
}
