/*
 * Holds one forum post as stored in the bbs_forum table, with every column kept as a string. The
 * column-name constants feed the @Column annotations, the cursor reads and the values written, so
 * a name changed in one place must match in all three. A row is loaded through the cursor
 * constructor and saved through getContentValues; setters fill a fresh instance between those
 * steps. The type column is read back from rows but is not part of the values this class writes.
 */
package com.drarono.k5.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

/**
 * 论坛帖子
 */
@Table(BBSforum.TABLE_NAME)
public class BBSforum extends FavorableModel {

	public static final String TABLE_NAME = "bbs_forum";
	public static final String TYPE = "type";
	public static final String TID = "tid";
	public static final String FID = "fid";
	/**
	 * Unlike most names here, this one and the three avatar names keep capital letters; queries
	 * should use these constants rather than retyping the names.
	 */
	public static final String FGID = "FGid";
	public static final String POSTER = "poster";
	public static final String POSTERID = "posterid";
	public static final String TITLE = "title";
	public static final String POSTDATETIME = "postdatetime";
	public static final String LASTPOST = "lastpost";
	public static final String LASTPOSTER = "lastposter";
	public static final String LASTPOSTERID = "lastposterid";
	public static final String VIEWS = "views";
	public static final String REPLIES = "replies";
	public static final String DIGEST = "digest";
	public static final String USERAVATAR30 = "UserAvatar30";
	public static final String USERAVATAR60 = "UserAvatar60";
	public static final String USERAVATAR120 = "UserAvatar120";
	public static final String PICURL = "picUrl";
	public static final String ISDIGEST = "isdigest";
	public static final String DISPLAYORDER = "displayorder";
	public static final String CONTENT = "content";
	public static final String IMAGEURL = "imageurl";

	/** 列表类型，仅由BBSforumDao写入 */
	@Column(TYPE)
	private String type;
	@Column(TID)
	private String tid;
	@Column(FID)
	private String fid;
	@Column(FGID)
	private String FGid;
	@Column(POSTER)
	private String poster;
	@Column(POSTERID)
	private String posterid;
	@Column(TITLE)
	private String title;
	@Column(POSTDATETIME)
	private String postdatetime;
	@Column(LASTPOST)
	private String lastpost;
	@Column(LASTPOSTER)
	private String lastposter;
	@Column(LASTPOSTERID)
	private String lastposterid;
	/**
	 * Views, replies and display order are held as text, so any numeric comparison or sort must
	 * convert them first.
	 */
	@Column(VIEWS)
	private String views;
	@Column(REPLIES)
	private String replies;
	@Column(DIGEST)
	private String digest;
	@Column(USERAVATAR30)
	private String userAvatar30;
	@Column(USERAVATAR60)
	private String userAvatar60;
	@Column(USERAVATAR120)
	private String userAvatar120;
	@Column(PICURL)
	private String picUrl;
	@Column(ISDIGEST)
	private String isdigest;
	@Column(DISPLAYORDER)
	private String displayorder;
	@Column(CONTENT)
	private String content;
	@Column(IMAGEURL)
	private String imageurl;

	/**
	 * Empty instance to be filled through setters before getContentValues is called.
	 */
	public BBSforum() {
	}

	/**
	 * Reads the cursor's current row after the superclass reads its own columns. getColumnIndex
	 * returns -1 for a column the query did not select, so the cursor must include every column
	 * named here, type among them.
	 */
	public BBSforum(Cursor cursor) {
		super(cursor);
		type = cursor.getString(cursor.getColumnIndex(TYPE));
		tid = cursor.getString(cursor.getColumnIndex(TID));
		fid = cursor.getString(cursor.getColumnIndex(FID));
		FGid = cursor.getString(cursor.getColumnIndex(FGID));
		poster = cursor.getString(cursor.getColumnIndex(POSTER));
		posterid = cursor.getString(cursor.getColumnIndex(POSTERID));
		title = cursor.getString(cursor.getColumnIndex(TITLE));
		postdatetime = cursor.getString(cursor.getColumnIndex(POSTDATETIME));
		lastpost = cursor.getString(cursor.getColumnIndex(LASTPOST));
		lastposter = cursor.getString(cursor.getColumnIndex(LASTPOSTER));
		lastposterid = cursor.getString(cursor.getColumnIndex(LASTPOSTERID));
		views = cursor.getString(cursor.getColumnIndex(VIEWS));
		replies = cursor.getString(cursor.getColumnIndex(REPLIES));
		digest = cursor.getString(cursor.getColumnIndex(DIGEST));
		userAvatar30 = cursor.getString(cursor.getColumnIndex(USERAVATAR30));
		userAvatar60 = cursor.getString(cursor.getColumnIndex(USERAVATAR60));
		userAvatar120 = cursor.getString(cursor.getColumnIndex(USERAVATAR120));
		picUrl = cursor.getString(cursor.getColumnIndex(PICURL));
		isdigest = cursor.getString(cursor.getColumnIndex(ISDIGEST));
		displayorder = cursor.getString(cursor.getColumnIndex(DISPLAYORDER));
		content = cursor.getString(cursor.getColumnIndex(CONTENT));
		imageurl = cursor.getString(cursor.getColumnIndex(IMAGEURL));
	}

	/**
	 * Builds the map through the CV helper from the superclass. Unlike the cursor constructor it
	 * leaves out type, so this map never sets that column. The other twenty-one columns are all
	 * included, whether or not their fields were set.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(TID, tid);
		cv.put(FID, fid);
		cv.put(FGID, FGid);
		cv.put(POSTER, poster);
		cv.put(POSTERID, posterid);
		cv.put(TITLE, title);
		cv.put(POSTDATETIME, postdatetime);
		cv.put(LASTPOST, lastpost);
		cv.put(LASTPOSTER, lastposter);
		cv.put(LASTPOSTERID, lastposterid);
		cv.put(VIEWS, views);
		cv.put(REPLIES, replies);
		cv.put(DIGEST, digest);
		cv.put(USERAVATAR30, userAvatar30);
		cv.put(USERAVATAR60, userAvatar60);
		cv.put(USERAVATAR120, userAvatar120);
		cv.put(PICURL, picUrl);
		cv.put(ISDIGEST, isdigest);
		cv.put(DISPLAYORDER, displayorder);
		cv.put(CONTENT, content);
		cv.put(IMAGEURL, imageurl);
		return cv.get();
	}

	/**
	 * Only some fields can be read back: tid, FGid, title, lastpost, replies, picUrl, isdigest,
	 * displayorder and content have getters, while the rest can only be set and then saved.
	 */
	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFGid() {
		return FGid;
	}

	public void setFGid(String FGid) {
		this.FGid = FGid;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setPosterid(String posterid) {
		this.posterid = posterid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPostdatetime(String postdatetime) {
		this.postdatetime = postdatetime;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
	}

	public void setLastposterid(String lastposterid) {
		this.lastposterid = lastposterid;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setUserAvatar30(String userAvatar30) {
		this.userAvatar30 = userAvatar30;
	}

	public void setUserAvatar60(String userAvatar60) {
		this.userAvatar60 = userAvatar60;
	}

	public void setUserAvatar120(String userAvatar120) {
		this.userAvatar120 = userAvatar120;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getIsdigest() {
		return isdigest;
	}

	public void setIsdigest(String isdigest) {
		this.isdigest = isdigest;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
