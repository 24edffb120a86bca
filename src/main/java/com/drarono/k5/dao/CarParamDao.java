/*
 * Stores car parameter rows in carParameter2 in two groups: header rows with a null carid, and
 * rows tagged with a car id. Each insertAndDelete overload deletes its whole group and reinserts
 * the given list in one transaction, skipping null entries, so each group holds only the latest
 * list. queryHeader and query read those groups back in table order.
 */
package com.drarono.k5.dao;

import android.database.Cursor;

import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;

/**
 * 
 * @category 文件名：CarParamDao.java
 * @category 功能说明：车款下面的秘闻参数数据库接口
 */

public class CarParamDao extends BaseDao {

	private static CarParamDao mCarParamDao = null;
	private final static String TAG = "LocalCarParamDao";

	private CarParamDao() {
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static CarParamDao getInstance() {
		if (mCarParamDao == null) {
			mCarParamDao = new CarParamDao();
		}
		return mCarParamDao;
	}

	/**
	 * 插入车款参数条目总览
	 * 
	 * @param mParameterList
	 */
	public void insertAndDelete(ArrayList<CarParam> mParameterList) {
		// An empty or null list returns before the delete, so the rows already stored are kept.
		if (CollectionsWrapper.isEmpty(mParameterList)) {
			return;
		}
		init();
		dbHandler.beginTransaction();
		// 删除已有ID为空的标题
		String whereClause = "carid is null";
		// Deletes every header row before inserting. The rows given here are inserted with their
		// own values, and they appear in queryHeader only if those values leave carid null.
		dbHandler.delete("carParameter2", whereClause, null);
		for (CarParam carParam : mParameterList) {
			if (carParam == null) {
				continue;
			}
			// 而标题，肯定是直接插入
			dbHandler.insert("carParameter2", carParam.getContentValues());
		}

		// 数据库事务处理
		dbHandler.commitTransaction();
		dbHandler.endTransaction();

	}

	/**
	 * 获取已有条目总览
	 * 
	 * @return
	 */
	public ArrayList<CarParam> queryHeader() {
		init();
		dbHandler.beginTransaction();
		String where = "carid is null";
		Cursor cursor = dbHandler.query("carParameter2", null, where, null, null, null, null);
		ArrayList<CarParam> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	/**
	 * 插入车款参数
	 * 
	 * @param mParams
	 * @param mCarId
	 */
	public void insertAndDelete(ArrayList<CarParam> mParams, String mCarId) {
		if (CollectionsWrapper.isEmpty(mParams)) {
			return;
		}
		init();
		dbHandler.beginTransaction();
		// 删除已有的carid的条目信息
		String whereClause = getWhere("carid", mCarId);
		// The delete runs in the same transaction as the inserts, so the old rows for this car are
		// replaced together with the new ones.
		dbHandler.delete("carParameter2", whereClause, null);
		// 都把车款类型添加carid
		for (CarParam carParam : mParams) {
			if (carParam == null) {
				continue;
			}
			// Sets carid on the caller's objects before their values are built. The list passed in
			// is therefore changed, and each row matches later query calls for this car.
			carParam.setCarid(mCarId);
			// 直接插入
			dbHandler.insert("carParameter2", carParam.getContentValues());
		}
		// 数据库事务处理
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	/**
	 * 获取车款参数
	 * 
	 * @param mCarid
	 * @return
	 */
	public ArrayList<CarParam> query(String mCarid) {
		init();
		dbHandler.beginTransaction();
		String where = "carid =?";
		// An equality test with a bound value never matches a NULL carid, so header rows are read
		// only through queryHeader. A null id is bound as the text "null".
		Cursor cursor = dbHandler.query("carParameter2", null, where, new String[] { String.valueOf(mCarid) }, null, null, null);
		ArrayList<CarParam> list = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	private ArrayList<CarParam> cursor2List(Cursor cursor) {
		ArrayList<CarParam> list = new ArrayList<CarParam>();
		CarParam carPara = null;
		while (cursor.moveToNext()) {
			carPara = new CarParam(cursor);
			list.add(carPara);
		}
		return list;
	}
}
