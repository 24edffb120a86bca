/*
 * Holds one news article's detail for the news_detail table. Only some fields are annotated as
 * columns, and getContentValues writes the serial id, forum id, comment count, file path and
 * title. The other fields are held in memory only and are filled through setters. The class has no
 * Cursor constructor, so rows are never rebuilt from a query here, and it builds a plain
 * ContentValues itself.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

import java.util.ArrayList;

@Table("news_detail")
public class NewsDetail extends CachedModel {
	public static final String TABLE_NAME = "news_detail";
	public static final String NEWS_ID = "news_id";
	public static final String SERIAL_ID = "serial_id";
	public static final String FORUM_ID = "forum_id";
	public static final String COMMENT_COUNT = "comment_count";
	public static final String FILE_PATH = "file_path";
	public static final String TITLE = "title";

	public NewsDetail() {

	}

	/**
	 * The annotated fields map to news_detail columns. source, template, publishtime, aliasName,
	 * html, content, imageList, author and facetitle have no annotation and are not written by
	 * getContentValues.
	 */
	@Column(SERIAL_ID)
	private String serialid;
	@Column(FORUM_ID)
	private String forumId;
	private String source;
	private String template;
	@Column(COMMENT_COUNT)
	private String commentcount;
	/**
	 * Annotated with the news_id column and set by no constructor or setter here.
	 */
	@Column(NEWS_ID)
	private String newId;
	@Column(FILE_PATH)
	private String filepath;
	private String publishtime;
	private String aliasName;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	/**
	 * Kept only in memory alongside the other unannotated fields; its setter and getter pass the
	 * string through unchanged.
	 */
	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getSerialid() {
		return serialid;
	}

	public void setSerialid(String serialid) {
		this.serialid = serialid;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	private String content;
	/**
	 * The getter returns this list itself and the setter stores the caller's list, so any change
	 * through one reference is seen by every holder.
	 */
	private ArrayList<String> imageList;

	public ArrayList<String> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}

	@Column(TITLE)
	private String title;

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

	private String author;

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

	private String facetitle;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * Puts five String values into a new ContentValues; a null field is passed as a null value for
	 * its column.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(SERIAL_ID, serialid);
		cv.put(FORUM_ID, forumId);
		cv.put(COMMENT_COUNT, commentcount);
		cv.put(FILE_PATH, filepath);
		cv.put(TITLE, title);
		return cv;
	}

}
