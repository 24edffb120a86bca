/*
 * Plain holder for one location's weather report: its id, location and update time, a car-wash
 * index with its description and percentage, the weather description, icon, temperature range and
 * wind. Each is kept as unparsed text.
 */
package com.drarono.k5.model;

public class Weather {
	private String weatherId; // 天气ID
	private String location; // 位置
	private String updateTime; // 更新时间
	private String wash; // 洗车指数
	private String washDescription; // 洗车指数描述
	private String washIndex; // 受气象影响洗车的百分比
	private String weatherDescription; // 天气描述
	private String picture; // 天气图标
	private String tempRegion; // 温度范围
	private String wind; // 风向

	/**
	 * Every field starts null, and the accessors store and return values unchanged, so wash,
	 * washDescription and washIndex are not kept consistent with each other.
	 */
	public String getWeatherId() {
		return weatherId;
	}

	public void setWeatherId(String weatherId) {
		this.weatherId = weatherId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWash() {
		return wash;
	}

	public void setWash(String wash) {
		this.wash = wash;
	}

	public String getWashDescription() {
		return washDescription;
	}

	public void setWashDescription(String washDescription) {
		this.washDescription = washDescription;
	}

	public String getWashIndex() {
		return washIndex;
	}

	public void setWashIndex(String washIndex) {
		this.washIndex = washIndex;
	}

	public String getWeatherDescription() {
		return weatherDescription;
	}

	public void setWeatherDescription(String weatherDescription) {
		this.weatherDescription = weatherDescription;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTempRegion() {
		return tempRegion;
	}

	public void setTempRegion(String tempRegion) {
		this.tempRegion = tempRegion;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

}
