/*
 * Row model for the bbs_area table. Because it extends FavorableModel, DBOpenHelper creates this
 * table with both the favTime and the history_time columns. Each column name is a constant that
 * serves three roles: it names the field's @Column (which defines the schema), it is the key the
 * Cursor constructor reads by, and it is the key getContentValues writes under, so reads and
 * writes match the created columns. Implementing Groupable lets lists of areas be grouped by their
 * firstchar value.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;
import com.drarono.k5.model.Groupable;

@Table("bbs_area")
public class BBSArea extends FavorableModel implements Groupable {
	public static final String TABLE_NAME = "bbs_area";
	public static final String FGID = "fgid";
	public static final String FIRSTCHAR = "firstchar";
	public static final String FORUMNAME = "forumname";
	public static final String LOGO = "logo";
	public static final String TYPE = "type";
	public static final String SEARCH = "searchtime";
	public static final String MASTERID = "masterId";
	public static final String FILEPATH = "filepath";
	public static final String FORUMAPP = "forumapp";
	public static final String SPELL = "spell";
	public static final String CITYID = "CityID";
	public static final String CITYNAME = "CityName";
	@Column(FGID)
	private String FGid;
	@Column(FIRSTCHAR)
	private String FirstChar;
	@Column(FORUMNAME)
	private String ForumName;
	@Column(LOGO)
	private String logo;
	@Column(TYPE)
	private String type;
	/**
	 * The Java field is named search, but its column is "searchtime", so SQL written against this
	 * table must use the constant, not the field name.
	 */
	@Column(SEARCH)
	private String search;
	@Column(MASTERID)
	private String masterId;
	
	@Column(FORUMAPP)
	private String forumapp;
	@Column(SPELL)
	private String spell;
	@Column(CITYID)
	private String CityID;
	@Column(CITYNAME)
	private String CityName;
	
	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getForumapp() {
		return forumapp;
	}

	public void setForumapp(String forumapp) {
		this.forumapp = forumapp;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	/**
	 * No-argument constructor for building a new row in code before inserting it.
	 */
	public BBSArea(){}
	/**
	 * The cursor must already be positioned on a row whose projection includes every column read
	 * below; getColumnIndex returns -1 for any column missing from the query.
	 */
	public BBSArea(Cursor cursor){
		// Calls the FavorableModel constructor on the same row before this class reads its own
		// columns.
		super(cursor);
		FGid = cursor.getString(cursor.getColumnIndex(BBSArea.FGID));
		FirstChar = cursor.getString(cursor.getColumnIndex(BBSArea.FIRSTCHAR));
		ForumName = cursor.getString(cursor.getColumnIndex(BBSArea.FORUMNAME));
		logo = cursor.getString(cursor.getColumnIndex(BBSArea.LOGO));
		type = cursor.getString(cursor.getColumnIndex(BBSArea.TYPE));
		search = cursor.getString(cursor.getColumnIndex(BBSArea.SEARCH));
		masterId = cursor.getString(cursor.getColumnIndex(BBSArea.MASTERID));
		forumapp = cursor.getString(cursor.getColumnIndex(BBSArea.FORUMAPP));
		spell = cursor.getString(cursor.getColumnIndex(BBSArea.SPELL));
		CityID = cursor.getString(cursor.getColumnIndex(BBSArea.CITYID));
		CityName = cursor.getString(cursor.getColumnIndex(BBSArea.CITYNAME));
	}
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(FGID, FGid);
		cv.put(FIRSTCHAR, FirstChar);
		cv.put(FORUMNAME, ForumName);
		cv.put(LOGO, logo);
		cv.put(TYPE, type);
		cv.put(SEARCH, search);
		cv.put(MASTERID, masterId);
		cv.put(FORUMAPP, forumapp);
		cv.put(SPELL, spell);
		cv.put(CITYID, CityID);
		cv.put(CITYNAME, CityName);
		return cv.get();
	}
	public String getFGid() {
		return FGid;
	}
	public void setFGid(String fGid) {
		FGid = fGid;
	}
	public String getFirstChar() {
		return FirstChar;
	}
	public void setFirstChar(String firstChar) {
		FirstChar = firstChar;
	}
	public String getForumName() {
		return ForumName;
	}
	public void setForumName(String forumName) {
		ForumName = forumName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSearch() {
		return search;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	/**
	 * Groupable key: the firstchar column value as stored, so rows sharing that value fall into
	 * one group, and a null value gives a null group name.
	 */
	@Override
	public String getGroupName() {
		return FirstChar;
	}

}
