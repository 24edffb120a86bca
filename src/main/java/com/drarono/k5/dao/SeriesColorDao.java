/*
 * Caches the colours of a series in the seriesColor table, grouping rows by a suffix key the
 * caller passes, through one lazily created shared instance. insertOrUpdate replaces the whole
 * group for a suffix, query reads it back as SeriesColor objects holding name and suffix, and
 * delete empties the table. Each method calls init() first and wraps its database work in begin,
 * commit and end transaction calls on dbHandler.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.SeriesColor;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;

public class SeriesColorDao extends BaseDao {

    private static final String TAG = "SeriesColorDao";

    private static SeriesColorDao mSeriesColorDao;

    private SeriesColorDao() {

    }

    public static SeriesColorDao getInstance() {
        if (mSeriesColorDao == null) {
            mSeriesColorDao = new SeriesColorDao();
        }
        return mSeriesColorDao;
    }

    /**
     * Replaces rather than merges: the delete of every row for mSuffix and the inserts run inside
     * one transaction. An empty list returns before the delete, so the stored group is left
     * unchanged. Null entries are skipped.
     */
    public void insertOrUpdate(ArrayList<SeriesColor> mSeriesColorList, String mSuffix) {
        if (!CollectionsWrapper.isEmpty(mSeriesColorList)) {
            init();
            dbHandler.beginTransaction();

            String whereClause = "suffix = ?";

            dbHandler.delete("seriesColor", whereClause, new String[] { mSuffix });
            for (SeriesColor seriesColor : mSeriesColorList) {
                if (seriesColor != null) {
                    dbHandler.insert("seriesColor", getContentValue(seriesColor, mSuffix));
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }
    }

    /**
     * Returns the rows for one suffix; a suffix with no rows yields an empty list.
     */
    public ArrayList<SeriesColor> query(String suffix) {

        init();
        dbHandler.beginTransaction();

        String selection = "suffix = ?";

        Cursor cursor = dbHandler.query("seriesColor", null, selection, new String[] { suffix }, null, null, null);
        ArrayList<SeriesColor> list = cursor2List(cursor);
        cursor.close();

        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Removes every row from seriesColor, whatever its suffix.
     */
    public void delete() {

        init();
        dbHandler.beginTransaction();

        dbHandler.delete("seriesColor", null, null);

        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    /**
     * Starts from the model's own ContentValues and adds the suffix column, so each stored row
     * carries the group key that query filters on.
     */
    private ContentValues getContentValue(SeriesColor mSeriesColor, String mSuffix) {

        ContentValues mValues = mSeriesColor.getContentValues();
        mValues.put("suffix", mSuffix);

        return mValues;
    }

    /**
     * Only name and suffix are read back; other columns the model wrote are not restored.
     */
    private ArrayList<SeriesColor> cursor2List(Cursor cursor) {

        ArrayList<SeriesColor> list = new ArrayList<SeriesColor>();

        while (cursor.moveToNext()) {
            SeriesColor seriesColor = new SeriesColor();

            seriesColor.setName(cursor.getString(cursor.getColumnIndex("name")));
            seriesColor.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));

            list.add(seriesColor);
        }
        return list;
    }
}
