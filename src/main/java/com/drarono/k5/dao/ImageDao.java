/*
 * Stores Image rows in the "image" table, each tagged with a group id and a serie so that a set
 * can be read back together. insertAndDelete replaces rows one image at a time, keyed by indexid.
 * query and queryDao read rows through Cursor2List, which builds one Image from each cursor row.
 * Every method calls init() before it uses dbHandler.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.Image;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.TimeAnalysis;

import java.util.ArrayList;

public class ImageDao extends BaseDao {
	private static final String TAG = "LocalImageDao";
	private static ImageDao mImageDao;
	private ImageDao(){
		
	}
	
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static ImageDao getInstance(){
		if(mImageDao==null){
			mImageDao = new ImageDao();
		}
		return mImageDao;
	}
	
	/**
	 * Nothing runs, not even init(), when CollectionsWrapper.isEmpty reports no images, and null
	 * entries are passed over. Each image's old row with the same indexid is deleted before the
	 * new row is inserted, so two calls with image id 7 still leave one row for 7.
	 */
	public void insertAndDelete(String mGroupid,String mSerie,ArrayList<Image> mImages) {
		if (!CollectionsWrapper.isEmpty(mImages)) {
			init();
			TimeAnalysis.startAnalysis(TAG+"insertAndDelete");
			// 开启事务
			dbHandler.beginTransaction();
			
			// 先删除，再插入
			for (Image image : mImages) {
				if (image != null ) {
					String whereClause = "indexid = ?";
					dbHandler.delete("image",whereClause,new String[]{String.valueOf(image.getImageId())});
					
					ContentValues cv = getContentValues(image,mGroupid,mSerie);
					dbHandler.insert("image", cv);
				}
			}

			dbHandler.commitTransaction();
			dbHandler.endTransaction();
			TimeAnalysis.endAnalysis(TAG+"insertAndDelete");
		}
	}
	public ArrayList<Image> query(String serialid, String groupid) {
		init();
		dbHandler.beginTransaction();
		String selection = " serie=? and groupid=?";
		Cursor cursor = dbHandler.query("image",null,selection,new String[]{String.valueOf(serialid), String.valueOf(groupid)},null,null,null);
		ArrayList<Image> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	
	
	public Image queryDao(String indexid){
		init();
		dbHandler.beginTransaction();
		String selection = " indexid=?";
		Cursor cursor = dbHandler.query("image",null,selection,new String[]{String.valueOf(indexid)},null,null,null);
		ArrayList<Image> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		// An indexid with no row gives null; if several rows match, only the first one read is
		// returned.
		return list.isEmpty() ? null : list.get(0);
		
		
	}
	
	/**
	 * Starts from the image's own ContentValues and adds the groupid and serie columns that query
	 * filters on.
	 */
	private ContentValues getContentValues(Image mImage,String mGroupId,String mSerie) {
		ContentValues mValues = mImage.getContentValues();
		mValues.put("groupid", mGroupId);
		mValues.put("serie", mSerie);
		return mValues;
	}

	private ArrayList<Image> Cursor2List(Cursor cursor) {
		ArrayList<Image> list = new ArrayList<Image>();
		while (cursor.moveToNext()) {
			list.add(new Image(cursor));
		}
		return list;
	}

}
