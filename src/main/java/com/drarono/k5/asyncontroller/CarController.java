/*
 * Runs background tasks for a car's dealers, price and parameters, combining CarAPI and DealerAPI
 * calls with the price, dealer and parameter DAOs. The dealer and parameter tasks return what the
 * database holds after any refresh, so cached rows survive a failed request. The price task
 * returns the network reply directly.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.CarAPI;
import com.drarono.k5.api.DealerAPI;
import com.drarono.k5.dao.CarParamDao;
import com.drarono.k5.dao.DealerDao;
import com.drarono.k5.dao.PriceDao;
import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.DealerPrice;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.CarPrice;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class CarController {

	public static void getDealers(TaskManager taskManager, HttpCallBack<ArrayList<Dealer>> callBack, final String carId, final String cityId) {

		new BaseHttpTask<ArrayList<Dealer>>(taskManager, callBack) {

			@Override
			protected ArrayList<Dealer> doInBackground(Void... params) {
				try {
					// The stored prices for this car and city are read before the dealer fetch so
					// that they can be passed to PriceDao together with the new dealer list.
					ArrayList<DealerPrice> dealerPrices = PriceDao.getInstance().query(carId, cityId);
					ArrayList<Dealer> dealers = DealerAPI.getDealer(this, carId, cityId);
					// Set only after getDealer returns, so a request that throws leaves mState
					// unchanged.
					mState = HttpCallBack.STATE_FROM_NET;
					PriceDao.getInstance().insertOrUpdate(carId, dealerPrices, dealers);
					DealerDao.getInstance().insertAndDelete(dealers);
				} catch (Exception e) {
					mNetWorkException = e;
				}
				return DealerDao.getInstance().query(carId, cityId);
			}
		}.execute();
	}

	public static void getCarPrice(TaskManager taskManager, HttpCallBack<CarPrice> callBack, final String carId) {
		new BaseHttpTask<CarPrice>(taskManager, callBack) {
			@Override
			protected CarPrice doInBackground(Void... params) {
				CarPrice carPrice = null;
				try {
					carPrice = DealerAPI.getCarPrice(this, carId);
				} catch (Exception e) {
					mNetWorkException = e;
				}
				return carPrice;
			}
		}.execute();
	}

	/**
	 * 获得汽车参数
	 */
	public static void getCarParams(TaskManager taskManager, HttpCallBack<ArrayList<CarParam>> callBack, final String carId) {
		new BaseHttpTask<ArrayList<CarParam>>(taskManager, callBack) {
			@Override
			protected ArrayList<CarParam> doInBackground(Void... params) {
				return getCarParams(this, carId);
			}
		}.execute();
	}

	private static ArrayList<CarParam> getCarParams(BaseHttpTask<ArrayList<CarParam>> task, String carId) {
		CarParamDao carParamDao = CarParamDao.getInstance();
		try {
			ArrayList<CarParam> carParams = carParamDao.query(carId);
			// Parameters are refetched only when ToolBox.isListDepreCated4Month returns true for
			// the cached rows. The header rows are checked the same way and refreshed first,
			// because the parameter request takes them as input.
			if (ToolBox.isListDepreCated4Month(carParams)) {
				ArrayList<CarParam> headers = carParamDao.queryHeader();
				if (ToolBox.isListDepreCated4Month(headers)) {
					try {
						ArrayList<CarParam> netHeaders = CarAPI.getParamHeaders(task);
						carParamDao.insertAndDelete(netHeaders);
						headers = carParamDao.queryHeader();
					} catch (Exception e) {
					}
				}
				// A failed header fetch is ignored, so the cached headers are still used; with no
				// headers at all the parameter fetch is skipped.
				if (!CollectionsWrapper.isEmpty(headers)) {
					carParams = CarAPI.getParams(task, carId, headers);
					carParamDao.insertAndDelete(carParams, carId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carParamDao.query(carId);
	}
}
