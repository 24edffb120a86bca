/*
 * Loads a page of official brand news for a serial and city, reading the database first and
 * fetching from CarAPI only when that page is missing or stale.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.CarAPI;
import com.drarono.k5.dao.BrandSysNewsDao;
import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 车品牌内,品牌官方说明列表Controller
 * 
 */
public class BrandSysNewsController {

	private static final String TAG = "BrandSysNewsController";

	public static void getSysNews(TaskManager taskManager, HttpCallBack<ArrayList<BrandNews>> callBack, final int serialId, final int pageSize, final String cityId,
			final String time) {
		new BaseHttpTask<ArrayList<BrandNews>>(taskManager, callBack) {
			@Override
			protected ArrayList<BrandNews> doInBackground(Void... params) {
				// STATE_FROM_NET is set before the cache check, so it stays the state even when
				// the cached rows are used.
				mState = HttpCallBack.STATE_FROM_NET;
				ArrayList<BrandNews> brandNewsList = BrandSysNewsDao.getInstance().query(serialId, pageSize, cityId, time);
				Logger.v("brandnewslist size= ", brandNewsList + "");

				// A fetch happens for a null or empty list, or when ToolBox.isListDepreCated4Day
				// returns true; a null reply throws at size() and is caught, setting
				// STATE_FROM_NET_EXCEPTION without recording mNetWorkException.
				if (brandNewsList == null || brandNewsList.size() <= 0 || ToolBox.isListDepreCated4Day(brandNewsList)) {
					try {
						Logger.v(TAG, "网络获取是否运行");
						brandNewsList = CarAPI.getSysNewsList(this, cityId, serialId, pageSize, time);
						Logger.v(TAG, "size= " + brandNewsList.size());
						BrandSysNewsDao.getInstance().insertOrUpdate(brandNewsList, serialId, cityId, time);

					} catch (Exception e) {
						mState = HttpCallBack.STATE_FROM_NET_EXCEPTION;
						e.printStackTrace();
					}

				}

				return BrandSysNewsDao.getInstance().query(serialId, pageSize, cityId, time);
			}
		}.execute();
	}
}
