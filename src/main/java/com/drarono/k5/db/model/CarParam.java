/*
 * Row model for the carParameter2 table, extending CachedModel directly. Five String fields load
 * from a Cursor row and save through CV, and the name column doubles as the Groupable group name.
 * updateMonth is a sixth field with no column, held only on the object.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.model.Groupable;

@Table(CarParam.TABLE_NAME)
public class CarParam extends CachedModel implements Groupable {

    public static final String NAME = "name";
    public static final String KEY = "key";
    public static final String TITLE = "title";
    public static final String UNITS = "units";
    public static final String CARID = "carid";
    public static final String TABLE_NAME = "carParameter2";
    
    @Column(NAME)
    private String mName;
    @Column(KEY)
    private String mKey;
    @Column(TITLE)
    private String mTitle;
    @Column(UNITS)
    private String mUnits;
    @Column(CARID)
    private String mCarid;
    
    /**
     * Not annotated, and absent from both the Cursor constructor and getContentValues. It is
     * therefore null after loading and is not written out.
     */
    private String updateMonth;
    

    
    public String getUpdateMonth() {
		return updateMonth;
	}

	public void setUpdateMonth(String updateMonth) {
		this.updateMonth = updateMonth;
	}

	/**
	 * Calls CachedModel(cursor), which reads updateTime only if that column exists. It then reads
	 * the five columns, all of which must be in the projection.
	 */
	public CarParam(Cursor cursor) {
        super(cursor);
        mName = cursor.getString(cursor.getColumnIndex(NAME));
        mKey = cursor.getString(cursor.getColumnIndex(KEY));
        mTitle = cursor.getString(cursor.getColumnIndex(TITLE));
        mUnits = cursor.getString(cursor.getColumnIndex(UNITS));
        mCarid = cursor.getString(cursor.getColumnIndex(CARID));
    }

    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(NAME, mName);
        cv.put(KEY, mKey);
        cv.put(TITLE, mTitle);
        cv.put(UNITS, mUnits);
        cv.put(CARID, mCarid);
        return cv.get();
    }

    public CarParam() {
    }
    
    public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getUnits() {
		return mUnits;
	}

	public void setUnits(String units) {
		this.mUnits = units;
	}

	public void setCarid(String carid) {
		this.mCarid = carid;
	}

	public String getCarid() {
		return mCarid;
	}
	
	public void setName(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	

	/**
	 * Returns the same value as getName, so parameters that share a name report the same group
	 * name.
	 */
	@Override
    public String getGroupName() {
        return mName;
    }
}
