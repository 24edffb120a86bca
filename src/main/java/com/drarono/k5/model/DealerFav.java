/*
 * Plain holder for a saved dealer entry: the dealer's id, name, type, address and price, the car's
 * id and name, its series id and name, and an SMS price. Every field is a string that starts null.
 */
package com.drarono.k5.model;

public class DealerFav {
	private String dealerId;
	private String carId;
	private String dealerName;
	/**
	 * Stored separately from dealerPrice; each is set on its own.
	 */
	private String smsprice;
	private String dealerType;
	private String dealerAddr;
	private String dealerPrice;
	private String carName;
	private String serialName;
	private String serialId;
	
	/**
	 * The accessors follow a different order from the fields, but each one maps to its field and
	 * stores or returns the value unchanged.
	 */
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public String getDealerId() {
		return dealerId;
	}
	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
	public String getDealerName() {
		return dealerName;
	}
	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}
	
	public String getDealerType() {
		return dealerType;
	}
	public void setDealerType(String dealerType) {
		this.dealerType = dealerType;
	}
	public String getDealerAddr() {
		return dealerAddr;
	}
	public void setDealerAddr(String dealerAddr) {
		this.dealerAddr = dealerAddr;
	}
	public String getDealerPrice() {
		return dealerPrice;
	}
	public void setDealerPrice(String dealerPrice) {
		this.dealerPrice = dealerPrice;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getSerialName() {
		return serialName;
	}
	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}
	public String getSmsprice() {
		return smsprice;
	}
	public void setSmsprice(String smsprice) {
		this.smsprice = smsprice;
	}
	public String getSerialId() {
		return serialId;
	}
	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}
}
