/*
 * Caches forum threads in the bbs_forum table, where each row is identified by tid within a type.
 * insertOrUpdate reads the tids already stored for the type, then updates the matching rows and
 * inserts the rest in one transaction. query filters by type and FGid and orders by lastpost.
 * queryhot filters by type alone and orders by postdatetime. Both cap the rows at pageindex times
 * pagesize from offset 0, so earlier pages are included in every result.
 */
package com.drarono.k5.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.HashSet;

public class BBSforumDao extends BaseDao
{
	private static BBSforumDao mBBSforumDao = new BBSforumDao();

    public static BBSforumDao getInstance()
	{
		return mBBSforumDao;
	}

    /**
     * The model builds the column values, and the caller's type is added on top so the row is
     * filed under that type.
     */
    public ContentValues getContentValues(String type, BBSforum bbsforum)
    {
        final ContentValues cv = bbsforum.getContentValues();
        cv.put("type", type);
        return cv;
    }

    public void insertOrUpdate(ArrayList<BBSforum> insertList,String type)
    {
        if(CollectionsWrapper.isEmpty(insertList)){
            return;
        }
        init();
        dbHandler.beginTransaction();
        // Read once before the loop. A new tid that repeats in the input is therefore inserted
        // twice.
        final HashSet<String> toIds = queryIds(type);
        final Where where = new Where();
        for (BBSforum bbsforum : insertList)
		{
            if(bbsforum == null){
                continue;
            }
            // The update matches tid together with type, because the id set only covers this type.
            if(toIds.contains(bbsforum.getTid())){
                where.clear();
                where.append("tid", bbsforum.getTid());
                where.append("type", type);
                dbHandler.update("bbs_forum", getContentValues(type,
                        bbsforum),where.toString(), null);  
            }else{
                final ContentValues cv = getContentValues(type, bbsforum);
                dbHandler.insert("bbs_forum", cv);
            }
		}
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }
	    
	
	public ArrayList<BBSforum> query(String type, String fgid,
			int pageindex, int pagesize)
	{
		init();
		String selection = "";
		Where w = new Where();
		w.append("type", type);
		w.append("FGid", fgid);
		String orderby = "lastpost desc ";
		selection = w.toString();
		int start = 0;
		String end = "";
		// For example, pageindex 2 with pagesize 10 gives "0,20", which is the first 20 threads of
		// that area.
		end = (start + (pageindex * pagesize)) + "";
		String lit = start + "," + end;
		Cursor cursor = dbHandler.query(false, "bbs_forum", null, selection,
				null, null, null, orderby, lit);
		ArrayList<BBSforum> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}
	
	public ArrayList<BBSforum> queryhot(String type,
			int pageindex, int pagesize)
	{
		init();
		String selection = "";
		selection = " type=?" + " ";
		// Hot threads are ordered by postdatetime rather than by lastpost.
		String orderby = "postdatetime desc ";
		int start = 0;
		String end = "";
		end = (start + (pageindex * pagesize)) + "";
		String lit = start + "," + end;
		Cursor cursor = dbHandler.query(false, "bbs_forum", null, selection,
				new String[] { type }, null, null, orderby, lit);
		ArrayList<BBSforum> list = Cursor2List(cursor);
		cursor.close();
		return list;
	}

	/**
	 * Leaves the cursor open; the callers close it.
	 */
	private ArrayList<BBSforum> Cursor2List(Cursor cursor)
	{
		final ArrayList<BBSforum> list = new ArrayList<BBSforum>();
		while (cursor.moveToNext())
		{
			list.add(new BBSforum(cursor));
		}
        return list;
	}
	
	private HashSet<String> queryIds(String type)
    {
        init();
        final String selection = "type = ?";
        final Cursor cursor = dbHandler.query("bbs_forum", new String[] { "tid" }, selection,
                new String[] { type }, null);
        return singleCursorToList(cursor);
    }

}
