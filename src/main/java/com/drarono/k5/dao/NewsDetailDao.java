/*
 * Keeps one detail row per news id in the "news_detail" table through a lazily created instance.
 * insertOrUpdate removes any stored detail for the id and then writes the new one, and
 * queryNewsDetail reads it back into a NewsDetail.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.NewsDetail;

public class NewsDetailDao extends BaseDao {
	private static NewsDetailDao mNewsDetailDao;

	private NewsDetailDao() {
	}

	public static NewsDetailDao getInstance() {
		if (mNewsDetailDao == null) {
			mNewsDetailDao = new NewsDetailDao();
		}
		return mNewsDetailDao;
	}
	
	
	
	/**
	 * The delete and the insert run in two separate transactions, one after the other, so at most
	 * one row per news_id is left after a normal run.
	 */
	public void insertOrUpdate(String newsId, NewsDetail newsDetail) {
		delete(newsId);
		insert(newsId, newsDetail);
	}
	
	private void insert(String newsId, NewsDetail newsDetail) {
		init();
		dbHandler.beginTransaction();
		ContentValues cv = getContentValues(newsId, newsDetail);
		dbHandler.insert("news_detail", cv);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	private void delete( String newsId) {
		init();
		dbHandler.beginTransaction();
		String whereClause = getWhere("news_id", newsId);
		dbHandler.delete("news_detail", whereClause, null);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	private ContentValues getContentValues(String newsId, NewsDetail newsDetail) {
		// Takes the detail's own values and adds news_id as the key that delete and
		// queryNewsDetail filter on.
		ContentValues cv = newsDetail.getContentValues();
		cv.put("news_id", newsId);
		return cv;
	}

	/**
	 * Returns the mapped first row for the id, or null when none is stored.
	 */
	public NewsDetail queryNewsDetail(String newsId) {
		init();
		dbHandler.beginTransaction();
		String selection = getWhere("news_id", newsId);
		Cursor cursor = dbHandler.query("news_detail", null, selection, null, null);
		NewsDetail newsDetail = cursorToNewsDetail(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return newsDetail;
	}


	
	private NewsDetail cursorToNewsDetail(Cursor cursor) {
		NewsDetail newsDetail = null;
		// Only the first row is read, and only five columns are copied into the NewsDetail.
		if(cursor.moveToNext()) {
			newsDetail = new NewsDetail();
			newsDetail.setSerialid(cursor.getString(cursor.getColumnIndex("serial_id")));
			newsDetail.setForumId(cursor.getString(cursor.getColumnIndex("forum_id")));
			newsDetail.setCommentcount(cursor.getString(cursor.getColumnIndex("comment_count")));
			newsDetail.setFilepath(cursor.getString(cursor.getColumnIndex("file_path")));
			newsDetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		}
		return newsDetail;
	}
}
