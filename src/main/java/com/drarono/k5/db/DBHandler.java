/*
 * Wraps one writable SQLite database shared by every caller and passes each insert, update, delete
 * and query straight through to it. openDatabase must run before any other operation, since all of
 * them use the database it stores; callers can check isOpen first. Transactions follow SQLite's
 * order: beginTransaction, then commitTransaction to mark success, then endTransaction, which
 * commits only if success was marked and otherwise rolls back.
 */
package com.drarono.k5.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 共享的数据库操作封装（所有Dao共用一个SQLiteDatabase）
 */
public class DBHandler {

	/**
	 * Public static slot for a shared instance; nothing in this class assigns it.
	 */
	public static DBHandler dbHandler;

	private DBOpenHelper mHelper;
	private SQLiteDatabase mDb;

	public DBHandler(DBOpenHelper helper) {
		mHelper = helper;
	}

	public synchronized boolean isOpen() {
		return mDb != null && mDb.isOpen();
	}

	/**
	 * While the database stays open, SQLiteOpenHelper returns its cached instance, so calling this
	 * again gives back the same connection.
	 */
	public synchronized void openDatabase() {
		mDb = mHelper.getWritableDatabase();
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void commitTransaction() {
		// This only marks the transaction as successful; the changes are written when
		// endTransaction runs.
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		// Must be called after every beginTransaction, on both success and failure paths; without
		// a prior commitTransaction the work is rolled back.
		mDb.endTransaction();
	}

	public long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
		return mDb.insert(table, null, values);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDb.insert(table, nullColumnHack, values);
	}

	/**
	 * Returns the number of rows changed; whereArgs fill the ? placeholders in whereClause in
	 * order.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mDb.update(table, values, whereClause, whereArgs);
	}

	/**
	 * A null whereClause deletes every row in the table.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return mDb.delete(table, whereClause, whereArgs);
	}

	/**
	 * Runs raw SQL with no bind arguments, so any values must already be inside the string.
	 */
	public Cursor query(String sql) {
		return mDb.rawQuery(sql, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String orderBy) {
		return mDb.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return mDb.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}
}
