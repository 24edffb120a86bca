/*
 * Keeps one carSize row per car holding its outer dimensions: length, width, height, wheelbase,
 * front and rear track, overhangs, the two corner values and the minimum ground gap.
 * insertOrUpdate replaces the car's row, and queryCarSize maps it back into a CarSize, reading
 * every column as a string. The data is passed straight in as arguments, so no setter has to be
 * called first.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.model.CarSize;

import java.util.ArrayList;

public class LocalCarSizeDao extends BaseDao {
	private static final String TAG = "LocalCarSizeDao";
	private static final String TABLE_NAME = "carSize";
	private ArrayList<CarSize> list;
	private static final LocalCarSizeDao localCarSizeDao = new LocalCarSizeDao();
	private LocalCarSizeDao() {

	}

	public static LocalCarSizeDao getInstance() {
		return localCarSizeDao;
	}

	/**
	 * Deleting by carid before inserting keeps one row per car, so a second call for the same
	 * carid overwrites the row instead of adding another.
	 */
	public void insertOrUpdate(CarSize carSize, String carid) {
		delete(carid);
		insert(carSize,carid);
	}

	public void insert(CarSize carSize, String carid) {
		init();
		dbHandler.beginTransaction();
		ContentValues cv = build(carSize, carid);
		dbHandler.insert(TABLE_NAME, "", cv);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * Looks the row up by carid, the same column that delete matches on.
	 */
	public CarSize queryCarSize(String carid) {
		init();
		String selection = " carid=?";
		Cursor cursor = dbHandler.query(TABLE_NAME, null, selection,
				new String[] { String.valueOf(carid) }, null, null, null);
		CarSize carSize = cursor2Object(cursor);
		cursor.close();
		return carSize;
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

	/**
	 * The carid argument is written next to the sizes, because queryCarSize and delete find rows
	 * by that column.
	 */
	private ContentValues build(CarSize carSize, String carid) {

		ContentValues cv = new ContentValues();
		cv.put("carid", carid);
		cv.put("OutSet_Length", carSize.getOutSet_Length());
		cv.put("OutSet_Width", carSize.getOutSet_Width());
		cv.put("OutSet_Height", carSize.getOutSet_Height());
		cv.put("OutSet_WheelBase", carSize.getOutSet_WheelBase());
		cv.put("OutSet_FrontTread", carSize.getOutSet_FrontTread());
		cv.put("OutSet_BackTread", carSize.getOutSet_BackTread());
		cv.put("OutSet_FhangLength",
				carSize.getOutSet_FhangLength());
		cv.put("OutSet_BhangLength",
				carSize.getOutSet_BhangLength());
		cv.put("OutSet_NearCorner",
				carSize.getOutSet_NearCorner());
		cv.put("OutSet_AwayCorner",
				carSize.getOutSet_AwayCorner());
		cv.put("OutSet_MinGapFromEarth",
				carSize.getOutSet_MinGapFromEarth());

		return cv;
	}

	/**
	 * Never returns null. With no row for the carid, the CarSize keeps its default fields; if
	 * there are several rows, only the first is read.
	 */
	private CarSize cursor2Object(Cursor cursor) {
		CarSize carSize = new CarSize();
		if (cursor.moveToNext()) {

			carSize.setCarid(cursor.getString(cursor
					.getColumnIndex("carid")));
			carSize.setOutSet_AwayCorner(cursor.getString(cursor
					.getColumnIndex("OutSet_AwayCorner")));
			carSize.setOutSet_BackTread(cursor.getString(cursor
					.getColumnIndex("OutSet_BackTread")));
			carSize.setOutSet_BhangLength(cursor.getString(cursor
					.getColumnIndex("OutSet_BhangLength")));
			carSize.setOutSet_FhangLength(cursor.getString(cursor
					.getColumnIndex("OutSet_FhangLength")));
			carSize.setOutSet_Height(cursor.getString(cursor
					.getColumnIndex("OutSet_Height")));
			carSize.setOutSet_Length(cursor.getString(cursor
					.getColumnIndex("OutSet_Length")));
			carSize.setOutSet_FrontTread(cursor.getString(cursor
					.getColumnIndex("OutSet_FrontTread")));
			carSize.setOutSet_MinGapFromEarth(cursor.getString(cursor
					.getColumnIndex("OutSet_MinGapFromEarth")));
			carSize.setOutSet_NearCorner(cursor.getString(cursor
					.getColumnIndex("OutSet_NearCorner")));
			carSize.setOutSet_WheelBase(cursor.getString(cursor
					.getColumnIndex("OutSet_WheelBase")));
			carSize.setOutSet_Width(cursor.getString(cursor
					.getColumnIndex("OutSet_Width")));
		}

		return carSize;
	}

}
