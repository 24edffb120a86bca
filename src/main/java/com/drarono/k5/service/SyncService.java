/*
 * Refreshes locally stored limit rules, the saved car's maintenance list and the logged-in user's
 * profile on the IntentService worker thread. onHandleIntent runs the three updates in that order,
 * and each swallows its own exceptions, so a failure in one does not stop the rest.
 */
package com.drarono.k5.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.drarono.k5.HOApp;
import com.drarono.k5.api.AccountAPI;
import com.drarono.k5.api.ToolsApi;
import com.drarono.k5.dao.NumberLimitDao;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.model.BbsUser;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 更新限行规则，保养信息，以及用户最新信息
 */
public class SyncService extends IntentService {

	public SyncService(String name) {
		super(SyncService.class.getSimpleName());
	}

	public SyncService() {
		super(SyncService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		updateLimitRule();
		updateMaintenance();
		updateUserInfos();
	}

	private void updateUserInfos() {
		try {
			String uid = PreferenceTool.get("uid");
			if(!TextUtils.isEmpty(uid)){
				BbsUser userinfo = AccountAPI.getUserInfo(null, uid);
				if (userinfo != null) {
					saveUserInfo(userinfo);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Commit is called once, after all six fields are put.
	 */
	private static void saveUserInfo(BbsUser user) {
		PreferenceTool.put("money", user.getMoney());
		PreferenceTool.put("userid", user.getUserid());
		PreferenceTool.put("usergrade", user.getUsergrade());
		PreferenceTool.put("postcount", user.getPostcount());
		PreferenceTool.put("username", user.getUsername());
		PreferenceTool.put("avatar", user.getUseravatar());
		PreferenceTool.commit();
	}

	/**
	 * The network is asked only when the "MAINTENANCE"+carId file is missing or empty; once a
	 * non-empty list is saved, later runs reuse it.
	 */
	private void updateMaintenance() {
		try {
			String carId = PreferenceTool.get("car_id");
			if (!TextUtils.isEmpty(carId)) {
				String maintenance = ToolBox.readFile(
						"MAINTENANCE" + carId,
						HOApp.getInstance());
				if (TextUtils.isEmpty(maintenance)) {
					maintenance = ToolsApi.getMaintenanceList(null, carId);
					if (!TextUtils.isEmpty(maintenance)) {
						ToolBox.saveFile("MAINTENANCE" + carId,
								maintenance, HOApp.getInstance());
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void updateLimitRule() {
		try {
			// The default of 0 makes the first run exceed the interval and fetch.
			long lastUpdate = PreferenceTool.get("limit_rule_update", 0);
			// 每30天更新一次
			if (System.currentTimeMillis() - lastUpdate > 30L * 24 * 60 * 60 * 1000) {
				// 30 days is 2,592,000,000 ms. The timestamp is saved only after non-empty rules
				// replace the stored ones, so an empty fetch is retried on the next run.
				ArrayList<NumLimitRule> rules = ToolsApi.getRules(null);
				if (!CollectionsWrapper.isEmpty(rules)) {
					NumberLimitDao.getInstance().insertAfterDelete(rules);
					PreferenceTool.put("limit_rule_update", System.currentTimeMillis());
					PreferenceTool.commit();
				}
			}
		} catch (Exception e) {
		}
	}
}
