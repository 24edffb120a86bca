/*
 * Adds an optional history timestamp, stored under history_time, on top of CachedModel and reports
 * whether one is set.
 */
package com.drarono.k5.db.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.k5.annotation.Column;

public abstract class HistoryableModel extends CachedModel {
    public static final String HISTORY_TIME = "history_time";
    @Column(value = HISTORY_TIME)
    private String historyTime;
    
    /**
     * history_time is optional in the cursor; when getColumnIndex gives -1 the field stays null.
     */
    public HistoryableModel(Cursor cursor) {
        super(cursor);
        if (cursor.getColumnIndex(HISTORY_TIME) != -1) {
            this.historyTime = cursor.getString(cursor.getColumnIndex(HISTORY_TIME));
        }
    }
    
    public String getHistoryTime() {
        return historyTime;
    }
    
    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }
    
    /**
     * True only for a non-null, non-empty historyTime, since TextUtils.isEmpty treats null and ""
     * alike.
     */
    public boolean isHistoryed() {
        return !TextUtils.isEmpty(historyTime);
    }

    public HistoryableModel() {
        
    }
}
