/*
 * Builds car-search URLs from a SearchParam and fetches either a page of matching series, parsed
 * by CarTypeParser, or a result count returned as a string by SearchCarParser.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.SearchParam;
import com.drarono.k5.parser.CarTypeParser;
import com.drarono.k5.parser.SearchCarParser;

import java.util.ArrayList;

/**
 * 搜索一些接口
 * 
 */
public class SearchAPI {
	//获取符合筛选项的车型列表
	public static final String CAR_PICK = "http://api.carapp.example/WebApi/carpick.ashx?pageSize=20";
	//搜索某一条件下的车数
	public static final String SEARCH_CAR_COUNT = "http://api.carapp.example/WebApi/carpick.ashx?page=1&pageSize=1";
	
	/**
	 * 搜索车型
	 * 
	 * @param searchParam
	 *            筛选条件
	 * @param pageIndex
	 *            当前页
	 * @param searchType
	 *            排序方式
	 */
	public static final ArrayList<Serial> getCarType(CancelableHttpTask task, SearchParam searchParam, String pageIndex, String searchType) throws Exception {
		StringBuilder url = new StringBuilder();
		url.append(CAR_PICK);
		// The text from SearchParam.toString() is appended unchanged right after pageSize=20, and
		// the page and sort values follow it.
		url.append(searchParam.toString());
		url.append("&page=").append(pageIndex);
		url.append("&s=").append(searchType);
		return NetworkHelper.doGet(task, url.toString(), new CarTypeParser());
	}
	
	/**
	 * 获取搜索车的总数
	 */
	public static final String getSerarchCarCount(CancelableHttpTask task, SearchParam params) throws Exception {
		StringBuilder url = new StringBuilder();
		// The fixed page=1&pageSize=1 asks the endpoint for a single result.
		url.append(SEARCH_CAR_COUNT).append(params.toString());
		return NetworkHelper.doGet(task, url.toString(), new SearchCarParser());
	}
}
