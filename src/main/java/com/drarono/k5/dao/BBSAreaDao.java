/*
 * Caches forum areas in the bbs_area table, where each row is identified by a type string plus the
 * area's fgid. insertOrUpdate first reads the fgids already stored for the type. It then updates
 * the rows that match and inserts the rest, all inside one transaction. The list, search and
 * recent-click readers map rows back into BBSArea objects through Cursor2List. clicksearch stamps
 * a row's searchtime so that getclicksearch can return the most recently clicked areas. Every
 * public method calls the inherited init first, so dbHandler is set and open.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

public class BBSAreaDao extends BaseDao
{
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static BBSAreaDao mAreaDao;
	
	private BBSAreaDao(){}
	
	public static BBSAreaDao getInstance()
	{
		if (mAreaDao == null)
		{
			mAreaDao = new BBSAreaDao();
		}
		return mAreaDao;
	}
	
	public void insertOrUpdate(String type, ArrayList<BBSArea> mBBsAreas)
	{
		// A null or empty list returns before any transaction is opened.
		if(CollectionsWrapper.isEmpty(mBBsAreas)){
			return;
		}
		init();
		dbHandler.beginTransaction();
		// The id set is read once and is not updated after inserts. An fgid that appears twice in
		// the input and is not yet stored is therefore inserted twice.
		final HashSet<String> ids = queryIds(type);
		// One Where object is reused for the whole loop and is cleared before each matched row.
		final Where where = new Where();
		for (BBSArea bbsArea : mBBsAreas)
		{
			if(bbsArea == null){
				continue;
			}
			final String fgid = bbsArea.getFGid();
			if (ids.contains(fgid))
			{
				where.clear();
				where.append("type", type);
				where.append("fgid", fgid);
				// The update matches on both type and fgid because the id set was only read for
				// this type.
				dbHandler.update("bbs_area", getContenValues(bbsArea,
						type), where.toString(), null);
			}
			else
				dbHandler.insert("bbs_area",
						getContenValues(bbsArea, type));
		}
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}
	
	public synchronized ArrayList<BBSArea> queryList(String type)
	{
		init();
		String orderby;
		// Type "2" is sorted by masterId (descending) and then fgid (ascending) within each first
		// character; every other type is sorted by fgid descending.
		if ("2".equals(type))
		{
			orderby = "firstchar asc ,masterId desc ,fgid asc";
		}
		else
		{
			orderby = "firstchar asc ,fgid desc";
		}
		// Rows whose forumname is empty are dropped. A NULL forumname is also dropped, because
		// NULL != '' is never true in SQLite.
		String condition = " type=?" + 
				" and forumname != '' ";
		
		Cursor cursor = dbHandler.query("bbs_area", null, condition,
				new String[] { type }, orderby);
		ArrayList<BBSArea> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	/**
	 * Reads every row of every type, with no filter or ordering.
	 */
	public ArrayList<BBSArea> queryAllData(){
		init();
		dbHandler.beginTransaction();
		String querySql = "select * from bbs_area";
		Cursor cursor = dbHandler.rawQuery(querySql, null);
		ArrayList<BBSArea> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	public synchronized ArrayList<BBSArea> search(String word)
	{
		init();
		// 搜索词以参数形式绑定
		String pattern = "%" + word + "%";
		String sql = "select a.* from bbs_area a where ("
				+ "a.forumname like ?" + " or a."
				+ "forumapp like ?" + " or a."
				+ "firstchar like ?"
				+ " or a.spell like ?" + ") and "
				+ "a.logo != \"\" ";
		// The firstchar pattern uses the upper-cased word, while the other three columns use the
		// word as given; rows with an empty logo are excluded.
		Cursor cursor = dbHandler.rawQuery(sql, new String[] { pattern,
				pattern, "%" + word.toUpperCase() + "%", pattern });
		ArrayList<BBSArea> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	public int clicksearch(String fgid){
		init();
		ContentValues cv = new ContentValues();
		// Stamps the current epoch milliseconds on every row with this fgid, whatever its type,
		// and returns the number of rows changed.
		cv.put("searchtime", System.currentTimeMillis());
		String where = "fgid = ?";
		return dbHandler.update("bbs_area", cv, where, new String[] { fgid });
	}
	
	
	public ArrayList<BBSArea> getclicksearch(){
		init();
		String orderby = "searchtime desc ";
		// Rows that were never clicked keep a null searchtime and are skipped.
		String where = "searchtime is not null ";
		// A limit of "0,5" returns at most the five newest clicks.
		String lit = "0,5";
		Cursor cursor = dbHandler.query(false, "bbs_area", null, where, null, null, null, orderby, lit);
		ArrayList<BBSArea> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	
	
	private ContentValues getContenValues(BBSArea mBbsArea, String mType)
	{
		// The model supplies the column values, and the caller's type is added so the row is filed
		// under that type.
		final ContentValues mValues = mBbsArea.getContentValues();
		mValues.put("type", mType);
		return mValues;
	}
	
	private ArrayList<BBSArea> Cursor2List(Cursor cursor)
	{
		ArrayList<BBSArea> list = new ArrayList<BBSArea>();
		while (cursor.moveToNext())
		{
			list.add(new BBSArea(cursor));
		}
		return list;
	}
	
	private HashSet<String> queryIds(String type)
	{
		init();
		String selection = "type".concat(" = ?");
		Cursor cursor = dbHandler.query("bbs_area", new String[]
		{ "fgid" }, selection, new String[] { type }, null);
		// singleCursorToList closes the cursor.
		return singleCursorToList(cursor);
	}
}
