/*
 * Carries the fields of an ask-price or test-drive request together with the id, status and
 * message that the outcome fills in. Every field is a String except the dealer id list, and
 * nothing here validates or converts values. Most fields are read and written through get/set
 * pairs, but a few are one-way only.
 */
package com.drarono.k5.model;

import java.util.ArrayList;

/**
 * 询价/预约试驾的请求参数及返回结果
 */
public class AskPrice {

	/**
	 * This class has getters and no setters for carcolor, remark and useremail.
	 */
	private String carcolor;
	private String carid;
	private String cityid;
	private String dealerid;
	private String remark;
	private String sourceid;
	private String typeid;
	private String uname;
	private String useremail;
	private String usersex;
	private String usertel;
	private String appId;
	private String proId;
	private String channel;
	/**
	 * The dealer id list has a setter and no getter. The setter stores the caller's list by
	 * reference, so later changes to that list show through here.
	 */
	private ArrayList<String> dealerids;
	/**
	 * id, status and message sit beside the request fields, so one object can carry both the form
	 * and its outcome.
	 */
	private String id;
	private String status;
	private String message;

	public String getCarcolor() {
		return carcolor;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDealerid() {
		return dealerid;
	}

	public void setDealerid(String dealerid) {
		this.dealerid = dealerid;
	}

	public String getRemark() {
		return remark;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUseremail() {
		return useremail;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getUsertel() {
		return usertel;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDealerids(ArrayList<String> dealerids) {
		this.dealerids = dealerids;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
