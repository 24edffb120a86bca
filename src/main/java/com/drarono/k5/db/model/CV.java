/*
 * Builds ContentValues that stamp updateTime with the current milliseconds at creation and drop
 * null values.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;

@SuppressWarnings("deprecation")
public class CV {
    private ContentValues cv = new ContentValues();

    {
        cv.put(CachedModel.UPDATETIME, "" + System.currentTimeMillis());
    }

    public ContentValues get() {
        return cv;
    }

    public void put(String k, String v) {
        if (null != v) cv.put(k, v);
    }
}
