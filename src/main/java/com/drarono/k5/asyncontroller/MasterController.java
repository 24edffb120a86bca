/*
 * Loads brand masters and series lists cache-first: it reads the local table, refreshes it from
 * the network when ToolBox.isListDepreCated4Day reports the cached list as stale, then queries the
 * database again for the result. Because the final read comes from the database, a failed refresh
 * still returns whatever rows are stored, while the exception is kept in mNetWorkException. Series
 * results are reshaped by handSeriesData into brand-grouped lists with header rows.
 */
package com.drarono.k5.asyncontroller;

import android.text.TextUtils;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.MasterAPI;
import com.drarono.k5.dao.MasterDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.Master;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class MasterController {

	public static void getAllMasters(TaskManager taskManager,
			HttpCallBack<ArrayList<Master>> callBack) {
		new BaseHttpTask<ArrayList<Master>>(taskManager, callBack) {

			@Override
			protected ArrayList<Master> doInBackground(Void... params) {
				try {
					ArrayList<Master> models = MasterDao.getInstance()
							.queryAll();
					if (ToolBox.isListDepreCated4Day(models)) {
						models = MasterAPI.getAllMasters(this);
						// Only a non-empty reply replaces the stored masters and sets
						// STATE_ENOUGH_DATA. An empty reply keeps the old rows.
						if (!CollectionsWrapper.isEmpty(models)) {
							this.mState = HttpCallBack.STATE_ENOUGH_DATA;
							MasterDao.getInstance()
									.insertAfterDeleteOld(models);
						}
					}
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				return MasterDao.getInstance().queryAll();
			}

		}.execute();
	}

	public static void getHotSerials(TaskManager taskManager,
			HttpCallBack<ArrayList<Serial>> callBack) {
		new BaseHttpTask<ArrayList<Serial>>(taskManager, callBack) {

			@Override
			protected ArrayList<Serial> doInBackground(Void... params) {
				try {
					ArrayList<Serial> models = SeriesDao.getInstance()
							.qureyHot();
					if (ToolBox.isListDepreCated4Day(models)) {
						models = MasterAPI.getHotBrands(this);
						// The hot list is stored without an emptiness check, unlike the masters.
						SeriesDao.getInstance().insertOrUpdateHot(models);
					}
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				return handSeriesData(SeriesDao.getInstance().qureyHot());
			}
			
		}.execute();

	}
	
	public static void getSubSerials(TaskManager taskManager,
			HttpCallBack<ArrayList<Serial>> callBack,final String masterId) {
		new BaseHttpTask<ArrayList<Serial>>(taskManager, callBack) {

			@Override
			protected ArrayList<Serial> doInBackground(Void... params) {
				// This first query runs outside the try, so an exception here is not caught in
				// this method.
				ArrayList<Serial> models = SeriesDao.getInstance().query(masterId);
				if(ToolBox.isListDepreCated4Day(models)){
					try {
						models = MasterAPI.getSubBrandsByMasterId(this, masterId);
						SeriesDao.getInstance().insertOrUpdate(masterId, models);
					} catch (Exception e) {
						this.mNetWorkException = e;
						e.printStackTrace();
					}
				}
				return handSeriesData(SeriesDao.getInstance().query(masterId));
			}

		}.execute();
	}

	// Groups the serials by brand name, each group preceded by a header entry
	private static ArrayList<Serial> handSeriesData(ArrayList<Serial> serials) {
		ArrayList<Serial> resultList = null;
		// Null or empty input returns null, not an empty list.
		if (!CollectionsWrapper.isEmpty(serials)) {
			ArrayList<String> brandNameList = new ArrayList<String>();
			resultList = new ArrayList<Serial>();
			// Brands are kept in order of first appearance. Serials with a blank brand name get no
			// group and are left out of the result.
			for (Serial serial : serials) {
				if (serial != null
						&& !brandNameList.contains(serial.getBrandName())
						&& !TextUtils.isEmpty(serial.getBrandName()))
					brandNameList.add(serial.getBrandName());
			}
			// Example: [A1, B1, A2] becomes [header A, A1, A2, header B, B1].
			for (String brand : brandNameList) {
				Serial serial = new Serial(brand, "SerialList","100000000");
				resultList.add(serial);
				for (Serial brandSerial : serials) {
					if (brandSerial != null
							&& TextUtils.equals(brand, brandSerial.getBrandName()))
						resultList.add(brandSerial);
				}
			}
		}
		return resultList;
	}

}
