/*
 * Holds one comment stored in the evatable table with five columns: image url, user name, time,
 * text and the id of the item the comment belongs to. The cursor constructor and getContentValues
 * move exactly those five columns. The remaining fields (count, comment id, area, value, status,
 * user id) live only in memory and are never saved or reloaded here.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 新闻/点评的评论
 */
@Table(BrandContentedDetail.TABLE_NAME)
public class BrandContentedDetail extends CachedModel {

	public static final String TABLE_NAME = "evatable";
	public static final String IMGURL = "imgurl";
	public static final String NAMES = "names";
	public static final String TIMES = "times";
	public static final String CONTENT = "content";
	public static final String EVAID = "evaid";

	@Column(IMGURL)
	private String mLogo;
	@Column(NAMES)
	private String mUserName;
	@Column(TIMES)
	private String mTime;
	@Column(CONTENT)
	private String mComment;
	/** 所属新闻或车型的ID */
	@Column(EVAID)
	private String mEvaid;

	private String mCommentCount;
	private String mCommentid;
	private String mArea;
	private String mValue;
	private String mStatus;
	private String mUserId;

	public BrandContentedDetail() {
	}

	/**
	 * The cursor must include all five columns read here, in addition to any the superclass reads.
	 */
	public BrandContentedDetail(Cursor cursor) {
		super(cursor);
		mLogo = cursor.getString(cursor.getColumnIndex(IMGURL));
		mUserName = cursor.getString(cursor.getColumnIndex(NAMES));
		mTime = cursor.getString(cursor.getColumnIndex(TIMES));
		mComment = cursor.getString(cursor.getColumnIndex(CONTENT));
		mEvaid = cursor.getString(cursor.getColumnIndex(EVAID));
	}

	/**
	 * Writes the same five columns the cursor constructor reads, so a comment that is saved and
	 * loaded again keeps those fields and loses the in-memory ones.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(IMGURL, mLogo);
		cv.put(NAMES, mUserName);
		cv.put(TIMES, mTime);
		cv.put(CONTENT, mComment);
		cv.put(EVAID, mEvaid);
		return cv.get();
	}

	public String getLogo() {
		return mLogo;
	}

	public void setLogo(String logo) {
		this.mLogo = logo;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public String getComment() {
		return mComment;
	}

	public void setComment(String comment) {
		this.mComment = comment;
	}

	public String getCommentCount() {
		return mCommentCount;
	}

	public void setCommentCount(String commentCount) {
		this.mCommentCount = commentCount;
	}

	public void setCommentid(String commentid) {
		this.mCommentid = commentid;
	}

	public void setArea(String area) {
		this.mArea = area;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		this.mValue = value;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}
}
