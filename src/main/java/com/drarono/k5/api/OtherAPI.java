/*
 * Fetches the advertisement with AdverParser and supplies city lists from three sources: a bundled
 * asset parsed locally, a network query, or the province list held by the application instance.
 * Both city methods choose their source by type, where 1 selects the local path.
 */
package com.drarono.k5.api;

import android.content.Context;
import android.text.TextUtils;

import com.drarono.k5.HOApp;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.Adv;
import com.drarono.k5.model.City;
import com.drarono.k5.model.Province;
import com.drarono.k5.parser.AdverParser;
import com.drarono.k5.parser.CityParser;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 其他API 包括广告、城市选择等
 *
 */
public class OtherAPI {
	// 广告接口adv
	public static final String AD = "http://api.carapp.example/WebApi/piece.ashx?name=qchad";
	// 城市选择接口 listcity
	public static final String CITY_ONLINE = "http://m.carsite.example/iphoneapi/v2/listcity/?province=";
	
	/**
	 * 获取广告热点
	 * 
	 * @return adv
	 */
	public static final Adv getAdPic(CancelableHttpTask task) throws Exception {
		return NetworkHelper.doGet(task, AD, new AdverParser());
	}
	/**
	 * 获取所有城市 type 1: 从本地获取城市 其他: 从网络获取城市
	 * @return list
	 * @throws Exception 
	 */
	public static final ArrayList<City> getCity(CancelableHttpTask task, int type, String cityName) throws Exception {
		// The citylist asset is opened and read into a string before type is checked, so an
		// exception from reading it is thrown whichever branch follows.
		Context ctx = HOApp.getInstance();
		String cities = ToolBox.convertStreamToString(ctx.getResources().getAssets()
				.open("citylist"));
		ArrayList<City> mCities;
		if (type == 1) {
			mCities = CityParser.parseJsonToData(cities);
		} else {
			// Any type other than 1 queries the network, with the encoded cityName appended after
			// province=.
			mCities = NetworkHelper.doGet(task, CITY_ONLINE+NetworkHelper.encode(cityName), new CityParser());
		}
		return mCities;
	}
	/**
	 * 从本地省份数据获取城市 type 1: 返回全部省份 其他: 返回名称匹配的省份下的城市, 找不到时为null
	 * @return list
	 * @throws Exception 
	 */
	public static final ArrayList<City> getCityOfIos(CancelableHttpTask task, int type, String cityName) throws Exception {
		HOApp hoApp = HOApp.getInstance();
		ArrayList<Province> prs = hoApp.getProvinces();
		ArrayList<City> mCities = null;
		if (type != 1) {
			for (Province prn : prs) {
				// TextUtils.equals treats two nulls as equal; the first matching province wins,
				// and with no match the result stays null.
				if(TextUtils.equals(prn.getCityName(), cityName))
				{
					mCities = prn.getCities();
					break;
				}
			}
		}else
		{
			mCities = (ArrayList) prs;
		}
		return mCities;
	}
	
}
