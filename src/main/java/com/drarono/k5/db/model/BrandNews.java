/*
 * Row model for the brand_sysnews table. Twelve annotated String fields map to its columns and are
 * loaded from a Cursor row, while a second group of fields without annotations is filled by
 * setters. It extends HistoryableModel, but unlike the sibling models it neither passes the cursor
 * to a superclass constructor nor overrides getContentValues. Its updateTime and its insert values
 * therefore come from whatever HistoryableModel provides.
 */
package com.drarono.k5.db.model;

import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table(BrandNews.TABLE_NAME)
public class BrandNews extends HistoryableModel {
	public static final String TABLE_NAME = "brand_sysnews";
	public static final String TABLE_CARID = "carid";
	public static final String TABLE_NEWSID = "newsid";
	public static final String TABLE_FILEPATH = "filepath";
	public static final String TABLE_TITLE = "title";
	public static final String TABLE_FACETITLE = "facetitle";
	public static final String TABLE_PUBLISHTIME = "publishtime";
	public static final String TABLE_CREATETIME = "createtime";
	public static final String TABLE_TIME = "time";
	public static final String TABLE_CITYID = "cityid";
	public static final String TABLE_ALLCOUNT = "allcount";
	public static final String TABLE_PICALBUM = "picAlbum";
	public static final String TABLE_CONTENT = "content";
	/**
	 * Same string as CachedModel.UPDATETIME. No field in this class is annotated with it, because
	 * the updateTime field is declared in CachedModel.
	 */
	public static final String TABLE_UPDATETIME = "updateTime";
	
	@Column(TABLE_CARID)
	private String carid;
	@Column(TABLE_NEWSID)
	private String newsid;
	@Column(TABLE_FILEPATH)
	private String filepath;
	@Column(TABLE_TITLE)
	private String title;
	@Column(TABLE_FACETITLE)
	private String facetitle;
	@Column(TABLE_PUBLISHTIME)
	private String publishtime;
	@Column(TABLE_CREATETIME)
	private String createtime;
	@Column(TABLE_TIME)
	private String time;
	@Column(TABLE_CITYID)
	private String cityId;
	@Column(TABLE_ALLCOUNT)
	private String allcount;
	@Column(TABLE_PICALBUM)
	private String picAlbum;
	@Column(TABLE_CONTENT)
	private String content;
	
	private String author;
	private String categoryId;
	private String categoryname;
	private String CreativeType;
	private String firstPicUrl;
	private String modifytime;
	private String PageCount;
	private String PicCover;
	private String picture;
	private String relatedBigBrand;
	private String relatedBrand;
	private String relatedcityid;
	private String relatedcityname;
	private String relatedMainBrand;
	private String SeoKeyWord;
	private String sourceName;
	private String sourceUrl;
	private String summary;
	
	/**
	 * allcount is kept as the raw column string, so a caller that needs a number must parse it. It
	 * is null when the stored column value is NULL.
	 */
	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	/**
	 * Leaves every field null, so values are assigned one by one, for example when a row is built
	 * in code rather than read from a query.
	 */
	public BrandNews() {
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must have moved the cursor onto
	 * a row first. Columns are looked up by name, and getColumnIndex returns -1 for a column
	 * absent from the query, so the projection must include all twelve names. Only the implicit
	 * no-argument superclass constructor runs, so nothing from this cursor reaches inherited
	 * fields such as updateTime.
	 */
	public BrandNews(Cursor cursor) {
		this.carid = cursor.getString(cursor.getColumnIndex(TABLE_CARID));
		this.newsid = cursor.getString(cursor.getColumnIndex(TABLE_NEWSID));
		this.filepath = cursor.getString(cursor.getColumnIndex(TABLE_FILEPATH));
		this.title = cursor.getString(cursor.getColumnIndex(TABLE_TITLE));
		this.facetitle = cursor.getString(cursor.getColumnIndex(TABLE_FACETITLE));
		this.publishtime = cursor.getString(cursor.getColumnIndex(TABLE_PUBLISHTIME));
		this.createtime = cursor.getString(cursor.getColumnIndex(TABLE_CREATETIME));
		this.time = cursor.getString(cursor.getColumnIndex(TABLE_TIME));
		// The column is spelled cityid, but the field and its accessors use cityId (getCityId and
		// setCityId).
		this.cityId = cursor.getString(cursor.getColumnIndex(TABLE_CITYID));
		this.allcount = cursor.getString(cursor.getColumnIndex(TABLE_ALLCOUNT));
		this.picAlbum = cursor.getString(cursor.getColumnIndex(TABLE_PICALBUM));
		this.content = cursor.getString(cursor.getColumnIndex(TABLE_CONTENT));
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreativeType() {
		return CreativeType;
	}

	public void setCreativeType(String creativeType) {
		// Capitalised fields such as CreativeType, PageCount, PicCover and SeoKeyWord are assigned
		// without "this.". That works because each setter's parameter starts lower-case and so
		// does not shadow the field.
		CreativeType = creativeType;
	}

	public String getFacetitle() {
		return facetitle;
	}

	public void setFacetitle(String facetitle) {
		this.facetitle = facetitle;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFirstPicUrl() {
		return firstPicUrl;
	}

	public void setFirstPicUrl(String firstPicUrl) {
		this.firstPicUrl = firstPicUrl;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getPageCount() {
		return PageCount;
	}

	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}

	public String getPicCover() {
		return PicCover;
	}

	public void setPicCover(String picCover) {
		PicCover = picCover;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getRelatedBigBrand() {
		return relatedBigBrand;
	}

	public void setRelatedBigBrand(String relatedBigBrand) {
		this.relatedBigBrand = relatedBigBrand;
	}

	public String getRelatedBrand() {
		return relatedBrand;
	}

	public void setRelatedBrand(String relatedBrand) {
		this.relatedBrand = relatedBrand;
	}

	public String getRelatedcityid() {
		return relatedcityid;
	}

	public void setRelatedcityid(String relatedcityid) {
		this.relatedcityid = relatedcityid;
	}

	public String getRelatedcityname() {
		return relatedcityname;
	}

	public void setRelatedcityname(String relatedcityname) {
		this.relatedcityname = relatedcityname;
	}

	public String getRelatedMainBrand() {
		return relatedMainBrand;
	}

	public void setRelatedMainBrand(String relatedMainBrand) {
		this.relatedMainBrand = relatedMainBrand;
	}

	public String getSeoKeyWord() {
		return SeoKeyWord;
	}

	public void setSeoKeyWord(String seoKeyWord) {
		SeoKeyWord = seoKeyWord;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getPicAlbum() {
		return picAlbum;
	}

	public void setPicAlbum(String picAlbum) {
		this.picAlbum = picAlbum;
	}
}
