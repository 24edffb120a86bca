/*
 * Caches comment entries for each car id in the brand_comment table through one shared instance.
 * insertOrUpdate reads the newsid values already stored for that car, then, inside one
 * transaction, updates the rows whose id is already present and inserts the rest, tagging each row
 * with the car id. query reads back every row for a car with no ordering or paging, and
 * cursor2List turns the cursor into model objects one row at a time.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * @category 文件名：BrandCommentDao.java
 * @category 功能说明：口碑评论
 */
public class BrandCommentDao extends BaseDao {

	private static BrandCommentDao mBrandCommentDao = null;
	private static final String TAG = "BrandCommentDaoo";
	
	private BrandCommentDao() {
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static BrandCommentDao getInstance() {
		// Created lazily on the first call; every later call returns that same object.
		if (mBrandCommentDao == null) {
			mBrandCommentDao = new BrandCommentDao();
		}
		return mBrandCommentDao;
	}

	public void insertOrUpdate(ArrayList<BrandComent> mComents, String carId) {
		// Returning before init and beginTransaction means an empty or null list opens no
		// transaction and writes nothing.
		if (CollectionsWrapper.isEmpty(mComents)) {
			return;
		}
		init();
		dbHandler.beginTransaction();
		// The ids are read after beginTransaction, so the existence check and the writes fall in
		// the same transaction. syncIds is not changed inside the loop, so an id that appears
		// twice in the input and was not already stored is inserted once for each occurrence.
		HashSet<String> syncIds = queryIds(carId);
		for (BrandComent mComent : mComents) {
			String id = mComent.getmNewId();
			if (syncIds.contains(id)) {
				String where = getWhere("newsid", id) + " and " + getWhere("carid", carId);
				// 需要更新操作
				dbHandler.update("brand_comment", getContentValue(mComent, carId), where, null);
			} else {
				// 需要插入操作
				dbHandler.insert("brand_comment", getContentValue(mComent, carId));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * brand_Comment 转换 ContentValues
	 * 
	 * @param mComent
	 * @param mCarId
	 * @return
	 */
	private ContentValues getContentValue(BrandComent mComent, String mCarId) {
		ContentValues mValues = mComent.getContentValues();
		// String concatenation turns a null car id into the text "null" rather than a database
		// NULL, and that text is what later where clauses must match.
		mValues.put("carid", ""+mCarId);
		return mValues;
	}

	/**
	 * 根据条件获取本地的口碑列表
	 * 
	 * @return
	 */
	public ArrayList<BrandComent> query(String carid) {
		init();
		dbHandler.beginTransaction();
		String where = getWhere("carid", carid);
		Cursor cursor = dbHandler.query("brand_comment", null, where, null, null, null, null);
		ArrayList<BrandComent> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	/**
	 * 将cursor转化为Arralist
	 * 
	 * @param cursor
	 * @return
	 */
	public ArrayList<BrandComent> cursor2List(Cursor cursor) {
		ArrayList<BrandComent> newsList = new ArrayList<BrandComent>();
		BrandComent brandComment = null;
		while (cursor.moveToNext()) {		
			brandComment = new BrandComent(cursor);
			newsList.add(brandComment);
		}
		return newsList;
	}

	/**
	 * 获取所有的newsid
	 * 
	 * @param carId
	 * @return
	 */
	private HashSet<String> queryIds(String carId) {
		String where = getWhere("carid", carId);
		Cursor cursor = dbHandler.query("brand_comment", new String[] { "newsid" }, where, null, null);
		return singleCursorToList(cursor);
	}
}
