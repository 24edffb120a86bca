/*
 * Keeps the ordered list of image URLs for each news item in the image_list table, one row per
 * URL. insertOrUpdate clears a news id's rows and then writes the new list. It stores each URL's
 * position, so queryImageList, which sorts by image_index, returns the URLs in the order they were
 * given.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 存储新闻详情页的图集数据
 * 
 */
public class ImageListDao extends BaseDao{
	private static final String TABLE_NAME = "image_list";
	private static ImageListDao mImageListDao = new ImageListDao();
	private ImageListDao() {

	}

	public static ImageListDao getInstace() {
		return mImageListDao;
	}

	public void insertOrUpdate(String newsId, ArrayList<String> imageList) {
		
		// A null or empty newsId writes nothing and deletes nothing.
		if (!TextUtils.isEmpty(newsId)) {
			delete(newsId);
			insert(newsId, imageList);
		}
	}

	private void insert(String newsId, ArrayList<String> imageList) {
		init();
		dbHandler.beginTransaction();
		int size = imageList.size();
		// imageList must be non-null because size() is called on it. Position i becomes
		// image_index, so ["a","b"] is stored as a at 0 and b at 1.
		for (int i = 0; i < size; i++) {
			ContentValues cv = build(newsId,imageList.get(i),i);
			dbHandler.insert(TABLE_NAME, cv);
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	
	private ContentValues build(String newsId,String imageUrl,int i){
		
		ContentValues cv = new ContentValues();
		
		cv.put("news_id", newsId);
		cv.put("image_url", imageUrl);
		cv.put("image_index", i);
		
		return cv;
	}
	


	/**
	 * 删除新闻的图集
	 * 
	 * @param newsId
	 */
	private void delete(String newsId) {

		init();
		dbHandler.beginTransaction();
		String whereClause = getWhere("news_id", newsId);
		dbHandler.delete(TABLE_NAME, whereClause, null);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	

	/**
	 * 查询本地图集信息
	 * 
	 * @param newsId
	 */
	public ArrayList<String> queryImageList(String newsId) {
		init();
		dbHandler.beginTransaction();
		String selection =  getWhere("news_id", newsId);
		// Sorting by image_index ascending gives back the order the list was saved in.
		Cursor cursor = dbHandler.query(TABLE_NAME, null, selection, null, "image_index asc");
		ArrayList<String> imageList = cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return imageList;
	}

	private ArrayList<String> cursor2List(Cursor cursor) {

		ArrayList<String> imageList = new ArrayList<String>();
		while (cursor.moveToNext()) {

			String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
			imageList.add(imageUrl);

		}

		return imageList;
	}


}
