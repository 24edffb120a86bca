/*
 * Holds one traffic-violation record as WeizhangParser builds it, with every value kept as a
 * String.
 */
package com.drarono.k5.model;

/**
 * 违章记录
 */
public class Wzitem {

	/**
	 * date and time come from one combined value split at its first space. time is an empty string
	 * when that value has no space.
	 */
	private String date;
	private String time;
	private String reason;
	private String location;
	/**
	 * penalty and points are filled from the "money" and "fen" keys.
	 */
	private String penalty;
	private String points;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPenalty() {
		return penalty;
	}

	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
