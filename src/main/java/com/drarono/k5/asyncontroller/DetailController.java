/*
 * Static entry points that each start a background task loading detail data for news articles and
 * reputation topics, handing the task result to the supplied callback. News comments can have
 * their first entry moved into the local evaluation table. News detail combines an HTML page
 * cached on disk under the news id, the database, a downloaded HTML template and series data. A
 * caught exception is stored in the task's mNetWorkException, and the comment and reputation tasks
 * then return null.
 */
package com.drarono.k5.asyncontroller;

import android.text.TextUtils;

import com.drarono.k5.HOApp;
import com.drarono.k5.TaskManager;
import com.drarono.k5.api.DetailAPI;
import com.drarono.k5.api.SerialAPI;
import com.drarono.k5.dao.EvalDao;
import com.drarono.k5.dao.ImageListDao;
import com.drarono.k5.dao.NewsDetailDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.db.model.NewsDetail;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.ReputationContented;
import com.drarono.k5.model.ReputationDetail;
import com.drarono.k5.tool.Base64;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailController {
	
	private static final String TAG = "DetailController";
	
	/**
	 * The insert-and-remove step runs only when joinId is non-empty. The row is keyed by newsId in
	 * the evaid column. For example, a reply of 3 comments stores the first and returns the other
	 * 2.
	 */
	public static void getNewsComments(TaskManager taskManager, HttpCallBack<ArrayList<BrandContentedDetail>> callBack,final String newsId, final String joinId,final String pageSize) {
		new BaseHttpTask<ArrayList<BrandContentedDetail>>(taskManager, callBack) {

			@Override
			protected ArrayList<BrandContentedDetail> doInBackground(
					Void... params) {
				ArrayList<BrandContentedDetail> data = null;
				try {
					data = DetailAPI
							.getNewsComments(this, newsId, joinId, pageSize);
					
					//将第一条新评论数据插入到本地数据库，并从返回列表中移除
					if(data != null && data.size() > 0 && (joinId != null && joinId.length() > 0)){
						Logger.v(TAG, "发布刷新后 将第一条数据插入到数据库");
						EvalDao db = EvalDao.getInstance();
						HashMap<String, String> values = new HashMap<String, String>();
						
						BrandContentedDetail contentedModel = data.get(0);
						values.put("imgurl", contentedModel.getLogo());
						values.put("name", contentedModel.getUserName());
						values.put("time", contentedModel.getTime());
						Logger.v(TAG, contentedModel.getComment());
						values.put("content", contentedModel.getComment());
						values.put("evaid", newsId);
						db.insert(values);
						
						data.remove(0);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// If db.insert throws after a successful fetch, the whole fetched list is
					// discarded here too.
					this.mNetWorkException = e;
					data = null;
				}
				return data;
			}

		}.execute();
	}


	/**
	 * Plain pass-through: the API list is returned unchanged, or null on failure.
	 */
	public static void getReputationComments(TaskManager taskManager, HttpCallBack<ArrayList<ReputationContented>> callBack,final String topicId, final String pageSize) {
		new BaseHttpTask<ArrayList<ReputationContented>>(taskManager, callBack) {

			@Override
			protected ArrayList<ReputationContented> doInBackground(
					Void... params) {
				ArrayList<ReputationContented> data = null;
				try {
					data = DetailAPI
							.getReputationComments(this, topicId, pageSize);
				} catch (Exception e) {
					e.printStackTrace();
					this.mNetWorkException = e;
					data = null;
				}
				return data;
			}

		}.execute();
	}
	
	public static void getReputationDetail(TaskManager taskManager, HttpCallBack<ReputationDetail> callBack,final String topicId) {
		new BaseHttpTask<ReputationDetail>(taskManager, callBack) {

			@Override
			protected ReputationDetail doInBackground(
					Void... params) {
				ReputationDetail data = null;
				try {
					data = DetailAPI
							.getReputationDetail(this, topicId);
				} catch (Exception e) {
					e.printStackTrace();
					this.mNetWorkException = e;
					data = null;
				}
				return data;
			}

		}.execute();
	}

	/**
	 * Takes one of two paths, depending on whether a filled page for newsId is already stored in
	 * app files. If it is empty, the detail comes from the network, is stored, and is merged into
	 * a template. If not, the detail is rebuilt from the database and paired with the stored page.
	 * The network path continues only when the detail has a non-empty template URL, and otherwise
	 * ends in the null return.
	 */
	public static void getNewsDetail(TaskManager taskManager, HttpCallBack<NewsDetail> callBack,final String newsId,final String faceTitle,final String author,final String publishTime) {
		new BaseHttpTask<NewsDetail>(taskManager, callBack) {

			@Override
			protected NewsDetail doInBackground(Void... params) {
				HOApp app = HOApp.getInstance();
				NewsDetail mNewsDetail = null;
				// This reads the file that fillContentToTemplate writes under newsId, so a
				// successful network load makes later calls take the cached path.
				String mContentHTML = ToolBox.readFile(newsId, app);
				
				try {
					if (TextUtils.isEmpty(mContentHTML)) {
						mNewsDetail = DetailAPI.getNewsDetail(this,newsId);
						if (mNewsDetail != null) {
							String templateUrl = mNewsDetail.getTemplate();
							if (!TextUtils.isEmpty(templateUrl)) {
								String templateName = ToolBox.getSaveName(templateUrl);
								File file = new File(app.getFilesDir(),templateName);
								Serial series = null;
								
								// Each template is downloaded once per save name and reused from
								// app files afterwards. An empty download is not saved, so it is
								// fetched again next time.
								if (!file.exists()) {
									mContentHTML = NetworkHelper.doGet(this,templateUrl);
									if (!TextUtils.isEmpty(mContentHTML)) {
										ToolBox.saveFile(templateName,mContentHTML,app);
									}
								} else {
									mContentHTML = ToolBox.readFile(templateName,app);
								}
								String serialId = mNewsDetail.getSerialid();
								// A serial id of "0" is treated the same as no series.
								if (!TextUtils.isEmpty(serialId)&& !"0".equals(serialId)) {
									series = SerialAPI.getSingleSerial(this,serialId);
									if (series != null) {
										mNewsDetail.setForumId(series.getForumId());
										mNewsDetail.setAliasName(series.getAliasName());
										SeriesDao.getInstance().insertOrUpdate(series);
									}
								}
								// Detail and image list are stored before filling, so the cached
								// path can rebuild them from the database later.
								NewsDetailDao.getInstance().insertOrUpdate(newsId,mNewsDetail);
								ImageListDao.getInstace().insertOrUpdate(newsId,mNewsDetail.getImageList());
								if (!TextUtils.isEmpty(mContentHTML)&& mNewsDetail != null) {
									mContentHTML = fillContentToTemplate(mContentHTML,mNewsDetail.getContent(), series);
								}
								// When the template came back empty, the unfilled value is set and
								// nothing is saved under newsId, so the next call repeats the
								// network path.
								mNewsDetail.setHtml(mContentHTML);
								return mNewsDetail;
							}
						}
					} else {
						// The cached path restores only the alias name from the stored series, not
						// the forum id that the network path also copies.
						mNewsDetail = NewsDetailDao.getInstance()
								.queryNewsDetail(newsId);
						if (mNewsDetail != null) {
							mNewsDetail.setImageList(ImageListDao.getInstace()
									.queryImageList(newsId));
							String serialId = mNewsDetail.getSerialid();
							if (!TextUtils.isEmpty(serialId)
									&& !"0".equals(serialId)) {
								Serial series = SeriesDao.getInstance()
										.querySingleSerial(serialId);
								if (series != null) {
									mNewsDetail
											.setAliasName(series.getAliasName());
								}
							}
							mNewsDetail.setHtml(mContentHTML);
							return mNewsDetail;
						}
					}
				} catch (Exception e) {
					this.mNetWorkException = e;
					e.printStackTrace();
				}
				// Reached on failure, when the database has no row despite a stored page, or when
				// the template URL is empty.
				return null;
			}

			// Replaces the <x:...> placeholders in the template. faceTitle and publishTime must be
			// non-null, because String.replace throws on a null replacement and the caller's catch
			// then yields null.
			protected String fillContentToTemplate(String mContentHTML,
					String content, Serial serial) throws Exception {
				mContentHTML = mContentHTML.replace("<x:title/>", faceTitle);
				mContentHTML = mContentHTML.replace("<x:publishtime/>", publishTime);
				if (!TextUtils.isEmpty(author)) {
					mContentHTML = mContentHTML
							.replace("<x:author/>", author);
				} else {
					// With no author, the placeholder is removed together with its literal label
					// text.
					mContentHTML = mContentHTML.replace("<x:author/>", "")
							.replace("作者：", "");
				}
				// content is Base64 text, decoded to bytes and turned into a string with the
				// platform default charset.
				String con = new String(Base64.decode(content.toCharArray()));
				mContentHTML = mContentHTML.replace("<x:content/>", con);
				if (serial != null) {
					// Removing " no_display0", leading space included, takes that marker out of
					// the page's class list wherever a series is present.
					mContentHTML = mContentHTML.replace(" no_display0", "")
										.replace("<x:serialid/>", serial.getSerialID());
					String picture = serial.getPicture();
					// Picture fallback order: series picture, then cover photo, then the bundled
					// default asset.
					if (TextUtils.isEmpty(picture)) {
						picture = serial.getCoverPhoto();
					}
					if (TextUtils.isEmpty(picture)) {
						picture = "file:///android_asset/default_image.png";
					}
					mContentHTML = mContentHTML.replace("<x:picture/>", picture);
					String serialName = serial.getAliasName();
					if (serialName != null) {
						mContentHTML = mContentHTML
								.replace("<x:serialname/>", serialName);
					} else {
						mContentHTML = mContentHTML
								.replace("<x:serialname/>", "");
					}
					String dealerPrice = serial.getDealerPrice();
					if (dealerPrice != null) {
						mContentHTML = mContentHTML.replace("<x:dealerprice/>",
								dealerPrice);
					} else {
						mContentHTML = mContentHTML.replace("<x:dealerprice/>",
								"");
					}
					// The " no_display1" marker is removed only when the series has a forum id
					// other than empty or "0".
					if (!TextUtils.isEmpty(serial.getForumId())
							&& !"0".equals(serial.getForumId())) {
						mContentHTML = mContentHTML
								.replace(" no_display1", "");
					}
				}
				
				ToolBox.saveFile(newsId, mContentHTML,HOApp.getInstance());
				return mContentHTML;
			}

		}.execute();
	}
	
	
}
