/*
 * Stores and reads evaluation comments in the evatable table, keyed by evaid. insert writes one
 * row taken from a map, queryCount counts the rows for a key, and queryDao turns those rows back
 * into BrandContentedDetail objects through Cursor2List. Every public method calls init() first
 * and wraps its database work in a transaction on dbHandler.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BrandContentedDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class EvalDao extends BaseDao
{

    private static final String TAG = "LocalEvalDao";
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static EvalDao mEvalDao;

    private EvalDao()
    {
    }

    public static EvalDao getInstance()
    {
        if (null == mEvalDao)
        {
            mEvalDao = new EvalDao();
        }
        return mEvalDao;
    }
    /**
     * Copies five map entries into columns. Map key "name" goes to column names and "time" goes to
     * column times, so callers must use these map keys, not the column names. A missing key stores
     * NULL in its column.
     */
    public void insert(HashMap<String,String> hashMap){
        init();
        dbHandler.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("imgurl",hashMap.get("imgurl"));
        cv.put("names",hashMap.get("name"));
        cv.put("times",hashMap.get("time"));
        cv.put("content",hashMap.get("content"));
        cv.put("evaid",hashMap.get("evaid"));
        dbHandler.insert("evatable",cv);
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }
    /**
     * Returns the count as text, for example "3". count(*) always produces exactly one row, so the
     * unchecked moveToNext lands on it, and a key with no rows returns "0".
     */
    public String queryCount(String evaid){
        init();
        dbHandler.beginTransaction();
        String sql = "select count(*) counts from evatable where evaid=?";
        Cursor cursor = dbHandler.rawQuery(sql,new String[] { String.valueOf(evaid) });
        cursor.moveToNext();
        String count = cursor.getString(cursor.getColumnIndex("counts"));
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return count;
    }
    public ArrayList<BrandContentedDetail> queryDao(String evaid){
        init();
        dbHandler.beginTransaction();

        String selection = " evaid=?";
        Cursor cursor = dbHandler.query("evatable",null,selection,new String[] { String.valueOf(evaid) },null,null,null);
        ArrayList<BrandContentedDetail> list = Cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    /**
     * Reads back names, imgurl, times and content only. evaid is not copied into the model.
     */
    private ArrayList<BrandContentedDetail> Cursor2List(Cursor cursor){
        ArrayList<BrandContentedDetail> list = new ArrayList<BrandContentedDetail>();
        while(cursor.moveToNext()){
            BrandContentedDetail brandContentedDetail = new BrandContentedDetail();
            brandContentedDetail.setUserName(cursor.getString(cursor.getColumnIndex("names")));
            brandContentedDetail.setLogo(cursor.getString(cursor.getColumnIndex("imgurl")));
            brandContentedDetail.setTime(cursor.getString(cursor.getColumnIndex("times")));
            brandContentedDetail.setComment(cursor.getString(cursor.getColumnIndex("content")));
            list.add(brandContentedDetail);
        }
        return list;
    }
}
