/*
 * Plain holder for a search condition, forum id, car series id and car model name. No value is
 * checked.
 */
package com.drarono.k5.model;

public class ConfigPojo {
	private String pid;//搜索条件
	private String foroumId;//论坛id
	private String serialId;//车系id
	private String carName;//车型名称

	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getForoumId() {
		return foroumId;
	}
	public void setForoumId(String foroumId) {
		this.foroumId = foroumId;
	}
	public String getSerialId() {
		return serialId;
	}
	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
}
