/*
 * Fetches car data with GET through NetworkHelper: parameter group headers, a car's parameter
 * values, a car series' system news list and one news detail. getParams needs the headers from
 * getParamHeaders, since its parser receives that list along with the response.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.BrandSysNewsDetail;
import com.drarono.k5.parser.BrandNewsParser;
import com.drarono.k5.parser.BrandSysNewsDetailParser;
import com.drarono.k5.parser.CarParamHeaderParser;
import com.drarono.k5.parser.CarParamsParser;

import java.util.ArrayList;

public class CarAPI {
	private static final String HEADERS = 			"http://api.autoapp.example/webapi/param.ashx?key=group";
	private static final String PARAMS = 			"http://api.autoapp.example/webapi/param.ashx?carids=";
	private static final String SYSNEWS = 			"http://m.carforum.example/iphoneapi/v2/sysnews/?categoryid=3&carid=";
	private static final String SYSNEWSDETAIL = 	"http://m.carforum.example/iphoneapi/v2/ext/news.ashx?type=12&newsid=";

	
	public static final ArrayList<CarParam> getParamHeaders(CancelableHttpTask task) throws Exception{
		return NetworkHelper.doGet(task, HEADERS, new CarParamHeaderParser());
	}
	public static final ArrayList<CarParam> getParams(CancelableHttpTask task, String carId, ArrayList<CarParam> headers) throws Exception{
		StringBuilder str = new StringBuilder(PARAMS);
		// carId is appended unencoded after carids=.
		str.append(carId);
		String url = str.toString();
		return NetworkHelper.doGet(task, url, new CarParamsParser(headers));
	}
	
	
	public static final ArrayList<BrandNews> getSysNewsList(CancelableHttpTask task, String cityId, 
			int serialId, int size, String time) throws Exception{

		StringBuilder params = new StringBuilder(SYSNEWS);
		// serialId fills the carid= at the end of the base. For example, serialId 12, city "201",
		// size 10 and time "t" give carid=12&cityid=201&pageSize=10&time=t, all unencoded.
		params.append(serialId);
		params.append("&cityid=").append(cityId).append("&pageSize=").append(size).append("&time=").append(time);
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new BrandNewsParser());
		
	}
	
	public static final BrandSysNewsDetail getSysNewsDetail(CancelableHttpTask task, String id) throws Exception{
		// The id is appended as given after newsid=.
		String url = SYSNEWSDETAIL + id;
		return NetworkHelper.doGet(task, url, new BrandSysNewsDetailParser());
	}
}
