/*
 * Wraps forum data requests in background tasks that fetch from BBSAPI, store the results through
 * the DAO singletons and then return what the database holds, so the callback gets cached rows
 * even when the network call fails. Each task reports how the load went through mState, using
 * HttpCallBack state constants, and most keep any exception in mNetWorkException. Board lists are
 * fetched only when the cached list under a fixed key is judged stale; post and hot lists are
 * fetched on every call and paged out of the database.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.BBSAPI;
import com.drarono.k5.dao.BBSAreaDao;
import com.drarono.k5.dao.BBSHotDao;
import com.drarono.k5.dao.BBSforumDao;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

public class BBSController {

	public static void getAreas(TaskManager taskManager, HttpCallBack<ArrayList<BBSArea>> callBack) {

		new BaseHttpTask<ArrayList<BBSArea>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSArea> doInBackground(Void... params) {
				try {
					// Board areas are cached under key "0"; the network is asked only when
					// ToolBox.isListDepreCated4Day returns true for the cached list.
					ArrayList<BBSArea> bbsAreas = BBSAreaDao.getInstance().queryList("0");// 根据0查表里面数据
					if (ToolBox.isListDepreCated4Day(bbsAreas)) {
						bbsAreas = BBSAPI.getAreaForums(this);
						// An empty or null reply leaves the cache as it was, so the final query
						// still returns the older rows.
						if (!CollectionsWrapper.isEmpty(bbsAreas)) {
							mState = HttpCallBack.STATE_ENOUGH_DATA;
							BBSAreaDao.getInstance().insertOrUpdate("0", bbsAreas);
						}
					}
				} catch (Exception e) {
					mState = HttpCallBack.STATE_FROM_NET_EXCEPTION;
					mNetWorkException = e;
					e.printStackTrace();
				}
				// The result comes from the table, not from the network reply, so a failed refresh
				// still returns the cached rows.
				return BBSAreaDao.getInstance().queryList("0");
			}
		}.execute();
	}

	public static void getSerials(TaskManager taskManager, HttpCallBack<ArrayList<BBSArea>> callBack) {

		new BaseHttpTask<ArrayList<BBSArea>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSArea> doInBackground(Void... params) {
				try {
					// Same flow as getAreas with key "2", except that an exception leaves mState
					// unchanged and only records the error.
					ArrayList<BBSArea> bbsAreas = BBSAreaDao.getInstance().queryList("2");// 根据2查表里面数据
					if (ToolBox.isListDepreCated4Day(bbsAreas)) {
						bbsAreas = BBSAPI.getSerialsForums(this);
						if (!CollectionsWrapper.isEmpty(bbsAreas)) {
							mState = HttpCallBack.STATE_ENOUGH_DATA;
							BBSAreaDao.getInstance().insertOrUpdate("2", bbsAreas);
						}
					}
				} catch (Exception e) {
					mNetWorkException = e;
					e.printStackTrace();
				}
				return BBSAreaDao.getInstance().queryList("2");
			}
		}.execute();
	}

	public static void getTopics(TaskManager taskManager, HttpCallBack<ArrayList<BBSArea>> callBack) {

		new BaseHttpTask<ArrayList<BBSArea>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSArea> doInBackground(Void... params) {
				try {
					// Same flow under key "1"; as in getSerials, a failure does not set
					// STATE_FROM_NET_EXCEPTION.
					ArrayList<BBSArea> bbsAreas = BBSAreaDao.getInstance().queryList("1");// 根据1查表里面数据
					if (ToolBox.isListDepreCated4Day(bbsAreas)) {
						bbsAreas = BBSAPI.getTopicForums(this);
						if (!CollectionsWrapper.isEmpty(bbsAreas)) {
							mState = HttpCallBack.STATE_ENOUGH_DATA;
							BBSAreaDao.getInstance().insertOrUpdate("1", bbsAreas);
						}
					}
				} catch (Exception e) {
					mNetWorkException = e;
					e.printStackTrace();
				}
				return BBSAreaDao.getInstance().queryList("1");
			}
		}.execute();
	}

	public static void getHotPosts(TaskManager taskManager, HttpCallBack<ArrayList<BBSforum>> callBack, final int pageIndex,
			final String time) {
		new BaseHttpTask<ArrayList<BBSforum>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSforum> doInBackground(Void... params) {
				try {
					// Only time is sent to the server; pageIndex is used just to page the rows
					// stored under key "5".
					ArrayList<BBSforum> posts = BBSAPI.getHotPosts(this, time);
					if (posts != null) {
						BBSforumDao.getInstance().insertOrUpdate(posts, "5");
						// A reply of fewer than 15 posts, for example 12, gives STATE_NO_MORE; 15
						// or more gives STATE_ENOUGH_DATA, matching the page size of 15 used in
						// the query below.
						if (posts.size() < 15) {
							mState = HttpCallBack.STATE_NO_MORE;
						} else {
							mState = HttpCallBack.STATE_ENOUGH_DATA;

						}
					} else {
						mState = HttpCallBack.STATE_NO_MORE;
					}

				} catch (Exception e) {
					mNetWorkException = e;
					e.printStackTrace();
				}
				return BBSforumDao.getInstance().queryhot("5", pageIndex, 15);
			}
		}.execute();
	}

	public static void getSubPosts(TaskManager taskManager, HttpCallBack<ArrayList<BBSforum>> callBack, final String bbsid, final String cate,
			final int pageIndex) {

		new BaseHttpTask<ArrayList<BBSforum>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSforum> doInBackground(Void... params) {
				try {
					ArrayList<BBSforum> posts = BBSAPI.getBBSPosts(this, bbsid, cate, pageIndex);

					if (posts != null) {
						BBSforumDao.getInstance().insertOrUpdate(posts, cate);
						if (posts.size() < 15) {
							mState = HttpCallBack.STATE_NO_MORE;
						} else {
							mState = HttpCallBack.STATE_ENOUGH_DATA;
						}
					} else {
						// A null reply is reported as STATE_FROM_NET_EMPTY here, while getHotPosts
						// reports it as STATE_NO_MORE.
						mState = HttpCallBack.STATE_FROM_NET_EMPTY;
					}
				} catch (Exception e) {
					mState = HttpCallBack.STATE_FROM_NET_EXCEPTION;
					mNetWorkException = e;
					e.printStackTrace();
				}
				// Rows are read back by cate and bbsid, with the same cate that served as the
				// storage key above.
				return BBSforumDao.getInstance().query(cate, bbsid, pageIndex, 15);
			}
		}.execute();
	}

	public static void getOwnerSend(TaskManager taskManager, HttpCallBack<ArrayList<BBSforum>> callBack, final int pageIndex, final int pageSize,
			final String userToken, final String type, final String diffType) {

		new BaseHttpTask<ArrayList<BBSforum>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSforum> doInBackground(Void... params) {
				try {
					// The request uses pageSize, but the end-of-list test and the database page
					// both use 15, and the rows are stored under diffType.
					ArrayList<BBSforum> posts = BBSAPI.getBBsSend(this, pageIndex, pageSize, userToken, type);
					if (posts != null) {
						BBSforumDao.getInstance().insertOrUpdate(posts, diffType);
						if (posts.size() < 15) {
							mState = HttpCallBack.STATE_NO_MORE;
						} else {
							mState = HttpCallBack.STATE_ENOUGH_DATA;
						}
					}
				} catch (Exception e) {
					mNetWorkException = e;
				}
				return BBSforumDao.getInstance().queryhot(diffType, pageIndex, 15);
			}
		}.execute();
	}

	public static void getHotList(TaskManager taskManager, HttpCallBack<ArrayList<BBSHot>> callBack, final int pageIndex, final String type) {

		new BaseHttpTask<ArrayList<BBSHot>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSHot> doInBackground(Void... params) {
				try {
					// STATE_FROM_NET is set first, so it stays the reported state when the reply
					// is null.
					mState = HttpCallBack.STATE_FROM_NET;
					ArrayList<BBSHot> hotList = BBSAPI.getHot(this, pageIndex);
					if (hotList != null) {
						BBSHotDao.getInstance().insertOrUpdate(hotList, type);
						if (hotList.size() < 15) {
							mState = HttpCallBack.STATE_NO_MORE;
						} else {
							mState = HttpCallBack.STATE_ENOUGH_DATA;
						}
					}
				} catch (Exception e) {
					mState = HttpCallBack.STATE_FROM_NET_EXCEPTION;
					mNetWorkException = e;
				}
				// Rows stored under type are paged 15 at a time by pageIndex.
				return BBSHotDao.getInstance().queryhot(type, pageIndex, 15);
			}
		}.execute();
	}

	public static void getHotTop(TaskManager taskManager, HttpCallBack<ArrayList<BBSHot>> callBack) {
		new BaseHttpTask<ArrayList<BBSHot>>(taskManager, callBack) {
			@Override
			protected ArrayList<BBSHot> doInBackground(Void... params) {
				try {
					ArrayList<BBSHot> hotList = BBSAPI.getHotTop(this);
					if (hotList != null) {
						// The top hot list is kept under key "lag" and read back as the first page
						// of 5 rows.
						BBSHotDao.getInstance().insertOrUpdate(hotList, "lag");
					}
				} catch (Exception e) {
					mNetWorkException = e;
				}
				return BBSHotDao.getInstance().queryhot("lag", 1, 5);
			}
		}.execute();
	}
}
