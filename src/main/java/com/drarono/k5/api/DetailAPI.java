/*
 * Sends detail-page requests through NetworkHelper. Forum replies go out as POST bodies built by
 * the caller, and news details, news comments with their count, and reviews with their comments
 * are fetched by GET. The public constants give other code the comment posting endpoints and a
 * page template address. News details ask for a layout picked from the screen width held by HOApp.
 */
package com.drarono.k5.api;

import com.drarono.k5.HOApp;
import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.db.model.NewsDetail;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.BbsSend;
import com.drarono.k5.model.ReputationContented;
import com.drarono.k5.model.ReputationDetail;
import com.drarono.k5.parser.BbsPostGetUrlParser;
import com.drarono.k5.parser.BbsPostParser;
import com.drarono.k5.parser.NewsCommentCountParser;
import com.drarono.k5.parser.NewsCommentsParser;
import com.drarono.k5.parser.NewsDetailParser;
import com.drarono.k5.parser.ReputationCommentsParser;
import com.drarono.k5.parser.ReputationDetailParser;

import java.util.ArrayList;

public class DetailAPI {

	// 对帖子回复或对新闻评论  
	public static final String		POST = "http://m.carforum.example/iphoneapi/v2/ext/forum.aspx";	//for post
	public static final String	POST_NEWS_COMMENT = "http://m.carforum.example/iphoneapi/v2/ext/comment.aspx?op=add&appid=0&";
	public static final String 	POST_REPUTATION_COMMENT = "http://api.autoapp.example/WebApi/reviewpost.ashx?op=add&";
	
	public static final String POST_SINGLE = "http://m.carforum.example/iphoneapi/v2/ext/file.ashx";

	
	public static final String TEMPLATE_URL = "http://api.autoapp.example/file/news7.html?ver-201307191725";
	private static final String REPUTATION_COMMENTS = "http://api.autoapp.example/webapi/reviewpost.ashx?op=get&pageindex=1";
	private static final String REPUTATION_DETAIL = "http://api.autoapp.example/webapi/reviewtopic.ashx?op=get&topicid=";
	private static final String NEWS_COMMENTS = "http://m.carforum.example/iphoneapi/v2/ext/comment.aspx?appid=0&pageindex=1";
	private static final String NEW_COMMENTS_COUNT = "http://m.carforum.example/iphoneapi/v2/ext/comment.aspx?appid=0&pagesize=1&id=";
	private static final String NEWS_DETAIL = "http://api.autoapp.example/webapi/news2013.ashx?load=lazy&";
	
	
	/**
	 * Returns "android720" when the display is at least 720 pixels wide and "android" otherwise,
	 * so a width of 1080 gives android720 and 480 gives android.
	 */
	private static final String getWidthParam(){
		int width = HOApp.getInstance().getDisplayParams().widthPixels;
		if(width >= 720){
			return "android720";
		}else{
			return "android";
		}
	}
	
	/**
	 * Posts the body to the file endpoint and returns the string that BbsPostGetUrlParser reads
	 * from the response.
	 */
	public static final String bbsReply(CancelableHttpTask task, String requestBody) throws Exception{
		return NetworkHelper.doPost(task, POST_SINGLE, requestBody, new BbsPostGetUrlParser());
	}
	/**
	 * Posts the reply body to the forum endpoint, and the response is parsed into a BbsSend.
	 */
	public static final BbsSend bbsReplyMessage(CancelableHttpTask task, String requestBody) throws Exception{
		return NetworkHelper.doPost(task, POST, requestBody, new BbsPostParser());
	}
	
	
	public static final ArrayList<BrandContentedDetail> getNewsComments(CancelableHttpTask task, String id, String join, String pageSize) throws Exception{
		// The base fixes pageindex at 1, so only the first page of pageSize items is fetched; id,
		// join and pageSize go in unencoded.
		StringBuilder sb = new StringBuilder(NEWS_COMMENTS);
		sb.append("&id=").append(id);
		sb.append("&join=").append(join);
		sb.append("&pagesize=").append(pageSize);
		
		return NetworkHelper.doGet(task, sb.toString(), new NewsCommentsParser());
	}
	
	public static final ArrayList<ReputationContented> getReputationComments(CancelableHttpTask task, String topicId, String pageSize) throws Exception{
		// As with news comments, pageindex is fixed at 1 and the values are not encoded.
		StringBuilder sb = new StringBuilder(REPUTATION_COMMENTS);
		sb.append("&topicid=").append(topicId);
		sb.append("&pagesize=").append(pageSize);
        return NetworkHelper.doGet(task, sb.toString(), new ReputationCommentsParser());
	}
	
	
	public static final ReputationDetail getReputationDetail(CancelableHttpTask task, String topicid) throws Exception{
		
		String url = REPUTATION_DETAIL + topicid;
		return NetworkHelper.doGet(task, url, new ReputationDetailParser());
	}
	public static final NewsDetail getNewsDetail(CancelableHttpTask task, String newsId) throws Exception{
		StringBuilder sb = new StringBuilder(NEWS_DETAIL);
		// The base ends with &, so newsid is appended without its own separator.
		sb.append("newsid=").append(newsId);
		sb.append("&dwidth=").append(getWidthParam());
		return NetworkHelper.doGet(task, sb.toString(), new NewsDetailParser());
	}

	public static final String getNewsCommentCount(CancelableHttpTask task, String newsId) throws Exception{
		// pagesize=1 in the base limits the listing to one item, and the result is the string
		// NewsCommentCountParser produces.
		return NetworkHelper.doGet(task, NEW_COMMENTS_COUNT + newsId, new NewsCommentCountParser());
	}
}
