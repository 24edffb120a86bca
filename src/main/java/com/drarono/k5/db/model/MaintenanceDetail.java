/*
 * Holds one maintenance item: its id, its name and a price as text, plus minimum and maximum
 * prices as whole numbers. It has no table mapping, and the two int prices stay 0 until they are
 * set.
 */
package com.drarono.k5.db.model;

/**
 * 保养项目及价格
 */
public class MaintenanceDetail {

	private String mItemId;
	private String mItemName;
	private String mItemPrice;
	private int mMinPrice;
	private int mMaxPrice;

	public String getItemId() {
		return mItemId;
	}

	public void setItemId(String itemId) {
		this.mItemId = itemId;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}

	public String getItemPrice() {
		return mItemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.mItemPrice = itemPrice;
	}

	public int getMinPrice() {
		return mMinPrice;
	}

	public void setMinPrice(int minPrice) {
		this.mMinPrice = minPrice;
	}

	public int getMaxPrice() {
		return mMaxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.mMaxPrice = maxPrice;
	}
}
