/*
 * Stores per-car parameter rows in carParameter2, the same table LocalCarParamDao uses, but each
 * row here carries the car's carid. The rows come from the list held by setList. insertOrUpdate
 * deletes that list's keys for the car and then inserts them again, and queryDB reads every row
 * for the car back into CarParam objects.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 车款参数的header，应该是包含表头的意思
 * 
 * 
 */

public class LocalCarParameterHeaderDao extends BaseDao{
	private static final String TAG = "LocalCarParameterHeaderDao";
	private static final String TABLE_NAME = "carParameter2";
	private static final LocalCarParameterHeaderDao localCarParameterHeaderDao = new LocalCarParameterHeaderDao();
	
	private ArrayList<CarParam> list;
	
	private LocalCarParameterHeaderDao() {
		
	}

	public static LocalCarParameterHeaderDao getInstance() {
		return localCarParameterHeaderDao;
	}

	
	public void setList(ArrayList<CarParam> list) {
		this.list = list;
	}

	/**
	 * Uses the list from setList rather than localParamList, so setList must be called first.
	 */
	public void insertOrUpdate(ArrayList<CarParam> localParamList, String carid) {
		delete(carid);
		insert(carid);
	}

	public void insert(String carid) {
		init();
		dbHandler.beginTransaction();
		
		for (int i = 0; i < list.size(); i++) {

			CarParam carPara = list.get(i);
			ContentValues cv = build(carPara, carid);
			dbHandler.insert(TABLE_NAME, "", cv);
		}

		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Rows without a carid never match carid=?, so the shared carid-less rows written by
	 * LocalCarParamDao are not returned.
	 */
	public ArrayList<CarParam> queryDB(String carid) {
		init();
		String selection = " carid=?";
		Cursor cursor = dbHandler.query(TABLE_NAME, null, selection,
				new String[] { String.valueOf(carid) }, null, null, null);
		ArrayList<CarParam> list = cursor2List(cursor);
		cursor.close();
		return list;
	}

	/**
	 * Removes only the keys in the current list. A key stored earlier for this car but missing
	 * from the list now stays. For carid "12" with keys A and B, only rows (12,A) and (12,B) are
	 * deleted.
	 */
	public void delete(String carid) {
		init();
		dbHandler.beginTransaction();
		
		for (int i = 0; i < list.size(); i++) {

			CarParam carPara = list.get(i);
			// 重复数据直接删除
			String whereClause = " carid=? and key=?";
			dbHandler.delete(TABLE_NAME, whereClause, new String[] {
					String.valueOf(carid), String.valueOf(carPara.getKey()) });
		}

		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	private ContentValues buildupdate(CarParam carPara) {
		ContentValues cv = new ContentValues();
		cv.put("updateTime", ToolBox.getMonth());
		return cv;
	}

	private ContentValues build(CarParam carPara, String carid) {

		ContentValues cv = new ContentValues();
		cv.put("carid", carid);
		cv.put("name", carPara.getName());
		cv.put("key", carPara.getKey());
		cv.put("title", carPara.getTitle());
		cv.put("units", carPara.getUnits());
		cv.put("updateTime", ToolBox.getMonth());
		return cv;
	}

	private ArrayList<CarParam> cursor2List(Cursor cursor) {

		ArrayList<CarParam> list = new ArrayList<CarParam>();
		while (cursor.moveToNext()) {
			CarParam carPara = new CarParam();

			carPara.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
			
			carPara.setUpdateMonth(cursor.getString(cursor.getColumnIndex("updateTime")));
			carPara.setName(cursor.getString(cursor.getColumnIndex("name")));
			carPara.setKey(cursor.getString(cursor.getColumnIndex("key")));
			carPara.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			carPara.setUnits(cursor.getString(cursor.getColumnIndex("units")));

			list.add(carPara);
		}
		return list;
	}

}
