/*
 * Wraps the HTTP endpoints about one car series: its cars, details, search results, promotions,
 * reviews, test-drive comments and album images. Each method appends its arguments to a fixed base
 * string and passes the URL, with a matching parser, to NetworkHelper.doGet, which returns the
 * parsed type. Arguments go into the query exactly as given, without encoding. getSearchUrl
 * returns a string, and getCarType takes a complete URL and appends nothing to it.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.BrandComent;
import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.db.model.BrandReputation;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Image;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.parser.BrandTypeParser;
import com.drarono.k5.parser.ImageParser;
import com.drarono.k5.parser.NetSearchResultParser;
import com.drarono.k5.parser.PromotionDetailParser;
import com.drarono.k5.parser.SerachCarParser;
import com.drarono.k5.parser.SerialCommentParser;
import com.drarono.k5.parser.SerialPromotionParser;
import com.drarono.k5.parser.SerialReputationParser;
import com.drarono.k5.parser.SingleSerialParser;

import java.util.ArrayList;

/**
 * 车系的API
 * 
 */
public class SerialAPI {
	public static final String TAG = "SerialAPI";
	//获取某一车系下的车的列表
	public static final String CAR_LIST = "http://api.carapp.example/webapi/list.ashx?queryid=20&serialid=";
	//搜索某一条件下的车
	public static final String SEARCH_CAR = "http://api.carapp.example/webapi/piece.ashx?name=search";
	//获取车系的一些信息
	public static final String SINGLE_SERIAL = "http://api.carapp.example/WebApi/list.ashx?queryid=7&serialid=";
	//车系车型
	public static final String SERIAL_DETAIL_LIST = "http://m.carsite.example/iphoneapi/v2/ext/news.ashx?type=12&newsid=";
	//车系车型图库
	public static final String SERIES_IMAGE = "http://m.carsite.example/iphoneapi/v2/ext/album.aspx?serialid=";
	//车系相关促销
	public static final String SERIAL_PROMOTION = "http://api.carapp.example/webApi/dealernews.ashx?categoryid=2&pageSize=10";
	//促销详情
	public static final String SERIAL_PROMOTION_DETIAL = "http://api.carapp.example/WebApi/dealernews.ashx?Width=640&style=remove&newsid=";
	//车系口碑列表
	public static final String SERIAL_REPUTATION = "http://api.carapp.example/webapi/reviewtopic.ashx?op=get&pagesize=15";
	//车系试驾评价
	public static final String SERIAL_COMMENT = "http://m.carsite.example/iphoneapi/v2/autotest/?carid=";
	//图片所有的分类
	public static final String IMAGE_TYPE = "http://m.carsite.example/iphoneapi/v2/ext/album.aspx?serialid=";
	
	/**
	 * 获取车型 根据车系编号
	 * 
	 * @param seri_id
	 *            车系编号
	 * @return 车型信息 id name
	 * @throws Exception 
	 */
	public static final ArrayList<CarSummary> getCarsOfSerial(CancelableHttpTask task, String seri_id) throws Exception {
		// The series id goes straight after serialid=, so id 1765 yields
		// ...queryid=20&serialid=1765.
		StringBuilder s = new StringBuilder();
		s.append(CAR_LIST);
		s.append(seri_id);
		return NetworkHelper.doGet(task, s.toString(), new BrandTypeParser());
	}
	
	/**
	 * Returns whatever string SerachCarParser extracts from the fixed search endpoint; no argument
	 * changes the request.
	 */
	public static final String getSearchUrl(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, SEARCH_CAR, new SerachCarParser());
	}
	
	/**
	 * 获取单一车系的信息
	 */
	public static final Serial getSingleSerial(CancelableHttpTask task, String serialId) throws Exception
	{
		//拼装URL
		StringBuilder u = new StringBuilder();
		u.append(SINGLE_SERIAL);
		u.append(serialId);
		return NetworkHelper.doGet(task, u.toString(), new SingleSerialParser());
	}
	/**
	 * 获取车型详细(搜索车型)
	 * 
	 */
	public static final ArrayList<Serial> getCarType(CancelableHttpTask task, String searchUrl) throws Exception {	
		// The caller supplies the whole URL and nothing is appended; NetSearchResultParser maps
		// the response to Serial items.
		return NetworkHelper.doGet(task, searchUrl, new NetSearchResultParser());
	}
	
	/**
	 * 获取促销列表
	 * 
	 */
	public static final ArrayList<BrandPromotion> getPromotions(CancelableHttpTask task, String cityId, String serialid, int page) throws Exception {
		//拼装URL
		StringBuilder u = new StringBuilder();
		// The parameters follow the base in this order: cityid, serialid, pageindex. With cityId
		// 201, serialid 1765 and page 2, the tail is
		// &pageSize=10&cityid=201&serialid=1765&pageindex=2.
		u.append(SERIAL_PROMOTION);
		u.append("&cityid=").append(cityId);
		u.append("&serialid=").append(serialid);
		u.append("&pageindex=").append(page);
		return NetworkHelper.doGet(task, u.toString(), new SerialPromotionParser());
	}
	/**
	 * 获取口碑列表
	 * 
	 */
	public static final ArrayList<BrandReputation> getReputations(CancelableHttpTask task, String serialid,String level, int page) throws Exception {
		//拼装URL
		StringBuilder u = new StringBuilder();
		u.append(SERIAL_REPUTATION);
		u.append("&serialid=").append(serialid);
		// The base fixes the page size at 15; level is appended as given, so a null level becomes
		// the text null in the URL.
		u.append("&level=").append(level);
		u.append("&pageindex=").append(page);
		return NetworkHelper.doGet(task, u.toString(), new SerialReputationParser());
	}
	/**
	 * 获取试驾评价列表
	 * 
	 */
	public static final ArrayList<BrandComent> getComments(CancelableHttpTask task, String serialid) throws Exception {
		//拼装URL
		StringBuilder u = new StringBuilder();
		u.append(SERIAL_COMMENT);
		u.append(serialid);
		// count and height are sent empty and width is fixed at 300, so only the series id varies
		// between calls.
		u.append("&count=");
		u.append("&width=").append(300);
		u.append("&height=");
		String url = u.toString();
		return NetworkHelper.doGet(task, url, new SerialCommentParser());
	}
	/**
	 * 获取促销详情
	 * 
	 */
	public static final String getPromotionDetial(CancelableHttpTask task, String id) throws Exception {
		// The news id is appended to a base that already sets Width=640 and style=remove.
		StringBuilder u = new StringBuilder();
		u.append(SERIAL_PROMOTION_DETIAL);
		u.append(id);
		return NetworkHelper.doGet(task,  u.toString(), new PromotionDetailParser());
	}
	
	/**
	 * 获取车系某一分组下的图片
	 */
	public static final ArrayList<Image> getSeriesImages(CancelableHttpTask task, String serialid, String groupId) throws Exception{
		//拼装URL
		StringBuilder u = new StringBuilder();
		// SERIES_IMAGE and IMAGE_TYPE hold the same base; the series id lands after serialid= and
		// the group follows as groupid=.
		u.append(SERIES_IMAGE);
		u.append(serialid);
		u.append("&groupid=").append(groupId);
		String url = u.toString();
		return NetworkHelper.doGet(task, url, new ImageParser());
	}
}
