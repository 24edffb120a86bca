/*
 * Collects one forum user's data: the outcome fields of a login or registration and the profile
 * fields of a user-info reply. Every value is a String kept as parsed, including money and post
 * count, so callers convert them if they need numbers.
 */
package com.drarono.k5.model;

/**
 * 论坛登录/注册/用户信息结果
 */
public class BbsUser {

	/**
	 * status, error and msg carry a login or registration outcome. RegisterParser copies error
	 * into msg, so after a registration both hold the same text.
	 */
	private String status;
	private String error;
	private String msg;
	/**
	 * uid and uname are separate from userid and username. UserInfoParser fills only the latter
	 * pair, plus grade, money, post count and avatar.
	 */
	private String uid;
	private String uname;
	private String money;
	private String postcount;
	private String useravatar;
	private String usergrade;
	private String userid;
	private String username;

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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPostcount() {
		return postcount;
	}

	public void setPostcount(String postcount) {
		this.postcount = postcount;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public void setUseravatar(String useravatar) {
		this.useravatar = useravatar;
	}

	public String getUsergrade() {
		return usergrade;
	}

	public void setUsergrade(String usergrade) {
		this.usergrade = usergrade;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
