/*
 * Holds one car series row from the Serial table with every value as a string, including the image
 * counts and pv. The cursor constructor and getContentValues cover the same seventeen columns.
 * hotflag and searchtime are declared as columns but are neither read nor written here. A third
 * constructor builds a row with only brand name, alias and pv, used as a group title in a list.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 车系
 */
@Table(Serial.TABLE_NAME)
public class Serial extends FavorableModel {

	public static final String TABLE_NAME = "Serial";
	public static final String SERIALID = "SerialID";
	public static final String MASTERID = "masterID";
	public static final String BRANDNAME = "BrandName";
	public static final String ALIASNAME = "AliasName";
	public static final String PICTURE = "Picture";
	public static final String COVERPHOTO = "CoverPhoto";
	public static final String DEALERPRICE = "DealerPrice";
	public static final String DISPLACEMENT = "Displacement";
	public static final String FORUMID = "ForumID";
	public static final String LEVEL = "Level";
	public static final String OFFICIALFUEL = "OfficialFuel";
	public static final String GFIMGNUM = "GfImgNum";
	public static final String KJIMGNUM = "KjImgNum";
	public static final String NSIMGNUM = "NsImgNum";
	public static final String TJIMGNUM = "TjImgNum";
	public static final String WGIMGNUM = "WgImgNum";
	public static final String PV = "pv";
	public static final String HOTFLAG = "hotflag";
	public static final String SEARCHTIME = "searchtime";

	@Column(SERIALID)
	private String mSerialID;
	@Column(MASTERID)
	private String mMasterID;
	@Column(BRANDNAME)
	private String mBrandName;
	@Column(ALIASNAME)
	private String mAliasName;
	@Column(PICTURE)
	private String mPicture;
	@Column(COVERPHOTO)
	private String mCoverPhoto;
	@Column(DEALERPRICE)
	private String mDealerPrice;
	@Column(DISPLACEMENT)
	private String mDisplacement;
	@Column(FORUMID)
	private String mForumId;
	@Column(LEVEL)
	private String mLevel;
	@Column(OFFICIALFUEL)
	private String mOfficialFuel;
	@Column(GFIMGNUM)
	private String mGfImgNum;
	@Column(KJIMGNUM)
	private String mKjImgNum;
	@Column(NSIMGNUM)
	private String mNsImgNum;
	@Column(TJIMGNUM)
	private String mTjImgNum;
	@Column(WGIMGNUM)
	private String mWgImgNum;
	/**
	 * Declared integer in the table but held as a String; SQLite's integer affinity stores numeric
	 * text as a number, so ORDER BY pv sorts numerically.
	 */
	@Column(value = PV, type = "integer")
	private String mPv;
	/** 热销标记，仅由SeriesDao写入 */
	@Column(HOTFLAG)
	private String mHotflag;
	/** 搜索点击时间，仅由SeriesDao写入 */
	@Column(value = SEARCHTIME, type = "integer")
	private String mSearchtime;

	/**
	 * Empty instance to be filled through setters before saving.
	 */
	public Serial() {
	}

	/**
	 * 分组标题行（MasterController.handSeriesData）
	 */
	public Serial(String brandName, String aliasName, String pv) {
		// Every other field, the series id among them, stays null on a title row.
		mBrandName = brandName;
		mAliasName = aliasName;
		mPv = pv;
	}

	/**
	 * The query must select all seventeen columns read here plus any the superclass reads. hotflag
	 * and searchtime are not read, so they stay null on a loaded row.
	 */
	public Serial(Cursor cursor) {
		super(cursor);
		mSerialID = cursor.getString(cursor.getColumnIndex(SERIALID));
		mMasterID = cursor.getString(cursor.getColumnIndex(MASTERID));
		mBrandName = cursor.getString(cursor.getColumnIndex(BRANDNAME));
		mAliasName = cursor.getString(cursor.getColumnIndex(ALIASNAME));
		mPicture = cursor.getString(cursor.getColumnIndex(PICTURE));
		mCoverPhoto = cursor.getString(cursor.getColumnIndex(COVERPHOTO));
		mDealerPrice = cursor.getString(cursor.getColumnIndex(DEALERPRICE));
		mDisplacement = cursor.getString(cursor.getColumnIndex(DISPLACEMENT));
		mForumId = cursor.getString(cursor.getColumnIndex(FORUMID));
		mLevel = cursor.getString(cursor.getColumnIndex(LEVEL));
		mOfficialFuel = cursor.getString(cursor.getColumnIndex(OFFICIALFUEL));
		mGfImgNum = cursor.getString(cursor.getColumnIndex(GFIMGNUM));
		mKjImgNum = cursor.getString(cursor.getColumnIndex(KJIMGNUM));
		mNsImgNum = cursor.getString(cursor.getColumnIndex(NSIMGNUM));
		mTjImgNum = cursor.getString(cursor.getColumnIndex(TJIMGNUM));
		mWgImgNum = cursor.getString(cursor.getColumnIndex(WGIMGNUM));
		mPv = cursor.getString(cursor.getColumnIndex(PV));
	}

	/**
	 * Writes the same seventeen columns the cursor constructor reads. hotflag and searchtime are
	 * left out, so this map never sets those two columns.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(SERIALID, mSerialID);
		cv.put(MASTERID, mMasterID);
		cv.put(BRANDNAME, mBrandName);
		cv.put(ALIASNAME, mAliasName);
		cv.put(PICTURE, mPicture);
		cv.put(COVERPHOTO, mCoverPhoto);
		cv.put(DEALERPRICE, mDealerPrice);
		cv.put(DISPLACEMENT, mDisplacement);
		cv.put(FORUMID, mForumId);
		cv.put(LEVEL, mLevel);
		cv.put(OFFICIALFUEL, mOfficialFuel);
		cv.put(GFIMGNUM, mGfImgNum);
		cv.put(KJIMGNUM, mKjImgNum);
		cv.put(NSIMGNUM, mNsImgNum);
		cv.put(TJIMGNUM, mTjImgNum);
		cv.put(WGIMGNUM, mWgImgNum);
		cv.put(PV, mPv);
		return cv.get();
	}

	public String getSerialID() {
		return mSerialID;
	}

	public void setSerialID(String serialID) {
		this.mSerialID = serialID;
	}

	public void setMasterID(String masterID) {
		this.mMasterID = masterID;
	}

	public String getBrandName() {
		return mBrandName;
	}

	public void setBrandName(String brandName) {
		this.mBrandName = brandName;
	}

	public String getAliasName() {
		return mAliasName;
	}

	public void setAliasName(String aliasName) {
		this.mAliasName = aliasName;
	}

	public String getPicture() {
		return mPicture;
	}

	public void setPicture(String picture) {
		this.mPicture = picture;
	}

	public String getCoverPhoto() {
		return mCoverPhoto;
	}

	public void setCoverPhoto(String coverPhoto) {
		this.mCoverPhoto = coverPhoto;
	}

	public String getDealerPrice() {
		return mDealerPrice;
	}

	public void setDealerPrice(String dealerPrice) {
		this.mDealerPrice = dealerPrice;
	}

	public String getDisplacement() {
		return mDisplacement;
	}

	public void setDisplacement(String displacement) {
		this.mDisplacement = displacement;
	}

	public String getForumId() {
		return mForumId;
	}

	public void setForumId(String forumId) {
		this.mForumId = forumId;
	}

	public String getLevel() {
		return mLevel;
	}

	public void setLevel(String level) {
		this.mLevel = level;
	}

	/**
	 * Unlike the other accessors, this pair keeps the m prefix in its names, so callers must use
	 * getmOfficialFuel and setmOfficialFuel.
	 */
	public String getmOfficialFuel() {
		return mOfficialFuel;
	}

	public void setmOfficialFuel(String mOfficialFuel) {
		this.mOfficialFuel = mOfficialFuel;
	}

	public String getGfImgNum() {
		return mGfImgNum;
	}

	public void setGfImgNum(String gfImgNum) {
		this.mGfImgNum = gfImgNum;
	}

	public String getKjImgNum() {
		return mKjImgNum;
	}

	public void setKjImgNum(String kjImgNum) {
		this.mKjImgNum = kjImgNum;
	}

	public String getNsImgNum() {
		return mNsImgNum;
	}

	public void setNsImgNum(String nsImgNum) {
		this.mNsImgNum = nsImgNum;
	}

	public String getTjImgNum() {
		return mTjImgNum;
	}

	public void setTjImgNum(String tjImgNum) {
		this.mTjImgNum = tjImgNum;
	}

	public String getWgImgNum() {
		return mWgImgNum;
	}

	public void setWgImgNum(String wgImgNum) {
		this.mWgImgNum = wgImgNum;
	}

	public String getPv() {
		return mPv;
	}

	public void setPv(String pv) {
		this.mPv = pv;
	}
}
