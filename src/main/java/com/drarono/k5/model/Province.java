/*
 * A province built on City: its name is stored as the city name and also serves as its id.
 * Provinces sort by first character.
 */
package com.drarono.k5.model;

import java.util.ArrayList;

public class Province extends City implements Comparable<Province>{

	private ArrayList<City> cities;
	private String firstChar;
	
	public String getFirstChar() {
		// Returns "" for a null first character, so compareTo never compares a null string.
		return firstChar == null ? "" : firstChar;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}

	public String getProvinceName() {
		return getCityName();
	}

	public void setProvinceName(String provinceName) {
		setCityName(provinceName);
	}

	public ArrayList<City> getCities() {
		return cities;
	}
	
	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}

	/**
	 * The id is the name, so two provinces with the same name share an id.
	 */
	@Override
	public String getCityId() {
		return getCityName();
	}

    @Override
    public int compareTo(Province another) {
        return getFirstChar().compareTo(another.getFirstChar());
    }
}
