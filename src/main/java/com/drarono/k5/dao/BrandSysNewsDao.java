/*
 * Caches news items in brand_sysnews for each car id, city id and time value. insertOrUpdate finds
 * which newsids already exist for the car and city, then, in one transaction, updates those rows
 * and inserts the rest. Each row is built by build and stamped with the current clock time. query
 * reads back up to pageSize rows for a car, city and time, treating a null time as its own key,
 * and cursor2List copies each named column into a BrandNews.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class BrandSysNewsDao extends BaseDao {

	// 车款新闻数据库缓存类
	
	private static BrandSysNewsDao brandSysNewsDao;
	private static final String TABLE_NAME = "brand_sysnews";
	private static final String TAG = "BrandSysNewsDao";

	private BrandSysNewsDao() {
	}

	public static BrandSysNewsDao getInstance() {
		if (brandSysNewsDao == null) {
			brandSysNewsDao = new BrandSysNewsDao();
		}
		return brandSysNewsDao;
	}

	public void insertOrUpdate(ArrayList<BrandNews> list, int carid, String cityid, String cTime) {
		// 因为有旧的已有的新闻更新了，有的是新增的
		// 这里多一个步骤：所以要找出已有新闻，然后根据更新和插入的规则做
		
		HashSet<String> newsids = queryIds(carid, cityid);
		
		// The queryIds call above runs before init and beginTransaction, which is why queryIds
		// calls init itself; the existing ids are therefore read outside the transaction that does
		// the writes. The list must not be null, because there is no empty check and list.size()
		// is called on it.
		init();
		dbHandler.beginTransaction();
		for (int i = 0; i < list.size(); i++) {
			BrandNews news = list.get(i);
			String newsid = news.getNewsid();
			ContentValues cv = build(news, carid, cityid, cTime);
			// Existence is checked only by car and city, not by time. A news item stored under
			// another time value is therefore updated in place, and its time column is overwritten
			// with cTime.
			if (newsids.contains(newsid)) {
				// 需要更新操作
				Where where = new Where();
				where.append("carid", "" + carid);
				where.append("cityid", cityid);
				where.append("newsid", news.getNewsid());
				dbHandler.update(TABLE_NAME, cv, where.toString(), null);
			} else {
				dbHandler.insert(TABLE_NAME, "", cv);
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * 更具车型id、城市id、获取新闻的newsid
	 * 
	 * @param carid
	 * @param cityid
	 * @return
	 */
	private HashSet<String> queryIds(int carid, String cityid) {
		init();
		Where where = new Where();
		where.append("carid", "" + carid);
		where.append("cityid", cityid);
		Cursor cursor = dbHandler.query(TABLE_NAME, new String[] { "newsid" }, where.toString(), null, null);
		return singleCursorToList(cursor);
	}

	/**
	 * 更具车型id、城市id、更新时间以及获取新闻
	 * 
	 * @param carid
	 * @param pageSize
	 * @param cityid
	 * @param cTime
	 * @return
	 */
	public ArrayList<BrandNews> query(int carid, int pageSize, String cityid, String cTime) {
		init();
		dbHandler.beginTransaction();
		String where = null;
		String[] whereArgs = null;
		// In SQL an equality test against NULL never matches, so a null cTime needs the "is null"
		// form to find rows saved with a null time.
		if (cTime == null) {
			where = "carid=" + carid + " and cityid=? and time is null";
			whereArgs = new String[] { String.valueOf(cityid) };
		} else {
			where = "carid=" + carid + " and cityid=? and time=?";
			whereArgs = new String[] { String.valueOf(cityid), cTime };
		}
		// carid is an int written straight into the clause, while cityid and cTime are bound as
		// arguments. A limit of "0," + pageSize, for example 20, returns at most the first 20
		// matching rows, with no stated order.
		Cursor cursor = dbHandler.query(false, TABLE_NAME, null, where, whereArgs, null, null, null, "0," + pageSize);

		ArrayList<BrandNews> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	public ArrayList<BrandNews> cursor2List(Cursor cursor) {
		ArrayList<BrandNews> newsList = new ArrayList<BrandNews>();
		BrandNews news = null;
		while (cursor.moveToNext()) {
			news = new BrandNews();
			// Columns are looked up by name on every row, so each named column must exist in the
			// table; getColumnIndex returns -1 for a missing one.
			news.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
			news.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
			news.setTime(cursor.getString(cursor.getColumnIndex("time")));
			news.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			news.setNewsid(cursor.getString(cursor.getColumnIndex("newsid")));
			news.setPublishtime(cursor.getString(cursor.getColumnIndex("publishtime")));
			news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			news.setFacetitle(cursor.getString(cursor.getColumnIndex("facetitle")));
			news.setFilepath(cursor.getString(cursor.getColumnIndex("filepath")));
			news.setAllcount(cursor.getString(cursor.getColumnIndex("allcount")));
			news.setPicAlbum(cursor.getString(cursor.getColumnIndex("picAlbum")));
			news.setContent(cursor.getString(cursor.getColumnIndex("content")));
			news.setHistoryTime(cursor.getString(cursor.getColumnIndex("history_time")));
			newsList.add(news);
		}
		Logger.d(TAG, "newsList.size() = " + newsList.size());
		return newsList;
	}

	private ContentValues build(BrandNews news, int carid, String cityid, String cTime) {

		ContentValues cv = new ContentValues();
		// carid is stored as a number; query compares it in unquoted SQL form, and cursor2List
		// reads it back as a string.
		cv.put("carid", carid);
		cv.put("cityid", cityid);
		cv.put("time", cTime);
		cv.put("newsid", news.getNewsid());
		cv.put("title", news.getTitle());
		cv.put("publishtime", news.getPublishtime());
		cv.put("facetitle", news.getFacetitle());
		cv.put("filepath", news.getFilepath());
		cv.put("allcount", news.getAllcount());
		cv.put("content" , news.getContent());
		cv.put("picAlbum",news.getPicAlbum());
		// 更新时间，这个最后加
		cv.put("updateTime", System.currentTimeMillis());
		cv.put("history_time" , news.getHistoryTime() );
		return cv;
	}

}
