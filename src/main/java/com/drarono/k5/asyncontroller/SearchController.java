/*
 * Background tasks for car and forum-area search: a match count for a filter, paged car results
 * for that filter, a keyword search built from a URL template fetched from SerialAPI, and a
 * forum-area lookup that reads only the local BBSAreaDao.
 */
package com.drarono.k5.asyncontroller;

import android.text.TextUtils;

import com.drarono.k5.TaskManager;
import com.drarono.k5.api.SearchAPI;
import com.drarono.k5.api.SerialAPI;
import com.drarono.k5.dao.BBSAreaDao;
import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.SearchParam;

import java.util.ArrayList;

public class SearchController {
	
	public static void getSearchCount(TaskManager taskManager, HttpCallBack<String> callBack,final SearchParam param){
		new BaseHttpTask<String>(taskManager,callBack){

			@Override
			protected String doInBackground(Void... params) {
				// "0" is returned unchanged if the request fails.
				String count = "0";
				try {
					count = SearchAPI.getSerarchCarCount(this, param);
				} catch (Exception e) {
					e.printStackTrace();
					this.mNetWorkException = e;
				}
				return count;
			}
			
		}.execute();
		
	}

	public static void search(TaskManager taskManager, HttpCallBack<ArrayList<Serial>> callBack,
			final SearchParam param, final String pageIndex, final String sort){
		new BaseHttpTask<ArrayList<Serial>>(taskManager,callBack){

			@Override
			protected ArrayList<Serial> doInBackground(Void... params) {
				ArrayList<Serial> carTypes = null;
				try {
					carTypes = SearchAPI.getCarType(this, param,pageIndex,sort);
					if (carTypes != null) {
						// Pages hold 20 results. For example, 19 gives STATE_NO_MORE and 20 gives
						// STATE_ENOUGH_DATA.
						if (carTypes.size() < 20) {
							this.mState = HttpCallBack.STATE_NO_MORE;
						} else {
							this.mState = HttpCallBack.STATE_ENOUGH_DATA;
						}
					} else {
						this.mState = HttpCallBack.STATE_NO_MORE;
					}
				} catch (Exception e) {
					// The exception is only recorded here, not printed, and carTypes stays null.
					this.mNetWorkException = e;
				}
				return carTypes;
			}
			
		}.execute();
	}

	public static void searchByKeyWord(TaskManager taskManager, HttpCallBack<ArrayList<Serial>> callBack,final String key){
		new BaseHttpTask<ArrayList<Serial>>(taskManager,callBack){

			@Override
			protected ArrayList<Serial> doInBackground(Void... params) {
				ArrayList<Serial> carType = null;
				try {
					String url = SerialAPI.getSearchUrl(this);
					// The key replaces every "{0}" as given. An empty URL is passed to getCarType
					// unchanged.
					if (!TextUtils.isEmpty(url)) {
						url = url.replace("{0}", key);
					}
					carType = SerialAPI.getCarType(this, url);
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				return carType;
			}
			
		}.execute();
		
	}

	public static void searchBBS(TaskManager taskManager, HttpCallBack<ArrayList<BBSArea>> callBack, final String keyWord) {
		new BaseHttpTask<ArrayList<BBSArea>>(taskManager,callBack){

			@Override
			protected ArrayList<BBSArea> doInBackground(Void... params) {
				ArrayList<BBSArea> mList = new ArrayList<BBSArea>();
				BBSAreaDao dao = BBSAreaDao.getInstance();
				
				// A null or empty keyword yields an empty list without querying the database. This
				// task makes no network call and never sets mNetWorkException.
				if(keyWord==null||keyWord.equals("")){
					mList.clear();
				}else{
					mList = dao.search(keyWord);
				}
				
				
				return mList;
			}
			
		}.execute();
	}

}
