/*
 * Represents one row of the number_limit table: a deadline string and two comma-separated strings,
 * one for limits and one for excluded days, all stored as text exactly as given. The Cursor and
 * getContentValues pair read and write the same three columns. DEFAULT_RULES holds a fixed set of
 * built-in rules created at class load, without touching the database.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

import java.util.ArrayList;

@Table("number_limit")
public class NumLimitRule extends CachedModel {
	public static final String TABLE_NAME = "number_limit";
	public static final String DEADLINE = "deadline";
	/**
	 * With the underscore, the column name is not the SQL keyword LIMIT, so it can appear in
	 * statements without quoting.
	 */
	public static final String LIMIT = "_limit";
	public static final String UNLIMIT = "_unlimit";

	@Column(DEADLINE)
	private String deadLine;
	@Column(LIMIT)
	private String limit;
	@Column(UNLIMIT)
	private String unLimit;

	/**
	 * Filled once by the static block when the class loads, with four rules made by the
	 * three-argument constructor. The list is final, but its contents are shared by every user of
	 * the class.
	 */
	public static final ArrayList<NumLimitRule> DEFAULT_RULES = new ArrayList<NumLimitRule>();
	static {
		DEFAULT_RULES.add(new NumLimitRule("2013-07-06",
				"49,50,16,27,38",
				"2013-04-29,2013-04-30,2013-05-01,2013-06-10,2013-06-11,2013-06-12"));
		DEFAULT_RULES.add(new NumLimitRule("2013-10-05",
				"38,49,50,16,27",
				"2013-09-19,2013-09-20,2013-09-21,2013-10-01,2013-10-02,2013-10-03,2013-10-04"));
		DEFAULT_RULES.add(new NumLimitRule("2014-01-04",
				"27,38,49,50,16",
				"2014-01-01"));
		DEFAULT_RULES.add(new NumLimitRule("2014-04-10",
				"16,27,38,49,50",
				"2014-01-30,2014-01-31,2014-02-01,2014-02-02,2014-02-03,2014-02-04,2014-02-06"));
	}

	/**
	 * Stores the three strings as given, with no parsing or validation. It calls only the base
	 * no-argument constructor, not the cursor one.
	 */
	public NumLimitRule(String deadLine, String limit, String unLimit) {
		this.deadLine = deadLine;
		this.limit = limit;
		this.unLimit = unLimit;
	}

	/**
	 * The cursor must be on a row that has all three columns; getColumnIndex returns -1 for one
	 * that is missing.
	 */
	public NumLimitRule(Cursor cursor) {
		super(cursor);

		deadLine = cursor.getString(cursor.getColumnIndex(DEADLINE));
		limit = cursor.getString(cursor.getColumnIndex(LIMIT));
		unLimit = cursor.getString(cursor.getColumnIndex(UNLIMIT));
	}

	/**
	 * The keys match the columns read by the Cursor constructor, so a stored rule reloads with the
	 * same three strings.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(DEADLINE, deadLine);
		cv.put(LIMIT, limit);
		cv.put(UNLIMIT, unLimit);
		return cv.get();
	}

	public NumLimitRule() {

	}

	public String getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getUnLimit() {
		return unLimit;
	}

	public void setUnLimit(String unLimit) {
		this.unLimit = unLimit;
	}
}
