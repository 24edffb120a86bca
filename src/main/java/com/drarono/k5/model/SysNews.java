/*
 * Holds one page of a multi-page brand news item: its page index, tab name, title and content.
 * BrandSysNewsDetail keeps these pages in a list.
 */
package com.drarono.k5.model;

/**
 * 品牌体系新闻的一页
 */
public class SysNews {

	private String pageIndex;
	private String tagName;
	private String title;
	private String content;

	/**
	 * pageIndex is a String with a setter only, so this class offers no way to read it back.
	 */
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
