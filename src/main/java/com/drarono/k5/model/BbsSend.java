/*
 * Holds the status and error text returned for a forum post or reply, as plain Strings with no
 * parsing.
 */
package com.drarono.k5.model;

/**
 * 论坛发帖/回帖结果
 */
public class BbsSend {

	private String status;
	private String error;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
