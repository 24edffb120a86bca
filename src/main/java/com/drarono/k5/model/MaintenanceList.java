/*
 * Bundles maintenance data: a map from a String key to MaintenanceDetail and a list of
 * MaintenanceItem entries. Both are null until set and are stored by reference exactly as passed.
 */
package com.drarono.k5.model;

import com.drarono.k5.db.model.MaintenanceDetail;
import com.drarono.k5.db.model.MaintenanceItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保养信息（项目明细及保养周期）
 */
public class MaintenanceList {

	private HashMap<String, MaintenanceDetail> details;
	private ArrayList<MaintenanceItem> items;

	public HashMap<String, MaintenanceDetail> getDetails() {
		return details;
	}

	public void setDetails(HashMap<String, MaintenanceDetail> details) {
		this.details = details;
	}

	public ArrayList<MaintenanceItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MaintenanceItem> items) {
		this.items = items;
	}
}
