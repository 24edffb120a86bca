/*
 * Records browsing history by writing a history_time stamp into content tables; "" means the row
 * is not in history. A type constant from 0 to 8 chooses the table and key column. history and the
 * keyed unHistory set or clear one row and update the passed model's historyTime to match.
 * unHistory(type) and clearAllHistory clear whole tables. The query methods return only entries
 * stamped within the last week, newest first. Only clearAllHistory wraps its work in a
 * transaction.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.HistoryableModel;
import com.drarono.k5.db.model.News;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class HistoryDao extends BaseDao {
    public static final int TYPE_SERIAL = 0;
    public static final int TYPE_CAR = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_BBS = 3;
    public static final int TYPE_BBS_POST = 4;
    // serial
    public static final int TYPE_SERIAL_COMMENT = 5;
    public static final int TYPE_SERIAL_PROMOTION = 6;
    public static final int TYPE_SERIAL_REPUTATION = 7;

    public static final int TYPE_BBS_HOT = 8;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static HistoryDao mHistoryDao = new HistoryDao();

    public static HistoryDao getInstance() {
        return mHistoryDao;
    }

    /**
     * Writes the same timestamp text to the model and to the table, so the caller's object matches
     * the stored row. An empty or null key returns before either is changed. historyable must not
     * be null once the key is non-empty.
     */
    public void history(HistoryableModel historyable, String columnValue, int type) {
        if (TextUtils.isEmpty(columnValue)) {
            return;
        }
        init();

        String time = "" + System.currentTimeMillis();
        historyable.setHistoryTime(time);

        ContentValues cv = new ContentValues();
        cv.put("history_time", time);
        dbHandler.update(getTableName(type), cv, getWhere(getUniqueColumnName(type), columnValue), null);
    }

    /**
     * Clears the model and the matching row. Unlike history, it does not check for an empty key.
     */
    public void unHistory(HistoryableModel historyable, String columnValue, int type) {
        init();
        historyable.setHistoryTime("");

        ContentValues cv = new ContentValues();
        cv.put("history_time", "");
        dbHandler.update(getTableName(type), cv, getWhere(getUniqueColumnName(type), columnValue), null);
    }

    /**
     * Clears history_time on every row of the type's table, because update is given no where
     * clause.
     */
    public void unHistory(int type) {
        init();
        ContentValues cv = new ContentValues();
        cv.put("history_time", "");
        dbHandler.update(getTableName(type), cv, null, null);
    }

    /**
     * Clears the six tables used by types 0–4 and 8 inside one transaction. The tables for types
     * 5–7 are left unchanged.
     */
    public void clearAllHistory() {
        init();
        dbHandler.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("history_time", "");

        dbHandler.update("Serial", cv, null, null);

        dbHandler.update("brandType", cv, null, null);

        dbHandler.update("news", cv, null, null);

        dbHandler.update("bbs_area", cv, null, null);

        dbHandler.update("bbs_forum", cv, null, null);

        dbHandler.update("bbs_hot", cv, null, null);

        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public ArrayList<Serial> queryHistorySerials() {
        init();
        return queryHistory(TYPE_SERIAL, Serial.class);
    }

    public ArrayList<CarSummary> queryHistoryCars() {
        init();
        return queryHistory(TYPE_CAR, CarSummary.class);
    }

    public ArrayList<News> queryHistoryNews() {
        init();
        return queryHistory(TYPE_NEWS, News.class);
    }

    public ArrayList<BBSArea> queryHistoryBBS() {
        init();
        return queryHistory(TYPE_BBS, BBSArea.class);
    }

    public ArrayList<BBSHot> queryHistoryBBSHot() {
        init();
        return queryHistory(TYPE_BBS_HOT, BBSHot.class);
    }

    public ArrayList<BBSforum> queryHistoryBBSPost() {
        init();
        return queryHistory(TYPE_BBS_POST, BBSforum.class);
    }

    /**
     * Maps each type constant to a table, and an unknown type returns "". Types 2 and 5 both use
     * the key column newsid, but in different tables.
     */
    private String getTableName(int type) {
        String tableName = "";
        switch (type) {
            case TYPE_SERIAL:
                tableName = "Serial";
                break;
            case TYPE_CAR:
                tableName = "brandType";
                break;
            case TYPE_NEWS:
                tableName = "news";
                break;
            case TYPE_BBS:
                tableName = "bbs_area";
                break;
            case TYPE_BBS_POST:
                tableName = "bbs_forum";
                break;
            case TYPE_SERIAL_COMMENT:
                tableName = "brand_sysnews";
                break;
            case TYPE_SERIAL_PROMOTION:
                tableName = "promotion";
                break;
            case TYPE_SERIAL_REPUTATION:
                tableName = "brand_reputation";
                break;
            case TYPE_BBS_HOT:
                tableName = "bbs_hot";
                break;

        }

        return tableName;
    }

    private String getUniqueColumnName(int type) {
        String columnName = "";
        switch (type) {
            case TYPE_SERIAL:
                columnName = "SerialID";
                break;
            case TYPE_CAR:
                columnName = "Car_ID";
                break;
            case TYPE_NEWS:
                columnName = "newsid";
                break;
            case TYPE_BBS:
                columnName = "fgid";
                break;
            case TYPE_BBS_POST:
                columnName = "tid";
                break;
            case TYPE_SERIAL_COMMENT:
                columnName = "newsid";
                break;
            case TYPE_SERIAL_PROMOTION:
                columnName = "promotion_id";
                break;
            case TYPE_SERIAL_REPUTATION:
                columnName = "topicid";
                break;
            case TYPE_BBS_HOT:
                columnName = "TopicID";
                break;

        }
        return columnName;
    }

    /**
     * Builds the SQL by joining strings instead of using bind arguments. For TYPE_NEWS the
     * statement is "select * from news where history_time > <ToolBox.lastWeekMills()> group by
     * newsid order by history_time desc". The table name, key column and cut-off therefore all
     * come from this class and ToolBox, not from caller input.
     */
    private <T extends HistoryableModel> ArrayList<T> queryHistory(int type,
            Class<T> cls) {
        init();

        // 使用GROUP BY 避免重复
        String sql = "select * from ".concat(getTableName(type)).concat(" where ")
                .concat("history_time").concat(" > ")
                .concat(ToolBox.lastWeekMills()).concat(" group by ")
                .concat(getUniqueColumnName(type)).concat(" order by ")
                .concat("history_time").concat(" desc");

        Cursor cursor = dbHandler.query(sql);
        return readCursorToList(cursor, cls);
    }

}
