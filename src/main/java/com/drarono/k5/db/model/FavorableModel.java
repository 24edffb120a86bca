/*
 * Adds an optional favourite-time String, stored under favTime, to HistoryableModel.
 */
package com.drarono.k5.db.model;

import android.database.Cursor;

import com.drarono.k5.annotation.Column;

public abstract class FavorableModel extends HistoryableModel {
    public static final String FAVOR_TIME = "favTime";
    @Column(value = FAVOR_TIME)
    private String favorTime;
    
    /**
     * favTime is read only when the cursor has that column, so queries without it still build the
     * object, with favorTime left null.
     */
    public FavorableModel(Cursor cursor) {
        super(cursor);
        if (cursor.getColumnIndex(FAVOR_TIME) != -1) {
            this.favorTime = cursor.getString(cursor.getColumnIndex(FAVOR_TIME));
        }
    }

    public String getFavorTime() {
        return favorTime;
    }

    public void setFavorTime(String favorTime) {
        this.favorTime = favorTime;
    }

    public FavorableModel() {
        
    }
}
