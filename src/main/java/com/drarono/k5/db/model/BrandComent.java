/*
 * Row model for the brand_comment table. Because it extends HistoryableModel, DBOpenHelper creates
 * this table with a history_time column but no favTime. The Cursor constructor and
 * getContentValues both use the same eleven column constants that the @Column annotations use, so
 * a row read back maps field for field onto what was written. Several column strings differ from
 * their constant names, so SQL against this table should go through the constants.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table("brand_comment")
public class BrandComent extends HistoryableModel {

	public static final String TABLE_NAME = "brand_comment";
	public static final String CAR_ID = "carid";
	public static final String NEW_ID = "newsid";
	public static final String TITLE = "title";
	public static final String PUBLISH = "publishtime";
	public static final String FACETITLE = "facetitle";
	public static final String FILEPATH = "filepath";
	public static final String AUTHOR = "author";
	public static final String PICCOVER = "piccover";
	/**
	 * The stored column name is "cotent", not "content", and below, FRISTPICURL stores under
	 * "fristurl"; raw SQL has to use these exact strings.
	 */
	public static final String CONTENT = "cotent";
	public static final String FRISTPICURL = "fristurl";
	public static final String SUMMARY = "summary";

	@Column(CAR_ID)
	private String mCarId;
	@Column(NEW_ID)
	private String mNewId;
	@Column(TITLE)
	private String mTitle;
	/**
	 * The field mPushtime holds the "publishtime" column.
	 */
	@Column(PUBLISH)
	private String mPushtime;
	@Column(FACETITLE)
	private String mFaceTitle;
	@Column(FILEPATH)
	private String mFilePath;
	@Column(AUTHOR)
	private String mAuthor;
	@Column(PICCOVER)
	private String mPicUrl;
	@Column(CONTENT)
	private String mContent;
	@Column(FRISTPICURL)
	private String mFristUrl;
	@Column(SUMMARY)
	private String mSummary;


	private String TAG = "BrandComent";
	public BrandComent() {
		super();
	}
	/**
	 * Expects a cursor positioned on a row that includes all eleven columns below;
	 * HistoryableModel reads its part of the row first.
	 */
	public BrandComent(Cursor c) {
		super(c);
		this.mCarId = c.getString(c.getColumnIndex(CAR_ID));
		this.mNewId = c.getString(c.getColumnIndex(NEW_ID));
		this.mTitle = c.getString(c.getColumnIndex(TITLE));
		this.mPushtime = c.getString(c.getColumnIndex(PUBLISH));
		this.mFaceTitle = c.getString(c.getColumnIndex(FACETITLE));
		this.mFilePath = c.getString(c.getColumnIndex(FILEPATH));
		this.mAuthor = c.getString(c.getColumnIndex(AUTHOR));
		this.mPicUrl = c.getString(c.getColumnIndex(PICCOVER));
		this.mContent = c.getString(c.getColumnIndex(CONTENT));
		this.mFristUrl = c.getString(c.getColumnIndex(FRISTPICURL));
		this.mSummary = c.getString(c.getColumnIndex(SUMMARY));
	}
	/**
	 * Writes all eleven columns under the same keys the schema and the Cursor constructor use, so
	 * an insert followed by a query restores every field.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(CAR_ID, this.mCarId);
		cv.put(NEW_ID, this.mNewId);
		cv.put(TITLE, this.mTitle);
		cv.put(PUBLISH, this.mPushtime);
		cv.put(FACETITLE, this.mFaceTitle);
		cv.put(FILEPATH, this.mFilePath);
		cv.put(AUTHOR, this.mAuthor);
		cv.put(PICCOVER, this.mPicUrl);
		cv.put(CONTENT, this.mContent);
		cv.put(FRISTPICURL, this.mFristUrl);
		cv.put(SUMMARY, this.mSummary);
		return cv.get();
	}
	/**
	 * The accessors keep the m prefix of their fields, so callers use getmTitle and setmTitle
	 * rather than getTitle and setTitle.
	 */
	public String getmAuthor() {
		return mAuthor;
	}
	public void setmAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}
	
	public String getmFristUrl() {
		return mFristUrl;
	}
	public void setmFristUrl(String mFristUrl) {
		this.mFristUrl = mFristUrl;
	}
	public String getmSummary() {
		return mSummary;
	}
	public void setmSummary(String mSummary) {
		this.mSummary = mSummary;
	}
	public String getmContent() {
		return mContent;
	}
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	public String getmPicUrl() {
		return mPicUrl;
	}
	public void setmPicUrl(String mPicUrl) {
		this.mPicUrl = mPicUrl;
	}
	public String getmCarId() {
		return mCarId;
	}
	public void setmCarId(String mCarId) {
		this.mCarId = mCarId;
	}
	public String getmNewId() {
		return mNewId;
	}
	public void setmNewId(String mNewId) {
		this.mNewId = mNewId;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getmPushtime() {
		return mPushtime;
	}
	public void setmPushtime(String mPushtime) {
		this.mPushtime = mPushtime;
	}
	public String getmFaceTitle() {
		return mFaceTitle;
	}
	public void setmFaceTitle(String mFaceTitle) {
		this.mFaceTitle = mFaceTitle;
	}
	public String getmFilePath() {
		return mFilePath;
	}
	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}
}
