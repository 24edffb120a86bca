/*
 * Row model for the brand_reputation table. Ten String fields, one per column, are loaded from a
 * Cursor row and turned back into ContentValues through CV. Loading hands the cursor to
 * HistoryableModel first. Saving stamps updateTime with the current time and leaves out null
 * fields.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 品牌口碑信息
 *
 */
@Table(BrandReputation.TABLE_NAME)
public class BrandReputation extends HistoryableModel {
	/**
	 * Requires a cursor positioned on a row whose projection names all ten columns. A missing
	 * column makes getColumnIndex return -1 and is not skipped, unlike the -1 check CachedModel
	 * makes for updateTime.
	 */
	public BrandReputation(Cursor cursor) {
		super(cursor);
		mReputationId = cursor.getString(cursor.getColumnIndex(REPUTATIONID));
		mSerialId = cursor.getString(cursor.getColumnIndex(SERIALID));
		mAuthor = cursor.getString(cursor.getColumnIndex(AUTHOR));
		mContent = cursor.getString(cursor.getColumnIndex(CONTENT));
		mTitle = cursor.getString(cursor.getColumnIndex(TITLE));
		mUpdated = cursor.getString(cursor.getColumnIndex(UPDATED));
		mLevel = cursor.getString(cursor.getColumnIndex(LEVEL));
		mCarname = cursor.getString(cursor.getColumnIndex(CARNAME));
		mCarId = cursor.getString(cursor.getColumnIndex(CARID));
		mUrl = cursor.getString(cursor.getColumnIndex(URL));
		
	}
	
	public static final String TABLE_NAME = "brand_reputation";
    /**
     * The reputation id is stored in the column named topicid, so queries by id must use
     * REPUTATIONID rather than an id-named column.
     */
    public static final String REPUTATIONID = "topicid";
    public static final String SERIALID = "serialid";
    public static final String AUTHOR = "author";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String UPDATED = "updated";
    public static final String LEVEL = "level";
    public static final String CARNAME = "carname";
    public static final String CARID = "carid";
    public static final String URL = "url";
    

    
    @Column(REPUTATIONID)
    private String mReputationId;
    @Column(SERIALID)
    private String mSerialId;
    @Column(AUTHOR)
    private String mAuthor;
    @Column(CONTENT)
    private String mContent;
    @Column(TITLE)
    private String mTitle;
    @Column(UPDATED)
    private String mUpdated;
    /**
     * The level is stored as text, as every other column in this model is.
     */
    @Column(LEVEL)
    private String mLevel;
    @Column(CARNAME)
    private String mCarname;
    @Column(CARID)
    private String mCarId;
    @Column(URL)
    private String mUrl;

    
    /**
     * Every non-null field becomes one key, plus updateTime. A row with only topicid, title and
     * url set yields four keys. On an update, columns left out keep their stored values, and on an
     * insert they are not supplied.
     */
    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(REPUTATIONID, mReputationId);
        cv.put(SERIALID, mSerialId);
        cv.put(AUTHOR, mAuthor);
        cv.put(CONTENT, mContent);
        cv.put(TITLE, mTitle);
        cv.put(UPDATED, mUpdated);
        cv.put(LEVEL, mLevel);
        cv.put(CARNAME, mCarname);
        cv.put(CARID, mCarId);
        cv.put(URL, mUrl);
        return cv.get();
    }

    /**
     * Leaves all fields null, for building a row in code before calling the setters.
     */
    public BrandReputation() {
    }
    
	public String getReputationId() {
		return mReputationId;
	}
	public void setReputationId(String id) {
		this.mReputationId = id;
	}
	/**
	 * The accessor names use Serialid and Carid while the fields are mSerialId and mCarId, so
	 * search by both spellings.
	 */
	public String getSerialid() {
		return mSerialId;
	}
	public void setSerialid(String serialid) {
		this.mSerialId = serialid;
	}
	public String getAuthor() {
		return mAuthor;
	}
	public void setAuthor(String author) {
		this.mAuthor = author;
	}
	public String getContent() {
		return mContent;
	}
	public void setContent(String content) {
		this.mContent = content;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getUpdated() {
		return mUpdated;
	}
	public void setUpdated(String updated) {
		this.mUpdated = updated;
	}
	public String getLevel() {
		return mLevel;
	}
	public void setLevel(String level) {
		this.mLevel = level;
	}
	public String getCarname() {
		return mCarname;
	}
	public void setCarname(String carname) {
		this.mCarname = carname;
	}
	public String getCarid() {
		return mCarId;
	}
	public void setCarid(String carid) {
		this.mCarId = carid;
	}
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String url) {
		this.mUrl = url;
	}

}
