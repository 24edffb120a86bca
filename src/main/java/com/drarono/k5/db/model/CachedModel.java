/*
 * Base for cached table rows. It holds the _id and updateTime columns, reads updateTime from a
 * cursor only when that column exists, and returns null insert values unless a subclass overrides
 * getContentValues.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;

public abstract class CachedModel {

    public static final String ID = "_id";
    public static final String UPDATETIME = "updateTime";
    @Column(ID)
    private String id;
    /** 更新时间 */
    @Column(UPDATETIME)
    protected String updateTime;

    
    
    public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
	public CachedModel() {
    }

    public CachedModel(Cursor cursor) {
        int colIndex = cursor.getColumnIndex(UPDATETIME);
        // An index of -1 means the query did not select updateTime, so the field stays null
        // instead of failing.
        if (colIndex != -1) {
            updateTime = cursor.getString(colIndex);
        }
    }
    
    public ContentValues getContentValues() {
        return null;
    }
}
