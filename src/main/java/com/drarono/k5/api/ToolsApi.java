/*
 * Fetches tool data, namely weather, plate restriction rules, maintenance lists, dealers and
 * violation records, by adding arguments to fixed base strings and calling NetworkHelper.doGet.
 * Weather, rules and violations go through a parser. The maintenance and dealer calls use the
 * parser-less doGet and hand back its string result.
 */
package com.drarono.k5.api;

import com.drarono.k5.APPConfig;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.Weather;
import com.drarono.k5.model.Wzitem;
import com.drarono.k5.parser.LimitRuleParser;
import com.drarono.k5.parser.WeatherParser;
import com.drarono.k5.parser.WeizhangParser;

import java.util.ArrayList;

/**
 * 工具类的一些接口，例如保养、违章、经销商、限行、天气等等
 * 
 */
public class ToolsApi
{
	// 根据city获取天气
	private static final String WEATHER = "http://api.carapp.example/webapi/weather.ashx?cityid=";
	// 车辆维护
	private static final String MAINTENANCE_LIST = "http://m.carsite.example/g/ext/baoyang2.ashx?ModelId=";
	// 4s经销商
	private static final String FIND4S = "http://m.carsite.example/iphoneapi/v2/getvendorbyserid/?client=ipad&carid="+APPConfig.SERIALID + "&city=";
	// 号牌限行
	private static final String NUM_LIMIT = "http://api.carapp.example/webapi/piece.ashx?name=bjlimit";
	// 违章查询
	private static final String WEI_ZHANG = "http://v.juhe.cn/wz/index?citycode=021&key=YOUR_JUHE_KEY";

	/**
	 * 实时获取天气信息
	 * 
	 * @param cid
	 *            城市ID
	 * @return Weather（当日）
	 */
	public static final Weather getWeather(CancelableHttpTask task, String cid) throws Exception {
		// String.concat throws NullPointerException on a null cid, so a city id is required.
		return NetworkHelper.doGet(task, WEATHER.concat(cid), new WeatherParser());
	}
	/**
	 * 获取限行规则
	 */
	public static final ArrayList<NumLimitRule> getRules(CancelableHttpTask task) throws Exception {
		return NetworkHelper.doGet(task, NUM_LIMIT, new LimitRuleParser());
	}

	/**
	 * 获取保养列表(json 字符串)
	 * 
	 * @param carId
	 *            车型id
	 * @return json String
	 */
	public static final String getMaintenanceList(CancelableHttpTask task, String carId) throws Exception {
		// With no parser, the string from doGet is returned unchanged for the caller to parse.
		return NetworkHelper.doGet(task, MAINTENANCE_LIST.concat(carId));
	}

	/**
	 * 获取4s 经销商
	 * 
	 * @param cityId
	 *            城市
	 * @return json String
	 */
	public static final String get4sDealers(CancelableHttpTask task, String cityId) throws Exception {
		// FIND4S fixes APPConfig.SERIALID as the car id when the class loads, so only the city
		// varies between calls.
		return NetworkHelper.doGet(task, FIND4S.concat(cityId));
	}

	/**
	 * 获取违章信息
	 * 
	 */
	public static final ArrayList<Wzitem> getWzInfos(CancelableHttpTask task, String fdjh, String carNum, String fullCityName) throws Exception {
		StringBuilder uri = new StringBuilder();
		uri.append(WEI_ZHANG);
		uri.append("&fdjh=").append(fdjh);
		uri.append("&cardnumber=").append(carNum);
		// Only the city name passes through NetworkHelper.encode; fdjh and carNum are appended as
		// given.
		uri.append("&cardqz=").append(NetworkHelper.encode(fullCityName));
		return NetworkHelper.doGet(task, uri.toString(), new WeizhangParser());
	}
}
