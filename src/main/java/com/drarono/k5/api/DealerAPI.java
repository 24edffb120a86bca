/*
 * Fetches dealer data with GET through NetworkHelper: a car's price, the dealers selling a car in
 * a city, and a dealer's promotions. Each URL is a fixed base ending in an open parameter, which
 * the first id argument fills.
 */
package com.drarono.k5.api;

import com.drarono.k5.db.model.BrandPromotion;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.CarPrice;
import com.drarono.k5.parser.CarPriceParser;
import com.drarono.k5.parser.DealerParser;
import com.drarono.k5.parser.SerialPromotionParser;

import java.util.ArrayList;

public class DealerAPI {

	private static final String CAR_PRICE = "http://api.autoapp.example/WebApi/carprice.ashx?carid=";
	private static final String DEALER_HEADER = "http://api.autoapp.example/webapi/param.ashx?carids=";
	private static final String DEALER = "http://m.carforum.example/iphoneapi/v2/getvendorcarinfo/?id=";
	private static final String DEALER_PROMOTION = "http://api.autoapp.example/WebApi/dealernews.ashx?serialid=&pagesize=15&dealerid=";
	
	
	/**
	 * 根据车型id获取报价
	 */
	public static CarPrice getCarPrice(CancelableHttpTask task, String carid) throws Exception{
		// Only this id is URL-encoded; the other methods here append theirs as given.
		String url = CAR_PRICE + NetworkHelper.encode(carid);
		
		return NetworkHelper.doGet(task, url, new CarPriceParser());
	}
	/**
	 * 获取车型在所在城市的经销商列表
	 */
	public static ArrayList<Dealer> getDealer(CancelableHttpTask task,
			String carId, String cityId) throws Exception {
		
		StringBuilder params = new StringBuilder(DEALER);
		params.append(carId);
		// The car id fills id=, and the city then goes in a city parameter.
		params.append("&city=").append(cityId);
		
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new DealerParser());
	}
	public static ArrayList<BrandPromotion> getBrandPromotiom(CancelableHttpTask task, String vendorId, String cityId) throws Exception{
		StringBuilder params = new StringBuilder(DEALER_PROMOTION);
		// The base already sends serialid empty and pagesize 15; vendorId fills dealerid= and
		// cityId follows as cityid.
		params.append(vendorId);
		params.append("&cityid=").append(cityId);
		String url = params.toString();
		return NetworkHelper.doGet(task, url, new SerialPromotionParser());	
		
	}
}
