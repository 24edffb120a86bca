/*
 * Fetches one brand news detail by newsid in a background task and passes it to the callback,
 * giving null and a recorded mNetWorkException when CarAPI throws; nothing is cached.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.CarAPI;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.BrandSysNewsDetail;

/**
 * 车品牌内,品牌官方说明详情Controller
 * 
 */
public class BrandSysNewsDetailController {
	public static void getBrandNewsDetail(TaskManager taskManager, HttpCallBack<BrandSysNewsDetail> callBack, final String newsid) {
		new BaseHttpTask<BrandSysNewsDetail>(taskManager, callBack) {
			@Override
			protected BrandSysNewsDetail doInBackground(Void... params) {
				BrandSysNewsDetail detail = null;
				try {
					detail = CarAPI.getSysNewsDetail(this, newsid);
				} catch (Exception e) {
					mNetWorkException = e;
					e.printStackTrace();
				}
				return detail;
			}
		}.execute();
	}
}
