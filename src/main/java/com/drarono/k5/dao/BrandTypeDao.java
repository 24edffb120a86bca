/*
 * Caches car summaries for one series in the brandType table. insertAndDelete gets the Car_ID
 * values stored for the series, then, in one transaction, updates those rows and inserts the
 * others. It adds the series id and name to each row and skips null entries. query returns the
 * series' rows sorted by CarYearType, largest first. queryIds and query share the same two-part
 * filter, so the ids checked for updates come from the same rows that query reads.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * @category 文件名：BrandTypeDao.java
 * @category 功能说明：品牌车型dao
 */
public class BrandTypeDao extends BaseDao {

	private static BrandTypeDao mBrandTypeDao = null;
	private String TAG = "BrandTypeDao";

	private BrandTypeDao() {
	}

	public static BrandTypeDao getInstance() {
		if (mBrandTypeDao == null) {
			mBrandTypeDao = new BrandTypeDao();
		}
		return mBrandTypeDao;
	}

	public void insertAndDelete(ArrayList<CarSummary> mCarSummaries,
			String serialId, String seriesName) {
		// 更新车款总览
		if (CollectionsWrapper.isEmpty(mCarSummaries)) {
			return;
		}

		init();
		dbHandler.beginTransaction();
		// The ids are read inside the transaction, before any write, so ids inserted during this
		// loop are not in the set. A Car_ID that is repeated in the input and not already stored
		// is inserted twice.
		HashSet<String> syncIds = queryIds(serialId);// 等量插入，等量更新
		String id = null;
		for (CarSummary mCarSummary : mCarSummaries) {
			if (null != mCarSummary) {
				id = mCarSummary.getmCarID();
				if (syncIds.contains(id)) {
					// update操作
					String whereClause = "Car_ID =? and seriesId=? ";
					// Both values are bound as arguments rather than placed in the clause text.
					String[] whereArgs = new String[] {
							String.valueOf(mCarSummary.getmCarID()),
							String.valueOf(serialId) };
					// The update matches on Car_ID and seriesId only, without the Car_Name
					// condition that queryIds applies.
					dbHandler.update("brandType",
							getContentValues(mCarSummary, serialId, seriesName),
							whereClause, whereArgs);
				} else {
					// insert操作
					dbHandler.insert("brandType",
							getContentValues(mCarSummary, serialId, seriesName));
				}
			}
		}

		// 数据库事务处理
		dbHandler.commitTransaction();
		dbHandler.endTransaction();

	}

	public ArrayList<CarSummary> query(String serialId) {
		init();
		dbHandler.beginTransaction();
		// The descending sort on CarYearType returns the larger year values first.
		String order = "CarYearType desc";
		Where where = new Where();
		where.append("seriesId", serialId);
		where.append("Car_Name", "", false);
		Cursor cursor = dbHandler.query("brandType", null, where.toString(),
				null, null, null, order);
		ArrayList<CarSummary> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	/**
	 * 将车款实体类转换为ContentValue
	 * 
	 * @param mSummary
	 * @param mSeriesId
	 * @return
	 */
	private ContentValues getContentValues(CarSummary mSummary,
			String mSeriesId, String mSeriesName) {
		// The series id and name are put after the summary's own values, so they replace any
		// seriesId or Series_Name the summary already set.
		ContentValues values = mSummary.getContentValues();
		values.put("seriesId", mSeriesId);
		values.put("Series_Name", mSeriesName);
		return values;
	}

	/**
	 * cursor to carSummary List
	 * 
	 * @param cursor
	 * @return
	 */
	private ArrayList<CarSummary> cursor2List(Cursor cursor) {
		ArrayList<CarSummary> list = new ArrayList<CarSummary>();
		CarSummary summary;
		while (cursor.moveToNext()) {
			summary = new CarSummary(cursor);
			list.add(summary);
		}
		return list;
	}

	/**
	 * 获取当前车型分类下所有id carSummary.getID
	 * 
	 * @param serialId
	 * @return
	 */
	private HashSet<String> queryIds(String serialId) {
		Where where = new Where();
		where.append("seriesId", serialId);
		where.append("Car_Name", "", false);
		Cursor cursor = dbHandler.query("brandType",
				new String[] { "Car_ID" }, where.toString(), null, null);
		return singleCursorToList(cursor);
	}

}
