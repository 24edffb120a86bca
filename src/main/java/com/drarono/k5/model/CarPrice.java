/*
 * Gathers the price figures and image data of one car model. All values are Strings kept as
 * received, and nothing here compares a minimum with a maximum or turns a price into a number.
 */
package com.drarono.k5.model;

/**
 * 车型价格汇总
 */
public class CarPrice {

	private String carID;
	/**
	 * The ms-prefixed min/max pair with referSalePrice forms one price group, and minPrice,
	 * maxPrice and referPrice form another. The class treats both groups the same way.
	 */
	private String msMinPrice;
	private String msMaxPrice;
	private String referSalePrice;
	private String minPrice;
	private String maxPrice;
	private String referPrice;
	/**
	 * carID and img can be set but not read through this class. height and width are Strings, not
	 * parsed sizes.
	 */
	private String img;
	private String height;
	private String width;

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public String getMsMinPrice() {
		return msMinPrice;
	}

	public void setMsMinPrice(String msMinPrice) {
		this.msMinPrice = msMinPrice;
	}

	public String getMsMaxPrice() {
		return msMaxPrice;
	}

	public void setMsMaxPrice(String msMaxPrice) {
		this.msMaxPrice = msMaxPrice;
	}

	public String getReferSalePrice() {
		return referSalePrice;
	}

	public void setReferSalePrice(String referSalePrice) {
		this.referSalePrice = referSalePrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getReferPrice() {
		return referPrice;
	}

	public void setReferPrice(String referPrice) {
		this.referPrice = referPrice;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
