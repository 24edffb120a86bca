/*
 * Pairs a city id with its display name. The no-argument constructor leaves both null, and the
 * two-argument constructor sets both at once.
 */
package com.drarono.k5.model;

/**
 * 城市
 */
public class City {

	private String cityId;
	private String cityName;

	public City() {
	}

	public City(String cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
