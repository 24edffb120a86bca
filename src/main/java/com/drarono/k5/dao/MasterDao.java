/*
 * Replaces and reads the "brand" table of Master records through one shared instance.
 * insertAfterDeleteOld clears the table and writes the new list in one transaction, and queryAll
 * reads back the rows that have a cover photo.
 */
package com.drarono.k5.dao;

import android.database.Cursor;

import com.drarono.k5.db.model.Master;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;

public class MasterDao extends BaseDao {
	private static MasterDao masterDao = new MasterDao();

	private MasterDao() {
	}

	public static MasterDao getInstance() {
		return masterDao;
	}

	/**
	 * When the list is empty by CollectionsWrapper.isEmpty, nothing runs and the old rows stay.
	 * Otherwise the delete and the inserts share one transaction, and null entries are skipped.
	 */
	public void insertAfterDeleteOld(ArrayList<Master> masterList) {
		if (!CollectionsWrapper.isEmpty(masterList)) {
			init();
			dbHandler.beginTransaction();
			dbHandler.delete("brand", null, null);
			for (Master master : masterList) {
				if (master != null) {
					dbHandler.insert("brand", master.getContentValues());
				}
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}

	}

	public ArrayList<Master> queryAll() {
		init();
		String selection = "CoverPhoto is not null";
		// Sorts by Initial first, then by PV from highest to lowest within each Initial.
		String orderBy = "Initial,PV desc";
		Cursor cursor = dbHandler.query("brand", null, selection, null, null, null, orderBy);
		ArrayList<Master> list = cursorToList(cursor);
		cursor.close();
		return list;
	}

	public ArrayList<Master> cursorToList(Cursor cursor) {
		ArrayList<Master> list = new ArrayList<Master>();
		while (cursor.moveToNext()) {
			list.add(new Master(cursor));
		}
		return list;
	}

}
