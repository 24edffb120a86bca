/*
 * Cached record in the car_detail table that pairs a car id with a key. Both fields start null and
 * the accessors store values unchanged.
 */
package com.drarono.k5.model;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.db.model.CachedModel;

@Table(CarParamValue.TABLE_NAME)
public class CarParamValue extends CachedModel{

	public static final String TABLE_NAME = "car_detail";
	
	public static final String KEY = "key";
	
	public static final String CARID = "carid";
	
	@Column(KEY)
	private String key;
	
	@Column(CARID)
	private String carid;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCarid() {
		return carid;
	}
	
}
