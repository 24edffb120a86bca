/*
 * Represents one row of the brand table. The Cursor constructor reads the name, initial, cover
 * photo, master id and PV columns from the current row, and getContentValues writes the same five
 * columns back under the same constants. As a Groupable it reports its initial as the group name.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.model.Groupable;

@Table("brand")
public class Master extends CachedModel implements Groupable {
	public static final String TABLE_NAME = "brand";

	public static final String INITIAL = "Initial";

	public static final String COVERPHOTO = "CoverPhoto";

	public static final String MASTERID = "MasterID";
	public static final String NAME = "Name";
	public static final String PV = "PV";

	@Column(NAME)
	private String name;
	@Column(INITIAL)
	private String initial;
	@Column(COVERPHOTO)
	private String coverPhoto;
	@Column(MASTERID)
	private String masterId;
	/**
	 * The column is declared as integer, but the field holds a String. Reading it with getString
	 * gives the number's text form, so 120 comes back as "120" and must be parsed before any
	 * arithmetic.
	 */
	@Column(type = "integer", value = PV)
	private String pv;

	public Master() {

	}

	/**
	 * The cursor must be on a row whose projection has all five columns, since getColumnIndex
	 * gives -1 for a missing one.
	 */
	public Master(Cursor cursor) {
		super(cursor);

		name = cursor.getString(cursor.getColumnIndex(NAME));
		initial = cursor.getString(cursor.getColumnIndex(INITIAL));
		coverPhoto = cursor.getString(cursor.getColumnIndex(COVERPHOTO));
		masterId = cursor.getString(cursor.getColumnIndex(MASTERID));
		pv = cursor.getString(cursor.getColumnIndex(PV));
	}

	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(NAME, name);
		cv.put(INITIAL, initial);
		cv.put(COVERPHOTO, coverPhoto);
		cv.put(MASTERID, masterId);
		cv.put(PV, pv);
		return cv.get();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}

	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	/**
	 * Brands that share an initial report the same group name. A null initial gives a null group
	 * name.
	 */
	@Override
	public String getGroupName() {
		return initial;
	}
}
