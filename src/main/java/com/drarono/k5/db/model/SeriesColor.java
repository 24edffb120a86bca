/*
 * Holds one series colour, a name and a suffix, stored in the seriesColor table. The cursor
 * constructor reads these two columns after the superclass's own columns, and getContentValues
 * writes the same two. A new column therefore has to be added to both places.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 车系颜色
 */
@Table(SeriesColor.TABLE_NAME)
public class SeriesColor extends CachedModel {

	public static final String TABLE_NAME = "seriesColor";
	public static final String NAME = "name";
	public static final String SUFFIX = "suffix";

	@Column(NAME)
	private String mName;
	@Column(SUFFIX)
	private String mSuffix;

	public SeriesColor() {
	}

	public SeriesColor(Cursor cursor) {
		super(cursor);
		mName = cursor.getString(cursor.getColumnIndex(NAME));
		mSuffix = cursor.getString(cursor.getColumnIndex(SUFFIX));
	}

	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(NAME, mName);
		cv.put(SUFFIX, mSuffix);
		return cv.get();
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * The suffix can be set and saved, but this class gives no getter for it.
	 */
	public void setSuffix(String suffix) {
		this.mSuffix = suffix;
	}
}
