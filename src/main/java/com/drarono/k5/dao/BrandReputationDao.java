/*
 * Caches reputation entries in brand_reputation, keyed by topicid within a serial id and level.
 * insertOrUpdate loads the existing topicids for that pair, then, in one transaction, updates
 * those rows and inserts the others, writing serialid and level into each one. query returns rows
 * newest first by the updated column, paged 15 at a time from row 0.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * @category 文件名：BrandReputationDao.java
 * @category 功能说明：口碑信息本地Dao
 */
public class BrandReputationDao extends BaseDao {

	private static BrandReputationDao mBrandReputationDao = null;
	private final static String TAG = "LocalBrandReputationDao";

	private BrandReputationDao() {
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static BrandReputationDao getInstance() {
		if (mBrandReputationDao == null) {
			mBrandReputationDao = new BrandReputationDao();
		}
		return mBrandReputationDao;
	}

	/**
	 * 插入或更新本地的口碑列表
	 */
	public void insertOrUpdate(ArrayList<BrandReputation> mBrandReputations, String mSerialId, String mLevel) {

		if (CollectionsWrapper.isEmpty(mBrandReputations)) {
			return;
		}
		init();
		dbHandler.beginTransaction();
		HashSet<String> syncIds = queryIds(mSerialId, mLevel);
		for (BrandReputation mReputation : mBrandReputations) {
			// Null entries are skipped rather than ending the batch, so the remaining items are
			// still written.
			if (mReputation == null) {
				continue;
			}
			String id = mReputation.getReputationId();
			if (syncIds.contains(id)) {
				// 需要更新操作
				String where = getWhere("topicid", id) + " and " + getWhere("serialid", mSerialId) + " and " + getWhere("level", mLevel);
				dbHandler.update("brand_reputation", getContentValue(mReputation, mSerialId, mLevel), where, null);
			} else {
				dbHandler.insert("brand_reputation", getContentValue(mReputation, mSerialId, mLevel));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * 口碑信息转换 ContentValues
	 * 
	 * @param mReputation
	 * @param mSerialId
	 * @param mLevel
	 * @return
	 */
	private ContentValues getContentValue(BrandReputation mReputation, String mSerialId, String mLevel) {
		ContentValues mValues = mReputation.getContentValues();
		mValues.put("level", mLevel);
		mValues.put("serialid", mSerialId);
		return mValues;
	}

	/**
	 * 根据条件获取本地的口碑列表
	 * 
	 * @return
	 */
	public ArrayList<BrandReputation> query(String serialid, int level, int pageindex) {
		init();
		dbHandler.beginTransaction();
		String orderby = "updated desc ";
		// Each page adds 15 rows from the start: pageindex 2 gives "0,30", the first 30 rows,
		// which covers pages one and two together.
		String limit = "0," + pageindex * 15;
		Where where = new Where();
		where.append("serialid", serialid);
		where.append("level", "" + level);
		Cursor cursor = dbHandler.query(false, "brand_reputation", null, where.toString(), null, null, null, orderby, limit);
		ArrayList<BrandReputation> list = cursor2List(cursor);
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
	private ArrayList<BrandReputation> cursor2List(Cursor cursor) {
		ArrayList<BrandReputation> reputationList = new ArrayList<BrandReputation>();
		BrandReputation mReputation = null;
		while (cursor.moveToNext()) {
			mReputation = new BrandReputation(cursor);
			reputationList.add(mReputation);
		}
		return reputationList;
	}

	/**
	 * 获取所有的topicid
	 * 
	 * @param serialId
	 * @param mLevel
	 * @return
	 */
	private HashSet<String> queryIds(String serialId, String mLevel) {
		Where where = new Where();
		where.append("serialid", serialId);
		where.append("level", "" + mLevel);
		Cursor cursor = dbHandler.query("brand_reputation", new String[] { "topicid" }, where.toString(), null, null);
		return singleCursorToList(cursor);
	}
}
