/*
 * Cached car color record in the carColor table, tied to a car id, with a name, RGB value, color
 * id, image URL and local file path.
 */
package com.drarono.k5.model;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.db.model.CachedModel;

@Table(CarColor.TABLE_NAME)
public class CarColor extends CachedModel{

	public static final String TABLE_NAME = "carColor";
	
	public static final String CARID = "carid";
	
	public static final String NAME = "Name";
	
	/**
	 * The column is named RGB; each field's annotation ties it to its column.
	 */
	public static final String RGBT = "RGB";
	
	public static final String COLORID = "colorid";
	
	public static final String URL = "Url";
	
	public static final String FILEPATH = "filePath";
	
	@Column(CARID)
	private String carid;
	
	/**
	 * Unlike the other fields, it has no column annotation; it backs the CachedModel update-time
	 * accessors.
	 */
	private String updateTime = "";
	
	/**
	 * These fields start as empty strings, so their getters return "" until set, while carid
	 * starts null.
	 */
	@Column(NAME)
	private String Name = "";
	
	@Column(RGBT)
	private String RGB = "";
	
	@Column(COLORID)
	private String colorid = "";
	
	@Column(URL)
	private String Url = "";
	
	@Column(FILEPATH)
	private String filePath = "";

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRGB() {
		return RGB;
	}

	public void setRGB(String rGB) {
		RGB = rGB;
	}

	public String getColorid() {
		return colorid;
	}

	public void setColorid(String colorid) {
		this.colorid = colorid;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String getUpdateTime() {
		return updateTime;
	}

	@Override
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
}
