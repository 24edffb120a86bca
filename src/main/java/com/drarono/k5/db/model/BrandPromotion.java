/*
 * Row model for the promotion table. Eight String fields, one per column, are loaded from a Cursor
 * row and written back as ContentValues through CV. Loading hands the cursor to HistoryableModel
 * first. Writing stamps updateTime with the current time and omits null fields, so saving a
 * freshly loaded object replaces its stored updateTime.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 品牌促销信息
 *
 */
@Table(BrandPromotion.TABLE_NAME)
public class BrandPromotion extends HistoryableModel {
	/**
	 * The cursor must be positioned on a row and its projection must name all eight columns below.
	 * super(cursor) runs first and receives the same row; these lookups then assume their columns
	 * are present.
	 */
	public BrandPromotion(Cursor cursor) {
		super(cursor);
		mPromotionID = cursor.getString(cursor.getColumnIndex(PROMOTIONID));
		mTitle = cursor.getString(cursor.getColumnIndex(TITLE));
		mCityID = cursor.getString(cursor.getColumnIndex(CITYID));
		mSerialID = cursor.getString(cursor.getColumnIndex(SERIALID));
		mDealerID = cursor.getString(cursor.getColumnIndex(DEALERID));
		mDealerName = cursor.getString(cursor.getColumnIndex(DEALERNAME));
		mPublishTime = cursor.getString(cursor.getColumnIndex(PUBLISHTIME));
		mNewsUrl = cursor.getString(cursor.getColumnIndex(NEWSURL));
		
	}
	
	public static final String TABLE_NAME = "promotion";
    public static final String PROMOTIONID = "promotion_id";
    public static final String TITLE = "title";
    /**
     * The column name is cityId in mixed case, unlike the all-lower-case cityid column in
     * BrandNews.
     */
    public static final String CITYID = "cityId";
    public static final String SERIALID = "serialid";
    public static final String DEALERID = "dealerid";
    public static final String DEALERNAME = "dealername";
    public static final String PUBLISHTIME = "publishtime";
    public static final String NEWSURL = "newsurl";

    
    @Column(PROMOTIONID)
    private String mPromotionID;
    @Column(TITLE)
    private String mTitle;
    @Column(CITYID)
    private String mCityID;
    @Column(SERIALID)
    private String mSerialID;
    @Column(DEALERID)
    private String mDealerID;
    @Column(DEALERNAME)
    private String mDealerName;
    @Column(PUBLISHTIME)
    private String mPublishTime;
    @Column(NEWSURL)
    private String mNewsUrl;

    
    /**
     * Builds the values through CV, so the map always holds updateTime set to now plus only the
     * non-null fields. With only mPromotionID and mTitle set, the result has three keys:
     * updateTime, promotion_id and title. On an update, the columns left out keep their stored
     * values.
     */
    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(PROMOTIONID, mPromotionID);
        cv.put(TITLE, mTitle);
        cv.put(CITYID, mCityID);
        cv.put(SERIALID, mSerialID);
        cv.put(DEALERID, mDealerID);
        cv.put(DEALERNAME, mDealerName);
        cv.put(PUBLISHTIME, mPublishTime);
        cv.put(NEWSURL, mNewsUrl);
        return cv.get();
    }

    /**
     * Leaves all fields null, so getContentValues on such an object yields only updateTime.
     */
    public BrandPromotion() {
    }
	
	public String getPromotionID() {
		return mPromotionID;
	}
	public void setPromotionID(String promotionID) {
		this.mPromotionID = promotionID;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getCityID() {
		return mCityID;
	}
	public void setCityID(String cityID) {
		this.mCityID = cityID;
	}
	public String getSerialID() {
		return mSerialID;
	}
	public void setSerialID(String serialID) {
		this.mSerialID = serialID;
	}
	public String getDealerID() {
		return mDealerID;
	}
	public void setDealerID(String dealerID) {
		this.mDealerID = dealerID;
	}
	public String getDealerName() {
		return mDealerName;
	}
	public void setDealerName(String dealerName) {
		this.mDealerName = dealerName;
	}
	public String getPublishTime() {
		return mPublishTime;
	}
	public void setPublishTime(String publishTime) {
		this.mPublishTime = publishTime;
	}
	public String getNewsUrl() {
		return mNewsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.mNewsUrl = newsUrl;
	}

    
}
