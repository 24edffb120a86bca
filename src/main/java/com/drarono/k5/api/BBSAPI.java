/*
 * Builds the forum request URLs and fetches them with GET through NetworkHelper, each with its own
 * parser. The requests cover posts a user sent, hot and focus lists, hot posts since a time, area,
 * topic and car-type forum lists, and a board's post list. Each URL is a fixed base plus appended
 * query parameters. Several add r set to the current time in milliseconds, so every call produces
 * a different URL. getWebsite only builds a topic page address and makes no request.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.BBSArea;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.parser.BBSAreaListParser;
import com.drarono.k5.parser.BBSHotParser;
import com.drarono.k5.parser.BBSHotPostsParser;
import com.drarono.k5.parser.BBSOwnerParser;
import com.drarono.k5.parser.BBSSerialsParser;
import com.drarono.k5.parser.BBSSubParser;

import java.util.ArrayList;

public class BBSAPI {

	private static final String BBS_SEND_OWNER =	"http://m.carforum.example/iphoneapi/v2/ext/topic.ashx?";
	
	public static final ArrayList<BBSforum> getBBsSend(CancelableHttpTask task, int pageIndex, int pageSize, String userToken, String type) throws Exception{
		StringBuilder params = new StringBuilder(BBS_SEND_OWNER);
		// Token and type are URL-encoded, while the page numbers are ints and go in as plain
		// digits.
		params.append("token=").append(NetworkHelper.encode(userToken));
		params.append("&type=").append(NetworkHelper.encode(type));
		params.append("&pageIndex=").append(pageIndex);
		params.append("&pageSize=").append(pageSize);
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new BBSOwnerParser());
	}
	
	
	private static final String BBS_HOT_TOP = 		"http://api.autoapp.example/WebAPI/forum.ashx?type=focuslist";
	public static ArrayList<BBSHot> getHotTop(CancelableHttpTask task) throws Exception{
		StringBuilder params = new StringBuilder(BBS_HOT_TOP);
		// The base already holds type=focuslist, so further parameters start with &.
		params.append("&r=").append(System.currentTimeMillis());
		
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new BBSHotParser("lag"));
	}
	
	private static final String BBS_HOT = 			"http://api.autoapp.example/WebAPI/forum.ashx?type=hotlist&pageIndex=";
	public static ArrayList<BBSHot> getHot(CancelableHttpTask task, int pageIndex) throws Exception{
		StringBuilder params = new StringBuilder(BBS_HOT);
		// Page size is fixed at 15, so page 2 gives pageIndex=2&pageSize=15.
		params.append(pageIndex).append("&pageSize=15");
		params.append("&r=").append(System.currentTimeMillis());
		
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new BBSHotParser("8"));
	}
	private static final String HOT = 				"http://m.carforum.example/iphoneapi/v2/bbs_hot/?count=15&width=150&time=";
	public static ArrayList<BBSforum> getHotPosts(CancelableHttpTask task, String time) throws Exception{
		StringBuilder params = new StringBuilder(HOT);
		// The time value is URL-encoded and fills the time= left open at the end of the base.
		params.append(NetworkHelper.encode(time));
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new BBSHotPostsParser());
	}
	
	private static final String AREAS = 			"http://m.carforum.example/iphoneapi/v2/bbs_arealist/";
	private static final String TOPICS = 			"http://m.carforum.example/iphoneapi/v2/bbs_topic/";
	private static final String CARTYPES = 			"http://api.autoapp.example/WebApi/forum.ashx";
	
	/**
	 * Area and topic lists share BBSAreaListParser and differ only in the endpoint; neither sends
	 * any parameters.
	 */
	public static ArrayList<BBSArea> getAreaForums(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, AREAS, new BBSAreaListParser());
	}
	
	public static ArrayList<BBSArea> getTopicForums(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, TOPICS, new BBSAreaListParser());
	}
	
	public static ArrayList<BBSArea> getSerialsForums(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, CARTYPES, new BBSSerialsParser());
	}
	
	/**
	 * 获取分区帖子列表
	 */
	private static final String BBS_SUB = 			"http://m.carforum.example/iphoneapi/v2/bbs_topiclist2/?count=15&order=0&summarycount=";
	public static ArrayList<BBSforum> getBBSPosts(CancelableHttpTask task, String bbsid, String cate, int pageindex) throws Exception{
		StringBuilder params = new StringBuilder(BBS_SUB);
		// The base ends with summarycount=, so bbsid follows it directly; bbsid and cate are both
		// URL-encoded.
		params.append("&bbsid=").append(NetworkHelper.encode(bbsid));
		params.append("&cate=").append(NetworkHelper.encode(cate));
		// The int page index is turned into a string first so it can go through encode.
		params.append("&pageindex=").append(NetworkHelper.encode(pageindex + ""));
		params.append("&r=").append(System.currentTimeMillis());
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new BBSSubParser());
	}
	private static final String BBS_WEBSITE = 		"http://m.carforum.example/g/topic.aspx?";
	public static String getWebsite(String forumid, String topicid) {
		StringBuilder result = new StringBuilder(BBS_WEBSITE);
		// Forum and topic ids are appended as given, without URL encoding.
		result.append("forumid=").append(forumid);
		result.append("&topicid=").append(topicid);
		result.append("&r=").append(System.currentTimeMillis() + "");
		
		return result.toString();
	}
	
	
}
