/*
 * Marks rows in the Serial, bbs_area and bbs_forum tables as favourites by writing a timestamp
 * into their favTime column; an empty string means not favoured. A type constant chooses both the
 * table and its key column through getTableName and getUniqueColumnName, and favor, unFavor,
 * isFavor and queryFavor all use these two lookups. None of these methods opens a transaction.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.db.model.FavorableModel;
import com.drarono.k5.db.model.Serial;

import java.util.ArrayList;

public class FavorDao extends BaseDao
{
    public static final int TYPE_SERIAL = 0;
    public static final int TYPE_BBS = 1;
    public static final int TYPE_BBS_POST = 2;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static FavorDao mFavorDao = new FavorDao();

    public static FavorDao getInstance()
    {
        return mFavorDao;
    }

    /**
     * Stores the current epoch milliseconds as text in favTime. An empty or null value returns
     * before init. The selection comes from getWhere using the column name and the value, and no
     * bind arguments are passed.
     */
    public void favor(String columnValue, int type)
    {
        if (TextUtils.isEmpty(columnValue)) { return; }
        init();

        ContentValues cv = new ContentValues();
        cv.put("favTime", "" + System.currentTimeMillis());
        dbHandler.update(getTableName(type), cv, getWhere(getUniqueColumnName(type), columnValue), null);
    }

    /**
     * Resets favTime to "", the value that isFavor and queryFavor treat as not favoured. Unlike
     * favor, it does not reject an empty value.
     */
    public void unFavor(String columnValue, int type)
    {
        init();

        ContentValues cv = new ContentValues();
        cv.put("favTime", "");
        dbHandler.update(getTableName(type), cv, getWhere(getUniqueColumnName(type), columnValue), null);
    }

    public ArrayList<Serial> queryFavorSerials()
    {
        return queryFavor(TYPE_SERIAL, Serial.class);
    }

    public ArrayList<BBSArea> queryFavorBBS()
    {
        return queryFavor(TYPE_BBS, BBSArea.class);
    }

    public ArrayList<BBSforum> queryFavorBBSPost()
    {
        return queryFavor(TYPE_BBS_POST, BBSforum.class);
    }

    /**
     * Returns true when at least one row has the key and a non-empty favTime. Any exception raised
     * by init or by the query is printed and reported as false.
     */
    public boolean isFavor(String uniqueId, int type)
    {
        boolean favored;
        try
        {
            init();
            // For TYPE_BBS this builds "fgid =? and favTime != ''".
            String selection = getUniqueColumnName(type).concat(" =? and ")
                    .concat("favTime").concat(" != ''");

            Cursor cursor = dbHandler.query(getTableName(type), new String[] { "count(*)" }, selection,
                    new String[] { uniqueId }, null, null, null);
            int count = 0;
            if (cursor.moveToNext())
            {
                count = cursor.getInt(0);
            }
            cursor.close();
            favored = count > 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            favored = false;
        }
        return favored;
    }

    /**
     * An unknown type returns "", which leaves the statement without a table name.
     */
    private String getTableName(int type)
    {
        String tableName = "";
        switch (type)
        {
            case TYPE_SERIAL:
                tableName = "Serial";
                break;
            case TYPE_BBS:
                tableName = "bbs_area";
                break;
            case TYPE_BBS_POST:
                tableName = "bbs_forum";
                break;
        }

        return tableName;
    }

    private String getUniqueColumnName(int type)
    {
        String columnName = "";
        switch (type)
        {
            case TYPE_SERIAL:
                columnName = "SerialID";
                break;
            case TYPE_BBS:
                columnName = "fgid";
                break;
            case TYPE_BBS_POST:
                columnName = "tid";
                break;
        }
        return columnName;
    }

    /**
     * Groups by the key column so each key is listed once, latest favTime first. Rows whose
     * favTime is NULL also fail != '' and are left out.
     */
    private <T extends FavorableModel> ArrayList<T> queryFavor(int type, Class<T> cls)
    {
        init();
        String selection = "favTime" + " != ''";
        String orderBy = "favTime" + " desc";
        Cursor cursor = dbHandler.query(getTableName(type), null, selection, null, getUniqueColumnName(type), null, orderBy);
        return readCursorToList(cursor, cls);
    }

}
