/*
 * Stores promotions in the promotion table under two separate scopes: a city plus a dealer id, and
 * a city plus a serial id. Each insertOrUpdate overload first loads the promotion_id values
 * already stored for its scope. Then, within one transaction, it updates the matching rows and
 * inserts the new ones, stamping the scope columns into every row. The two query methods read
 * those scopes back: the serial query is sorted newest first and paged, while the dealer query
 * returns every row. The insertOrUpdate and getContentValues overloads differ only by parameter
 * order, so the argument order picks the scope.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * @category 文件名：BrandPromotionDao.java
 * @category 功能说明：车款促销Dao
 */
public class BrandPromotionDao extends BaseDao {

	private static final String TAG = "PromotionDao";
	private static BrandPromotionDao mPromotionDao = null;

	private BrandPromotionDao() {
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static BrandPromotionDao getInstance() {
		if (mPromotionDao == null) {
			mPromotionDao = new BrandPromotionDao();
		}
		return mPromotionDao;
	}

	public void insertOrUpdate(ArrayList<BrandPromotion> mPromotions,
			String mCityId, String mVenderId) {
		if (CollectionsWrapper.isEmpty(mPromotions)) {
			return;
		}
		init();
		dbHandler.beginTransaction();
		// Only ids stored under this city and dealer count as existing. The same promotion stored
		// under a serial id is not seen here, so it gets a second row.
		HashSet<String> syncIds = queryIdsByDealer(mVenderId, mCityId);
		// One Where object is reused for the whole loop. clear() at the top of each update branch
		// drops the previous promotion's conditions before the new ones are appended.
		Where where = new Where();
		for (BrandPromotion mPromotion : mPromotions) {
			String id = mPromotion.getPromotionID();
			if (syncIds.contains(id)) {
				// 需要更新操作
				where.clear();
				where.append("cityId", mCityId);
				where.append("dealerid", mVenderId);
				where.append("promotion_id", id);
				// The update filter repeats the scope used by queryIdsByDealer and adds
				// promotion_id, so only the row that query found is changed.
				dbHandler.update("promotion", getContentValues(mVenderId, mCityId, mPromotion), where.toString(), null);
			} else {
				// 需要插入操作
				dbHandler.insert("promotion", getContentValues(mVenderId, mCityId, mPromotion));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	public void insertOrUpdate(String mCityId, String mSerialid,ArrayList<BrandPromotion> mPromotions) {
		if (CollectionsWrapper.isEmpty(mPromotions)) {
			return;
		}
		init();
		dbHandler.beginTransaction();
		// Follows the same steps as the dealer overload, but existence is checked under city plus
		// serial id, and those two columns are the ones written.
		HashSet<String> syncIds = queryIdsBySerialId(mSerialid, mCityId);
		Where where = new Where();
		for (BrandPromotion mPromotion : mPromotions) {
			String id = mPromotion.getPromotionID();
			if (syncIds.contains(id)) {
				// 需要更新操作
				where.clear();
				where.append("cityId", mCityId);
				where.append("serialid", mSerialid);
				where.append("promotion_id", id);
				String whereStr = where.toString();
				dbHandler.update("promotion", getContentValues(mPromotion, mCityId, mSerialid), whereStr, null);
			} else {
				// 需要插入操作
				dbHandler.insert("promotion", getContentValues(mPromotion, mCityId, mSerialid));
			}
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		
	}

	public ArrayList<BrandPromotion> query(String cityId, String serialid,
			int pageindex) {
		init();
		dbHandler.beginTransaction();
		Where where = new Where();
		where.append("cityId", cityId);
		where.append("serialid", serialid);
		String orderby = "publishtime desc ";
		// Paging always starts at row 0 and grows by 10 per page. For example, pageindex 3 gives
		// "0,30", the newest 30 rows, so each call also returns all earlier pages; pageindex 0
		// gives no rows.
		String limit = "0," + pageindex * 10;
		Cursor cursor = dbHandler.query(false, "promotion", null, where.toString(), null, null, null, orderby, limit);
		ArrayList<BrandPromotion> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	/**
	 * Returns every dealer promotion for the city in table order, with no sort and no limit.
	 */
	public ArrayList<BrandPromotion> query(String cityId, String venderid) {
		init();
		dbHandler.beginTransaction();
		Where where = new Where();
		where.append("cityId", cityId);
		where.append("dealerid", venderid);
		Cursor cursor = dbHandler.query("promotion", null, where.toString(), null, null, null, null);
		ArrayList<BrandPromotion> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	/**
	 * Starts from the promotion's own values and adds the serial scope. The other overload adds
	 * dealerid instead, and neither one sets the column of the other scope.
	 */
	private ContentValues getContentValues(BrandPromotion mPromotion,
			String mCityId, String mSerialid) {
		ContentValues cv = mPromotion.getContentValues();
		cv.put("cityId", mCityId);
		cv.put("serialid", mSerialid);
		return cv;
	}

	private ContentValues getContentValues(String mVendorId, String mCityId,
			BrandPromotion mPromotion) {
		ContentValues cv = mPromotion.getContentValues();
		cv.put("cityId", mCityId);
		cv.put("dealerid", mVendorId);
		return cv;
	}

	private ArrayList<BrandPromotion> Cursor2List(Cursor cursor) {
		ArrayList<BrandPromotion> list = new ArrayList<BrandPromotion>();
		while (cursor.moveToNext()) {
			list.add(new BrandPromotion(cursor));
		}
		return list;
	}

	/**
	 * This filter must match the one used by the dealer overload's update, so that an id found
	 * here names a row that the update can reach.
	 */
	private HashSet<String> queryIdsByDealer(String dealerId, String cityId) {
		Where where = new Where();
		where.append("cityId", cityId);
		where.append("dealerid", dealerId);
		Cursor cursor = dbHandler.query("promotion", new String[] { "promotion_id" },where.toString(), null, null);
		return singleCursorToList(cursor);
	}

	private HashSet<String> queryIdsBySerialId(String serialId, String cityId) {
		Where where = new Where();
		where.append("cityId", cityId);
		where.append("serialid", serialId);
		Cursor cursor = dbHandler.query("promotion", new String[] { "promotion_id" }, where.toString(), null, null);
		return singleCursorToList(cursor);
	}
}
