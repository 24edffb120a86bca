/*
 * Fetches news lists from the network, stores them in NewsDao under a category string ("1", "2" or
 * the caller's newsType), then returns a page read back from the database. The returned list
 * therefore comes from the database even when the request fails. mState tells the caller whether
 * more pages exist. The list tasks use a page size of 25.
 */
package com.drarono.k5.asyncontroller;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.NewsAPI;
import com.drarono.k5.dao.NewsDao;
import com.drarono.k5.db.model.News;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;

public class NewsController {
	
	public static void getHeadLineFocus(TaskManager taskManager, HttpCallBack<ArrayList<News>> callBack) {
		new BaseHttpTask<ArrayList<News>>(taskManager,callBack){

			@Override
			protected ArrayList<News> doInBackground(Void... params) {
				try {
					ArrayList<News> data = NewsAPI.getHeadLineFocus(this);
					if(!CollectionsWrapper.isEmpty(data)){
						// STATE_ENOUGH_DATA is set only for a non-empty reply, and only non-empty
						// replies are stored.
						this.mState = HttpCallBack.STATE_ENOUGH_DATA;
						NewsDao.getInstance().insertOrUpdate(data, "1");
					}
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				// Returns page 1 of category "1", limited to 5 rows.
				return NewsDao.getInstance().query(1,5, "1");
			}
			
		}.execute();
	}
	
	public static void getHeadLineList(TaskManager taskManager, HttpCallBack<ArrayList<News>> callBack, final int pageIndex) {
		new BaseHttpTask<ArrayList<News>>(taskManager,callBack){

			@Override
			protected ArrayList<News> doInBackground(Void... params) {
				try {
					// STATE_FROM_NET is set first and stays set if the request throws.
					this.mState = HttpCallBack.STATE_FROM_NET;
					ArrayList<News> data = NewsAPI.getHeadLineList(this, pageIndex);
					if(data != null){
						NewsDao.getInstance().insertOrUpdate(data, "2");
						// A short page means the end. For example, 25 items gives
						// STATE_ENOUGH_DATA and 24 gives STATE_NO_MORE.
						if(data.size() < 25){
							this.mState = HttpCallBack.STATE_NO_MORE;
						}else{
							this.mState = HttpCallBack.STATE_ENOUGH_DATA;
						}
					}else{
						this.mState = HttpCallBack.STATE_NO_MORE;
					}
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				return NewsDao.getInstance().query(pageIndex,25, "2");
			}
			
		}.execute();
		
	}
	
	public static void getGeneralNews(TaskManager taskManager, HttpCallBack<ArrayList<News>> callBack,final int pageIndex, final String time, final String newsType) {
		new BaseHttpTask<ArrayList<News>>(taskManager,callBack){

			@Override
			protected ArrayList<News> doInBackground(Void... params) {
				try {
					this.mState = HttpCallBack.STATE_FROM_NET;
					// The request is keyed by time, not pageIndex. pageIndex only selects which
					// stored page of 25 rows is returned.
					ArrayList<News> data = NewsAPI.getNewsListByType(this,time, newsType);
					if(data != null){
						NewsDao.getInstance().insertOrUpdate(data,newsType);
						if(data.size() < 25){
							this.mState = HttpCallBack.STATE_NO_MORE;
						}else{
							this.mState = HttpCallBack.STATE_ENOUGH_DATA;
						}
					}else{
						this.mState = HttpCallBack.STATE_NO_MORE;
					}
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				return NewsDao.getInstance().query(pageIndex, 25,newsType);
			}
			
		}.execute();
		
	}
}
