/*
 * Holds the status and image address of one splash or advertisement image as plain get/set pairs,
 * with no checks.
 */
package com.drarono.k5.model;

/**
 * 开机/广告图片
 */
public class Adv {

	private String status;
	private String url;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
