/*
 * Builds request URLs for news lists and passes each to NetworkHelper.doGet with a parser that
 * turns the response into an ArrayList of News. The category lists share one flow:
 * getNewsListByType picks one of three private builders. Each builder appends the encoded time
 * value to a fixed query ending in time= and parses the response with GeneralNewsParser. Headline
 * focus and paged headline lists use HeadLineNewsParser instead. No state is kept, and every call
 * is a fresh request run under the caller's CancelableHttpTask.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.News;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.parser.GeneralNewsParser;
import com.drarono.k5.parser.HeadLineNewsParser;

import java.util.ArrayList;

/**
 * 资讯的API
 * 
 */
public class NewsAPI {
	//新车快报
	public static final String URL_NEW_CAR = "http://m.carsite.example/iphoneapi/v2/sysnews/?city=&width=180&height=0&carid=&pagesize=25&categoryid=1&time=";
	//购车导购
	public static final String URL_SHOPPING_GUIDE = "http://m.carsite.example/iphoneapi/v2/sysnews/?city=&width=180&height=0&carid=&pagesize=25&categoryid=4&time=";
	//用车评测
	public static final String URL_EVALUATION = "http://m.carsite.example/iphoneapi/v2/sysnews/?city=&width=180&height=0&carid=&pagesize=25&categoryid=3&time=";
	//新闻焦点图片
	public static final String URL_HEADLINE_FOCUS = "http://api.carapp.example/WebApi/query.ashx?queryid=25&type=1&pagesize=5&pageindex=1";
	//头条列表
	public static final String URL_HEADLINE_LIST = "http://api.carapp.example/WebApi/query.ashx?queryid=26&pagesize=25&pageindex=";
	
	/**
	 * The time argument goes through NetworkHelper.encode and becomes the final time= value; the
	 * other query values stay fixed.
	 */
	private static ArrayList<News> getNewCarList(CancelableHttpTask task, String time) throws Exception {
		StringBuilder url = new StringBuilder();
		url.append(URL_NEW_CAR);
		url.append(NetworkHelper.encode(time));
		return NetworkHelper.doGet(task, url.toString(), new GeneralNewsParser());
	}
	
	private static ArrayList<News> getEvaluationList(CancelableHttpTask task, String time) throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append(URL_EVALUATION);
		url.append(NetworkHelper.encode(time));
		return NetworkHelper.doGet(task, url.toString(), new GeneralNewsParser());
	}
	
	private static ArrayList<News> getShoppingGuideList(CancelableHttpTask task, String time) throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append(URL_SHOPPING_GUIDE);
		url.append(NetworkHelper.encode(time));
		return NetworkHelper.doGet(task, url.toString(), new GeneralNewsParser());
	}
	
	/**
	 * 根据news类型获取列表
	 * @return the list
	 */
	public static ArrayList<News> getNewsListByType(CancelableHttpTask task, String time,String newsType) throws Exception{
		// Starts as null, so a type other than "3", "4" or "5" returns null without any request;
		// for example, "5" routes to getNewCarList.
		ArrayList<News> list = null;
		if ("3".equals(newsType)) {
			list = getEvaluationList(task, time);
		} else if ("5".equals(newsType)) {
			list = getNewCarList(task, time);
		} else if ("4".equals(newsType)) {
			list = getShoppingGuideList(task, time);
		}
		return list;
	}
	
	/**
	 * 头条焦点图片
	 * @return the list
	 */
	public static ArrayList<News> getHeadLineFocus(CancelableHttpTask task) throws Exception
	{
		return NetworkHelper.doGet(task, URL_HEADLINE_FOCUS, new HeadLineNewsParser());
	}
	
	/**
	 * 头条列表
	 * @return the list
	 */
	public static ArrayList<News> getHeadLineList(CancelableHttpTask task, int pageIndex) throws Exception
	{
		StringBuilder url = new StringBuilder();
		url.append(URL_HEADLINE_LIST);
		// The page number is appended after pageindex= without encoding, so page 2 gives
		// ...pagesize=25&pageindex=2.
		url.append(pageIndex);
		return NetworkHelper.doGet(task, url.toString(), new HeadLineNewsParser());
	}
}
