/*
 * Declares the image_list table for news image sets, one row per image, holding the news id, the
 * image url and the image's position in the set.
 */
package com.drarono.k5.db.model;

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
	/**
	 * The column is declared integer while the field is a String, so ordering by image_index in
	 * SQL is numeric even though Java sees text.
	 */
	@Column(value = IMAGE_INDEX, type = "integer")
	private String mImageIndex;
}
