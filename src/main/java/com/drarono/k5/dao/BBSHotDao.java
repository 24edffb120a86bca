/*
 * Caches hot topics in the bbs_hot table, where each row is identified by TopicID within a type.
 * insertOrUpdate reads the TopicIDs already stored for the type, then updates the matching rows
 * and inserts the others in one transaction. query and queryhot both return rows of one type
 * ordered by OrderID, newest first. Their row cap is pageindex times pagesize, so each call
 * returns every page up to and including pageindex. Rows are converted by Cursor2List, which uses
 * cursorToBBSHot.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.CV;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

public class BBSHotDao extends BaseDao
{
	/**
	 * Created when the class loads, so getInstance needs no null check.
	 */
	private static BBSHotDao mBBSHotDao = new BBSHotDao();

    public static BBSHotDao getInstance()
	{
		return mBBSHotDao;
	}
    
	private BBSHot cursorToBBSHot(Cursor cursor)
	{
		BBSHot bbsHot = new BBSHot();
		bbsHot.setOrderID(cursor.getString(cursor
				.getColumnIndex("OrderID")));
		bbsHot.setForumID(cursor.getString(cursor
				.getColumnIndex("ForumID")));
		bbsHot.setContent(cursor.getString(cursor
				.getColumnIndex("Content")));
		bbsHot.setTitle(cursor.getString(cursor
				.getColumnIndex("Title")));
		bbsHot.setTopicID(cursor.getString(cursor
				.getColumnIndex("TopicID")));
		bbsHot.setImageUrl(cursor.getString(cursor
				.getColumnIndex("ImageUrl")));
		bbsHot.setTopicUrl(cursor.getString(cursor
				.getColumnIndex("TopicUrl")));
		bbsHot.setType(cursor.getString(cursor
				.getColumnIndex("type")));
		// updateTime and history_time are read back here but are not written by getContentValues.
		bbsHot.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
		bbsHot.setHistoryTime(cursor.getString(cursor.getColumnIndex("history_time")));
		return bbsHot;
	}

	private ContentValues getContentValues(BBSHot bbsHot)
	{
		final CV cv = new CV();
		cv.put("OrderID", bbsHot.getOrderID());
		cv.put("ForumID", bbsHot.getForumID());
		cv.put("Content", bbsHot.getContent());
		cv.put("Title", bbsHot.getTitle());
		cv.put("TopicID", bbsHot.getTopicID());
		cv.put("ImageUrl", bbsHot.getImageUrl());
		cv.put("TopicUrl", bbsHot.getTopicUrl());
		cv.put("type", bbsHot.getType());
		return cv.get();
	}

	public void insertOrUpdate(ArrayList<BBSHot> insertList,String type)
	{
	    // A null or empty list returns before init or any transaction.
	    if(CollectionsWrapper.isEmpty(insertList)){
	        return;
	    }
	    init();
        dbHandler.beginTransaction();
        // The id set is read once, so a TopicID that repeats in the input and is new is inserted
        // twice.
        final HashSet<String> toIds = queryIds(type);
        final Where where = new Where();
        for (BBSHot bbsHot : insertList)
		{
            if(bbsHot == null){
                continue;
            }
            // The update matches TopicID together with type, in line with the per-type id set.
            if(toIds.contains(bbsHot.getTopicID())){
                where.clear();
                where.append("TopicID", bbsHot.getTopicID());
                where.append("type", type);
                dbHandler.update("bbs_hot", getContentValues(bbsHot),where.toString(), null); 
            }else{
                dbHandler.insert("bbs_hot",
                        getContentValues(bbsHot));
            }
		}
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }
	    
	
	public ArrayList<BBSHot> query(String type, int pageindex, int pagesize)
	{
		init();
		String selection = "";
		Where w = new Where();
		w.append("type", type);
		String orderby = "OrderID desc ";
		// The type is put into the selection by Where, so no selection arguments are passed.
		selection = w.toString();
		int start = 0;
		String end = "";
		// The offset stays at 0 and the count is pageindex*pagesize. For example, pageindex 3 with
		// pagesize 20 gives the limit "0,60", which is up to the first 60 rows. A pageindex of 0
		// gives "0,0" and returns no rows.
		end = (start + (pageindex * pagesize)) + "";
		String lit = start + "," + end;
		Cursor cursor = dbHandler.query(false, "bbs_hot", null, selection,
				null, null, null, orderby, lit);
		ArrayList<BBSHot> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	public ArrayList<BBSHot> queryhot(String type, int pageindex,
			int pagesize)
	{
		init();
		String selection = "";
		selection = " type=?" + " ";
		String orderby = "OrderID desc ";
		int start = 0;
		String end = "";
		end = (start + (pageindex * pagesize)) + "";
		String lit = start + "," + end;
		// Same paging as query, except that type is bound as an argument instead of being built
		// into the selection.
		Cursor cursor = dbHandler.query(false, "bbs_hot", null, selection,
				new String[] { type }, null, null, orderby, lit);
		ArrayList<BBSHot> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}

	/**
	 * Does not close the cursor; both callers close it.
	 */
	private ArrayList<BBSHot> Cursor2List(Cursor cursor)
	{
		ArrayList<BBSHot> list = new ArrayList<BBSHot>();
		while (cursor.moveToNext())
		{
			list.add(cursorToBBSHot(cursor));
		}
        return list;
	}
	
	private HashSet<String> queryIds(String type)
    {
        init();
        final String selection = "type = ?";
        final Cursor cursor = dbHandler.query("bbs_hot", new String[]{"TopicID"}, selection,
                new String[] { type }, null);
        // singleCursorToList closes the cursor after collecting the ids.
        return singleCursorToList(cursor);
    }

}
