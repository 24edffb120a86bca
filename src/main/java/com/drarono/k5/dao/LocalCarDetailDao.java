/*
 * Keeps one car_detail row per car. The string given to setValues is stored in the key column next
 * to the carid, and updateTime records when it was written. insertOrUpdate must come after
 * setValues, because insert reads that field instead of taking an argument.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.model.CarParamValue;
import com.drarono.k5.tool.ToolBox;

public class LocalCarDetailDao  extends BaseDao{
	private static final String TAG = "LocalCarDetailDao";
	private static final String TABLE_NAME = "car_detail";
	private static final LocalCarDetailDao localCarDetailDao = new LocalCarDetailDao();
	
	private String values;
	private LocalCarDetailDao() {
		
	}

	public static LocalCarDetailDao getInstance(){
		return localCarDetailDao;
	}
	
	public void setValues(String values){
		this.values = values;
	}
	
	/**
	 * Deleting first means this path leaves at most one row per carid. insert then writes key and
	 * carid, and update adds the updateTime stamp to that row.
	 */
	public void insertOrUpdate(String carid){
		delete(carid);
		insert(carid);
		update(carid);
	}
	
	public void insert(String carid) {
		init();
		dbHandler.beginTransaction();
		ContentValues cv = build(carid);
		dbHandler.insert(TABLE_NAME, "", cv);

		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	public void update(String carid) {
		init();
		dbHandler.beginTransaction();
		ContentValues cv = buildupdate();
		String whereClause = " carid=?";
		dbHandler.update(TABLE_NAME, cv, whereClause, new String[] { String.valueOf(carid) });

		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Never returns null. With no matching row, the CarParamValue comes back with no fields set;
	 * with several rows, only the first is read.
	 */
	public CarParamValue queryDB(String carid) {
		init();
		String selection = " carid=?";
		Cursor cursor = dbHandler.query(TABLE_NAME, null, selection,
				new String[] { String.valueOf(carid) }, null, null, null);
		CarParamValue paramValue = cursor2Object(cursor);
		cursor.close();
		return paramValue;
	}

	public void delete(String carid) {
		init();
		dbHandler.beginTransaction();
		String whereClause = " carid=?";
		dbHandler.delete(TABLE_NAME, whereClause,
				new String[] { String.valueOf(carid) });
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	private ContentValues build(String carid) {

		ContentValues cv = new ContentValues();
		cv.put("key", values);
		cv.put("carid", carid);
		return cv;
	}

	private ContentValues buildupdate() {
		ContentValues cv = new ContentValues();
		cv.put("updateTime", ToolBox.getMonth());
		return cv;
	}

	private CarParamValue cursor2Object(Cursor cursor) {

		CarParamValue paramValue = new CarParamValue();
		if (cursor.moveToFirst()) {
			paramValue.setKey(cursor.getString(cursor
					.getColumnIndex("key")));
			paramValue.setCarid(cursor.getString(cursor
					.getColumnIndex("carid")));
			paramValue.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updateTime")));
		}

		return paramValue;
	}
}
