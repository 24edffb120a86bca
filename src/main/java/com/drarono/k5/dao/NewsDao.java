/*
 * Caches news items in the "news" table, each row labelled by a tag string that groups a feed.
 * insertOrUpdate loads the ids already stored for that tag, then updates each matching item or
 * inserts a new one, all in one transaction. query reads a tag's rows back as one growing window
 * of pages.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.News;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class NewsDao extends BaseDao {
	private static final String TAG = "NewsDao";
	private static NewsDao mNewsDao;

	private NewsDao() {
	};

	public static NewsDao getInstance() {
		if (mNewsDao == null) {
			mNewsDao = new NewsDao();
		}
		return mNewsDao;
	}
	
	/**
	 * The existing-id set is read once before the loop and not extended, so a newsid that appears
	 * twice in netList and is absent from the table is inserted twice. An empty netList does
	 * nothing.
	 */
	public void insertOrUpdate(ArrayList<News> netList,String tag) {
			if (!CollectionsWrapper.isEmpty(netList)) {
				init();
				dbHandler.beginTransaction();
				HashSet<String> ids = queryIds(tag);
				Where where = new Where();
				for (News news : netList) {
					if (news != null) {
						String newsId = news.getNewsid();
						if (ids.contains(newsId)) {
							// 更新现有数据
							where.clear();
							where.append("newsid", newsId);
							where.append("tag", tag);
							// The where text carries both newsid and tag, so an item stored under
							// another tag is never overwritten.
							dbHandler.update("news", getContentValues(news, tag), where.toString(), null);
						} else {
							// 插入新数据
							dbHandler.insert("news", getContentValues(news, tag));
						}
						
					}
				}
				dbHandler.commitTransaction();
				dbHandler.endTransaction();
			}
	}
	
	/**
	 * 获取数据库新闻 
	 */
	public synchronized ArrayList<News> query(int pageIndex, int pageSize, String tag) {
		init();
		String orderby;
		// Tags "1" and "2" sort by createtime, and all other tags by publishtime, newest first.
		if( tag.equals("1") || tag.equals("2")) {
			orderby = "createtime desc";
		}else {
			orderby = "publishtime desc";
		}
		
		Logger.d(TAG, "orderby = " + orderby);
		String selection = getWhere("tag", tag);
		// Returns every row from the start up to the end of the requested page, not just that
		// page. For example, pageIndex 3 and pageSize 10 give "0,30", which is rows 1 to 30. A
		// pageIndex of 0 gives limit "0,0", which returns no rows.
		String limit = "0," + pageIndex * pageSize;
		Cursor cursor = dbHandler.query(false, "news", null, selection, null, null, null,
				orderby, limit);
		 ArrayList<News> list = cursor2List(cursor);
		 cursor.close();
		return list;
	}
	
	private ContentValues getContentValues(News news, String tag) {
		// Adds the tag to the item's own values so each stored row records which feed it belongs
		// to.
		ContentValues cv = news.getContentValues();
		cv.put("tag", tag);
		return cv;
	}

	private ArrayList<News> cursor2List(Cursor cursor) {
		ArrayList<News> list = new ArrayList<News>();
		while (cursor.moveToNext()) {
			list.add(new News(cursor));
		}
		return list;
	}
	
	private HashSet<String> queryIds(String tag) {
		String selection = getWhere("tag", tag);
		Cursor cursor = dbHandler.query("news", new String[] { "newsid" },
				selection, null, null);
		return singleCursorToList(cursor);
	}
	
}
