/*
 * Caches a car's color choices in the carColor table, one row per color, keyed by carid and
 * colorid. A filePath column is filled in after an image is saved. The rows to insert come from
 * the list held by setList, so setList must run before insert or insertOrUpdate. filePath values
 * come either from a separate list or from the LocalBaseDao update method. queryCarColor turns
 * every row for a car back into CarColor objects.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.drarono.k5.model.CarColor;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class LocalCarColorDao extends BaseDao implements LocalBaseDao {
	private static final String TAG = "LocalCarColorDao";
	private static final String TABLE_NAME = "carColor";
	private static final LocalCarColorDao localCarColorDao = new LocalCarColorDao();
	
	/**
	 * Set by setList and read only by insert; a null list fails at list.size().
	 */
	private ArrayList<CarColor> list;

	private LocalCarColorDao() {
		
	}

	public static LocalCarColorDao getInstance() {
		return localCarColorDao;
	}

	public void setList(ArrayList<CarColor> list) {
		this.list = list;
	}

	/**
	 * First removes the car's rows, then reinserts them from the list given to setList. Last, it
	 * copies each filePath from localColorList onto rows with the same colorid. This order matters
	 * because the new rows must exist before their paths can be written.
	 */
	public void insertOrUpdate(ArrayList<CarColor> localColorList, String carid) {
		delete(carid);
		insert(carid);
		update(localColorList);
	}

	public void insert(String carid) {
		init();
		dbHandler.beginTransaction();

		for (int i = 0; i < list.size(); i++) {

			CarColor carColor = list.get(i);

			ContentValues cv = build(carColor, carid);
			dbHandler.insert(TABLE_NAME, "", cv);

		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Rows are matched on colorid alone, so a colorid shared by several cars gets its filePath set
	 * on every one of those cars' rows.
	 */
	public void update(ArrayList<CarColor> localColorList) {
		init();
		dbHandler.beginTransaction();
		for (int i = 0; i < localColorList.size(); i++) {
			CarColor carColor = localColorList.get(i);
			ContentValues cv = buildupdate(carColor);
			String whereClause = " colorid=?";
			dbHandler.update(TABLE_NAME, cv, whereClause,
					new String[] { String.valueOf(carColor.getColorid()) });
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();

	}

	public ArrayList<CarColor> queryCarColor(String carid) {
		init();
		String selection = " carid=?";
		Cursor cursor = dbHandler.query(TABLE_NAME, null, selection,
				new String[] { String.valueOf(carid) }, null, null, null);
		ArrayList<CarColor> list = cursor2List(cursor);
		cursor.close();
		return list;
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

	private ContentValues buildupdate(CarColor carColor) {
		ContentValues cv = new ContentValues();
		cv.put("filePath", carColor.getFilePath());
		return cv;
	}

	private ContentValues build(CarColor carColor, String carid) {

		ContentValues cv = new ContentValues();
		cv.put("carid", carid);
		cv.put("Name", carColor.getName());
		cv.put("RGB", carColor.getRGB());
		cv.put("colorid", carColor.getColorid());
		cv.put("Url", carColor.getUrl());
		// updateTime is set from ToolBox.getMonth(). filePath is not set here and stays unset
		// until one of the update methods runs.
		cv.put("updateTime", ToolBox.getMonth());
		return cv;
	}

	private ArrayList<CarColor> cursor2List(Cursor cursor) {

		ArrayList<CarColor> list = new ArrayList<CarColor>();
		while (cursor.moveToNext()) {
			CarColor carColor = new CarColor();

			carColor.setCarid(cursor.getString(cursor
					.getColumnIndex("carid")));
			carColor.setName(cursor.getString(cursor
					.getColumnIndex("Name")));
			carColor.setRGB(cursor.getString(cursor.getColumnIndex("RGB")));
			carColor.setColorid(cursor.getString(cursor
					.getColumnIndex("colorid")));
			carColor.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
			carColor.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updateTime")));
			carColor.setFilePath(cursor.getString(cursor
					.getColumnIndex("filePath")));

			list.add(carColor);
		}

		return list;
	}

	@Override
	public void update(Object object, String filepath) {
		// The object must be a CarColor, or the cast throws ClassCastException; the row to change
		// is found by its colorid.
		CarColor carColor = (CarColor) object;
		init();
		ContentValues cv = buildupdate(filepath);
		Log.v(TAG, "filepath=" + filepath);
		String whereClause = " colorid=?";
		dbHandler.update(TABLE_NAME, cv, whereClause,
				new String[] { String.valueOf(carColor.getColorid()) });
	}

	private ContentValues buildupdate(String filepath) {
		ContentValues cv = new ContentValues();
		cv.put("filePath", filepath);
		return cv;
	}
}
