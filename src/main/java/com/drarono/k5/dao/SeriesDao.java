/*
 * Keeps series records in the Serial table through one lazily created shared instance, most of
 * whose public methods are synchronized so they run one at a time. Rows are grouped in two
 * independent ways: by a masterID written by insertOrUpdate(masterId, list) and read by query, and
 * by a hotflag of "1" kept by insertOrUpdateHot and read by qureyHot. Search history works by
 * stamping searchtime in clicksearch and reading the newest five in getclicksearch. The private id
 * helpers return HashSets, so the upsert loops can tell existing rows from new ones.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class SeriesDao extends BaseDao {

    private static final String TAG = "SeriesDao";

    private static SeriesDao mSeriesDao;

    private SeriesDao() {

    }

    public static SeriesDao getInstance() {
        if (mSeriesDao == null) {
            mSeriesDao = new SeriesDao();
        }
        return mSeriesDao;
    }

    /**
     * Syncs the hot set with mHotList. Example: stored hot ids {A, B} and incoming [B, C] give an
     * update of B and an insert of C with hotflag 1. A stays in ids, so its flag is cleared
     * afterwards. Removing matched ids from the set is what leaves only the stale ones for the
     * clearing step. An empty list skips everything, so the old hot set stays as it is.
     */
    public synchronized void insertOrUpdateHot(ArrayList<Serial> mHotList) {
        if (!CollectionsWrapper.isEmpty(mHotList)) {
            init();
            dbHandler.beginTransaction();
            HashSet<String> ids = queryHotIds();
            for (Serial serial : mHotList) {
                String serialID = serial.getSerialID();

                if (ids.contains(serialID)) {
                    String whereClause = "hotflag = 1 and SerialID = ?";
                    dbHandler.update("Serial", getContenValueHot(serial), whereClause,
                            new String[] { serialID });
                    ids.remove(serialID);
                } else {
                    dbHandler.insert("Serial", getContenValueHot(serial));
                }

            }

            // 清除不再属于热销的车系的标记
            if (!CollectionsWrapper.isEmpty(ids)) {
                ContentValues cv = new ContentValues();
                // Empty string rather than null; qureyHot selects hotflag='1', so these rows drop
                // out of the hot list.
                cv.put("hotflag", "");
                for (String serialID : ids) {
                    dbHandler.update("Serial", cv,
                            "hotflag = 1 and SerialID = ?", new String[] { serialID });
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }

    }

    /**
     * Upsert of one master's series: ids already stored under masterId are updated in place, and
     * the rest are inserted with masterID set. Unlike the hot variant, stored rows missing from
     * netList are left untouched. An empty list returns without opening a transaction.
     */
    public synchronized void insertOrUpdate(String masterId, ArrayList<Serial> netList) {
        if (!CollectionsWrapper.isEmpty(netList)) {
            init();
            dbHandler.beginTransaction();
            HashSet<String> ids = querySubIds(masterId);
            for (Serial serial : netList) {
                String serialID = serial.getSerialID();

                if (ids.contains(serialID)) {
                    String whereClause = "masterID = ? and SerialID"
                            + " = ?";
                    dbHandler.update("Serial", getContenValue(serial, masterId), whereClause,
                            new String[] { masterId, serialID });
                } else {
                    dbHandler.insert("Serial", getContenValue(serial, masterId));
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }
    }

    /**
     * Upsert keyed only on SerialID: when exist finds any row with that id, every such row is
     * updated with the serial's values; otherwise a new row is inserted. exist runs inside this
     * method's open transaction, and because synchronized is reentrant the nested call does not
     * block.
     */
    public synchronized void insertOrUpdate(Serial serial) {
        init();
        dbHandler.beginTransaction();
        if (exist(serial.getSerialID())) {
            String whereClause = "SerialID = ? ";
            dbHandler.update("Serial", serial.getContentValues(), whereClause,
                    new String[] { serial.getSerialID() });
        } else {
            dbHandler.insert("Serial", serial.getContentValues());
        }
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public synchronized ArrayList<Serial> query(String masterId) {
        init();

        // Skips rows whose BrandName or SerialID is empty and orders by BrandName, then by pv
        // highest first; no transaction is opened.
        String selection = "masterID = ? and BrandName !='' and "
                + "SerialID != ''";

        String orderBy = " BrandName , pv desc";
        Cursor cursor = dbHandler.query("Serial", null, selection, new String[] { masterId }, orderBy);
        ArrayList<Serial> list = readCursorToList(cursor, Serial.class);
        cursor.close();
        return list;

    }

    public synchronized boolean exist(String serialID) {
        init();

        String selection = "SerialID = ?";
        // Counts matching rows with count(*); if the cursor has no row the count stays 0 and the
        // result is false.
        Cursor cursor = dbHandler.query("Serial", new String[] { "count(*)" }, selection,
                new String[] { serialID }, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count > 0;
    }

    /**
     * 根据ID获取一条数据
     */
    public synchronized Serial querySingleSerial(String serialID) {
        init();

        String selection = "SerialID = ?";
        Cursor cursor = dbHandler.query("Serial", null, selection, new String[] { serialID }, null);
        Serial serial = null;
        // Builds a Serial from the first matching row, or returns null when none match; the cursor
        // is closed on both branches.
        if (cursor.moveToFirst()) {
            serial = new Serial(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return serial;
    }

    /**
     * 获取热销车型
     */
    public synchronized ArrayList<Serial> qureyHot() {
        init();

        // Compares with the string '1', the value getContenValueHot writes.
        String selection = " hotflag='1'";
        Cursor cursor = dbHandler.query("Serial", null, selection, null, null);
        ArrayList<Serial> list = readCursorToList(cursor, Serial.class);
        cursor.close();
        return list;

    }

    /**
     * 记录车型搜索点击时间
     */
    public synchronized int clicksearch(String serialid) {
        init();
        ContentValues cv = new ContentValues();
        cv.put("searchtime", System.currentTimeMillis());
        String selection = "SerialID = ?";

        // Stamps every row with this SerialID without a transaction, logs the value
        // dbHandler.update returns and passes it back.
        int flag = dbHandler.update("Serial", cv, selection, new String[] { serialid });
        Logger.v(TAG, "flag = " + flag);
        return flag;
    }

    /**
     * 获取搜索历史车型
     */
    public ArrayList<Serial> getclicksearch() {
        init();

        String orderby = "searchtime desc";
        String selection = "searchtime is not null ";
        // Limit "0,5" means offset 0 and at most 5 rows, so with the newest-first order only the
        // five most recently searched series come back; series never searched are excluded by the
        // null check.
        String limit = "0,5";

        Cursor cursor = dbHandler.query(false, "Serial", null, selection, null, null, null, orderby,
                limit);
        ArrayList<Serial> list = readCursorToList(cursor, Serial.class);
        cursor.close();
        return list;
    }

    /**
     * Adds masterID to the serial's own values so that query can find the row under that master.
     */
    private ContentValues getContenValue(Serial mSerial, String mMasterId) {
        ContentValues mValues = mSerial.getContentValues();
        mValues.put("masterID", mMasterId);
        return mValues;
    }

    /**
     * Flags the row hot with the string "1", the value qureyHot selects on.
     */
    private ContentValues getContenValueHot(Serial mSerial) {
        ContentValues mValues = mSerial.getContentValues();
        mValues.put("hotflag", "1");
        return mValues;
    }

    /**
     * SerialIDs of rows flagged hot; as a HashSet, a repeated id appears once.
     */
    private HashSet<String> queryHotIds() {
        init();
        String[] columns = new String[] { "SerialID" };
        Cursor cursor = dbHandler.query("Serial", columns, "hotflag=1", null, null);
        return singleCursorToList(cursor);
    }

    /**
     * SerialIDs already stored under masterId, used to choose update or insert.
     */
    private HashSet<String> querySubIds(String masterId) {
        init();
        String[] columns = new String[] { "SerialID" };
        Cursor cursor = dbHandler.query("Serial", columns, "masterID = ?",
                new String[] { masterId }, null);
        return singleCursorToList(cursor);
    }
}
