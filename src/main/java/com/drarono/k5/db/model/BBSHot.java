/*
 * Row model for the bbs_hot table. Since it extends FavorableModel, DBOpenHelper creates the table
 * with both favTime and history_time columns in addition to the eight annotated columns. The
 * Cursor constructor reads those eight columns by their constant names after the parent reads the
 * same row. This class declares no getContentValues, so any write path relies on whatever the
 * parent classes supply.
 */
package com.drarono.k5.db.model;

import android.database.Cursor;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table("bbs_hot")
public class BBSHot extends FavorableModel {

	public static final String TABLE_NAME = "bbs_hot";
	public static final String TYPE = "type";
	public static final String ORDERID = "OrderID";
	public static final String FORUMID = "ForumID";
	public static final String TOPICID = "TopicID";
	public static final String TITLE = "Title";
	public static final String CONTENT = "Content";
	public static final String IMAGEURL = "ImageUrl";
	public static final String TOPICURL = "TopicUrl";
	public static final String LIST = "8";
	public static final String LAG = "lag";

	/**
	 * Each annotated field becomes a column named by its constant; the column names keep their
	 * mixed case, as in "OrderID".
	 */
	@Column(TYPE)
	private String type;
	@Column(ORDERID)
	private String OrderID;
	@Column(FORUMID)
	private String ForumID;
	@Column(TOPICID)
	private String TopicID;
	@Column(TITLE)
	private String Title;
	@Column(CONTENT)
	private String Content;
	@Column(IMAGEURL)
	private String ImageUrl;
	
	@Column(TOPICURL)
	private String TopicUrl;

	public BBSHot() {
		super();
	}

	/**
	 * The cursor must be on a valid row whose projection includes all eight columns below, since
	 * each is looked up by name with getColumnIndex.
	 */
	public BBSHot(Cursor cursor) {
		// Lets FavorableModel take its own values from the row before this class reads the rest.
		super(cursor);
		type = cursor.getString(cursor.getColumnIndex(TYPE));
		OrderID = cursor.getString(cursor.getColumnIndex(ORDERID));
		ForumID = cursor.getString(cursor.getColumnIndex(FORUMID));
		TopicID = cursor.getString(cursor.getColumnIndex(TOPICID));
		Title = cursor.getString(cursor.getColumnIndex(TITLE));
		Content = cursor.getString(cursor.getColumnIndex(CONTENT));
		ImageUrl = cursor.getString(cursor.getColumnIndex(IMAGEURL));
		TopicUrl = cursor.getString(cursor.getColumnIndex(TOPICURL));
	}

	public String getType() {
		return type;
	}

	public void setType(String Type) {
		this.type = Type;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getForumID() {
		return ForumID;
	}

	public void setForumID(String ForumID) {
		this.ForumID = ForumID;
	}

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String TopicID) {
		this.TopicID = TopicID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getTopicUrl() {
		return TopicUrl;
	}

	public void setTopicUrl(String TopicUrl) {
		this.TopicUrl = TopicUrl;
	}
}
