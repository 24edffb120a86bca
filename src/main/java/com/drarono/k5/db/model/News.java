/*
 * Holds one cached news item and converts it to and from a row of the news table. The Cursor
 * constructor reads eighteen text columns from the current row. getContentValues writes the same
 * eighteen columns under the same constants, so one item survives a save-and-load round trip
 * unchanged. The base class receives the cursor first, before these columns are read.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table("news")
public class News extends HistoryableModel {
	public static final String TABLE_NAME = "news";
	/**
	 * Each constant is both a column name in the news table and the key used in the cursor reads
	 * and the content-value puts. Changing a string here changes the column the code expects in
	 * the schema.
	 */
	public static final String NEWSID = "newsid";
	public static final String TITLE = "title";
	public static final String SOURCEURL = "sourceUrl";
	public static final String CREATETIME = "createtime";
	public static final String CONTENT = "content";
	public static final String MODIFYTIME = "modifytime";
	public static final String CATEGORYNAME = "categoryname";
	public static final String CATEGORYID = "categoryId";
	public static final String PUBLISHTIME = "publishtime";
	public static final String PICTURE = "picture";
	public static final String AUTHOR = "author";
	public static final String FIRSTPICURL = "firstPicUrl";
	public static final String SUMMARY = "summary";
	public static final String PICCOVER = "PicCover";
	public static final String FILEPATH = "filepath";
	public static final String TAG = "tag";
	public static final String FACETITLE = "facetitle";
	public static final String TYPE = "type";
	/**
	 * No field, cursor read or put uses this column name, so neither the constructor nor
	 * getContentValues touches a column by this name.
	 */
	public static final String PAGEINDEX = "pageIndex";
	@Column(TYPE)
	private String type;
	@Column(NEWSID)
	private String newsid;
	@Column(TITLE)
	private String title;
	@Column(SOURCEURL)
	private String sourceUrl;
	@Column(CREATETIME)
	private String createtime;
	@Column(CONTENT)
	private String content;
	@Column(MODIFYTIME)
	private String modifytime;
	@Column(CATEGORYNAME)
	private String categoryname;
	@Column(CATEGORYID)
	private String categoryId;
	@Column(PUBLISHTIME)
	private String publishtime;
	@Column(PICTURE)
	private String picture;
	@Column(AUTHOR)
	private String author;
	@Column(FIRSTPICURL)
	private String firstPicUrl;
	@Column(SUMMARY)
	private String summary;
	/**
	 * The field name starts with a capital letter. The setter's parameter is spelled picCover, so
	 * the setter can assign the field without this.
	 */
	@Column(PICCOVER)
	private String PicCover;
	@Column(FILEPATH)
	private String filepath;
	@Column(TAG)
	private String tag;

	/**
	 * Read and written like the other columns, even though its accessors sit above the
	 * constructors.
	 */
	@Column(FACETITLE)
	private String faceTitle;

	public String getFaceTitle() {
		return faceTitle;
	}

	public void setFaceTitle(String faceTitle) {
		this.faceTitle = faceTitle;
	}

	/**
	 * The constructor reads the eighteen columns in its own order, which need not match the field
	 * order. Only the column names matter. Each one must be present in the query result, since
	 * getColumnIndex returns -1 for a missing column.
	 */
	public News(Cursor cursor) {
		super(cursor);

		type = cursor.getString(cursor.getColumnIndex(TYPE));
		author = cursor.getString(cursor.getColumnIndex(AUTHOR));
		categoryId = cursor.getString(cursor.getColumnIndex(CATEGORYID));
		categoryname = cursor.getString(cursor.getColumnIndex(CATEGORYNAME));
		content = cursor.getString(cursor.getColumnIndex(CONTENT));
		createtime = cursor.getString(cursor.getColumnIndex(CREATETIME));
		filepath = cursor.getString(cursor.getColumnIndex(FILEPATH));
		firstPicUrl = cursor.getString(cursor.getColumnIndex(FIRSTPICURL));
		modifytime = cursor.getString(cursor.getColumnIndex(MODIFYTIME));
		newsid = cursor.getString(cursor.getColumnIndex(NEWSID));
		PicCover = cursor.getString(cursor.getColumnIndex(PICCOVER));
		picture = cursor.getString(cursor.getColumnIndex(PICTURE));
		publishtime = cursor.getString(cursor.getColumnIndex(PUBLISHTIME));
		sourceUrl = cursor.getString(cursor.getColumnIndex(SOURCEURL));
		summary = cursor.getString(cursor.getColumnIndex(SUMMARY));
		title = cursor.getString(cursor.getColumnIndex(TITLE));
		tag = cursor.getString(cursor.getColumnIndex(TAG));

		faceTitle = cursor.getString(cursor.getColumnIndex(FACETITLE));

	}

	/**
	 * The keys here are the same eighteen constants the constructor reads, one put per field. A
	 * new column needs a constant, an annotated field, a read above and a put here, or it will not
	 * round-trip.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(TYPE, type);
		cv.put(AUTHOR, author);
		cv.put(CATEGORYID, categoryId);
		cv.put(CATEGORYNAME, categoryname);
		cv.put(CONTENT, content);
		cv.put(CREATETIME, createtime);
		cv.put(FILEPATH, filepath);
		cv.put(FIRSTPICURL, firstPicUrl);
		cv.put(MODIFYTIME, modifytime);
		cv.put(NEWSID, newsid);
		cv.put(PICCOVER, PicCover);
		cv.put(PICTURE, picture);
		cv.put(PUBLISHTIME, publishtime);
		cv.put(SOURCEURL, sourceUrl);
		cv.put(SUMMARY, summary);
		cv.put(TITLE, title);
		cv.put(TAG, tag);
		cv.put(FACETITLE, faceTitle);
		return cv.get();
	}

	/**
	 * Leaves every field null until the setters fill them. Used for items built in code rather
	 * than read from a cursor.
	 */
	public News() {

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

	public String getPicCover() {
		return PicCover;
	}

	/**
	 * Assigns the capitalised field directly; the parameter name differs, so nothing is shadowed.
	 */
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

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
