/*
 * Starts background HTTP tasks for account registration and login. Each is a BaseHttpTask whose
 * doInBackground calls AccountAPI and hands the result to the given callback. A successful login
 * also writes user fields to PreferenceTool, first from the login reply and then from a follow-up
 * user-info request.
 */
package com.drarono.k5.asyncontroller;

import android.text.TextUtils;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.AccountAPI;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.BbsUser;
import com.drarono.k5.tool.PreferenceTool;

public class AccountController {

	public static void register(TaskManager taskManager, HttpCallBack<BbsUser> callBack, final String account, final String username,
			final String password) {

		new BaseHttpTask<BbsUser>(taskManager, callBack) {
			@Override
			protected BbsUser doInBackground(Void... params) {
				BbsUser bbsUser = null;
				try {
					bbsUser = AccountAPI.register(this, account, username, password);

				} catch (Exception e) {
					e.printStackTrace();
					// The error is kept in mNetWorkException and null is returned, instead of the
					// exception leaving the task.
					mNetWorkException = e;
				}
				return bbsUser;
			}
		}.execute();
	}

	public static void login(TaskManager taskManager, HttpCallBack<BbsUser> callBack, final String username, final String password) {

		new BaseHttpTask<BbsUser>(taskManager, callBack) {
			@Override
			protected BbsUser doInBackground(Void... params) {
				BbsUser user = null;
				try {
					user = AccountAPI.login(this, username, password);
					// Only status "3" counts as a successful login here; other statuses return the
					// user without storing anything.
					if (user != null && "3".equals(user.getStatus())) {
						// 只有当用户登录成功之后才进行存储
						saveUser(user);
						String uid = user.getUid();
						if (!TextUtils.isEmpty(uid)) {
							BbsUser userinfo = AccountAPI.getUserInfo(this, uid);
							if (userinfo != null) {
								saveUserInfo(userinfo);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					mNetWorkException = e;
				}
				return user;
			}

		}.execute();
	}

	private static void saveUserInfo(BbsUser user) {
		PreferenceTool.put("money", user.getMoney());
		PreferenceTool.put("userid", user.getUserid());
		PreferenceTool.put("usergrade", user.getUsergrade());
		PreferenceTool.put("postcount", user.getPostcount());
		PreferenceTool.put("username", user.getUsername());
		PreferenceTool.put("avatar", user.getUseravatar());
		PreferenceTool.commit();
	}

	private static void saveUser(BbsUser bbsUser) {
		PreferenceTool.put("username", bbsUser.getUname());
		PreferenceTool.put("uid", bbsUser.getUid());
		PreferenceTool.commit();
	}
}
