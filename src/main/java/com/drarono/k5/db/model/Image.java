/*
 * Maps one row of the image table to an object and back. The Cursor constructor copies eight text
 * columns from the cursor's current row into fields. getContentValues writes the same eight
 * columns back, keyed by the same constants, so saving and reloading keeps every field. The
 * @Column annotations name those same columns for the table mapping.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 保存车的图片信息列表缓存。 图库
 */
@Table("image")
public class Image extends CachedModel {
	public static final String TABLE_NAME = "image";
	/**
	 * 该属性实际是id
	 */
	public static final String INDEX = "indexid";
	public static final String URL = "url";
	public static final String GROUP = "groupid";
	public static final String ALLURL = "allurl";
	public static final String NAME = "name";
	public static final String FILEPATH = "filePath";
	public static final String SERIE = "serie";

	public static final String FILEALLPATH = "fileallPath";
	@Column(INDEX)
	private String indexId;
	@Column(NAME)
	private String name;

	@Column(URL)
	private String url;
	@Column(ALLURL)
	private String allurl;
	@Column(GROUP)
	private String groupid;
	@Column(FILEPATH)
	private String filepath;
    @Column(FILEALLPATH)
    private String fileallpath;
	
	@Column(SERIE)
	private String serie;
	
	/**
	 * The base constructor receives the cursor before any column here is read. The cursor must
	 * already sit on a row, because only that row is read. getColumnIndex returns -1 for a column
	 * absent from the query result, so the projection must include all eight columns.
	 */
	public Image(Cursor cursor) {
		super(cursor);

		indexId = cursor.getString(cursor.getColumnIndex(INDEX));
		name = cursor.getString(cursor.getColumnIndex(NAME));
		url = cursor.getString(cursor.getColumnIndex(URL));
		allurl = cursor.getString(cursor.getColumnIndex(ALLURL));
		groupid = cursor.getString(cursor.getColumnIndex(GROUP));

		filepath = cursor.getString(cursor.getColumnIndex(FILEPATH));
		fileallpath = cursor.getString(cursor.getColumnIndex(FILEALLPATH));
		serie = cursor.getString(cursor.getColumnIndex(SERIE));
	}

	/**
	 * The keys match the ones read in the cursor constructor. A column added to only one of the
	 * two places is lost when the object is saved and loaded again.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(INDEX, indexId);
		cv.put(NAME, name);
		cv.put(URL, url);
		cv.put(ALLURL, allurl);
		cv.put(GROUP, groupid);

		cv.put(FILEPATH, filepath);
		cv.put(FILEALLPATH, fileallpath);
		cv.put(SERIE, serie);
		return cv.get();
	}

	/**
	 * Every field stays null until the setters fill it. Used when an image is built in code rather
	 * than read from a query.
	 */
	public Image() {

	}

	/**
	 * Returns the indexid column's value; there is no separate id field.
	 */
	public String getImageId() {
		return indexId;
	}

	public void setImageId(String id) {
		this.indexId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getAllurl() {
		return allurl;
	}

	public void setAllurl(String allurl) {
		this.allurl = allurl;
	}

	public String getFileallpath() {
		return fileallpath;
	}

	public void setFileallpath(String fileallpath) {
		this.fileallpath = fileallpath;
	}
}
