package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 新闻详情页的图集（表由ImageListDao读写）
 */
@Table(NewsDetailImage.TABLE_NAME)
public class NewsDetailImage extends CachedModel {

	public static final String TABLE_NAME = "image_list";
	public static final String NEWS_ID = "news_id";
	public static final String IMAGE_URL = "image_url";
	public static final String IMAGE_INDEX = "image_index";

	@Column(NEWS_ID)
	private String mNewsId;
	@Column(IMAGE_URL)
	private String mImageUrl;
	@Column(value = IMAGE_INDEX, type = "integer")
	private String mImageIndex;

	public NewsDetailImage() {
	}

	public NewsDetailImage(Cursor cursor) {
		super(cursor);
		mNewsId = cursor.getString(cursor.getColumnIndex(NEWS_ID));
		mImageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
		mImageIndex = cursor.getString(cursor.getColumnIndex(IMAGE_INDEX));
	}

	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(NEWS_ID, mNewsId);
		cv.put(IMAGE_URL, mImageUrl);
		cv.put(IMAGE_INDEX, mImageIndex);
		return cv.get();
	}

	public String getNewsId() {
		return mNewsId;
	}

	public void setNewsId(String newsId) {
		this.mNewsId = newsId;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public String getImageIndex() {
		return mImageIndex;
	}

	public void setImageIndex(String imageIndex) {
		this.mImageIndex = imageIndex;
	}
}
