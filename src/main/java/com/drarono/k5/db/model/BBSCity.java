/*
 * Plain data holder for the bbscity table, with one String field per column and a getter and
 * setter pair for each. Unlike the other models, it has no Cursor constructor and no
 * getContentValues, so filling it from a query or writing it back has to be done through its
 * setters and getters. It keeps its own updateTime field and overrides the CachedModel accessors
 * to use that field. Every value, including counts, ids, times and the active flag, is held as a
 * String.
 */
package com.drarono.k5.db.model;

import com.drarono.k5.annotation.Column;
import com.drarono.k5.annotation.Table;

@Table("bbscity")
public class BBSCity extends CachedModel{
	public static final String TABLE_NAME = "bbscity";
	/**
	 * Column names keep the mixed case used here. SQLite matches column names without regard to
	 * case, so "CityID" and "cityid" refer to the same column.
	 */
	public static final String CITYID = "CityID";
	public static final String CITYNAME = "CityName";
	public static final String CREATEDATETIME = "CreateDateTime";
	public static final String EDITOR = "Editor";
	/**
	 * Named with the same letters as BBSArea's "fgid" constant but different case. The two
	 * constants belong to different tables and are not shared.
	 */
	public static final String FGID = "FGid";
    public static final String FIRSTCHAR = "FirstChar";
    public static final String FORUMAPP = "ForumApp";
    public static final String FORUMNAME = "ForumName";
    public static final String GROUPCATEGORY = "GroupCategory";
    public static final String INTRO = "Intro";
    public static final String ISACTIVE = "IsActive";
    public static final String LOGO = "logo";
    /**
     * This constant and the other count-like ones below map to String fields, so any arithmetic or
     * numeric ordering requires parsing the value first.
     */
    public static final String MEMBERCOUNT = "MemberCount";
    public static final String ONEDAYMAXPOSTCOUNT = "OneDayMaxPostCount";
    public static final String POSTS = "posts";
    public static final String PROVINCEID = "ProvinceID";
    public static final String PROVINCENAME = "ProvinceName";
    public static final String REASONS = "reasons";
    public static final String SEONAME = "SeoName";
    public static final String SUBJECTID = "SubjectID";
    public static final String SUBJECTNAME = "SubjectName";
    public static final String TODAYPOSTS = "todayposts";
    public static final String TOPIC = "topic";
    public static final String YESTERDAYPOSTCOUNT = "YesterdayPostCount";
    /**
     * Each annotated field below becomes one column if createTable is run on this class, taking
     * its SQL type from the annotation's type().
     */
    @Column(CITYID)
    private String CityID;
    @Column(CITYNAME)
    private String CityName;
    @Column(CREATEDATETIME)
    private String CreateDateTime;
    @Column(EDITOR)
    private String Editor;
    @Column(FGID)
    private String FGid;
    @Column(FIRSTCHAR)
    private String FirstChar;
    @Column(FORUMAPP)
    private String ForumApp;
    @Column(FORUMNAME)
    private String ForumName;
    @Column(GROUPCATEGORY)
    private String GroupCategory;
    @Column(INTRO)
    private String Intro;
    /**
     * Kept as a String rather than a boolean, so callers must compare against whatever text the
     * source data uses.
     */
    @Column(ISACTIVE)
    private String IsActive;
    @Column(LOGO)
    private String logo;
    @Column(MEMBERCOUNT)
    private String MemberCount;
    @Column(ONEDAYMAXPOSTCOUNT)
    private String OneDayMaxPostCount;
    @Column(POSTS)
    private String posts;
    @Column(PROVINCEID)
    private String ProvinceID;
    @Column(PROVINCENAME)
    private String ProvinceName;
    @Column(REASONS)
    private String reasons;
    @Column(SEONAME)
    private String SeoName;
    @Column(SUBJECTID)
    private String SubjectID;
    @Column(SUBJECTNAME)
    private String SubjectName;
    @Column(TODAYPOSTS)
    private String todayposts;
    @Column(TOPIC)
    private String topic;
    @Column(YESTERDAYPOSTCOUNT)
    private String YesterdayPostCount;
    
    private String updateTime ;

	/**
	 * Returns this class's own field rather than any value kept in CachedModel, so an update time
	 * set through the parent's state is not seen here.
	 */
	@Override
	public String getUpdateTime() {
		return updateTime;
	}
	/**
	 * Pairs with getUpdateTime above; both the getter and the setter must be overridden together,
	 * or the two would read and write different storage.
	 */
	@Override
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}

	public String getEditor() {
		return Editor;
	}

	public void setEditor(String editor) {
		Editor = editor;
	}

	public String getFGid() {
		return FGid;
	}

	public void setFGid(String fGid) {
		FGid = fGid;
	}

	public String getFirstChar() {
		return FirstChar;
	}

	public void setFirstChar(String firstChar) {
		FirstChar = firstChar;
	}

	public String getForumApp() {
		return ForumApp;
	}

	public void setForumApp(String forumApp) {
		ForumApp = forumApp;
	}

	public String getForumName() {
		return ForumName;
	}

	public void setForumName(String forumName) {
		ForumName = forumName;
	}

	public String getGroupCategory() {
		return GroupCategory;
	}

	public void setGroupCategory(String groupCategory) {
		GroupCategory = groupCategory;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMemberCount() {
		return MemberCount;
	}

	public void setMemberCount(String memberCount) {
		MemberCount = memberCount;
	}

	public String getOneDayMaxPostCount() {
		return OneDayMaxPostCount;
	}

	public void setOneDayMaxPostCount(String oneDayMaxPostCount) {
		OneDayMaxPostCount = oneDayMaxPostCount;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getReasons() {
		return reasons;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

	public String getSeoName() {
		return SeoName;
	}

	public void setSeoName(String seoName) {
		SeoName = seoName;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getYesterdayPostCount() {
		return YesterdayPostCount;
	}

	public void setYesterdayPostCount(String yesterdayPostCount) {
		YesterdayPostCount = yesterdayPostCount;
	}
    
}
