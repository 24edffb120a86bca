/*
 * Holds one reputation topic as ReputationDetailParser builds it: id, title, link, update time,
 * author, level, body and post sum. Every field is a String, and keys missing from the JSON arrive
 * as empty strings, not null.
 */
package com.drarono.k5.model;

/**
 * 口碑详情
 */
public class ReputationDetail {

	/**
	 * id is filled from the "topicid" key, not from a key named id.
	 */
	private String id;
	private String title;
	private String url;
	private String updated;
	private String author;
	private String level;
	private String content;
	/**
	 * postsum, like level, stays a String; no number parsing happens here.
	 */
	private String postsum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostsum() {
		return postsum;
	}

	public void setPostsum(String postsum) {
		this.postsum = postsum;
	}
}
