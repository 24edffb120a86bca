/*
 * Runs one background request for a city list. It uses getCityOfIos when fromMyCarSetting is true
 * and getCity otherwise, and returns null with mNetWorkException set on failure.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.OtherAPI;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.City;

import java.util.ArrayList;

public class OtherController {

	public static void getCity(TaskManager taskManager, HttpCallBack<ArrayList<City>> callBack, final int type, final String cityId,
			final boolean fromMyCarSetting) {
		new BaseHttpTask<ArrayList<City>>(taskManager, callBack){

			@Override
			protected ArrayList<City> doInBackground(Void... params) {
				ArrayList<City> citys = null;
				try {
					// For type 1 the cityId argument is ignored and an empty string is sent. Every
					// other type passes cityId.
					if(type == 1){
						if (fromMyCarSetting) {
							citys = OtherAPI.getCityOfIos(this, type,"");
						}else{
							citys = OtherAPI.getCity(this, type,"");
						}
					}else{
						if (fromMyCarSetting) {
							citys = OtherAPI.getCityOfIos(this, type,cityId);
						}else{
							citys = OtherAPI.getCity(this, type,cityId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					mNetWorkException = e;
				}
				return citys;
			}
			
		}.execute();
		
	}
}
