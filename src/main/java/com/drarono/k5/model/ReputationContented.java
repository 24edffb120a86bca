/*
 * Holds one reply to a reputation post as ReputationCommentsParser builds it: author, content,
 * update time and count, all Strings. That parser turns missing keys into empty strings rather
 * than null.
 */
package com.drarono.k5.model;

/**
 * 口碑回复
 */
public class ReputationContented {

	private String author;
	private String content;
	private String updated;
	private String count;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
