/*
 * Reads and replaces the "number_limit" table of NumLimitRule records. queryAll maps all rows by
 * class through readCursorToList, passing "deadline asc" to the query. insertAfterDelete clears
 * the table and writes the new rules in one transaction.
 */
package com.drarono.k5.dao;

import android.database.Cursor;

import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.tool.CollectionsWrapper;

import java.util.ArrayList;

public class NumberLimitDao extends BaseDao{
	private static NumberLimitDao instance = new NumberLimitDao();

	public NumberLimitDao() {
	}
	
	public static NumberLimitDao getInstance() {
		return instance;
	}
	
	public ArrayList<NumLimitRule> queryAll() {
		init();
		Cursor cursor = dbHandler.query("number_limit", null, null, null, "deadline asc");
		return readCursorToList(cursor, NumLimitRule.class);
	}
	
	public void insertAfterDelete(ArrayList<NumLimitRule> rules) {
		// An empty rules list leaves the existing rows in place; otherwise the delete and all the
		// inserts commit together.
		if (!CollectionsWrapper.isEmpty(rules)) {
			init();
			dbHandler.beginTransaction();
			dbHandler.delete("number_limit", null, null);
			int size = rules.size();
			for (int i = 0; i < size; i++) {
				dbHandler.insert("number_limit", rules.get(i).getContentValues());
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
	}
	
}
