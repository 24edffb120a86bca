/*
 * Keeps the carid-less rows of the carParameter2 table, one per parameter key, with title, units,
 * name and updateTime. Rows in the same table that carry a carid belong to
 * LocalCarParameterHeaderDao. Both insert and delete walk the list set by setList, so setList has
 * to be called first.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 
 * 车款参数对象：性能参数、底盘转向、车身、发动机、变速箱等
 * 
 */
public class LocalCarParamDao extends BaseDao{
	private static final String TABLE_NAME = "carParameter2";
	private static final LocalCarParamDao localCarParamDao = new LocalCarParamDao();
	
	private ArrayList<CarParam> list;
	
	private LocalCarParamDao() {
		
	}

	public static LocalCarParamDao getInstance() {
		return localCarParamDao;
	}

	public void setList(ArrayList<CarParam> list) {
		this.list = list;
	}

	/**
	 * Works from the list given to setList, not from localParameterList. Deleting each key before
	 * inserting keeps one carid-less row per key: running it twice with keys A and B still leaves
	 * one A and one B.
	 */
	public void insertOrUpdate(ArrayList<CarParam> localParameterList) {

		delete();
		insert();

	}

	public void insert() {
		
		init();
		dbHandler.beginTransaction();
		
		for (int i = 0; i < list.size(); i++) {

			CarParam carPara = list.get(i);

			ContentValues cv = build(carPara);
			dbHandler.insert(TABLE_NAME, "", cv);

		}

		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Returns only rows whose carid is null. These are the rows build writes, since build puts no
	 * carid value.
	 */
	public ArrayList<CarParam> query() {
		init();
		Cursor cursor = dbHandler.query(TABLE_NAME, null, "carid is null", null, null,
				null, null);
		ArrayList<CarParam> list = cursor2List(cursor);
		cursor.close();
		return list;
	}

	public void delete() {
		init();
		dbHandler.beginTransaction();
		
		for (int i = 0; i < list.size(); i++) {

			CarParam carPara = list.get(i);
			// 重复数据直接删除
			String whereClause = " key=? and carid is null";
			dbHandler.delete(TABLE_NAME, whereClause,
					new String[] { String.valueOf(carPara.getKey()) });
		}

		dbHandler.commitTransaction();
		dbHandler.endTransaction();

	}

	private ContentValues build(CarParam carPara) {

		ContentValues cv = new ContentValues();
		cv.put("key", carPara.getKey());
		cv.put("title", carPara.getTitle());
		cv.put("units", carPara.getUnits());
		cv.put("name", carPara.getName());
		cv.put("updateTime", ToolBox.getMonth());
		return cv;
	}

	private ArrayList<CarParam> cursor2List(Cursor cursor) {

		ArrayList<CarParam> list = new ArrayList<CarParam>();
		while (cursor.moveToNext()) {
			CarParam carPara = new CarParam();
			carPara.setUpdateMonth(cursor.getString(cursor
					.getColumnIndex("updateTime")));
			carPara.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			carPara.setKey(cursor.getString(cursor
					.getColumnIndex("key")));
			carPara.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			carPara.setUnits(cursor.getString(cursor
					.getColumnIndex("units")));

			list.add(carPara);
		}
		return list;
	}
}
