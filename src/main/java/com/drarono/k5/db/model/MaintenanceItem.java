/*
 * Describes one maintenance cycle: its name, the keys of the items it includes and the total price
 * range as whole numbers. Items are referred to by key rather than held directly. The setter
 * stores the list it is given, so later changes by the caller show up here.
 */
package com.drarono.k5.db.model;

import java.util.ArrayList;

/**
 * 保养周期（所含项目及总价）
 */
public class MaintenanceItem {

	/** 保养周期名称 */
	private String mCycleId;
	/** 所含项目的key（对应MaintenanceList.getDetails()） */
	private ArrayList<String> mDetailsId;
	/**
	 * Both totals stay 0 until set; nothing in this class adds them up from the items.
	 */
	private int mTotalPriceMin;
	private int mTotalPriceMax;

	public String getCycleId() {
		return mCycleId;
	}

	public void setCycleId(String cycleId) {
		this.mCycleId = cycleId;
	}

	public ArrayList<String> getDetailsId() {
		return mDetailsId;
	}

	public void setDetailsId(ArrayList<String> detailsId) {
		this.mDetailsId = detailsId;
	}

	public int getTotalPriceMin() {
		return mTotalPriceMin;
	}

	public void setTotalPriceMin(int totalPriceMin) {
		this.mTotalPriceMin = totalPriceMin;
	}

	public int getTotalPriceMax() {
		return mTotalPriceMax;
	}

	public void setTotalPriceMax(int totalPriceMax) {
		this.mTotalPriceMax = totalPriceMax;
	}
}
