/*
 * Fetches brand promotions for a vendor and city in a background task, passes every reply to
 * BrandPromotionDao.insertOrUpdate, and returns the stored rows for that city and vendor.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.DealerAPI;
import com.drarono.k5.dao.BrandPromotionDao;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;

import java.util.ArrayList;

public class DealerController {

	public static void getPromotions(TaskManager taskManager, HttpCallBack<ArrayList<BrandPromotion>> callBack, final String vendorId, final String cityId) {

		new BaseHttpTask<ArrayList<BrandPromotion>>(taskManager, callBack) {
			@Override
			protected ArrayList<BrandPromotion> doInBackground(Void... params) {
				try {
					ArrayList<BrandPromotion> newsList = DealerAPI.getBrandPromotiom(this, vendorId, cityId);
					BrandPromotionDao.getInstance().insertOrUpdate(newsList, cityId, vendorId);
					// A null or empty reply gives STATE_NO_MORE; an exception leaves mState as it
					// was and records the error.
					if (newsList == null || newsList.size() < 1) {
						mState = HttpCallBack.STATE_NO_MORE;
					}
				} catch (Exception e) {
					mNetWorkException = e;
				}
				return BrandPromotionDao.getInstance().query(cityId, vendorId);
			}
		}.execute();
	}
}
